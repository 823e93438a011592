/*
 * Lets a seller pick products from their own shop: either one product, whose full detail is
 * fetched and returned, or up to max_choice marked products, returned as a list when the
 * if_choice_more extra is set. On start the shop's goods are requested, entries matching the
 * caller's "data" list are marked, and initAdapter shows them and recounts the marks. Keyword
 * search, photo search, code scanning and the advanced filter each replace the grid through
 * initAdapter when they return goods. Grid taps and the submit button act on goodsList, the list
 * last passed to initAdapter.
 */
package cn.cyvalor.jianye.ui.seller;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.cyvalor.jianye.api.MyPublishListApi;
import cn.cyvalor.jianye.api.SearchApi;
import cn.cyvalor.jianye.api.ShopApi;
import cn.cyvalor.jianye.lib.base.BaseForCropFragmentActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.SharedPreferencesUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.MyEditText;
import cn.cyvalor.jianye.model.BuyerSearchBean;
import cn.cyvalor.jianye.model.GoodBean;
import cn.cyvalor.jianye.model.SellerGoodBean;
import cn.cyvalor.jianye.model.SellerProductDetailBean;
import cn.cyvalor.jianye.model.SellerShopDateInfo;
import cn.cyvalor.jianye.ui.pub.NewTextSearchActivity;
import cn.cyvalor.jianye.ui.pub.PublishSelectComponentActivity;
import cn.cyvalor.jianye.ui.seller.adapter.SelectGoodGirdViewAdapter;
import cn.cyvalor.jianye.xbu.R;
import cn.cyvalor.jianye.zxing.CaptureActivity;

import java.util.ArrayList;

import org.apache.http.Header;

/***
 * 添加产品
 */
public class SelectProductActivity extends BaseForCropFragmentActivity {

	/**
	 * Request code used when starting CaptureActivity from the popup's scan entry.
	 */
	private static final int PHOTO_EWM_WITH_DATA = 3024;
	/**
	 * Request code for the advanced filter activity; onActivityResult reacts only to this code.
	 */
	private static final int SHOP_SREA = 1232;
	/**
	 * Used as a result code, not a request code: a single-selection tap finishes with
	 * setResult(SELECT_PRODUCT) instead of RESULT_OK, so the caller must check for 8.
	 */
	private static final int SELECT_PRODUCT = 8;

	private MyEditText search_edittext;
	private ImageView search_image;
	private GridView seller_addproduct_gridview;
	private View load_view;
	private SellerProductDetailBean GoodData;
	private SelectGoodGirdViewAdapter sellerGoodGirdViewAdapter;
	private TextView submit_choice;

	/**
	 * Sent as the user-type argument of the keyword and filter searches; initView sets it to "1"
	 * when the user's type is "1" and to "2" for any other type.
	 */
	private String type = "1";// 用户类型
	/**
	 * cate, subCate, checkedDatas and the status, price and unit fields below hold the last
	 * advanced-filter choice; onActivityResult overwrites them all before screen() sends them.
	 */
	private String cate;// 大分类ID
	private String subCate;// 小分类ID
	private ArrayList<String> checkedDatas = new ArrayList<String>();
	private String goodsStatus = "";// 状态
	private String priceLow = "";// 最小价格
	private String priceHigh = "";// 最大价格
	private String units = "";// 单位
	/**
	 * The list behind the grid: item positions index into it and submit scans it. It stays null
	 * until the shop list or a search response sets it.
	 */
	ArrayList<SellerGoodBean> goodsList;
	/**
	 * Chooses the mode: true lets taps toggle marks and shows the submit button, false makes a tap
	 * fetch that product's detail and finish.
	 */
	private boolean if_choice_more;
	private boolean is_activityTag;// 从关联活动过来，
	private int max_choice = 20;// 最多可以关联20个产品
	/**
	 * Kept equal to the number of marked beans in goodsList: initAdapter recounts it and each tap
	 * adds or removes one. Example: with 20 marked, tapping an unmarked item only shows a toast.
	 */
	private int choice_count = 0;// 选择总数
	private PopupWindow popupWindow_leixing;

