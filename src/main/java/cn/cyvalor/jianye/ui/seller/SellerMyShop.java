/*
 * Shows the logged-in user's own shop: the avatar, a background image and a grid of goods. The
 * first page of the sell list loads on creation. A text search through SearchApi replaces the grid
 * with its page 1 results. Pull-down reloads the sell list from page 1, and pull-up fetches the
 * next page of either the search or the sell list, depending on keyWord. Every request reports to
 * a TextSellerSearchCallBack, which writes into the shared list, page and data fields. The
 * ifTextSearching flag keeps a new text search from starting while a request that set it is still
 * running; onFinish clears it.
 */
package cn.cyvalor.jianye.ui.seller;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyvalor.jianye.api.MyPublishListApi;
import cn.cyvalor.jianye.api.SearchApi;
import cn.cyvalor.jianye.config.ShareConfig;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AbHttpUtils;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.imageloader.core.DisplayImageOptions;
import cn.cyvalor.jianye.lib.imageloader.core.assist.ImageScaleType;
import cn.cyvalor.jianye.lib.model.AbDisplayMetrics;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.SharedPreferencesUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.pullview.AbPullToRefreshView;
import cn.cyvalor.jianye.lib.view.roundView.AbRoundImageView;
import cn.cyvalor.jianye.model.GoodBean;
import cn.cyvalor.jianye.model.SellerMyPublicBean;
import cn.cyvalor.jianye.ui.pub.adapter.SellerMyShopGridViewAdapter;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

/**卖家店铺*/
public class SellerMyShop extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener{
	private static final String TAG = "SellerMyShop";
	private GridView myGridView;
	
	/**
	 * Holds the same list instance as the field below, so every change is made in place and
	 * followed by notifyDataSetChanged.
	 */
	private SellerMyShopGridViewAdapter adpater_gr=null;
	/**
	 * list backs the grid; newlist only holds the latest non-first page before it is appended.
	 */
	private ArrayList<GoodBean> list , newlist;
	/**
	 * One-based page number sent as a string; footer loads advance it before the request.
	 */
	private int page=1;
	private AbPullToRefreshView mAbPullToRefreshView = null;
	/**
	 * Last parsed response; the share button reads its seller fields.
	 */
	private SellerMyPublicBean data;
	private String mid;
	/**
	 * An empty keyWord makes footer loads page through the sell list instead of the search.
	 */
	private String keyWord="";
	private AbDisplayMetrics display;
	
	private DisplayImageOptions options2;
	
