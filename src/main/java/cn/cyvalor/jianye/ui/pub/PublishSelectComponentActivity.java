/*
 * Lets the user pick a side-bar title under one of two category tabs, toggle grid items beneath
 * it, and pass the picked items on. The side-bar adapter drives the content list: drawing the
 * highlighted title refills listB with that title's children and installs a fresh content adapter.
 * Each content row then builds a grid adapter of toggle buttons. Toggled items collect in
 * list_item as "groupName,itemId" strings, and the next button folds them into "groupName:id1,id2"
 * lines. Those lines are either returned as a result for reEdit and shop-search callers or sent to
 * the buyer or seller commit screen. When launched with earlier picks (checkitem, cate, subCate),
 * initEditView parses them into heads and listCheckIDs so the grid adapters pre-check matching
 * items.
 */
package cn.cyvalor.jianye.ui.pub;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.util.Util;
import cn.cyvalor.jianye.lib.view.MyWheelView;
import cn.cyvalor.jianye.lib.view.NoScrollGridView;
import cn.cyvalor.jianye.model.ChildrenBar;
import cn.cyvalor.jianye.model.ChildrenContent;
import cn.cyvalor.jianye.model.ChildrenTitle;
import cn.cyvalor.jianye.ui.buyer.BuyerPublishCommit;
import cn.cyvalor.jianye.ui.seller.SellerPublishCommitActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

public class PublishSelectComponentActivity extends BaseActivity {
	private ListView sideBarListView, contentListView;
	private SideBarListViewAdapter sideBarListViewAdapter;
	private RadioButton miaoliao_rb, fuliao_rb;

	/**
	 * True while the miaoliao tab is active. onClick uses it so that tapping the already active
	 * tab neither slides the underline nor reloads data.
	 */
	private boolean rdBt1Che = true;
	private View view_line, footView;
	private int currentPosition;
	/**
	 * Index of the title whose items get unchecked when another side-bar title is tapped. It is
	 * reset to 0 on every tab switch.
	 */
	private int lastPosition = 0;
	private ArrayList<ChildrenBar> listB;
	private ArrayList<ChildrenTitle> listT;
	private ContentListViewAdapter contentListViewAdapter;
	private String from;
	private ArrayList<String> picUrls = new ArrayList<>();
	private String cate = "1";// 1=miaoliao;11=fuliao
	private String subCate = "";
	private EditText ed_priceLow;
	private EditText ed_priceHigh;
	private LinearLayout price_range_layout;
	private ToggleButton status_cashcommodity;
	private ToggleButton status_customization;
	private View list_top_view;
	/**
	 * Selected grid items as "groupName,itemId" strings. It is null until initData runs and is
	 * replaced by an empty list on a tab switch, a title tap or a reset.
	 */
	private ArrayList<String> list_item;
	/**
	 * Each entry has the form "head:id1,id2"; initEditView parses it.
	 */
	private ArrayList<String> listForInit = new ArrayList<>();
	/**
	 * Parallel to heads: heads[i] names the group whose preselected ids are listCheckIDs.get(i).
	 */
	ArrayList<String[]> listCheckIDs = new ArrayList<>();
	String[] heads;
	String[] itemIds;
	private String cateFromEdit;
	private String subCateFromEdit;
	private boolean checkEditItem = false;

	/**
	 * Result code used for reEdit callers; SHOP_SREA below is used for shop-search callers.
	 */
	private static final int REEDIT_FINISH = 900;
	/**
	 * Cursor into heads and listCheckIDs. GridViewAdapter advances it each time it builds a group
	 * row that matches heads[j2], and wraps it to 0 once it passes the end.
	 */
	int j2 = 0;
	private String shopsear = "";
	private static final int SHOP_SREA = 1232;

	private boolean addFristContent = true;

