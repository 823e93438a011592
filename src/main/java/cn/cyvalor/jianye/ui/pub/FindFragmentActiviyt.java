/*
 * Runs a three-tab "find" screen, where a ViewPager holds three fragments kept in step with a
 * RadioGroup and an IndicatorView, and offers a search entry that differs by user type. onCreate
 * sets the layout and calls initView, which reads the user type, styles the header, wires the
 * radio listener and builds the pager; initViewPager first applies any pending push data from
 * SharedPreferences to pick the starting tab and preload that tab's fragment. Filter choices
 * returned from PublishSelectComponentActivity go to the fragment of the currently selected tab.
 * Photo-crop and scan callbacks upload through SearchApi, and when goods come back they open
 * PhotoSearchResultActivity. lastSelectPosition, mCurrentLineLeft and IsThoch are shared between
 * the page-change listener and the radio listener so that each knows what the other selected.
 */
package cn.cyvalor.jianye.ui.pub;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.cyvalor.jianye.api.SearchApi;
import cn.cyvalor.jianye.lib.base.BaseForCropFragmentActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.SharedPreferencesUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.IndicatorView;
import cn.cyvalor.jianye.lib.view.MyViewPager;
import cn.cyvalor.jianye.model.BuyerSearchBean;
import cn.cyvalor.jianye.ui.buyer.BuyerSearchShopResultActiviyt;
import cn.cyvalor.jianye.ui.buyer.adapter.ViewPagerAdapter;
import cn.cyvalor.jianye.ui.buyer.fragment.BargainPriceFragment;
import cn.cyvalor.jianye.ui.buyer.fragment.FindAllFragment;
import cn.cyvalor.jianye.ui.buyer.fragment.FriendDynamicFragment;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 找 页面 activity
 * 
 */
