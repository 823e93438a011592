/*
 * Loads pages of buyer needs into one shared list and shows it either as a list or as a grid,
 * switched by the two tabs. initView wires the views and sends the first request. onRefreshData,
 * onLoadmore and the keyword box then set currentPage and ifLoaddata before each request. CallBack
 * clears the list on page 1, appends each page's goods, steps the page back on an empty or failed
 * load, and in onFinish releases ifLoaddata and stops the pull indicators. The scroll listeners
 * and the handler share current_look_position so that a switch of view keeps the same item in
 * sight.
 */
package cn.cyvalor.jianye.ui.seller;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyvalor.jianye.api.SearchApi;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AbHttpUtils;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.model.AbDisplayMetrics;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.pullview.AbPullToRefreshView;
import cn.cyvalor.jianye.model.SellerSearchNeedBean;
import cn.cyvalor.jianye.ui.buyer.BuyerFiltrateActivity;
import cn.cyvalor.jianye.ui.seller.adapter.SellerSearchResultGridAdapter;
import cn.cyvalor.jianye.ui.seller.adapter.SellerSearchResultListAdapter;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

/**
 * 卖家-看需
 */
public class SellerLookNeed extends BaseActivity {

	// ======== top
	private ImageView img_search_title_back;// 返回
	private TextView toptitle_right_btn;// 筛选

	// ======== 中间gridview
	private GridView gv_search_result;

	/**
	 * Both adapters are built over the same list object, so after list changes, the adapter of the
	 * view being shown must be notified.
	 */
	private SellerSearchResultListAdapter adpater_lv;
	private SellerSearchResultGridAdapter adpater_gr;
	private AbPullToRefreshView mPullRefreshView_lv, mPullRefreshView_gr;
	private ListView lv_search_result;
	private EditText tv_saixuan_data;
	private TextView tv_zonghe, tv_distance;
	private ImageView img_zoom;

	/**
	 * Goods shown so far, across every loaded page; only a successful page-1 response empties it.
	 */
	private ArrayList<SellerSearchNeedBean.Good> list;
	/**
	 * Goods of the latest response. It is cleared after being appended, so a later response with
	 * no goods, which leaves this reference as it is, appends nothing twice.
	 */
	private ArrayList<SellerSearchNeedBean.Good> new_list;

	private TextView empty_tv;
	/**
	 * 1-based page number, sent to SearchApi as a string.
	 */
	private int currentPage = 1;

	private String TAG = "SellerLookNeed";
	private AbHttpUtils httpUtil;
	private AbDisplayMetrics display;

	/**
	 * True from the moment a request is sent until CallBack.onFinish. While it is true, keyword
	 * searches and view switching are refused.
	 */
	private boolean ifLoaddata;

	private String Keyword = "";

