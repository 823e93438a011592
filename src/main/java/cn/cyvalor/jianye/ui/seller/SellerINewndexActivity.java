/*
 * The seller home screen: a pull-to-refresh list whose header holds an ad slider, a news title
 * view, four shortcut images and a stack of bottom banner images, and whose single row holds a
 * grid of purchase entries. onRefresh and onLoadMore set the paging state and call initData, which
 * requests the index ads; indexAd then splits the response by position into the slider ("top"),
 * the banner stack ("bottom") and the grid ("bottom2"). Photo and QR searches go out through
 * SearchApi, and SearchCallBack or SeachIdCallback open a result screen. The isFrist and page
 * fields, together with the isPullRefleshing and isPullLoading flags, decide whether header views
 * are appended and whether grid data is replaced or extended.
 */
package cn.cyvalor.jianye.ui.seller;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.cyvalor.jianye.api.AdvertisementApi;
import cn.cyvalor.jianye.api.SearchApi;
import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.base.BaseForCropActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.model.AbDisplayMetrics;
import cn.cyvalor.jianye.lib.util.AbDialogUtil;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.PushMessgeDisposeUtil;
import cn.cyvalor.jianye.lib.util.SharedPreferencesUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.NoScrollGridView;
import cn.cyvalor.jianye.lib.view.XbInformationView;
import cn.cyvalor.jianye.lib.view.sliding.AbSlidingPlayView;
import cn.cyvalor.jianye.lib.view.xListView.XListView;
import cn.cyvalor.jianye.model.BuyerSearchBean;
import cn.cyvalor.jianye.model.GoodData;
import cn.cyvalor.jianye.model.NewBuyerIndexBean;
import cn.cyvalor.jianye.model.SellerMyPublicBean;
import cn.cyvalor.jianye.ui.buyer.BuyerPublishDetail;
import cn.cyvalor.jianye.ui.jiedai.KehuGoodsListActivity;
import cn.cyvalor.jianye.ui.pub.IdSearchResultActivity;
import cn.cyvalor.jianye.ui.pub.NewSearchActivity;
import cn.cyvalor.jianye.ui.pub.PhotoSearchResultActivity;
import cn.cyvalor.jianye.ui.pub.PublishSelectPictureAcivity;
import cn.cyvalor.jianye.ui.seller.adapter.IndexMainThreeAdapter;
import cn.cyvalor.jianye.ui.shiyi.ModelShiyiActivity;
import cn.cyvalor.jianye.xbu.R;
import cn.cyvalor.jianye.zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

public class SellerINewndexActivity extends BaseForCropActivity implements XListView.IXListViewListener{
private final String TAG = "NewBuyerIndexActivity";
/**
 * Stays true until a response that carries data is handled; while it is true, header views are
 * appended and initData sends the first-load form of the request.
 */
private boolean isFrist=true; 
/**
 * One-based page of the grid data: onRefresh resets it to 1, onLoadMore increments it before the
 * request, and a failed load-more decrements it again.
 */
private int page=1;
private XListView buyer_mian_listview;
private LinearLayout buyer_index_searchbar,ll_buyersearch;
private View headview;
private ImageView seller_index_imga,seller_index_imgb,seller_index_imgc,seller_index_imgd;
private ImageView to_top_icon_img;
private NoScrollGridView seller_addproduct_gridview;
private IndexMainThreeAdapter threeAdapter;
private TextView show_news_takegoods;
private PopupWindow popupWindow_leixing;
private LinearLayout saomiao_ly,photo_ly;
private XbInformationView Xbinfomation;
private AbSlidingPlayView adver_slidplay;
private LinearLayout b_index_ly;
private ImageView search_image;
private AbDisplayMetrics display;
/**
 * Request code passed with the CaptureActivity launch for the barcode scanner.
 */
private static final int PHOTO_EWM_WITH_DATA=3024;
/**
 * Entries for the ad slider; each successful response that has a "top" block replaces this list.
 */
List<NewBuyerIndexBean.IndexBeanInfoItem> items=new ArrayList<NewBuyerIndexBean.IndexBeanInfoItem>();
/**
 * Entries for the bottom banner images; a click on the banner at child index i uses entry i of
 * this list.
 */
List<NewBuyerIndexBean.IndexBeanInfoItem> items2=new ArrayList<NewBuyerIndexBean.IndexBeanInfoItem>();
/**
 * Grid entries collected across pages: refreshes and the first load clear it, and load-more
 * responses append to it.
 */
List<NewBuyerIndexBean.IndexBeanInfoItem> items3=new ArrayList<NewBuyerIndexBean.IndexBeanInfoItem>();
/**
 * Empty list the adapter is built with; after the first successful response the adapter is
 * switched to items3.
 */
List<NewBuyerIndexBean.IndexBeanInfoItem> showitems3=new ArrayList<NewBuyerIndexBean.IndexBeanInfoItem>();

/**
 * The last inflated bottom banner view.
 */
private View view;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_buyer_main_list);
	intiView();
	// Starts a refresh as soon as the views exist, so the first data request runs from the
	// XListView refresh callback rather than from here.
	buyer_mian_listview.autoRefresh();
	display=XBuApplication.getXbuClientApplication().getDisplayMetrics();
}

