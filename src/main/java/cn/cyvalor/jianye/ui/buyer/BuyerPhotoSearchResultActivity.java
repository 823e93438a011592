/*
 * Shows the goods from a buyer search, passed in as the intent extra "result", in either a
 * ListView or a GridView that share one GoodBean list, plus a horizontal strip of earlier uploaded
 * search items loaded page by page. Filtering, re-searching and switching views only refill or
 * re-show that shared list, and both adapters are then notified. A main-thread Handler queues
 * history paging and restores the scroll position. History pages come from SearchApi.uploadHistory
 * into LoadSearchHistoryCallBack, which keeps a trailing placeholder with goods_id "-1" while more
 * pages exist. Tapping a history image re-runs the search through SearchCallBack, and toggling its
 * button asks for confirmation before SearchApi.searchGood, whose CheckCallBack reverts the toggle
 * if the change fails.
 */
package cn.cyvalor.jianye.ui.buyer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.cyvalor.jianye.api.SearchApi;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.custom.CustomDialog;
import cn.cyvalor.jianye.lib.http.AbHttpUtils;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.model.AbDisplayMetrics;
import cn.cyvalor.jianye.lib.util.AbDialogUtil;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.custom.HorizontalListView;
import cn.cyvalor.jianye.lib.view.pullview.AbPullToRefreshView;
import cn.cyvalor.jianye.model.BuyerSearchBean;
import cn.cyvalor.jianye.model.GoodBean;
import cn.cyvalor.jianye.model.PageInfo;
import cn.cyvalor.jianye.model.PostResultBean;
import cn.cyvalor.jianye.model.UploadSearchHistoryBean;
import cn.cyvalor.jianye.ui.buyer.adapter.BuyerSearchResultGridAdapter;
import cn.cyvalor.jianye.ui.buyer.adapter.BuyerSearchResultListAdapter;
import cn.cyvalor.jianye.ui.buyer.adapter.HistorySearchHorizontalListViewAdapter;
import cn.cyvalor.jianye.ui.pub.AddFriendtransitPage;
import cn.cyvalor.jianye.ui.pub.ApplyShopFriendActivity;
import cn.cyvalor.jianye.xbu.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 买家搜索结果
 */
public class BuyerPhotoSearchResultActivity extends BaseActivity {
	/**
	 * Tag used by the debug logging in the three callback classes.
	 */
	private String TAG = BuyerPhotoSearchResultActivity.class.getSimpleName();

	/**
	 * Starts as an empty bean so it is never null, is replaced by the intent extra and by each
	 * successful re-search, and is handed to the filter screen.
	 */
	private BuyerSearchBean data = null;
	/**
	 * One-based page of the history strip: reset to 1 for the first load, raised before each
	 * load-more request and lowered again when a request fails.
	 */
	private int currentPage = 1;
	private String mid;// 用户id
	private AbDisplayMetrics display;
	private TextView toptitle_right_btn;// 筛选
	private ImageView img_search_title_back;// 返回按钮
	private LinearLayout ll_saixuan_top;
	private TextView tv_zonghe, tv_distance,empty_tv;// 综合排列
	private ListView lv_search_result;
	/**
	 * Single backing list for both adapters, so any change needs only notifyDataSetChanged on
	 * each.
	 */
	private ArrayList<GoodBean> list;
	private AbPullToRefreshView mPullRefreshView_lv;
	private AbPullToRefreshView mPullRefreshView_gr;
	private GridView gv_search_result;
	private BuyerSearchResultListAdapter adpater_lv = null;
	private BuyerSearchResultGridAdapter adpater_gr = null;
	/**
	 * Handler codes; they only have to differ from each other and from the two history codes
	 * below.
	 */
	private static final int MSG_SET_LIST_SELECTION = 1011;// 设置当前listview位置
	private static final int MSG_SET_GRID_SELECTION = 1012;// 设置当前GridView位置
	/**
	 * First visible item index, shared by both views; it is written whenever either view stops
	 * scrolling and read when switching so the other view can jump to the same item.
	 */
	private int current_look_position = 0;// 当前查看的item
	private AbHttpUtils httpUtil;
	/**
	 * While true, changeListViewORGridView refuses to switch views; every handler message resets
	 * it to false.
	 */
	private boolean ifLoaddata = false;