	/**
	 * Set to "1" or "2" by the two status toggles in the shop-search header; it stays empty if
	 * neither is tapped.
	 */
	private String goodsStatus = "";
	private MyWheelView priceHL_sel;
	/**
	 * Set to "米" when the shop-search header is built, updated by the wheel, and cleared by a
	 * title tap.
	 */
	private String units = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_buyerpublis_selectcompo);
		Intent i = getIntent();
		from = i.getStringExtra("from");
		// 如果需要检查选中状态，在点击事件时需要对两个或者一个列表的状态重新设置
		listForInit = i.getStringArrayListExtra("checkitem");
		cateFromEdit = i.getStringExtra("cate");
		subCateFromEdit = i.getStringExtra("subCate");
		// Forwarded unchanged in the intent built by the next button.
		picUrls = i.getStringArrayListExtra("picUrls");
		shopsear = i.getStringExtra("shopsear");

		setTopTiltle("类别选择");
		// initView must run first, because initData and initEditView use the adapters and views it
		// creates.
		initView();
		initData(1);// 默认为1，面料
		hideJianPan = false;

		// Runs after the default initData(1), so an edit launch reloads the data with
		// checkEditItem already set.
		initEditView();

		// Both commit screens get a callback that finishes this screen when they report true,
		// because the next button leaves this screen open when it starts them.
		SellerPublishCommitActivity.onFinishComListener(new SellerPublishCommitActivity.FinishCom() {

			@Override
			public void finishCom(boolean finishcom) {
				if (finishcom) {
					finish();
				}
			}
		});

		BuyerPublishCommit.onFinishComListener(new BuyerPublishCommit.FinishCom() {

			@Override
			public void finishCom(boolean finishcom) {
				if (finishcom) {
					finish();
				}
			}
		});
	}

	private void initEditView() {
		// All four extras are needed; without them the default, unchecked state stays.
		if (from == null || listForInit == null || cateFromEdit == null || subCateFromEdit == null) {
			return;
		}
		checkEditItem = true;
		String headsString = "";
		// Example: entries ["A:3,5","B:7"] give heads ["A","B"] and listCheckIDs
		// [["3","5"],["7"]]. Each entry needs a colon, otherwise indexOf returns -1 and substring
		// throws.
		for (int i = 0; i < listForInit.size(); i++) {
			String line = listForInit.get(i);
			String head = line.substring(0, line.indexOf(":"));
			itemIds = line.substring(line.indexOf(":") + 1, line.length()).split(",");
			listCheckIDs.add(itemIds);
			if (i != listForInit.size() - 1) {
				headsString = headsString + head + ",";
			} else {
				headsString = headsString + head;
			}
		}
		heads = headsString.split(",");
		// cate "11" selects the fuliao tab: the underline slides right by half the screen width,
		// the text colors swap and type 2 data loads. Any other cate loads type 1.
		if (cateFromEdit.equals("11")) {
			Util.SetImageSlide(view_line, 0, getWindowManager().getDefaultDisplay().getWidth() / 2, 0, 0);// 右移动
			miaoliao_rb.setTextColor(getResources().getColor(R.color.black));
			fuliao_rb.setTextColor(getResources().getColor(R.color.seller_background));
			rdBt1Che = false;
			cate = "11";
			initData(2);
		} else {
			initData(1);
			contentListView.setSelection(contentListView.getChildCount() - 1);
		}
	}

	private String[] split2;
	private String[] split;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initView() {
		miaoliao_rb = (RadioButton) findViewById(R.id.miaoliao_rb);
		miaoliao_rb.setOnClickListener(this);
		fuliao_rb = (RadioButton) findViewById(R.id.fuliao_rb);
		fuliao_rb.setOnClickListener(this);
		view_line = findViewById(R.id.view_line);

		listB = new ArrayList<ChildrenBar>();
		listT = new ArrayList<ChildrenTitle>();
		sideBarListView = (ListView) findViewById(R.id.sidebar_lv);
		sideBarListViewAdapter = new SideBarListViewAdapter(listT);
		sideBarListView.setAdapter(sideBarListViewAdapter);
		contentListView = (ListView) findViewById(R.id.content_lv);
		contentListViewAdapter = new ContentListViewAdapter(listB);

		// The footer holds the reset and next buttons, plus the price range controls that
		// setTopView reads, so it has to be inflated before setTopView runs.
		footView = inflater.inflate(R.layout.item_leimulv_footview, null);
		footView.findViewById(R.id.reset_bt).setOnClickListener(this);
		Button next = (Button) footView.findViewById(R.id.next_bt);
		// reEdit callers get a "完成" label because the next button returns a result to them instead
		// of moving forward.
		if (!StringUtils.isEmpty2(from) && from.equals("reEdit")) {
			next.setText("完成");
		}
		next.setOnClickListener(this);

		// User type "1" is routed to the buyer commit screen in onClick; every other type gets the
		// orange button styling.
		if (!user.getUserType().equals("1")) {
			footView.findViewById(R.id.reset_bt).setBackground(getResources().getDrawable(R.drawable.btn_sel_white_orange));
			footView.findViewById(R.id.next_bt).setBackground(getResources().getDrawable(R.drawable.btn_sel_crop_orange));
		}

		// The header and footer are added before setAdapter, which older Android versions require
		// for ListView.
		if (shopsear != null && shopsear.equals("shopsear")) {
			setTopView();
		}

		contentListView.addFooterView(footView);
		contentListView.setAdapter(contentListViewAdapter);

		if (!user.getUserType().equals("1")) {
			miaoliao_rb.setTextColor(getResources().getColor(R.color.seller_background));
			view_line.setBackgroundColor(getResources().getColor(R.color.seller_background));
		}

	}

	/**
	 * Type 1 loads the miaoliao bar data and type 2 loads the fuliao bar data. In edit mode the
	 * highlighted title is the one whose id equals subCateFromEdit.
	 */
	private void initData(int type) {
		if (type == 1) {// 面料
			currentPosition = 0;
			if (checkEditItem) {
				for (int i = 0; i < listT.size(); i++) {
					if (listT.get(i).getId().equals(subCateFromEdit)) {
						sideBarListViewAdapter.setCurrentPositioin(i);
					}
				}
			} else {
				sideBarListViewAdapter.setCurrentPositioin(0);
			}

			listT.clear();
			listT.addAll(app.getMianLiaoBarDatas(context));
			listB.clear();
			// listB starts with the first title's children; the side-bar getView later refills it
			// from whichever title is highlighted.
			listB.addAll(app.getMianLiaoBarDatas(context).get(0).getChildren());
			// A fresh list drops all selections made under the previous tab.
			list_item = new ArrayList<String>();
			sideBarListViewAdapter.notifyDataSetChanged();
			contentListViewAdapter.notifyDataSetChanged();
		} else if (type == 2) {// 附料
			currentPosition = 0;
			list_item = new ArrayList<String>();
			if (checkEditItem) {
				for (int i = 0; i < app.getFuLiaoBarDatas(context).size(); i++) {
					if (app.getFuLiaoBarDatas(context).get(i).getId().equals(subCateFromEdit)) {
						sideBarListViewAdapter.setCurrentPositioin(i);
					}
				}
			} else {
				sideBarListViewAdapter.setCurrentPositioin(0);
			}

			listT.clear();
			listT.addAll(app.getFuLiaoBarDatas(context));
			listB.clear();
			listB.addAll(app.getFuLiaoBarDatas(context).get(0).getChildren());
			sideBarListViewAdapter.notifyDataSetChanged();
			contentListViewAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Builds the shop-search header with two status toggles and shows the price range section of
	 * the footer.
	 */
	private void setTopView() {
		list_top_view = View.inflate(context, R.layout.selectcomponent_listview_top, null);
		status_cashcommodity = (ToggleButton) list_top_view.findViewById(R.id.status_cashcommodity);
		status_customization = (ToggleButton) list_top_view.findViewById(R.id.status_customization);

		if (!user.getUserType().equals("1")) {
			status_cashcommodity.setBackgroundResource(R.drawable.btn_sel_white_orange);
			status_customization.setBackgroundResource(R.drawable.btn_sel_white_orange);
		} else {
			status_cashcommodity.setBackgroundResource(R.drawable.btn_sel_white_darkgrad);
			status_customization.setBackgroundResource(R.drawable.btn_sel_white_darkgrad);
		}

		// A width of 0 with weight 1 makes the two toggles share the row equally, with a height of
		// 40dp and margins of 5dp.
		LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(AbViewUtil.dip2px(context, 0), AbViewUtil.dip2px(context, 40));
		itemParams.weight = 1;
		itemParams.setMargins(AbViewUtil.dip2px(context, 5), AbViewUtil.dip2px(context, 5), AbViewUtil.dip2px(context, 5), AbViewUtil.dip2px(context, 5));
		status_cashcommodity.setLayoutParams(itemParams);
		status_customization.setLayoutParams(itemParams);

		price_range_layout = (LinearLayout) footView.findViewById(R.id.price_range_layout);
		ed_priceLow = (EditText) footView.findViewById(R.id.ed_priceLow);
		ed_priceLow.setOnClickListener(this);
		ed_priceHigh = (EditText) footView.findViewById(R.id.ed_priceHigh);
		ed_priceHigh.setOnClickListener(this);
		
		priceHL_sel = (MyWheelView) footView.findViewById(R.id.priceHL_sel);

		price_range_layout.setVisibility(View.VISIBLE);
		units = "米";
		priceHL_sel.setOnSpinnerSelectItemListener(new MyWheelView.OnSpinnerSelectItemListener() {
			
			@Override
			public void setSelectItem(String seleItem) {
				units = seleItem;
			}
		});

		// Each tap sets goodsStatus to this toggle's value and unchecks the other toggle, so at
		// most one of them shows as checked.
		status_cashcommodity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goodsStatus = "1";
				status_customization.setChecked(false);
			}
		});
		status_customization.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goodsStatus = "2";
				status_cashcommodity.setChecked(false);
			}
		});
		contentListView.addHeaderView(list_top_view);
	}

	@Override
	public void onClick(View v) {
		// The width is read before the base handler runs; it is the distance the underline slides
		// between the two tabs.
		int view_width = view_line.getWidth();
		super.onClick(v);
		switch (v.getId()) {

		case R.id.miaoliao_rb:
			cate = "1";
			checkEditItem = false;
			// This runs only when switching away from the other tab: it resets lastPosition,
			// slides the underline back and reloads type 1 data.
			if (!rdBt1Che) {
				lastPosition = 0;
				Util.SetImageSlide(view_line, view_width, 0, 0, 0);
				rdBt1Che = true;
				initData(1);
			}
			// For user type "1", text colors are not changed here.
			if (!user.getUserType().equals("1")) {
				miaoliao_rb.setTextColor(getResources().getColor(R.color.seller_background));
				fuliao_rb.setTextColor(getResources().getColor(R.color.black));
			}
			break;
		case R.id.fuliao_rb:
			cate = "11";
			checkEditItem = false;
			if (rdBt1Che) {
				lastPosition = 0;
				Util.SetImageSlide(view_line, 0, view_width, 0, 0);
				rdBt1Che = false;
				initData(2);
			}
			if (!user.getUserType().equals("1")) {
				miaoliao_rb.setTextColor(getResources().getColor(R.color.black));
				fuliao_rb.setTextColor(getResources().getColor(R.color.seller_background));
			}
			break;
		case R.id.next_bt:
			// subCate is the id of the selected side-bar title. It is read before the empty
			// check.
			subCate = "" + listT.get(sideBarListViewAdapter.getCurrentPositioin()).getId();
			if (list_item == null || list_item.size() == 0) {
				showToast("请选择类别");
				break;
			}

			// Working copy of list_item that shrinks as each group is collected.
			ArrayList<String> list = new ArrayList<>();
			ArrayList<String> sava_list = new ArrayList<>();

			for (int i = 0; i < list_item.size(); i++) {
				list.add(list_item.get(i));
			}
			// Groups the items by name, prepending ids. Example: ["A,3","B,7","A,5"] gives "A:5,3"
			// and then "B:7". The third pass finds no "A" left, so its content is empty and
			// nothing is added for it.
			for (int i = 0; i < list_item.size(); i++) {
				split = list_item.get(i).split(",");
				String content = "";
				ArrayList<String> positon_list = new ArrayList<>();
				if (list.size() <= 0) {
					break;
				}
				for (int j = 0; j < list.size(); j++) {
					split2 = list.get(j).split(",");
					if (split[0].equals(split2[0])) {
						content = split2[1] + "," + content;
						positon_list.add(list.get(j));
					}
				}
				if (!content.equals("")) {
					// substring drops the trailing comma left by the last prepend.
					sava_list.add(split[0] + ":" + content.trim().substring(0, content.length() - 1));
				}
				for (int j = 0; j < positon_list.size(); j++) {
					list.remove(positon_list.get(j));
				}
			}

			// 修改进入本页
			if (!StringUtils.isEmpty2(from) && from.equals("reEdit")) {
				// reEdit callers get the grouped lines, cate and subCate back under REEDIT_FINISH;
				// picUrls is not included.
				Intent resultIntent = new Intent();
				resultIntent.putExtra("checkedDatas", sava_list);
				resultIntent.putExtra("cate", cate);
				resultIntent.putExtra("subCate", subCate);
				setResult(REEDIT_FINISH, resultIntent);
				finish();
				break;
			}

			Intent intent;

			// Type "1" goes to BuyerPublishCommit. Other types with a non-empty shopsear get a
			// bare Intent that only carries the result; the rest go to
			// SellerPublishCommitActivity.
			if (user.getUserType().equals("1")) {
				intent = new Intent(this, BuyerPublishCommit.class);
			} else {
				if (shopsear != null && !shopsear.equals("")) {
					intent = new Intent();
				} else {
					intent = new Intent(this, SellerPublishCommitActivity.class);
				}
			}

			intent.putExtra("checkedDatas", sava_list);
			intent.putExtra("cate", cate);
			intent.putExtra("subCate", subCate);
			intent.putExtra("picUrls", picUrls);

			if (shopsear != null && !shopsear.equals("")) {
				// The price fields exist only if setTopView ran, which happens when shopsear
				// equals "shopsear".
				if (ed_priceLow != null && ed_priceHigh != null) {
					intent.putExtra("goodsStatus", goodsStatus);
					intent.putExtra("priceLow", ed_priceLow.getText().toString());
					intent.putExtra("priceHigh", ed_priceHigh.getText().toString());
					intent.putExtra("units", units);
				}
				setResult(SHOP_SREA, intent);
				finish();
			} else {
				// This screen stays open; it finishes through the callbacks registered in
				// onCreate.
				startActivity(intent);
			}
			break;

		case R.id.reset_bt:
			// With checkEditItem false, the grid adapters built next do not re-apply heads and
			// listCheckIDs.
			checkEditItem = false;
			list_item = new ArrayList<String>();
			// Unchecks every item in the current title's groups; the fresh adapter then redraws
			// all grids unchecked.
			for (int i = 0; i < listB.size(); i++) {
				for (int j = 0; j < listB.get(i).getChildren().size(); j++) {
					listB.get(i).getChildren().get(j).setCheck(false);
				}
			}
			ContentListViewAdapter adapter = new ContentListViewAdapter(listB);
			contentListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			break;
		}

	}

	/**
	 * Holds the same listT instance the activity fills, so initData changes show after
	 * notifyDataSetChanged.
	 */
	class SideBarListViewAdapter extends BaseAdapter {
		ArrayList<ChildrenTitle> list;
		/**
		 * Index of the highlighted title; the next button reads it to get subCate.
		 */
		private int currentPositioin;

		public int getCurrentPositioin() {
			return currentPositioin;
		}

		public void setCurrentPositioin(int currentPositioin) {
			this.currentPositioin = currentPositioin;
		}

		public SideBarListViewAdapter(ArrayList<ChildrenTitle> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_buyer_component_bar, null);
			}
			ToggleButton name = (ToggleButton) convertView.findViewById(R.id.leixing_tv);
			if (user.getUserType().equals("1")) {
				name.setBackgroundResource(R.drawable.component_side_bar_buy);
			} else {
				name.setBackgroundResource(R.drawable.component_side_bar_seller);
			}
			name.setText("" + list.get(position).getName());

			// Drawing the highlighted row refills listB from that title and installs a fresh
			// content adapter, so the content follows the highlight whenever the side bar redraws.
			if (currentPositioin == position) {
				sideBarListViewAdapter.notifyDataSetChanged();
				listB.clear();
				listB.addAll(listT.get(position).getChildren());
				ContentListViewAdapter adapter = new ContentListViewAdapter(listB);
				contentListView.setAdapter(adapter);
				adapter.notifyDataSetChanged();

				name.setChecked(true);
				if (user.getUserType().equals("1")) {
					name.setTextColor(getResources().getColor(R.color.buyer_login_bg));
				} else {
					name.setTextColor(getResources().getColor(R.color.seller_background));
				}

			} else {
				name.setChecked(false);
				name.setTextColor(getResources().getColor(R.color.black));
			}

			// A tap highlights this title, clears the selections and rebuilds the content list for
			// its children.
			name.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setCurrentPositioin(position);

					// The header toggles and price fields exist only in shop-search mode, so they
					// are cleared only then.
					if(shopsear != null && shopsear.equals("shopsear")){
						status_cashcommodity.setChecked(false);
						status_customization.setChecked(false);
						units = "";
						ed_priceLow.setText("");
						ed_priceHigh.setText("");
					}

					currentPosition = position;
					checkEditItem = false;
					sideBarListViewAdapter.notifyDataSetChanged();
					listB.clear();
					listB.addAll(listT.get(position).getChildren());
					list_item = new ArrayList<String>();
					ContentListViewAdapter adapter = new ContentListViewAdapter(listB);
					// Unchecks every item under the previously tapped title. lastPosition becomes
					// the tapped position while those groups are walked.
					ChildrenTitle lastTitle = listT.get(lastPosition);
					for (int i1 = 0; i1 < lastTitle.getChildren().size(); i1++) {
						for (int j = 0; j < lastTitle.getChildren().get(i1).getChildren().size(); j++) {
							lastTitle.getChildren().get(i1).getChildren().get(j).setCheck(false);

						}
						lastPosition = position;

					}
					contentListView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
			});

			return convertView;
		}
	}

	class ContentListViewAdapter extends BaseAdapter {
		/**
		 * This field is shadowed by the constructor argument, which is the activity's own listB.
		 */
		ArrayList<ChildrenBar> listB = new ArrayList<>();

		public ContentListViewAdapter(ArrayList<ChildrenBar> listB) {
			this.listB = listB;
		}

		@Override
		public int getCount() {
			return listB.size();
		}

		@Override
		public Object getItem(int position) {
			return listB.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_buyer_component_content, null);
			}
			TextView title = (TextView) convertView.findViewById(R.id.compon_title);

			String titleN = listB.get(position).getName();
			title.setText(titleN);

			NoScrollGridView gv = (NoScrollGridView) convertView.findViewById(R.id.compon_gv);
			System.out.println("parent.getChildCount()" + parent.getChildCount());
			// A new grid adapter is built each time a row is drawn, so its constructor's
			// preselection runs again on every redraw.
			ArrayList<ChildrenContent> list = listB.get(position).getChildren();
			GridViewAdapter gridViewAdapter = new GridViewAdapter(list, position);
			gv.setAdapter(gridViewAdapter);
			gridViewAdapter.notifyDataSetChanged();

			return convertView;
		}
	}

	class GridViewAdapter extends BaseAdapter {
		private ArrayList<ChildrenContent> list;
		private int groupPosition;

		/**
		 * In edit mode, the constructor checks the stored items that match this group and records
		 * them in list_item.
		 */
		public GridViewAdapter(ArrayList<ChildrenContent> list, int groupPosition) {
			this.groupPosition = groupPosition;
			// Wraps the cursor so heads[j2] stays in range after every stored group has been
			// matched.
			if (j2 >= listCheckIDs.size()) {
				j2 = 0;
			}
			if (heads != null && listCheckIDs != null) {
				// Example: with heads ["A","B"] and rows drawn A then B, A matches heads[0] and j2
				// becomes 1. B then matches heads[1] and j2 becomes 2, which wraps to 0 on the
				// next construction.
				if (listB.get(groupPosition).getName().equals(heads[j2]) && j2 < listCheckIDs.size() && checkEditItem) {
					// 这样的循环有效率问题
					for (int j = 0; j < list.size(); j++) {
						for (int k = 0; k < listCheckIDs.get(j2).length; k++) {
							if (list.get(j).getId().equals(listCheckIDs.get(j2)[k])) {
								list.get(j).setCheck(true);
								// The contains check keeps redraws from adding the same "name,id"
								// twice.
								if (!list_item.contains(listB.get(groupPosition).getName() + "," + list.get(j).getId()))
									list_item.add(listB.get(groupPosition).getName() + "," + list.get(j).getId());
							}
						}
					}

					j2++;
				}
				// Group 0 is matched against heads[0] directly, so its preselection still applies
				// when j2 points elsewhere, such as on a redraw.
				if (groupPosition == 0 && listB.get(0).getName().equals(heads[0]) && checkEditItem) {
					for (int j = 0; j < list.size(); j++) {
						for (int k = 0; k < listCheckIDs.get(0).length; k++) {
							if (list.get(j).getId().equals(listCheckIDs.get(0)[k])) {
								list.get(j).setCheck(true);
								if (!list_item.contains(listB.get(0).getName() + "," + list.get(j).getId()))
									list_item.add(listB.get(0).getName() + "," + list.get(j).getId());
							}
						}
					}
				}
			}
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_child_btn, null);
			}
			final ToggleButton item_btn = (ToggleButton) convertView.findViewById(R.id.item_btn);
			// Full width inside the grid cell, with a height of 40dp and margins of 5dp.
			LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AbViewUtil.dip2px(context, 40));
			itemParams.weight = 1;
			itemParams.setMargins(AbViewUtil.dip2px(context, 5), AbViewUtil.dip2px(context, 5), AbViewUtil.dip2px(context, 5), AbViewUtil.dip2px(context, 5));
			item_btn.setLayoutParams(itemParams);
			
			if (!user.getUserType().equals("1")) {
				item_btn.setBackgroundResource(R.drawable.btn_sel_white_orange);
			} else {
				item_btn.setBackgroundResource(R.drawable.btn_sel_white_darkgrad);
			}

			if (list.get(position).isCheck()) {
				item_btn.setChecked(true);
				item_btn.setText(list.get(position).getName());
			} else {
				item_btn.setChecked(false);
				item_btn.setText(list.get(position).getName());
			}
			item_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// ToggleButton flips its own state before onClick, so this reads the new
					// state.
					boolean isCheck = item_btn.isChecked();
					if (isCheck) {
						item_btn.setText(list.get(position).getName());
						list.get(position).setCheck(true);
						list_item.add(listB.get(groupPosition).getName() + "," + list.get(position).getId());
					} else {
						item_btn.setText(list.get(position).getName());
						list.get(position).setCheck(false);
						// Blanks this item's id in the stored edit ids for its group, so a later
						// constructor cannot check it again.
						for (int h = 0; heads != null && h < heads.length && h < listCheckIDs.size(); h++) {
							if (heads[h].equals(listB.get(groupPosition).getName())) {
								String[] ids = listCheckIDs.get(h);
								for (int k = 0; k < ids.length; k++) {
									if (ids[k].equals(list.get(position).getId())) {
										ids[k] = "";
									}
								}
							}
						}
						// Removes the item's "groupName,itemId" entry so the next button no longer
						// sends it.
						for (int i = 0; i < list_item.size(); i++) {
							if (list_item.get(i).equals(listB.get(groupPosition).getName() + "," + list.get(position).getId())) {
								list_item.remove(i);
							}
						}
					}

				}
			});
			return convertView;
		}
	}

}