private void intiView() {
	to_top_icon_img=(ImageView) this.findViewById(R.id.to_top_icon_img);
	buyer_mian_listview=(XListView) this.findViewById(R.id.buyer_mian_listview);
	 // Once the list is back at its first item, the to-top button is hidden and both search bar
	 // backgrounds turn almost transparent (alpha 10 of 255).
	 buyer_mian_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
			if(firstVisibleItem==0){
				to_top_icon_img.setVisibility(View.GONE);
				ll_buyersearch.getBackground().setAlpha(10);
				buyer_index_searchbar.getBackground().setAlpha(10);
			}
			
		}
	});
	 // Tracks vertical drags to toggle the to-top button and the search bar opacity. Returning
	 // false leaves the event to the list, so scrolling is unaffected.
	 buyer_mian_listview.setOnTouchListener(new View.OnTouchListener() {
		private boolean isActionDown = false;
		private boolean isTabShow = true;
		private float downY = 0;
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				isActionDown = true;
				downY = event.getY();
				break;
			case MotionEvent.ACTION_UP:
				isActionDown = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// A MOVE without a preceding DOWN seen here takes its own position as the start of
				// the drag.
				if(isActionDown==false){
					isActionDown = true;
					downY = event.getY();
				} else{
					float currentY = event.getY();
					// The threshold is 20 px from the start point, and downY is not moved when the
					// state toggles. Example: down at y=500, move to 470 (−30) hides the button;
					// the finger must then pass y=520 to show it again. isTabShow stops the same
					// toggle from repeating on every MOVE.
					if(currentY - downY < -20 && isTabShow){
						to_top_icon_img.setVisibility(View.GONE);
						ll_buyersearch.getBackground().setAlpha(255);
						buyer_index_searchbar.getBackground().setAlpha(255);
						isTabShow = false;
					} else if(currentY - downY > 20 && !isTabShow) {
						to_top_icon_img.setVisibility(View.VISIBLE);
						isTabShow = true;
					}
				}
				break;
			}
		return false;
		}
		});
	// The header is built from a separate layout and later added to the list with addHeaderView.
	headview=inflater.inflate(R.layout.activity_new_buyer_index, null);
	Xbinfomation=(XbInformationView) headview.findViewById(R.id.Xbinfomation);
	show_news_takegoods=(TextView) headview.findViewById(R.id.show_news_takegoods);
	this.show_news_takegoods.setVisibility(View.VISIBLE);
	findViewById(R.id.search_textview).setVisibility(View.GONE);
	search_image = (ImageView) findViewById(R.id.search_image);
	b_index_ly=(LinearLayout) headview.findViewById(R.id.b_index_ly);
	this.search_image.setOnClickListener(this);
	buyer_index_searchbar=(LinearLayout) this.findViewById(R.id.buyer_searchbar);
	ll_buyersearch=(LinearLayout) this.findViewById(R.id.ll_buyersearch);
	buyer_index_searchbar.setOnClickListener(this);
	adver_slidplay=(AbSlidingPlayView) headview.findViewById(R.id.adver_slidplay);
	// Clears the slider before the first response adds its banner pages.
	adver_slidplay.removeAllViews();
	TextView textView = (TextView) headview.findViewById(R.id.photo_text);
	textView.setText("拍布找布");
	TextView textView2 = (TextView) headview.findViewById(R.id.saoma_tv);
	textView2.setText("扫码找布");
	TextView textView3 = (TextView) headview.findViewById(R.id.publish_tv);
	textView3.setText("发布产品");
	seller_index_imga=(ImageView) headview.findViewById(R.id.buyer_index_imga);
	seller_index_imga.setOnClickListener(this);
	seller_index_imgb=(ImageView) headview.findViewById(R.id.buyer_index_imgb);
	seller_index_imgb.setImageResource(R.drawable.index_sel_buyer_b);
	seller_index_imgb.setOnClickListener(this);
	seller_index_imgc=(ImageView) headview.findViewById(R.id.buyer_index_imgc);
	seller_index_imgc.setOnClickListener(this);
	seller_index_imgd=(ImageView) headview.findViewById(R.id.buyer_index_imgd);
	seller_index_imgd.setImageResource(R.drawable.index_sel_seller_d);
	seller_index_imgd.setOnClickListener(this);
	// The header is added before setAdapter; older Android versions reject addHeaderView once an
	// adapter is set.
	buyer_mian_listview.addHeaderView(headview);
	// getCount of this adapter is always 1, so the list shows one grid row even while showitems3
	// is empty.
	myAdapter=new SellerHeandAdapter(showitems3);
	buyer_mian_listview.setAdapter(myAdapter);
	initListener();
	to_top_icon_img.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			buyer_mian_listview.setSelection(0);
		}
	});
}
private void initListener() {
	buyer_mian_listview.setXListViewListener(this);
	buyer_mian_listview.setPullRefreshEnable(true);
	buyer_mian_listview.setPullLoadEnable(true);
}
/**
 * The "extra" intent string is sent with every request. Until a data-bearing response arrives,
 * requests use the first-load form (empty page, "0"); after that they send the current page number
 * and "1".
 */