	private LinearLayout buyer_index_searchbar;
	/**
	 * On entry holds the caller's earlier choice, used only to pre-mark matching goods; on submit
	 * it is rebuilt from the marks and returned.
	 */
	private ArrayList<SellerGoodBean> result_list;// 已选择的产品

	private ImageView toptitle_meunu_img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectproduct);
		initView();
	}

	private void initView() {
		// Both flags default to false when the caller omits them; is_activityTag only matters in
		// multi-select mode, where it hides the search controls and shows the title.
		if_choice_more = getIntent().getBooleanExtra("if_choice_more", false);
		is_activityTag = getIntent().getBooleanExtra("is_activityTag", false);
		// May be null when the caller passes no "data"; the shop-list callback checks for that
		// before pre-marking.
		result_list = (ArrayList<SellerGoodBean>) getIntent()
				.getSerializableExtra("data");
		toptitle_meunu_img = (ImageView) findViewById(R.id.toptitle_meunu_img);
		buyer_index_searchbar = (LinearLayout) findViewById(R.id.buyer_index_searchbar);
		search_edittext = (MyEditText) findViewById(R.id.search_edittext);
		search_image = (ImageView) findViewById(R.id.search_image);
		seller_addproduct_gridview = (GridView) findViewById(R.id.seller_addproduct_gridview);
		load_view = findViewById(R.id.load_view);
		submit_choice = (TextView) findViewById(R.id.submit_choice);
		if (if_choice_more) {
			submit_choice.setVisibility(View.VISIBLE);
			if (is_activityTag) {
				search_image.setVisibility(View.GONE);
				buyer_index_searchbar.setVisibility(View.GONE);
				findViewById(R.id.title_tv).setVisibility(View.VISIBLE);
			}
		} else {
			submit_choice.setVisibility(View.GONE);
		}

		imageLoader = getImageLoader();
		if (user.getUserType().equals("1")) {
			type = "1";
		} else {
			type = "2";
		}
		choice_count = 0;
		// Runs after the views and type are set, because its callback shows load_view and fills
		// the grid.
		initDate();
		initListener();

	}

	private void initListener() {
		search_image.setOnClickListener(this);
		submit_choice.setOnClickListener(this);
		seller_addproduct_gridview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// The mark lives on the bean itself, so it survives notifyDataSetChanged,
						// but once initAdapter swaps in a new list the old beans' marks no longer
						// count.
						if (if_choice_more) {
							SellerGoodBean bean = goodsList.get(position);
							boolean ifChoice = bean.isIfChoice();
							// 取消选择总是允许，新增选择受上限限制
							if (ifChoice || choice_count < max_choice) {
								if (ifChoice) {
									choice_count--;
								} else {
									choice_count++;
								}
								bean.setIfChoice(!ifChoice);
								sellerGoodGirdViewAdapter
										.notifyDataSetChanged();
							} else {
								showToast("最多只能选择" + max_choice + "个产品");
							}
						} else {
							// No local state changes here; the activity finishes only after the
							// detail request succeeds and parses.
							getSellerProductData(goodsList.get(position)
									.getGoods_id());
						}

					}
				});
		toptitle_meunu_img.setOnClickListener(this);

		search_edittext
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// The keyboard is dismissed in both branches, and returning true marks the
						// editor action as handled.
						if (!StringUtils.isEmpty2(""
								+ search_edittext.getText())) {

							// The response arrives in FindMembersCallBack, which hands it to
							// searResult.
							SearchApi.newcloths(user.getMid(), ""
									+ search_edittext.getText(), "1", ""
									+ type, "", "", "1", "", "", "", "", "",
									"", "", "", "", user.getMid(),
									new FindMembersCallBack());

						} else {

							showToast("关键字为空");
						}
						dissJianPan();
						return true;
					}
				});
	}

	public void onClick(View v) {
		super.onClick(v);
		Intent intent = null;
		switch (v.getId()) {
		case R.id.search_image:
			// The popup is built once and reused; each of its three entries closes it after
			// starting its own search path.
			iniPopuwindow();
			popupWindow_leixing.showAsDropDown(search_image, 0, 0);
			break;
		case R.id.toptitle_meunu_img:
			finish();
			break;
		// The only case that assigns intent, so it is the only one launched by the startActivity
		// after the switch.
		case R.id.buyer_index_searchbar:
			intent = new Intent(this, NewTextSearchActivity.class);
			break;
		case R.id.submit_choice:
			// With no goods loaded the tap does nothing, not even a toast. Otherwise result_list
			// is rebuilt in grid order from the marked beans, replacing the caller's original
			// list.
			if (goodsList != null && goodsList.size() > 0) {
				result_list = new ArrayList<SellerGoodBean>();
				for (int i = 0; i < goodsList.size(); i++) {
					SellerGoodBean bean = goodsList.get(i);
					if (bean.isIfChoice()) {
						result_list.add(bean);
					}
				}
				if (result_list.size() > 0) {
					Intent intent_for_choice = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("data", result_list);
					intent_for_choice.putExtras(bundle);
					// Returns RESULT_OK with the marked beans under "data", the same key the
					// preselection is read from on entry.
					setResult(RESULT_OK, intent_for_choice);
					finish();
				} else {
					showToast("您还没有选择产品");
				}

			}

			break;
		// The "shopsear" extra tells the filter activity it serves a shop search; its answer is
		// handled in onActivityResult.
		case R.id.sear_screen:// 高级筛选
			Intent intent3 = new Intent(this,
					PublishSelectComponentActivity.class);
			intent3.putExtra("shopsear", "shopsear");
			startActivityForResult(intent3, SHOP_SREA);
			popupWindow_leixing.dismiss();
			break;
		case R.id.search_paibu:// 拍照搜索
			// OnCropSuccess below uploads the resulting image path for a photo search.
			showChoiceDialog(CropType.need_crop_no_cropimage_erweima);
			popupWindow_leixing.dismiss();
			break;
		case R.id.sear_saoma:
			Intent intent2 = new Intent(this, CaptureActivity.class);
			// The scanner's decoded text is processed in OnErwmCallBack.
			intent2.putExtra("goOn", false);
			startActivityForResult(intent2, PHOTO_EWM_WITH_DATA);
			popupWindow_leixing.dismiss();
			break;
		default:
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}

	/**
	 * The shop's list is requested once, from initView. goodsList holds the items shown in the
	 * grid, which taps and submit act on.
	 */
	private void initDate() {
		ShopApi.getSellList(user.getMid(), user.getMid(), "", "1", "999",
				new getSellListCallBack());
	}

	/**
	 * Loads the seller's own goods and pre-marks those the caller chose before.
	 */
	class getSellListCallBack extends AsyncHttpResponseHandler {

		@Override
		public void onStart() {
			super.onStart();
			load_view.setVisibility(View.VISIBLE);
		}

		@Override
		public void onFinish() {
			super.onFinish();
			if (load_view != null) {
				load_view.setVisibility(View.GONE);
			}
		}

		@Override
		public void onSuccess(int arg0, String arg1) {
			super.onSuccess(arg0, arg1);
			SellerShopDateInfo datas = JsonUtils.getData(arg1,
					SellerShopDateInfo.class);
			// When the response or its data part is missing, nothing is shown and no toast
			// appears.
			if (datas != null && datas.getDatas() != null) {
				goodsList = datas.getDatas().getGoodsList();
				if (goodsList != null && goodsList.size() > 0) {
					// For each earlier choice, the first shop item with an equal goods_id is
					// marked; choices no longer in the shop are ignored. Example: three earlier
					// choices with two still listed leave two marks, and initAdapter then sets
					// choice_count to 2.
					if (result_list != null && result_list.size() > 0) {
						for (int i = 0; i < result_list.size(); i++) {
							SellerGoodBean sellerGoodBean = result_list.get(i);
							for (int j = 0; j < goodsList.size(); j++) {
								SellerGoodBean sellerGoodBean2 = goodsList
										.get(j);
								if (sellerGoodBean.getGoods_id().equals(
										sellerGoodBean2.getGoods_id())) {
									sellerGoodBean2.setIfChoice(true);
									break;
								}
							}
						}
					}
					// initAdapter reads the list from the response again and reassigns goodsList
					// to it.
					initAdapter(datas.getDatas().getGoodsList());
				} else {
					// An empty shop list still replaces goodsList, so submit then does nothing.
					showToast("店铺暂无产品");
				}
			}
		}

		@Override
		public void onFailure(Throwable arg0, String arg1) {
			super.onFailure(arg0, arg1);
		}

	}

	/**
	 * Each grid refresh goes through here: the shop list, keyword and filter searches, photo
	 * search and scan lookups. A new adapter is created each time instead of updating the old one.
	 */
	private void initAdapter(ArrayList<SellerGoodBean> goods) {
		// The shown list is the one that taps and submit act on, and the count follows its marks.
		goodsList = goods;
		// Reset before counting so the count reflects only the new list; if a search list arrives
		// with no marked beans, choice_count becomes 0 and twenty picks are allowed again.
		choice_count = 0;
		for (SellerGoodBean bean : goods) {
			if (bean.isIfChoice()) {
				choice_count++;
			}
		}
		sellerGoodGirdViewAdapter = new SelectGoodGirdViewAdapter(
				SelectProductActivity.this, goods, imageLoader, options,
				user.getMid());
		seller_addproduct_gridview.setAdapter(sellerGoodGirdViewAdapter);
	}

	/**
	 * SellerProductDataCallBack receives the full detail of this goods id and returns it to the
	 * caller.
	 */
	private void getSellerProductData(String goodsId) {
		MyPublishListApi.getSellDetail(app.getHttpUtil(),
				new SellerProductDataCallBack(), user.getMid(), goodsId);
	}

	class SellerProductDataCallBack extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();
			load_view.setVisibility(View.VISIBLE);
		}

		@Override
		public void onFinish() {
			super.onFinish();
			if (load_view != null) {
				load_view.setVisibility(View.GONE);
			}
		}

		@Override
		public void onSuccess(int arg0, String arg1) {
			super.onSuccess(arg0, arg1);
			// Returned under the "GoodData" key; if parsing yields null the activity stays open
			// with no message.
			GoodData = JsonUtils.getData(arg1, SellerProductDetailBean.class);
			if (GoodData != null) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("GoodData", GoodData);
				intent.putExtras(bundle);
				setResult(SELECT_PRODUCT, intent);
				finish();
			}

		}

		@Override
		public void onFailure(Throwable arg0, String arg1) {
			super.onFailure(arg0, arg1);
		}

	}

	/**
	 * Handles the keyword search started from the editor action.
	 */
	class FindMembersCallBack extends AsyncHttpResponseHandler {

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
		public void onSuccess(int retCode, String result) {
			super.onSuccess(retCode, result);
			System.out.println("shopDetailsCallBack>>>>>" + result);

			searResult(result);
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
		}
	}

	/**
	 * Builds the search popup on first use only; later calls keep the existing window and its
	 * listeners.
	 */
	private void iniPopuwindow() {
		if (popupWindow_leixing == null) {
			View view = LayoutInflater.from(SelectProductActivity.this)
					.inflate(R.layout.popuwindow_search, null);
			popupWindow_leixing = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);

			popupWindow_leixing.setFocusable(true);
			popupWindow_leixing.setOutsideTouchable(true);
			popupWindow_leixing.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {

				}
			});
			// The background drawable lets the focusable, outside-touchable popup be dismissed by
			// a touch outside it.
			popupWindow_leixing.setBackgroundDrawable(new BitmapDrawable());
			// Entry clicks go to this activity's onClick, where search_paibu, sear_saoma and
			// sear_screen each dismiss the popup.
			view.findViewById(R.id.search_paibu).setOnClickListener(this);
			view.findViewById(R.id.sear_saoma).setOnClickListener(this);
			view.findViewById(R.id.sear_screen).setOnClickListener(this);
			view.findViewById(R.id.share_layout).setVisibility(View.GONE);
			view.findViewById(R.id.search_line).setVisibility(View.GONE);
		}
	}

	@Override
	public void OnCropSuccess(String photo_path) {
		LogUtil.debugD("photo_path=" + photo_path);
		// Coordinates are sent with the image. When the app's longitude is the string "0", the
		// values stored under shareLatitude and shareLongitude are used instead, falling back to
		// the given defaults if none are stored.
		if (!(app.mLongitude.equals("0"))) {
			SearchApi.shopUpload(app.getHttpUtil(), user.getMid(), photo_path,
					app.mLatitude, app.mLongitude, user.getUserType(), "1",
					new SearchCallBack(photo_path));

		} else {
			String mLatitude = SharedPreferencesUtil.getStr(this,
					"shareLatitude", "23.089985");
			String mLongitude = SharedPreferencesUtil.getStr(this,
					"shareLongitude", "113.3066");
			SearchApi.shopUpload(app.getHttpUtil(), user.getMid(), photo_path,
					mLatitude, mLongitude, user.getUserType(), "1",
					new SearchCallBack(photo_path));
		}
	}

	@Override
	public void OnCropFail(String error_tx) {

	}

	@Override
	public void OnErwmCallBack(String result) {
		// 扫码回来调用的方法
		if (result.contains("aid=")) {
			String newString = result.substring(
					result.indexOf("aid=") + 4, result.length());
			SearchApi.goodsIdUpload(app.getHttpUtil(), user.getMid(),
					user.getUserType(), newString, new SeachIdCallback(false,
							result));
		} else {
			SearchApi.supplierItemUpload(app.getHttpUtil(), user.getMid(),
					user.getUserType(), result, "1", new SeachIdCallback(
							true, result));
		}

	}

	/**
	 * Handles the photo search response; unlike SeachIdCallback it shows nothing when retCode is
	 * nonzero, and it copies fewer fields per hit.
	 */
	class SearchCallBack extends AsyncHttpResponseHandler {
		private String up_load_file = "";

		public SearchCallBack(String up_load_file) {
			super();
			this.up_load_file = up_load_file;
		}

		@Override
		public void onStart() {
			showProgressDialog();
		}

		@Override
		public void onFailure(Throwable arg0, String arg1) {
			super.onFailure(arg0, arg1);
			showToast("系统繁忙，请稍后再试！");
			System.out.println("查询失败");
		}

		@Override
		public void onSuccess(int arg0, String arg1) {

			if (arg1 != null) {
				// Leading byte order marks (U+FEFF) are stripped one at a time, so the JSON parser
				// starts at the first real character.
				if (arg1 != null && arg1.startsWith("\ufeff")) {
					while (arg1.startsWith("\ufeff")) {
						arg1 = arg1.substring(1);
						System.out.println("搜索结果>>>>>>>>>>>>>>>>>>>>" + arg1);
					}
				}

				BuyerSearchBean all_datas = JsonUtils.getData(arg1,
						BuyerSearchBean.class);
				if (all_datas != null && all_datas.getRetCode() == 0) {
					BuyerSearchBean.Data datas = all_datas.getDatas();
					if (datas != null && datas.getGoodsList() != null
							&& datas.getGoodsList().size() > 0) {
						// Each hit becomes a fresh SellerGoodBean with a one-picture list holding
						// the hit's url; is_friend must be a decimal integer string or parseInt
						// throws NumberFormatException.
						ArrayList<SellerGoodBean> goodsList = new ArrayList<SellerGoodBean>();
						for (int i = 0; i < datas.getGoodsList().size(); i++) {
							GoodBean goodBean = datas.getGoodsList().get(i);
							SellerGoodBean sellerGoodBean = new SellerGoodBean();
							ArrayList<String> litpic = new ArrayList<String>();
							sellerGoodBean.setLitpic(litpic);
							sellerGoodBean.getLitpic()
									.add(goodBean.getUrl());
							sellerGoodBean.setGoods_name(goodBean
									.getGoods_name());
							sellerGoodBean.setGoods_id(goodBean.getGoods_id());
							sellerGoodBean.setPrice_big(goodBean
									.getPrice_big());
							sellerGoodBean.setUnits_big(goodBean
									.getUnits_big());
							sellerGoodBean.setIs_friend(Integer
									.parseInt(goodBean.getIs_friend()));
							sellerGoodBean.setIs_public(goodBean
									.getIs_public());
							goodsList.add(sellerGoodBean);

						}
						// The local goodsList shadows the field; initAdapter is what makes it the
						// field's value.
						initAdapter(goodsList);

					}
				}

			}
		}

		@Override
		public void onFinish() {
			removeProgressDialog();

		}

	}

	/**
	 * Handles both scan lookups; the constructor flag is true for the supplier-item lookup and
	 * false for the goods-id lookup.
	 */
	class SeachIdCallback extends AsyncHttpResponseHandler {
		boolean flay_type = false;
		String tiaoxingma = "";

		public SeachIdCallback(boolean flay_type, String ewm_result) {
			super();
			this.flay_type = flay_type;
			this.tiaoxingma = ewm_result;

		}

		@Override
		public void onStart() {
			showProgressDialog();
		}

		@Override
		public void onFailure(Throwable arg0, String arg1) {
			super.onFailure(arg0, arg1);
			showToast("系统繁忙，请稍后再试！");
			System.out.println("查询失败");
		}

		@Override
		public void onSuccess(int arg0, String arg1) {

			if (arg1 != null) {
				if (arg1 != null && arg1.startsWith("\ufeff")) {
					while (arg1.startsWith("\ufeff")) {
						arg1 = arg1.substring(1);
						System.out.println("搜索结果>>>>>>>>>>>>>>>>>>>>" + arg1);
					}
				}

				BuyerSearchBean all_datas = JsonUtils.getData(arg1,
						BuyerSearchBean.class);

				if (all_datas != null && all_datas.getRetCode() == 0) {

					BuyerSearchBean.Data datas = all_datas.getDatas();

					if (datas != null && datas.getGoodsList() != null
							&& datas.getGoodsList().size() > 0) {
						ArrayList<SellerGoodBean> goodsList = new ArrayList<SellerGoodBean>();
						for (int i = 0; i < datas.getGoodsList().size(); i++) {
							GoodBean goodBean = datas.getGoodsList().get(i);
							SellerGoodBean sellerGoodBean = new SellerGoodBean();
							ArrayList<String> litpic = new ArrayList<String>();
							sellerGoodBean.setLitpic(litpic);
							sellerGoodBean.getLitpic()
									.add(goodBean.getUrl());
							sellerGoodBean.setGoods_name(goodBean
									.getGoods_name());
							sellerGoodBean.setGoods_id(goodBean.getGoods_id());
							sellerGoodBean.setPrice_big(goodBean
									.getPrice_big());
							sellerGoodBean.setUnits_big(goodBean
									.getUnits_big());
							sellerGoodBean.setIs_friend(Integer
									.parseInt(goodBean.getIs_friend()));
							sellerGoodBean.setIs_public(goodBean
									.getIs_public());
							// Beyond the fields SearchCallBack copies, this path also carries
							// bargain, old price, price units and price_open.
							sellerGoodBean.setBargain(goodBean.getBargain());
							sellerGoodBean.setOld_price(goodBean.getOld_price());
							sellerGoodBean.setPrice_units(goodBean.getPrice_units());
							sellerGoodBean.setPrice_open(goodBean.getPrice_open());
							
							goodsList.add(sellerGoodBean);

						}
						initAdapter(goodsList);

					}

				} else {
					// Shown for a nonzero retCode or an unparseable body; a zero retCode with no
					// goods leaves the grid unchanged without a message.
					showToast("额，什么都没找到..");

				}

			}
		}

		@Override
		public void onFinish() {
			removeProgressDialog();

		}

	}

	/**
	 * Shared by the keyword search and the advanced filter. With retCode 0 and at least one hit
	 * the grid is replaced; otherwise the server's message is shown, or the fixed text when
	 * isEmpty3 treats the message as empty.
	 */
	private void searResult(String s) {
		BuyerSearchBean all_lists = JsonUtils.getData(s,
				BuyerSearchBean.class);
		if (all_lists == null) {
			showToast("搜索无结果");
			return;
		}
		// Concatenation turns a null message into the text "null", so the isEmpty3 checks below
		// receive that string rather than null.
		String meseg = "" + all_lists.getMessage();
		if (all_lists.getRetCode() == 0) {

			BuyerSearchBean.Data datas = all_lists.getDatas();
			if (datas != null && datas.getGoodsList() != null
					&& datas.getGoodsList().size() > 0) {
				ArrayList<SellerGoodBean> goodsList = new ArrayList<SellerGoodBean>();

				for (int i = 0; i < datas.getGoodsList().size(); i++) {
					GoodBean goodBean = datas.getGoodsList().get(i);
					SellerGoodBean sellerGoodBean = new SellerGoodBean();
					ArrayList<String> litpic = new ArrayList<String>();
					sellerGoodBean.setLitpic(litpic);
					sellerGoodBean.setGoods_id(goodBean.getGoods_id());
					// Unlike the scan and photo paths, the picture here comes from the hit's
					// litpic, not its url.
					sellerGoodBean.getLitpic().add(goodBean.getLitpic());
					sellerGoodBean.setGoods_name(goodBean.getGoods_name());
					sellerGoodBean.setPrice_big(goodBean.getPrice_big());
					sellerGoodBean.setUnits_big(goodBean.getUnits_big());
					sellerGoodBean.setIs_friend(Integer.parseInt(goodBean
							.getIs_friend()));
					sellerGoodBean.setIs_public(goodBean.getIs_public());
					sellerGoodBean.setBargain(goodBean.getBargain());
					sellerGoodBean.setOld_price(goodBean.getOld_price());
					sellerGoodBean.setPrice_units(goodBean.getPrice_units());
					sellerGoodBean.setPrice_open(goodBean.getPrice_open());
					goodsList.add(sellerGoodBean);

				}
				initAdapter(goodsList);

			} else {
				if (StringUtils.isEmpty3(meseg)) {
					showToast("搜索无结果");
				} else {
					showToast(meseg);
				}

			}
		} else {

			if (StringUtils.isEmpty3(meseg)) {
				showToast("搜索无结果");
			} else {
				showToast(meseg);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Any non-null returned intent runs the filter whatever the result code; all seven filter
		// fields are replaced, and extras the intent lacks become null.
		if (requestCode == SHOP_SREA && intent != null) {// 高级筛选返回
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

	private void screen() {
		// Sends the stored filter fields and type; results go through searcloths to searResult.
		SearchApi
				.searcloths(user.getMid(), user.getMid(), "", "1", type, cate,
						subCate, "1", checkedDatas, goodsStatus, priceLow,
						priceHigh, units, new searcloths());
	}

	class searcloths extends AsyncHttpResponseHandler {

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

		/**
		 * This handler overrides the onSuccess variant that also receives headers, unlike the
		 * other callbacks in this class.
		 */
		@Override
		public void onSuccess(int arg0, Header[] headers, String arg1) {
			super.onSuccess(arg0, headers, arg1);

			searResult(arg1);
		}

		@Override
		public void onFailure(Throwable arg0) {
			super.onFailure(arg0);

		}

	}
}
