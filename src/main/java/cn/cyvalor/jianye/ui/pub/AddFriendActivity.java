/*
 * Shows the "add business friend" screen: a pull-to-refresh list that holds either recommended
 * sellers or recommended buyers, chosen by two pairs of radio buttons (one pair above the list,
 * one in the list header) that onClick keeps in step. FriendApi requests report to
 * GetDataCallBack, which parses the JSON into the shared seller_list or buyer_list and puts the
 * matching adapter on the list. Each adapter keeps the same list object it was built with, so
 * refilling that list in place is enough for notifyDataSetChanged. onCreate must run initHeader
 * before initView, because initView and the adapters read user. The friend list and id list
 * received through the intent are passed on to the contacts and buyer-application screens.
 */
package cn.cyvalor.jianye.ui.pub;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.cyvalor.jianye.api.FriendApi;
import cn.cyvalor.jianye.constant.StaticHashKey;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.imageloader.core.DisplayImageOptions;
import cn.cyvalor.jianye.lib.imageloader.core.assist.ImageScaleType;
import cn.cyvalor.jianye.lib.util.AbViewHolder;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.OtherUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.newpullview.PullToRefreshBase;
import cn.cyvalor.jianye.lib.view.newpullview.PullToRefreshListView;
import cn.cyvalor.jianye.lib.view.roundView.AbRoundImageView;
import cn.cyvalor.jianye.model.AddFriendBuyerBean;
import cn.cyvalor.jianye.model.AddFriendSellerBean;
import cn.cyvalor.jianye.model.MyFriendsListBean;
import cn.cyvalor.jianye.xbu.R;

import io.rong.imkit.RongIM;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 添加商友 activity
 */
public class AddFriendActivity extends BaseActivity {
	// 直接进行添加好友的列表(用于过滤)
	private ArrayList<String> unKownIds;
	private PullToRefreshListView mPullRefreshListView = null;
	private ListView mListView;
	private ImageView img_shop_zoom;
	private RadioButton activity_collection_rdbt1;
	private RadioButton buyer_collection_rdbt1;
	private RadioButton activity_collection_rdbt2;
	private RadioButton buyer_collection_rdbt2;
	private LinearLayout shopfrind_shenqing_ly;
	private LinearLayout ll_add_friend_phone_tongx;
	private LinearLayout ll_saixuan_top;
	private TextView tv_search_data;
	private ArrayList<AddFriendSellerBean.SellerListBean> seller_list;
	private ArrayList<AddFriendBuyerBean.BuyerListBean> buyer_list;
	private DisplayImageOptions buyerOptions;
	private SellerAdapter mSellerAdapter;
	private BuyerAdapter mBuyerAdapter;
	/**
	 * Starts at Integer.MAX_VALUE and is replaced in initView with a pixel height derived from 135
	 * dp, which onScroll compares with how far the first child has moved above the top.
	 */
	private int visiableH = Integer.MAX_VALUE;
	/**
	 * Set true in GetDataCallBack.onStart and false in onFinish; initBuyerDatas and initShopDatas
	 * read it before deciding to fetch.
	 */
	private boolean loadDataing = false;
	/**
	 * Holds the friend list from the intent extra "result"; getFriendListData replaces the null
	 * start value with a bean, and the contacts click forwards it.
	 */
	private MyFriendsListBean data = null;