private void initData(){
	String huabu_lv="";
	if(getIntent()!=null){
		if(getIntent().getExtras()!=null){
			huabu_lv=getIntent().getExtras().getString("extra");				
		}
	}
	if(isFrist){
		AdvertisementApi.indexAd(app.getHttpUtil(), new  indexAd(), user.getMid(), "","","0",huabu_lv);
	}else{
		AdvertisementApi.indexAd(app.getHttpUtil(), new  indexAd(), user.getMid(), page+"","","1",huabu_lv);
	}
}
/**
 * Builds the popup only once, so the customer-reception entry reflects getHadCustomer() at that
 * first build.
 */
private void iniPopuwindow() {
	if(popupWindow_leixing==null){
		View view=LayoutInflater.from(this).inflate(R.layout.popuwindow_seller_index, null);
		popupWindow_leixing=new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		// Being focusable and touchable outside, together with a background drawable, lets a touch
		// outside the popup dismiss it.
		popupWindow_leixing.setFocusable(true);
		popupWindow_leixing.setOutsideTouchable(true);
		popupWindow_leixing.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				
			}
		});
		if(user.getHadCustomer()==1){
			view.findViewById(R.id.sell_index_pop_jiedai).setVisibility(View.VISIBLE);
			view.findViewById(R.id.seller_index_pop_line).setVisibility(View.VISIBLE);
		}else{
			view.findViewById(R.id.sell_index_pop_jiedai).setVisibility(View.GONE);
			view.findViewById(R.id.seller_index_pop_line).setVisibility(View.GONE);
			// Without the reception entry, the popup background is resized to 120×44 dp with a 7
			// dp right margin to fit the single remaining item.
			LinearLayout ly=(LinearLayout) view.findViewById(R.id.seller_index_pop_bg);
			LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(AbViewUtil.dip2px(getApplicationContext(), 120), AbViewUtil.dip2px(getApplicationContext(), 44));
			params.setMargins(0, 0, AbViewUtil.dip2px(context, 7), 0); 
			ly.setLayoutParams(params);
		}
		popupWindow_leixing.setBackgroundDrawable(new BitmapDrawable());
		view.findViewById(R.id.buyer_index_publish).setOnClickListener(this);
		view.findViewById(R.id.buyer_index_sear_shop).setOnClickListener(this);
	}
}
@Override
public void onClick(View v) {
	// The base class handles the click first; cases here that set intent are started at the end of
	// the method.
	super.onClick(v);
	Intent intent=null;
	switch (v.getId()) {
	//搜索框
	 case R.id.buyer_searchbar:
		intent = new Intent(this,NewSearchActivity.class);
		break;
	case R.id.search_image:
		 iniPopuwindow();
		 popupWindow_leixing.showAsDropDown(search_image, 0, 0);
		 break;
	case R.id.buyer_index_imga:
		// Opens the base class picture-choice dialog in its QR-code crop mode; photo results come
		// back through OnCropSuccess.
		showChoiceDialog(BaseForCropActivity.CropType.need_crop_no_cropimage_erweima);
		break;
	
	case R.id.buyer_index_imgb:
		AbDialogUtil.removeDialog(context);
		Intent captureIntent=new Intent(this, CaptureActivity.class);
		captureIntent.putExtra("goOn", false);
		// The scanner is started for a result with code PHOTO_EWM_WITH_DATA and goOn set to false.
		startActivityForResult(captureIntent, PHOTO_EWM_WITH_DATA);
		break;
	
	case R.id.buyer_index_imgc:
		intent=new Intent(this, ModelShiyiActivity.class);
		// The display mode is set on a static before the intent is started below.
		ModelShiyiActivity.setShowType(ModelShiyiActivity.ShiyiShowType.seller_no_liao);
		break;
	case R.id.buyer_index_imgd:
		 intent=new Intent(this, PublishSelectPictureAcivity.class);
		break;
	case R.id.buyer_index_sear_shop:
		intent=new Intent(this, KehuGoodsListActivity.class);
		// The popup is dismissed before the shop list opens, so it is not still showing on return.
		popupWindow_leixing.dismiss();
		break;

	default:
		break;
	}
	if(intent!=null){
	    startActivity(intent);
	}
}
/**
 * 设置图片的宽高比列
 * @param width
 * @param height
 * @param image
 */
