/*
 * Builds the buyer home screen: a pull-to-refresh list whose header holds a sliding banner, four
 * entry images, a notice view and a column of bottom images, and whose rows are category blocks.
 * initData sends one index request, and the indexAd handler sorts the response entries by their
 * position key ("top", "middle2", "bottom", "bottom2") into the banner list, the notice items, the
 * bottom images and the adapter rows, then rebuilds the header. Cropped photos and scanned codes
 * go to SearchApi, and SearchCallBack or SeachIdCallback opens a result screen when goods come
 * back. A broadcast receiver registered in onCreate and unregistered in onDestroy keeps the cart
 * badge current. The static KeyWordListener hands a category id to another screen, with shared
 * preferences as the fallback.
 */
package cn.cyvalor.jianye.ui.buyer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.api.AdvertisementApi;
import cn.cyvalor.jianye.api.SearchApi;
import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.base.BaseForCropActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.model.AbDisplayMetrics;
import cn.cyvalor.jianye.lib.util.AbDialogUtil;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.lib.util.CartAndOrderDisposeUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.PushMessgeDisposeUtil;
import cn.cyvalor.jianye.lib.util.SharedPreferencesUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.XbInformationView;
import cn.cyvalor.jianye.lib.view.custom.HorizontalListView;
import cn.cyvalor.jianye.lib.view.sliding.AbSlidingPlayView;
import cn.cyvalor.jianye.lib.view.xListView.XListView;
import cn.cyvalor.jianye.model.BuyerSearchBean;
import cn.cyvalor.jianye.model.GoodData;
import cn.cyvalor.jianye.model.NewBuyerIndexBean;
import cn.cyvalor.jianye.model.SellerMyPublicBean;
import cn.cyvalor.jianye.ui.buyer.adapter.IndexThreeHAdapter;
import cn.cyvalor.jianye.ui.buyer.fragment.FindAllFragment;
import cn.cyvalor.jianye.ui.pub.IdSearchResultActivity;
import cn.cyvalor.jianye.ui.pub.NewLoginActivity;
import cn.cyvalor.jianye.ui.pub.NewSearchActivity;
import cn.cyvalor.jianye.ui.pub.PhotoSearchResultActivity;
import cn.cyvalor.jianye.ui.pub.ProductDetailsActivityForPub;
import cn.cyvalor.jianye.ui.pub.PublishSelectPictureAcivity;
import cn.cyvalor.jianye.ui.pub.TabHostActivity;
import cn.cyvalor.jianye.ui.shiyi.ModelShiyiActivity;
import cn.cyvalor.jianye.xbu.R;
import cn.cyvalor.jianye.zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

public class BuyerNewIndexActivity extends BaseForCropActivity implements XListView.IXListViewListener {

	/**
	 * Static, so it outlives this activity; set through setOnKeyWordListener and read when a row's
	 * "more" view is tapped. When it is null the key is written to shared preferences instead.
	 */
	public static BuyerNewIndexActivity.KeyWordListener keyWordListener;
	private final String TAG = "NewBuyerIndexActivity";

	/**
	 * Replaced by every successful indexAd response, whether or not it parsed.
	 */
	NewBuyerIndexBean data;

	private ImageView buyer_index_imga;

	private ImageView buyer_index_imgb;

	private ImageView buyer_index_imgc;

	private ImageView buyer_index_imgd;

	private PopupWindow popupWindow_leixing;

	private AbSlidingPlayView adver_slidplay;

	private XListView buyer_mian_listview;

	private XactivityAdapter myAdapter;

	private View headview;

	private LinearLayout b_index_ly;

	private CartAndOrderDisposeUtil andOrderDisposeUtil;

	private TextView car_red;

	private RelativeLayout car_layout;

	private LinearLayout buyer_index_searchbar;

	private XbInformationView Xbinfomation;

	private ImageView search_image;

	private LinearLayout ll_search;

	private IndexThreeHAdapter horizontalAdapter;

	private ImageView qr_code;

	private AbDisplayMetrics display;
	private View view;

	/**
	 * Banner entries from the "top" position; the slide click listener indexes into this list, so
	 * slide i must match item i.
	 */
	private List<NewBuyerIndexBean.IndexBeanInfoItem> items = new ArrayList<NewBuyerIndexBean.IndexBeanInfoItem>();

	/**
	 * Entries from the "bottom" position; entry i belongs to child view i of b_index_ly, which the
	 * click handler relies on.
	 */
	private List<NewBuyerIndexBean.IndexBeanInfoItem> items2 = new ArrayList<NewBuyerIndexBean.IndexBeanInfoItem>();

