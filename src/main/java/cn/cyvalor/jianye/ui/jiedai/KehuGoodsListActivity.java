/*
 * Runs a screen that lists the goods of one current order record (detailBean) under a list header,
 * adds goods from typed or scanned codes, keeps a per-item and a bulk sample flag, and saves the
 * order before printing, starting over or leaving. On create it reads cached type lists from
 * SharedPreferences and then requests fresh ones; that callback caches them, redraws the header
 * with fitView and then calls LoadGoodList, which rebuilds the goods list from the server.
 * goodList backs the adapter, localList keeps the unfiltered copy used by the local code filter,
 * and mapKeysUtil holds the codes already present so fetched goods are not added twice. Every path
 * that ends an order sets detailBean to null and clears all three collections together, which
 * returns the screen to its empty state. Results from the scanner, history, edit and
 * product-detail screens come back through onActivityResult, keyed by the request-code constants.
 */
package cn.cyvalor.jianye.ui.jiedai;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import cn.cyvalor.jianye.api.JiedaiKehuApi;
import cn.cyvalor.jianye.lib.base.BaseForCropActivity;
import cn.cyvalor.jianye.lib.http.AbHttpUtils;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.imageloader.core.DisplayImageOptions;
import cn.cyvalor.jianye.lib.imageloader.core.display.RoundedBitmapDisplayer;
import cn.cyvalor.jianye.lib.model.AbDisplayMetrics;
import cn.cyvalor.jianye.lib.util.AbDialogUtil;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.SharedPreferencesUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.MyEditText;
import cn.cyvalor.jianye.lib.view.custom.ListViewCompat;
import cn.cyvalor.jianye.lib.view.sliding.SlideView;
import cn.cyvalor.jianye.lib.view.sliding.SlideView.OnSlideListener;
import cn.cyvalor.jianye.lib.view.wheel.WheelView;
import cn.cyvalor.jianye.lib.view.wheel.adapters.ArrayIDNAMEWheelAdapter;
import cn.cyvalor.jianye.model.PostResultBean;
import cn.cyvalor.jianye.ui.jiedai.model.AddOnePhotoPostResultBean;
import cn.cyvalor.jianye.ui.jiedai.model.CustomerBean;
import cn.cyvalor.jianye.ui.jiedai.model.ID_keyvalue_NAME;
import cn.cyvalor.jianye.ui.jiedai.model.KehuDetailBean;
import cn.cyvalor.jianye.ui.jiedai.model.KehuGoodBean;
import cn.cyvalor.jianye.ui.jiedai.model.KehuGoodListBean;
import cn.cyvalor.jianye.ui.jiedai.model.KehuGoodListBean.Data;
import cn.cyvalor.jianye.ui.jiedai.model.KehuGoodNoSlideViewBean;
import cn.cyvalor.jianye.ui.jiedai.model.KehuListBean;
import cn.cyvalor.jianye.ui.jiedai.model.KehuPhotosBean;
import cn.cyvalor.jianye.ui.jiedai.model.KehuPostResultBean;
import cn.cyvalor.jianye.ui.jiedai.model.KehuSaomiaoListBean;
import cn.cyvalor.jianye.xbu.R;
import cn.cyvalor.jianye.zxing.CaptureActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 客户货品页面
 */