private void setWHsize(int width, int height, ImageView image) {
		// Both branches make the image as wide as the screen and scale its height by height/width.
		// Example: 750×300 on a 1080 px display gives wh=2.5 and height 432; 300×600 gives wh=2
		// and height 2160. A square image takes the else branch with wh=1. A 16 dp bottom margin
		// separates stacked banners.
		if(width>height){
			float wh=(float)width/height;
			LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(display.displayWidth,(int)(display.displayWidth/wh));
			params.setMargins(0, 0, 0, AbViewUtil.dip2px(context, 16)); 
			image.setLayoutParams(params);
		}else{
			float wh=(float)height/width;
			LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(display.displayWidth,(int)(display.displayWidth*wh));
			params.setMargins(0, 0, 0, AbViewUtil.dip2px(context, 16)); 
			image.setLayoutParams(params);
	    }
	}
@Override
public void OnCropSuccess(String photo_path) {
	LogUtil.debugD("photo_path="+photo_path);
	// Uses the application location when a longitude is known; a longitude of "0" means none, and
	// the last shared coordinates, or the built-in fallback strings, are sent instead.
	if(!app.mLongitude.equals("0")){
		SearchApi.upload(app.getHttpUtil(), user.getMid(),
				photo_path,app.mLatitude,app.mLongitude,"1", new SearchCallBack(
						photo_path));
	}else{
		String mLatitude=SharedPreferencesUtil.getStr(this, "shareLatitude", "23.089985");
		String mLongitude=SharedPreferencesUtil.getStr(this, "shareLongitude", "113.3066");
		SearchApi.upload(app.getHttpUtil(), user.getMid(),
				photo_path,mLatitude,mLongitude,"1", new SearchCallBack(
						photo_path));
	}
	
}
@Override
public void OnCropFail(String error_tx) {
	
}
//二维码回调
@Override
public void OnErwmCallBack(String result) {
	// A result containing "aid=" is treated as a goods link, and everything after the first "aid="
	// becomes the id, e.g. "x?aid=123" gives "123". Any other text is sent whole as a supplier
	// item code.
	if(result.contains("aid=")){
		String newString = result.substring(result.indexOf("aid=")+4, result.length());
		SearchApi.goodsIdUpload(app.getHttpUtil(), user.getMid(),"2", newString, new SeachIdCallback(false,result));
	}else{
		SearchApi.supplierItemUpload(app.getHttpUtil(), user.getMid(),"2", result,"1", new SeachIdCallback(true,result));
	}
}
/**
 * 拍照搜索结果
 * 
 */
