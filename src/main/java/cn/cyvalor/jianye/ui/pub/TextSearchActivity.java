/*
 * Runs the buyer search screen: a grid of hot keywords fetched from SearchApi.hot, a history list
 * kept in SharedPreferences, and a paged XListView of results. Text searches come from the editor
 * action, a hot keyword button, a history row, refresh or load-more, and all go through
 * TextSearchCallBack. That callback replaces or appends to the shared resultList depending on the
 * page field. The searchNeed flag from the intent decides which API is used and which list is read
 * from each response. A popup menu leads to filter, photo and QR searches, whose results open
 * other activities, except the filter result, which refills the same list.
 */
package cn.cyvalor.jianye.ui.pub;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import cn.cyvalor.jianye.api.SearchApi;
import cn.cyvalor.jianye.lib.base.BaseForCropActivity;
import cn.cyvalor.jianye.lib.base.BaseForCropActivity.CropType;
import cn.cyvalor.jianye.lib.custom.CustomDialog;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.model.AbDisplayMetrics;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.SharedPreferencesUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.MyEditText;
import cn.cyvalor.jianye.lib.view.NoScrollGridView;
import cn.cyvalor.jianye.lib.view.xListView.XListView;
import cn.cyvalor.jianye.lib.view.xListView.XListView.IXListViewListener;
import cn.cyvalor.jianye.model.BuyerSearchBean;
import cn.cyvalor.jianye.model.GoodBean;
import cn.cyvalor.jianye.model.GoodData;
import cn.cyvalor.jianye.model.HotTextBean;
import cn.cyvalor.jianye.model.SellerMyPublicBean;
import cn.cyvalor.jianye.ui.buyer.BuyerPublishDetail;
import cn.cyvalor.jianye.ui.buyer.adapter.BuyerSearchResultListAdapter;
import cn.cyvalor.jianye.ui.buyer.adapter.BuyerSearchResultListAdapter.onShiyiClick;
import cn.cyvalor.jianye.ui.shiyi.ModelShiyiActivity;
import cn.cyvalor.jianye.ui.shiyi.ModelShiyiActivity.ShiyiShowType;
import cn.cyvalor.jianye.xbu.R;
import cn.cyvalor.jianye.zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 搜索界面
 */
public class TextSearchActivity extends BaseForCropActivity implements IXListViewListener {
	/**
	 * Static, so it is shared by every instance; set to true once the history list is built, and
	 * reset to false when the search text becomes blank.
	 */
	public static boolean hasTxHistory=false;
	 
	/**
	 * Request code passed with the CaptureActivity launch for QR and barcode scanning.
	 */
	private static final int PHOTO_EWM_WITH_DATA = 3024;
	