	/**
	 * Request code for the filter screen, matched again in onActivityResult.
	 */
	public static final int shaixuanCode = 7255;

	/**
	 * The friend-request dialog and its view are built on first use and reused for every later
	 * click.
	 */
	View beFriendView;
	private CustomDialog beFriends;

	private TextView dialog_content;
	/**
	 * Confirmation dialog for a history toggle; both of its buttons null it and its view, so each
	 * toggle builds a fresh dialog.
	 */
	private CustomDialog ifCheckDialog;
	private View ifCheckView;
	private TextView tobefriend_shenqing_tv;

	HorizontalListView xiangsi_listview; // 横向ListView

	/**
	 * history_list backs the horizontal adapter; history_newlist holds the last page received from
	 * the server.
	 */
	private List<UploadSearchHistoryBean.HistoryGoodBean> history_list;
	private List<UploadSearchHistoryBean.HistoryGoodBean> history_newlist;
	private HistorySearchHorizontalListViewAdapter hListViewAdapter;
	private static final int load_search_history = 1013;
	private static final int load_more_search_history = 1014;

	/**
	 * Two bottom-aligned layouts for the history strip, one 96 dp tall and one 130 dp tall, chosen
	 * by the server's show flag.
	 */
	private RelativeLayout.LayoutParams params96;
	private RelativeLayout.LayoutParams params120;