class SearchCallBack extends AsyncHttpResponseHandler {
	/**
	 * Path of the uploaded photo, kept from the constructor.
	 */
	private String up_load_file = "";
	public SearchCallBack(String photo_path) {
		up_load_file = photo_path;
	}
	@Override
	public void onSuccess(int statusCode, String content) {
		LogUtil.debugD(TAG,"拍布SearchCallBack onSuccess = "+ content);
		if (content != null) {
			// Removes every leading U+FEFF byte-order mark, which would otherwise stop the JSON
			// parser.
			if (null != content && content.startsWith("\uFEFF")) {
				while (content.startsWith("\uFEFF")) {
					content = content.substring(1);
					System.out.println("搜索结果>>>>>>>>>>>>>>>>>>>>"+content);
				}
			}
	      SellerMyPublicBean positionSearchbean = JsonUtils.getData(content, SellerMyPublicBean.class);
			// A result screen opens only when retCode is 0 and the goods list is non-empty; any
			// other success response shows nothing.
			if (positionSearchbean.getRetCode() == 0) {
				GoodData result = positionSearchbean.getDatas();
				if (result != null && result.getGoodsList() != null && result.getGoodsList().size() > 0) {
						Intent intent = new Intent(SellerINewndexActivity.this,PhotoSearchResultActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("result", result);
							intent.putExtra("if_photo_search", true);
							intent.putExtras(bundle);
						startActivity(intent);

				}
			}
			
	     }
	}
	@Override
	public void onStart() {
		LogUtil.debugD(TAG,"onStart");
		// The progress dialog shown here is removed in onFinish.
		showProgressDialog();
		}
	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		LogUtil.debugD(TAG,"onFailure ==>"+ error.getMessage());
		showToast("系统繁忙，请稍后再试！");
		System.out.println("查询失败");
	}
	@Override
	public void onFinish() {
		LogUtil.debugD(TAG,"onFinish");
		removeProgressDialog();

	}
}
/**
 * 二维码搜索结果
 */
public class SeachIdCallback extends AsyncHttpResponseHandler {
	/**
	 * True for a supplier item search and false for a goods-id search; set from the branch in
	 * OnErwmCallBack.
	 */
	boolean flay_type=false;
	/**
	 * The raw scanned text, passed on to the result screen as "tiaoxingma".
	 */
	String tiaoxingma="";

	public SeachIdCallback(boolean flayType,String result) {
		flay_type=flayType;
		tiaoxingma=result;
	}
	@Override
	public void onSuccess(int statusCode, String content) {
		LogUtil.debugD(TAG,"拍布SeachIdCallback onSuccess = "+ content);
		if(content!=null){
			if(null != content && content.startsWith("\uFEFF")){
				while(content.startsWith("\uFEFF")){
					content = content.substring(1);
					System.out.println("搜索结果>>>>>>>>>>>>>>>>>>>>"+content);
				}
			}
				BuyerSearchBean positionSearchbean = JsonUtils.getData(content, BuyerSearchBean.class);
				// A nonzero retCode shows a "nothing found" toast, while retCode 0 with an empty
				// goods list returns without any message.
				if(positionSearchbean.getRetCode()==0){
				BuyerSearchBean.Data result = positionSearchbean.getDatas();
					if (result != null && result.getGoodsList() != null && result.getGoodsList().size() > 0) {
							Bundle bundle = new Bundle();
							// The whole response bean, not just its data, is passed to
							// IdSearchResultActivity.
							bundle.putSerializable("result", positionSearchbean);
							
							if(flay_type){
								bundle.putString("tiaoxingma", tiaoxingma);
							}else{
								bundle.putString("tiaoxingma", tiaoxingma);
							}
							Intent intent = new Intent(SellerINewndexActivity.this,IdSearchResultActivity.class);
							intent.putExtras(bundle);
							startActivity(intent);
					}
				}else{
					showToast("额，什么都没找到..");
				}
			}
	}
	@Override
	public void onStart() {
		LogUtil.debugD(TAG,"onStart");
		showProgressDialog();
		}
	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		LogUtil.debugD(TAG,"onFailure ==>"+ error.getMessage());
		showToast("系统繁忙，请稍后再试！");
		System.out.println("查询失败");
	}
	@Override
	public void onFinish() {
		LogUtil.debugD(TAG,"onFinish");
		removeProgressDialog();

	}
}
/**
 * 下拉刷新回调
 */