	private EditText tv_search_data;
	private AbRoundImageView faceAbIv;
	private ImageView img_shop_background;
	private AbHttpUtils httpUtil;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seller_myshop);
		// Must run before initView, which ends in initData and needs options2 for the background
		// image.
		initData2();
		initView();
		
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

	}
	
	private void initData2() {
		this.display = app.getDisplayMetrics();
		this.httpUtil = app.getHttpUtil();
		this.mid=""+user.getMid();
		
		// Used only for the shop background; eg_cloths shows while loading, for an empty URI and
		// on failure, and RGB_565 stores two bytes per pixel instead of four.
		options2 = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.eg_cloths)
		.showImageForEmptyUri(R.drawable.eg_cloths).showImageOnFail(R.drawable.eg_cloths)
		.cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	private void initView() {
		this.mAbPullToRefreshView = (AbPullToRefreshView) this.findViewById(R.id.myrefresh_search_lv);
		this.mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		this.mAbPullToRefreshView.setOnFooterLoadListener(this);
		// 设置进度条的样式
		this.mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		this.mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		 
		faceAbIv = (AbRoundImageView)this.findViewById(R.id.shop_sellertouxing_abroundiv); 
		img_shop_background = (ImageView)this.findViewById(R.id.img_shop_background); 
		
		this.findViewById(R.id.img_search_title_back).setOnClickListener(this);
		this.findViewById(R.id.toptitle_right_btn).setOnClickListener(this);
		// Stays unclickable until a response with retCode 0 has filled data, because onClick
		// dereferences data.
		this.findViewById(R.id.toptitle_right_btn).setClickable(false);
		
		//网格控件绑定数据
	    myGridView=(GridView) this.findViewById(R.id.seller_myshop_gv);
	    
	    
		View view = inflater.inflate(R.layout.item_detail_xiangsibu_img, null);
		ImageView img = (ImageView) view.findViewById(R.id.mPlayImage);
		img.setImageResource(R.drawable.eg_cloths);
	    
		
	    //初始化GoodBean集合
	    list=new ArrayList<GoodBean>();
	    newlist=new ArrayList<GoodBean>();	    
	   
	    //网格与适配器绑定
	    adpater_gr=new SellerMyShopGridViewAdapter(context, list, inflater, getImageLoader(), options, display);
	    //绑定数据源
	    myGridView.setAdapter(adpater_gr);
	    //网格点击监听 
	    myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long id) {
			}
		});
		// Runs after the list and adapter exist, because its callback writes into both.
		initData();
		this.findViewById(R.id.img_shop_zoom).setOnClickListener(this);
		
		tv_search_data = (EditText) this.findViewById(R.id.tv_search_data);
		//键盘动作监听
		tv_search_data.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
					// Returns false when a search was sent and true when one was already running.
					return textSearch();
			}
		});
		
	
	}
	
	private boolean ifTextSearching=false;
	/**
	 * Always resets page to 1. If app.mLongitude is "0", it falls back to the coordinates saved in
	 * shared preferences, with built-in defaults.
	 */
	private boolean textSearch() {
		this.keyWord=""+tv_search_data.getText();
		if(StringUtils.isEmpty(keyWord)){
			keyWord="";
		}
		// While a request is in flight the new keyword is stored but no request is sent; the next
		// footer load will use it.
		if(ifTextSearching){
			return true;
		}else{
			page=1;
			if(!app.mLongitude.equals("0")){
				SearchApi.cloths(httpUtil, this.mid, keyWord, app.mLatitude, app.mLongitude, ""+page, TYPE_SELLER_SEARCH, new TextSellerSearchCallBack());
			}else{
				String mLatitude = SharedPreferencesUtil.getStr(this, "shareLatitude", "23.089985");
				String mLongitude = SharedPreferencesUtil.getStr(this, "shareLongitude", "113.3066");
				SearchApi.cloths(httpUtil, this.mid, keyWord, mLatitude, mLongitude, ""+page, TYPE_SELLER_SEARCH, new TextSellerSearchCallBack());
			}
			ifTextSearching=true;
			return false;
		}
	}
	private static final String TYPE_SELLER_SEARCH = "2";
	
	/**
	 * 运行时获取数据
	 */
	private void initData() {
		ImageLoaderInitial(user.getFace(), faceAbIv);
		
		getImageLoader().displayImage(user.getBackground(), img_shop_background , options2);
		// The first page, with a page size of "15" and an empty third argument.
		MyPublishListApi.getSellList(app.getHttpUtil(),
				new TextSellerSearchCallBack(),
				user.getMid(),
				"", page+"", "15");
		// Blocks text searches until this first load reaches onFinish.
		ifTextSearching = true;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
			case R.id.img_search_title_back:
				finish();
				break;
			case R.id.toptitle_right_btn:
				ShareConfig.showShare(context,""+data.getSeller_company(),""+data.getStore_url(),
						""+data.getSeller_background() , ""+data.getSeller_product(),true);
				break;
			case R.id.img_shop_zoom:
				textSearch();
				break;
		}
	}
	class TextSellerSearchCallBack extends AsyncHttpResponseHandler{

		
		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			LogUtil.debugD(TAG, content);
			// Overwritten on every success, including responses whose retCode is not 0.
			data= JsonUtils.getData(content, SellerMyPublicBean.class);
			if(data.getRetCode()==0){
				findViewById(R.id.toptitle_right_btn).setClickable(true);
				if(data.getDatas()!=null && data.getDatas().getGoodsList()!=null){
					// On page 1 the list is rebuilt with a placeholder whose goods_id is "0" at
					// index 0; for example, 15 goods give a list of 16 items.
					if(page==1){
						list.clear();
						ArrayList<GoodBean> mlist=data.getDatas().getGoodsList();
						GoodBean ggoodBean=new GoodBean();
						ggoodBean.setGoods_id("0");
						list.add(ggoodBean);
						list.addAll(mlist);
						adpater_gr.notifyDataSetChanged();
					}else{
						// Later pages are appended after the items already shown.
						newlist=data.getDatas().getGoodsList();
						list.addAll(newlist);
						adpater_gr.notifyDataSetChanged();
					}
				}else{
					// No goods on a later page undoes the footer increment. If page 3 is empty,
					// page returns to 2, so the next pull asks for page 3 again.
					if(page>1){
						showToast("没有更多数据");
						page--;
					}
				}
			}else{
				String message = ""+data.getMessage();
				showToast(message);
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
			LogUtil.debugD(TAG, "onFailure =="+">"+error.getMessage());
			// A failure rolls back the same way; page 1 is never decremented.
			if(page>1){
				page--;
			}
		}
		@Override
		public void onFinish() {
			LogUtil.debugD(TAG, "onFinish");
			removeProgressDialog();
			// Runs after both success and failure, so the search guard is always released and both
			// pull animations stop.
			ifTextSearching=false;
			mAbPullToRefreshView.onHeaderRefreshFinish();
			mAbPullToRefreshView.onFooterLoadFinish();
		}
	}
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// The page is advanced before the request is made. A response without goods steps it back
		// in onSuccess, a failed request in onFailure.
		page++;
		// Only search paging checks ifTextSearching; sell-list paging sends a request regardless.
		if(!StringUtils.isEmpty(keyWord)){
			if(!ifTextSearching){
				if(!app.mLongitude.equals("0")){
					SearchApi.cloths(httpUtil, this.mid, keyWord, app.mLatitude, app.mLongitude, ""+page, TYPE_SELLER_SEARCH, new TextSellerSearchCallBack());
				}else{
					String mLatitude = SharedPreferencesUtil.getStr(this, "shareLatitude", "23.089985");
					String mLongitude = SharedPreferencesUtil.getStr(this, "shareLongitude", "113.3066");
					SearchApi.cloths(httpUtil, this.mid, keyWord, mLatitude, mLongitude, ""+page, TYPE_SELLER_SEARCH, new TextSellerSearchCallBack());
				}
				ifTextSearching=true;
			}else{
				// Busy: undo the increment and stop the footer spinner here, since no callback
				// will do it.
				page--;
				mAbPullToRefreshView.onFooterLoadFinish();
			}
		}else{
			MyPublishListApi.getSellList(app.getHttpUtil(),
					new TextSellerSearchCallBack(),
					user.getMid() , "", page+"", "15");
		}
	}
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// 保留第一项，从末尾删除其余项
		for(int i= list.size() - 1 ;  i > 0 ; i --){
			list.remove(i);
		}
		page=1;
		// Clearing the box and keyWord switches later footer loads back to sell-list paging.
		tv_search_data.setText("");
		keyWord="";
		MyPublishListApi.getSellList(app.getHttpUtil(),
				new TextSellerSearchCallBack(),
				user.getMid() , "", page+"", "15");
	}
}
