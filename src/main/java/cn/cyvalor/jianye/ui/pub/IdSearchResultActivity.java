/*
 * Shows a searched product together with similar fabrics. The adapter-backed row list holds a
 * header row (no_saw -99), the searched goods, a loading row (-100) and then the similar goods
 * that SeachIdCallback appends. onCreate either takes a search result from the intent and queries
 * similar goods by barcode, or takes a history id, whose GoodsIdUploadCallBack keeps the first
 * good and calls updateView to rebuild the rows and query again. Each similar-goods reply, whether
 * it succeeds or fails, ends in loadHistory, which fills the horizontal history strip. A popup
 * starts category filtering (screen and ScreenCallBack), photo search or QR scanning
 * (OnErwmCallBack).
 */
package cn.cyvalor.jianye.ui.pub;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import cn.cyvalor.jianye.api.SearchApi;
import cn.cyvalor.jianye.lib.base.BaseForCropActivity;
import cn.cyvalor.jianye.lib.custom.CustomDialog;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.model.AbDisplayMetrics;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.SharedPreferencesUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.custom.HorizontalListView;
import cn.cyvalor.jianye.model.BuyerSearchBean;
import cn.cyvalor.jianye.model.GoodBean;
import cn.cyvalor.jianye.model.GoodData;
import cn.cyvalor.jianye.model.PageInfo;
import cn.cyvalor.jianye.model.ScreenBean;
import cn.cyvalor.jianye.model.SellerMyPublicBean;
import cn.cyvalor.jianye.model.UploadSearchHistoryBean;
import cn.cyvalor.jianye.model.UploadSearchHistoryBean.HistoryGoodBean;
import cn.cyvalor.jianye.ui.buyer.adapter.BuyerSearchResultListAdapter;
import cn.cyvalor.jianye.ui.buyer.adapter.HistorySearchHorizontalListView60Adapter;
import cn.cyvalor.jianye.ui.buyer.adapter.HistorySearchHorizontalListViewAdapter;
import cn.cyvalor.jianye.ui.shiyi.ModelShiyiActivity;
import cn.cyvalor.jianye.xbu.R;
import cn.cyvalor.jianye.zxing.CaptureActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fields such as app, user, context, inflater and options are not declared here and come from the
 * base activity chain.
 */
public class IdSearchResultActivity extends BaseForCropActivity {

	private View beFriendView;
	private CustomDialog beFriends;
	private LinearLayout.LayoutParams params96;
	/**
	 * The list adapter is built on this same instance, so changing it and then calling
	 * notifyDataSetChanged redraws the rows.
	 */
	private ArrayList<GoodBean> list;
	private ListView  id_search_result_lv;
	private BuyerSearchResultListAdapter adpater_lv;
	/**
	 * Search result read from the intent; the try-on screen receives it whole.
	 */
	private  BuyerSearchBean data=null;
	private AbDisplayMetrics display;
	 
	//数据管理
	private HashMap<String, String>  idKeys =  new HashMap<String, String>();
	/**
	 * Barcode from the intent; the first similar-goods query is sent only when it is non-empty.
	 */
	private String tiaoxingma ;
	//历史记录数据
	private List<HistoryGoodBean> history_list;
	private List<HistoryGoodBean> history_newlist;
	/**
	 * History page being shown; loadHistory resets it to 1, and LoadSearchHistoryCallBack compares
	 * against it to choose between replacing and appending.
	 */
	private int currentPage = 1;
	//横向列表
	private HistorySearchHorizontalListView60Adapter hListViewAdapter;
	private HorizontalListView lishi_listview;
	/**
	 * Goods id that updateView uses for the similar-goods query; it is set from the intent, from a
	 * history tap or from a scanned code.
	 */
	private String historyCheckId;
	