@Override
public void onRefresh() {
	// The refresh flag makes indexAd replace the grid data rather than append to it.
	isPullRefleshing = true;
	page=1;
	buyer_mian_listview.setRefleahTime(0);
	initData();
}
/**
 * 加载更多回调
 */
@Override
public void onLoadMore() {
	 isPullLoading=true;
	 buyer_mian_listview.setRefleahTime(1);
	 // Advances the page before the request; indexAd.onFailure steps it back if the load fails.
	 page++;
	 initData();
}

/**
 * 首页广告回调
 *
 */
class indexAd extends AsyncHttpResponseHandler{
	@Override
 	public void onStart() { 		
 		super.onStart();
 	}

 	/**
 	 * isFrist stays true until a response carries data, and becomes false only once that response
 	 * is handled. Later responses therefore skip every step guarded by isFrist.
 	 */
 	@Override
 	public void onFinish() {
 		super.onFinish();
 		// Both refresh-time calls run, and both paging flags are cleared, whether the request
 		// succeeded or failed.
 		buyer_mian_listview.setRefleahTime(0);
 		buyer_mian_listview.setRefleahTime(1);
		isPullLoading = false;
		isPullRefleshing = false;
 		buyer_mian_listview.resetHeaderHeight();
 		
 	}
 	
 	@Override
 	public void onSuccess(int statusCode, String content) {
 		super.onSuccess(statusCode, content);
 		System.out.println("indexAdCallback---->>\n"+content);
 		NewBuyerIndexBean bean=JsonUtils.getData(content, NewBuyerIndexBean.class);
 		
 		
 		if(bean!=null&&bean.getDatas()!=null){
 			
 			for (int i = 0; i < bean.getDatas().size(); i++) {
				// "bottom2" blocks feed the grid: a refresh or the first load clears items3, and a
				// load-more appends to what earlier pages collected.
				if(bean.getDatas().get(i).getPosition().equals("bottom2")){
					List<NewBuyerIndexBean.IndexBeanInfoItem> items4=bean.getDatas().get(i).getItems();
					if(isPullRefleshing||isFrist){
						items3.clear();
					}
					if(items3!=null){
						items3.addAll(items4);
					}
				}
			}
 			for (int i = 0; i < bean.getDatas().size(); i++) {
 				// The slider is stopped before its entries are replaced and is restarted below
 				// only if "top" entries exist.
 				adver_slidplay.stopPlay();
					if(bean.getDatas().get(i).getPosition().equals("top")){
						items=bean.getDatas().get(i).getItems();
					}
			}
 			// The news title is set only on the first data-bearing response; an empty title hides
 			// the view.
 			if(isFrist){
 				if(StringUtils.isNoEmpty(bean.getNewsTitle())){
 					Xbinfomation.setTitle(bean.getNewsTitle());
 					// view.VISIBLE reads the static View constant, so this works even while the
 					// view field is still null.
 					Xbinfomation.setVisibility(view.VISIBLE);
 				}else{
 					Xbinfomation.setVisibility(view.GONE);
 				}
			}
 			if(items!=null&&items.size()>0){
 				ArrayList<String> urls=new ArrayList<String>();
 				for (int i = 0; i < items.size(); i++) {
 					urls.add(items.get(i).getPicUrl());
 					View mPlayView = View.inflate(SellerINewndexActivity.this, R.layout.item_imageview, null); 
 					ImageView mPlayImage = (ImageView) mPlayView .findViewById(R.id.mPlayImage);
 					ImageLoaderInitial(""+urls.get(i).toString(), mPlayImage);
 					// Only the first successful load attaches banner pages; later loads still load
 					// images into new views, but leave the attached pages as they are.
 					if(isFrist){
 						adver_slidplay.addView(mPlayView);
 					}
				}
 				adver_slidplay.startPlay();
 				adver_slidplay.setOnItemClickListener(new AbSlidingPlayView.AbOnItemClickListener(){

						@Override
						public void onClick(int position) {
							// The click position indexes items, which holds the entries from the
							// most recent "top" block.
							String areId=items.get(position).getTypeId();
							String value=items.get(position).getValue();
							PushMessgeDisposeUtil.XbMessgeDispose(areId,value,context,user);
						}
 				});
 			}
 			for (int i = 0; i < bean.getDatas().size(); i++) {
				if(bean.getDatas().get(i).getPosition().equals("bottom")){
					items2=bean.getDatas().get(i).getItems();
				}
			}
 			if(items2!=null&&items2.size()>0){
 				for (int i = 0; i < items2.size(); i++) {
 					view=inflater.inflate(R.layout.item_index_image, null);
 					ImageView image=(ImageView) view.findViewById(R.id.image_one);
 					int width=Integer.parseInt(items2.get(i).getWidth());
					int height=Integer.parseInt(items2.get(i).getHeight());
 					setWHsize(width,height,image);
					ImageLoaderInitial(items2.get(i).getPicUrl(), image);
					// Banner views are appended to the header only on the first load, so the child
					// index of each banner matches its index in items2.
					if(isFrist){
						b_index_ly.addView(view);
					}
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Finds the pressed child of the banner stack and uses its index to
							// pick the entry in items2.
							for (int i = 0; i < b_index_ly.getChildCount(); i++) {
								if(b_index_ly.getChildAt(i).isPressed()){
									String areId=items2.get(i).getTypeId();
									String value=items2.get(i).getValue();
									PushMessgeDisposeUtil.XbMessgeDispose(areId,value, context, user);
								}
							}
						}
					});
 				}
 			}
 			// From here on the adapter reads items3, so later appends and clears of items3 show up
 			// in the grid.
 			myAdapter.setAdditem(items3);
 			// Cleared only after a response with data has been handled, so an empty or failed
 			// first response leaves the next request in first-load form.
 			isFrist=false;
 		}else{
			// Shows the server message unless a refresh runs after the first load. Example: an
			// empty load-more shows it, but an empty pull-to-refresh on a loaded screen does not;
			// a null bean never shows a toast.
			if(!isPullRefleshing||isFrist){
				if(bean!=null){
				 showToast(""+bean.getMessage());
				}
			}
			// When a refresh or the first load brings no data, the visible grid list is emptied.
			showitems3.clear();
			if(isPullRefleshing||isFrist){
				items3.clear();
			}
			myAdapter.notifyDataSetChanged();
 		}
 		buyer_mian_listview.TakeHeader();
 	}
 	@Override
 	public void onFailure(Throwable error, String content) {
 		super.onFailure(error, content);
 		// Rolls back the page advanced by onLoadMore, never below 1, so the next load-more asks
 		// for the same page again.
 		if(isPullLoading&&page>1){
 			page--;
 		}
 	}
 	
 }