	/**
	 * First visible position, recorded when either view stops scrolling, so the other view can be
	 * moved to the same item on a switch.
	 */
	private int current_look_position = 0;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_seller_look_need);
		httpUtil = app.getHttpUtil();
		display = app.getDisplayMetrics();
		initView();
	}

	// ======================== BEGIN Handler
	private static final int MSG_SET_LIST_SELECTION = 1011;
	private static final int MSG_SET_GRID_SELECTION = 1012;
	/**
	 * Selection is applied through a message, so it runs on a later turn of the main looper, after
	 * changeListViewORGridView has changed visibility and notified the adapter.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_LIST_SELECTION:
				lv_search_result.setSelection(current_look_position);
				break;
			case MSG_SET_GRID_SELECTION:
				gv_search_result.setSelection(current_look_position);
				break;

			default:
				break;
			}
		}
	};

	// ======================== END Handler

	private void initView() {

		img_search_title_back = (ImageView) findViewById(R.id.img_search_title_back);
		img_zoom = (ImageView) findViewById(R.id.img_zoom);
		tv_saixuan_data = (EditText) findViewById(R.id.tv_saixuan_data);
		toptitle_right_btn = (TextView) findViewById(R.id.toptitle_right_btn);
		tv_zonghe = (TextView) findViewById(R.id.tv_zonghe);
		tv_distance = (TextView) findViewById(R.id.tv_distance);

		// Returns true, meaning the action is consumed, when the keyword is empty or a load is
		// still running. Returns false only after a new search has been sent.
		tv_saixuan_data
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean handled = true;
						Keyword = tv_saixuan_data.getText() + "";
						if (StringUtils.isEmpty(Keyword)) {
							showToast("关键字为空");
						} else if (!ifLoaddata) {
							// A new keyword starts again from page 1.
							currentPage = 1;
							SearchApi.requires(httpUtil, user.getMid(),
									Keyword, currentPage + "",
									new CallBack());
							// Set right after sending, so a second editor action before onFinish
							// sends no duplicate request.
							ifLoaddata = true;
							handled = false;
						}
						return handled;
					}

				});

		empty_tv = (TextView) findViewById(R.id.empty_tv);
		// The empty view doubles as a retry button: a tap reloads from page 1 with the current
		// keyword.
		empty_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onRefreshData();
			}
		});

		list = new ArrayList<SellerSearchNeedBean.Good>();

		// ============================== BEGIN listview
		lv_search_result = (ListView) findViewById(R.id.lv_search_result);
		// The same empty_tv serves as empty view for both the list and the grid, so its text
		// reflects the last load in either mode.
		lv_search_result.setEmptyView(empty_tv);
		mPullRefreshView_lv = (AbPullToRefreshView) findViewById(R.id.myrefresh_search_lv);
		// 设置上拉下拉监听事件
		mPullRefreshView_lv
				.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(AbPullToRefreshView view) {
						onRefreshData();

					}
				});
		mPullRefreshView_lv.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				onLoadmore();

			}
		});
		mPullRefreshView_lv.getHeaderView().setHeaderProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		mPullRefreshView_lv.getFooterView().setFooterProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		// The list adapter is given the shared list; the grid adapter below gets the same object.
		adpater_lv = new SellerSearchResultListAdapter(context, list, inflater,
				getImageLoader(), options, display);
		lv_search_result.setAdapter(adpater_lv);
		// ============================== END listview

		// ============================== BEGIN gridview
		gv_search_result = (GridView) findViewById(R.id.gv_search_result);
		gv_search_result.setEmptyView(empty_tv);
		mPullRefreshView_gr = (AbPullToRefreshView) findViewById(R.id.myrefresh_search_gr);
		// 设置上拉下拉监听事件
		mPullRefreshView_gr
				.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(AbPullToRefreshView view) {
						onRefreshData();

					}
				});
		mPullRefreshView_gr.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				onLoadmore();

			}
		});
		mPullRefreshView_gr.getHeaderView().setHeaderProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		mPullRefreshView_gr.getFooterView().setFooterProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		adpater_gr = new SellerSearchResultGridAdapter(context, list, inflater,
				getImageLoader(), options, display);
		gv_search_result.setAdapter(adpater_gr);
		// ============================== END gridview

		lv_search_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						SellerSearchNeedBean.Good map = list.get(position);
						Intent intent = new Intent(SellerLookNeed.this,
								SellerLookBuyerNeedDetails.class);
						intent.putExtra("goods_id",
								map.getGoods_id() + "");
						intent.putExtra("buyer_id",
								map.getBuyer_id() + "");
						startActivity(intent);
					}
				});

		gv_search_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						SellerSearchNeedBean.Good map = list.get(position);
						Intent intent = new Intent(SellerLookNeed.this,
								SellerLookBuyerNeedDetails.class);
						intent.putExtra("goods_id",
								map.getGoods_id() + "");
						intent.putExtra("buyer_id",
								map.getBuyer_id() + "");
						startActivity(intent);
					}
				});
		// gridview 和listview position问题
		lv_search_result.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// Only the idle state is recorded, so current_look_position is the resting
					// position and not one passed during a fling.
					current_look_position = lv_search_result
							.getFirstVisiblePosition();
					System.out.println("lv_search_result current_look_position="
							+ current_look_position);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					break;
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		gv_search_result.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					current_look_position = gv_search_result
							.getFirstVisiblePosition();
					System.out.println("gv_search_result current_look_position="
							+ current_look_position);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					break;
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		img_search_title_back.setOnClickListener(this);
		toptitle_right_btn.setOnClickListener(this);
		tv_distance.setOnClickListener(this);
		tv_zonghe.setOnClickListener(this);

		img_zoom.setOnClickListener(this);

		// Starts in list mode. The selected tab is made unclickable, so only the other tab can
		// fire a switch.
		tv_zonghe.setSelected(true);
		tv_zonghe.setClickable(false);
		tv_distance.setClickable(true);
		mPullRefreshView_gr.setVisibility(View.GONE);
		mPullRefreshView_lv.setVisibility(View.VISIBLE);

		// Marked loading before the first request, so switching is blocked until the first
		// response finishes.
		ifLoaddata = true;
		SearchApi.requires(httpUtil, user.getMid(), Keyword,
				currentPage + "", new CallBack());

	}

	/**
	 * Resets to page 1; the response then replaces the whole list. Unlike the keyword box, this
	 * path does not check ifLoaddata.
	 */
	public void onRefreshData() {
		currentPage = 1;

		ifLoaddata = true;
		SearchApi.requires(httpUtil, user.getMid(), Keyword,
				currentPage + "", new CallBack());
	}

	public void onLoadmore() {
		ifLoaddata = true;
		// The page is advanced before the request. onSuccess steps it back when the response has
		// no goods, and onFailure steps it back too, so the next footer load asks for the same page again.
		currentPage = currentPage + 1;
		SearchApi.requires(httpUtil, user.getMid(), Keyword,
				currentPage + "", new CallBack());
	}

	// 布料-切换显示
	private void changeListViewORGridView() {
		// Blocked while a request runs, so the view is not swapped while CallBack may still add
		// items.
		if (ifLoaddata) {
			showToast("正在加载数据中，请稍后！");
		} else {
			// tv_zonghe selected means the list is showing, so this branch moves to the grid. The
			// else branch moves back to the list.
			boolean sel = tv_zonghe.isSelected();
			System.out.println("current_look_position=" + current_look_position);
			if (sel) {// lv
				mPullRefreshView_lv.setVisibility(View.GONE);
				mPullRefreshView_gr.setVisibility(View.VISIBLE);

				tv_distance.setSelected(true);
				tv_distance.setClickable(false);

				tv_zonghe.setClickable(true);
				tv_zonghe.setSelected(false);

				// The grid may not have been told about changes made while the list was showing,
				// so it is refreshed before being shown.
				adpater_gr.notifyDataSetChanged();

				// For example, if the list rested at item 12 and the grid shows item 0, a message
				// moves the grid to item 12. Nothing is sent when they already match.
				if (current_look_position != gv_search_result
						.getFirstVisiblePosition()) {
					handler.sendEmptyMessage(MSG_SET_GRID_SELECTION);
				}

			} else {// gv
				mPullRefreshView_lv.setVisibility(View.VISIBLE);
				mPullRefreshView_gr.setVisibility(View.GONE);

				tv_distance.setSelected(false);
				tv_distance.setClickable(true);

				tv_zonghe.setClickable(false);
				tv_zonghe.setSelected(true);

				adpater_lv.notifyDataSetChanged();

				if (current_look_position != lv_search_result
						.getFirstVisiblePosition()) {
					handler.sendEmptyMessage(MSG_SET_LIST_SELECTION);
				}

			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.img_search_title_back:
			onBackImgClick();
			break;
		// The zoom image acts like the back button.
		case R.id.img_zoom:
			onBackImgClick();
			break;
		case R.id.ll_saixuan_top:
			Intent aibtnIntent = new Intent(SellerLookNeed.this,
					SellerTextSearchActivity.class);
			startActivity(aibtnIntent);
			break;
		case R.id.toptitle_right_btn:
			Intent shaixuanIntent = new Intent(SellerLookNeed.this,
					BuyerFiltrateActivity.class);
			startActivity(shaixuanIntent);
			break;
		// Both tabs toggle the view. The tab already selected is unclickable, so each switch comes
		// from the other tab.
		case R.id.tv_zonghe:
		case R.id.tv_distance:
			changeListViewORGridView();
			break;
		default:
			break;
		}
	}

	/**
	 * 请求数据回调
	 */
	class CallBack extends AsyncHttpResponseHandler {

		/**
		 * Null content is ignored. Otherwise the JSON is parsed into SellerSearchNeedBean, and
		 * retCode 0 is treated as success.
		 */
		@Override
		public void onSuccess(int statusCode, final String content) {
			LogUtil.debugD(TAG, "拍布CallBack onSuccess = " + content);
			if (content != null) {
				SellerSearchNeedBean mSellerSearchNeedBean = JsonUtils
						.getData(content, SellerSearchNeedBean.class);
				if (mSellerSearchNeedBean.getRetCode() == 0) {

					// A page-1 response replaces the list rather than extending it, so refresh and
					// new keywords start clean.
					if (currentPage == 1) {// 数据清空
						list.clear();
						adpater_lv.notifyDataSetChanged();
						adpater_gr.notifyDataSetChanged();
						System.out
								.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>布料刷新成功");
						empty_tv.setText("暂无数据，点我重新加载！");
					}
					// If the page has no goods and is beyond page 1, the page is stepped back.
					// Example: a footer load asks for page 3 and gets nothing, currentPage returns
					// to 2, and the next footer load asks for 3 again.
					if (mSellerSearchNeedBean.getDatas() != null
							&& mSellerSearchNeedBean.getDatas().getGoodsList() != null
							&& !mSellerSearchNeedBean.getDatas().getGoodsList().isEmpty()) {
						new_list = mSellerSearchNeedBean.getDatas()
								.getGoodsList();
					} else if (currentPage > 1) {
						currentPage = currentPage - 1;
						System.out.println("没有数据了！！！");
						showToast("没更多数据");
					}

					if (new_list != null && new_list.size() > 0) {
						System.out
								.println(">>>>>>>>>>>>>>>>>>>>>>new_list.size()>>>>>>"
										+ new_list.size());
						list.addAll(new_list);
						// 获取数据后自动切换到刚开始状态
						if (!tv_zonghe.isSelected()) {
							mPullRefreshView_lv.setVisibility(View.GONE);
							mPullRefreshView_gr.setVisibility(View.VISIBLE);

							adpater_gr.notifyDataSetChanged();
						} else {
							mPullRefreshView_lv.setVisibility(View.VISIBLE);
							mPullRefreshView_gr.setVisibility(View.GONE);

							adpater_lv.notifyDataSetChanged();
						}

						new_list.clear();
					}
				} else {
					// On a non-zero retCode, the server message is shown if present, otherwise a
					// generic error. In both cases the empty view offers a retry.
					String msg = mSellerSearchNeedBean.getMessage() + "";
					if (StringUtils.isEmpty(msg)) {
						showToast("请求错误");
						empty_tv.setText("加载失败，点我重新加载！");
					} else {
						showToast(msg);
						empty_tv.setText("加载失败，点我重新加载！");
					}
				}
			}
		}

		@Override
		public void onStart() {
			LogUtil.debugD(TAG, "onStart");
			showProgressDialog();
			empty_tv.setText("加载中...");
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			LogUtil.debugD(TAG, "onFailure ==>" + error.getMessage());
			// Undoes the advance made by onLoadmore, so a failed footer load retries the same
			// page. Page 1 is left as it is.
			if (currentPage > 1) {
				currentPage = currentPage - 1;
			}
			empty_tv.setText("加载失败，点我重新加载！");
		}

		@Override
		public void onFinish() {
			LogUtil.debugD(TAG, "onFinish");
			removeProgressDialog();
			ifLoaddata = false;
			mPullRefreshView_gr.onFooterLoadFinish();
			mPullRefreshView_gr.onHeaderRefreshFinish();
			mPullRefreshView_lv.onFooterLoadFinish();
			mPullRefreshView_lv.onHeaderRefreshFinish();
		}

	}

}
