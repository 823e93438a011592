/*
 * Shows the quotes that sellers sent for one goods item, as a paged list with pull-to-refresh.
 * onCreate reads good_id and units from the launching Intent, builds the list and asks for page 1.
 * A header pull goes back to page 1 and a footer pull asks for the next page, each through
 * ReqFeekBackApi.myPriceList with a new BuyerLookPriceCallBack. The callback patches and parses
 * the JSON, puts the total count in the title and appends rows to the shared list that myAdapter
 * draws. Each row offers a phone call, a RongIM private chat and a strip of thumbnails that opens
 * ShowImageActivity.
 */
package cn.cyvalor.jianye.ui.buyer;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyvalor.jianye.api.ReqFeekBackApi;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.AbDialogUtil;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.OtherUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.pullview.AbPullToRefreshView;
import cn.cyvalor.jianye.lib.view.pullview.AbPullToRefreshView.OnFooterLoadListener;
import cn.cyvalor.jianye.lib.view.pullview.AbPullToRefreshView.OnHeaderRefreshListener;
import cn.cyvalor.jianye.model.BuyerLookPriceBean;
import cn.cyvalor.jianye.model.BuyerLookPriceBean.orderList;
import cn.cyvalor.jianye.ui.pub.ShowImageActivity;
import cn.cyvalor.jianye.xbu.R;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看报价列表
 */
