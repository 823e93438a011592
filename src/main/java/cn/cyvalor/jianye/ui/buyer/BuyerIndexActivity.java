/*
 * Runs the buyer home screen: a pull-to-refresh scroll view with three nested, rotating images, a
 * horizontal strip of past photo searches, and buttons that open other screens. Tapping the front
 * image opens the photo chooser, and OnCropSuccess uploads the chosen photo with a location.
 * SearchCallBack then either opens the result screen or offers to publish a requirement with that
 * photo. The handler does the deferred work: it ends the refresh and fetches history pages, and
 * LoadSearchHistoryCallBack merges each page into history_list. The handler, the strip's touch
 * listener and that callback all read and change currentPage and isLoadData, so only one history
 * request is normally in flight.
 */
package cn.cyvalor.jianye.ui.buyer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import cn.cyvalor.jianye.lib.custom.CustomDialog;
import cn.cyvalor.jianye.lib.http.AbHttpUtils;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.SharedPreferencesUtil;
import cn.cyvalor.jianye.lib.view.custom.HorizontalListView;
import cn.cyvalor.jianye.lib.view.pullview.PullToRefreshBase;
import cn.cyvalor.jianye.lib.view.pullview.PullToRefreshScrollView;
import cn.cyvalor.jianye.model.BuyerSearchBean;
import cn.cyvalor.jianye.model.PageInfo;
import cn.cyvalor.jianye.model.UploadSearchHistoryBean;
import cn.cyvalor.jianye.model.UploadSearchHistoryBean.HistoryGoodBean;
import cn.cyvalor.jianye.ui.buyer.adapter.HistorySearchHorizontalListView60Adapter;
import cn.cyvalor.jianye.ui.buyer.adapter.HistorySearchHorizontalListViewAdapter;
import cn.cyvalor.jianye.ui.pub.NewPersonPointActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 买家首页
 */
public class BuyerIndexActivity extends BaseForCropActivity {
    /**
     * Message codes handled by the handler below. The refresh code 8886 is written as a literal
     * both in the refresh listener and in the handler.
     */
    private static final int load_search_history = 1013;
    private static final int load_more_search_history = 1014;
    private String TAG = "BuyerIndexActivity";
    private View view;
    private LinearLayout.LayoutParams params96;
    