@SuppressLint("CutPasteId")
public class KehuGoodsListActivity extends BaseForCropActivity implements
		OnSlideListener, OnItemClickListener, TextWatcher {
	private String TAG = "KehuGoodsListActivity";

	private ImageView kehu_goodlist_saomiao;
	private ImageView kehu_goodlist_saomiao_for_header;
	private ImageView kehu_goodlist_img_zoom;
	private MyEditText kehu_goodlist_et_search_text;
	private MyEditText kehu_goodlist_et_search_order_id;
	private MyEditText kehu_goodlist_et_search_order_id_for_header;
	private ListViewCompat kehu_good_list_listView;
	/**
	 * SlideAdapter reads the goodList field directly, so replacing that field would not reach the
	 * adapter; only in-place changes followed by adapter.notifyDataSetChanged refresh the rows and
	 * the empty view.
	 */
	SlideAdapter adapter;
	/**
	 * Ordered newest first: scanned goods are inserted at index 0 and loaded goods are reversed
	 * before being appended. The local code filter also rewrites this list in place, so at times
	 * it holds only the matching subset of localList.
	 */
	private ArrayList<KehuGoodBean> goodList;
	private AbHttpUtils httpUtil;
	/**
	 * Holds the one row whose delete area is slid open; onSlide shrinks it when a different row
	 * opens, so at most one row stays open at a time.
	 */
	private SlideView mLastSlideViewWithStatusOn;
	/**
	 * The user's mid as text; it is sent as the member parameter with the list, save, photo and
	 * detail requests.
	 */
	private String mid;
	/**
	 * Null means there is no current order. Most buttons check this and show a toast instead of
	 * acting, and every reset path sets it back to null before calling fitView.
	 */
	KehuDetailBean detailBean = null;
	private LinearLayout kehu_good_list_empty_view;
	private TextView kehu_goodlist_tv_empyty;
	private DisplayImageOptions options2;
	private ImageView kehu_goodlist_saomiao_empty;

	private ImageView kehu_goodlist_kehu_img;
	private LinearLayout kehu_goodlist_jiyang_tv;
	private TextView kehu_goodlist_jiyang_type_tv;
	private ImageView kehu_goodlist_jiyang_type_img;
	private View header_view;
	private Button kehu_goodlist_dayingyulan;
	View kehu_good_list_add_tiaoxingma;
	View kehu_good_list_remark;
	private TextView kehu_goodlist_item_kehu_name;
	private TextView kehu_goodlist_item_kehu_baojia;
	private TextView kehu_goodlist_item_kehu_zhanhui;
	private TextView kehu_goodlist_item_kehu_price;
	private TextView kehu_goodlist_item_kehu_order_id;
	private CheckBox kehu_goodlist_jiyang_checkbox;

	/**
	 * The three header defaults hold ids into allPriceType, allExhibition and allPrice. fitView
	 * fills them from detailBean or from saved preferences, newCustomer sends them when a record
	 * is created from a photo, and GetOrderListCallBack overwrites the price type and price from
	 * the loaded sample type and payer.
	 */
	private String defaul_priceType = "1";
	private String defaul_zhanhui = "1";
	private String defaul_price = "1";

	/**
	 * Request code for the scanner; onActivityResult reads its "result" string list.
	 */
	private static final int SCAN_RESULT = 3000;

	/**
	 * Set in onStart and cleared in onFinish of LoadKehuListCallBack and AddOnePhoto; while true,
	 * loadTypeList sends nothing, so a second type-list request cannot start while one of those
	 * calls is running.
	 */
	boolean isLoadTypeDataing = false;
	// 展会类型列表
	List<ID_keyvalue_NAME> allExhibition = null;
	// 报价类型列表
	List<ID_keyvalue_NAME> allPriceType = null;
	// 汇率列表
	List<ID_keyvalue_NAME> allPrice = null;
	// 寄样类型列表
	List<ID_keyvalue_NAME> allsampletype = null;
	// 二级寄样付款方式
	List<ID_keyvalue_NAME> jiyang_fukuan_type = null;

	/**
	 * Bulk sample state as the text "0" or "1"; fitJyangPliang sets it from loaded data and the
	 * bulk toggle click flips it.
	 */
	private String canSamplye = "0";
	/**
	 * sampleType and payer hold the ids chosen in the two-wheel dialog; an empty value means
	 * nothing chosen, and the bulk toggle and the checked-save paths both refuse to proceed while
	 * sampleType is empty.
	 */
	private String sampleType = "";
	private String payer = "";
	/**
	 * Used as a set of the codes currently in the list, each mapped to "1"; fetch callbacks skip
	 * codes already present and the row delete action removes the code so it can be added again.
	 */
	private HashMap<String , String> mapKeysUtil = null ;
	
	/**
	 * Stays 1 throughout this class and is sent as the page argument of both list requests.
	 */
	private int page = 1;
	/**
	 * Request codes for startActivityForResult, matched case by case in onActivityResult.
	 */
	private static final int GOTOORDERHISTORY = 8624;
	private static final int GOTO_EDITDETAIL = 8625;
	private static final int ADD_ORDER = 8626;
	private static final int SEE_PRODUCT_DETAIL = 8627;
	private String keyword = "";
	/**
	 * Starts true and turns false only when GetOrderListCallBack gets a response; while true, the
	 * scan buttons retry loadTypeList instead of opening the scanner.
	 */
	boolean ifLoadFaile = true;
	/**
	 * True after the bulk toggle sets every item's sample flag; cleared when a wheel selection
	 * changes, when every item is unchecked, when scanned goods arrive, or when a detail screen
	 * returns an unchecked item.
	 */
	boolean flag_check_all = false;

	/**
	 * Replaced in initView by 228dp; onScroll shows the floating bars once the list has scrolled
	 * past visiableH minus 50dp.
	 */
	int visiableH = Integer.MAX_VALUE;
	int headerH = Integer.MAX_VALUE;

	/**
	 * Records why the photo picker was opened so OnCropSuccess knows whether to upload a photo or
	 * create a new record; reset to addNone after each crop result.
	 */
	private PotoType phototype = PotoType.addNone;

	/**
	 * Chosen by the caller of saveOrder and acted on by SaveOrderCallBack after a successful save:
	 * show the print language dialog, or clear the screen for a new order.
	 */
	enum GotoType {
		gotoPrint, gotoNewOrder
	}

	/**
	 * Row column widths, computed once in initData from the screen width and applied when a row
	 * view is first created.
	 */
	LayoutParams params10dp;
	LayoutParams params1p;
	LayoutParams params1p2;
	LayoutParams params2p;
	LayoutParams params3p;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_kehu_goods_list);
		initHeader();
		initData();
		initView();
		fitView();

		// The type-list callback redraws the header and then loads the goods, so the goods request
		// always follows a type-list response.
		loadTypeList();
		// Pans the window instead of resizing it when the keyboard opens, and keeps the keyboard
		// hidden when the screen first appears.
		getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
								| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	/**
	 * 展会类型列表
	 */
	private void loadTypeList() {
		// Skips the request while a type-list or photo upload is in flight, so scan clicks made
		// during loading do not stack duplicate requests.
		if (!isLoadTypeDataing) {
			// Fetches the exhibition, price type, price and sample type lists;
			// LoadKehuListCallBack stores them and then calls LoadGoodList, which asks for the
			// goods of detailBean (id, page, price, price type) only when detailBean is set.
			JiedaiKehuApi.getCustomerList(httpUtil, mid, "", page + "",
					new LoadKehuListCallBack(), context);
		}
	}

	/**
	 * 获取货品列表
	 */
	private void LoadGoodList() {
		// 获取货品列表
		if (detailBean != null)
			JiedaiKehuApi.getOrder(httpUtil, mid, detailBean.getId() + "", page
					+ "", detailBean.getPrice() + "", detailBean.getPriceType()
					+ "", "", new GetOrderListCallBack(), this);
	}

	/**
	 * With a current record, the header shows its last photo, its name, its order id and the names
	 * matching its three type ids; without one, it shows the add icon and restores saved defaults,
	 * falling back to the first entry of each list when no default was saved.
	 */
	private void fitView() {
		if (detailBean != null) {
			List<KehuPhotosBean> photoUrls = detailBean.getPhotoUrls();
			if (photoUrls != null && photoUrls.size() > 0) {
				// Takes the last entry because AddOnePhoto appends new photos to the end, so the
				// most recently added photo is the one shown.
				KehuPhotosBean photo = photoUrls.get(photoUrls.size() - 1);
				String url = photo.getUrl();
				getImageLoader().displayImage(url, kehu_goodlist_kehu_img,
						options2);
			}

			// Concatenating with "" shows the text "null" when the name is null instead of
			// throwing.
			String name = detailBean.getName() + "";
			kehu_goodlist_item_kehu_name.setText(name);

			// 展会类型id
			defaul_zhanhui = detailBean.getExhibitionType();
			// 报价类型id
			defaul_priceType = detailBean.getPriceType();
			// 汇率
			defaul_price = detailBean.getPrice();

			// 展会展示
			if (!StringUtils.isEmpty2(defaul_zhanhui)) {
				// 有选中的展会类型
				for (int i = 0; i < allExhibition.size(); i++) {
					// The loop has no break, so if two entries share an id the last one's name
					// wins; for ids "1","2" and defaul_zhanhui "2" the second entry's name is
					// shown. When the id is not in the list, the previous text is left in place.
					ID_keyvalue_NAME keyvalue = allExhibition.get(i);
					if (keyvalue.getId().equals(defaul_zhanhui)) {
						kehu_goodlist_item_kehu_zhanhui.setText(""
								+ keyvalue.getName());
					}
				}
			}

			// 报价类型
			if (!StringUtils.isEmpty2(defaul_priceType)) {
				for (int i = 0; i < allPriceType.size(); i++) {
					ID_keyvalue_NAME keyvalue = allPriceType.get(i);
					if (keyvalue.getId().equals(defaul_priceType)) {
						kehu_goodlist_item_kehu_baojia.setText(""
								+ keyvalue.getName());
					}
				}
			}

			// 汇率
			if (!StringUtils.isEmpty2(defaul_price)) {
				for (int i = 0; i < allPrice.size(); i++) {
					ID_keyvalue_NAME keyvalue = allPrice.get(i);
					if (keyvalue.getId().equals(defaul_price)) {
						kehu_goodlist_item_kehu_price.setText(""
								+ keyvalue.getName());
					}
				}
			}

			kehu_goodlist_item_kehu_order_id.setText(detailBean.getOrderId()
					+ "");
		} else {
			kehu_goodlist_item_kehu_name.setText("");
			kehu_goodlist_kehu_img.setImageResource(R.drawable.jia_icon);

			// Reads saved defaults, with an empty string when a key is absent, so a fresh install
			// falls through to the first-entry branches below.
			defaul_priceType = SharedPreferencesUtil.getStr(context,
					"defaul_pricetype", "");
			defaul_zhanhui = SharedPreferencesUtil.getStr(context,
					"defaul_zhanhui", "");
			defaul_price = SharedPreferencesUtil.getStr(context, "default_price",
					"");

			// 展会展示
			if (!StringUtils.isEmpty2(defaul_zhanhui)) {
				// 有选中的展会类型
				for (int i = 0; i < allExhibition.size(); i++) {
					ID_keyvalue_NAME keyvalue = allExhibition.get(i);
					if (keyvalue.getId().equals(defaul_zhanhui)) {
						kehu_goodlist_item_kehu_zhanhui.setText(""
								+ keyvalue.getName());
					}
				}
			} else {
				// The first list entry becomes both the shown value and the stored default, so
				// newCustomer later sends that id; a null exhibition list shows an error toast
				// instead.
				if (allExhibition != null) {
					ID_keyvalue_NAME keyvalue = allExhibition.get(0);
					defaul_zhanhui = keyvalue.getId();
					kehu_goodlist_item_kehu_zhanhui.setText(""
							+ keyvalue.getName());
				} else {
					showToast("展会类型有错误，请退出程序重新再试！");
				}
			}

			// 报价类型
			if (!StringUtils.isEmpty2(defaul_priceType)) {
				for (int i = 0; i < allPriceType.size(); i++) {
					ID_keyvalue_NAME keyvalue = allPriceType.get(i);
					if (keyvalue.getId().equals(defaul_priceType)) {
						kehu_goodlist_item_kehu_baojia.setText(""
								+ keyvalue.getName());
					}
				}
			} else {// 默认展示列表中的第一个
				if (allPriceType != null) {
					ID_keyvalue_NAME keyvalue = allPriceType.get(0);
					defaul_priceType = keyvalue.getId();
					kehu_goodlist_item_kehu_baojia.setText(""
							+ keyvalue.getName());
				}

			}

			// 汇率
			if (!StringUtils.isEmpty2(defaul_price)) {
				for (int i = 0; i < allPrice.size(); i++) {
					ID_keyvalue_NAME keyvalue = allPrice.get(i);
					if (keyvalue.getId().equals(defaul_price)) {
						kehu_goodlist_item_kehu_price.setText(""
								+ keyvalue.getName());
					}
				}
			} else {// 默认展示列表中的第一个
				if (allPrice != null) {
					ID_keyvalue_NAME keyvalue = allPrice.get(0);
					defaul_price = keyvalue.getId();
					kehu_goodlist_item_kehu_price.setText(""
							+ keyvalue.getName());
				}

			}
			// Clears the order id left over from a previous record so the empty header shows no
			// id.
			kehu_goodlist_item_kehu_order_id.setText("");
		}

	}

	private void initHeader() {
		// Sets the title and button texts; the base class routes those buttons to ringhtClick and
		// the back overrides below.
		setTitle("产品列表", "新增", "历史订单", true, true, true);
	};

	/**
	 * 初始化公共数据
	 */
	private void initData() {
		// 网络请求工具类
		httpUtil = app.getHttpUtil();
		// Appending "" turns the numeric mid into the text form that every request takes.
		mid = user.getMid() + ""; // 用户id
		// Loading, empty and failed images all show the same placeholder; images are cached in
		// memory and on disk, drawn with 12px rounded corners, and decoded as RGB_565 to halve
		// pixel memory against ARGB_8888.
		options2 = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.jiedai_default_img)
				// resource or drawable
				.showImageForEmptyUri(R.drawable.jiedai_default_img)
				// resource or drawable
				.showImageOnFail(R.drawable.jiedai_default_img)
				// resource or drawable
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(12))
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		// The row width is split into ninths after removing the arrow's 10dp width and 3dp margin.
		AbDisplayMetrics displayMetrics = app.getDisplayMetrics();
		int displayWidth = displayMetrics.displayWidth;
		int dp_10 = AbViewUtil.dip2px(this, 10);
		int dp_3 = AbViewUtil.dip2px(this, 3);

		int dp_h = AbViewUtil.dip2px(this, 42);
		int mag1 = AbViewUtil.dip2px(this, 10);

		// Example at 1080px width and density 3 with 10dp = 30px and 3dp = 9px: count_w = 1041,
		// w_1 = 115, w_2 = 230, and the code column gets 1041 - 690 = 351; the sized columns plus
		// arrow total 965px, leaving one w_1 share (115px) unassigned by these params.
		int count_w = displayWidth - dp_10 - dp_3;
		int w_1 = (int) (count_w / 9.0);
		int w_2 = w_1 * 2;
		params10dp = new LayoutParams(dp_10, dp_h);
		params10dp.setMargins(0, 0, dp_3, 0);
		params1p = new LayoutParams(w_1, dp_h);
		params1p2 = new LayoutParams(w_1, dp_h);
		params1p2.setMargins(mag1, mag1, mag1, mag1);
		params2p = new LayoutParams(w_2, dp_h);
		// The code column takes what remains after three double shares, which absorbs the rounding
		// lost when w_1 was truncated to an int.
		params3p = new LayoutParams(count_w - w_2 * 3, dp_h);

		// 获取传入的基本客户类型的数据
		Serializable serializableExtra = getIntent().getSerializableExtra(
				"bean");
		// Only a KehuDetailBean extra opens the screen on an existing record; anything else leaves
		// detailBean null and the screen starts with no order.
		if (serializableExtra != null && serializableExtra instanceof KehuDetailBean) {
			detailBean = (KehuDetailBean) serializableExtra;
		}

		// 展会类型
		String str_ex = SharedPreferencesUtil.getStr(this,
				"allexhibition_str", "null");
		// Each list is read from the JSON that LoadKehuListCallBack saves under the same key, so
		// the header can be filled before the network answers; the list stays null when isEmpty2
		// rejects the stored text.
		if (!StringUtils.isEmpty2(str_ex)) {
			allExhibition = JsonUtils.getIDNAMEListData(str_ex,
					ID_keyvalue_NAME.class);
		}

		// 报价类型
		String str_pt = SharedPreferencesUtil.getStr(this,
				"allpricetype_str", "null");
		if (!StringUtils.isEmpty2(str_pt)) {
			allPriceType = JsonUtils.getIDNAMEListData(str_pt,
					ID_keyvalue_NAME.class);
		}

		// 汇率list
		String str_p = SharedPreferencesUtil.getStr(this,
				"allprice_str", "null");

		if (!StringUtils.isEmpty2(str_p)) {
			allPrice = JsonUtils.getIDNAMEListData(str_p, ID_keyvalue_NAME.class);
		}

		// 寄样list
		String str_st = SharedPreferencesUtil.getStr(this,
				"allsampletype_str", "null");
		if (!StringUtils.isEmpty2(str_st)) {
			allsampletype = JsonUtils.getIDNAMEListData(str_st,
					ID_keyvalue_NAME.class);
		}

		// The payment list is built locally with ids "0" and "1"; these ids are what payer holds,
		// and the names are what the sample label and second wheel display.
		jiyang_fukuan_type = new ArrayList<ID_keyvalue_NAME>();
		ID_keyvalue_NAME daofu = new ID_keyvalue_NAME();
		daofu.setId("0");
		daofu.setName("到付");
		jiyang_fukuan_type.add(daofu);

		ID_keyvalue_NAME yufu = new ID_keyvalue_NAME();
		yufu.setId("1");
		yufu.setName("预付");
		jiyang_fukuan_type.add(yufu);

	}

	/**
	 * Binds the list header, the two code inputs, the scan and print buttons and the empty view,
	 * and creates goodList, mapKeysUtil and the adapter; onCreate calls it before fitView because
	 * fitView writes into the header views bound here.
	 */
	private void initView() {

		kehu_good_list_remark = findViewById(R.id.kehu_good_list_remark);
		// 二维码 切换到折叠
		kehu_good_list_add_tiaoxingma = findViewById(R.id.kehu_good_list_add_tiaoxingma);

		// 228dp is the scroll distance compared in onScroll.
		visiableH = AbViewUtil.dip2px(this, 228);

		// The header holds a second input with the same id; both register this activity as their
		// TextWatcher so afterTextChanged keeps their text identical, and addOneGood reads only
		// this outer one.
		kehu_goodlist_et_search_order_id = (MyEditText) findViewById(R.id.kehu_goodlist_et_search_order_id);
		kehu_goodlist_et_search_order_id.addTextChangedListener(this);
		kehu_goodlist_et_search_order_id
				.setOnEditorActionListener(new OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// addOneGood always returns true, so every editor action is consumed
						// whatever the key.
						return addOneGood();
					}

				});

		kehu_goodlist_saomiao = (ImageView) findViewById(R.id.kehu_goodlist_saomiao);

		kehu_goodlist_saomiao.setOnClickListener(this);

		// ------------------listView的头部
		header_view = inflater
				.inflate(R.layout.header_kehu_goods_list, null);
		// Measured before the view is laid out.
		headerH = header_view.getHeight();
		kehu_goodlist_img_zoom = (ImageView) header_view
				.findViewById(R.id.kehu_goodlist_img_zoom);
		kehu_goodlist_img_zoom.setOnClickListener(this);

		kehu_goodlist_et_search_text = (MyEditText) findViewById(R.id.kehu_goodlist_et_search_text);

		//本地过滤物品条形码
		kehu_goodlist_et_search_text.setOnEditorActionListener(new OnEditorActionListener() {

			// Filters the shown rows by substring match on code. On the first filter localList is
			// filled from goodList if empty; goodList is then cleared and refilled from localList
			// with only matches, e.g. codes "A12","B34","A99" and query "A" leave "A12","A99".
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// localList normally already mirrors goodList because the fetch callbacks add to
				// both; copying here only seeds it when it is empty.
				if(localList.size() <=0){
					localList.addAll(goodList);
				}
				// goodList is rebuilt in place because the adapter reads this same list object.
				goodList.clear();
				for (int i = 0; i < localList.size(); i++) {
					if(localList.get(i).getCode().contains(kehu_goodlist_et_search_text.getText()+"")){
						goodList.add(localList.get(i));
					}
					}
				adapter.notifyDataSetChanged();
				dissJianPan();
				return true;
			}
		});
		
		// Created after the listener is registered but before any editor action or text change can
		// fire, so the listeners never see it null.
		localList = new ArrayList<>();
		
		// Restores the full list as soon as the filter text is emptied, undoing the subset left by
		// the editor action.
		kehu_goodlist_et_search_text.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The localList.size() check prevents an empty localList from wiping goodList when
				// the text is cleared before any filter ran.
				if (StringUtils.isEmpty2(kehu_goodlist_et_search_text.getText().toString())) {
					if (localList.size() > 0) {
						goodList.clear();
						goodList.addAll(localList);
						adapter.notifyDataSetChanged();
					}
				}
			}
		});
		header_view.findViewById(R.id.header_kehu_goodlist_edit_ll)
				.setOnClickListener(this);
		header_view.findViewById(R.id.header_kehu_goodlist_edit_img)
				.setOnClickListener(this);
		kehu_goodlist_kehu_img = (ImageView) header_view
				.findViewById(R.id.kehu_goodlist_kehu_img);
		kehu_goodlist_kehu_img.setOnClickListener(this);

		kehu_goodlist_item_kehu_name = (TextView) header_view
				.findViewById(R.id.kehu_goodlist_item_kehu_name);
		kehu_goodlist_item_kehu_baojia = (TextView) header_view
				.findViewById(R.id.kehu_goodlist_item_kehu_baojia);
		kehu_goodlist_item_kehu_zhanhui = (TextView) header_view
				.findViewById(R.id.kehu_goodlist_item_kehu_zhanhui);
		kehu_goodlist_item_kehu_price = (TextView) header_view
				.findViewById(R.id.kehu_goodlist_item_kehu_price);
		kehu_goodlist_item_kehu_order_id = (TextView) header_view
				.findViewById(R.id.kehu_goodlist_item_kehu_order_id);

		kehu_goodlist_jiyang_checkbox = (CheckBox) header_view
				.findViewById(R.id.kehu_goodlist_jiyang_checkbox);

		kehu_goodlist_jiyang_tv = (LinearLayout) header_view
				.findViewById(R.id.kehu_goodlist_jiyang_tv);
		kehu_goodlist_jiyang_tv.setOnClickListener(this);
		kehu_goodlist_jiyang_type_tv = (TextView) header_view
				.findViewById(R.id.kehu_goodlist_jiyang_type_tv);
		kehu_goodlist_jiyang_type_img = (ImageView) header_view
				.findViewById(R.id.kehu_goodlist_jiyang_type_img);
		kehu_goodlist_jiyang_type_tv.setOnClickListener(this);
		kehu_goodlist_jiyang_type_img.setOnClickListener(this);

		// Searched inside header_view, so it finds the header's own input rather than the outer
		// one with the same id.
		kehu_goodlist_et_search_order_id_for_header = (MyEditText) header_view
				.findViewById(R.id.kehu_goodlist_et_search_order_id);
		kehu_goodlist_et_search_order_id_for_header.addTextChangedListener(this);
		kehu_goodlist_et_search_order_id_for_header
				.setOnEditorActionListener(new OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						return addOneGood();
					}

				});

		kehu_goodlist_saomiao_for_header = (ImageView) header_view
				.findViewById(R.id.kehu_goodlist_saomiao);
		kehu_goodlist_saomiao_for_header.setOnClickListener(this);

		// Because a header view is added, item positions delivered to onItemClick are one higher
		// than goodList indexes.
		kehu_good_list_listView = (ListViewCompat) findViewById(R.id.kehu_good_list_listView);
		// 添加头部
		kehu_good_list_listView.addHeaderView(header_view);
		// Toggles the floating remark and add bars as the header scrolls away.
		kehu_good_list_listView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// getScrollY returns Integer.MAX_VALUE once the header is no longer the first
				// visible item, so the bars stay shown for any deeper scroll; with the header
				// first, they appear once its top is 178dp (228 - 50) above the list top.
				if (getScrollY(firstVisibleItem) >= (visiableH - (AbViewUtil
						.dip2px(KehuGoodsListActivity.this, 50)))) {
					kehu_good_list_remark.setVisibility(View.VISIBLE);
					kehu_good_list_add_tiaoxingma.setVisibility(View.VISIBLE);
				} else {
					kehu_good_list_add_tiaoxingma.setVisibility(View.GONE);
					kehu_good_list_remark.setVisibility(View.GONE);
				}

			}
		});

		// 横向滑动时不响应item点击；返回false，click事件才能执行
		kehu_good_list_listView.setOnTouchListener(new View.OnTouchListener() {
			// Remembers where each touch started so ACTION_UP can tell a tap from a horizontal
			// slide.
			float start_x = 0;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					start_x = event.getX();
					break;
				case MotionEvent.ACTION_UP:
					float diff = start_x - event.getX();
					// A horizontal move of more than 5px either way counts as a slide and blocks
					// the coming item click; onItemClick resets the flag after each click.
					if ((diff > 5) || (diff < -5)) {
						isCatchItemClick = false;
					} else {
						isCatchItemClick = true;
					}
					break;
				}
				// Returning false lets the list and the SlideView rows still receive the touch, so
				// clicks and slides keep working.
				return false;
			}
		});

		kehu_goodlist_dayingyulan = (Button) findViewById(R.id.kehu_goodlist_dayingyulan);
		kehu_goodlist_dayingyulan.setOnClickListener(this);

		kehu_good_list_empty_view = (LinearLayout) findViewById(R.id.kehu_good_list_empty_view);
		kehu_goodlist_saomiao_empty = (ImageView) findViewById(R.id.kehu_goodlist_saomiao_empty);
		kehu_goodlist_tv_empyty = (TextView) findViewById(R.id.kehu_goodlist_tv_empyty);
		kehu_goodlist_saomiao_empty.setOnClickListener(this);

		// Shown until the first adapter refresh finds rows, because goodList starts empty.
		kehu_good_list_empty_view.setVisibility(View.VISIBLE);

		// goodList and mapKeysUtil must exist before the adapter is created and before any
		// callback can fill them.
		goodList = new ArrayList<KehuGoodBean>();
		mapKeysUtil = new HashMap<>();
		adapter = new SlideAdapter(goodList);
		kehu_good_list_listView.setAdapter(adapter);
		kehu_good_list_listView.setOnItemClickListener(this);
	}

	/**
	 * 客户列表-->货品列表 选择寄样批量
	 * 
	 * @param datas
	 */
	private void fitJyangPliang(Data datas) {
		// Applies the bulk sample state from loaded order data: empty or "0" leaves the header box
		// unchecked and takes payer and sample type from the data; "1" checks the box and takes
		// them too; any other value unchecks it and keeps the current payer and sample type.
		// showJiyangType then rebuilds the label.
		canSamplye = datas.getCanSample();
		kehu_goodlist_jiyang_checkbox
				.setBackgroundResource(R.drawable.jiedai_checkbox);
		// 1.寄样为默认
		if (StringUtils.isEmpty2(canSamplye) || canSamplye.equals("0")) {
			// 默认不选中
			canSamplye = "0";
			kehu_goodlist_jiyang_checkbox.setChecked(false);
			payer = datas.getPayer() + "";
			sampleType = datas.getSampleType() + "";
		// 2.数据也同步为寄样
		} else if(!StringUtils.isEmpty2(canSamplye)&&canSamplye.equals("1")){
			// A "1" from the server checks the header box but does not set flag_check_all, so item
			// row clicks that uncheck goods do not recount against the bulk state until the toggle
			// is used.
			kehu_goodlist_jiyang_checkbox.setChecked(true);
			payer = datas.getPayer() + "";
			sampleType = datas.getSampleType() + "";
		}else {
			canSamplye = "0";
			kehu_goodlist_jiyang_checkbox.setChecked(false);
		}
		// 显示寄样信息
				showJiyangType();
	}

	/**
	 * Builds the label "sample name、payer name" from the two lists. If either id is empty, or the
	 * sample type is "0", both ids are cleared and the label is emptied, so "0" counts as no
	 * sample type; e.g. sampleType "3", payer "1" shows the name for id 3 followed by "、预付".
	 */
	private void showJiyangType() {
		String payer_str = "";
		String samply_str = "";
		// The "0" check makes a server value of "0" clear both ids instead of being looked up as a
		// type.
		if (StringUtils.isEmpty2(payer) || StringUtils.isEmpty2(sampleType) ||sampleType.equals("0") ) {
			// 先清空
			payer = "";
			sampleType = "";
			kehu_goodlist_jiyang_type_tv.setText("");
		} else {
			// 已选择
			if (allsampletype != null) {
				for (int i = 0; i < allsampletype.size(); i++) {
					ID_keyvalue_NAME keyvalue = allsampletype.get(i);
					if (keyvalue.getId().equals(sampleType)) {
						samply_str = keyvalue.getName();
					}
				}

			}
			if (jiyang_fukuan_type != null) {
				for (int i = 0; i < jiyang_fukuan_type.size(); i++) {
					ID_keyvalue_NAME keyvalue = jiyang_fukuan_type.get(i);
					if (keyvalue.getId().equals(payer)) {
						payer_str = keyvalue.getName();
					}
				}
			}
			kehu_goodlist_jiyang_type_tv.setText(samply_str + "、" + payer_str);
		}
	}

	/**
	 * 滚动的高度
	 * 
	 * @param firstVisibleItem
	 * @return
	 */
	public int getScrollY(int firstVisibleItem) {

		// Only the header row is measured: with no child it returns 0, with the header first it
		// returns how far its top sits above the list, and any deeper position returns
		// Integer.MAX_VALUE.
		View c = kehu_good_list_listView.getChildAt(0);
		int scrollY = 0;
		if (c == null) {
			return 0;
		} else {// 当前的item
			int firstVisiblePosition = firstVisibleItem;
			// 上部高度
			int top = c.getTop();
			// Once any item past the header is first, the offset is reported as the maximum so the
			// threshold test in onScroll always passes.
			if (firstVisiblePosition > 0) {
				scrollY = Integer.MAX_VALUE;
			} else {
				scrollY = -top + firstVisiblePosition * c.getHeight();
			}
		}
		return scrollY;
	}

	/**
	 * 搜索货品
	 */
	private boolean searchGoods() {
		// Adds the typed code and hides the keyboard; the return value is always true.
		addOneGood();
		dissJianPan();
		return true;
	}

	/**
	 * 自己输入的条形码，手动添加
	 * 
	 * @return
	 */
	private boolean addOneGood() {
		// Reads the outer input only; afterTextChanged keeps the header input holding the same
		// text, so either box can be used.
		String code = kehu_goodlist_et_search_order_id.getText() + "";
		// 商品是否已经存在集合中
		boolean has = false;
		if (detailBean == null) {
			showToast("请先新增订单！");
		} else {
			if (StringUtils.isEmpty2(code.trim())) {
				showToast("请输入有效的条形码！");
			} else {
				// The duplicate check uses localList, the unfiltered copy, so a code hidden by the
				// local filter still counts as present. The loop does not break, so a code present
				// twice shows the toast twice.
				if (localList.size() > 0) {
					for (int i = 0; i < localList.size(); i++) {
						if(localList.get(i).getCode().equals(code)){
							showToast("该产品已经存在于列表中");
							has = true;
						}
					}
					if (!has) {
						// Sends the code with the record's price type, price and id;
						// FindWithCodesCallBack inserts the returned goods and skips codes already
						// in mapKeysUtil.
						JiedaiKehuApi.findWithCodes(app.getHttpUtil(), code,
								user.getMid(), detailBean.getPriceType() + "",
								detailBean.getPrice() + "", detailBean.getId(),
								new FindWithCodesCallBack(), context);
						dissJianPan();
					}
				}else {
					JiedaiKehuApi.findWithCodes(app.getHttpUtil(), code,
							user.getMid(), detailBean.getPriceType() + "",
							detailBean.getPrice() + "", detailBean.getId(),
							new FindWithCodesCallBack(), context);
					dissJianPan();
				}
				
			}
		}
		// Returns true in every branch, which is what the editor listeners hand back to consume
		// the action.
		return true;
	}

	/**
	 * Without a record the right button starts the photo flow that creates one; with a record it
	 * asks whether to save. "否" discards the screen without saving, "是" saves and then clears the
	 * screen through SaveOrderCallBack.
	 */
	@Override
	public void ringhtClick() {
		if (detailBean == null) {
			// 拍照新增客户
			paizhaoXinzengKehu();
		} else {
			View mView = inflater.inflate(
					R.layout.dialog_text_button, null);

			TextView leftBtn1 = (TextView) mView
					.findViewById(R.id.left_btn);
			leftBtn1.setText("否");
			TextView rightBtn1 = (TextView) mView
					.findViewById(R.id.right_btn);
			TextView title_choices = (TextView) mView
					.findViewById(R.id.title_choices);
			rightBtn1.setText("是");
			title_choices.setText("警告！");
			TextView choice_one_text = (TextView) mView
					.findViewById(R.id.choice_one_text);
			choice_one_text.setText("是否保存当前客户订单？");
			//更换背景样式
			if (user.getUserType().equals("2")
					|| user.getUserType().equals("3")) {
				mView.findViewById(R.id.goout_diolog_title).setBackgroundColor(
						getResources().getColor(R.color.seller_background));
				leftBtn1.setTextColor(getResources().getColor(
						R.color.seller_background));
				rightBtn1.setTextColor(getResources().getColor(
						R.color.seller_background));
			}
			AbDialogUtil.showDialog(mView, R.animator.fragment_top_enter,
					R.animator.fragment_top_exit,
					R.animator.fragment_pop_top_enter,
					R.animator.fragment_pop_top_exit);

			// Declining clears detailBean and all three collections without contacting the server,
			// leaving the empty-screen state.
			leftBtn1.setOnClickListener(new OnClickListener() {// 取消
						@Override
						public void onClick(View v) {
							AbDialogUtil.removeDialog(KehuGoodsListActivity.this);
							// 清空界面
							detailBean = null;
							fitView();
							goodList.clear();
							localList.clear();
							mapKeysUtil.clear();
							adapter.notifyDataSetChanged();
						}
					});
			// Saving here branches on flag_check_all rather than on the header checkbox, so a
			// server-checked box alone saves with the plain request.
			rightBtn1.setOnClickListener(new OnClickListener() {// 确定
						@Override
						public void onClick(View v) {
							AbDialogUtil.removeDialog(KehuGoodsListActivity.this);
							// Clearing the filter text makes the search TextWatcher restore
							// goodList from localList before saveOrder reads it, so filtered-out
							// goods are saved too.
							kehu_goodlist_et_search_text.setText("");
							// The bulk request sends "1" with the chosen payer and sample type;
							// without a sample type nothing is saved and a toast asks for one.
							if (flag_check_all) {
								if(!StringUtils.isEmpty2(sampleType)){
									
									JiedaiKehuApi.saveOrder(httpUtil, mid,
											detailBean.getId() + "", goodList, "1",
											payer, sampleType, new SaveOrderCallBack(
													GotoType.gotoNewOrder),
													context);
								}else {
									showToast("请选择寄样类型");
								}
							} else {
								JiedaiKehuApi.saveOrder(httpUtil, mid,
										detailBean.getId() + "", goodList, "", "",
										"", new SaveOrderCallBack(
												GotoType.gotoNewOrder), context);
							}
							
						}
					});

		}

	}

	/**
	 * A new record needs a first photo, so with no record the picker is opened in addKehu mode;
	 * with a record it adds one photo, refused once the record already holds 10 or more.
	 */
	private void paizhaoXinzengKehu() {
		if (detailBean == null) {
			phototype = PotoType.addKehu;
			showChoiceDialog(CropType.need_crop_no_cropimage);
		} else {
			List<KehuPhotosBean> photoUrls = detailBean.getPhotoUrls();
			// The check is size >= 10, so a record with 9 photos can still get a 10th but not an
			// 11th.
			if (photoUrls != null && photoUrls.size() >= 10) {
				showToast("用户形象图片超过10张了");
			} else {
				phototype = PotoType.addonePhoto;
				showChoiceDialog(CropType.need_crop_no_cropimage);
			}
		}
	}

	/**
	 * The history screen answers with a "bean" extra, handled under GOTOORDERHISTORY in
	 * onActivityResult.
	 */
	private void gotoOrderHistory() {
		Intent intent = new Intent(this, KehuListActivity.class);
		startActivityForResult(intent, GOTOORDERHISTORY);
	}

	@Override
	public void onBackImgClick() {
		goBackHistoryOrder();
	}

	@Override
	public void onBackTextClick() {
		goBackHistoryOrder();
	}

	//返回历史订单
	private void goBackHistoryOrder() {
		// With no record the history screen opens directly; otherwise the user is asked whether to
		// save first.
		if (detailBean == null) {
			gotoOrderHistory();
		} else {

			final View mView = inflater.inflate(
					R.layout.dialog_text_button, null);
			AbDialogUtil.showDialog(mView, R.animator.fragment_top_enter,
					R.animator.fragment_top_exit,
					R.animator.fragment_pop_top_enter,
					R.animator.fragment_pop_top_exit);

			TextView leftBtn1 = (TextView) mView
					.findViewById(R.id.left_btn);
			leftBtn1.setText("否");
			TextView rightBtn1 = (TextView) mView
					.findViewById(R.id.right_btn);
			TextView title_choices = (TextView) mView
					.findViewById(R.id.title_choices);
			rightBtn1.setText("是");
			title_choices.setText("警告！");
			TextView choice_one_text = (TextView) mView
					.findViewById(R.id.choice_one_text);
			choice_one_text.setText("是否保存当前客户订单？");
			if (user.getUserType().equals("2")
					|| user.getUserType().equals("3")) {
				mView.findViewById(R.id.goout_diolog_title).setBackgroundColor(
						getResources().getColor(R.color.seller_background));
				leftBtn1.setTextColor(getResources().getColor(
						R.color.seller_background));
				rightBtn1.setTextColor(getResources().getColor(
						R.color.seller_background));
			}
			// Declining keeps the current screen state and opens history; its result will replace
			// or clear the record.
			leftBtn1.setOnClickListener(new OnClickListener() {// 取消
						@Override
						public void onClick(View v) {
							AbDialogUtil.removeDialog(KehuGoodsListActivity.this);
							// 界面不清空，直接跳转订单页面
							gotoOrderHistory();
						}
					});
			// Choosing to save mirrors the print path but picks the bulk request by the header
			// checkbox, and opens history right after sending without waiting for the save
			// response.
			rightBtn1.setOnClickListener(new OnClickListener() {// 确定
						@Override
						public void onClick(View v) {
							AbDialogUtil.removeDialog(KehuGoodsListActivity.this);
							// 保存订单
							kehu_goodlist_et_search_text.setText("");
							if (kehu_goodlist_jiyang_checkbox.isChecked()) {
								// 批量寄样
								if(!StringUtils.isEmpty2(sampleType)){
									JiedaiKehuApi.saveOrder(httpUtil, mid,
											detailBean.getId() + "", goodList, "1",
											payer, sampleType, new SaveOrderCallBack(
													GotoType.gotoNewOrder),
													context);
								}else {
									showToast("请选择寄样类型");
								}
							} else {
								JiedaiKehuApi.saveOrder(httpUtil, mid,
										detailBean.getId() + "", goodList, "", "",
										"", new SaveOrderCallBack(
												GotoType.gotoNewOrder), context);
							}

							// The save callback can still arrive after this and clear the screen
							// with gotoNewOrder.
							gotoOrderHistory();
						}
					});
		}
	}

	/**
	 * super.onClick runs first so the base class can handle its own header buttons before the
	 * switch.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Printing always saves first; SaveOrderCallBack with gotoPrint shows the language dialog
		// only after a successful save.
		case R.id.kehu_goodlist_dayingyulan:
			if (detailBean == null) {
				showToast("请先新增订单！");
			} else {
				// 保存订单
				kehu_goodlist_et_search_text.setText("");
				// A checked header box sends the bulk sample request, which needs a chosen sample
				// type.
				if (kehu_goodlist_jiyang_checkbox.isChecked()) {
					if(!StringUtils.isEmpty2(sampleType)){
						JiedaiKehuApi.saveOrder(httpUtil, mid, detailBean.getId()
								+ "", goodList, "1", payer, sampleType,
								new SaveOrderCallBack(GotoType.gotoPrint), context);
					}else {
						showToast("请选择寄样类型");
					}
				
				} else {
					JiedaiKehuApi.saveOrder(httpUtil, mid, detailBean.getId()
							+ "", goodList, "", "", "", new SaveOrderCallBack(
							GotoType.gotoPrint), context);

				}
			}
			break;
		case R.id.kehu_goodlist_saomiao_empty:
		case R.id.kehu_goodlist_saomiao:
			if (detailBean == null) {
				showToast("请先新增订单！");
			} else {
				// A failed goods load makes the scan button retry the whole type-list and goods
				// chain instead of opening the scanner.
				if (ifLoadFaile) {
					loadTypeList();
				} else {
					// "goOn" and the current codes under "List" are handed to the scanner; its
					// result returns under SCAN_RESULT.
					Intent intent1 = new Intent(this, CaptureActivity.class);
					intent1.putExtra("goOn", true);
					ArrayList<String> codeList = new ArrayList<>();
					if (goodList != null) {
						for (int i = 0; i < goodList.size(); i++) {
							codeList.add(goodList.get(i).getCode());
						}
					}
					intent1.putStringArrayListExtra("List", codeList);
					startActivityForResult(intent1, SCAN_RESULT);
				}
			}

			break;
		case R.id.kehu_goodlist_img_zoom:
			searchGoods();
			break;
		// The chinaese and english buttons live in the language dialog built by SaveOrderCallBack;
		// both open the print preview with the record's price type, order id, price and id,
		// differing only in "zh" or "en".
		case R.id.chinaese: {
			// 进入打印预览
			Intent intent1 = new Intent(this,
					KeHuGoodsPrintWatchActivity.class);
			intent1.putExtra("priceType", "" + detailBean.getPriceType());
			intent1.putExtra("orderId", "" + detailBean.getOrderId());
			intent1.putExtra("price", "" + detailBean.getPrice());
			intent1.putExtra("id", "" + detailBean.getId());
			intent1.putExtra("print", "zh");
			AbDialogUtil.removeDialog(context);
			startActivity(intent1);
		}
			break;
		case R.id.english: {
			// 进入打印预览
			Intent intent1 = new Intent(this,
					KeHuGoodsPrintWatchActivity.class);
			intent1.putExtra("priceType", "" + detailBean.getPriceType());
			intent1.putExtra("orderId", "" + detailBean.getOrderId());
			intent1.putExtra("price", "" + detailBean.getPrice());
			intent1.putExtra("id", "" + detailBean.getId());
			intent1.putExtra("print", "en");
			AbDialogUtil.removeDialog(context);
			startActivity(intent1);
		}
			break;
		case R.id.choose_cancel: {
			AbDialogUtil.removeDialog(context);
		}
			break;
		case R.id.kehu_goodlist_kehu_img:
			paizhaoXinzengKehu();
			break;
		case R.id.header_kehu_goodlist_edit_ll:
		case R.id.header_kehu_goodlist_edit_img:
			// 编辑
			if (detailBean == null) {
				showToast("请先新增订单！");
			} else {//编辑基本客户数据
				// Blocks editing while getCustomerDetail is refreshing, so the edit screen never
				// opens on a record about to be replaced.
				if (isLoadingDetail) {
					showToast("客户信息正在加载更新中，请稍后再试！");
					return;
				}
				Intent intent1 = new Intent(this, AddKehuActivity.class);
				Bundle b_kehu = new Bundle();
				b_kehu.putBoolean("add", false);
				b_kehu.putSerializable("bean", detailBean);
				intent1.putExtras(b_kehu);
				startActivityForResult(intent1, GOTO_EDITDETAIL);
			}
			break;

		// Toggles bulk sample mode. Turning it on needs a payer and sample type chosen first, then
		// writes "1", payer and sample type into every item and sets flag_check_all; turning it
		// off writes "0" to every item and leaves their payer and type.
		case R.id.kehu_goodlist_jiyang_tv:
			// 寄样类型
			boolean checked = kehu_goodlist_jiyang_checkbox.isChecked();
			if (!checked) {//没有选中
				// Returning early here leaves the checkbox unchanged, because the flip below is
				// skipped.
				if (StringUtils.isEmpty2(payer) || StringUtils.isEmpty2(sampleType)) {
					showToast("请先选择寄样类型！");
					break;
				}
				canSamplye = "1";
				// 默认选全
				flag_check_all = true;
				// Only goods already in goodList are marked; goods added later arrive with "0" and
				// FindWithCodesCallBack then clears flag_check_all.
				for (int i = 0; i < goodList.size(); i++) {
					KehuGoodBean kehuGoodBean = goodList.get(i);
					kehuGoodBean.setCanSample("1");
					kehuGoodBean.setPayer(payer);
					kehuGoodBean.setSampleType(sampleType);
				}
				String payer_str = "";
				String samply_str = "";
				if (StringUtils.isEmpty2(payer) || StringUtils.isEmpty2(sampleType)) {
					//为空，清空
					payer = "";
					sampleType = "";
					kehu_goodlist_jiyang_type_tv.setText("");
				} else {
					// 已选择寄样
					if (allsampletype != null) {
						for (int i = 0; i < allsampletype.size(); i++) {
							ID_keyvalue_NAME keyvalue = allsampletype.get(i);
							if (keyvalue.getId().equals(sampleType)) {
								samply_str = keyvalue.getName();
							}
						}

					}
					if (jiyang_fukuan_type != null) {
						for (int i = 0; i < jiyang_fukuan_type.size(); i++) {
							ID_keyvalue_NAME keyvalue = jiyang_fukuan_type
									.get(i);
							if (keyvalue.getId().equals(payer)) {
								payer_str = keyvalue.getName();
							}
						}
					}
				}

				showToast("批量寄样：" + samply_str + "、" + payer_str);

			} else {//选中了寄样--->取消寄样
				// Only the flag is cleared; each item keeps its payer and sample type so
				// re-checking a single row does not lose them.
				canSamplye = "0";
				flag_check_all = false;
				for (int i = 0; i < goodList.size(); i++) {
					KehuGoodBean kehuGoodBean = goodList.get(i);
					kehuGoodBean.setCanSample("0");
				}
			}
			// The checkbox is flipped here by hand because a click on the surrounding layout does
			// not toggle it.
			kehu_goodlist_jiyang_checkbox.setChecked(!checked);
			kehu_goodlist_jiyang_checkbox
					.setBackgroundResource(R.drawable.jiedai_checkbox);
			adapter.notifyDataSetChanged();

			break;
		case R.id.kehu_goodlist_jiyang_type_tv:
		case R.id.kehu_goodlist_jiyang_type_img:
			// 寄样类型
			showWheelView();
			break;
		default:
			break;
		}
	}

	/**
	 * Dispatches on phototype: addonePhoto uploads to the current record, addKehu creates a new
	 * record from the photo with the header defaults. Empty paths are ignored, and phototype
	 * always returns to addNone so a later crop cannot repeat the action.
	 */
	@Override
	public void OnCropSuccess(String photo_path) {
		switch (phototype) {
		case addonePhoto:
			if (!StringUtils.isEmpty(photo_path)) {
				// Uses detailBean's id, which paizhaoXinzengKehu only allows when a record exists.
				JiedaiKehuApi.addCustomerPhoto(httpUtil, mid,
						detailBean.getId(), photo_path, new AddOnePhoto(
								photo_path), context);
			}
			break;

		case addKehu:
			// 新增客户， 传递默认价格类型和汇率类型
			if (!StringUtils.isEmpty(photo_path)) {
				List<String> urls = new ArrayList<String>();
				urls.add(photo_path);
				// The name is sent empty; the price type, exhibition and price are the defaults
				// that fitView chose for the empty screen.
				JiedaiKehuApi.newCustomer(httpUtil, // httpUtil 
						mid, // memberID 
						"", // name
						defaul_priceType, // priceType
						defaul_zhanhui,  // exhibitionType
						defaul_price,  // price
						urls, // photourls
						new AddKehuCallBack(photo_path), this);
			}
			break;
		default:
			break;
		}
		// 无论何种方式都需要初始化一下
		phototype = PotoType.addNone;
	}

	@Override
	public void OnCropFail(String error_tx) {

	}

	/**
	 * addNone is the idle state between picker openings.
	 */
	enum PotoType {
		addonePhoto, addKehu, addNone
	}

	//寄样类型的弹框
	public void showWheelView() {
		// Shows two wheels, sample types and payment types, preselected from the current label
		// text by name; the OK button writes the chosen ids.
		View mWheelView = inflater.inflate(
				R.layout.dialog_two_wheel, null);

		final WheelView mWheel1 = (WheelView) mWheelView.findViewById(R.id.wheelView1);
		final WheelView mWheel2 = (WheelView) mWheelView.findViewById(R.id.wheelView2);

		mWheel1.setCyclic(false);
		mWheel1.setVisibleItems(7);

		// 数据获取
		if (allsampletype == null || allsampletype.size() == 0) {// 寄样类型
			// An empty in-memory list is reloaded from the cached JSON; with no cached text the
			// dialog is not shown.
			String str_st = SharedPreferencesUtil.getStr(
					this, "allsampletype_str", "null");
			if (StringUtils.isEmpty2(str_st)) {
				showToast("寄样类型有错，请退出程序重新再试！");
				return;
			}
			allsampletype = JsonUtils.getIDNAMEListData(str_st,
					ID_keyvalue_NAME.class);
		}

		// 滚轮适配器
		ArrayIDNAMEWheelAdapter wheel_Adapter1 = new ArrayIDNAMEWheelAdapter(
				this, allsampletype);
		mWheel1.setViewAdapter(wheel_Adapter1);

		mWheel2.setCyclic(false);
		mWheel2.setVisibleItems(7);

		// 滚轮适配器
		ArrayIDNAMEWheelAdapter wheel_Adapter2 = new ArrayIDNAMEWheelAdapter(
				this, jiyang_fukuan_type);
		mWheel2.setViewAdapter(wheel_Adapter2);

		// 初始化时显示的数据
		String str = kehu_goodlist_jiyang_type_tv.getText() + "";
		// An empty label means nothing chosen, so both wheels start at their first entry.
		if (StringUtils.isEmpty2(str)) {//没有数据就展示第一个
			mWheel1.setCurrentItem(0);
			mWheel2.setCurrentItem(0);
		} else {
			// The label is split on "、" and each part matched by name, e.g. a label of a type name
			// followed by "、到付" selects that type and payment id "0". Unmatched names leave a
			// wheel at position 0.
			if (str.contains("、")) {
				String[] split = str.split("、");
				if (split.length > 1) {
					// 寄样类型
					if (allsampletype != null) {
						for (int i = 0; i < allsampletype.size(); i++) {
							ID_keyvalue_NAME keyvalue = allsampletype.get(i);
							if (split[0].equals(keyvalue.getName())) {
								mWheel1.setCurrentItem(i);
							}
						}
					}
					// 到付or预付
					if (jiyang_fukuan_type != null) {
						for (int i = 0; i < jiyang_fukuan_type.size(); i++) {
							ID_keyvalue_NAME keyvalue = jiyang_fukuan_type.get(i);
							if (split[1].equals(keyvalue.getName())) {
								mWheel2.setCurrentItem(i);
							}
						}
					}
				}
			}
		}

		// 设置确定按钮
		Button okBtn = (Button) mWheelView.findViewById(R.id.okBtn);
		Button cancelBtn = (Button) mWheelView.findViewById(R.id.cancelBtn);

		// Reads the selected entries by wheel index, so the index must be valid in allsampletype
		// and jiyang_fukuan_type.
		okBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int index1 = mWheel1.getCurrentItem();
				int index2 = mWheel2.getCurrentItem();
				ID_keyvalue_NAME sample =  allsampletype.get(index1);
				ID_keyvalue_NAME fukuan = jiyang_fukuan_type.get(index2);
				//寄样数据为空或有变化时，更新寄样数据并取消复选框选中
				if (StringUtils.isEmpty2(sampleType) || StringUtils.isEmpty2(payer) || !(sampleType.equals(""+sample.getId())) || !(payer.equals(""+fukuan.getId()))) {
					sampleType = sample.getId() + "";
					payer = fukuan.getId() + "";
					kehu_goodlist_jiyang_type_tv.setText(sample.getName()
							+ "、" + fukuan.getName());
					flag_check_all = false;
					kehu_goodlist_jiyang_checkbox.setChecked(false);
					kehu_goodlist_jiyang_checkbox.setBackgroundResource(R.drawable.jiedai_checkbox);
				}
				
				AbDialogUtil.removeDialog(v.getContext());
			}
		});

		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(v.getContext());
			}
		});

		// Shown at the bottom of the screen; both buttons close it through
		// AbDialogUtil.removeDialog.
		AbDialogUtil.showDialog(mWheelView, Gravity.BOTTOM);

	}

	//侧滑
	@Override
	public void onSlide(View view, int status) {
		// A different row sliding in any state closes the row left open before.
		if (mLastSlideViewWithStatusOn != null
				&& mLastSlideViewWithStatusOn != view) {
			mLastSlideViewWithStatusOn.shrink();
		}
		// 2: 侧滑展开状态
		if (status == 2) {
			// Status 2 is the open state; only an opened row is remembered.
			mLastSlideViewWithStatusOn = (SlideView) view;
		}
	}

	/**
	 * Caches the row's child views; the delete area comes from the SlideView itself rather than
	 * the inflated content.
	 */
	private static class ViewHolder {
		public LinearLayout item_kehu_goodlist_ll;
		public CheckBox item_kehu_goodlist_checkbox;
		public TextView item_kehu_goodlist_bianma;
		public TextView item_kehu_goodlist_tiaoxing;
		public TextView item_kehu_goodlist_price;
		public TextView item_kehu_goodlist_danwei;
		// arrow
		public ImageView item_kehu_goodlist_arrow;

		// ---------------------------------------其他
		public ViewGroup deleteHolder;

		ViewHolder(View view) {
			this.item_kehu_goodlist_ll = (LinearLayout) view
					.findViewById(R.id.item_kehu_goodlist_ll);
			this.item_kehu_goodlist_checkbox = (CheckBox) view
					.findViewById(R.id.item_kehu_goodlist_checkbox);
			this.item_kehu_goodlist_bianma = (TextView) view
					.findViewById(R.id.item_kehu_goodlist_bianma);
			this.item_kehu_goodlist_tiaoxing = (TextView) view
					.findViewById(R.id.item_kehu_goodlist_tiaoxing);
			this.item_kehu_goodlist_price = (TextView) view
					.findViewById(R.id.item_kehu_goodlist_price);
			this.item_kehu_goodlist_danwei = (TextView) view
					.findViewById(R.id.item_kehu_goodlist_danwei);
			this.item_kehu_goodlist_arrow = (ImageView) view
					.findViewById(R.id.item_kehu_goodlist_arrow);

			// --------------------------------其他
			this.deleteHolder = (ViewGroup) view.findViewById(R.id.holder);
		}
	}

	/**
	 * Binds goodList into SlideView rows whose content is item_kehu_goodlist, handling row taps
	 * that toggle an item's sample flag and a delete action in the slide area.
	 */
	private class SlideAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		/**
		 * The list argument is ignored; all methods read the activity's goodList.
		 */
		public SlideAdapter(ArrayList<KehuGoodBean> list) {
			mInflater = getLayoutInflater();
		}

		@Override
		public int getCount() {
			return goodList.size();
		}

		@Override
		public Object getItem(int position) {
			return goodList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Every refresh also toggles the empty view, so all data changes must go through this
		 * adapter's notifyDataSetChanged to keep it correct.
		 */
		@Override
		public void notifyDataSetChanged() {
			if (goodList != null && goodList.size() != 0) {
				kehu_good_list_empty_view.setVisibility(View.GONE);
			} else {
				kehu_good_list_empty_view.setVisibility(View.VISIBLE);
			}
			super.notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Recycled views are SlideViews wrapping the row content, so the cast holds for views
			// this adapter created.
			SlideView slideView = (SlideView) convertView;
			ViewHolder holder = null;
			if (slideView == null) {
				View itemView = mInflater.inflate(
						R.layout.item_kehu_goodlist, null);
				slideView = new SlideView(KehuGoodsListActivity.this);
				slideView.setContentView(itemView);

				// Column widths are applied only when the row is created; recycled rows keep them.
				holder = new ViewHolder(slideView);
				// 动态修改宽高
				holder.item_kehu_goodlist_bianma.setLayoutParams(params1p);
				holder.item_kehu_goodlist_tiaoxing.setLayoutParams(params3p);
				holder.item_kehu_goodlist_price.setLayoutParams(params2p);
				holder.item_kehu_goodlist_danwei.setLayoutParams(params2p);
				holder.item_kehu_goodlist_arrow.setLayoutParams(params10dp);
				slideView.setOnSlideListener(KehuGoodsListActivity.this);
				slideView.setTag(holder);
			} else {
				holder = (ViewHolder) slideView.getTag();
			}
			final KehuGoodBean item = goodList.get(position);
			// Links the item to its row, then shrinks the row so a recycled view does not appear
			// slid open for a different item.
			item.setSlideView(slideView);
			slideView.shrink();

			final ViewHolder holder1 = holder;
			// -----------------------------------ll的总的点击事件
			holder1.item_kehu_goodlist_ll
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Tapping a row flips its sample flag: empty or "0" becomes "1" and
							// checks the box, otherwise it becomes "0"; only the unchecking side
							// recounts against bulk mode.
							String item_canSample = item.getCanSample() + "";
							if (StringUtils.isEmpty2(item_canSample)
									|| item_canSample.equals("0")) {
								// 没有选中--->进入选中状态
								holder1.item_kehu_goodlist_checkbox
										.setChecked(true);
								item.setCanSample("1");
							} else {
								holder1.item_kehu_goodlist_checkbox
										.setChecked(false);
								item.setCanSample("0");
							

							// In bulk mode, the unchecked items are counted: if all are unchecked
							// bulk mode ends with a plain header box, otherwise the header shows
							// the partial drawable.
							if(flag_check_all){
								// 统计未选中的item数
								int count = 0;
								for (int i = 0; i < goodList.size(); i++) {
									KehuGoodBean kehuGoodBean = goodList.get(i);
									String bean_canSample = kehuGoodBean.getCanSample()+"";
									if (StringUtils.isEmpty2(bean_canSample) || bean_canSample.equals("0")) {
										count++;
									}
								}
								// count >= size also holds for an empty list, so bulk mode ends
								// then too.
								if (count>=goodList.size()) {
									// 全部取消选中了
									flag_check_all = false;
									kehu_goodlist_jiyang_checkbox
											.setBackgroundResource(R.drawable.jiedai_checkbox);
									kehu_goodlist_jiyang_checkbox
											.setChecked(false);
								} else {
									// The partial drawable shows mixed state while the box itself
									// reads unchecked, so saves made with the checkbox test use
									// the plain request.
									kehu_goodlist_jiyang_checkbox
											.setBackgroundResource(R.drawable.jiedai_check_box_midlle);
									kehu_goodlist_jiyang_checkbox
											.setChecked(false);
								}
							}
						}

					adapter.notifyDataSetChanged();
				}
			});

	// 初始化状态
	String canSample = item.getCanSample() + "";
			// The box state is reapplied on each bind so recycled rows show this item's flag.
			if (StringUtils.isEmpty2(canSample) || canSample.equals("0")) {
		// 没有选中
		holder.item_kehu_goodlist_checkbox.setChecked(false);
	} else {
		// 选中
		holder.item_kehu_goodlist_checkbox.setChecked(true);
	}

	// Rows are numbered from the bottom: with 5 goods, position 0 shows "5" and position 4 shows
	// "1", so the oldest item keeps 1.
	holder.item_kehu_goodlist_bianma.setText(""
			+ (goodList.size() - position));
	holder.item_kehu_goodlist_tiaoxing.setText(item.getCode() + "");
	holder.item_kehu_goodlist_price.setText(item.getPrice() + "");
	holder.item_kehu_goodlist_danwei.setText(item.getUnits() + "");
	// Deleting drops the item from goodList by its bound position, from localList by identity and
	// its code from mapKeysUtil, then shows the remaining count and refreshes.
	holder.deleteHolder.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(final View v) {
			// The position is the one captured when this row was bound.
			goodList.remove(position);
			localList.remove(item);
			showToast(goodList.size() + "");
			mapKeysUtil.remove(item.getCode());
			adapter.notifyDataSetChanged();
		}
	});

	return slideView;
}
}

	/**
	 * Cleared by the touch listener after a horizontal slide; onItemClick ignores the click and
	 * resets it to true.
	 */
	boolean isCatchItemClick = true;

	////////////////////响应listView事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Opens the product detail screen with the item's code, payer, payer type and sample flag;
		// its answer comes back under SEE_PRODUCT_DETAIL.
		if (isCatchItemClick) {
			try {
				Intent intent = new Intent(this, JieDaiProductDetail.class);
				KehuGoodBean kehuGoodBean = null;
				// With the header present, list position 1 is goodList index 0.
				if (kehu_good_list_listView.getHeaderViewsCount() > 0) {
					kehuGoodBean = goodList.get(position - 1);
				} else {
					kehuGoodBean = goodList.get(position);
				}
				intent.putExtra("code", "" + kehuGoodBean.getCode());
				String str_canSmaple = kehuGoodBean.getCanSample() + "";
				if (StringUtils.isEmpty2(str_canSmaple)
						|| str_canSmaple.equals("0")) {
					// 未寄样
					intent.putExtra("payer", "" + kehuGoodBean.getPayer());
					intent.putExtra("payerType", ""
							+ kehuGoodBean.getSampleType());
					intent.putExtra("is_check", false);
				} else {
					// 有寄样数据：优先取货品自身的寄样数据，否则取页面选择的寄样类型
					if (!StringUtils.isEmpty2("" + kehuGoodBean.getPayer())
							&& !StringUtils.isEmpty2("" + kehuGoodBean.getSampleType())) {
						// An item's own payer and type win; otherwise the page's chosen payer and
						// sample type are sent.
						intent.putExtra("payer", "" + kehuGoodBean.getPayer());
						intent.putExtra("payerType", ""
								+ kehuGoodBean.getSampleType());
					}else {
						intent.putExtra("payer", payer);
						intent.putExtra("payerType", sampleType);
					}
					intent.putExtra("is_check", true);
				}
				startActivityForResult(intent, SEE_PRODUCT_DETAIL);
			} catch (Exception e) {
				showToast("详情查看出错");
			}
		}

		// Reset after every click so a slide blocks only the one click that follows it.
		isCatchItemClick = true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Cancelled or failed screens return without touching the current state.
		if (resultCode != RESULT_OK) {
			LogUtil.debugD(TAG, "resultCode != RESULT_OK");
			return;
		} else {
			switch (requestCode) {
			case SCAN_RESULT:// 扫描二维码
				try {
					// Joins the scanned codes with commas for one request, e.g. ["A1","B2","C3"]
					// becomes "A1,B2,C3"; an empty last code is skipped.
					ArrayList<String> result_list = intent
							.getStringArrayListExtra("result");

					String codes = "";
					if (result_list.size() > 0) {
						for (int i = 0; i < result_list.size(); i++) {
							String item = "";
							if (i == result_list.size() - 1) {
								item = result_list.get(i);
							} else {
								item = result_list.get(i) + ",";
							}
							if (!StringUtils.isEmpty2(item))
								codes += item;

						}
					}
					System.out.println("扫描的二维码结果列表\n" + codes);
					// An empty joined result sends nothing; otherwise the goods come back through
					// FindWithCodesCallBack.
					if (!StringUtils.isEmpty2(codes)) {
						JiedaiKehuApi.findWithCodes(app.getHttpUtil(), codes,
								user.getMid(),
								detailBean.getPriceType() + "",
								detailBean.getPrice() + "",
								detailBean.getId() + "",
								new FindWithCodesCallBack(), context);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// A returned bean becomes the current record and its goods are reloaded; a missing
			// bean or any error clears the screen.
			case GOTOORDERHISTORY:
				try {
					Serializable serializableExtra = intent
							.getSerializableExtra("bean");
					if (serializableExtra != null && serializableExtra instanceof KehuDetailBean) {
						detailBean = (KehuDetailBean) serializableExtra;
						// 界面重新展示
						fitView();
						// 重新加载列表数据
						LoadGoodList();
					} else {// 清除数据
						detailBean = null;
						fitView();
						goodList.clear();
						localList.clear();
						mapKeysUtil.clear();
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					try {
						detailBean = null;
						fitView();
						goodList.clear();
						localList.clear();
						mapKeysUtil.clear();
						adapter.notifyDataSetChanged();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
				break;
			case GOTO_EDITDETAIL:
				try {
					Serializable serializableExtra = intent
							.getSerializableExtra("bean");
					if (serializableExtra != null && serializableExtra instanceof KehuDetailBean) {
						// The edited bean is shown at once, then getCustomer fetches the record
						// again so prices come from the server.
						detailBean = (KehuDetailBean) serializableExtra;
						// 界面重新展示
						fitView();
					}
					//为了更新价格 必须调接口获取
					JiedaiKehuApi.getCustomer(httpUtil, mid, detailBean.getId()+""
							, new getCustomerDetail(), context);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				break;
			// Clears the screen for a new order; return skips the rest of the method.
			case ADD_ORDER:
				try {
					detailBean = null;
					fitView();
					goodList.clear();
					localList.clear();
					mapKeysUtil.clear();
					adapter.notifyDataSetChanged();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				return;
			// Applies the sample state chosen on the detail screen to every item with the returned
			// code.
			case SEE_PRODUCT_DETAIL:
				try {
					//is_check  payer payerType code
					String code = intent.getStringExtra("code");
					// is_check false marks the item "0"; true marks it "1".
					boolean is_check = intent.getBooleanExtra("is_check", false);
					// 对应的数据变化后需反馈数据到list
					if (!is_check) {
						// 变化后不选中
						for (int i = 0; i < goodList.size(); i++) {
							KehuGoodBean bean = goodList.get(i);
							if (bean.getCode().equals(code)) {
								bean.setCanSample("0");
								// Leaving bulk mode from a detail result always shows the partial
								// drawable, since the other items still hold "1".
								if (flag_check_all) {
									kehu_goodlist_jiyang_checkbox
											.setBackgroundResource(R.drawable.jiedai_check_box_midlle);
									kehu_goodlist_jiyang_checkbox
											.setChecked(false);
									flag_check_all = false;
								} else {
									// Without bulk mode, the header shows plain when every item is
									// unchecked and partial otherwise; the box itself stays
									// unchecked either way.
									int count = 0;
									for (int j = 0; j < goodList.size(); j++) {
										KehuGoodBean bean2 = goodList.get(j);
										if (StringUtils.isEmpty2(bean2
												.getCanSample())
												|| bean2.getCanSample().equals(
														"0")) {
											count++;
										}
									}
									System.out
											.println("list.size()====>>>"
													+ goodList.size()
													+ "<<<<count>>>>" + count);
									if (count == goodList.size()) {
										kehu_goodlist_jiyang_checkbox
												.setBackgroundResource(R.drawable.jiedai_checkbox);
									} else {
										kehu_goodlist_jiyang_checkbox
												.setBackgroundResource(R.drawable.jiedai_check_box_midlle);
									}
									kehu_goodlist_jiyang_checkbox
											.setChecked(false);
								}
							}
						}
					} else {

						String code_payer = intent.getStringExtra("payer");
						String code_payerType = intent
								.getStringExtra("payerType");
						System.out.println("pager==>>>" + code_payer);
						System.out.println("code==>>>" + code);
						System.out.println("payerType==>>>" + code_payerType);
						System.out.println("is_chect==>>>" + is_check);
						System.out
								.println("StringUtils.isEmpty2(code_payer) || StringUtils.isEmpty2(code_payerType) || StringUtils.isEmpty2(code)");
						for (int i = 0; i < goodList.size(); i++) {
							KehuGoodBean bean = goodList.get(i);
							System.out.println("bean==>" + bean.getCode());
							if (bean.getCode().equals(code)) {
								bean.setCanSample("1");
								// Returned payer and type are used when both are present;
								// otherwise the page's chosen payer and sample type are written.
								if (!StringUtils.isEmpty2(code_payer)
										&& !StringUtils.isEmpty2(code_payerType)) {
									System.out.println("bean=//////=>"
											+ bean.getCode());
									bean.setPayer(code_payer);
									bean.setSampleType(code_payerType);
									System.out.println("defaul_priceType=>>"
											+ defaul_priceType
											+ "<<<defaul_price>>>>"
											+ defaul_price);

								} else {
									bean.setPayer(payer);
									bean.setSampleType(sampleType);
								}

							}
						}
					}

					adapter.notifyDataSetChanged();
				} catch (Exception e1) {

				}
				return;
			default:
				break;
			}
		}

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key release is handled, so the down event does not also open the dialog.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {

			// With no record, back behaves normally.
			if (detailBean == null) {
				return super.dispatchKeyEvent(event);

			}

			View mView = inflater.inflate(
					R.layout.dialog_text_button, null);
			AbDialogUtil.showDialog(mView, R.animator.fragment_top_enter,
					R.animator.fragment_top_exit,
					R.animator.fragment_pop_top_enter,
					R.animator.fragment_pop_top_exit);

			TextView leftBtn1 = (TextView) mView
					.findViewById(R.id.left_btn);
			leftBtn1.setText("否");
			TextView rightBtn1 = (TextView) mView
					.findViewById(R.id.right_btn);
			TextView title_choices = (TextView) mView
					.findViewById(R.id.title_choices);
			rightBtn1.setText("是");
			title_choices.setText("警告！");
			TextView choice_one_text = (TextView) mView
					.findViewById(R.id.choice_one_text);
			choice_one_text.setText("是否保存当前客户订单？");
			if (user.getUserType().equals("2")
					|| user.getUserType().equals("3")) {
				mView.findViewById(R.id.goout_diolog_title).setBackgroundColor(
						getResources().getColor(R.color.seller_background));
				leftBtn1.setTextColor(getResources().getColor(
						R.color.seller_background));
				rightBtn1.setTextColor(getResources().getColor(
						R.color.seller_background));
			}

			leftBtn1.setOnClickListener(new OnClickListener() {// 取消
						@Override
						public void onClick(View v) {
							AbDialogUtil.removeDialog(KehuGoodsListActivity.this);
							// 不保存直接退出
							finish();
						}
					});
			// Choosing to save sends the request and then calls finish at once, without waiting
			// for the save response.
			rightBtn1.setOnClickListener(new OnClickListener() {// 确定
						@Override
						public void onClick(View v) {
							AbDialogUtil.removeDialog(KehuGoodsListActivity.this);
							// 保存订单
							kehu_goodlist_et_search_text.setText("");
							if (kehu_goodlist_jiyang_checkbox.isChecked()) {
								if(!StringUtils.isEmpty2(sampleType)){
									// 批量寄样
									JiedaiKehuApi.saveOrder(httpUtil, mid,
											detailBean.getId() + "", goodList, "1",
											payer, sampleType, new SaveOrderCallBack(
													GotoType.gotoNewOrder),
													context);
								}else {
									showToast("请选择寄样类型");
								}
								
							} else {
								JiedaiKehuApi.saveOrder(httpUtil, mid,
										detailBean.getId() + "", goodList, "", "",
										"", new SaveOrderCallBack(
												GotoType.gotoNewOrder), context);
							}
							// Finishing here means the save result arrives after this screen has
							// been closed.
							finish();
						}
					});

			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// 同步列表上方与头部两个条形码输入框的内容
		String str = s + "";
		// Both code inputs use this watcher; whichever changed, its text is copied into the other.
		String text = kehu_goodlist_et_search_order_id.getText() + "";
		String text_header = kehu_goodlist_et_search_order_id_for_header.getText() + "";
		// The equality checks stop the loop: copying into the other box fires this watcher again,
		// finds both equal and does nothing.
		if (!str.equals(text)) {
			kehu_goodlist_et_search_order_id.setText(str);
		}
		
		
		if (!str.equals(text_header)) {
			kehu_goodlist_et_search_order_id_for_header.setText(str);
		}
	
	}

	/**
	 * 保存订单时候接口 返回retCode ==0的时候才是保存成功
	 * 
	 */
	class SaveOrderCallBack extends AsyncHttpResponseHandler {
		/**
		 * Decides what follows a successful save; a response missing or with a retCode other than
		 * 0 only shows a toast.
		 */
		GotoType type;

		public SaveOrderCallBack(GotoType type) {
			this.type = type;
		}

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
			LogUtil.debugD("AddKehuCallBack====>" + content);
			PostResultBean postResultBean = JsonUtils.getData(content,
					PostResultBean.class);
			// Only retCode 0 counts as saved.
			if (postResultBean == null || postResultBean.getRetCode() != 0) {
				showToast("保存订单失败");
			} else {// 保存成功，根据跳转类型跳转
				switch (type) {
				// 去打印
				case gotoPrint: {
					// An empty list cannot be printed, so the dialog is only shown with goods
					// present; its buttons route to onClick.
					if (goodList != null && goodList.size() > 0) {
						dialogView = inflater.inflate(
								R.layout.dialog_choose_language, null);
						
						dialogView.findViewById(R.id.chinaese)
								.setOnClickListener(KehuGoodsListActivity.this);
						dialogView.findViewById(R.id.english)
								.setOnClickListener(KehuGoodsListActivity.this);
						dialogView.findViewById(R.id.choose_cancel)
								.setOnClickListener(KehuGoodsListActivity.this);
						AbDialogUtil.showDialog(dialogView, Gravity.BOTTOM);
					} else {
						showToast("产品为空无法打印！");
					}
					break;
				}
				// Clears the screen so the next photo starts a new order.
				case gotoNewOrder: {// 去新增订单
					// 清空界面
							detailBean = null;
							fitView();
							goodList.clear();
							localList.clear();
							mapKeysUtil.clear();
							adapter.notifyDataSetChanged();
							break;
						}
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
	 * Holds the language dialog's view while it is shown.
	 */
	View dialogView;

	/**
	 * 增加一张图
	 */
	private class AddOnePhoto extends AsyncHttpResponseHandler {

		/**
		 * Uploads one photo for the current record; on retCode 0 with data, the returned photo is
		 * appended to detailBean's photo list and shown in the header.
		 */
		private String photoPath;

		public AddOnePhoto(String photo_path) {
			this.photoPath = photo_path;
		}

		@Override
		public void onStart() {
			super.onStart();
			showProgressDialog();
			// Also sets isLoadTypeDataing, so type-list requests are held off during the upload.
			isLoadTypeDataing = true;
		}

		@Override
		public void onFinish() {
			super.onFinish();
			removeProgressDialog();
			isLoadTypeDataing = false;
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			System.out.println("AgreeCallBackonSuccess>>>>>>>" + content);
			AddOnePhotoPostResultBean addKehuCallBack = JsonUtils.getData(
					content, AddOnePhotoPostResultBean.class);

			if (addKehuCallBack != null && addKehuCallBack.getRetCode() == 0) {
				if (addKehuCallBack.getDatas() != null) {
					// 添加对应的图片路径
					List<KehuPhotosBean> photoUrls = detailBean
							.getPhotoUrls();
					KehuPhotosBean kehuPhotosBean = new KehuPhotosBean();
					kehuPhotosBean
							.setLitPic(addKehuCallBack.getDatas().getLitPic()
									+ "");
					kehuPhotosBean.setUrl(addKehuCallBack.getDatas().getUrl()
							+ "");
					// Appended last so fitView, which shows the last entry, keeps showing this
					// newest photo.
					photoUrls.add(kehuPhotosBean);
					detailBean.setPhotoUrls(photoUrls);
					// 直接刷新界面即可---客户详情
					getImageLoader().displayImage(
							addKehuCallBack.getDatas().getUrl() + "",
							kehu_goodlist_kehu_img, options2);
				}
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			// Any transport failure shows a network-settings toast.
			showToast("处理连接失败去到网络设置");
		}
	}

	/**
	 * 新增一个客户 成功后的回调
	 */
	private class AddKehuCallBack extends AsyncHttpResponseHandler {

		/**
		 * Creates the current record from a photo; a null response, a retCode other than 0 or
		 * missing data only shows a failure toast.
		 */
		private String photoPath;

		public AddKehuCallBack(String photo_path) {
			this.photoPath = photo_path;
		}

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
			LogUtil.debugD("AddKehuCallBack====>" + content);
			KehuPostResultBean addKehuCallBack = JsonUtils.getData(content,
					KehuPostResultBean.class);
			// Success builds a new detailBean from the returned id, name, order id and photos plus
			// the defaults sent, redraws the header and clears the goods.
			if (addKehuCallBack == null || addKehuCallBack.getRetCode() != 0
					|| addKehuCallBack.getDatas() == null) {
				showToast("新订单添加失败");
			} else {
				// 比正常情况缺少一些 详情内容
				showToast("新订单添加成功");
				// 客户详细数据 model
				detailBean = new KehuDetailBean();
				detailBean.setExhibitionType(defaul_zhanhui);
				detailBean.setOrderId(addKehuCallBack.getDatas().getOrderId()
						+ "");
				detailBean.setPrice(defaul_price);
				detailBean.setPriceType(defaul_priceType);
				detailBean.setId(addKehuCallBack.getDatas().getId() + "");
				detailBean.setName(addKehuCallBack.getDatas().getName() + "");
				detailBean.setPhotoUrls(addKehuCallBack.getDatas()
						.getPhotoUrls());

				// 需要刷新客户详情界面
				fitView();

				// 清空货品商品列表
				goodList.clear();
				localList.clear();
				mapKeysUtil.clear();
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
		}
	}

	/**
	 * isLoadingDetail is true while a getCustomer request runs and blocks the edit button;
	 * countLoadDetail counts retries after failures.
	 */
	private boolean isLoadingDetail = false;
	private int countLoadDetail = 0;
	/**
	 * Message 31 retries the detail request and counts it.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 31:
				countLoadDetail++;
				// 重新请求客户详情
				JiedaiKehuApi.getCustomer(httpUtil, mid, detailBean.getId()+"", new getCustomerDetail(), context);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 获取用户详情
	 */
	private class getCustomerDetail extends AsyncHttpResponseHandler {
		/**
		 * Refreshes detailBean from the server; success resets the retry count and failure
		 * schedules a retry 200ms later through handler.
		 */
		@Override
		public void onStart() {
			super.onStart();
			isLoadingDetail = true;
		}

		@Override
		public void onFinish() {
			super.onFinish();
			removeProgressDialog();
			isLoadingDetail = false;
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			System.out.println("FindWithCodesCallBack>>>>context\n" + content);

			CustomerBean customerBean = JsonUtils.getData(content,
					CustomerBean.class);
			if (customerBean != null && customerBean.getRetCode() == 0) {
				// Only retCode 0 replaces the record; the header is not redrawn here.
				detailBean = customerBean.getDatas();
			}

			// Resets on any success response, so a later failure gets a fresh round of retries.
			countLoadDetail = 0;
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			
			// 失败后延时重试
			if (countLoadDetail <= 3) {
				// The check runs before the increment, so after a first failure at count 0 it
				// retries at counts 0, 1, 2 and 3: four retries, five requests in all, before
				// stopping.
				if (detailBean!=null) {
					handler.sendEmptyMessageDelayed(31, 200);
				}
			}
		}
	}

	/**
	 * 扫描二维码后根据code集合获取商品列表（是批量创建）
	 * 
	 */
	private class FindWithCodesCallBack extends AsyncHttpResponseHandler {
		/**
		 * Adds goods returned for typed or scanned codes; an empty result shows the server message
		 * when one parsed.
		 */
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
			System.out.println("FindWithCodesCallBack>>>>context\n" + content);

			KehuSaomiaoListBean kehuSaomiaoListBean = JsonUtils.getData(
					content, KehuSaomiaoListBean.class);
			if (kehuSaomiaoListBean == null
					|| kehuSaomiaoListBean.getDatas() == null
					|| kehuSaomiaoListBean.getDatas().getCodeList() == null
					|| kehuSaomiaoListBean.getDatas().getCodeList().size() <= 0) {
				if (kehuSaomiaoListBean != null) {
					showToast(kehuSaomiaoListBean.getMessage() + "");
				}
			} else {
				// 加入计数
				int count = 0;
				List<KehuGoodNoSlideViewBean> codeList = kehuSaomiaoListBean
						.getDatas().getCodeList();
				for (int i = 0; i < codeList.size(); i++) {
					KehuGoodNoSlideViewBean noSlideBean = codeList.get(i);
					// Codes already present are skipped, so scanning a code twice adds it once;
					// count reports how many were added.
					if (!mapKeysUtil.containsKey(noSlideBean.getCode())) {
						mapKeysUtil.put(noSlideBean.getCode()+"", "1");
						KehuGoodBean kehuGoodBean = new KehuGoodBean(
								noSlideBean);
						// New goods take the page's payer and sample type but start with the flag
						// "0".
						kehuGoodBean.setSampleType(sampleType);
						kehuGoodBean.setPayer(payer);
						kehuGoodBean.setCanSample("0");
						if (!goodList.contains(kehuGoodBean)) {
							// Inserted at index 0 in both lists so the newest goods lead and get
							// the highest row number.
							goodList.add(0,kehuGoodBean);
							localList.add(0, kehuGoodBean);
						}
						count++;
					}
				}
				showToast("成功加入" + count + "条数据");
			}
			// The new goods are unflagged, so bulk mode ends with the partial drawable.
			if (flag_check_all) {
				kehu_goodlist_jiyang_checkbox
						.setBackgroundResource(R.drawable.jiedai_check_box_midlle);
				kehu_goodlist_jiyang_checkbox.setChecked(false);
				flag_check_all = false;
			}

			adapter.notifyDataSetChanged();

		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
		}

	}
	
	//本地过滤条形码数组
	ArrayList<KehuGoodBean> localList;

	/**
	 * 客户货品列表
	 */
	private class GetOrderListCallBack extends AsyncHttpResponseHandler {
		/**
		 * Rebuilds all three collections from the record's goods and applies its sample state.
		 */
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
			// Any response, even unparseable, counts as loaded, which lets the scan buttons open
			// the scanner.
			ifLoadFaile = false;
			System.out.println("GetOrderListCallBack>>>>>>>" + content);
			KehuGoodListBean data = JsonUtils.getData(content,
					KehuGoodListBean.class);
			if (data == null || data.getDatas() == null) {
				if (data != null) {
					showToast("" + data.getMessage());
				}
			} else {
				// 总数据
				Data datas = data.getDatas();
				// 重新赋值默认价格和价格类型
				defaul_priceType = data.getDatas().getSampleType()+"";
				// The price type and price defaults are taken from the sample type and payer
				// fields of the loaded data.
				defaul_price = data.getDatas().getPayer()+"";
				//显示寄样部分数据
				fitJyangPliang(datas);
				
				// All three collections are cleared together so they keep matching.
				localList.clear();
				goodList.clear();
				mapKeysUtil.clear();
				if (datas.getCodeList() != null
						&& datas.getCodeList().size() > 0) {
					List<KehuGoodNoSlideViewBean> codeList = datas
							.getCodeList();
					// 反转
					Collections.reverse(codeList);
					// Reversal puts the server's last item first: [A, B, C] shows as C, B, A
					// numbered 3, 2, 1. Duplicate codes keep their first occurrence after
					// reversal.
					for (int i = 0; i < codeList.size(); i++) {
						KehuGoodNoSlideViewBean noSlideBean = codeList.get(i);
						if (!mapKeysUtil.containsKey(noSlideBean.getCode())) {
							mapKeysUtil.put(noSlideBean.getCode()+"", "1");
							KehuGoodBean bean = new KehuGoodBean(noSlideBean);
							goodList.add(bean);
							localList.add(bean);
							System.out.println("defaul_priceType>>>>"+defaul_priceType+"<<<defaul_price>>>>"+defaul_price+"<<<noSlideBean"+noSlideBean.getSampleType()+"<<<<>>>"+noSlideBean.getPayer());
						}

					}
				}
				// Refreshes rows and the empty view even when the code list is empty.
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			ifLoadFaile = true;
		}
	}

	/**
	 * 获取展会类型、报价类型、汇率、寄样类型列表
	 */
	private class LoadKehuListCallBack extends AsyncHttpResponseHandler {
		/**
		 * Each of the four lists is replaced and cached only when the server sends it non-empty,
		 * so a partial answer keeps older cached lists; the header is redrawn before the goods
		 * load.
		 */
		@Override
		public void onStart() {
			super.onStart();
			showProgressDialog();
			isLoadTypeDataing = true;
		}

		@Override
		public void onFinish() {
			super.onFinish();
			removeProgressDialog();
			isLoadTypeDataing = false;
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			System.out.println("AgreeCallBackonSuccess>>>>>>>" + content);
			KehuListBean loadKehuListBean = JsonUtils.getData(content,
					KehuListBean.class);
			// LoadGoodList runs after any success response, even one that did not parse, so the
			// goods still load from the cached lists.
			if (loadKehuListBean != null && loadKehuListBean.getDatas() != null) {
				KehuListBean.Data data = loadKehuListBean.getDatas();

				// 存储展会类型list

				if (data.getAllExhibition() != null
						&& data.getAllExhibition().size() > 0) {
					allExhibition = data.getAllExhibition();
					String str_ex = JsonUtils.parse2String(allExhibition);
					SharedPreferencesUtil.saveStr(
							KehuGoodsListActivity.this,
							"allexhibition_str", str_ex);
				}

				if (data.getAllPriceType() != null
						&& data.getAllPriceType().size() > 0) {
					allPriceType = data.getAllPriceType();
					String str_pt = JsonUtils.parse2String(allPriceType);
					SharedPreferencesUtil.saveStr(
							KehuGoodsListActivity.this,
							"allpricetype_str", str_pt);
				}

				if (data.getAllPrice() != null && data.getAllPrice().size() > 0) {
					allPrice = data.getAllPrice();
					String str_p = JsonUtils.parse2String(allPrice);
					SharedPreferencesUtil.saveStr(KehuGoodsListActivity.this,
							"allprice_str", str_p);
				}

				if (data.getAllSampleType() != null
						&& data.getAllSampleType().size() > 0) {
					allsampletype = data.getAllSampleType();
					String str_st = JsonUtils.parse2String(allsampletype);
					SharedPreferencesUtil	.saveStr(KehuGoodsListActivity.this,
							"allsampletype_str", str_st);
				}
				// 界面重新展示
				fitView();
			}

			// 加载对应的列表页面了
			LoadGoodList();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			// On failure LoadGoodList is not called, so ifLoadFaile stays true and the next scan
			// click retries the chain.
			showToast("处理连接失败去到网络设置");
		}
	}
	
	

}