public class BuyerLookPrice extends BaseActivity implements
		OnHeaderRefreshListener, OnFooterLoadListener {
	/**
	 * Adapter over the same list instance that the callback appends to, so calling
	 * notifyDataSetChanged after addAll is enough to show new rows.
	 */
	private myAdapter adapter;
	private static final String TAG = "BuyerLookPrice";
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private String good_id;
	private ListView listView;
	private LayoutParams params;
	/**
	 * Page number sent with each request. It starts at 1, rises with a footer pull, goes back to 1
	 * on a header pull, and drops by one when a request above page 1 fails.
	 */
	private int page = 1;
	/**
	 * Position of the tapped thumbnail within its row, set just before ShowImageActivity is
	 * started.
	 */
	private int imageIndex = 0;
	/**
	 * Unit text added after a non-zero price, e.g. price 12 with units 米 shows 12元/米.
	 */
	private String units;
	private ImageView phone, chat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_buyer_mypublish);

		setTopTiltle("查看报价");
		Intent intent = getIntent();
		good_id = intent.getStringExtra("good_id");
		System.out.println("detail页过来的good_id>>>>>>>>>>>" + good_id);
		units = intent.getStringExtra("units");
		System.out.println("detail页过来的单位>>>>>>>>>>>" + units);
		initViews();
		// Page 1 is requested only after initViews, because the callback appends to list and
		// notifies adapter, and both are created there.
		ReqFeekBackApi.myPriceList(app.getHttpUtil(),
				new BuyerLookPriceCallBack(), user.getMid(), good_id, page
						+ "", "");

	}

	private void initViews() {
		// One shared set of 90dp square layout params with 3dp left and right margins, applied to
		// every thumbnail in every row.
		params = new LayoutParams(AbViewUtil.dip2px(getApplicationContext(),
				90), AbViewUtil.dip2px(getApplicationContext(), 90));
		params.setMargins(AbViewUtil.dip2px(getApplicationContext(), 3), 0,
				AbViewUtil.dip2px(getApplicationContext(), 3), 0);
		listView = (ListView) findViewById(R.id.lv_search_result);
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.myrefresh_search_lv);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		// list must exist before any callback runs; the adapter keeps this same reference.
		list = new ArrayList<orderList>();
		adapter = new myAdapter(list);
		listView.setAdapter(adapter);

		// 当当前为继续发布界面时，显示继续发布对话框
		if (getIntent().getBooleanExtra("showdialog", false)) {
			// 使用自定义的布局文件
			View mDialogView = inflater.inflate(
					R.layout.dialog_continue_publish, null);
			TextView tv1 = (TextView) mDialogView
					.findViewById(R.id.dialog_continuepublis_iv);
			tv1.setOnClickListener(this);
			TextView tv2 = (TextView) mDialogView
					.findViewById(R.id.dialog_stay_iv);
			tv2.setOnClickListener(this);
			AbDialogUtil.showDialog(mDialogView, Gravity.CENTER_VERTICAL);
		}
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// The page is raised before the request; if the request fails, the callback's onFailure
		// lowers it again so the next pull asks for the same page.
		page++;
		ReqFeekBackApi.myPriceList(app.getHttpUtil(),
				new BuyerLookPriceCallBack(), user.getMid(), good_id, page
						+ "", "");

		// The footer is released right after the request is sent, not when the response arrives;
		// the callback's onStart and onFinish show and remove a progress dialog for the request
		// itself.
		mAbPullToRefreshView.onFooterLoadFinish();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// The shown rows are cleared before page 1 is fetched again, so the refreshed page
		// replaces the old rows instead of being added after them.
		list.clear();
		adapter.notifyDataSetChanged();
		page = 1;

		ReqFeekBackApi.myPriceList(app.getHttpUtil(),
				new BuyerLookPriceCallBack(), user.getMid(), good_id, page
						+ "", "");
		mAbPullToRefreshView.onHeaderRefreshFinish();
	}

	/**
	 * data and newlist hold the last parsed response and its rows; list holds the rows gathered
	 * across all pages.
	 */
	BuyerLookPriceBean data;
	List<orderList> newlist;
	List<orderList> list;

	/**
	 * Binds one quote per row; since convertView is reused, every view in the row is set again on
	 * each call, including the listeners and the image strip.
	 */
	public class myAdapter extends BaseAdapter {
		List<orderList> list;

		public myAdapter(List<orderList> list) {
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
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				System.out.println("===========(convertView == null=========");
				convertView = inflater.inflate(R.layout.item_lookprice_lv,
						parent, false);
			}
			final orderList order = list.get(position);
			ImageView phone = (ImageView) convertView.findViewById(R.id.call_phone);
			ImageView tx = (ImageView) convertView
					.findViewById(R.id.lookpricelist_tx_iv);
			ImageLoaderInitial(list.get(position).getFace() , tx);
			TextView name = (TextView) convertView
					.findViewById(R.id.lookpricelist_sellername_tv);
			name.setText(order.getCompany());
			TextView data = (TextView) convertView
					.findViewById(R.id.lookpricelist_time_tv);
			data.setText(order.getDate());
			TextView xinxi = (TextView) convertView
					.findViewById(R.id.lookprice_xinxi_tv);
			String sample = null;
			String cut = null;
			// For both sample and cut, "2" means available and "1" means not; any other value
			// leaves the variable null.
			if (order.getSample() != null && order.getSample().equals("2")) {
				sample = "可寄样";
			} else if (order.getSample() != null
					&& order.getSample().equals("1")) {
				sample = "无寄样";
			}
			if (order.getCut() != null && order.getCut().equals("2")) {
				cut = "可剪样";
			} else if (order.getCut() != null
					&& order.getCut().equals("1")) {
				cut = "无剪样";
			}
			// isZhengming is 1 only for a price that is not empty and not "0", and only then is
			// the unit added. E.g. price "0" gives 价格面议 with no unit, while price "35" gives 35元/
			// followed by units.
			int isZhengming = 0;
			String price = "";
			if (StringUtils.isEmpty2(order.getPrice())) {
				price = "价格面议";
				isZhengming = 0;
			} else {
				if (order.getPrice().equals("0")) {
					price = "价格面议";
					isZhengming = 0;
				} else {
					price = order.getPrice() + "";
					isZhengming = 1;
				}
			}
			// goodsStatus chooses the middle word: empty or "0" adds none, "1" adds 现货, "2" adds
			// 预订, and any other value is shown as it is.
			if (StringUtils.isEmpty2(order.getGoodsStatus())) {
				if (isZhengming == 0) {
					xinxi.setText("" + price + " " + cut + " " + sample);
				} else if (isZhengming == 1) {
					xinxi.setText("" + price + "元" + "/" + units + " " + cut
							+ " " + sample);
				}
			} else {
				String goodsStatus = order.getGoodsStatus();
				if (goodsStatus.equals("1")) {
					if (isZhengming == 0) {
						xinxi.setText("" + price + " 现货 " + cut + " " + sample);
					} else if (isZhengming == 1) {
						xinxi.setText("" + price + "元" + "/" + units + " 现货 "
								+ cut + " " + sample);
					}
				} else if (goodsStatus.equals("2")) {
					if (isZhengming == 0) {
						xinxi.setText("" + price + " 预订 " + cut + " " + sample);
					} else if (isZhengming == 1) {
						xinxi.setText("" + price + "元" + "/" + units + " 预订 "
								+ cut + " " + sample);
					}
				} else if (goodsStatus.equals("0")) {
					if (isZhengming == 0) {
						xinxi.setText("" + price + " " + cut + " " + sample);
					} else if (isZhengming == 1) {
						xinxi.setText("" + price + "元" + "/" + units + " " + cut
								+ " " + sample);
					}
				} else {
					if (isZhengming == 0) {
						xinxi.setText("" + price + " " + goodsStatus + " " + cut
								+ " " + sample);
					} else if (isZhengming == 1) {
						xinxi.setText("" + price + "元" + "/" + units + " "
								+ goodsStatus + " " + cut + " " + sample);
					}
				}
			}

			final String message;
			if (!StringUtils.isEmpty(order.getMessage())) {
				message = "留言：" + order.getMessage() + "";
			} else {
				message = "没有留言";
			}

			TextView msg = (TextView) convertView
					.findViewById(R.id.lookprice_message);
			msg.setText(message + "");

			// Each listener captures this row's final order, so a reused view gets new handlers
			// that act on the quote now shown.
			phone.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					String seller_mobile = "" + order.getMobile();
					if (StringUtils.isEmpty(seller_mobile))
						showToast("电话号码为空");
					if (StringUtils.isNumber(seller_mobile)) {
						OtherUtil.call(BuyerLookPrice.this, seller_mobile);
					}
				}
			});
			ImageView chat = (ImageView) convertView
					.findViewById(R.id.itemlookprice_chat_iv);
			chat.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The chat target id is the fixed prefix followed by the quote's aid, and the
					// company name becomes the chat title; nothing happens when RongIM returns no
					// instance.
					String userId = "0xb" + order.getAid();
					String title = "" + order.getCompany();
					if (RongIM.getInstance() != null) {
						RongIM.getInstance().startPrivateChat(
								BuyerLookPrice.this, userId, title);

					}
				}
			});

			getImageLoader();
			final LinearLayout lin = (LinearLayout) convertView
					.findViewById(R.id.addly);
			// urls collects this quote's picture URLs, and the strip is rebuilt from it after the
			// thumbnails left from the row's earlier use are removed.
			final ArrayList<String> urls = new ArrayList<String>();
			for (int i = 0; i < order.getPics().size(); i++) {
				urls.add(order.getPics().get(i).getUrl());
				System.out.println("position=" + position + "===>>>"
						+ order.getPics().get(i).getUrl());
			}
			lin.removeAllViews();
			for (int i = 0; i < urls.size(); i++) {
				View v = inflater.inflate(R.layout.item_detail_xiangsibu_img,
						parent, false);
				ImageView imag1 = (ImageView) v.findViewById(R.id.mPlayImage);
				ImageView imag2 = (ImageView) v.findViewById(R.id.mPlayImage2);
				imag1.setLayoutParams(params);
				imag2.setLayoutParams(params);
				lin.addView(v);
				ImageLoaderInitial(urls.get(i) + "", imag1);
				v.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The click rebuilds urls from the quote's pics before sending them, so
						// the list passed to ShowImageActivity matches this row.
						urls.clear();
						for (int i = 0; i < order.getPics().size(); i++) {
							urls.add(order.getPics().get(i).getUrl());
						}
						// 找到被点击的图片位置
						for (int j = 0; j < lin.getChildCount(); j++) {
							// The index is found by comparing the children of the strip with the
							// clicked view, e.g. tapping the third thumbnail sends index 2.
							if (lin.getChildAt(j) == v) {
								imageIndex = j;
							}
						}
				        Intent intent2=new Intent(BuyerLookPrice.this, ShowImageActivity.class);
				        intent2.putStringArrayListExtra("images",urls);
				        intent2.putExtra("index",imageIndex);
				        BuyerLookPrice.this.startActivity(intent2); 

					}
				});
			}
			return convertView;
		}
	}

	class BuyerLookPriceCallBack extends AsyncHttpResponseHandler {
		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			LogUtil.debugD(TAG, "BuyerLookPriceLists==>" + content);
			String result = null;
			// A list sent as an empty string, in double or single quotes, is rewritten to null
			// before parsing, so the parser finds null where it expects a list. The first rewrite
			// is stored back in content, so the second check and the fallback both see it.
			if (content.contains("\"orderList\":\"\"")) {
				content = content.replaceAll("\"orderList\":\"\"",
						"\"orderList\":null");
			}
			if (content.contains("\"orderList\":''")) {
				result = content.replaceAll("\"orderList\":''",
						"\"orderList\":null");
			}
			if (result == null)
				result = content;
			data = JsonUtils.getData(result,
					BuyerLookPriceBean.class);
			String statusMessage = data.getMessage();
			// RetCode 0 means success; any other code shows the server's message when there is
			// one.
			if (data.getRetCode() == 0) {
				// The title shows the total, e.g. 12 gives 查看报价（12条）; a total of zero keeps the
				// plain title.
				if (data.getPageinfo().getTotalCount() > 0) {
					setTopTiltle("查看报价"
							+ "（"
							+ data.getPageinfo().getTotalCount()
							+ "条）");
				}
				// An absent or empty orderList gives a toast; otherwise the page's rows are
				// appended after the rows already shown.
				if (!(data.getDatas() != null && data.getDatas().getOrderList() != null && data
						.getDatas().getOrderList().size() > 0)) {
					showToast("没有更多数据");


				} else {
					newlist = data.getDatas().getOrderList();
					list.addAll(newlist);
					adapter.notifyDataSetChanged();

				}
			} else {
				if (!StringUtils.isEmpty(statusMessage)) {
					showToast(statusMessage);
				}

			}
		}

		@Override
		public void onStart() {
			LogUtil.debugD(TAG, "onStart");
			showProgressDialog();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			LogUtil.debugD(TAG, "onFailure ==>" + error.getMessage());
			// Undoes the footer's increment so the next pull tries the same page again; page 1 is
			// never lowered.
			if (page > 1) {
				page--;
			}
		}

		@Override
		public void onFinish() {
			LogUtil.debugD(TAG, "onFinish");
			removeProgressDialog();
		}
	}
}
