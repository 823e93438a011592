/*
 * Seller home screen: a content layout is inflated into a pull-to-refresh scroll view, two of
 * three stacked images are animated, taps are routed to other seller screens, and photo search
 * runs through the crop flow inherited from BaseForCropActivity. A successful crop uploads the
 * photo with coordinates, and SearchCallBack opens SellerTextSearchActivity when goods are found.
 * A horizontal history strip is paged through the handler: load_search_history asks for page 1,
 * load_more_search_history asks for the next page, and LoadSearchHistoryCallBack merges each reply
 * into history_list, which the adapter displays. The handler, the strip's touch listener and the
 * callback all share currentPage and isLoadData, so scrolling does not queue a second page request
 * while one is pending.
 */
package cn.cyvalor.jianye.ui.seller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.ToggleButton;

import cn.cyvalor.jianye.api.SearchApi;
import cn.cyvalor.jianye.jyinterface.ImageButtonMenuClickListener;
import cn.cyvalor.jianye.lib.base.BaseForCropActivity;
import cn.cyvalor.jianye.lib.http.AbHttpUtils;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.SharedPreferencesUtil;
import cn.cyvalor.jianye.lib.view.custom.HorizontalListView;
import cn.cyvalor.jianye.lib.view.pullview.PullToRefreshBase;
import cn.cyvalor.jianye.lib.view.pullview.PullToRefreshScrollView;
import cn.cyvalor.jianye.model.GoodBean;
import cn.cyvalor.jianye.model.GoodData;
import cn.cyvalor.jianye.model.PageInfo;
import cn.cyvalor.jianye.model.SellerMyPublicBean;
import cn.cyvalor.jianye.model.UploadSearchHistoryBean;
import cn.cyvalor.jianye.model.UploadSearchHistoryBean.HistoryGoodBean;
import cn.cyvalor.jianye.ui.buyer.adapter.HistorySearchHorizontalListView60Adapter;
import cn.cyvalor.jianye.ui.buyer.adapter.HistorySearchHorizontalListViewAdapter;
import cn.cyvalor.jianye.ui.pub.NewPersonPointActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;
import java.util.List;

public class SellerIndexActivity extends BaseForCropActivity {
	private String TAG = "SellerIndexActivity";
	private AbHttpUtils httpUtil;
	private View view;
	private LinearLayout bottom;
	PullToRefreshScrollView mPullRefreshScrollView;
	private ScrollView mScrollView;
	private ImageView seller_index_imag1, seller_index_imag2, seller_index_imag3;
	private String mid;
	/**
	 * Static, so one listener is shared by every instance of this screen; onClick forwards
	 * menu-image taps to it and ignores them while it is null.
	 */
	private static ImageButtonMenuClickListener menuClickListener;

	/**
	 * history_list is the list the adapter shows and must be changed in place; history_newlist
	 * only holds the latest page until it is merged.
	 */
	private List<HistoryGoodBean> history_list, history_newlist;
	HorizontalListView xiangsi_listview;
	private HistorySearchHorizontalListView60Adapter hListViewAdapter;
	private LinearLayout.LayoutParams params96;
	/**
	 * One-based number of the last requested history page; it is raised before a load-more request
	 * and lowered again in onFailure.
	 */
	private int currentPage = 1;
	private static final int load_search_history = 1013;
	private static final int load_more_search_history = 1014;
	/**
	 * True while a history request is pending; the touch listener checks it, and onFinish clears
	 * it whatever the outcome.
	 */
	private boolean isLoadData = false;
	