	/**
	 * Passed to startActivityForResult when a buyer row's add action opens the apply screen, and
	 * compared with the result code in onActivityResult to trigger a buyer reload.
	 */
	private static int requestCode = 1234;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_addfriend);
		// Must come first: it sets user, which initView reads to pick button backgrounds.
		initHeader();
		initView();
		// The dialog is dismissed by GetDataCallBack.onFinish once the seller request from
		// initShopDatas completes.
		showProgressDialog();
		initShopDatas();
		getFriendListData();
	}

	@SuppressWarnings("unchecked")
	private void initHeader() {
		user = app.getUserBean();
		setTitle("添加商友", "", "", true, false, false);
		// May be null when the caller sent no "list" extra; it is forwarded unchanged under the
		// same key to the buyer-application screen.
		unKownIds = getIntent().getStringArrayListExtra("list");
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		// Loading, empty-URI and failure states all show the default avatar; RGB_565 and
		// power-of-two sampling reduce the memory each decoded bitmap needs.
		buyerOptions = new DisplayImageOptions.Builder()
				// 设置图片下载期间显示的图片
				.showImageOnLoading(R.drawable.default_man_icon)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageForEmptyUri(R.drawable.default_man_icon)
				// 设置图片加载或解码过程中发生错误显示的图片
				.showImageOnFail(R.drawable.default_man_icon)
				// 设置下载的图片是否缓存在内存中
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在SD卡中
				.cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Stamps the current date and time as the last-updated label, then reloads
				// whichever list the top radio button selects.
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				refreshTask();
			}
		});

		// The top-bar seller button starts checked together with its header twin, matching the
		// seller adapter attached first.
		activity_collection_rdbt1 = (RadioButton) findViewById(R.id.activity_collection_rdbt1);
		// 默认是商家
		activity_collection_rdbt1.setChecked(true);
		activity_collection_rdbt1.setOnClickListener(this);
		activity_collection_rdbt2 = (RadioButton) findViewById(R.id.activity_collection_rdbt2);
		activity_collection_rdbt2.setOnClickListener(this);

		mListView = mPullRefreshListView.getRefreshableView();
		@SuppressLint("InflateParams")
		View header_view = inflater.inflate(R.layout.header_add_friend, null);
		header_view.setOnClickListener(this);
		// 135 dp converted to pixels, plus one.
		visiableH = AbViewUtil.dip2px(this, 135) + 1;
		ll_saixuan_top = (LinearLayout) header_view.findViewById(R.id.ll_saixuan_top);
		ll_saixuan_top.setOnClickListener(this);
		img_shop_zoom = (ImageView) header_view.findViewById(R.id.img_shop_zoom);
		tv_search_data = (TextView) header_view.findViewById(R.id.tv_search_data);
		ll_add_friend_phone_tongx = (LinearLayout) header_view.findViewById(R.id.ll_add_friend_phone_tongx);
		ll_add_friend_phone_tongx.setOnClickListener(this);

		shopfrind_shenqing_ly = (LinearLayout) header_view.findViewById(R.id.shopfrind_shenqing_ly);
		shopfrind_shenqing_ly.setOnClickListener(this);

		buyer_collection_rdbt1 = (RadioButton) header_view.findViewById(R.id.buyer_collection_rdbt1);
		// 默认是商家
		buyer_collection_rdbt1.setChecked(true);
		buyer_collection_rdbt1.setOnClickListener(this);
		buyer_collection_rdbt2 = (RadioButton) header_view.findViewById(R.id.buyer_collection_rdbt2);
		buyer_collection_rdbt2.setOnClickListener(this);

		// The header row counts as a list position, so onItemClick subtracts getHeaderViewsCount
		// before indexing the data lists.
		mListView.addHeaderView(header_view);

		// Seller-type users "2" and "3" get orange segment backgrounds on all four radio buttons;
		// other types keep the layout default.
		if (user.getUserType().equals("2") || user.getUserType().equals("3")) {
			activity_collection_rdbt1.setBackgroundResource(R.drawable.left_button_selector_orange);
			activity_collection_rdbt2.setBackgroundResource(R.drawable.right_button_selector_orange);
			buyer_collection_rdbt1.setBackgroundResource(R.drawable.left_button_selector_orange);
			buyer_collection_rdbt2.setBackgroundResource(R.drawable.right_button_selector_orange);
		}

		// Each adapter keeps a reference to these list objects, so GetDataCallBack clears and
		// refills them instead of building new adapters.
		seller_list = new ArrayList<AddFriendSellerBean.SellerListBean>();
		mSellerAdapter = new SellerAdapter(seller_list);
		buyer_list = new ArrayList<AddFriendBuyerBean.BuyerListBean>();
		mBuyerAdapter = new BuyerAdapter(buyer_list);
		mListView.setAdapter(mSellerAdapter);

		mPullRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				System.out.println("scrollState===" + scrollState);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The first child's top offset is read only while position 0 or 1 is the first
				// visible item.
				if (1 >= firstVisibleItem) {
					@SuppressWarnings("deprecation")
					View c = mListView.getChildAt(0);
					int top = c.getTop();
					if (-top >= visiableH) {
					}
				}
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int clickedPosition, long id) {

				// Example: with one header view, a tap on list position 3 maps to index 2 of
				// seller_list or buyer_list.
				clickedPosition = clickedPosition - mListView.getHeaderViewsCount();

				// The top seller button decides which list the tapped row belongs to, since the
				// adapter on screen follows the same checked state.
				if (activity_collection_rdbt1.isChecked()) {

					AddFriendSellerBean.SellerListBean bean = seller_list.get(clickedPosition);

					// 跳转到商家详情页面
					String sellerId = seller_list.get(clickedPosition).getSeller_id() + "";
					Intent intent = new Intent(AddFriendActivity.this, StoreInformationActivity.class);
					intent.putExtra("sellerId", sellerId);
					startActivity(intent);
				} else {
					// 与买家发起私聊
					AddFriendBuyerBean.BuyerListBean buyerListBean = buyer_list.get(clickedPosition);
					String title = buyerListBean.getName() + "";
					// The chat target id is the buyer id prefixed with "0xb", for example buyer 57
					// becomes "0xb57"; the buyer's name is the chat title.
					String userId = "0xb" + buyerListBean.getBuyer_id();
					RongIM rongIM = RongIM.getInstance();
					// The chat opens only when RongIM.getInstance returns an instance.
					if (rongIM != null) {
						rongIM.startPrivateChat(AddFriendActivity.this, userId, title);
					}
				}
			}
		});
	}

	private void getFriendListData() {
		// Starts data as an empty bean, so the contacts click has a value even when the intent
		// carries no "result" extra; when the extra is present it must be a MyFriendsListBean for
		// the cast to succeed.
		data = new MyFriendsListBean();
		Serializable object = getIntent().getSerializableExtra("result");
		if (object != null) {
			data = (MyFriendsListBean) object;
			LogUtil.debugD(data.toString());
			if (data != null && data.getDatas() != null && data.getDatas().getFriendList() != null
					&& data.getDatas().getFriendList().size() <= 0) {
			}
		}
	}

	/**
	 * Unlike initShopDatas and initBuyerDatas, always sends a request for the selected list, even
	 * when that list is already filled.
	 */
	public void refreshTask() {
		if (activity_collection_rdbt1.isChecked()) {
			// 推荐商家
			FriendApi.recommendSellers(app.getHttpUtil(), user.getMid() + "",
					new GetDataCallBack(LoadType.type_seller));
		} else {
			// 推荐买家
			FriendApi.recommendBuyers(app.getHttpUtil(), user.getMid() + "", new GetDataCallBack(LoadType.type_buyer));
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.activity_collection_rdbt1:// 商家
			case R.id.buyer_collection_rdbt1:
				// Clicking a radio button has already checked it, so this test finds its twin
				// unchecked and checks both; initShopDatas runs only when the twin was unchecked,
				// so re-tapping an already selected seller button does nothing.
				if (!(activity_collection_rdbt1.isChecked() && buyer_collection_rdbt1.isChecked())) {
					buyer_collection_rdbt1.setChecked(true);
					activity_collection_rdbt1.setChecked(true);
					initShopDatas();
				}
				break;
			case R.id.activity_collection_rdbt2:// 买家
			case R.id.buyer_collection_rdbt2:
				// Same pairing rule for the two buyer buttons, ending in initBuyerDatas.
				if (!(activity_collection_rdbt2.isChecked() && buyer_collection_rdbt2.isChecked())) {
					buyer_collection_rdbt2.setChecked(true);
					activity_collection_rdbt2.setChecked(true);
					initBuyerDatas();
				}
				break;
			case R.id.ll_saixuan_top:
				Intent intent = new Intent(this, SearchPeopleResultActivity.class);
				startActivity(intent);

				break;
			// 通讯录
			case R.id.ll_add_friend_phone_tongx:
				if (data != null) {
					intent = new Intent(this, PhoneContactMemberActivity.class);
					Bundle b = new Bundle();
					// Uses the key "result", the same key getFriendListData reads, so the contacts
					// screen receives the friend list in the same form.
					b.putSerializable("result", data);
					intent.putExtras(b);
					startActivity(intent);
				} else {
					showToast("无法获取商友列表！");
				}
				break;
			// 买家申请
			case R.id.shopfrind_shenqing_ly:
				intent = new Intent(this, TemporaryAddFriendActivity.class);
				// Forwards the ids received under "list" with the same key.
				intent.putStringArrayListExtra("list", unKownIds);
				startActivity(intent);

				break;

			default:
				break;
		}
	}

	private void initBuyerDatas() {
		// Cached buyers are shown at once by swapping the adapter; an empty list shows the dialog
		// and fetches, and GetDataCallBack puts the buyer adapter in place on success if a buyer
		// button is still checked.
		if (buyer_list != null && buyer_list.size() > 0) {
			mListView.setAdapter(mBuyerAdapter);
			mBuyerAdapter.notifyDataSetChanged();
			mPullRefreshListView.onRefreshComplete();
		} else {
			if (loadDataing && (buyer_list != null && buyer_list.size() != 0)) {
				mPullRefreshListView.onRefreshComplete();
				return;
			}
			showProgressDialog();
			FriendApi.recommendBuyers(app.getHttpUtil(), user.getMid() + "", new GetDataCallBack(LoadType.type_buyer));
		}
	}

	private void initShopDatas() {
		// Mirrors initBuyerDatas for sellers: a filled list is shown immediately, an empty one is
		// fetched with the progress dialog.
		if (seller_list != null && seller_list.size() > 0) {
			mListView.setAdapter(mSellerAdapter);
			mSellerAdapter.notifyDataSetChanged();
			mPullRefreshListView.onRefreshComplete();
		} else {
			if (loadDataing && (seller_list != null && seller_list.size() != 0)) {
				mPullRefreshListView.onRefreshComplete();
				return;
			}
			showProgressDialog();
			FriendApi.recommendSellers(app.getHttpUtil(), user.getMid() + "", new GetDataCallBack(LoadType.type_seller));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A returned result code equal to 1234 reloads buyers so their statuses (pending, added)
		// are shown again.
		if (resultCode == AddFriendActivity.requestCode) {
			FriendApi.recommendBuyers(app.getHttpUtil(), user.getMid() + "", new GetDataCallBack(LoadType.type_buyer));
		}
	}

	/**
	 * The LoadType fixed at construction selects which bean class the response is parsed into and
	 * which list is refilled; onStart and onFinish bracket each request by toggling loadDataing,
	 * and onFinish also closes the progress dialog and the pull indicator.
	 */
	class GetDataCallBack extends AsyncHttpResponseHandler {
		private LoadType type;

		public GetDataCallBack(LoadType type) {
			this.type = type;
		}

		@Override
		public void onStart() {
			super.onStart();
			loadDataing = true;
		}

		@Override
		public void onFinish() {
			super.onFinish();
			removeProgressDialog();
			mPullRefreshListView.onRefreshComplete();
			loadDataing = false;
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			System.out.println("AddFriendActivityGetDataCallBack--->>" + content);
			if (content != null) {
				switch (type) {
					case type_seller:// 商家
						AddFriendSellerBean serller_bean = JsonUtils.getData(content, AddFriendSellerBean.class);
						// The response is used only when retCode is 0 and both datas and the
						// seller list are present; otherwise the previous seller_list stays
						// unchanged.
						if (serller_bean != null && serller_bean.getRetCode() == 0 && serller_bean.getDatas() != null
								&& serller_bean.getDatas().getSellerList() != null) {

							seller_list.clear();
							seller_list.addAll(serller_bean.getDatas().getSellerList());
							// The seller adapter is attached only while a seller button is
							// checked, so a seller response arriving after the user switched to
							// buyers does not replace the buyer list on screen.
							if (activity_collection_rdbt1.isChecked() || buyer_collection_rdbt1.isChecked()) {
								mListView.setAdapter(mSellerAdapter);
							}
							mSellerAdapter.notifyDataSetChanged();
						}
						break;
					case type_buyer:// 买家
						AddFriendBuyerBean buyer_bean = JsonUtils.getData(content, AddFriendBuyerBean.class);
						if (buyer_bean != null && buyer_bean.getRetCode() == 0 && buyer_bean.getDatas() != null
								&& buyer_bean.getDatas().getBuyerList() != null) {

							buyer_list.clear();
							buyer_list.addAll(buyer_bean.getDatas().getBuyerList());
							// Same guard for buyers: a buyer response never replaces the seller
							// list while a seller button is checked.
							if (activity_collection_rdbt2.isChecked() || buyer_collection_rdbt2.isChecked()) {

								mListView.setAdapter(mBuyerAdapter);
							}
							mBuyerAdapter.notifyDataSetChanged();
						}
						break;

					default:
						break;
				}
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
		}
	}

	/**
	 * Tells GetDataCallBack which response format and which list a request belongs to.
	 */
	enum LoadType {
		type_buyer, type_seller;
	}

	/**
	 * Renders buyer_list rows; getView reads the shared list directly, so its count and contents
	 * follow whatever GetDataCallBack last loaded.
	 */
	class BuyerAdapter extends BaseAdapter {
		ArrayList<AddFriendBuyerBean.BuyerListBean> list;

		public BuyerAdapter(ArrayList<AddFriendBuyerBean.BuyerListBean> buyer_list) {
			this.list = buyer_list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public AddFriendBuyerBean.BuyerListBean getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("SetTextI18n")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(), R.layout.item_add_buyer, null);
			}
			AbRoundImageView item_add_icon = AbViewHolder.get(convertView, R.id.item_add_icon);
			TextView item_add_name = AbViewHolder.get(convertView, R.id.item_add_name);
			TextView item_add_tv = AbViewHolder.get(convertView, R.id.item_add_tv);
			// Buyer-type users "1" get the buyer color on the add action; since the color is never
			// reset, a recycled row keeps whatever it had.
			if (user.getUserType().equals("1")) {
				item_add_tv.setTextColor(getResources().getColor(R.color.buyer_login_bg));
			}

			TextView wait_for_agree = AbViewHolder.get(convertView, R.id.wait_for_agree);

			// Status 2 hides the add action and shows the waiting label. Status 1 or 4 shows "已添加"
			// instead. Any other status shows the add action and hides the label.
			if (list.get(position).getStatus() == 2) {
				item_add_tv.setVisibility(View.GONE);
				wait_for_agree.setText("待对方审核");
				wait_for_agree.setVisibility(View.VISIBLE);
			} else if (list.get(position).getStatus() == 1 || list.get(position).getStatus() == 4) {
				item_add_tv.setVisibility(View.GONE);
				wait_for_agree.setText("已添加");
				wait_for_agree.setVisibility(View.VISIBLE);
			} else {
				item_add_tv.setVisibility(View.VISIBLE);
				wait_for_agree.setVisibility(View.GONE);
			}

			// Both click listeners are set again on every getView, so a recycled row always acts
			// on the buyer at its current position.
			final AddFriendBuyerBean.BuyerListBean buyerListBean = list.get(position);
			ImageLoaderInitial("" + buyerListBean.getFace(), item_add_icon);
			item_add_name.setText("" + buyerListBean.getName());
			item_add_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 跳转到申请好友页面
					Intent intent = new Intent(AddFriendActivity.this, ApplyShopFriendActivity.class);
					intent.putExtra("friendId", buyerListBean.getBuyer_id() + "");
					// Starting for result with requestCode ties this screen to the buyer reload in
					// onActivityResult.
					startActivityForResult(intent, requestCode);
				}
			});
			item_add_icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(AddFriendActivity.this, FriendsDetailInforActivity.class);
					intent.putExtra("friend_id", buyerListBean.getBuyer_id() + "");
					// friendType "1" marks the friend as a buyer for the details screen.
					intent.putExtra("friendType", "1");
					startActivity(intent);
				}
			});
			return convertView;
		}
	}

	/**
	 * Renders seller_list rows with background image, certification badge, display name and
	 * product text.
	 */
	class SellerAdapter extends BaseAdapter {
		ArrayList<AddFriendSellerBean.SellerListBean> list;

		public SellerAdapter(ArrayList<AddFriendSellerBean.SellerListBean> seller_list) {
			this.list = seller_list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public AddFriendSellerBean.SellerListBean getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("SetTextI18n")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(), R.layout.item_add_seller, null);
			}
			ImageView renzhen_userback_img = AbViewHolder.get(convertView, R.id.renzhen_userback_img);
			ImageView itemfriendlist_renzhen_tv = AbViewHolder.get(convertView, R.id.itemfriendlist_renzhen_tv);
			TextView tv_shop_name = AbViewHolder.get(convertView, R.id.tv_shop_name);
			TextView tv_shop_product = AbViewHolder.get(convertView, R.id.tv_shop_product);
			AddFriendSellerBean.SellerListBean sellerListBean = list.get(position);
			String background = sellerListBean.getBackground() + "";
			// The default seller background is used only when the seller's own value is empty and
			// a default exists; otherwise the seller's value is loaded as is.
			if (StringUtils.isEmpty2(background) && !StringUtils.isEmpty2(StaticHashKey.getDefaultSellerBackground())) {
				ImageLoaderInitial(StaticHashKey.getDefaultSellerBackground(), renzhen_userback_img);
			} else {
				ImageLoaderInitial(background, renzhen_userback_img);
			}
			// Certified value 1 shows the badge and any other value hides it; both branches are
			// needed because recycled rows keep the previous visibility.
			if (sellerListBean.getCertified() == 1) {
				itemfriendlist_renzhen_tv.setVisibility(View.VISIBLE);
			} else {
				itemfriendlist_renzhen_tv.setVisibility(View.GONE);
			}
			String company = sellerListBean.getCompany() + "";
			// The company name is shown when present, otherwise the seller's personal name.
			if (StringUtils.isEmpty2(company)) {
				String name = sellerListBean.getName() + "";
				tv_shop_name.setText(name);
			} else {
				tv_shop_name.setText(sellerListBean.getCompany() + "");
			}

			// OtherUtil.getProductName turns the seller's product list into display text.
			String product_names = OtherUtil.getProductName(context, sellerListBean.getProducts());

			// Product text is set only when non-empty. An empty result clears the view.
			if (!StringUtils.isEmpty2(product_names)) {

				tv_shop_product.setText("" + product_names);
			} else {
				// Clearing matters because a recycled row would otherwise keep the product text of
				// the row it last showed.
				tv_shop_product.setText("");
			}

			return convertView;
		}
	}
}