	/**
	 * Guards history loading so repeated touches do not queue duplicate page requests; it is
	 * cleared in LoadSearchHistoryCallBack.onFinish.
	 */
	private boolean isLoadData = false;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_searchresult);
		initData();
		// 数据为空时已关闭页面，不再初始化列表
		if (isFinishing()) {
			return;
		}
		// initView reads data.getDatas().getGoodsList() without checks, which holds only when
		// initData has not finished the activity.
		initView();
	}

	private void initData() {
		// Default bean used until the intent extra is read.
		data = new BuyerSearchBean();
		display = app.getDisplayMetrics();
		httpUtil = app.getHttpUtil();
		Serializable object = getIntent().getSerializableExtra("result");
		if (object != null) {
			data = (BuyerSearchBean) object;
			LogUtil.debugD(data.toString());
			// Any missing level or an empty goods list shows a toast and finishes the activity;
			// finish() does not return, so mid is still assigned afterwards.
			if (null == data || null == data.getDatas() || null == data.getDatas().getGoodsList()
					|| data.getDatas().getGoodsList().size() <= 0) {
				showToast("数据为空！");
				finish();
			}
			// user.getMid() joined with an empty string gives the id sent with every history
			// request.
			mid = user.getMid() + "";
		} else {
			showToast("数据为空！");
			finish();
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Each message, whatever its code, clears the view-switch guard and any progress
			// dialog.
			ifLoaddata = false;
			System.out.println("currentPage=" + currentPage);
			removeProgressDialog();
			switch (msg.what) {
			case MSG_SET_LIST_SELECTION:// 设置当前listview位置
				lv_search_result.setSelection(current_look_position);
				break;
			case MSG_SET_GRID_SELECTION:// 设置当前GridView位置
				gv_search_result.setSelection(current_look_position);
				break;
			case load_search_history: // 加载上传图片的历史记录
				// The first load resets paging to page 1 and sets isLoadData so touches made while
				// it runs cannot request page 2.
				currentPage = 1;
				isLoadData = true;
				SearchApi.uploadHistory(httpUtil, mid, currentPage + "", "1", new LoadSearchHistoryCallBack());
				break;
			case load_more_search_history: // 加载更多历史记录
				// The page is raised before the request; if it fails, onFailure lowers it again.
				// For example, a failed page 2 goes back to 1, and the next touch asks for 2
				// again.
				currentPage++;
				SearchApi.uploadHistory(httpUtil, mid, currentPage + "", "1", new LoadSearchHistoryCallBack());
				break;
			}
		};
	};

	/**
	 * Binds both result views to the shared list, shows the list first, and wires item clicks,
	 * scroll tracking, the history strip and the first history request.
	 */
	private void initView() {
		img_search_title_back = (ImageView) findViewById(R.id.img_search_title_back);

		ll_saixuan_top = (LinearLayout) findViewById(R.id.ll_saixuan_top);
		toptitle_right_btn = (TextView) findViewById(R.id.toptitle_right_btn);
		tv_zonghe = (TextView) findViewById(R.id.tv_zonghe);
		tv_distance = (TextView) findViewById(R.id.tv_distance);
		empty_tv = (TextView) findViewById(R.id.empty_tv);

		list = new ArrayList<GoodBean>();

		lv_search_result = (ListView) findViewById(R.id.lv_search_result);
		// Both views share one empty view; only the visible container shows it.
		lv_search_result.setEmptyView(empty_tv);
		mPullRefreshView_lv = (AbPullToRefreshView) findViewById(R.id.myrefresh_search_lv);
		// Pull-to-refresh and load-more are off, so these containers are only shown or hidden to
		// switch between list and grid.
		mPullRefreshView_lv.setLoadMoreEnable(false);
		mPullRefreshView_lv.setPullRefreshEnable(false);
		// The list is filled before either adapter is built, and both adapters receive the same
		// instance.
		list.addAll(data.getDatas().getGoodsList());
		adpater_lv = new BuyerSearchResultListAdapter(context, list, inflater, getImageLoader(), options, display);
		lv_search_result.setAdapter(adpater_lv);

		gv_search_result = (GridView) findViewById(R.id.gv_search_result);
		gv_search_result.setEmptyView(empty_tv);
		mPullRefreshView_gr = (AbPullToRefreshView) findViewById(R.id.myrefresh_search_gr);
		mPullRefreshView_gr.setLoadMoreEnable(false);
		mPullRefreshView_gr.setPullRefreshEnable(false);
		adpater_gr = new BuyerSearchResultGridAdapter(context, list, inflater, getImageLoader(), options, display);
		gv_search_result.setAdapter(adpater_gr);

		lv_search_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				// Adapter positions index the shared list directly because both views are bound to
				// it unchanged.
				final GoodBean good = list.get(position);
				// is_public "1" opens the detail page; "2" opens it only when is_friend is "1",
				// shows a wait toast while handle is "0", and offers a friend request when
				// is_friend is "0"; any other value shows the not-public toast. An empty is_public
				// does nothing here.
				if (!StringUtils.isEmpty(good.getIs_public())) {
					if (good.getIs_public().equals("1")) {
						// 公开
						Intent intent = new Intent(BuyerPhotoSearchResultActivity.this, BuyerLookSellerGoodDetail.class);
						intent.putExtra("goods_id", good.getGoods_id() + "");
						intent.putExtra("seller_id", good.getSeller_id() + "");
						startActivity(intent);
					} else if (good.getIs_public().equals("2")) {
						// 好友可见
						if (!StringUtils.isEmpty(good.getIs_friend())) {
							if (good.getIs_friend().equals("1")) {
								Intent intent = new Intent(BuyerPhotoSearchResultActivity.this,
										BuyerLookSellerGoodDetail.class);
								intent.putExtra("goods_id", good.getGoods_id() + "");
								intent.putExtra("seller_id", good.getSeller_id() + "");
								startActivity(intent);
							} else if (!StringUtils.isEmpty(good.getHandle()) && good.getHandle().equals("0")) {
								// 等待商家同意
								showToast("商家确认申请后才能查看");
							} else if (good.getIs_friend().equals("0")) {
								// 申请成为好友
								if (beFriendView == null) {
									// The dialog view is inflated once; the cancel button is bound
									// only when the dialog is first built because it does not
									// depend on the item.
									beFriendView = inflater.inflate(R.layout.dialog_tobefriends, null);
								}
								if (beFriends == null) {
									beFriends = new CustomDialog(BuyerPhotoSearchResultActivity.this,
											R.style.customDialog, beFriendView);
									beFriends.setCancelable(true);
									beFriendView.findViewById(R.id.tobefriend_quxiao_tv)
											.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													beFriends.dismiss();
												}
											});
								}
								// 每次绑定当前点击的商品
								beFriendView.findViewById(R.id.tobefriend_shenqing_tv)
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												beFriends.dismiss();
												Intent intent = new Intent(BuyerPhotoSearchResultActivity.this,
														AddFriendtransitPage.class);
												// From the list the friend request opens
												// AddFriendtransitPage with the seller id under
												// "sellerId".
												intent.putExtra("sellerId", good.getSeller_id() + "");
												startActivity(intent);
											}
										});
								beFriends.show();
							}
						}
					} else {
						// 不公开
						showToast("商家设置了该产品对所有人不公开");
					}
				}
			}
		});
		// 网格
		gv_search_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Same visibility rules as the list click, with the same shared list lookup.
				final GoodBean good = list.get(position);
				if (good.getIs_public().equals("1")) {
					// 公开
					Intent intent = new Intent(BuyerPhotoSearchResultActivity.this, BuyerLookSellerGoodDetail.class);
					intent.putExtra("goods_id", good.getGoods_id() + "");
					intent.putExtra("seller_id", good.getSeller_id() + "");
					startActivity(intent);
				} else if (good.getIs_public().equals("2")) {
					// 好友可见
					if (!StringUtils.isEmpty(good.getIs_friend())) {
						if (good.getIs_friend().equals("1")) {
							Intent intent = new Intent(BuyerPhotoSearchResultActivity.this,
									BuyerLookSellerGoodDetail.class);
							intent.putExtra("goods_id", good.getGoods_id() + "");
							intent.putExtra("seller_id", good.getSeller_id() + "");
							startActivity(intent);
						} else if (!StringUtils.isEmpty(good.getHandle()) && good.getHandle().equals("0")) {
							// 等待商家同意
							showToast("商家确认申请后才能查看");
						} else if (good.getIs_friend().equals("0")) {
							// 申请成为好友
							if (beFriendView == null) {
								beFriendView = inflater.inflate(R.layout.dialog_tobefriends, null);
							}
							if (beFriends == null) {
								beFriends = new CustomDialog(BuyerPhotoSearchResultActivity.this, R.style.customDialog,
										beFriendView);
								beFriends.setCancelable(true);
								beFriendView.findViewById(R.id.tobefriend_quxiao_tv)
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												beFriends.dismiss();
											}
										});
							}
							// 每次绑定当前点击的商品
							beFriendView.findViewById(R.id.tobefriend_shenqing_tv)
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											beFriends.dismiss();
											Intent intent = new Intent(BuyerPhotoSearchResultActivity.this,
													ApplyShopFriendActivity.class);
											// From the grid the friend request opens
											// ApplyShopFriendActivity with the seller id under
											// "friendId".
											intent.putExtra("friendId", good.getSeller_id() + "");
											startActivity(intent);
										}
									});
							beFriends.show();
						}
					}
				} else {
					// 不公开
					showToast("商家设置了该产品对所有人不公开");
				}
			}
		});

		lv_search_result.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case SCROLL_STATE_IDLE:
					// Recorded only when scrolling stops, so the value is the item index at the
					// top when the list settles.
					current_look_position = lv_search_result.getFirstVisiblePosition();
					System.out.println("lv_search_result current_look_position=" + current_look_position);
					break;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		gv_search_result.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case SCROLL_STATE_IDLE:
					// The grid reports an item index too, not a row index, so setSelection on the
					// list can land on the same item.
					current_look_position = gv_search_result.getFirstVisiblePosition();
					System.out.println("gv_search_result current_look_position=" + current_look_position);
					break;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

		// All five views dispatch to onClick below by their view id.
		img_search_title_back.setOnClickListener(this);
		ll_saixuan_top.setOnClickListener(this);
		toptitle_right_btn.setOnClickListener(this);
		tv_zonghe.setOnClickListener(this);
		tv_distance.setOnClickListener(this);

		// 横向列表显示数据
		history_list = new ArrayList<UploadSearchHistoryBean.HistoryGoodBean>();
		history_newlist = new ArrayList<UploadSearchHistoryBean.HistoryGoodBean>();
		hListViewAdapter = new HistorySearchHorizontalListViewAdapter(context, getImageLoader(), options, history_list,
				inflater);
		xiangsi_listview = (HorizontalListView) findViewById(R.id.xiangsi_listview);
		xiangsi_listview.setAdapter(hListViewAdapter);

		// Queued instead of called directly, so the first history request runs after onCreate
		// returns and goes through the handler's page reset.
		handler.sendEmptyMessage(load_search_history);// 获取原图片的历史记录

		// Full width, 96 dp tall, pinned to the bottom left; used when the history response has
		// show != 1.
		params96 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				AbViewUtil.dip2px(this, 96));
		params96.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params96.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		// Same placement, 130 dp tall; used when show == 1.
		params120 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				AbViewUtil.dip2px(this, 130));
		params120.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params120.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		// 点击图片再次搜索
		hListViewAdapter
				.setOnItemViewClickLister(new HistorySearchHorizontalListViewAdapter.onCheckedChangeClickListener() {

					@Override
					public void imageClick(UploadSearchHistoryBean.HistoryGoodBean bean) {
						System.out.println("setOnItemViewClickLister");
						String goods_id = bean.getGoods_id() + "";
						// goods_id "-1" marks the load-more placeholder, so tapping it starts no
						// search.
						if (!goods_id.equals("-1"))
							SearchApi.resultList(httpUtil, goods_id, user.getMid(), new SearchCallBack());
					}

					@Override
					public void CheckChange(UploadSearchHistoryBean.HistoryGoodBean bean,
							final ToggleButton view) {
						System.out.println("CheckChange");
						final String goods_id = bean.getGoods_id();
						final boolean good = view.isChecked();
						// The toggle has already changed state; the dialog either confirms that
						// state to the server or reverts it.
						showChoicePublicRequire(good, goods_id, view);
					}
				});

		xiangsi_listview.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Each touch compares the index reported by getmRightViewIndex with
				// history_list.size(); once it reaches or passes the size and no history load is
				// running, one load-more message is queued. Returning false leaves scrolling to
				// the view itself.
				int right_index = xiangsi_listview.getmRightViewIndex();
				if (right_index >= history_list.size() && !isLoadData) {
					isLoadData = true;
					handler.sendEmptyMessage(load_more_search_history);
				}
				return false;
			}
		});
		// 默认显示综合
		tv_zonghe.setSelected(true);
		// Start in the list mode: tv_zonghe is selected and not clickable, and only tv_distance
		// can switch.
		tv_zonghe.setClickable(false);
		tv_distance.setClickable(true);
		mPullRefreshView_gr.setVisibility(View.GONE);
		mPullRefreshView_lv.setVisibility(View.VISIBLE);
	}

	/**
	 * The button listeners capture good, goods_id and view when the dialog is built, so each
	 * button nulls the dialog and view afterwards; otherwise a later toggle would reuse the values
	 * from an earlier item.
	 */
	private void showChoicePublicRequire(final boolean good, final String goods_id, final ToggleButton view) {
		if (ifCheckView == null) {
			ifCheckView = inflater.inflate(R.layout.dialog_to_public_require, null);
		}

		if (ifCheckDialog == null) {
			ifCheckDialog = new CustomDialog(this, R.style.customDialog, ifCheckView);
			// Not cancelable, so the user must pick a button, and either the server is told or the
			// toggle is reverted.
			ifCheckDialog.setCancelable(false);
			dialog_content = (TextView) ifCheckView.findViewById(R.id.dialog_content);
			tobefriend_shenqing_tv = (TextView) ifCheckView.findViewById(R.id.tobefriend_shenqing_tv);
			tobefriend_shenqing_tv.setText("确认");
			tobefriend_shenqing_tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ifCheckDialog.dismiss();
					if (good) {
						// "1" is sent when the toggle ended checked and "0" otherwise;
						// CheckCallBack undoes the toggle if the request fails.
						SearchApi.searchGood(httpUtil, "1", goods_id, new CheckCallBack(good, view));
					} else {
						SearchApi.searchGood(httpUtil, "0", goods_id, new CheckCallBack(good, view));
					}

					if (ifCheckDialog != null) {
						AbDialogUtil.removeDialog(BuyerPhotoSearchResultActivity.this);
					}
					ifCheckDialog = null;
					ifCheckView = null;
				}
			});
			ifCheckView.findViewById(R.id.tobefriend_quxiao_tv).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ifCheckDialog.dismiss();
					// Cancel puts the toggle back to its state before the tap.
					view.setChecked(!good);
					if (ifCheckDialog != null) {
						AbDialogUtil.removeDialog(BuyerPhotoSearchResultActivity.this);
					}
					ifCheckDialog = null;
					ifCheckView = null;
				}
			});
		}
		// The message is set on every show, because good can differ between calls even when the
		// dialog is reused.
		if (good) {
			dialog_content.setText(Html.fromHtml("把此项改为" + "<big><font color='#ff0000'>查询成功</font></big>"));
		} else {
			dialog_content.setText(Html.fromHtml("把此项改为" + "<big><font color='#ff0000'>查询失败</font></big>"));
		}
		ifCheckDialog.show();
	}

	// 综合 距离
	private void changeListViewORGridView() {
		// tv_zonghe's selected state records the current mode: selected means the list is shown.
		if (ifLoaddata) {
			showToast("正在加载数据中，请稍后！");
		} else {
			boolean ifSelect = tv_zonghe.isSelected();
			System.out.println("current_look_position=" + current_look_position);
			if (ifSelect) {// 由综合变为距离
				mPullRefreshView_lv.setVisibility(View.GONE);
				mPullRefreshView_gr.setVisibility(View.VISIBLE);
				tv_distance.setSelected(true);
				tv_distance.setClickable(false);
				tv_zonghe.setClickable(true);
				tv_zonghe.setSelected(false);
				// The hidden adapter is refreshed because the shared list may have changed while
				// its view was gone.
				adpater_gr.notifyDataSetChanged();
				// For example, if the list settled at item 12 and the grid starts at 0, a message
				// makes the grid select item 12; the handler defers this until after the
				// visibility change.
				if (current_look_position != gv_search_result.getFirstVisiblePosition()) {
					handler.sendEmptyMessage(MSG_SET_GRID_SELECTION);
				}
			} else {// 由距离变为综合
				mPullRefreshView_lv.setVisibility(View.VISIBLE);
				mPullRefreshView_gr.setVisibility(View.GONE);
				tv_distance.setSelected(false);
				tv_distance.setClickable(true);
				tv_zonghe.setClickable(false);
				tv_zonghe.setSelected(true);
				adpater_lv.notifyDataSetChanged();
				if (current_look_position != lv_search_result.getFirstVisiblePosition()) {
					handler.sendEmptyMessage(MSG_SET_LIST_SELECTION);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_saixuan_top:// 跳转文字搜索界面
			startActivity(new Intent(this, BuyerTextSearchActivity.class));
			break;
		case R.id.toptitle_right_btn:// 筛选
			Intent intent = new Intent(this, BuyerFiltrateActivity.class);
			Bundle b = new Bundle();
			// The current results, either the originals or those from a re-search, go to the
			// filter screen, which answers through onActivityResult.
			b.putSerializable("data", data);
			intent.putExtras(b);
			startActivityForResult(intent, shaixuanCode);
			break;
		case R.id.img_search_title_back:// 返回按钮
			onBackImgClick();
			break;
		case R.id.tv_zonghe:// 综合
		case R.id.tv_distance:// 距离
			changeListViewORGridView();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case shaixuanCode:
				Serializable object = data.getSerializableExtra("shaixuan_result");
				if (object != null) {
					try {
						// Unchecked cast; a ClassCastException lands in the catch and gives the
						// same empty-result toast.
						ArrayList<GoodBean> result = (ArrayList<GoodBean>) object;
						LogUtil.debugD(data.toString());
						// Only a non-empty result replaces the shared list; otherwise the current
						// goods stay on screen.
						if (result.size() > 0 && null != result) {
							list.clear();
							list.addAll(result);
							adpater_gr.notifyDataSetChanged();
							adpater_lv.notifyDataSetChanged();
						} else {
							showToast("筛选后数据为空！");
						}
					} catch (Exception e) {
						showToast("筛选后数据为空！");
					}
				} else {
					showToast("筛选后数据为空！");
				}
				break;
			}
		}
	}

	// 修改历史记录的查询结果
	class CheckCallBack extends AsyncHttpResponseHandler {
		boolean good;
		ToggleButton view;

		public CheckCallBack(boolean good, ToggleButton view) {
			this.good = good;
			this.view = view;
		}

		@Override
		public void onStart() {
			LogUtil.debugD(TAG, "onStart");
			showProgressDialog();
		}

		@Override
		public void onFinish() {
			LogUtil.debugD(TAG, "onFinish");
			removeProgressDialog();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			LogUtil.debugD(TAG, "onFailure ==>" + error.getMessage());
			// A transport failure restores the toggle to its state before the confirmed change.
			view.setChecked(!good);
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			LogUtil.debugD(TAG, "拍布CallBack onSuccess = " + content);
			if (content != null) {
				// Leading U+FEFF byte order marks are stripped one at a time, because JSON parsing
				// would fail on them.
				if (content != null && content.startsWith("\uFEFF")) {
					while (content.startsWith("\uFEFF")) {
						content = content.substring(1);
						System.out.println("搜索结果>>>>>>>>>>>>>>>>>>>>" + content);
					}
				}
				PostResultBean bean = JsonUtils.getData(content, PostResultBean.class);
				// retCode 0 means the change was accepted; any other code, or an unparsable body,
				// reverts the toggle and shows the server message, or an empty string when nothing
				// was parsed.
				if (bean != null && bean.getRetCode() == 0) {
					showToast("修改成功");
				} else {
					view.setChecked(good ? false : true);
					String message = (bean != null ? bean.getMessage() : "") + "";
					showToast(message);
				}
			}
		}

	}

	/**
	 * Handles a re-search started from a history image and replaces the shown results when goods
	 * come back.
	 */
	class SearchCallBack extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			LogUtil.debugD(TAG, "onStart");
			showProgressDialog();
		}

		@Override
		public void onFinish() {
			LogUtil.debugD(TAG, "onFinish");
			removeProgressDialog();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			LogUtil.debugD(TAG, "onFailure ==>" + error.getMessage());
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			LogUtil.debugD(TAG, "拍布CallBack onSuccess = " + content);
			if (content != null) {
				BuyerSearchBean dataBean = JsonUtils.getData(content, BuyerSearchBean.class);
				String message = dataBean != null ? dataBean.getMessage() + "" : "";
				if (dataBean != null && dataBean.getRetCode() == 0) {
					BuyerSearchBean.Data datas = dataBean.getDatas();
					if (datas != null && datas.getGoodsList() != null && datas.getGoodsList().size() > 0) {
						// 成功获取数据
						data = dataBean;
						list.clear();
						list.addAll(data.getDatas().getGoodsList());
						adpater_lv.notifyDataSetChanged();
						adpater_gr.notifyDataSetChanged();
					} else {// 数据为空 提示
						// The server message is shown unless StringUtils.isEmpty3 reports it
						// empty; then a fixed no-result toast is used.
						if (StringUtils.isEmpty3(message)) {
							showToast("搜索无结果");
						} else {
							showToast(message);
						}
					}
				} else {
					if (StringUtils.isEmpty3(message)) {
						showToast("搜索无结果");
					} else {
						showToast(message);
					}
				}
			}
		}
	}

	/**
	 * Loads one page of upload history into the horizontal strip and maintains the "-1" load-more
	 * placeholder.
	 */
	class LoadSearchHistoryCallBack extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			LogUtil.debugD(TAG, "onStart");
		}

		@Override
		public void onFinish() {
			LogUtil.debugD(TAG, "onFinish");
			// Clearing the flag here lets the next touch at the strip's end request another page.
			isLoadData = false;
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			LogUtil.debugD(TAG, "onFailure ==>" + error.getMessage());
			// Undoes the increment made before a load-more request, so a retry asks for the same
			// page; page 1 never goes below 1.
			if (currentPage > 1) {
				currentPage--;
			}
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			LogUtil.debugD(TAG, "CallBack onSuccess = " + content);
			if (content != null) {
				// This local bean shadows the activity's search data field.
				UploadSearchHistoryBean data = JsonUtils.getData(content, UploadSearchHistoryBean.class);
				if (data != null && data.getRetCode() == 0) {
					if (data.getDatas() != null && data.getDatas().getGoodsList() != null
							&& data.getDatas().getGoodsList().size() > 0) {
						// 成功获取数据
						PageInfo pageinfo = data.getPageinfo();
						int totalpage = pageinfo.getTotalpage();// 总页数
						int show = data.getShow();
						// 第一页 清空list
						if (currentPage == 1) {
							// Page 1 replaces the strip's contents completely.
							history_list.clear();
							history_newlist = data.getDatas().getGoodsList();
							history_list.addAll(history_newlist);
						} else {
							// Later pages are appended only when earlier items exist, after the
							// trailing placeholder is removed so it can be re-added at the end.
							if (history_list != null && history_list.size() > 0) {
								UploadSearchHistoryBean.HistoryGoodBean lastBean = history_list
										.get(history_list.size() - 1);
								if (lastBean.getGoods_id().equals("-1")) {
									history_list.remove(lastBean);// 清除加载更多的标志
								}
								history_newlist = data.getDatas().getGoodsList();
								history_list.addAll(history_newlist);
							}
						}
						// The server's show flag picks the 130 dp layout when it is 1 and the 96
						// dp layout otherwise.
						if (show == 1) {
							xiangsi_listview.setLayoutParams(params120);
						} else {
							xiangsi_listview.setLayoutParams(params96);
						}
						hListViewAdapter.notifyDataSetChanged();

						// For example, with totalpage 3 the placeholder follows pages 1 and 2 but
						// not page 3.
						if (totalpage > currentPage) {
							// 加载更多的标志
							UploadSearchHistoryBean.HistoryGoodBean lastBean = data.new HistoryGoodBean();
							lastBean.setGoods_id("-1");
							history_list.add(lastBean);
						}
						// Clears the page list from the response; its items were already copied
						// into history_list.
						history_newlist.clear();
					} else {
						// 数据为空 提示
						if (currentPage == 1) {
							// An empty first page hides the strip; an empty later page leaves it
							// shown and only shows a toast.
							xiangsi_listview.setVisibility(View.GONE);
						}
						showToast("没有更多数据");
					}
				} else {
					// ret code error 提示
					if (currentPage == 1) {
						// A failed first page hides the strip; for a later page the strip stays
						// and the server message is shown.
						xiangsi_listview.setVisibility(View.GONE);
					}
					showToast(data != null ? data.getMessage() + "" : "");
				}
			}
		}
	}
}