	/**
	 * Rows of the list, from "bottom2". The adapter starts with this empty list; later
	 * reassignments reach it only through setAdditem.
	 */
	private List<NewBuyerIndexBean.IndexBeanInfoItem> items3 = new ArrayList<NewBuyerIndexBean.IndexBeanInfoItem>();

	/**
	 * Entries from the "middle2" position, pushed into Xbinfomation by SetXbinfomation.
	 */
	private List<NewBuyerIndexBean.IndexBeanInfoItem> activity_items = new ArrayList<NewBuyerIndexBean.IndexBeanInfoItem>();

	/**
	 * True when the last parsed response had a non-empty news title; SetXbinfomation uses it only
	 * when activity_items is empty.
	 */
	private boolean isShow = false;

	private String activity_typeID = "", activity_value = "";
	/**
	 * Request code used when the scan screen is opened for a result.
	 */
	private static final int PHOTO_EWM_WITH_DATA = 3024;

	/**
	 * onCreate already calls initData before autoRefresh, so the first onRefresh or onLoadMore
	 * only clears this flag instead of sending a second request; indexAd.onFinish clears it as
	 * well.
	 */
	private boolean isFrist = true;

	private MyBroadcastReceiver myReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buyer_main_list);
		registerMyReceiver();
		intiView();
		// Needs car_red, so it has to run after intiView.
		andOrderDisposeUtil = new CartAndOrderDisposeUtil(context, user);
		andOrderDisposeUtil.RedPointDispose(car_red, "cart_red_point_key");
		// Runs after intiView because the response handler writes into the header views and the
		// adapter built there.
		initData();
		buyer_mian_listview.autoRefresh();
		// display.displayWidth is read by getView and setWHsize to size images to the screen
		// width.
		display = XBuApplication.getXbuClientApplication().getDisplayMetrics();

	}

	/**
	 * 初始化监听器
	 */
	private void initListener() {
		// 设置xListView的监听
		buyer_mian_listview.setXListViewListener(this);
		// The index data comes back as one response with no paging, so only pull-to-refresh is
		// enabled.
		buyer_mian_listview.setPullRefreshEnable(true);
		buyer_mian_listview.setPullLoadEnable(false);
	}

	private void intiView() {
		buyer_mian_listview = (XListView) findViewById(R.id.buyer_mian_listview);
		// The banner, entry images and notice view live in this separately inflated header, so
		// they scroll together with the rows.
		headview = inflater.inflate(R.layout.activity_new_buyer_index, null);
		Xbinfomation = (XbInformationView) headview.findViewById(R.id.Xbinfomation);
		Xbinfomation.setVisibility(View.VISIBLE);
		findViewById(R.id.search_textview).setVisibility(View.GONE);
		search_image = (ImageView) findViewById(R.id.search_image);
		qr_code = (ImageView) findViewById(R.id.qr_code);
		qr_code.setVisibility(View.VISIBLE);
		car_layout = (RelativeLayout) findViewById(R.id.car_layout);
		car_layout.setVisibility(View.VISIBLE);
		b_index_ly = (LinearLayout) headview.findViewById(R.id.b_index_ly);
		search_image.setVisibility(View.VISIBLE);
		search_image.setOnClickListener(this);
		qr_code.setOnClickListener(this);
		buyer_index_searchbar = (LinearLayout) findViewById(R.id.buyer_searchbar);
		ll_search = (LinearLayout) findViewById(R.id.ll_buyersearch);
		buyer_index_searchbar.setOnClickListener(this);
		adver_slidplay = (AbSlidingPlayView) headview.findViewById(R.id.adver_slidplay);
		// Empties the banner before any data arrives; slides are added only by indexAd.
		adver_slidplay.removeAllViews();
		car_red = (TextView) findViewById(R.id.car_red);
		buyer_index_imga = (ImageView) headview.findViewById(R.id.buyer_index_imga);
		buyer_index_imga.setOnClickListener(this);
		buyer_index_imgb = (ImageView) headview.findViewById(R.id.buyer_index_imgb);
		buyer_index_imgb.setOnClickListener(this);
		buyer_index_imgc = (ImageView) headview.findViewById(R.id.buyer_index_imgc);
		buyer_index_imgc.setOnClickListener(this);
		buyer_index_imgd = (ImageView) headview.findViewById(R.id.buyer_index_imgd);
		buyer_index_imgd.setOnClickListener(this);

		// The header is added before setAdapter, which older Android list views require.
		buyer_mian_listview.addHeaderView(headview);
		myAdapter = new XactivityAdapter(items3);
		buyer_mian_listview.setAdapter(myAdapter);

		// 列表滚动到顶部时搜索栏半透明并切换为白色图标
		buyer_mian_listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Position 0 is the header, so this branch covers the header still being at the
				// top. The search bar then uses alpha 10 and 50 out of 255 with white icons; once
				// the first row reaches the top, both backgrounds go fully opaque (255) with black
				// icons.
				if (firstVisibleItem == 0) {
					qr_code.setImageResource(R.drawable.while_code);
					search_image.setImageResource(R.drawable.while_shop);
					ll_search.getBackground().setAlpha(10);
					buyer_index_searchbar.getBackground().setAlpha(50);
				} else {
					ll_search.getBackground().setAlpha(255);
					buyer_index_searchbar.getBackground().setAlpha(255);
					qr_code.setImageResource(R.drawable.blak_code);
					search_image.setImageResource(R.drawable.black_shop);
				}
			}

		});

		initListener();
	}

	/**
	 * With notice items present, only hideHuasuan(true) is called and visibility is left as it
	 * was. Without them, visibility follows isShow and hideHuasuan(false) is called. For example,
	 * a title but no "middle2" items makes the view visible with hideHuasuan(false). Items are
	 * passed on only when the list is non-empty.
	 */
	private void SetXbinfomation() {
		if ((activity_items != null) && (activity_items.size() != 0)) {
			Xbinfomation.hideHuasuan(true);
		} else {
			if (isShow) {
				Xbinfomation.setVisibility(View.VISIBLE);
			} else {
				Xbinfomation.setVisibility(View.GONE);
			}
			Xbinfomation.hideHuasuan(false);
		}
		if (activity_items != null) {
			if (activity_items.size() > 0)
				Xbinfomation.setItem(activity_items);
		}
	}

	/**
	 * 
	 * @title 加载数据
	 */
	private void initData() {
		// Stays empty when no user is logged in, and is sent that way.
		String mid = "";
		if (user != null) {
			mid = user.getMid();
		}

		String pushMessgeISOnPress = "";

		// The launch intent's "extra" string is forwarded as the last request argument; it stays
		// empty when there are no extras and is null when the extras lack that key.
		if (getIntent() != null) {
			if (getIntent().getExtras() != null) {
				pushMessgeISOnPress = getIntent().getExtras().getString("extra");
			}

		}

		// The response is handled by indexAd; the three middle arguments are always sent empty
		// from here.
		AdvertisementApi.indexAd(app.getHttpUtil(), new indexAd(), mid, "", "", "", pushMessgeISOnPress);
	}

	/**
	 * Builds the popup only once; its two buttons are routed to onClick, which dismisses it. The
	 * empty BitmapDrawable background lets touches outside the popup close it on older Android
	 * versions.
	 */
	private void iniPopuwindow() {
		if (popupWindow_leixing == null) {
			View view = LayoutInflater.from(this).inflate(R.layout.popuwindow_buyer_index, null);
			popupWindow_leixing = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			popupWindow_leixing.setFocusable(true);
			popupWindow_leixing.setOutsideTouchable(true);
			popupWindow_leixing.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
				}
			});

			popupWindow_leixing.setBackgroundDrawable(new BitmapDrawable());
			view.findViewById(R.id.buyer_index_publish).setOnClickListener(this);
			view.findViewById(R.id.buyer_index_sear_shop).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Cases that launch something themselves, or only open a dialog, leave this null, so
		// nothing is started at the end.
		Intent intent = null;

		super.onClick(v);
		switch (v.getId()) {
		// The scan screen is opened for a result with PHOTO_EWM_WITH_DATA and "goOn" set to false.
		case R.id.qr_code://二维码搜索
			AbDialogUtil.removeDialog(context);
			Intent myintent01 = new Intent(this, CaptureActivity.class);
			myintent01.putExtra("goOn", false);
			startActivityForResult(myintent01, PHOTO_EWM_WITH_DATA);
			break;
		case R.id.buyer_searchbar:
			intent = new Intent(this, NewSearchActivity.class);
			break;
		// The cart needs a logged-in user; otherwise the login screen opens with "Login" 6, and
		// the publish entry uses 5.
		case R.id.search_image:
			if (app.isLogin()) {
				intent = new Intent(this, BuyerShoppingCartActivity.class);
			} else {
				showToast("请先登录");
				intent = new Intent(this, NewLoginActivity.class);
				intent.putExtra("Login", 6);
			}
			break;
		case R.id.buyer_index_imga://拍图
			showChoiceDialog(CropType.need_crop_no_cropimage_erweima);
			break;
		case R.id.buyer_index_imgb://花算子
			intent = new Intent(this, BuyerHuaSuanActivity.class);
			break;
		case R.id.buyer_index_imgc://实衣
			intent = new Intent(this, ModelShiyiActivity.class);
			// The static show type is set before startActivity runs at the end of this method, so
			// the new screen can read it when it starts.
			ModelShiyiActivity.setShowType(ModelShiyiActivity.ShiyiShowType.buyer_no_liao);
			break;
		case R.id.buyer_index_imgd:
			if (app.isLogin()) {
				intent = new Intent(this, PublishSelectPictureAcivity.class);
			} else {
				intent = new Intent(this, NewLoginActivity.class);
				intent.putExtra("Login", 5);
			}

			break;
		case R.id.buyer_index_sear_shop:
			intent = new Intent(this, BuyerSearchShopResultActiviyt.class);
			// These two ids exist only inside the popup, so popupWindow_leixing has already been
			// built by iniPopuwindow when they are clicked.
			popupWindow_leixing.dismiss();
			break;
		case R.id.buyer_index_publish:

			// When isStartLogin returns true the method returns early and nothing is started;
			// otherwise the publish screen opens and the popup closes.
			if (!app.isStartLogin(context, 0)) {
				intent = new Intent(this, PublishSelectPictureAcivity.class);
				popupWindow_leixing.dismiss();
			} else {
				return;
			}

			break;

		}

		if (null != intent) {
			startActivity(intent);
		}
	}

	/**
	 * Adapter for the list rows. Each row shows an optional wide image scaled to the screen width,
	 * a category name with a "more" link, and a horizontal strip of child goods.
	 */
	class XactivityAdapter extends BaseAdapter {

		private List<NewBuyerIndexBean.IndexBeanInfoItem> additem;

		/**
		 * Swaps in a new list reference and redraws; it is needed because indexAd replaces items3
		 * rather than filling it.
		 */
		public void setAdditem(List<NewBuyerIndexBean.IndexBeanInfoItem> additem) {
			this.additem = additem;
			notifyDataSetChanged();
		}

		public XactivityAdapter(List<NewBuyerIndexBean.IndexBeanInfoItem> additem) {
			this.additem = additem;
		}

		@Override
		public int getCount() {
			return additem.size();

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
		public View getView(final int position, View convertView, ViewGroup parent) {

			LinearLayout indexThree_show_one;
			ImageView buyer_show_img;
			HorizontalListView buyer_three_show_img;
			TextView show_name;
			LinearLayout show_more;

			// Recycled row views are reused, but their child views are looked up again on every
			// call.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_buyer_main_activity_three, null);
			}
			indexThree_show_one = (LinearLayout) convertView.findViewById(R.id.indexThree_show);

			buyer_show_img = (ImageView) convertView.findViewById(R.id.buyer_show_img);
			buyer_three_show_img = (HorizontalListView) convertView.findViewById(R.id.buyer_three_show_img);

			show_name = (TextView) convertView.findViewById(R.id.show_name);
			show_more = (LinearLayout) convertView.findViewById(R.id.show_more);
			// The item index is captured because the inner onItemClick has its own position
			// parameter, which is the child's index within the row.
			final int index = position;
			System.out.println(position + ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
			// Width and height arrive as strings and are parsed with Integer.parseInt, so
			// non-numeric values throw NumberFormatException. Example: a 750x300 image on a
			// 1080-pixel screen gives len 2.5 and a height of 432; a 300x600 image gives len 2 and
			// a height of 2160. A 16 dp bottom margin is added in both cases.
			if (StringUtils.isNoEmpty(additem.get(position).getPicUrl())) {
				int width = Integer.parseInt(additem.get(position).getWidth());
				int height = Integer.parseInt(additem.get(position).getHeight());
				if (width > height) {
					float len=(float)width/height;
					LinearLayout.LayoutParams buyer_show_imgparam = new LinearLayout.LayoutParams(display.displayWidth,(int) (display.displayWidth/len));
					buyer_show_imgparam.setMargins(0, 0, 0, AbViewUtil.dip2px(context, 16.0F));
					buyer_show_img.setLayoutParams(buyer_show_imgparam);
				} else {
					float len=(float)height/width;
					LinearLayout.LayoutParams buyer_show_imgparam = new LinearLayout.LayoutParams(display.displayWidth, (int) (display.displayWidth * len));
					buyer_show_imgparam.setMargins(0, 0, 0, AbViewUtil.dip2px(context, 16.0F));
					buyer_show_img.setLayoutParams(buyer_show_imgparam);
				}
				
				// Taps pass the row's typeId and value to PushMessgeDisposeUtil, but only when a
				// user is set.
				buyer_show_img.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						String typeId = additem.get(index).getTypeId();
						String value = additem.get(index).getValue();
						if (user != null)
							PushMessgeDisposeUtil.XbMessgeDispose(typeId, value, context, user);
					}
				});
				ImageLoaderInitial(additem.get(position).getPicUrl(), buyer_show_img);
			} else {
				buyer_show_img.setVisibility(View.GONE);
			}
			show_name.setText(additem.get(position).getCateName());
			final String key = additem.get(position).getCateId();
			// Switches TabHostActivity to tab 2 with FindAllFragment.isKeyWord set. The category
			// id reaches that screen through the listener when one is registered, and through the
			// "WDRZ_NEW_KEY" preference otherwise.
			show_more.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(BuyerNewIndexActivity.this, TabHostActivity.class);
					FindAllFragment.isKeyWord = true;

					TabHostActivity.index_view = 2;
					if (keyWordListener != null) {
						keyWordListener.OnkeyWord(key);

					} else {
						SharedPreferencesUtil.saveStr(BuyerNewIndexActivity.this, "WDRZ_NEW_KEY", key);
					}
					startActivity(intent);
				}
			});
			// Opens product details for child `position` of row `index`, passing its seller and
			// goods ids and "lookBy" set to "buyer".
			buyer_three_show_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(context, ProductDetailsActivityForPub.class);
					intent.putExtra("lookBy", "buyer");
					intent.putExtra("sellerId", additem.get(index).getChildren().get(position).getCompId());
					intent.putExtra("goodsId", additem.get(index).getChildren().get(position).getGoodsId());
					context.startActivity(intent);
				}
			});
			if (additem.get(position).getChildren() != null) {
				// A fresh adapter is created for each bind; the field keeps only the most recent
				// one.
				horizontalAdapter = new IndexThreeHAdapter(additem.get(position).getChildren(), inflater);
				buyer_three_show_img.setAdapter(horizontalAdapter);
				buyer_three_show_img.setVisibility(View.VISIBLE);
			} else {
				buyer_three_show_img.setVisibility(View.GONE);
			}
			// Visibility is set again on both branches because a recycled view may have been
			// hidden while showing an earlier row.
			if (StringUtils.isEmpty(additem.get(position).getPicUrl())) {
				buyer_show_img.setVisibility(View.GONE);
			} else {
				buyer_show_img.setVisibility(View.VISIBLE);
			}
			// A row without a category name has no "more" link.
			if (StringUtils.isEmpty(additem.get(position).getCateName())) {
				show_more.setVisibility(View.GONE);
			} else {
				show_more.setVisibility(View.VISIBLE);
			}

			return convertView;
		}

	}

	@Override
	public void OnCropSuccess(String photo_path) {
		LogUtil.debugD("photo_path=" + photo_path);
		if (!app.mLongitude.equals("0")) {

			SearchApi.upload(app.getHttpUtil(), user.getMid(), photo_path, app.mLatitude, app.mLongitude, "1",
			        new SearchCallBack(photo_path));

		} else {
			String mLatitude = SharedPreferencesUtil.getStr(this, "shareLatitude", "23.089985");
			String mLongitude = SharedPreferencesUtil.getStr(this, "shareLongitude", "113.3066");

			SearchApi.upload(app.getHttpUtil(), user.getMid(), photo_path, mLatitude, mLongitude, "1",
			        new SearchCallBack(photo_path));

		}

	}

	/**
	 * Handles the photo-search response: onStart shows the progress dialog and onFinish removes
	 * it.
	 */
	class SearchCallBack extends AsyncHttpResponseHandler {

		private String up_load_file = "";

		public SearchCallBack(String photo_path) {
			this.up_load_file = photo_path;
		}

		@Override
		public void onSuccess(int i, String s) {
			LogUtil.debugD(TAG, "拍布SearchCallBack onSuccess = " + s);
			if (s != null) {
				// Removes every leading U+FEFF byte-order mark, not just the first, so the JSON
				// parser sees a clean string.
				if (s != null && s.startsWith("\ufeff")) {
					while (s.startsWith("\ufeff")) {
						s = s.substring(1);

						System.out.println("搜索结果>>>>>>>>>>>>>>>>>>>>" + s);
					}
				}

				SellerMyPublicBean data = JsonUtils.getData(s, SellerMyPublicBean.class);
				if (null != data) {
					// With retCode 0 and a non-empty goods list, PhotoSearchResultActivity opens
					// with the GoodData under "result". With retCode 0 and no goods, nothing
					// happens; any other retCode shows a toast, and so does a failed parse.
					if (data.getRetCode() == 0) {

						GoodData dataList = data.getDatas();

						if (null != dataList) {
							if (null != dataList.getGoodsList() && dataList.getGoodsList().size() > 0) {

								Bundle bundle = new Bundle();
								bundle.putSerializable("result", dataList);
								Intent intent = new Intent(BuyerNewIndexActivity.this, PhotoSearchResultActivity.class);
								intent.putExtras(bundle);
								startActivity(intent);
							}
						}

					} else {
						showToast("抱歉，什么都没有找到。。");
					}
				} else {
					showToast("data数据错误");
				}

			}
		}

		@Override
		public void onStart() {
			LogUtil.debugD(TAG, "onStart");
			showProgressDialog();
		}

		@Override
		public void onFailure(Throwable throwable, String s) {
			super.onFailure(throwable, s);
			LogUtil.debugD(TAG, "onFailure ==>" + throwable.getMessage());
			showToast("系统繁忙，请稍后再试！");
			System.out.println("查询失败");
		}

		@Override
		public void onFinish() {
			LogUtil.debugD(TAG, "onFinish");
			removeProgressDialog();
		}

	}

	@Override
	public void OnCropFail(String error_tx) {

	}

	@Override
	public void OnErwmCallBack(final String result) {
		// Text containing "aid=" is treated as a goods link, and everything after the first "aid="
		// becomes the goods id, so "...?aid=123" gives "123". Any other text is sent unchanged as
		// a supplier item code, with the flag set to true.
		if (result.contains("aid=")) {
			String goodsId = result.substring(result.indexOf("aid=") + 4, result.length());

			SearchApi.goodsIdUpload(app.getHttpUtil(), user.getMid(), "1", goodsId, new SeachIdCallback(false, result));
		} else {
			SearchApi.supplierItemUpload(app.getHttpUtil(), user.getMid(), "1", result, "1", new SeachIdCallback(
			        true, result));
		}

	}

	class SeachIdCallback extends AsyncHttpResponseHandler {

		/**
		 * True for scanned text that was not an "aid=" link. Together with the raw text, it is
		 * passed on as "if_tiaoxingma" and "tiaoxingma".
		 */
		boolean flay_type = false;
		String tiaoxingma = "";

		public SeachIdCallback(boolean flay_type, String tiaoxingma) {
			this.flay_type = flay_type;
			this.tiaoxingma = tiaoxingma;

		}

		@Override
		public void onSuccess(int i, String s) {
			LogUtil.debugD(TAG, "拍布SeachIdCallback onSuccess = " + s);
			if (s != null) {
				if (s != null && s.startsWith("\ufeff")) {
					while (s.startsWith("\ufeff")) {
						s = s.substring(1);

						System.out.println("搜索结果>>>>>>>>>>>>>>>>>>>>" + s);
					}
				}

				BuyerSearchBean data = JsonUtils.getData(s, BuyerSearchBean.class);
				// A failed parse and a non-zero retCode both show the toast; retCode 0 with an
				// empty goods list opens nothing and says nothing.
				if (data != null && data.getRetCode() == 0) {

					BuyerSearchBean.Data dataList = data.getDatas();

					if (null != dataList) {
						if (null != dataList.getGoodsList() && dataList.getGoodsList().size() > 0) {

							Bundle bundle = new Bundle();
							// Unlike SearchCallBack, the whole BuyerSearchBean is stored under
							// "result", not only its data part.
							bundle.putSerializable("result", data);
							if (flay_type) {
								bundle.putBoolean("if_tiaoxingma", true);
								bundle.putString("tiaoxingma", tiaoxingma);

							} else {
								bundle.putBoolean("if_tiaoxingma", false);
								bundle.putString("tiaoxingma", tiaoxingma);
							}

							Intent intent = new Intent(BuyerNewIndexActivity.this, IdSearchResultActivity.class);
							intent.putExtras(bundle);
							startActivity(intent);
						}
					}

				} else {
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
		public void onFailure(Throwable throwable, String s) {
			super.onFailure(throwable, s);
			LogUtil.debugD(TAG, "onFailure ==>" + throwable.getMessage());
			showToast("系统繁忙，请稍后再试！");
			System.out.println("查询失败");
		}

		@Override
		public void onFinish() {
			LogUtil.debugD(TAG, "onFinish");
			removeProgressDialog();
		}

	}

	// 按图片宽高比把图片铺满屏幕宽度
	private void setWHsize(int width, int len, ImageView imageview) {

		float ratio;
		// Uses the same scaling as the row images. Example: a 600x900 image on a 1080-pixel screen
		// takes the else branch with ratio 1.5, giving 1080x1620.
		if (width > len) {
			ratio = (float) width / len;
			int w = display.displayWidth;
			int h = (int) (display.displayWidth / ratio);
			LinearLayout.LayoutParams buyer_show_imgparam = new LinearLayout.LayoutParams(w, h);
			buyer_show_imgparam.setMargins(0, 0, 0, AbViewUtil.dip2px(context, 16f));
			imageview.setLayoutParams(buyer_show_imgparam);
		} else {
			ratio = (float) len / width;
			int w = display.displayWidth;
			int h = (int) (display.displayWidth * ratio);
			LinearLayout.LayoutParams buyer_show_imgparam = new LinearLayout.LayoutParams(w, h);
			buyer_show_imgparam.setMargins(0, 0, 0, AbViewUtil.dip2px(context, 16f));
			imageview.setLayoutParams(buyer_show_imgparam);
		}
	}

	// 自定义一个接口
	public interface KeyWordListener {
		/**
		 * Receives the category id of the row whose "more" link was tapped.
		 */
		public void OnkeyWord(String key);
	}

	/**
	 * Handles the index response by distributing its entries over the header views and the list
	 * rows.
	 */
	class indexAd extends AsyncHttpResponseHandler {

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			buyer_mian_listview.setRefleahTime(0);
			buyer_mian_listview.setRefleahTime(1);

			// Both pull flags, set by onRefresh and onLoadMore, are reset once the request ends.
			isPullLoading = false;
			isPullRefleshing = false;

			if (isFrist) {
				isFrist = false;
			}

			// Collapses the pull-to-refresh header after the request ends.
			buyer_mian_listview.resetHeaderHeight();

		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			// items2 and the bottom images are cleared even when parsing fails. In that case the
			// other lists and views below keep their previous contents.
			items2.clear();
			b_index_ly.removeAllViews();
			System.out.println("indexAdCallback---->>\n" + content);
			// If parsing fails or the response has no entries, only SetXbinfomation and TakeHeader
			// run below, using the state left by earlier responses.
			data = JsonUtils.getData(content, NewBuyerIndexBean.class);
			if ((data != null) && (data.getDatas() != null)) {
				// The current time in milliseconds is saved as text only when the response parsed.
				SharedPreferencesUtil.saveStr(context, "BeforeTime", System.currentTimeMillis() + "");

				if (StringUtils.isNoEmpty(data.getNewsTitle())) {
					Xbinfomation.setTitle(data.getNewsTitle());
					isShow = true;
				} else {
					isShow = false;
				}
				activity_items.clear();
				// Each loop scans every entry, so when a position key appears more than once, the
				// last matching entry wins.
				for (int i = 0; i < data.getDatas().size(); i++) {
					if (data.getDatas().get(i).getPosition().equals("middle2")) {
						activity_items = data.getDatas().get(i).getItems();
					}
				}

				for (int i = 0; i < data.getDatas().size(); i++) {
					if (data.getDatas().get(i).getPosition().equals("bottom2")) {
						items3 = data.getDatas().get(i).getItems();
					}
				}

				for (int i = 0; i < data.getDatas().size(); i++) {
					if (data.getDatas().get(i).getPosition().equals("top")) {
						// The banner is emptied and stopped only when a "top" entry exists in this
						// response.
						items.removeAll(items);
						items = data.getDatas().get(i).getItems();
						adver_slidplay.removeAllViews();
						adver_slidplay.stopPlay();

					}
				}
				if (items != null && items.size() > 0) {
					// URLs are collected in the same order as items, so images.get(i) is item i's
					// picture.
					ArrayList<String> images = new ArrayList<String>();
					for (int i = 0; i < items.size(); i++) {
						images.add(items.get(i).getPicUrl());
						View mPlayView = View.inflate(BuyerNewIndexActivity.this, R.layout.item_imageview, null);
						ImageView mPlayImage = (ImageView) mPlayView.findViewById(R.id.mPlayImage);
						ImageLoaderInitial("" + images.get(i).toString(), mPlayImage);
						adver_slidplay.addView(mPlayView);
					}
					adver_slidplay.startPlay();
				}
				// The slide position indexes into items, which is read when the tap happens rather
				// than when the listener is set.
				adver_slidplay.setOnItemClickListener(new AbSlidingPlayView.AbOnItemClickListener() {

					@Override
					public void onClick(final int position) {
						String typeId = items.get(position).getTypeId();
						String mess_id = items.get(position).getValue();
						if (user != null)
							PushMessgeDisposeUtil.XbMessgeDispose(typeId, mess_id, context, user);
					}
				});

				for (int i = 0; i < data.getDatas().size(); i++) {
					if (data.getDatas().get(i).getPosition().equals("bottom")) {
						// Cleared again when a "bottom" entry exists. The new views are then added
						// in items2 order.
						b_index_ly.removeAllViews();
						items2 = data.getDatas().get(i).getItems();
					}
				}

				// Each bottom image is sized with setWHsize and added in list order. Its click
				// handler finds the tapped entry by scanning for the pressed child, and that only
				// works while child i matches items2.get(i).
				for (int i = 0; i < items2.size(); i++) {
					view = inflater.inflate(R.layout.item_index_image, null);
					ImageView image = (ImageView) view.findViewById(R.id.image_one);
					int w = Integer.parseInt(items2.get(i).getWidth());
					int h = Integer.parseInt(items2.get(i).getHeight());
					setWHsize(w, h, image);
					ImageLoaderInitial(items2.get(i).getPicUrl(), image);

					b_index_ly.addView(view);
					view.setOnClickListener(new android.view.View.OnClickListener() {

						@Override
						public void onClick(View v) {
							for (int i = 0; i < b_index_ly.getChildCount(); i++) {
								if (b_index_ly.getChildAt(i).isPressed()) {
									String typeId = items2.get(i).getTypeId();
									String value = items2.get(i).getValue();
									PushMessgeDisposeUtil.XbMessgeDispose(typeId, value, context, user);
								}
							}

						}
					});
				}

				// Drops rows that have neither a picture nor children. The index steps back after
				// each removal so the element shifted into that slot is checked too: for [A empty,
				// B], A is removed at 0, f becomes -1, and the next pass checks B at 0.
				for (int f = 0; f < items3.size(); f++) {
					if ((StringUtils.isEmpty(items3.get(f).getPicUrl()) && (items3.get(f).getChildren() == null))) {
						items3.remove(f);
						f--;
					}
				}
				// The adapter receives the new list reference; items3 was reassigned above.
				myAdapter.setAdditem(items3);
			}
			// Runs even when parsing failed, so the notice view reflects whatever isShow and
			// activity_items last held.
			SetXbinfomation();

			buyer_mian_listview.TakeHeader();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
		}
	}

	/**
	 * <b>类描述</b> 用于接收广播，进行购物车红点的增加或者消除
	 */

	class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// 如果相等的话就说明收到该广播
			if (intent.getAction().equals("RECEIVER_CRAT_RED_POINT")) {
				// A non-empty "parms" value becomes the badge text; a null or empty value hides
				// the badge.
				String Extra = intent.getStringExtra("parms");
				if (Extra != null && !Extra.equals("")) {
					car_red.setVisibility(View.VISIBLE);
					car_red.setText((Extra) + "");
				} else {
					car_red.setVisibility(View.GONE);
				}

			}
		}

	}

	/**
	 * 注册接收广播
	 */
	public void registerMyReceiver() {
		// Listens only for "RECEIVER_CRAT_RED_POINT"; the receiver is unregistered in onDestroy.
		myReceiver = new MyBroadcastReceiver();
		IntentFilter filter = new IntentFilter();

		filter.addAction("RECEIVER_CRAT_RED_POINT");
		registerReceiver(myReceiver, filter);

	}

	/**
	 * Stores the listener in a static field that every instance of this activity reads.
	 */
	public static void setOnKeyWordListener(BuyerNewIndexActivity.KeyWordListener keyWordListener) {
		BuyerNewIndexActivity.keyWordListener = keyWordListener;
	}

	/* 解除广播 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (myReceiver != null)
			unregisterReceiver(myReceiver);
	}

	@Override
	public void onRefresh() {

		// Marks a refresh in progress and requests new data, except on the first call after
		// onCreate, which already sent a request.
		isPullRefleshing = true;
		buyer_mian_listview.setRefleahTime(0);
		if (isFrist) {
			isFrist = false;
		} else {
			initData();
		}
	}

	@Override
	public void onLoadMore() {

		// Mirrors onRefresh, but sets the loading flag and indicator 1; pull-to-load is disabled
		// in initListener.
		isPullLoading = true;
		buyer_mian_listview.setRefleahTime(1);
		if (isFrist) {
			isFrist = false;
		} else {
			initData();
		}

	}

}