	// 初始历史搜索加载第一页的数据；加载更多加载第二页以后的数据
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// Every message first dismisses any progress dialog, whatever its code.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			removeProgressDialog();
			switch (msg.what) {
			// Sent by the pull-to-refresh listener: it reveals the bottom panel, blocks further
			// pulls and ends the refresh indicator; onResume undoes the first two.
			case 8886:
				bottom.setVisibility(View.VISIBLE);
				bottom.requestFocus();
				mPullRefreshScrollView.setPullToRefreshEnabled(false);
				mPullRefreshScrollView.onRefreshComplete();
				break;
			case load_search_history:
                // Resetting to page 1 makes the callback replace the list instead of appending;
                // isLoadData is set here because this path does not pass through the touch
                // listener.
                currentPage = 1;
                isLoadData = true;
                SearchApi.uploadHistory(httpUtil, mid, currentPage + "", "1", new LoadSearchHistoryCallBack());
                break;
			case load_more_search_history:
                // The page is advanced before the request, so onFailure must roll it back for the
                // next scroll to retry the same page.
                currentPage = currentPage +1;
                SearchApi.uploadHistory(httpUtil, mid, currentPage + "", "1", new LoadSearchHistoryCallBack());
				break;
			default:
				break;
			}
		};
	};

	public static void setOnMenuClickListener(
			ImageButtonMenuClickListener listener) {
		menuClickListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initData runs first so that mid and httpUtil are set before initView queues the first
		// history request.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seller_index);
		initData();
		initView();
		initBaiduLocation();
		StartLocation();
		// The menu image belongs to the activity layout, not the inflated content view, so it is
		// looked up on the activity.
		findViewById(R.id.toptitle_meunu_img).setOnClickListener(this);
	}

	private void initData() {
		// Without a logged-in user mid stays null and is passed to the API calls as is.
		if (user != null) {
			mid = user.getMid();
		}
		httpUtil = app.getHttpUtil();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Navigation cases only choose an intent, which is started once after the switch; the
		// photo and menu cases leave it null.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.seller_index_pubblish:
			intent = new Intent(this, SellerPublishGoods.class);
			break;
		case R.id.seller_index_check:
			intent = new Intent(this, SellerLookNeed.class);
			break;
		case R.id.seller_index_collect:
			intent = new Intent(this, SellerMyCollection.class);
			break;
		case R.id.seller_index_guide:
			intent = new Intent(this, NewPersonPointActivity.class);
			break;
		case R.id.seller_index_renzhen:
			intent = new Intent(this, SellerRenzhengActivity.class);
			break;
		// All three views open the same photo choice dialog; the picked image comes back through
		// OnCropSuccess or OnCropFail.
		case R.id.s_slm_index_ly:
		case R.id.seller_index_imag3:
		case R.id.img_index_camera:
			showChoiceDialog(CropType.need_crop_no_cropimage);
			break;
		case R.id.toptitle_meunu_img:
			if (menuClickListener != null) {
				menuClickListener.menuClick(v);
			}
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}

	}

	@Override
	public void OnCropSuccess(String photo_path) {// 上传拍摄的照片
		LogUtil.debugD("photo_path=" + photo_path);
		// A longitude of "0" is treated as no current fix; the upload then uses coordinates saved
		// under shareLatitude and shareLongitude, or the literal defaults when none were saved.
		if (!app.mLongitude.equals("0")) {
			SearchApi.upload(httpUtil, mid, photo_path, app.mLatitude,
					app.mLongitude, "2", new SearchCallBack());
		} else {
			String mLatitude = SharedPreferencesUtil.getStr(this,
					"shareLatitude", "23.089985");
			String mLongitude = SharedPreferencesUtil.getStr(this,
					"shareLongitude", "113.3066");
			SearchApi.upload(httpUtil, mid, photo_path, mLatitude, mLongitude,"2",
					new SearchCallBack());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// This finds the same panel as the bottom field, so each return to the screen starts
		// collapsed with pulling allowed again.
		LinearLayout bottom = (LinearLayout) view
				.findViewById(R.id.seller_index_bottom);
		bottom.setVisibility(View.GONE);
		mPullRefreshScrollView.setPullToRefreshEnabled(true);
	}

	@Override
	public void OnCropFail(String error_tx) {
		LogUtil.debugE(error_tx);
	}

	private void initView() {

		// Inflated without a parent and added to the scroll view below; every index widget except
		// the menu image is looked up in it.
		view = inflater.inflate(R.layout.item_seller_index_content, null);

		WindowManager wm = (WindowManager) getBaseContext().getSystemService(
				Context.WINDOW_SERVICE);

		mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		mScrollView = mPullRefreshScrollView.getRefreshableView();
		bottom = (LinearLayout) view.findViewById(R.id.seller_index_bottom);
		mScrollView.addView(view);
		// 设置加载监听器
		mPullRefreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					@Override
					public void onRefresh() {
						handler.sendEmptyMessage(8886);
					}
				});

		// ---------------------------------------------首页动画------------------
		seller_index_imag1 = (ImageView) view
				.findViewById(R.id.seller_index_imag1);
		seller_index_imag2 = (ImageView) view
				.findViewById(R.id.seller_index_imag2);
		seller_index_imag2.setScaleType(ImageView.ScaleType.CENTER_CROP);
		seller_index_imag3 = (ImageView) view
				.findViewById(R.id.seller_index_imag3);

		// Three centred squares shrink by 20 dip each so they stack concentrically; e.g. on a 1080
		// px display where dip2px gives 210, 270, 330 and 3, the sizes are 870, 810 and 750 wide,
		// the last 753 tall.
		int width1 = wm.getDefaultDisplay().getWidth()
				- AbViewUtil.dip2px(context, 70);
		int width2 = wm.getDefaultDisplay().getWidth()
				- AbViewUtil.dip2px(context, 90);
		int width3 = wm.getDefaultDisplay().getWidth()
				- AbViewUtil.dip2px(context, 110);
		int height = width3 + AbViewUtil.dip2px(context, 1);
		FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(width1, width1,
				Gravity.CENTER);
		FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(width2, width2,
				Gravity.CENTER);
		FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(width3, height,
				Gravity.CENTER);

		// Only the two back images rotate; the front one stays still and is clickable to start a
		// photo search.
		Animation animation = null;
		Animation animation2 = null;
		animation = AnimationUtils.loadAnimation(this, R.anim.index_rotate_anim);
		animation2 = AnimationUtils.loadAnimation(this,
				R.anim.index_rotate2_anim);

		seller_index_imag1.setLayoutParams(params1);
		seller_index_imag1.setImageResource(R.drawable.seller_index_photo4);
		seller_index_imag1.startAnimation(animation);

		seller_index_imag2.setLayoutParams(params2);
		seller_index_imag2.setImageResource(R.drawable.seller_index_photo3);
		seller_index_imag2.startAnimation(animation2);

		seller_index_imag3.setLayoutParams(params3);
		seller_index_imag3.setImageResource(R.drawable.sel_indexphoto_sle);
		seller_index_imag3.setOnClickListener(this);

		//--------------------------------------------------------------
		xiangsi_listview = (HorizontalListView) view.findViewById(R.id.xiangsi_listview);
		/*
		 * 自己实现加载更多
		 */
		history_list = new ArrayList<HistoryGoodBean>();
		// The adapter keeps a reference to history_list, so later code clears and refills it
		// rather than assigning a new list.
		history_newlist = new ArrayList<HistoryGoodBean>();
		hListViewAdapter = new HistorySearchHorizontalListView60Adapter(context,getImageLoader(), 
				options,history_list, inflater);

		xiangsi_listview = (HorizontalListView) findViewById(R.id.xiangsi_listview);
		xiangsi_listview.setAdapter(hListViewAdapter);
		// The first page is requested through the handler, so it runs after onCreate has finished.
		handler.sendEmptyMessage(load_search_history);
		// A fixed 66 dip height, applied to the strip only once a page with items has arrived.
		params96 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,AbViewUtil.dip2px(this, 66));
		hListViewAdapter.setOnItemViewClickLister(new HistorySearchHorizontalListViewAdapter.onCheckedChangeClickListener(){
			@Override
			public void CheckChange(HistoryGoodBean item,ToggleButton view) {
				
			}

			@Override
			public void imageClick(HistoryGoodBean item) {
				System.out.println("setOnItemViewClickLister");
				String goodId = item.getGoods_id()+"";
				if(!goodId.equals("-1")){
					SearchApi.resultList(httpUtil, goodId,  user.getMid(),
							new SearchCallBack());
				}
			}
		
		});
		xiangsi_listview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A right-hand index at or past the list size means the last item is showing; more
				// is loaded only when that item is the "-1" placeholder. Returning false lets the
				// strip still scroll.
				int id = xiangsi_listview.getmRightViewIndex();
				// 滑到最后一个视图时加载更多
				if(id >= history_list.size()){
					if(!isLoadData && !history_list.isEmpty()
							&& history_list.get(history_list.size()-1).getGoods_id().equals("-1")){
						isLoadData = true;
						handler.sendEmptyMessage(load_more_search_history);
					}
				}
				return false;
			}
		});
		
		//-------------------------------------------
		view.findViewById(R.id.seller_index_pubblish).setOnClickListener(this);
		view.findViewById(R.id.seller_index_check).setOnClickListener(this);
		view.findViewById(R.id.seller_index_collect).setOnClickListener(this);
		view.findViewById(R.id.seller_index_guide).setOnClickListener(this);
		view.findViewById(R.id.seller_index_renzhen).setOnClickListener(this);
	}

	/**
	 * Page 1 replaces the list; a later page first drops the trailing placeholder and then
	 * appends. With totalpage 3, pages 1 and 2 each end with a "-1" item, and after page 3 none is
	 * added, so scrolling stops requesting.
	 */
	class LoadSearchHistoryCallBack extends AsyncHttpResponseHandler {
		@Override
		public void onSuccess(int statusCode, String content) {
			LogUtil.debugD(TAG, "CallBack onSuccess = " + content);
			if (content != null) {
				UploadSearchHistoryBean data = JsonUtils
						.getData(content, UploadSearchHistoryBean.class);
				if (data != null && data.getRetCode() == 0) {
					if(data.getDatas()!=null && data.getDatas().getGoodsList() != null && data.getDatas().getGoodsList().size()>0){

						PageInfo pageinfo = data.getPageinfo();

						int totalpage = pageinfo.getTotalpage();

						if(currentPage == 1){
							history_list.clear();
							history_newlist = data.getDatas().getGoodsList();
							history_list.addAll(history_newlist);
						}else{
							// For later pages the list is not empty, because a load-more request
							// is sent only when a placeholder is present.
							HistoryGoodBean  lastBean = history_list.get(history_list.size()-1);

							if(lastBean.getGoods_id().equals("-1")){
								history_list.remove(lastBean);
							}

							history_newlist = data.getDatas().getGoodsList();
							history_list.addAll(history_newlist);
						}
						xiangsi_listview.setLayoutParams(params96);
						hListViewAdapter.notifyDataSetChanged();
						
						//最后面更一个加载更多的标志View
						if(totalpage > currentPage){
							HistoryGoodBean view = data.new HistoryGoodBean();
							view.setGoods_id("-1");
							history_list.add(view);
						}
						// addAll has already copied the references into history_list, so clearing
						// the page list leaves the shown items intact.
						history_newlist.clear();
					}else{
						// An empty first page hides the strip; an empty later page only shows a
						// toast.
						if (currentPage == 1) {
							xiangsi_listview.setVisibility(View.GONE);
						}
						showToast("没有更多数据");
					}
				}else{
					if (currentPage == 1) {
						xiangsi_listview.setVisibility(View.GONE);
					}
					if (data != null) {
						showToast(data.getMessage() + "");
					}
				}
			}
		}

		@Override
		public void onStart() {
			LogUtil.debugD(TAG, "onStart");
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			LogUtil.debugD(TAG, "onFailure ==>" + error.getMessage());
			// Page 1 is never rolled back, so a failed first load stays on page 1.
			if (currentPage > 1) {
				currentPage = currentPage - 1;
			}
		}

		@Override
		public void onFinish() {
			LogUtil.debugD(TAG, "onFinish");
			isLoadData = false;
		}

	}

	/**
	 * Used both for the photo upload and for taps on history items. A progress dialog is shown
	 * from onStart to onFinish; only retCode 0 with a non-empty goods list opens the results
	 * screen, and every other parsed reply shows the same not-found toast.
	 */
	class SearchCallBack extends AsyncHttpResponseHandler {
		@Override
		public void onSuccess(int statusCode, String content) {
			LogUtil.debugD(TAG, "拍布CallBack onSuccess = " + content);
			if (content != null) {
				SellerMyPublicBean data = JsonUtils.getData(content,
						SellerMyPublicBean.class);
				if (data != null) {
					if (data.getRetCode() == 0) {
						GoodData datas = data.getDatas();
						if (datas != null) {
							ArrayList<GoodBean> goodsList = datas.getGoodsList();
							if (goodsList != null && goodsList.size() > 0) {
								Intent intent = new Intent(SellerIndexActivity.this,
										SellerTextSearchActivity.class);
								Bundle b = new Bundle();
								// The whole parsed response is passed as "result", and
								// if_photo_search is set to true even when the search came from a
								// history item tap.
								b.putSerializable("result", data);
								intent.putExtra("if_photo_search", true);//是以图搜索，
								intent.putExtras(b);
								startActivity(intent);
							} else {
								showToast("亲，没有找到...");
							}
						} else {
							showToast("亲，没有找到...");
						}
					} else {
						showToast("亲，没有找到...");
					}
				} else {
					showToast("亲，没有找到...");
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
			showToast("系统繁忙，请稍后再试！");
			System.out.println("查询失败");
		}

		@Override
		public void onFinish() {
			LogUtil.debugD(TAG, "onFinish");
			removeProgressDialog();
		}

	}
}