	private MyEditText textsearch_et;
	private TextView clear_his_tv;
	private ImageView add_image;
	private NoScrollGridView textsearch_gv;
	private ListView text_history_lv;
	private LinearLayout search_tps_ly;
	private XListView search_result_lv;
	/**
	 * Backing list for adapter1, shared with the item-click and try-on handlers. A new search
	 * clears it, and later pages are appended to it.
	 */
	private ArrayList<GoodBean> resultList;
	BuyerSearchResultListAdapter adapter1;
	HotGVAdapter  adapter;
	/**
	 * Hot keyword list shared with HotGVAdapter; HotTextCallBack clears and refills it.
	 */
	private ArrayList<String> keyWards;
	private PopupWindow popupWindow_leixing;
	private CustomDialog beFriends ;
    private View beFriendView;
    /**
     * Set just before each show of the reused friend dialog, so its "apply" button reads the
     * product that was last tapped.
     */
    private GoodBean beFriendGood;
    /**
     * Request code for the filter screen, matched in onActivityResult.
     */
    private static final int SHOP_SREA = 1232;
    private ArrayList<String> checkedDatas= new ArrayList<String>();
    /**
     * Filter values copied from the filter screen's result and sent by screen(); cate and subCate
     * stay null until a filter result arrives.
     */
    private String cate,subCate,goodsStatus="",priceLow="",priceHigh="",units="";
    /**
     * Loaded once in onCreate, with fallback strings when nothing is stored. Some search paths use
     * these fields, while others re-read the preferences at call time.
     */
    private String mLatitude;
	private String mLongitude;
	/**
	 * When true, searches go to SearchApi.requires and read getRequireList(); when false, they go
	 * to SearchApi.cloths and read getGoodsList().
	 */
	private boolean searchNeed = false;
	/**
	 * Optional keyword from the intent; when it is non-empty it starts a search at once, and
	 * refresh and load-more search it instead of the field text.
	 */
	private String keyWord;
	/**
	 * One-based result page. A new search resets it to 1 and onLoadMore increments it;
	 * TextSearchCallBack clears the list only when it is 1. For example, two load-mores after a
	 * search send page 3 and append to the list.
	 */
	private int page=1;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_textsearch);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		Intent intent = getIntent();
		// The extras are read before initView because initView picks the adapter variant from
		// searchNeed and may start a search with keyWord.
		searchNeed = intent.getBooleanExtra("searchNeed", false);
		keyWord = intent.getStringExtra("keyWord");
		mLatitude = SharedPreferencesUtil.getStr(this, "shareLatitude", "23.089985");
		mLongitude = SharedPreferencesUtil.getStr(this, "shareLongitude", "113.3066");
		
		initView();
		getHotData();
		
	}
	private void initView() {
		resultList = new ArrayList<GoodBean>();
		keyWards = new ArrayList<String>();
		clear_his_tv = (TextView) findViewById(R.id.clear_his_tv);
		clear_his_tv.setOnClickListener(this);
		textsearch_gv = (NoScrollGridView) findViewById(R.id.textsearch_gv);
		adapter =new HotGVAdapter(keyWards);
		textsearch_gv.setAdapter(adapter);
		add_image = (ImageView) findViewById(R.id.add_image);
		add_image.setOnClickListener(this);
		findViewById(R.id.toptitle_meunu_img).setOnClickListener(this);
		text_history_lv = (ListView) findViewById(R.id.text_history_lv);
		
		search_tps_ly = (LinearLayout) findViewById(R.id.search_tps_ly);
		search_result_lv = (XListView) findViewById(R.id.search_result_lv);
		// Initial state: results are hidden and the history list and tips panel are shown, until a
		// search succeeds or the text is cleared.
		search_result_lv.setVisibility(View.GONE);
		
		text_history_lv.setVisibility(View.VISIBLE);
		search_tps_ly.setVisibility(View.VISIBLE);
		
		
		/************初始化历史搜索列表*************/
		initAutoComplete("buyerhistory"+user.getMid(), text_history_lv);
		hasTxHistory = true;
		/************初始化搜索结果列表*************/
		search_result_lv.setXListViewListener(this);
		search_result_lv.setPullRefreshEnable(true);
		search_result_lv.setPullLoadEnable(true);
		AbDisplayMetrics display = app.getDisplayMetrics();
		// Demand mode builds the adapter with an extra true argument; both variants share
		// resultList.
		if (searchNeed) {
			adapter1 = new BuyerSearchResultListAdapter(context, resultList, inflater, getImageLoader(), options, display,true);
		}else {
			adapter1 = new BuyerSearchResultListAdapter(context, resultList, inflater, getImageLoader(), options, display);
		}
		// The try-on screen receives the whole result list plus the tapped index; its static
		// showType must be set before startActivity so the new screen reads it.
		adapter1.setOnshiyiClick(new onShiyiClick() {
			@Override
			public void Shiyi(int position) {
				Intent shiyiIntent = new Intent(TextSearchActivity.this,ModelShiyiActivity.class);
				Bundle bundle = new Bundle();  
	            bundle.putSerializable("data", resultList);  
	            bundle.putInt("index", position);
	            shiyiIntent.putExtras(bundle);
	            ModelShiyiActivity.showType = ShiyiShowType.buyer_sou_photo_haslist;
				startActivity(shiyiIntent);
			}
		});
		search_result_lv.setAdapter(adapter1);
		search_result_lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The XListView's first position holds its pull-to-refresh header, so list
				// position 1 maps to resultList index 0.
				int index = position - 1;
				// In demand mode a tap opens the demand detail with the require id and the buyer
				// id as a string.
				if (searchNeed) {
					Intent intent = new Intent(TextSearchActivity.this, BuyerPublishDetail.class);
					intent.putExtra("Enter", "FindEnter");
					intent.putExtra("id", resultList.get(index).getRequire_id());
					intent.putExtra("buyerId", "" +resultList.get(index).getBuyer_id());
					startActivity(intent);
				}else {
					GoodBean good = resultList.get(index);
					// Items whose getNo_saw() returns -100 ignore the tap.
					if (good.getNo_saw() == -100) {
					}
					else {
						String goodsIdText = "" + good.getGoods_id();
						String seller_id = good.getSeller_id();
						
						// The current user's own product always opens in "self" mode, whatever its
						// visibility setting.
						if (seller_id.equals(user.getMid())) {//自己
							Intent intent = new Intent(TextSearchActivity.this, ProductDetailsActivityForPub.class);
							intent.putExtra("goodsId", good.getGoods_id());
							intent.putExtra("lookBy", "self");
							intent.putExtra("sellerId", seller_id);
							startActivity(intent);
						}else {	//不是自己的产品
							// Visibility code "1" opens the detail for anyone, "2" depends on
							// friendship state, and any other value only shows a toast.
							if (good.getIs_public().equals("1")) { //商家公开的信息
								Intent intent ;
								if (user.getMid().equals(seller_id)) {// 自己的产品
									intent = new Intent(TextSearchActivity.this,ProductDetailsActivityForPub.class);
									intent.putExtra("goodsId", good.getGoods_id());
									intent.putExtra("lookBy", "self");
									intent.putExtra("sellerId", seller_id);
								}else {// 别人的产品
									intent = new Intent(TextSearchActivity.this,ProductDetailsActivityForPub.class);
									intent.putExtra("sellerId", resultList.get(index).getSeller_id());
									intent.putExtra("goodsId", resultList.get(index).getGoods_id());
									// User type "1" opens the detail as a buyer; every other type
									// opens it as a seller.
									if (user.getUserType().equals("1")) {
										/* buyer 看*/
										intent.putExtra("lookBy", "buyer");
									}else {
										/* seller 看*/
										intent.putExtra("lookBy", "seller");
									}
								}
								startActivity(intent);
							}
							else if (good.getIs_public().equals("2")) { //对部分商家公开
								// With visibility "2" and an empty is_friend value, the tap does
								// nothing.
								if (!StringUtils.isEmpty(good.getIs_friend())) {
									
									if (seller_id.equals(user.getMid())) {//自己
										Intent intent = new Intent(TextSearchActivity.this, ProductDetailsActivityForPub.class);
										intent.putExtra("goodsId", good.getGoods_id());
										intent.putExtra("lookBy", "self");
										intent.putExtra("sellerId", seller_id);
										startActivity(intent);
									}else if (good.getIs_friend().equals("1")) {//双方已经互为好友了
										Intent intent = new Intent(TextSearchActivity.this,ProductDetailsActivityForPub.class);
										intent.putExtra("sellerId", resultList.get(index).getSeller_id());
										intent.putExtra("goodsId", resultList.get(index).getGoods_id());
										if (user.getUserType().equals("1")) {
											/* buyer 看*/
											intent.putExtra("lookBy", "buyer");
										}else {
											/* seller 看*/
											intent.putExtra("lookBy", "seller");
										}
										startActivity(intent);
									}
									else if (!StringUtils.isEmpty(good.getHandle()) && good.getHandle().equals("0")) {
										showToast("商家确认申请后才能查看");
									}
									else {//申请成为好友，弹出自定义对话框
										// The apply dialog appears only when is_friend is "0" or
										// handle is empty; any other combination ignores the tap.
										if (good.getIs_friend().equals("0") || StringUtils.isEmpty(good.getHandle())) {
											// The view and the dialog are created once and their
											// listeners registered once; later taps only swap
											// beFriendGood and show the dialog again.
											if (beFriendView==null) {
												beFriendView = inflater.inflate(R.layout.dialog_tobefriends, null);
											}
											if (beFriends==null) {
												beFriends = new CustomDialog(TextSearchActivity.this, R.style.customDialog, beFriendView);
												beFriends.setCancelable(true);
												beFriendView.findViewById(R.id.tobefriend_shenqing_tv).setOnClickListener(new OnClickListener() {
													@Override
													public void onClick(View v) {
														beFriends.dismiss();
														// Passes the seller, product id, name, image and
														// current user id to the friend-application screen.
														Intent intent = new Intent(context, ApplyShopFriendActivity.class);
														intent.putExtra("friendId", "" +beFriendGood.getSeller_id());
														intent.putExtra("goodid", beFriendGood.getGoods_id());
														intent.putExtra("goodname", beFriendGood.getGoods_name());
														intent.putExtra("imageurl", beFriendGood.getLitpic());
														intent.putExtra("mid", app.getUserBean().getMid());
														startActivity(intent);
													}
												});
												beFriendView.findViewById(R.id.tobefriend_quxiao_tv).setOnClickListener(new OnClickListener() {
													@Override
													public void onClick(View v) {
														beFriends.dismiss();
													}
												});
											}
											// the dialog is reused, so remember the product it currently refers to
											beFriendGood = good;
											beFriends.show();
										}
									}
								}
								
							}else {
								showToast("该产品对所有人不公开！");
							}
						}
					}
				}
			}
		});
		textsearch_et = (MyEditText) findViewById(R.id.textsearch_et);
		textsearch_et.setOnClickListener(this);
		textsearch_et.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				 // Key-up events search at once. Otherwise the IME search action, a null event
				 // from the soft keyboard or the Enter key does. Each search starts again from page
				 // 1. This branch re-reads the stored
				 // location; the one below uses the values loaded in onCreate.
				 if (event!=null && event.getAction() == KeyEvent.ACTION_UP) {
					 // Re-enables pull refresh and load-more, which a filter result turns off in
					 // searResult.
					 search_result_lv.setPullRefreshEnable(true);
					 search_result_lv.setPullLoadEnable(true);
					 resultList.clear();
					 page = 1;
					 // The keyword is saved to history before the request, even if the search
					 // later fails.
					 saveHistory("buyerhistory"+user.getMid(), textsearch_et.getText().toString());
					 String mLatitude = SharedPreferencesUtil.getStr(TextSearchActivity.this, "shareLatitude", "23.089985");
					 String mLongitude = SharedPreferencesUtil.getStr(TextSearchActivity.this, "shareLongitude", "113.3066");
					 if (searchNeed) {
						 // The demand search sends two empty fields and "0" ahead of the keyword,
						 // then coordinates, page and user type.
						 SearchApi.requires(app.getHttpUtil(), user.getMid(), "", "", "0", ""+textsearch_et.getText().toString(), 
								 mLatitude, mLongitude, ""+page, user.getUserType(), new TextSearchCallBack());
					 }else {
						 // The goods search sends a literal "1" where the demand search sends the
						 // user type.
						 SearchApi.cloths(app.getHttpUtil(), user.getMid(), ""+textsearch_et.getText().toString(),mLatitude, mLongitude,""+page, "1", new TextSearchCallBack());
					 }
	            }
	            else if(actionId==EditorInfo.IME_ACTION_SEARCH || event==null || event.getKeyCode()==KeyEvent.KEYCODE_ENTER){
	            	search_result_lv.setPullRefreshEnable(true);
					search_result_lv.setPullLoadEnable(true);
					resultList.clear();
					page = 1;
	            	saveHistory("buyerhistory"+user.getMid(), textsearch_et.getText().toString());
	            	if (searchNeed) {
	            		SearchApi.requires(app.getHttpUtil(), user.getMid(), "", "", "0", ""+textsearch_et.getText().toString(), 
	   						 mLatitude, mLongitude, ""+page,user.getUserType(), new TextSearchCallBack());
				     }else {
				    	 SearchApi.cloths(app.getHttpUtil(), user.getMid(), ""+textsearch_et.getText().toString(), mLatitude, mLongitude,""+page, "1", new TextSearchCallBack());
					}
	            }
				// Returning false leaves the event unconsumed, so the view's default handling
				// still runs.
				return false;
			}
		});
		// Only afterTextChanged acts. When the text becomes empty or whitespace only (for example
		// "  "), the result list is shown and the history and tips are hidden.
		textsearch_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (s==null || s.toString().trim().length()<=0) {
					search_result_lv.setVisibility(View.VISIBLE);
					text_history_lv.setVisibility(View.GONE);
					search_tps_ly.setVisibility(View.GONE);
					hasTxHistory = false;
				}
			}
		});
		// Initial search for the intent keyword, always through SearchApi.cloths with the user
		// type and page 1. Setting non-empty text leaves the watcher's blank-text branch
		// untouched.
		if (!StringUtils.isEmpty2(keyWord)) {
			textsearch_et.setText(keyWord);
			String mLatitude = SharedPreferencesUtil.getStr(this, "shareLatitude", "23.089985");
			String mLongitude = SharedPreferencesUtil.getStr(this, "shareLongitude", "113.3066");
			SearchApi.cloths(app.getHttpUtil(), user.getMid(), ""+keyWord, mLatitude, mLongitude, ""+page,user.getUserType(), new TextSearchCallBack());
		}
	}
	private void getHotData() {
		// Hot keywords depend on the user type; the response fills keyWards through
		// HotTextCallBack.
		SearchApi.hot(app.getHttpUtil(), user.getUserType(), new HotTextCallBack());
	}
	
	@Override
	public void onClick(View v) {
		// The base class handles its own clicks first; only this screen's ids are matched below.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.toptitle_meunu_img: {
			finish();
			break;
		}
		case R.id.add_image: {
			// The popup is built on first use and then reused, anchored under the add button.
			iniPopuwindow();
			popupWindow_leixing.showAsDropDown(add_image, 0, 0);
			break;
		}
		case R.id.clear_his_tv:{//清除历史记录
			// Removes the stored history string, then rebuilds the list from the now-empty value.
			SharedPreferences   sp = getSharedPreferences("buyernetwork_url", Context.MODE_PRIVATE);  
			sp.edit().remove("buyerhistory"+user.getMid()).commit();
			initAutoComplete("buyerhistory"+user.getMid(), text_history_lv);
			break;
		}
		// The marker extra tells the filter screen it was opened from here; its answer comes back
		// through onActivityResult and screen().
		case R.id.sear_screen:  //筛选
			Intent screenIntent = new Intent(this, PublishSelectComponentActivity.class);
			screenIntent.putExtra("shopsear", "shopsear");
			startActivityForResult(screenIntent,SHOP_SREA);
			popupWindow_leixing.dismiss();
			break;
		case R.id.search_paibu:  //拍取
            // Starts photo capture with the crop type the base class expects; a successful capture
            // reaches OnCropSuccess.
            showChoiceDialog(CropType.need_crop_no_cropimage_erweima);
            popupWindow_leixing.dismiss();
			break;
		case R.id.sear_saoma: { //扫描二维码
			Intent intent = new Intent(TextSearchActivity.this,CaptureActivity.class);
			// goOn false is passed to the scanner with the request code PHOTO_EWM_WITH_DATA.
			intent.putExtra("goOn", false);
			startActivityForResult(intent, PHOTO_EWM_WITH_DATA);
			popupWindow_leixing.dismiss();
			break;
		}
		default:
			break;
		}
	}
	/**
	 * 保存搜索历史记录
	 * @param field
	 * @param text
	 */
	private void saveHistory(String field,String text) {
		SharedPreferences sp = getSharedPreferences("buyernetwork_url", Context.MODE_PRIVATE);
		 String longhistory = sp.getString(field, "");
		 if (!(","+longhistory).contains(","+text+",")) {
			StringBuilder sb = new StringBuilder(longhistory);
			sb.insert(0, text+",");
			sp.edit().putString("buyerhistory"+user.getMid(), sb.toString()).commit();
		}
	}
	/**
	 * Splits the stored string; Java's split drops trailing empty strings, so "a,b," gives two
	 * rows. With more than ten entries, only the first ten (the newest) are shown and written
	 * back: twelve stored entries become ten, and the two oldest are dropped.
	 */
	private void initAutoComplete(String field,ListView sellerindex_texthistory_ly) {
		final SharedPreferences   sp = getSharedPreferences("buyernetwork_url", Context.MODE_PRIVATE);
		final String[] histories = sp.getString("buyerhistory"+user.getMid(), "").split(",");
		String[] newHistories = new String[10];
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.item_text_search_tv, histories);
		if (histories.length>10) {
			// keep only the 10 most recent entries
			System.arraycopy(histories, 0, newHistories, 0, newHistories.length);
			adapter = new ArrayAdapter<String>(this,R.layout.item_text_search_tv, newHistories);
			save10History(newHistories);
		}
		sellerindex_texthistory_ly.setAdapter(adapter);
		sellerindex_texthistory_ly.setOnItemClickListener(new OnItemClickListener() {
			// The row text is taken from whichever array was shown, so positions always line up
			// with the visible list.
			String keyWard = "";
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				if (histories.length>10) {
					keyWard = newHistories[position];
				}else {
					keyWard =  histories[position];
				}
				// A non-empty history row fills the field and searches again, sending an empty
				// page string rather than a number.
				if (StringUtils.isNoEmpty(keyWard)) {
					String mLatitude = SharedPreferencesUtil.getStr(TextSearchActivity.this, "shareLatitude", "23.089985");
					String mLongitude = SharedPreferencesUtil.getStr(TextSearchActivity.this, "shareLongitude", "113.3066");
					textsearch_et.setText(""+ keyWard);
					search_result_lv.setPullRefreshEnable(true);
					search_result_lv.setPullLoadEnable(true);
					resultList.clear();
					if (searchNeed) {
						SearchApi.requires(app.getHttpUtil(), user.getMid(), "", "", "0", ""+textsearch_et.getText().toString(), 
								mLatitude, mLongitude, "",user.getUserType(), new TextSearchCallBack());
					}else {
						SearchApi.cloths(app.getHttpUtil(), user.getMid(), keyWard, mLatitude, mLongitude, "","1", new TextSearchCallBack());
					}
				}
			}	
		});
	}
	
	/**
	 * Joins the entries with commas and no trailing comma; for example, ten entries a to j are
	 * stored as "a,b,c,d,e,f,g,h,i,j".
	 */
	private void save10History(String[] newHistories) {
		final SharedPreferences   sp = getSharedPreferences("buyernetwork_url", Context.MODE_PRIVATE);
		sp.edit().remove("buyerhistory"+user.getMid());
		if (newHistories !=null) {
			StringBuilder sb = new StringBuilder();
			int size = newHistories.length;
			for (int i = 0; i < size; i++) {
				if (i==size-1) {
					sb.append(newHistories[i]);
				}else {
					sb.append(newHistories[i]+",");
				}
			}
			sp.edit().putString("buyerhistory"+user.getMid(), sb.toString()).commit();
		}
	}
	
	/**
	 * Created once. Being focusable and outside-touchable with a background drawable lets touches
	 * outside or Back dismiss it. The share row is hidden, and the three menu items route to
	 * onClick.
	 */
	private void iniPopuwindow() {
		if (popupWindow_leixing == null) {
			View view = LayoutInflater.from(this).inflate(R.layout.popuwindow_search, null);
			popupWindow_leixing = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow_leixing.setFocusable(true);
			popupWindow_leixing.setOutsideTouchable(true);
			popupWindow_leixing.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
				}
			});
			popupWindow_leixing.setBackgroundDrawable(new BitmapDrawable());

			view.findViewById(R.id.share_layout).setVisibility(View.GONE);
			view.findViewById(R.id.search_paibu).setOnClickListener(this);
			view.findViewById(R.id.sear_saoma).setOnClickListener(this);
			view.findViewById(R.id.sear_screen).setOnClickListener(this);
		}
	}
	/**
	 * 拍摄搜索方法
	 */
	@Override
	public void OnCropSuccess(String photo_path) {
        if (!app.mLongitude.equals("0")) {
        	SearchApi.upload(app.getHttpUtil(), user.getMid(), photo_path, app.mLatitude, app.mLongitude, "1", new SearchCallBack(photo_path));
		}else {
			String mLatitude = SharedPreferencesUtil.getStr(this, "shareLatitude", "23.089985");
  		  	String mLongitude = SharedPreferencesUtil.getStr(this, "shareLongitude", "113.3066");
  		  SearchApi.upload(app.getHttpUtil(), user.getMid(), photo_path, mLatitude, mLongitude, "1", new SearchCallBack(photo_path));
		}
	}
	
	@Override
	public void OnCropFail(String error_tx) {
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		search_result_lv.setXListViewListener(this);
		search_result_lv.setPullRefreshEnable(true);
		search_result_lv.setPullLoadEnable(true);
		boolean result = true;
		if (event.getKeyCode()==KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_UP) {
			if (search_tps_ly.getVisibility()==View.VISIBLE) {
				/**********************显示搜索结果**********************/
				search_tps_ly.setVisibility(View.GONE);
				if (resultList.size()>0) {//如果有搜索结果
					search_result_lv.setVisibility(View.VISIBLE);
				}
				return result;
			}else {
				finish();
			}
		}
		result = super.dispatchKeyEvent(event);
		return result;
	}
	

	@Override
	public void OnErwmCallBack(String result) {
		if (result.contains("aid=")) {
			String newString = result.substring(result.indexOf("aid=")+4, result.length());
			SearchApi.goodsIdUpload(app.getHttpUtil(), user.getMid(),"1", newString, new SeachIdCallback(false, result));
		} else{
			SearchApi.supplierItemUpload(app.getHttpUtil(), user.getMid(),"1", result, "1", new SeachIdCallback(true, result));
		}
	}
	/**
	 * 请求条形码接口返回结果回调
	 */
	class SeachIdCallback extends AsyncHttpResponseHandler{
		boolean flay_type = false;
		String tiaoxingma = "";
		public SeachIdCallback(boolean type,String result) {
			flay_type = type;
			tiaoxingma = result;
		}
		@Override
		public void onSuccess(int statusCode, String content) {
			if (content!=null) {
				   if (content!=null) { 
		        	   // Leading U+FEFF byte-order-mark characters are stripped one at a time
		        	   // before JSON parsing.
		        	   if (content.startsWith("\uFEFF")) {
		        		   while (content.startsWith("\uFEFF")) {   
		        			   content = content.substring(1);
		        			   
		        			   System.out.println("搜索结果>>>>>>>>>>>>>>>>>>>>"+content);
		        		   }   
		        	   }
				   }
				BuyerSearchBean data = JsonUtils.getData(content, BuyerSearchBean.class);
				// A successful response with goods opens the id result screen. A success with an
				// empty list shows nothing, and a null or failed response shows the "nothing
				// found" toast.
				if (data != null && data.getRetCode()==0) {//请求成功显示结果界面
					BuyerSearchBean.Data datas = data.getDatas();
					if (datas !=null && datas.getGoodsList()!=null && datas.getGoodsList().size()>0) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("result", data);
						if (flay_type) {
							bundle.putString("tiaoxingma", tiaoxingma);
						}else{
							bundle.putString("tiaoxingma", tiaoxingma);
						}
						Intent intent = new Intent(TextSearchActivity.this,IdSearchResultActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}else {
					showToast("额，什么都没找到..");
				}
			}
		}
		@Override
		public void onStart() {
			// The progress dialog shown here is removed in onFinish.
			showProgressDialog();
		}
		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			showToast("系统繁忙，请稍后再试！");
			System.out.println("查询失败");
		}
		@Override
		public void onFinish() {
			removeProgressDialog();
		}
	};
	/**
	 * 拍照搜索返回结果回调
	 */
	class SearchCallBack extends AsyncHttpResponseHandler{
		private String up_load_file = "";
		//成员变量上传文件的路径
		public SearchCallBack(String photo_path){
			up_load_file = photo_path;
		}
		
		@Override
		public void onSuccess(int statusCode, String content) {
			if (content!=null) {
				   if (content!=null) { 
		        	   if (content.startsWith("\uFEFF")) {
		        		   while (content.startsWith("\uFEFF")) {   
		        			   content = content.substring(1);
		        			   
		        			   System.out.println("搜索结果>>>>>>>>>>>>>>>>>>>>"+content);
		        		   }   
		        	   }
				   }
				SellerMyPublicBean data = JsonUtils.getData(content, SellerMyPublicBean.class);
				// Only a successful response with a non-empty goods list opens the photo result
				// screen; any other success is silent.
				if (data != null && data.getRetCode()==0) {//请求成功显示结果界面
					GoodData datas = data.getDatas();
					if (datas !=null && datas.getGoodsList()!=null && datas.getGoodsList().size()>0) {
						Intent intent = new Intent(TextSearchActivity.this, PhotoSearchResultActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("result", datas);
						intent.putExtra("if_photo_search", true);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
			}
		}
		@Override
		public void onStart() {
			showProgressDialog();
		}
		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			showToast("系统繁忙，请稍后再试！");
			System.out.println("查询失败");
		}
		@Override
		public void onFinish() {
			removeProgressDialog();
		}
	};
	/***
	 * 文字搜索返回结果回调
	 */
	class TextSearchCallBack extends AsyncHttpResponseHandler{
		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			System.out.println("文字搜索结果>>>>>>>>/n"+content);
			BuyerSearchBean data = JsonUtils.getData(content, BuyerSearchBean.class);
			if (data!=null) {
				if (data.getRetCode()==0) {//请求成功显示结果界面
					if (searchNeed) {
						if (data.getDatas()!=null && data.getDatas().getRequireList()!=null) {
							if (page == 1) {
								 resultList.clear();
							}
							resultList.addAll(data.getDatas().getRequireList());
							adapter1.notifyDataSetChanged();
							/**********************显示搜索结果**********************/
							search_tps_ly.setVisibility(View.GONE);
							search_result_lv.setVisibility(View.VISIBLE);
						}
					}else {
						if (data.getDatas()!=null && data.getDatas().getGoodsList()!=null) {
							if (page == 1) {
								 resultList.clear();
							}
							resultList.addAll(data.getDatas().getGoodsList());
							adapter1.notifyDataSetChanged();
							/**********************显示搜索结果**********************/
							search_tps_ly.setVisibility(View.GONE);
							search_result_lv.setVisibility(View.VISIBLE);
						}
					}
				}
				else {
					// A failed code shows the server message only when there is one; a null parsed
					// body shows the "no more data" toast instead.
					String message = "" + data.getMessage();
					if (data.getMessage()!=null) {
						showToast(message);
					}
				}
			}else {
				showToast("没有更多数据");
			}
		}
		@Override
		public void onStart() {
			// The pull flags suppress the dialog, so pulls rely on the list's own indicator.
			if (!isPullLoading && !isPullRefleshing) {
				showProgressDialog();
			}
			
		}
		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			showToast("抱歉，查询失败..");
		}
		@Override
		public void onFinish() {
			removeProgressDialog();
			search_result_lv.setRefleahTime(0);
			search_result_lv.setRefleahTime(1);
			// Both pull flags are reset on every finish, whether the request succeeded or failed,
			// so the next request shows the dialog again.
			isPullRefleshing = false;
			isPullLoading = false;
		}
	}
	/**
	 * 热门搜索关键词回调
	 */
	class HotTextCallBack  extends AsyncHttpResponseHandler{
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
			// A body that cannot be parsed is ignored; only code 0 replaces the keyword list, and
			// each keyword is converted to a string.
			HotTextBean bean = JsonUtils.getData(content, HotTextBean.class);
			if (bean == null) {
				return;
			}
			int retCode = bean.getRetCode();
			if (retCode==0) {
				keyWards.clear();
				List<HotTextBean.Data> datas = bean.getDatas();
				for (int i = 0; i < datas.size(); i++) {
					keyWards.add(datas.get(i).getKeyword()+"");
				}
				adapter.notifyDataSetChanged();
			}
		}
		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
		}
	}
	/**
	 * Renders each hot keyword as a button. The button width is 0 with weight 1, the height 30dp
	 * and the margins 5dp, converted to pixels with dip2px.
	 */
	class HotGVAdapter extends BaseAdapter{
		private ArrayList<String> textList;
		public HotGVAdapter(ArrayList<String> textList) {
			this.textList= textList;
		}
		@Override
		public int getCount() {
			return textList.size();
		}

		@Override
		public Object getItem(int position) {
			return textList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView==null) {
				convertView = inflater.inflate(R.layout.item_text_search_btn, null);
			}
			Button bt = (Button) convertView.findViewById(R.id.item_btn);
			bt.setBackground(getResources().getDrawable(R.drawable.btn_sel_white_darkgrad));
			bt.setText(textList.get(position));
			
			LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(AbViewUtil.dip2px(context, 0), AbViewUtil.dip2px(context, 30));
			itemParams.weight=1;
			itemParams.setMargins(AbViewUtil.dip2px(context, 5), AbViewUtil.dip2px(context,5), AbViewUtil.dip2px(context,5), AbViewUtil.dip2px(context,5));
			bt.setLayoutParams(itemParams);
			// A tap saves the keyword, puts it in the field, rebuilds the history list so it
			// appears at once, and searches with an empty page string.
			bt.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					 search_result_lv.setPullRefreshEnable(true);
					 search_result_lv.setPullLoadEnable(true);
					 resultList.clear();
					 saveHistory("buyerhistory"+user.getMid(), textList.get(position));
					 String mLatitude = SharedPreferencesUtil.getStr(TextSearchActivity.this, "shareLatitude", "23.089985");
					 String mLongitude = SharedPreferencesUtil.getStr(TextSearchActivity.this, "shareLongitude", "113.3066");
					 textsearch_et.setText(textList.get(position));
					 initAutoComplete("buyerhistory"+user.getMid(), text_history_lv);
					 if (searchNeed) {
						 SearchApi.requires(app.getHttpUtil(), user.getMid(), "", "", "0", ""+textsearch_et.getText().toString(), 
								 mLatitude, mLongitude, "", user.getUserType(), new TextSearchCallBack());
					 }else {
						 SearchApi.cloths(app.getHttpUtil(), user.getMid(), ""+textList.get(position), mLatitude, mLongitude, "", "1", new TextSearchCallBack());
					 }
				}
			});
			return convertView;
		}
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only the filter request with result data is handled; the filter values are copied and
		// the filtered search runs at once.
		if(requestCode ==SHOP_SREA && intent != null) {			 
			 checkedDatas = intent.getStringArrayListExtra("checkedDatas");
			 cate = intent.getStringExtra("cate");
			 subCate = intent.getStringExtra("subCate");
			 goodsStatus = intent.getStringExtra("goodsStatus");
			 priceLow = intent.getStringExtra("priceLow");
			 priceHigh = intent.getStringExtra("priceHigh");
			 units = intent.getStringExtra("units");
			 screen();
		}
	}
	/****************卖家筛选请求方法************************/
	private  void screen(){
		if (searchNeed) {
			SearchApi.searRequires(user.getMid(), ""+textsearch_et.getText(), "1", user.getUserType(), cate, subCate, "0", checkedDatas, goodsStatus, priceLow, priceHigh, units, new searcloths());
		}else {
			SearchApi.searcloths(user.getMid(), "", ""+textsearch_et.getText(), "1", user.getUserType(), cate, subCate, "0", checkedDatas, goodsStatus, priceLow, priceHigh, units, new searcloths());
		}
	}
	/****************筛选请求回调方法************************/
	class searcloths extends AsyncHttpResponseHandler{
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
		public void onSuccess(int statusCode, Header[] headers, String content) {
			super.onSuccess(statusCode, headers, content);
			System.out.println("筛选>>>>>"+content);
            searResult(content);
		}
		@Override
		public void onFailure(Throwable error) {
			super.onFailure(error);
			showToast("抱歉，查询失败..");
		}
	}
	/**
	 * 搜索结果
	 * @param content
	 */
	private void searResult(String content) {
		BuyerSearchBean seradata = JsonUtils.getData(content,BuyerSearchBean.class);
		String message = ""+seradata.getMessage();
		if (seradata.getRetCode() == 0 ) {
			BuyerSearchBean.Data datas = seradata.getDatas();
			search_result_lv.setPullRefreshEnable(false);
			search_result_lv.setPullLoadEnable(false);
			if (searchNeed) {
				if (datas != null && datas.getRequireList() != null && datas.getRequireList().size() > 0){
					resultList.clear();
					resultList.addAll(datas.getRequireList());
					adapter1.notifyDataSetChanged();
				}else {
					if (StringUtils.isEmpty3(message)) {
						showToast("搜索无结果");
					}else{
						showToast(message);
					}
				}	
			}else {
				if (datas != null && datas.getGoodsList() != null && datas.getGoodsList().size() > 0){
				resultList.clear();
				resultList.addAll(datas.getGoodsList());
				adapter1.notifyDataSetChanged();
			}else {
				if (StringUtils.isEmpty3(message)) {
					showToast("搜索无结果");
				}else{
					showToast(message);
				}
				}
			}
		}else {
			if (StringUtils.isEmpty3(message)) {
				showToast("搜索无结果");
			}else{
				showToast(message);
			}
		}	
	}
	/**********************下拉刷新**********************/
	@Override
	public void onRefresh() {
		isPullRefleshing = true ;
		
		// An intent keyword takes priority and is written back into the field; the other branches
		// use the field text and send an empty page string.
		page = 1;
		if (!StringUtils.isEmpty2(keyWord)) {
			textsearch_et.setText(keyWord);
			String mLatitude = SharedPreferencesUtil.getStr(this, "shareLatitude", "23.089985");
			String mLongitude = SharedPreferencesUtil.getStr(this, "shareLongitude", "113.3066");
			SearchApi.cloths(app.getHttpUtil(), user.getMid(), ""+keyWord, mLatitude, mLongitude, ""+page,user.getUserType(), new TextSearchCallBack());
		}else if (searchNeed) {
			SearchApi.requires(app.getHttpUtil(), user.getMid(), "", "", "0", "" + textsearch_et.getText().toString(), 
					mLatitude, mLongitude, "", user.getUserType(), new TextSearchCallBack());
		}else {
			SearchApi.cloths(app.getHttpUtil(), user.getMid(), ""+textsearch_et.getText().toString(), mLatitude, mLongitude,"", "1", new TextSearchCallBack());
		}
	}
	/**********************上拉获取更多**********************/
	@Override
	public void onLoadMore() {
		isPullLoading = true;
		page ++;
		if (!StringUtils.isEmpty2(keyWord)) {
			textsearch_et.setText(keyWord);
			String mLatitude = SharedPreferencesUtil.getStr(this, "shareLatitude", "23.089985");
			String mLongitude = SharedPreferencesUtil.getStr(this, "shareLongitude", "113.3066");
			SearchApi.cloths(app.getHttpUtil(), user.getMid(), ""+keyWord, mLatitude, mLongitude, ""+page,user.getUserType(), new TextSearchCallBack());
		}else if (searchNeed) {
			SearchApi.requires(app.getHttpUtil(), user.getMid(), "", "", "0", "" + textsearch_et.getText().toString(), 
					 mLatitude, mLongitude, ""+page,user.getUserType(),new TextSearchCallBack());
		}else {
			SearchApi.cloths(app.getHttpUtil(), user.getMid(), ""+textsearch_et.getText().toString(), mLatitude, mLongitude,""+page, "1", new TextSearchCallBack());
		}
	}
}