    private ImageView seller_index_imag1 , seller_index_imag2 , seller_index_imag3;
    PullToRefreshScrollView mPullRefreshScrollView;
    private ScrollView mScrollView; 
    private LinearLayout bottom ;
    private AbHttpUtils httpUtil;
    /**
     * Stays empty unless initData finds a logged-in user. It is sent as the user id with both
     * photo uploads and history requests.
     */
    private String mid = "";
    /**
     * The latest photo path. The publish dialog's click listener reads it, so a dialog built once
     * still sends the newest file.
     */
    private String search_photo_path = "";
    private CustomDialog ifPublicRequireDialog;
    private View ifPublicRequireView;
    HorizontalListView xiangsi_listview;
    /**
     * The list the strip adapter was built with, so it is changed in place and never reassigned. A
     * trailing item whose goods_id is "-1" marks that more pages exist.
     */
    private List<HistoryGoodBean> history_list = null;//listview的数据列表
    /**
     * Holds the goods list of the page just received. Its items are copied into history_list, and
     * it is then cleared.
     */
    private List<HistoryGoodBean> history_newlist = null;//listview的数据列表
    private HistorySearchHorizontalListView60Adapter hListViewAdapter;
    /**
     * 1-based history page number. It is raised before a load-more request and lowered back when
     * that page fails or comes back empty.
     */
    private int currentPage = 1 ;
    /**
     * True while a history request is pending. The touch listener checks it before asking for the
     * next page, and onFinish of the history callback resets it.
     */
    private boolean isLoadData = false ;
    /**
     * Static, so one listener is shared by every instance of this screen; it is set from outside
     * through setOnMenuClickListener and null-checked before each use.
     */
    private static ImageButtonMenuClickListener menuClickListener;
    public static void setOnMenuClickListener(ImageButtonMenuClickListener menuClickListener) {
        BuyerIndexActivity.menuClickListener = menuClickListener;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_for_buyer);
        // initData runs first so that mid and httpUtil are set before initView queues the first
        // history request.
        initData();
        initView();
        initBaiduLocation();
        StartLocation();
        findViewById(R.id.toptitle_meunu_img).setOnClickListener(this);
    }
    private void initView() {
        // The content layout is inflated separately and added as the scroll view's single child;
        // bottom is looked up inside it.
        view =  inflater.inflate(R.layout.item_buyer_index_content, null);
        WindowManager wm = (WindowManager) getBaseContext().getSystemService(Context.WINDOW_SERVICE);
        mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        mScrollView = mPullRefreshScrollView.getRefreshableView();
        bottom = (LinearLayout) view.findViewById(R.id.seller_index_bottom);
        mScrollView.addView(view);
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull does not reload anything; it only posts 8886, which reveals the bottom
                // section and turns pulling off.
                handler.sendEmptyMessage(8886);
            }
        });
        //3张图片
        seller_index_imag1 = (ImageView) view.findViewById(R.id.seller_index_imag1);
        seller_index_imag2 = (ImageView) view.findViewById(R.id.seller_index_imag2);
        seller_index_imag2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        seller_index_imag3 = (ImageView) view.findViewById(R.id.seller_index_imag3);
        // The three images are squares of screen width minus 70, 90 and 110 dp, centred so they
        // nest. On a 1080 px screen at 3 px per dp the sizes are 870, 810 and 750 px, and the
        // front one is 753 px tall.
        int width1 = wm.getDefaultDisplay().getWidth() - AbViewUtil.dip2px(context, 70);
        int width2 = wm.getDefaultDisplay().getWidth() - AbViewUtil.dip2px(context, 90);
        int width3 = wm.getDefaultDisplay().getWidth() - AbViewUtil.dip2px(context, 110);
        int height3 = width3 + AbViewUtil.dip2px(context, 1);
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(width1, width1, Gravity.CENTER);
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(width2, width2, Gravity.CENTER);
        FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(width3, height3, Gravity.CENTER);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.index_rotate_anim);
        Animation anim2 = AnimationUtils.loadAnimation(this, R.anim.index_rotate2_anim);
        seller_index_imag1.setLayoutParams(params1);
        seller_index_imag1.setImageResource(R.drawable.seller_index_photo4);
        seller_index_imag1.startAnimation(anim);
        seller_index_imag2.setLayoutParams(params2);
        seller_index_imag2.setImageResource(R.drawable.seller_index_photo3);
        seller_index_imag2.startAnimation(anim2);
        seller_index_imag3.setLayoutParams(params3);
        seller_index_imag3.setImageResource(R.drawable.sel_indexphoto_buyer);
        seller_index_imag3.setOnClickListener(this);
        //xiangsi_listview
        xiangsi_listview = (HorizontalListView) view.findViewById(R.id.xiangsi_listview);
        history_list = new ArrayList<HistoryGoodBean>();
        history_newlist = new ArrayList<HistoryGoodBean>();
        hListViewAdapter = new HistorySearchHorizontalListView60Adapter(context, getImageLoader(), options,history_list,inflater);
        xiangsi_listview = (HorizontalListView) findViewById(R.id.xiangsi_listview);
        xiangsi_listview.setAdapter(hListViewAdapter);
        // Queues the first page; the handler resets currentPage to 1 before sending the request.
        handler.sendEmptyMessage(load_search_history);
        // Full-width, 66 dp high; applied to the strip once a non-empty history page arrives.
        params96 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,AbViewUtil.dip2px(this, 66));
        hListViewAdapter.setOnItemViewClickLister(new HistorySearchHorizontalListViewAdapter.onCheckedChangeClickListener() {
            @Override
            public void imageClick(HistoryGoodBean bean) {
                System.out.println("setOnItemViewClickLister");
                String goods_id = bean.getGoods_id()+"";
                // A "-1" item is the more-pages marker, so tapping it sends no search; a real item
                // repeats the search by its goods id.
                if(!goods_id.equals("-1")){
                    SearchApi.resultList(httpUtil, goods_id, user.getMid(), new HistorySearchCallBack());
                }
            }
            
            @Override
            public void CheckChange(HistoryGoodBean bean,ToggleButton view) {
            }
        });
      //滑动到最后一个分页加载数据
        xiangsi_listview.setOnTouchListener(new View.OnTouchListener() {  
            @Override  
            public boolean onTouch(View v, MotionEvent event) {  
                // Loads the next page once the strip's right view index reaches the list size. For
                // example, with 10 items, an index of 10 sends load_more_search_history, unless a
                // request is still pending. Returning false lets the strip keep handling the
                // touch.
                int right_index = xiangsi_listview.getmRightViewIndex();
                if(right_index >= history_list.size()){
                    if(!isLoadData){
                        isLoadData = true ;
                        handler.sendEmptyMessage(load_more_search_history);
                    }
                }
                return false;  
            }  
        });
      
        view.findViewById(R.id.seller_index_pubblish).setOnClickListener(this);
        view.findViewById(R.id.seller_index_check).setOnClickListener(this);
        view.findViewById(R.id.seller_index_collect).setOnClickListener(this);
        view.findViewById(R.id.seller_index_guide).setOnClickListener(this);
        view.findViewById(R.id.seller_index_renzhen).setOnClickListener(this);
    }
    private void initData() {
        if(user!=null)mid = user.getMid();
        httpUtil = app.getHttpUtil();
    }
    @Override
    public void onClick(View v) {
        // Cases that act in place leave intent null, so only the navigation cases reach
        // startActivity at the end.
        Intent intent = null ;
        super.onClick(v);
        switch (v.getId()) {
        case R.id.toptitle_meunu_img:
            if(menuClickListener!=null){
                menuClickListener.menuClick(v);
            }
            break;
        case R.id.seller_index_imag3:
        	//点击拍摄事件，不需要裁剪直接上传
            showChoiceDialog(CropType.need_crop_no_cropimage);
            break;
        case R.id.seller_index_pubblish://发布需求
        	intent = new Intent(this, BuyerPublishRequire.class);
            break;
        case R.id.seller_index_check://查看需求 
        	if(menuClickListener!=null){
                menuClickListener.click(ImageButtonMenuClickListener.ClickType.myXuqiu);
            }
            break;
        case R.id.seller_index_collect://我的收藏
        	intent = new Intent(this, BuyerMyCollection.class);
            break;
        case R.id.seller_index_guide://新手指导 
        	intent = new Intent(this, NewPersonPointActivity.class);
            break;
        case R.id.seller_index_renzhen://用户认证   
        	intent = new Intent(this, BuyerRenzhengActivity.class);
            break;
        default:
            break;
        }
        if(intent != null){
            startActivity(intent);
        }
    }
    /**
     * 裁剪完图片后，回调OK
     */
    @Override
    public void OnCropSuccess(String photo_path) {
        LogUtil.debugD("photo_path="+photo_path);
        search_photo_path = photo_path ;
        // The string "0" for longitude means the app has no current location. In that case the
        // last saved coordinates from preferences are used, falling back to fixed defaults.
        if(!app.mLongitude.equals("0")){
            SearchApi.upload(httpUtil, mid, photo_path, app.mLatitude, app.mLongitude, "1", new SearchCallBack(photo_path));
            
        }else{
            String mLatitude = SharedPreferencesUtil.getStr(this, "shareLatitude", "23.089985");
            String mLongitude = SharedPreferencesUtil.getStr(this, "shareLongitude", "113.3066");
            SearchApi.upload(httpUtil, mid, photo_path, mLatitude,mLongitude, "1", new SearchCallBack(photo_path));
        }
    }
    @Override
    public void OnCropFail(String error_tx) {
        LogUtil.debugE(error_tx);
    }
    /**
	 * 是否上传需求信息
	 *
	 */
    private void showChoicePublicRequire(final String up_load_file) {
    	// Stored here rather than captured by the listener, because the listener is created only
    	// on the first call.
    	search_photo_path = up_load_file;
    	// The view and the dialog are created on the first call and reused after that, so the
    	// listeners are attached once.
    	if (ifPublicRequireView == null) {
    		ifPublicRequireView = inflater.inflate(R.layout.dialog_to_public_require, null);
		}
		if (ifPublicRequireDialog == null) {
			ifPublicRequireDialog = new CustomDialog(this,R.style.customDialog, ifPublicRequireView);
			ifPublicRequireDialog.setCancelable(true);
			ifPublicRequireView.findViewById(R.id.tobefriend_shenqing_tv).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ifPublicRequireDialog.dismiss();
					Intent i = new Intent(BuyerIndexActivity.this, BuyerPublishRequire.class);
					i.putExtra("up_load_file", search_photo_path+"");
					startActivity(i);
				}
			});
			ifPublicRequireView.findViewById(R.id.tobefriend_quxiao_tv).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ifPublicRequireDialog.dismiss();
				}
			});
		}
		ifPublicRequireDialog.show();
    }
    /**
     * Handles the photo upload response. It keeps the uploaded path so that an empty result can
     * offer to publish a requirement with that photo.
     */
    class SearchCallBack extends AsyncHttpResponseHandler{
    	private String up_load_file = "";
		public SearchCallBack(String photo_path) {
			up_load_file = photo_path;
		}
        @Override
        public void onSuccess(int statusCode, String content) {
            LogUtil.debugD(TAG, "拍布CallBack onSuccess = " + content);
            if(content != null){
            	//过滤content的开头不正常字符(服务端返回的结果应该为{*****}这样的json格式）
            	 if(content!=null&&content.startsWith("\uFEFF")){
             	    while(content.startsWith("\uFEFF")){
             	    	content = content.substring(1);
             	    	System.out.println("搜索结果>>>>>>>>>>>>>>>>>>>>"+content);
             	    }
             	}  
                BuyerSearchBean mBraSearchResultListBean = JsonUtils.getData(content,BuyerSearchBean.class);	
                // Only retCode 0 with a non-empty goods list opens the results screen, passing the
                // whole bean as a Serializable. Every other outcome asks whether to publish a
                // requirement.
                if (mBraSearchResultListBean.getRetCode() == 0) {
                    BuyerSearchBean.Data datas = mBraSearchResultListBean.getDatas();
                    if( datas != null && datas.getGoodsList() != null && datas.getGoodsList().size() > 0){
                        Bundle b = new Bundle();
                        b.putSerializable("result", mBraSearchResultListBean);
                        Intent intent = new Intent(BuyerIndexActivity.this,BuyerPhotoSearchResultActivity.class);
                    	intent.putExtras(b);
                        startActivity(intent);
                    }else{
                    	// 询问是否发布需求
                    	showChoicePublicRequire(up_load_file);
                    }
                }else{
                	// 询问是否发布需求
                	showChoicePublicRequire(up_load_file);
                }
            }
        }
        @Override
        public void onStart() {
        	
            LogUtil.debugD(TAG, "onStart");
            // The progress dialog shown here is removed in onFinish, which runs after either
            // success or failure.
            showProgressDialog();
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            LogUtil.debugD(TAG, "onFailure ==>"+error.getMessage());
            showToast("系统繁忙，请稍后再试！");
            System.out.println("查询失败");
        }

        @Override
        public void onFinish() {
            LogUtil.debugD(TAG, "onFinish");
            removeProgressDialog();
        }
    }
    /**
     * Handles a search repeated from a history item. It follows the same result check as
     * SearchCallBack but strips no byte order mark, and it shows a toast instead of the publish
     * dialog.
     */
    class HistorySearchCallBack extends AsyncHttpResponseHandler{
        @Override
        public void onSuccess(int statusCode, String content) {
            LogUtil.debugD(TAG, "拍布CallBack onSuccess = " + content);
            if(content != null){
                BuyerSearchBean mBraSearchResultListBean = JsonUtils.getData(content,BuyerSearchBean.class);  
                if (mBraSearchResultListBean.getRetCode() == 0) {
                    BuyerSearchBean.Data datas = mBraSearchResultListBean.getDatas();
                    if( datas != null && datas.getGoodsList() != null && datas.getGoodsList().size() > 0){
                        Bundle b = new Bundle();
                        b.putSerializable("result", mBraSearchResultListBean);
                        Intent intent = new Intent(BuyerIndexActivity.this,BuyerPhotoSearchResultActivity.class);
                        intent.putExtras(b);
                        startActivity(intent);
                    }else{
                    	showToast("没有搜索数据！");
                    }
                }else{
                	showToast("没有搜索数据！");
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
            LogUtil.debugD(TAG, "onFailure ==>"+error.getMessage());
            showToast("系统繁忙，请稍后再试！");
        }
        @Override
        public void onFinish() {
            LogUtil.debugD(TAG, "onFinish");
            removeProgressDialog();
        }
    }
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Every message dismisses the progress dialog, including the history loads, which show
            // none of their own.
            removeProgressDialog();
            switch (msg.what) {
            case 8886:
            	bottom.setVisibility(View.VISIBLE);
    			bottom.requestFocus();
    			// Turning pulling off after the first refresh means the bottom section is revealed
    			// only once.
    			mPullRefreshScrollView.setPullToRefreshEnabled(false);
    			mPullRefreshScrollView.onRefreshComplete();
                break;
            case load_search_history:
                currentPage = 1 ;
                // Marking a load in progress keeps the touch listener from asking for page 2
                // before page 1 has arrived.
                isLoadData = true ;
                SearchApi.uploadHistory(httpUtil, mid,currentPage+"", "1", new LoadSearchHistoryCallBack());
                break;
            case load_more_search_history:
                // The page number is raised before the request; the callback lowers it again if
                // the page fails or is empty.
                currentPage ++ ;
                SearchApi.uploadHistory(httpUtil, mid,currentPage+"", "1", new LoadSearchHistoryCallBack());
                break;
            default:
                break;
            }
        };
    };
    /**
     * Merges a history page into history_list and keeps currentPage and isLoadData consistent with
     * what was actually loaded.
     */
    class LoadSearchHistoryCallBack extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, String content) {
            LogUtil.debugD(TAG, "CallBack onSuccess = " + content);
            if (content != null) {
                UploadSearchHistoryBean m_data = JsonUtils.getData(content,UploadSearchHistoryBean.class);
                if(m_data!=null){
                    if(m_data.getRetCode() == 0){
                        if(m_data.getDatas()!=null && m_data.getDatas().getGoodsList() != null && m_data.getDatas().getGoodsList().size()>0){
                            PageInfo pageinfo = m_data.getPageinfo();
                            int totalpage = pageinfo.getTotalpage();
                            // Page 1 replaces the contents, while later pages first drop the
                            // trailing marker and then append. Example with 3 pages of 5: page 1
                            // gives 5 items plus a marker, page 2 gives 10 plus a marker, and page
                            // 3 gives 15 with no marker, since totalpage is not greater than 3.
                            if(currentPage == 1){
                                history_list.clear();
                                history_newlist = m_data.getDatas().getGoodsList();
                                history_list.addAll(history_newlist);
                            }else{
                                HistoryGoodBean lastBean = history_list.get(history_list.size()-1);
                                if(lastBean.getGoods_id().equals("-1")){
                                    history_list.remove(lastBean);
                                }
                                history_newlist = m_data.getDatas().getGoodsList();
                                history_list.addAll(history_newlist);
                            }
                            // The strip gets its 66 dp height only after a page with items has
                            // arrived.
                            xiangsi_listview.setLayoutParams(params96);
                            hListViewAdapter.notifyDataSetChanged();
                            //如果还有更多数据，显示查看更多图片
                            if(totalpage > currentPage){
                                // A "-1" marker is appended while more pages remain; the next page
                                // removes it before adding its items.
                                HistoryGoodBean lastBean = m_data.new HistoryGoodBean();
                                lastBean.setGoods_id("-1");
                                history_list.add(lastBean);
                            }
                            // history_list already holds its own references to these items, so
                            // clearing the page list does not empty the strip.
                            history_newlist.clear();
                        }else{
                            // An empty first page hides the strip. An empty later page keeps the
                            // items already shown, steps the page back and shows a toast.
                            if(currentPage == 1)xiangsi_listview.setVisibility(View.GONE);
                            else currentPage-- ;
                            showToast("没有更多数据");
                        }
                    }else{
                        // A non-zero retCode is handled like an empty page, but the toast shows
                        // the server's message.
                        if(currentPage == 1)xiangsi_listview.setVisibility(View.GONE);
                        else currentPage-- ;
                        showToast(m_data.getMessage() + "");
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
            LogUtil.debugD(TAG, "onFailure ==>"+error.getMessage());
            // Only later pages are rolled back, so after a failure the next touch asks for the
            // same page again.
            if(currentPage > 1)currentPage-- ;
        }
        @Override
        public void onFinish() {
            LogUtil.debugD(TAG, "onFinish");
            // Runs after success or failure, so the touch listener can request another page.
            isLoadData = false ;
        }
    }
}