private SellerHeandAdapter myAdapter;
/**
 * Wraps the whole grid as the list's single row; the grid and its adapter are rebuilt on each
 * getView.
 */
class SellerHeandAdapter extends BaseAdapter {
	private List<NewBuyerIndexBean.IndexBeanInfoItem> additem;

	/**
	 * Rebinds to the given list and redraws, so the grid is rebuilt from it.
	 */
	public void setAdditem(List<NewBuyerIndexBean.IndexBeanInfoItem> additem) {
		this.additem = additem;
		notifyDataSetChanged();
	}
	public SellerHeandAdapter (List<NewBuyerIndexBean.IndexBeanInfoItem> additem) {
		this.additem=additem;
	}

	@Override
	public int getCount() {
		// Always one row: the grid inside it shows every entry, so the entry count does not matter
		// here.
		return 1;
	}
	@Override
	public Object getItem(int position) {
		return additem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_seller_main_activity_three, null);
		}
		seller_addproduct_gridview=(NoScrollGridView) convertView.findViewById(R.id.seller_addproduct_gridview);
		// A new grid adapter is built on each call over the current additem list.
		threeAdapter=new IndexMainThreeAdapter(SellerINewndexActivity.this, additem, inflater);
		seller_addproduct_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(SellerINewndexActivity.this,BuyerPublishDetail.class);
				// The click reads the additem field at click time, so a position from the grid
				// maps to the entry of the list the adapter is bound to now.
				intent.putExtra("id",additem.get(position).getPurchaseId());
				intent.putExtra("buyerId",additem.get(position).getBuyerId());
				intent.putExtra("Enter", "FindEnter");
				startActivity(intent);
			}
		});
		seller_addproduct_gridview.setAdapter(threeAdapter);
		return convertView;
		
	}
}

}