public class FindFragmentActiviyt extends BaseForCropFragmentActivity {
	private final String TAG = FindFragmentActiviyt.class.getSimpleName();
	private ImageView search_image;
	/** 搜索按钮 */
	private TextView search_textview;
	private MyViewPager find_pager;
	/**
	 * Pager page shown at start and after a keyword push; getPushData sets it from the stored push
	 * type.
	 */
	private int CurrentItem = 0;
	/**
	 * Width of the first radio button, measured lazily on the first checked change because views
	 * have no width before layout.
	 */
	private int rb_width = 0;
	private int view_width = 0;
	private int mCurrentLineLeft = 0;
	/**
	 * Index 0–2 of the selected tab; it picks the fragment that receives filter results and the
	 * radio button whose text is reset to black.
	 */
	private int lastSelectPosition = 0;
	private ViewPagerAdapter adapter;
	private List<Fragment> list = new ArrayList<Fragment>();
	private RadioGroup radioGroup;
	private RadioButton add_product, friend_dynamic, bargain_price;//全部
	private IndicatorView indicatorView;
	/**
	 * When true, swiping is enabled, setCurrentItem animates and the page-change listener is
	 * registered.
	 */
	private boolean IsSmoothScroll = true;
	/**
	 * Cleared while the radio listener moves the pager, so onPageSelected does not re-check a
	 * radio button and re-enter the radio listener.
	 */
	private boolean IsThoch = true;
	private FindAllFragment findAllFragment;//全部
	private FriendDynamicFragment friendDynamicFragment;//好友动态
	private BargainPriceFragment bargainPriceFragment;
	/**
	 * Request code used by both filter-screen click paths; onActivityResult only handles results
	 * carrying it.
	 */
	private static final int SHOP_SREA = 1232;
	private static final int PHOTO_EWM_WITH_DATA = 3024;
	private String keyword; //关键字
	private LinearLayout buyer_index_searchbar;
	private PopupWindow popupWindow_leixing;
	private String cate,subCate;
	private String key;
	private ArrayList<String> checkedDatas = new ArrayList<>();
    private String goodsStatus = "";
    private String priceLow = "";
    private String priceHigh = "";
    private String units = "";
    /**
     * Starts as "1" and stays so when there is no logged-in user; every layout and click branch
     * tests it against "1".
     */
    private String user_type = "1";//当前默认用户类型
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			// The layout must be set before initView, because initView looks up every view with
			// findViewById.
			setContentView(R.layout.fragmentactivity_find);
			initView();
			initListener();
	}


	private void initView(){
		search_image = (ImageView) findViewById(R.id.search_image);
		search_textview = (TextView) findViewById(R.id.search_textview);
		find_pager = (MyViewPager) findViewById(R.id.find_pager);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		add_product = (RadioButton) findViewById(R.id.add_product);
		friend_dynamic = (RadioButton) findViewById(R.id.friend_dynamic);
		bargain_price = (RadioButton) findViewById(R.id.bargain_price);
		buyer_index_searchbar = (LinearLayout) findViewById(R.id.buyer_index_searchbar);
		indicatorView = (IndicatorView) findViewById(R.id.mIndicatorView);
		// With no user the screen falls back to the type "1" layout rather than reading a type
		// from null.
		if (user == null) {
			user_type = "1";
		} else {
			user_type = user.getUserType();
		}
		//判断用户够着布局图片
		if(user_type.equals("1")){
			search_image.setVisibility(View.VISIBLE);
			search_textview.setVisibility(View.GONE);
			//横线颜色
			this.indicatorView.setPaintColor(getResources().getColor(R.color.buyer_login_bg));
		}else{
			search_image.setVisibility(View.GONE);
			search_textview.setVisibility(View.VISIBLE);
			//横线颜色
			this.indicatorView.setPaintColor(getResources().getColor(R.color.seller_background));
		}
		// The radio listener is attached before initViewPager, so the listener is in place when
		// the pager is first positioned.
		initSwitchView();
		radioGroup.setOnCheckedChangeListener(myCheckedChangeListener);
		initViewPager();
	}

	/**初始化三个按键**/
	private void initSwitchView() {
		// The first tab starts highlighted in User_Color from the base class, matching the pager's
		// default page 0.
		add_product.setTextColor(User_Color);
		if(!user_type.equals("1")){
			// Users not of type "1" see the third tab relabelled; the fragment behind it stays the
			// same.
			bargain_price.setText("我参与的");
		}
	}

	/**
	 * Called both from onCreate and from initViewPager; each call sets the same click and
	 * page-change listeners again, replacing the earlier ones.
	 */
	private void initListener() {
		search_image.setOnClickListener(this);
		search_textview.setOnClickListener(this);
		buyer_index_searchbar.setOnClickListener(this);
		if (IsSmoothScroll) {
			find_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					// A swipe-driven selection checks the matching radio button, recolours the
					// labels and records the offset and index, so onActivityResult later targets
					// the page the user swiped to.
					if (IsThoch) {
						switch (position) {
							case 0:
								add_product.setChecked(true);
								switchView(0, mCurrentLineLeft, 0);
								mCurrentLineLeft = 0;
								lastSelectPosition = 0;
								break;
							case 1:
								friend_dynamic.setChecked(true);
								switchView(1, mCurrentLineLeft, view_width);
								mCurrentLineLeft = view_width;
								lastSelectPosition = 1;
								break;
							case 2:
								bargain_price.setChecked(true);
								switchView(2, mCurrentLineLeft, view_width * 2);
								mCurrentLineLeft = view_width * 2;
								lastSelectPosition = 2;
								break;
						}
					}
				}

				@Override
				public void onPageScrolled(int position, float positionOffset,
										   int positionOffsetPixels) {
					// Lets the indicator follow the finger with a fractional position, e.g.
					// position 0 with offset 0.5 draws it halfway between the first and second
					// tabs.
					indicatorView.setScrool(position, positionOffset);
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
		}
	}

	/**
	 * Clicks from the header and from the popup's two entries all arrive here; only branches that
	 * set intent end in a plain startActivity, while filter branches start for a result.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent=null;
		switch (v.getId()) {
		case R.id.search_image:
			// The popup is built lazily on first tap and reused afterwards.
			iniPopuwindow();
			popupWindow_leixing.showAsDropDown(search_image,0,0);
			break;
		case R.id.search_textview:
			Intent intent3=new Intent(this, PublishSelectComponentActivity.class);
			intent3.putExtra("shopsear", "shopsear");
			startActivityForResult(intent3, SHOP_SREA);
			break;
		case R.id.buyer_index_searchbar:
			intent=new Intent(this, NewSearchActivity.class);
			// Non-type-1 users open the search screen with the searchNeed flag set.
			if(!user_type.equals("1")){
				intent.putExtra("searchNeed", true);
			}
			break;
		case R.id.buyer_index_sear_shop:
			intent=new Intent(this, BuyerSearchShopResultActiviyt.class);
		    // The popup is dismissed so it is not left open over the launched screen.
		    popupWindow_leixing.dismiss();
			break;
		case R.id.sear_screen:
			Intent intent4=new Intent(this, PublishSelectComponentActivity.class);
			intent4.putExtra("shopsear", "shopsear");
			startActivityForResult(intent4, SHOP_SREA);
			popupWindow_leixing.dismiss();
			break;
		default:
			break;
		}

		if (intent!=null) {
			startActivity(intent);
		}
	}
	/**
	 * Builds the popup only once; its two entries use this activity as click listener, so they are
	 * handled by the popup cases of onClick.
	 */
	private void iniPopuwindow() {
		if(popupWindow_leixing==null){
			View contentView = LayoutInflater.from(this)
					.inflate(R.layout.find_popuwindow_search, null);
			popupWindow_leixing = new PopupWindow(contentView,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			// Being focusable and outside-touchable, with a background drawable set, lets a tap
			// outside the popup dismiss it.
			popupWindow_leixing.setFocusable(true);
			popupWindow_leixing.setOutsideTouchable(true);
			popupWindow_leixing
					.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {

						}
					});
			popupWindow_leixing.setBackgroundDrawable(new BitmapDrawable());
			contentView.findViewById(R.id.buyer_index_sear_shop).setOnClickListener(this);
			contentView.findViewById(R.id.sear_screen).setOnClickListener(this);
		}


	}
	/**
	 * Uploads the cropped photo with the app's current location, or with the stored shared
	 * coordinates and their defaults when the longitude is "0".
	 */
	@Override
	public void OnCropSuccess(String photo_path) {
		LogUtil.debugD("photo_path=" + photo_path);
		if (!app.mLongitude.equals("0")) {
			SearchApi.upload(app.getHttpUtil(), user.getMid(), photo_path,
					app.mLatitude, app.mLongitude, "1", new SearchCallBack(photo_path));
		} else {
			String mLatitude = SharedPreferencesUtil.getStr(this, "shareLatitude", "23.089985");
			String mLongitude = SharedPreferencesUtil.getStr(this, "shareLongitude", "113.3066");
			SearchApi.upload(app.getHttpUtil(), user.getMid(), photo_path,
					mLatitude, mLongitude, "1", new SearchCallBack(photo_path));
		}
	}

	@Override
	public void OnCropFail(String error_tx) {

	}
	/**
	 * Handles the photo-search response by showing a progress dialog from start to finish and
	 * opening the result screen only for a hit.
	 */
	class SearchCallBack extends AsyncHttpResponseHandler {

		private String up_load_file = "";

		public SearchCallBack(String photo_path) {
			up_load_file = photo_path;
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			LogUtil.debugD(TAG, "拍布SearchCallBack onSuccess = " + content);
			if (content != null) {
				if (content != null && content.startsWith("\ufeff")) {
					while (content.startsWith("\ufeff")) {
						content = content.substring(1);
						System.out.println("搜索结果>>>>>>>>>>>>>>>>>>>>" + content);
					}
				}
				BuyerSearchBean result = JsonUtils.getData(content,
						BuyerSearchBean.class);
				// The result screen opens only when retCode is 0 and the goods list is non-empty;
				// any other reply shows nothing.
				if (result.getRetCode() == 0) {
					BuyerSearchBean.Data datas = result.getDatas();
					if (datas != null && datas.getGoodsList() != null
							&& datas.getGoodsList().size() > 0) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("result", result);
						Intent intent = new Intent(FindFragmentActiviyt.this,
								PhotoSearchResultActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}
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
	/**
	 * A scan text containing "aid=" sends everything after the first "aid=" as a goods id, e.g.
	 * "x?aid=123" sends "123"; any other text is sent whole as a supplier item.
	 */
	@Override
	public void OnErwmCallBack(String result) {
		//二维码扫描
		if (result.contains("aid=")) {
			String newString = result.substring(
					result.indexOf("aid=") + 4, result.length());
			SearchApi.goodsIdUpload(app.getHttpUtil(),
					user.getMid(), "1", newString,
					new SeachIdCallback(false, result));
		} else {
			SearchApi.supplierItemUpload(app.getHttpUtil(),
					user.getMid(), "1", result, "1",
					new SeachIdCallback(true, result));
		}
	}

	/**
	 * Handles both scan lookups; flay_type is true for the supplier-item path, and tiaoxingma
	 * keeps the raw scanned text for the result screen.
	 */
	class SeachIdCallback extends AsyncHttpResponseHandler {
		boolean flay_type = false;
		String tiaoxingma = "";

		public SeachIdCallback(boolean flayType, String result) {
			flay_type = flayType;
			tiaoxingma = result;
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			LogUtil.debugD(TAG, "拍布SeachIdCallback onSuccess = " + content);
			if (content != null) {
				if (content != null && content.startsWith("\ufeff")) {
					while (content.startsWith("\ufeff")) {
						content = content.substring(1);
						System.out.println("搜索结果>>>>>>>>>>>>>>>>>>>>" + content);
					}
				}
				BuyerSearchBean result = JsonUtils.getData(
						content, BuyerSearchBean.class);
				if (result.getRetCode() == 0) {
					BuyerSearchBean.Data datas = result.getDatas();
					if (datas != null && datas.getGoodsList() != null
							&& datas.getGoodsList().size() > 0) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("result", result);
						// Both branches pass the scanned text; only the if_tiaoxingma flag
						// differs, telling the result screen which lookup was used.
						if (flay_type) {
							bundle.putBoolean("if_tiaoxingma", true);
							bundle.putString("tiaoxingma", tiaoxingma);
						} else {
							bundle.putBoolean("if_tiaoxingma", false);
							bundle.putString("tiaoxingma", tiaoxingma);
						}
						Intent intent = new Intent(FindFragmentActiviyt.this,
								PhotoSearchResultActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				} else {
					// Shown only for a non-zero retCode; a zero retCode with an empty list shows
					// no message.
					showToast("额，什么都没找到..");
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

	/** 初始化viewpager */
	private void initViewPager() {
		// The fragments must exist before getPushData runs, since it may call setData on one of
		// them.
		list = new ArrayList<Fragment>();
		findAllFragment = new FindAllFragment();
		friendDynamicFragment = new FriendDynamicFragment();
		bargainPriceFragment = new BargainPriceFragment();
		list.add(findAllFragment);
		list.add(friendDynamicFragment);
		list.add(bargainPriceFragment);
		adapter = new ViewPagerAdapter(getSupportFragmentManager(), list);
		find_pager.setAdapter(adapter);
		find_pager.setPagingEnabled(IsSmoothScroll);
		//推送相关数据
		getPushData();
		// Positioned after getPushData because a push can change CurrentItem, e.g. push_type "2"
		// opens the third tab.
		find_pager.setCurrentItem(CurrentItem,IsSmoothScroll);
		if (IsSmoothScroll) {
			initListener();
		}
		// Each keyword push reported by TabHostActivity re-reads the stored push data and jumps to
		// its tab.
		TabHostActivity.setOnKeyWordListener(new TabHostActivity.PushKeyWordListener() {
			@Override
			public void OnPushKeyWord() {
				getPushData();
				find_pager.setCurrentItem(CurrentItem, IsSmoothScroll);
			}
		});
	}

	/** 改变三个按钮的状态 */
	private void switchView(int number, int startX, int toX) {
		// Gives the chosen tab User_Color and the other two black; a number outside 0–2 changes
		// nothing.
		switch (number) {
			case 0:
				add_product.setTextColor(User_Color);
				friend_dynamic.setTextColor(getResources().getColor(R.color.black));
				bargain_price.setTextColor(getResources().getColor(R.color.black));
				break;
			case 1:
				friend_dynamic.setTextColor(User_Color);
				bargain_price.setTextColor(getResources().getColor(R.color.black));
				add_product.setTextColor(getResources().getColor(R.color.black));

				break;
			case 2:
				bargain_price.setTextColor(User_Color);
				friend_dynamic.setTextColor(getResources().getColor(R.color.black));
				add_product.setTextColor(getResources().getColor(R.color.black));
				break;
		}
	}

	RadioGroup.OnCheckedChangeListener myCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			IsThoch = false;
			// Measures once; if the group has no first child yet, the listener returns and does
			// nothing else.
			if (rb_width == 0) {
				View view = group.getChildAt(0);
				if (view == null)
					return;
				rb_width = view.getWidth();
			}
			// Uses lastSelectPosition as a child index, so the three buttons must be the group's
			// first children in tab order.
			RadioButton rb = (RadioButton) group.getChildAt(lastSelectPosition);
			if (rb != null) {
				rb.setTextColor(getResources().getColor(R.color.black));
			}
			if (checkedId == R.id.add_product) {
				add_product.setTextColor(User_Color);
				mCurrentLineLeft = 0;
				lastSelectPosition = 0;
				find_pager.setCurrentItem(0, IsSmoothScroll);
			} else if (checkedId == R.id.friend_dynamic) {
				friend_dynamic.setTextColor(User_Color);
				// Offsets grow by one button width per tab, e.g. a width of 200 gives 0, 200 and
				// 400.
				mCurrentLineLeft = rb_width;
				lastSelectPosition = 1;
				find_pager.setCurrentItem(1, IsSmoothScroll);
			} else if (checkedId == R.id.bargain_price) {
				bargain_price.setTextColor(User_Color);
				mCurrentLineLeft = rb_width * 2;
				lastSelectPosition = 2;
				find_pager.setCurrentItem(2, IsSmoothScroll);
			}
			IsThoch = true;
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result with this request code and non-null data is applied, whatever the result
		// code.
		if (requestCode == SHOP_SREA) {
			if (data != null) {
				checkedDatas = data.getStringArrayListExtra("checkedDatas");
				cate = data.getStringExtra("cate");
				subCate = data.getStringExtra("subCate");
                goodsStatus = data.getStringExtra("goodsStatus");
                priceLow = data.getStringExtra("priceLow");
                priceHigh = data.getStringExtra("priceHigh");
                units = data.getStringExtra("units");
				// Filters go only to the visible tab's fragment, with an empty keyword, so other
				// tabs keep their earlier filters.
				if(lastSelectPosition == 0){
                    findAllFragment.setData(checkedDatas,cate,"",subCate, goodsStatus, priceLow, priceHigh, units, true);
				}else if(lastSelectPosition == 1){
                    friendDynamicFragment.setData(checkedDatas,cate,"",subCate, goodsStatus, priceLow, priceHigh, units, true);
				}else if(lastSelectPosition == 2){
                    bargainPriceFragment.setData(checkedDatas,cate,"",subCate, goodsStatus, priceLow, priceHigh, units, true);
				}
			}

		}
	}

	/**
	 * 获取推送数据
	 */
	private void getPushData(){
		// Push data is applied once: it is read, then every key is cleared, so a later call does
		// nothing until a new push is stored.
		boolean isPush = SharedPreferencesUtil.getBoolean(context, "is_Push", false);
		if(isPush){
			//获取数据
			cate = SharedPreferencesUtil.getStr(context, "push_cate", "");
			subCate = SharedPreferencesUtil.getStr(context, "push_subCate", "");
			keyword = SharedPreferencesUtil.getStr(context, "push_keyword", "");
			String type = SharedPreferencesUtil.getStr(context, "push_type", "");
			//清空数据
			SharedPreferencesUtil.saveBoolean(context, "is_Push", false);
			SharedPreferencesUtil.saveStr(context,"push_cate","");
			SharedPreferencesUtil.saveStr(context,"push_subCate","");
			SharedPreferencesUtil.saveStr(context,"push_keyword","");
			SharedPreferencesUtil.saveStr(context,"push_type","");

			// An empty push_type means the first tab; a value outside 0–2 moves CurrentItem, but
			// no fragment receives the data.
			if(StringUtils.isNoEmpty(type)){
				CurrentItem = Integer.parseInt(type);
			}else{
				CurrentItem = 0;
			}
			if(CurrentItem==0){
				findAllFragment.setData(cate,keyword,subCate,true);
			}else if(CurrentItem==1){
				friendDynamicFragment.setData(cate, keyword, subCate, true);
			}else if(CurrentItem==2){
				bargainPriceFragment.setData(cate,keyword,subCate,true);
			}
		}
	}
}