	/**
	 * Request code for the filter screen; onActivityResult handles only this code itself.
	 */
	private static final int SHOP_SREA = 1232;
	private static final int PHOTO_EWM_WITH_DATA = 3024;
	private PopupWindow popupWindow_leixing;
	private ImageView more;
	/**
	 * First good of the last GoodsIdUploadCallBack reply; updateView places it at row 1.
	 */
	private GoodBean fristGood;
	private boolean upLoadByHistory = false;
	private String cate;
	private String subCate;
	/**
	 * Filter choices returned by the filter screen and passed on by screen().
	 */
	private ArrayList<String> checkedDatas=new ArrayList<String>();
    
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_idsearch_result);
		initView();
		//isHistorsCheck
		String historyCheckIds=getIntent().getStringExtra("historyCheckId");
		if(historyCheckIds != null&&!historyCheckIds.equals("")){
			
			historyCheckId=historyCheckIds;
			SearchApi.supplierItemUpload(app.getHttpUtil(), user.getMid(), user.getUserType(),historyCheckIds,"1", new GoodsIdUploadCallBack());
				
		}else{
			initData();
			// 添加模块功能
			GoodBean good_ = new GoodBean();
			good_.setNo_saw(-99);
			good_.setGoods_name("fffff");
			good_.setIs_friend("");
			good_.setGoods_id("-99");
			good_.setIs_public("");
			list.add(good_);
			if (data != null && data.getDatas() != null && data.getDatas().getGoodsList() != null) {
				list.addAll(data.getDatas().getGoodsList());
			}
			
			// Loading row (-100); SeachIdCallback turns it into -101 on success and removes it on
			// failure.
			good_ = new GoodBean();
			good_.setNo_saw(-100);
			good_.setGoods_name("正在加载相似面料...");
			good_.setIs_friend("");
			good_.setIs_public("");
			good_.setGoods_id("-100");
			list.add(good_);
			// Without a barcode, no similar query is sent, so the loading row stays and the
			// history strip is never loaded.
			if (tiaoxingma != null&&!tiaoxingma.equals("")) {
				 SearchApi.supplierItemUpload(app.getHttpUtil(),user.getMid(),user.getUserType(),tiaoxingma,"",new SeachIdCallback());
			}
			
		}
	}

	
	/**
	 * Reads the barcode and the result from the intent; an absent result or an empty goods list
	 * shows a toast and finishes the activity.
	 */
	private void initData() {
		data=new BuyerSearchBean();
		display = app.getDisplayMetrics();
		Intent intent=getIntent();
		tiaoxingma=intent.getStringExtra("tiaoxingma");
		
		Serializable object = intent.getSerializableExtra("result");
		if(object != null){
			data=(BuyerSearchBean) object;
			LogUtil.debugD(data.toString());
			if (data == null || data.getDatas() == null||data.getDatas().getGoodsList()==null||data.getDatas().getGoodsList().size()<=0) {
				showToast("数据为空！");
				finish();
			}

		} else {
			showToast("数据为空！");
			finish();
		}
	}

	private void initView() {
		findViewById(R.id.toptitle_meunu_img).setOnClickListener(this);
		more=(ImageView) findViewById(R.id.add_image);
		more.setOnClickListener(this);
		list = new ArrayList<GoodBean>();
		id_search_result_lv=(ListView) findViewById(R.id.id_search_result_lv);
		adpater_lv = new BuyerSearchResultListAdapter(context, list,
				inflater, getImageLoader(), options, display);
		id_search_result_lv.setAdapter(adpater_lv);
		adpater_lv.notifyDataSetChanged();
		// Maps a list position to an index in the searched goods by skipping the header row at 0
		// and the hint row, which sits at 2 when one good precedes it: position 1 gives index 0,
		// position 3 gives index 1, and positions 0 and 2 put no index.
		adpater_lv.setOnshiyiClick(new BuyerSearchResultListAdapter.onShiyiClick() {
			
			@Override
			public void Shiyi(int position) {
				Intent intent5 = new Intent(IdSearchResultActivity.this, ModelShiyiActivity.class);
				Bundle b=new Bundle();
				b.putSerializable("data", data);
				if(position == 1 ){
					b.putInt("index", position-1);
				}else if(position >=3){
					b.putInt("index", position-2);
				}
				// initView creates list, so it is never null here, and the with-list mode is
				// chosen whenever rows exist; showType is a static field that is set before the
				// screen starts.
				if(list != null && list.size() > 0 ){
					b.putSerializable("data_list", list);
					ModelShiyiActivity.showType=ModelShiyiActivity.ShiyiShowType.buyer_sao_photo_haslist;
				}else{
					ModelShiyiActivity.showType=ModelShiyiActivity.ShiyiShowType.buyer_sao_photo;
				}
				intent5.putExtras(b);
				startActivity(intent5);
			}
		});
		//历史搜索数据初始化显示
		lishi_listview=(HorizontalListView) findViewById(R.id.id_lishi_listview);
		history_list = new ArrayList<HistoryGoodBean>();
		history_newlist = new ArrayList<HistoryGoodBean>();
		hListViewAdapter  = new HistorySearchHorizontalListView60Adapter(context, getImageLoader(),options,history_list,
				inflater);
		lishi_listview.setAdapter(hListViewAdapter);
		
		// Tapping a history item repeats the id lookup, whose reply replaces the rows through
		// GoodsIdUploadCallBack and updateView.
		hListViewAdapter.setOnItemViewClickLister(new HistorySearchHorizontalListViewAdapter.onCheckedChangeClickListener() {
			
			@Override
			public void imageClick(HistoryGoodBean historyGoodBean) {
				SearchApi.supplierItemUpload(app.getHttpUtil(), user.getMid(), user.getUserType(),historyGoodBean.getSupplier_item(),"1", new GoodsIdUploadCallBack());
				historyCheckId=historyGoodBean.getSupplier_item();
			}

			@Override
			public void CheckChange(HistoryGoodBean historyGoodBean, ToggleButton checkBox) {
				// 不需要显示
			}
		});
		
		// Opens goods details according to owner, visibility (is_public) and friendship
		// (is_friend, handle); every details screen gets the goods id, the seller id and a lookBy
		// mode.
		id_search_result_lv
		.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				GoodBean good=list.get(position);
				// Taps on the placeholder and hint rows do nothing.
				if(good.getNo_saw()!=-100&&good.getNo_saw()!=-99&&good.getNo_saw()!=-101){
					String seller_id=good.getSeller_id();
					// The user's own goods always open in self mode, whatever their visibility.
					if(seller_id.equals(user.getMid())){
						Intent intent=new Intent(context,ProductDetailsActivityForPub.class);
						intent.putExtra("lookBy", "self");
						intent.putExtra("goodsId", good.getGoods_id());
						intent.putExtra("sellerId", user.getMid());
						startActivity(intent);
					}else{
						// Public goods (is_public "1") open for anyone; lookBy is buyer when the
						// user type is "1" and seller otherwise.
						if(good.getIs_public().equals("1")){
							Intent intent;
							if(user.getMid().equals(seller_id)){
								intent=new Intent(context,ProductDetailsActivityForPub.class);
								intent.putExtra("lookBy", "self");
								intent.putExtra("goodsId", good.getGoods_id());
								intent.putExtra("sellerId", user.getMid());
							}else{
								intent=new Intent(context,ProductDetailsActivityForPub.class);
								if(user.getUserType().equals("1")){
									intent.putExtra("lookBy", "buyer");
								}else{
									intent.putExtra("lookBy", "seller");
								}
								intent.putExtra("goodsId", good.getGoods_id());
								intent.putExtra("sellerId", good.getSeller_id());
							}
							startActivity(intent);
						}else if(good.getIs_public().equals("2")){
							if(StringUtils.isEmpty(good.getIs_friend())){
								return;
							}
							if(seller_id.equals(user.getMid())){
								Intent intent=new Intent(context,ProductDetailsActivityForPub.class);
								intent.putExtra("lookBy", "self");
								intent.putExtra("goodsId", good.getGoods_id());
								intent.putExtra("sellerId", user.getMid());
								startActivity(intent);
							}else{
								if(good.getIs_friend().equals("1")){
									Intent intent=new Intent(context,ProductDetailsActivityForPub.class);
									if(user.getUserType().equals("1")){
										intent.putExtra("lookBy", "buyer");
									}else{
										intent.putExtra("lookBy", "seller");
									}
									intent.putExtra("goodsId", good.getGoods_id());
									intent.putExtra("sellerId", good.getSeller_id());
									startActivity(intent);
								}else{
									// A handle of "0" marks a pending application, so only a toast
									// is shown.
									if(!StringUtils.isEmpty(good.getHandle())&&good.getHandle().equals("0")){
										showToast("商家确认申请后才能查看");
									}else if(good.getIs_friend().equals("0")||StringUtils.isEmpty(good.getHandle())){
										if (beFriendView == null) {
											beFriendView = inflater.inflate(
													R.layout.dialog_tobefriends, null);
										}
										if (beFriends == null) {  
											beFriends = new CustomDialog(IdSearchResultActivity.this, R.style.customDialog,
													beFriendView);
											beFriends.setCancelable(true);
										}
											// The listeners are bound again before each show, so
											// the apply button passes along the goods tapped this
											// time.
											beFriendView.findViewById(
													R.id.tobefriend_shenqing_tv)
													.setOnClickListener(
															new View.OnClickListener() {
																public void onClick(
																		View v) {
																	beFriends.dismiss();
																	Intent intent = new Intent(
																			context,
																			ApplyShopFriendActivity.class);
																	intent.putExtra("friendId", ""+good.getSeller_id());
																	intent.putExtra("goodid", good.getGoods_id());
																	intent.putExtra("goodname", good.getGoods_name());
																	intent.putExtra("imageurl", good.getLitpic());
																	intent.putExtra("mid", app.getUserBean().getMid());
																	context.startActivity(intent);
																}
															});
											beFriendView.findViewById(
													R.id.tobefriend_quxiao_tv)
													.setOnClickListener(
															new View.OnClickListener() {
																public void onClick(
																		View v) {
																	beFriends.dismiss();
																}
															});
										beFriends.show();
									}
								}
							}
						}else{
							// Any is_public value other than "1" or "2" is reported as not public.
							showToast("该产品对所有人不公开！");
						}
					}
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.toptitle_meunu_img:  
			finish();
			break;
		case R.id.add_image:
			// The popup is built on the first tap and reused afterwards, then shown anchored below
			// the more icon.
			iniPopuwindow();
			popupWindow_leixing.showAsDropDown(more,0,0);
			break;
		
		case R.id.sear_screen://搜索筛选
			// The filter screen replies under SHOP_SREA with its choices, and onActivityResult
			// then runs screen().
			Intent intent3 = new Intent(this,PublishSelectComponentActivity.class);
			intent3.putExtra("shopsear", "shopsear");
			startActivityForResult(intent3, SHOP_SREA);
			popupWindow_leixing.dismiss();
			break;
			
		case R.id.search_paibu://拍照
			showChoiceDialog(BaseForCropActivity.CropType.need_crop_no_cropimage_erweima);
			popupWindow_leixing.dismiss();
			break;
			
		case R.id.sear_saoma: //二维码扫描
			// Opens the scanner with goOn set to false; each popup action also closes the popup.
			Intent intent2 = new Intent(this, CaptureActivity.class);
			intent2.putExtra("goOn", false);
			startActivityForResult(intent2, PHOTO_EWM_WITH_DATA);
			popupWindow_leixing.dismiss();
			break;	
			
			

		default:
			break;
		}
	}
	private void iniPopuwindow() {
		// Builds the popup only once; later calls keep the existing window and its click bindings.
		if(popupWindow_leixing==null){
			View view = LayoutInflater.from(this).inflate(R.layout.popuwindow_search,
					null);
			popupWindow_leixing = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			popupWindow_leixing.setFocusable(true);
			popupWindow_leixing.setOutsideTouchable(true);
			popupWindow_leixing.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
				}
			});
			// Combined with setOutsideTouchable, the background lets a tap outside the popup close
			// it.
			popupWindow_leixing.setBackgroundDrawable(new BitmapDrawable());

			view.findViewById(R.id.search_paibu).setOnClickListener(this);
			view.findViewById(R.id.sear_saoma).setOnClickListener(this);
			view.findViewById(R.id.sear_screen).setOnClickListener(this);
		}
	}
	
	/**
	 * Rebuilds the rows as header, fristGood and the loading row, then queries similar goods for
	 * historyCheckId, so both fields must be set before it is called.
	 */
	private void updateView() {

		list.clear();
		GoodBean good_ = new GoodBean();
		good_.setNo_saw(-99);
		good_.setGoods_name("fffff");
		good_.setIs_friend("");
		good_.setGoods_id("-99");
		good_.setIs_public("");
		list.add(good_);
		list.add(fristGood);

		good_ = new GoodBean();
		good_.setNo_saw(-100);
		good_.setGoods_name("正在加载相似面料...");
		good_.setIs_friend("");
		good_.setIs_public("");
		good_.setGoods_id("-100");
		list.add(good_);
		adpater_lv.notifyDataSetChanged();
		
		SearchApi.supplierItemUpload(app.getHttpUtil(),user.getMid(),user.getUserType(),historyCheckId,"",new SeachIdCallback());

		
	}
	
    /**
     * Prepares a full-width, 70dp-high layout with 3, 5 and 3dp margins, which the history reply
     * applies when its show flag is not 1, and then requests history page 1.
     */
    private void loadHistory(){
		params96=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					AbViewUtil.dip2px(this, 70));
			params96.setMargins(AbViewUtil.dip2px(this, 3), AbViewUtil.dip2px(this, 5),
					AbViewUtil.dip2px(this, 3), 0);
		currentPage = 1;
		SearchApi.uploadHistory(app.getHttpUtil(), user.getMid(),
				currentPage+"", "2", new LoadSearchHistoryCallBack());
	 }  
	
	class LoadSearchHistoryCallBack extends AsyncHttpResponseHandler{
		
		@Override
		public void onStart() {
		}

		@Override
		public void onFinish() {
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			if(content!=null){
				UploadSearchHistoryBean data = JsonUtils
						.getData(content, UploadSearchHistoryBean.class);
				// Any reply that fails to parse or has a nonzero retCode hides the strip on page 1
				// and reports that there is no history.
				if (data != null&&data.getRetCode()==0) {
					if (data.getDatas() != null
							&& data.getDatas().getGoodsList() != null
							&&data.getDatas().getGoodsList().size()>0) {
						PageInfo pageinfo=data.getPageinfo();
						int totalpage=pageinfo.getTotalpage();
						int show=data.getShow();
						// Page 1 replaces the strip's items; a later page first drops a trailing
						// "-1" more-row and then appends.
						if(currentPage == 1){
							history_list.clear();
							history_newlist = data.getDatas().getGoodsList();
							history_list.addAll(history_newlist);
						}else{
							if(history_list!=null&&history_list.size()>0){
								HistoryGoodBean lastBean=history_list.get(history_list.size()-1);
								if(lastBean.getGoods_id().equals("-1")){
									history_list.remove(lastBean);
								}
								history_newlist = data.getDatas().getGoodsList();
								history_list.addAll(history_newlist);
							}
						}
						if(show !=1){
							lishi_listview.setLayoutParams(params96);
						}
						hListViewAdapter.notifyDataSetChanged();
						
						// A "-1" sentinel row marks that more pages remain, for example totalpage
						// 3 on page 1.
						if(totalpage>currentPage){
							HistoryGoodBean lastBean=data.new HistoryGoodBean();
							lastBean.setGoods_id("-1");
							history_list.add(lastBean);
						}
						// history_list keeps its rows because addAll copied them into it before
						// the response list is cleared.
						history_newlist.clear();               
					} else {
						if (currentPage == 1) {
							lishi_listview.setVisibility(View.GONE);
						} 
						showToast("没有更多数据");
					}
				} else {
					if (currentPage == 1) {
						lishi_listview.setVisibility(View.GONE);
					} 
					showToast("没有历史搜索记录");
				}
			}
		}
	
			
		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
		}
	}
	
	// 搜索编号筛选
	class SeachIdCallback extends AsyncHttpResponseHandler {

		@Override
		public void onStart() {
		}

		/**
		 * Runs after success and after failure, so the history strip is loaded after every
		 * similar-goods query; it also closes the progress dialog.
		 */
		@Override
		public void onFinish() {
			loadHistory();
			removeProgressDialog();
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			System.out.println("搜索结果>>>>>>>>>>>>>>>>>>>>" + content);
			if(content!=null){
				// Removes every leading byte order mark (U+FEFF) so the JSON parser sees the
				// opening brace.
				if (content != null && content.startsWith("\uFEFF")) {
					while(content.startsWith("\uFEFF")){
						content = content.substring(1);
						System.out.println("搜索结果>>>>>>>>>>>>>>>>>>>>" + content);
					}
				}
				BuyerSearchBean data = JsonUtils
						.getData(content, BuyerSearchBean.class);
				// Cleared on each reply so that the duplicate pass below considers only the
				// current rows.
				idKeys.clear();
				if(data!=null){
					if (data.getRetCode() == 0) {
						BuyerSearchBean.Data datas = data.getDatas();
						
						ArrayList<GoodBean> goodsList = datas != null ? datas
								.getGoodsList() : null;
						if (datas != null&&datas.getGoodsList()!=null&&goodsList.size()>0) {
							// Drops each returned good whose id already has a row; i-- keeps the
							// index on the element that moved into the removed slot. Example: rows
							// with ids -99, 12 and -100 and reply 12, 34, 34 leave 34, 34 to
							// append.
							if (list != null&&list.size()>0) {
								for (int i = 0; i < goodsList.size(); i++) {
									GoodBean goodBean = goodsList.get(i);
									for (int j = 0; j < list.size(); j++) {
										GoodBean goodBean2 = list.get(j);
										if (goodBean.getGoods_id().equals(goodBean2
												.getGoods_id())) {
												goodsList.remove(goodBean);
												i--;
												break;
										}
									}
								}
								list.addAll(goodsList);
							}else{
								list=new ArrayList<GoodBean>();
								list.addAll(goodsList);
							}
						}
					} else {
						showToast("额，没找到相似面料");
					}
				}else{
					showToast("数据错误");
				}
				
				String goods_idd;
				// Keeps the first row for each goods id and removes later ones; continuing the
				// example, rows -99, 12, -100, 34, 34 become -99, 12, -100, 34.
				for (int i = 0; i < list.size(); i++) {
					GoodBean goodBean = list.get(i);
					goods_idd = "" + goodBean.getGoods_id();
					if (!idKeys.containsKey(goods_idd)) {
						idKeys.put(goods_idd, "");
					} else {
						list.remove(goodBean);
						i--;
					}
				}
				// 添加一个提示语，更多结果的查询提示。
				if (list != null && list.size() > 0) {
					// On success, the "loading" placeholder row (no_saw -100) becomes a -101 row
					// with goods id "-101". The item click handler ignores it.
					for (int i = 0; i < list.size(); i++) {
						GoodBean good = list.get(i);
						if (good.getNo_saw() == -100) {
							good.setNo_saw(-101);
							good.setGoods_id("-101");
						}
					}
					
				}
				if(null!=adpater_lv){
					adpater_lv.notifyDataSetChanged();
				}
				
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			showToast("系统繁忙，请稍后再试！");
			System.out.println("查询失败");

			// On failure the loading row is removed so that the loading text does not stay on
			// screen.
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					GoodBean goodBean = list.get(i);
					if (goodBean.getNo_saw() == -100)
						list.remove(goodBean);
				}
			}
			adpater_lv.notifyDataSetChanged();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only a filter-screen result that carries data triggers filtering; the choices replace
		// the earlier ones before screen() runs.
		if (requestCode == SHOP_SREA && intent != null) {
			checkedDatas = intent.getStringArrayListExtra("checkedDatas");
			cate = intent.getStringExtra("cate");
			subCate = intent.getStringExtra("subCate");
			screen( );
		}
	}
	/****
	 * 进行筛选
	 */
	private void screen( ) {
		// Joins the positive goods ids with commas and skips the placeholder rows: ids -99, 12,
		// -101, 34 give "12,34".
		String ids = "";
		for (int i = 0; i < list.size(); i++) {
			if (i != list.size() - 1) {
				if(Integer.parseInt(list.get(i).getGoods_id())>0){
					ids += list.get(i).getGoods_id() + ",";
				}
			} else {
				if(Integer.parseInt(list.get(i).getGoods_id())>0){
					ids += list.get(i).getGoods_id();
				}
			}
		}
		// Asks the server which of these ids match the chosen category, sub category and checked
		// options; ScreenCallBack then narrows the rows.
		SearchApi.filterSearchResult(user.getMid(), ids, "2", cate, subCate,
				"", "","", "",checkedDatas, new ScreenCallBack());

	}
	
	class ScreenCallBack extends AsyncHttpResponseHandler {

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			ScreenBean data = JsonUtils
					.getData(content, ScreenBean.class);
			if(data!=null){
				if( data.getResult()==0){
					// Collects the rows whose ids the server returned, in the server's order; for
					// example, ids "34,12" put 34 before 12, and the placeholder rows drop out
					// because their ids are never returned.
					ArrayList<GoodBean> result = new ArrayList<GoodBean>();
					if (!StringUtils.isEmpty2(data.getIds())) {
						String[] ids = data.getIds().split(",");
						for (int i = 0; i < ids.length; i++) {
							for (int j = 0; j < list.size(); j++) {
								if (list.get(j).getGoods_id().equals(ids[i])) {
									result.add(list.get(j));
								}
							}
						}
						// When no returned id matches a row, the rows stay unchanged.
						if (result.size() > 0) {
							list.clear();
							list.addAll(result);
						}
						adpater_lv.notifyDataSetChanged();
					} else {
						showToast("没有筛选结果");
					}
				}else{
					showToast("没有筛选结果");
				}
			}else{
				showToast("数据错误");
			}
			
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
		}

	}
	
	/**
	 * Handles a lookup by goods id, which comes from a history tap, a scan or the intent, with a
	 * progress dialog shown around the request.
	 */
	class GoodsIdUploadCallBack extends AsyncHttpResponseHandler {

		@Override
		public void onStart() {
			super.onStart();
			showProgressDialog();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			removeProgressDialog();
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			System.out.println("GoodsIdUploadCallBack结果>>>>>>>>>>>>>>>>>>>>"
					+ content);
			BuyerSearchBean data=JsonUtils
					.getData(content, BuyerSearchBean.class);
			if(data!=null){
				// Only the first returned good is kept, and it becomes row 1 through updateView;
				// an empty reply leaves the rows as they were.
				if (data.getDatas()!= null&&data.getDatas().getGoodsList()!=null&&data.getDatas().getGoodsList().size() > 0) {
					list.clear();
					fristGood = data.getDatas().getGoodsList().get(0);
					upLoadByHistory = true;
					updateView();
				}
			}else{
				showToast("数据错误");
			}
			
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
		}
	}

	@Override
	public void OnErwmCallBack(String result) {
        String  newString;
		// Uses the text after "aid=" as the goods id, so "x?aid=55" gives "55"; a result without
		// it is used whole.
		if(result.contains("aid=")){
        	newString=result.substring(result.indexOf("aid=")+4,result.length());
        	SearchApi.supplierItemUpload(app.getHttpUtil(),user.getMid(),user.getUserType(),newString,"1",new GoodsIdUploadCallBack());
        }else{
        	newString=result;
        	SearchApi.supplierItemUpload(app.getHttpUtil(),user.getMid(),user.getUserType(),newString,"1",new GoodsIdUploadCallBack());
        }
        // Stored so that updateView queries similar goods for the scanned id once the lookup
        // succeeds.
        historyCheckId=newString;
		
	}

	@Override
	public void OnCropSuccess(String photo_path) {
		LogUtil.debugD("photo_path="+photo_path);
		// A longitude of "0" is taken to mean no current position, so the saved shared coordinates
		// are used, with built-in defaults when none are saved.
		if (!app.mLongitude.equals("0")) {
			SearchApi.upload(app.getHttpUtil(), user.getMid(), photo_path,
					app.mLatitude, app.mLongitude, "1", new SearchCallBack(photo_path));
		} else {
			// 用默认经纬度
			String mLatitude = SharedPreferencesUtil.getStr(this,
					"shareLatitude", "23.089985");
			String mLongitude = SharedPreferencesUtil.getStr(this,
					"shareLongitude", "113.3066");
			SearchApi.upload(app.getHttpUtil(), user.getMid(), photo_path,
					mLatitude, mLongitude, "1", new SearchCallBack(photo_path));
		}
	}

	@Override
	public void OnCropFail(String error_tx) {
	}
	
	class SearchCallBack extends AsyncHttpResponseHandler {

		private String up_load_file="";
		/**
		 * Keeps the path of the uploaded photo.
		 */
		public SearchCallBack(String photo_path){
			up_load_file=photo_path;
		}
		@Override
		public void onSuccess(int statusCode, String content) {
			LogUtil.debugD("IdSearchResultActivity","拍布SearchCallBack onSuccess = " + content);
			
			if(content!=null){
				if(content!=null&&content.startsWith("\uFEFF")){
					while(content.startsWith("\uFEFF")){
						content=content.substring(1);
						System.out.println("搜索结果>>>>>>>>>>>>>>>>>>>>"+content);
					}
				}
				SellerMyPublicBean  data = JsonUtils.getData(content,SellerMyPublicBean.class);
				if( data != null && data.getRetCode()==0){
					GoodData  datas=data.getDatas();
					// Opens the photo search results only when goods were found; otherwise the
					// dialog simply closes and nothing else happens.
					if(datas!=null&&datas.getGoodsList()!=null&&datas.getGoodsList().size()>0){
						Intent intent=new Intent(IdSearchResultActivity.this, PhotoSearchResultActivity.class);
						Bundle b=new Bundle();
						b.putSerializable("result", datas);
						intent.putExtra("if_photo_search", true);
						intent.putExtras(b);
						startActivity(intent);
					}
				}
			}
				
		}

		@Override
		public void onStart() {
			LogUtil.debugD("IdSearchResultActivity","onStart");
			// Shows the progress dialog when the upload starts; onFinish removes it after success
			// or failure.
			showProgressDialog();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			LogUtil.debugD("IdSearchResultActivity","onFailure ==>"+error.getMessage());
			showToast("系统繁忙，请稍后再试！");
			System.out.println("查询失败");
		}

		@Override
		public void onFinish() {
			LogUtil.debugD("IdSearchResultActivity","onFinish");
			removeProgressDialog();
		}
	}
	
}
