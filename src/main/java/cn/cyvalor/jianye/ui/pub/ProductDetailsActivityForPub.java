/*
 * Shows one goods item's detail screen for several entry routes, where the viewer can collect it,
 * contact the seller, buy it or add it to the cart, or, as its seller, edit it or close it through
 * MyPublishListApi.sellCancel. initData sends the detail request, and getGoodDetailCallBack stores
 * the reply in the shared field data. That callback then fills the photos, counters, collect
 * state, price views and the bottom bar that lookBy selects through changeViewByFlag and
 * setBottomView. The buy and seka dialogs read data and the photo lists to build ShopCartModel
 * lists for BuyerAffirmOrderActivity or a CartApi.addToCart request. Collect taps change the icon
 * and count at once, and CollectNeedssCallBack undoes them on network failure. A one-second
 * Handler loop counts down limiTime, while a broadcast receiver and addToCartCallBack keep the
 * cart badge in card_red_point current.
 */
package cn.cyvalor.jianye.ui.pub;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.cyvalor.jianye.api.CartApi;
import cn.cyvalor.jianye.api.FavourtApi;
import cn.cyvalor.jianye.api.MyPublishListApi;
import cn.cyvalor.jianye.api.ReqFeekBackApi;
import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.config.ShareConfig;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AbHttpUtils;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.listener.RefleshStockListener;
import cn.cyvalor.jianye.lib.util.AbDialogUtil;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.lib.util.CartAndOrderDisposeUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.OtherUtil;
import cn.cyvalor.jianye.lib.util.SharedPreferencesUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.util.Util;
import cn.cyvalor.jianye.lib.view.ScrollViewContainer;
import cn.cyvalor.jianye.lib.view.roundView.AbRoundImageView;
import cn.cyvalor.jianye.lib.view.sliding.AbSlidingPlayView;
import cn.cyvalor.jianye.lib.view.sliding.AbSlidingPlayView.AbOnItemClickListener;
import cn.cyvalor.jianye.lib.view.xListView.XListView;
import cn.cyvalor.jianye.model.GoodsDetailBean;
import cn.cyvalor.jianye.model.GoodsDetailBean.ManActivity;
import cn.cyvalor.jianye.model.PostResultBean;
import cn.cyvalor.jianye.model.SellerShopDateInfo;
import cn.cyvalor.jianye.model.ShopCartInfo;
import cn.cyvalor.jianye.model.ShopCartModel;
import cn.cyvalor.jianye.ui.buyer.BuyerAffirmOrderActivity;
import cn.cyvalor.jianye.ui.buyer.BuyerShoppingCartActivity;
import cn.cyvalor.jianye.ui.buyer.adapter.DiogloGridViewAdapter;
import cn.cyvalor.jianye.ui.buyer.adapter.GetCouponsAdapter;
import cn.cyvalor.jianye.ui.pub.adapter.ManJianAdapter;
import cn.cyvalor.jianye.ui.pub.getgoodinfo.GetGoodsInfo;
import cn.cyvalor.jianye.ui.seller.SellerPublishReEditAcitivity;
import cn.cyvalor.jianye.ui.seller.SellerPublishReEditAcitivity.FleshProductDetail;
import cn.cyvalor.jianye.ui.shiyi.ModelShiyiActivity;
import cn.cyvalor.jianye.ui.shiyi.ModelShiyiActivity.ShiyiShowType;
import cn.cyvalor.jianye.xbu.R;

import io.rong.imkit.RongIM;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 商品详情页，包括生意圈列表中的商品详情，我的-发布列表-商品详情，报价处理页面等，跳转时Activity都是这个
 */
public class ProductDetailsActivityForPub extends BaseActivity {

	public static final String LOOKBYSELLER = "seller";// 卖家看自己的商品时标识，包括供应列表和需求列表商品详情
	public static final String LOOKBYBUYER = "buyer";// 买家看商家的商品时标识，包括生意圈和生意通里的商品详情
	public static final String LOOKBYSELF = "self";// 卖家看自己的发布列表时的商品详情。
	public static final String LOOKBYFINISHPUBLISH = "finishPublish";// 发布结束以后的商品详情标识
	public static final String LOOKQUOTE="quote";//买家处理报价时的标识
	/**
	 * Both come from the launching intent and are null when the extra is missing. extra goes out
	 * with the detail request in initData; fromUID goes on to BuyerAffirmOrderActivity and to
	 * CartApi.addToCart.
	 */
	private String fromUID = "", extra = "";
	private String lookBy = "";// 看商品详情时标识
	private String goodsId = "";//进入时候的商品id
	/**
	 * Starts as the intent's sellerId for the first request. Each successful reply replaces it
	 * with data.getCompId(), so later reloads, the share link, the shop page and the chat id all
	 * use the server's value.
	 */
	private String sellerId = "";
	/**
	 * Set from the reply's goods id and used for cart entries, addToCart and contact counting;
	 * null until the first successful reply.
	 */
	private String goods_id;
	/**
	 * Seller mobile from the reply; the call buttons dial it only when StringUtils.isNumber
	 * accepts it.
	 */
	private String phoneNubmer;
	private ImageView to_top_image;
	private AbSlidingPlayView detail_photo;
	private ImageView toptitle_back;
	private ImageView collect_image;
	private ImageView share_image;
	private TextView collect_text;
	private TextView product_name_tv;
	private LinearLayout product_collect;
	private TextView buyer_quote;
	private LinearLayout goodsInfoLayout;
	private LinearLayout buyer_talk;
	private LinearLayout buy_phone, seller_detail_talk, seller_detail_phone;
	private LinearLayout self_detail_edit,self_detail_close;
	private LinearLayout finish_edit,finish_continue_publish;
	private LinearLayout seller_head_layout;
	private TextView buyer_seka_tv;
	private TextView buyer_add_shop_cat_tv;
	private TextView buyer_buynow_tv;
	private TextView product_descri_tv;
	private WebView detailWebView;
	/**
	 * Parallel lists built by loadPhotosAndColors: index i in picUrls and index i in picUrlID
	 * describe the same photo, which the buy dialog relies on when it pairs a tapped grid position
	 * with its id. Both stay null until a reply with at least one photo arrives.
	 */
	private ArrayList<String> picUrls, picUrlID;
	private TextView productColor;
	/**
	 * All four bars are hidden in initView, and each call of changeViewByFlag makes at most one of
	 * them visible.
	 */
	private LinearLayout bottom_for_buyer, bottom_for_seller, bottom_for_self,bottom_for_finish_publish;
	/**
	 * Static, so it is shared by every instance of this screen and stays set after one is
	 * destroyed. onRefresh fires after a quote is accepted, and HSonRefresh fires in every
	 * onDestroy.
	 */
	public static  QuoteListener quoteListener;
	public interface QuoteListener{
		/**
		 * 供应用
		 */
		void onRefresh();
		/**
		 * 生意通首页刷新
		 */
		void HSonRefresh();
	}

	/**
	 * Replaces the static listener; passing null turns off both callbacks.
	 */
	public static void OndeleQuoteListener(QuoteListener quoteListener) {
		ProductDetailsActivityForPub.quoteListener = quoteListener;
	}
	
	private String compId;
	private float totalPrice;

	/**
	 * Holds codes 1 to 7, set by bigPriceDispose from which of the three tier prices are non-zero
	 * and read by getPriceByNumber and the quantity watcher. When all three tier prices are zero,
	 * it keeps its earlier value.
	 */
	private int priceType;// 价格方案类型
	private LinearLayout shiyiLayout;
	/**
	 * Collection count behind collectTimes_tv. It is seeded from favor_count on each reply and
	 * moved by one on each collect tap or failure revert.
	 */
	private int mynumber;

	private String seller_company;
	private TextView collectTimes_tv;
	/**
	 * Scratch copy of mynumber, used only to build the count label.
	 */
	private int index;
	/**
	 * Decides whether a collect tap adds or removes. It is seeded from favor_goods '0' or '1' and
	 * set again by CollectNeedssCallBack.
	 */
	private boolean hasCollect;
	private TextView card_red_point;
	/**
	 * Created in onCreate; addToCartCallBack uses it with the same cart_red_point_key after a
	 * successful add.
	 */
	CartAndOrderDisposeUtil andOrderDisposeUtil;
	private MyBroadcastReceiver myReceiver;
	private ScrollViewContainer myScrollViewContainer;
	// 生成表单对象
	private GoodsDetailBean data;
	/** 商品上家的businessCard */
	private GoodsDetailBean detailBean;
	/**
	 * True while a quiet reload after a stock change is running. getGoodDetailCallBack then shows
	 * no progress dialog and skips redrawing the page, and onFinish shows a stock toast and clears
	 * the flag.
	 */
	private boolean reflesh_stock;
	private View mView_chexiao;

	/**
	 * When true, the shiyi button closes this screen instead of opening ModelShiyiActivity.
	 */
	private boolean for_shiyi = false;

	private LinearLayout lingqu_manjian;
	private LinearLayout ll_lingqu;
	private LinearLayout ll_manjian;
	private TextView tv_manjian;
	private LinearLayout ll_huasuan;
	private TextView tv_discount;
	private TextView tv_time;
	ManJianAdapter adapter;
	private ListView manj_listview;

	/**
	 * Reads the entry extras before initData, because the detail request needs sellerId, goodsId
	 * and extra, and lookBy decides which bar the reply shows. The receiver is registered last,
	 * and onDestroy unregisters it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_goods_details);
		hideTitle();
		initView();
		// User type '2' does not get the cart icon here; changeViewByFlag shows it again only for
		// the buyer view.
		if (user.getUserType().equals("2"))// 卖家隐藏购物车
			findViewById(R.id.shop_car_image).setVisibility(View.GONE);

		// Hands the badge view and cart_red_point_key to the helper; addToCartCallBack records new
		// cart items under the same key.
		andOrderDisposeUtil = new CartAndOrderDisposeUtil(context, user);
		andOrderDisposeUtil.RedPointDispose(card_red_point,
				"cart_red_point_key");

		Intent intent = getIntent();
		if (intent != null) {
			fromUID = intent.getStringExtra("fromUID");
			extra = intent.getStringExtra("extra");
			lookBy = intent.getStringExtra("lookBy");
			goodsId = intent.getStringExtra("goodsId");
			sellerId = intent.getStringExtra("sellerId");
			for_shiyi = intent.getBooleanExtra("for_shiyi", false);
			detailBean = (GoodsDetailBean) intent
					.getSerializableExtra("detailBean");
			isOrderInto = intent.getBooleanExtra("isOrderInto", false);
		}
		// Without an explicit lookBy, user type '1' gets the buyer view and every other type gets
		// the seller view.
		if (StringUtils.isEmpty2(lookBy)) {
			if (user.getUserType().equals("1"))
				lookBy = LOOKBYBUYER;
			else
				lookBy = LOOKBYSELLER;
		}
		initData();
		registerMyReceiver();

	}

	/**
	 * Comes from the intent; when true, the self view hides its edit and close bar.
	 */
	private boolean isOrderInto = false;

	/**
	 * 初始化买家和卖家通用的一些UI
	 */
	private void initView() {
		// Every bottom bar starts hidden so that no bar shows before the reply arrives.
		bottom_for_buyer = (LinearLayout) findViewById(R.id.bottom_for_buyer);
		bottom_for_buyer.setVisibility(View.GONE);
		bottom_for_seller = (LinearLayout) findViewById(R.id.bottom_for_seller);
		bottom_for_seller.setVisibility(View.GONE);
		bottom_for_self = (LinearLayout) findViewById(R.id.bottom_for_self);
		bottom_for_self.setVisibility(View.GONE);
		bottom_for_finish_publish = (LinearLayout) findViewById(R.id.bottom_for_finish_publish);
		bottom_for_finish_publish.setVisibility(View.GONE);
		product_collect = (LinearLayout) findViewById(R.id.product_collect);
		product_collect.setOnClickListener(this);
		shiyiLayout = (LinearLayout) findViewById(R.id.shiyiLayout);
		shiyiLayout.setOnClickListener(this);
		goodsInfoLayout = (LinearLayout) findViewById(R.id.goodsInfoLayout);
		buy_phone = (LinearLayout) findViewById(R.id.buy_phone);
		buy_phone.setOnClickListener(this);
		buyer_talk = (LinearLayout) findViewById(R.id.buyer_talk);
		buyer_talk.setOnClickListener(this);
		buyer_seka_tv = (TextView) findViewById(R.id.buyer_seka_tv);
		buyer_seka_tv.setOnClickListener(this);
		buyer_add_shop_cat_tv = (TextView) findViewById(R.id.buyer_add_shop_cat_tv);
		buyer_add_shop_cat_tv.setOnClickListener(this);
		buyer_buynow_tv = (TextView) findViewById(R.id.buyer_buynow_tv);
		buyer_buynow_tv.setOnClickListener(this);
		seller_detail_phone = (LinearLayout) findViewById(R.id.seller_detail_phone);
		seller_detail_phone.setOnClickListener(this);
		seller_detail_talk = (LinearLayout) findViewById(R.id.seller_detail_talk);
		seller_detail_talk.setOnClickListener(this);
		self_detail_edit = (LinearLayout) findViewById(R.id.self_detail_edit);
		self_detail_edit.setOnClickListener(this);
		self_detail_close = (LinearLayout) findViewById(R.id.self_detail_close);
		self_detail_close.setOnClickListener(this);
		finish_edit= (LinearLayout) findViewById(R.id.finish_edit);
		finish_edit.setOnClickListener(this);
		finish_continue_publish= (LinearLayout) findViewById(R.id.finish_continue_publish);
		finish_continue_publish.setOnClickListener(this);
		
		productColor = (TextView) findViewById(R.id.productColor);
		product_descri_tv = (TextView) findViewById(R.id.product_descri_tv);
		product_name_tv = (TextView) findViewById(R.id.product_name_tv);
		detail_photo = (AbSlidingPlayView) findViewById(R.id.detail_photo);
		toptitle_back = (ImageView) findViewById(R.id.toptitle_back);
		toptitle_back.setOnClickListener(this);
		to_top_image = (ImageView) findViewById(R.id.to_top_image);
		to_top_image.setOnClickListener(this);
		collect_image = (ImageView) findViewById(R.id.collect_image);
		collect_text = (TextView) findViewById(R.id.collect_text);
		share_image = (ImageView) findViewById(R.id.share_image);
		share_image.setOnClickListener(this);
		seller_head_layout = (LinearLayout) findViewById(R.id.buyer_layout);// 点击头像的按钮
		seller_head_layout.setOnClickListener(this);
		detailWebView = (WebView) findViewById(R.id.webView);
		myScrollViewContainer = (ScrollViewContainer) findViewById(R.id.myScrollViewContainer);
		card_red_point = (TextView) findViewById(R.id.card_red_point);
		lingqu_manjian = (LinearLayout) findViewById(R.id.lingqu_manjian);
		tv_manjian = (TextView) findViewById(R.id.tv_manjian);
		ll_lingqu = (LinearLayout) findViewById(R.id.ll_lingqu);
		ll_manjian = (LinearLayout) findViewById(R.id.ll_manjian);
		ll_huasuan = (LinearLayout) findViewById(R.id.ll_huasuan);
		tv_discount = (TextView) findViewById(R.id.tv_discount);
		tv_time = (TextView) findViewById(R.id.tv_time);

		// manJData is a field initialised when the object is built, so it already exists here. The
		// adapter keeps this same list, and each reply refills it and calls setManjData.
		adapter = new ManJianAdapter(manJData);
		ll_lingqu.setOnClickListener(this);
		ll_manjian.setOnClickListener(this);

		WebSettings webSettings = detailWebView.getSettings();
		webSettings.setJavaScriptEnabled(true); // 可用JS
		webSettings.setAllowFileAccess(true); // 设置可以访问文件
		webSettings.setUseWideViewPort(true); // 是否支持viewport属性，默认值 false
		// 页面通过`<meta name="viewport" ... />`自适应手机屏幕
		webSettings.setSupportZoom(true); // 是否可以缩放，默认true
		webSettings.setDefaultZoom(ZoomDensity.MEDIUM); // 网页的缩放密度。默认为中等密度

		webSettings.setBuiltInZoomControls(true); // 是否显示缩放按钮，默认false

		webSettings.setDefaultFontSize(20);// 设置默认字体大小
		detail_photo.setOnItemClickListener(new AbOnItemClickListener() {
			@Override
			public void onClick(int position) {
				// Opens the image viewer with the whole photo list and the tapped index as the
				// starting photo.
				if (picUrls.size() > 0) {
					Intent intent = new Intent(ProductDetailsActivityForPub.this,
							ShowImageActivity.class);
					intent.putStringArrayListExtra("images", picUrls);
					intent.putExtra("index", position);
					startActivity(intent);
				}
			}
		});

		// 发布编辑完成后的回调，用来刷新商品详情
		SellerPublishReEditAcitivity
				.onEditFinishLitener(new FleshProductDetail() {
					@Override
					public void flesh(boolean fleshFristActivity) {
						// 刷新列表
						if (fleshFristActivity) {
							// The editor reports whether this screen should reload, and the detail
							// is fetched again only in that case.
							initData();
						}
					}
				});
		// 下单前后台刷新当前页面
		BuyerAffirmOrderActivity.OnRefleshStockListener(new RefleshStockListener() {
			@Override
			public void RefleshStock() {
				// Marks the reload as quiet before fetching, so a stock change reported by the
				// order screen refreshes data without a progress dialog and ends with the stock
				// toast.
				reflesh_stock = true;
				initData();
			}
		});
		// Removing first keeps at most one countdown chain pending; run() draws one tick now and
		// posts the next tick a second later.
		mHandler.removeCallbacks(runable);
		runable.run();
	}

	/**
	 * One click handler for every registered view. Most branches read data, so they act on the
	 * last reply.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.share_image://分享
			// Sharing needs loaded data and at least one photo, whose first URL becomes the share
			// image. The link is the goods URL with the current sellerId appended as user_id.
			if (data == null)
				break;
			String des_text=data.getDesc_text();
			// An empty description falls back to the seller company name followed by a fixed
			// invitation text.
			if(StringUtils.isEmpty2(des_text))
			 des_text = data.getSeller_company() + "发布新品了，快来采购吧！";
			if (data != null && picUrls != null && picUrls.size() > 0)
				ShareConfig.showShare(context, data.getGoods_name(), data
						.getGoods_url() + "&user_id=" + sellerId, picUrls.get(0), des_text,true);
			break;
		case R.id.shop_car_image://购物车（卖家隐藏）
			// Reachable only in the buyer view, where changeViewByFlag attaches this listener.
			// Each login redirect in this class passes a Login number that depends on the entry
			// point.
			if (XBuApplication.getXbuClientApplication().isLogin()) {
				Intent intent = new Intent(this, BuyerShoppingCartActivity.class);
				startActivity(intent);
			} else {
				showToast("请先登录");
				Intent intent = new Intent(this, NewLoginActivity.class);
				intent.putExtra("Login", 6);
				startActivity(intent);
			}
			break;
		case R.id.product_collect:
			if (XBuApplication.getXbuClientApplication().isLogin()) {
				// Example: with mynumber 5 and not collected, a tap sends the add request and
				// shows '收藏6次' at once. A later network failure brings the count back to 5.
				if (!hasCollect) {
					// 收藏
					SellerFavorNeeds();
					if (user.getUserType().equals("1"))
						collect_image
								.setImageDrawable(getResources().getDrawable(
										R.drawable.b_bsl_collect1));
					else
						collect_image
								.setImageDrawable(getResources().getDrawable(
										R.drawable.s_slm_collect1));
					collect_text.setText("已收藏");
					// The count and icon change at once, before the request answers.
					// CollectNeedssCallBack sets hasCollect again on retCode 0 and restores the
					// earlier state when the request fails.
					index = mynumber + 1;
					mynumber = index;
					collectTimes_tv.setText("收藏" + index + "次");
					hasCollect = true;
				} else {
					// 取消收藏
					SellerdelFavorGoods();
					collect_image.setImageDrawable(getResources().getDrawable(
							R.drawable.s_slm_collect2));
					collect_text.setText("收藏");
					// Mirror of the add branch: the removal request goes out and the count drops
					// by one at once, so 6 becomes 5.
					index = mynumber - 1;
					mynumber = index;
					collectTimes_tv.setText("收藏" + index + "次");
					hasCollect = false;
				}

			} else {
				showToast("请先登录");
				Intent intents = new Intent(this, NewLoginActivity.class);
				intents.putExtra("Login", 3);
				startActivity(intents);
			}
			break;

		case R.id.buyer_layout:
			// Opens the seller's shop only when a seller id is known.
			if (sellerId != null && !sellerId.equals("")) {
				Intent intent = new Intent(this, ShopDetailsFragmentActivity.class);
				intent.putExtra("friendId", sellerId);
				startActivity(intent);
			}
			break;

		case R.id.buy_phone:
		case R.id.seller_detail_phone:
			// An empty number gives a toast, and a non-numeric one does nothing. A placed call is
			// also counted against goods_id through increaseContact.
			if (StringUtils.isEmpty(phoneNubmer)) {
				showToast("电话号码为空");
			} else {
				if (StringUtils.isNumber(phoneNubmer)) {
					OtherUtil.call(this, phoneNubmer);
					OtherUtil.increaseContact(user.getMid(), goods_id);
				}
			}
			break;
		case R.id.buyer_talk:
		case R.id.seller_detail_talk:
			// The chat target is sellerId behind a fixed prefix. When the user is logged out, the
			// same id and the seller name are handed to the login screen instead.
			String userId = "0xb"+sellerId;
			if (XBuApplication.getXbuClientApplication().isLogin()) {
				// Any exception while the chat starts is caught and dropped, which also skips the
				// contact counting.
				try {
					if (RongIM.getInstance() != null)
							RongIM.getInstance().startPrivateChat(this, userId,
									data.getSeller_name()+"");
					OtherUtil.increaseContact(user.getMid(), goods_id);
				} catch (Exception e) {
				}
			} else {
				showToast("请先登录");
				Intent intents = new Intent(this, NewLoginActivity.class);
				intents.putExtra("Login", 2);
				intents.putExtra("userId", userId);
				intents.putExtra("userName", data.getSeller_name());
				startActivity(intents);
			}
			break;
		case R.id.to_top_image:
			myScrollViewContainer.scrollToTop();
			break;
		case R.id.toptitle_back:
			finish();
			break;
		case R.id.shiyiLayout:
			// Opened from the shiyi screen, this just returns there. Otherwise showType, a static
			// field on ModelShiyiActivity, is set before that screen starts.
			if (for_shiyi)
				finish();
			else {
				Intent intent = new Intent(this, ModelShiyiActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("data", data);
				intent.putExtras(b);
				ModelShiyiActivity.showType = ShiyiShowType.detail_for_id_nolist;
				startActivity(intent);
			}
			break;

		case R.id.ll_manjian://满减信息
			showManJianDialog();
			break;
		case R.id.ll_lingqu://优惠信息
			showCouponsDialog();
			break;
		case R.id.buyer_quote://买家报价时的点击事件
			showMyDiolog(this);
			break;
		case R.id.buyer_seka_tv:
			showSekaDialog();
			break;
		case R.id.buyer_add_shop_cat_tv:
			showBuyTypeDialog(false);
			break;
		case R.id.buyer_buynow_tv:
			showBuyTypeDialog(true);
			break;
		case R.id.self_detail_edit:
		case R.id.finish_edit:
			// Both the self bar and the finished-publish bar open the editor with the goods id as
			// text. Its finish callback, registered in initView, can then reload this screen.
			Intent intent = new Intent(this, SellerPublishReEditAcitivity.class);
			intent.putExtra("id", data.getGoods_id() + "");
			startActivity(intent);

			break;
		case R.id.self_detail_close:
			showDeleDialog();
			break;
		case R.id.finish_continue_publish:
			Intent intent2 = new Intent(this, PublishSelectPictureAcivity.class);
			startActivity(intent2);
			break;
		}
	}

	private String goods_price="";

	/**
	 * 获取商品详情数据，再动态加载view
	 */
	private void initData() {
		// Fetches the detail for the current sellerId and goodsId, with the user's mid passed
		// twice plus extra. All rendering happens in getGoodDetailCallBack, so calling this again
		// repaints the page from a fresh reply.
		AbHttpUtils httpUtils = app.getHttpUtil();
		MyPublishListApi.goodDetail(getApplicationContext(), httpUtils,
				new getGoodDetailCallBack(), sellerId, goodsId, user.getMid(),
				user.getMid(), extra);
	}

	/**
	 * Handles the detail reply by writing it to the shared data field and then filling promotions,
	 * the bottom bar, photos, counters, collect state, price views and attribute views. Its
	 * progress dialog and early return depend on reflesh_stock.
	 */
	class getGoodDetailCallBack extends AsyncHttpResponseHandler {

		@Override
		public void onStart() {
			super.onStart();
			if (!reflesh_stock)
				showProgressDialog();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// On a quiet stock reload, the toast replaces the progress dialog and the flag is
			// cleared, so the next load is a normal one.
			if (reflesh_stock) {
				Toast.makeText(context, "库存已刷新，请重新购买", Toast.LENGTH_SHORT).show();
				reflesh_stock = false;
			} else
				removeProgressDialog();
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			// An empty body stops here, and data keeps its old value.
			if (StringUtils.isEmpty(content)) {
				showToast("数据异常");
				return;
			}
			// data is replaced even during a quiet reload, so the buy dialog's later stock and
			// price checks use fresh values while the page itself is not redrawn. This return sees
			// reflesh_stock as true only if onSuccess runs before onFinish, which clears it.
			data = JsonUtils.getData(content, GoodsDetailBean.class);
			if(reflesh_stock||data==null)
				return;
			// Activity '1' turns on the discount strip: activityExpire seeds the countdown that
			// the one-second runnable lowers, and the discount gets a '折' suffix.
			if(data.getActivity().equals("1")){
				limiTime=Long.parseLong(data.getActivityExpire());
				String text=data.getDiscount()+"折";
				String[] ary=text.split("\\.");
				// A decimal discount is split at the dot. Example: discount 8.5 gives '8.5折' with
				// parts '8' and '5折', so SizeText receives 0, 2 and 4 with sizes 40 and 30. A
				// whole discount such as 8 shows '8折' at size 15.
				if(ary.length>1) {
					int bigStar = ary[0].length();
					int lowStar = ary[1].length();
					int textlong = text.length();
					Spannable sp=Util.SizeText(text,0,bigStar+1,textlong,40,30);
					tv_discount.setText(sp);
				}else {
					tv_discount.setTextSize(15);
					tv_discount.setText(text);
				}
				ll_huasuan.setVisibility(View.VISIBLE);
			}else{
				ll_huasuan.setVisibility(View.GONE);
			}
			// The shared promotions container shows only when a manjian list exists and at least
			// one coupon exists. The two rows inside are then shown or hidden separately below.
			if(data.getManjian()==null||data.getCouponLists()==null||data.getCouponLists().size()==0){
				lingqu_manjian.setVisibility(View.GONE);
			}else {
				lingqu_manjian.setVisibility(View.VISIBLE);
			}
			// Cleared and refilled on each reply, so the dialog's adapter, which holds this same
			// list, matches the last reply. Titles are joined with commas, so titles A and B show
			// as 'A,B'.
			manJData.clear();
			if(data.getManjian()==null||data.getManjian().size()==0){
				ll_manjian.setVisibility(View.GONE);
			}else {
				manJData.addAll(data.getManjian());
				adapter.setManjData(manJData);
				String manJstring=manJData.get(0).getTitle();
				for(int i=1;i<manJData.size();i++){
					manJstring=manJstring+","+ manJData.get(i).getTitle();
				}
				tv_manjian.setText(manJstring);
				ll_manjian.setVisibility(View.VISIBLE);
			}
			// Coupons are always kept for the dialog, but the row is offered only to user type
			// '1', which onCreate treats as a buyer.
			couponsData.clear();
			if(data.getCouponLists()==null||data.getCouponLists().size()==0){
				ll_lingqu.setVisibility(View.GONE);
			}else {
				couponsData.addAll(data.getCouponLists());
				if(!user.getUserType().equals("1")){
					ll_lingqu.setVisibility(View.GONE);
				}else
					ll_lingqu.setVisibility(View.VISIBLE);
			}
			detail_photo.setNavLayoutBackground(R.drawable.shape_abslidingview_bg);
			// The bar is chosen before the result check, so it appears even for an error reply;
			// the error branch below then hides the buyer bar.
			if (!StringUtils.isEmpty2(lookBy))// 看商品详情的状态
				changeViewByFlag(lookBy);
			if (data.getResult().equals("0")) {// 正确的获取对象
				if (data != null) {
					goods_id = data.getGoods_id();
					// 联系电话
					phoneNubmer = data.getSeller_mobile();
					// From here on, sellerId is the reply's compId, and the next initData sends
					// this value.
					sellerId = data.getCompId();

					// Photos are loaded before the rest of the page reads picUrls. loadMoreDetail
					// sets the scroll listener again on every reply.
					loadPhotosAndColors();
					loadMoreDetail();

					if (!StringUtils.isEmpty2(data.getGoods_name()))
						product_name_tv.setText("" + data.getGoods_name());
					if (!StringUtils.isEmpty2(data.getDesc_text()))
						product_descri_tv.setText("" + data.getDesc_text());
					else
						product_descri_tv.setText("暂无文字描述");
					AbRoundImageView seller_head = (AbRoundImageView) findViewById(R.id.buyer_head);
					getImageLoader().displayImage(data.getSeller_face(),
							seller_head, options);

					TextView lookTimes_tv = (TextView) findViewById(R.id.lookTimes_tv);
					TextView name = (TextView) findViewById(R.id.name);
					TextView product = (TextView) findViewById(R.id.product);
					collectTimes_tv = (TextView) findViewById(R.id.collectTimes_tv);
					TextView askTimes_tv = (TextView) findViewById(R.id.askTimes_tv);

					if (!StringUtils.isEmpty2(data.getClick()))
						lookTimes_tv.setText("浏览" + data.getClick() + "次");
					else
						lookTimes_tv.setText("浏览" + "0" + "次");
					// Seeds the counter that the collect taps adjust; a blank count starts at
					// zero.
					if (!StringUtils.isEmpty2(data.getFavor_count())) {
						mynumber=Integer.parseInt(data.getFavor_count());
						collectTimes_tv.setText("收藏"
								+ data.getFavor_count() + "次");
					}
					else {
						mynumber=0;
						collectTimes_tv.setText("收藏" + "0" + "次");
					}
					if (!StringUtils.isEmpty2(data.getBuyer_count()))
						askTimes_tv.setText("咨询" + data.getBuyer_count() + "次");
					else
						askTimes_tv.setText("咨询" + "0" + "次");

					// '0' and '1' set the icon, the label and hasCollect; any other value leaves
					// them as they were.
					if (data.getFavor_goods() != null) {
						if (data.getFavor_goods().equals("0")) {
							collect_image.setImageDrawable(getResources()
									.getDrawable(R.drawable.s_slm_collect2));
							hasCollect = false;
							collect_text.setText("收藏");
						} else if (data.getFavor_goods().equals("1")) {
							if (user.getUserType().equals("1"))
								collect_image.setImageDrawable(getResources()
										.getDrawable(R.drawable.b_bsl_collect1));
							else
								collect_image.setImageDrawable(getResources()
										.getDrawable(R.drawable.s_slm_collect1));
							hasCollect = true;
							collect_text.setText("已收藏");
						}
					}
					
					// 加载商品属性和面议属性
					GetGoodsInfo v = new GetGoodsInfo();
					LinearLayout priceV = (LinearLayout) findViewById(R.id.price_info_ly);
					priceV.removeAllViews();
					// 买家
					if (detailBean != null) {
						priceV.addView(v.addPriceView(detailBean, context));
						setDatas(detailBean, data);// 设置报价相关属性
					} else {
						priceV.addView(v.addPriceView(data, context));
					}
					setBottomView();

					// Attribute rows are rebuilt from scratch on each reply, so a reload does not
					// duplicate them.
					ArrayList<View> viewList = v.addGoodsInfoView(data, context);
					if (goodsInfoLayout != null
							&& goodsInfoLayout.getChildCount() > 0)
						goodsInfoLayout.removeAllViews();
					for (int i = 0; i < viewList.size(); i++) {
						goodsInfoLayout.addView(viewList.get(i));
					}
					if(StringUtils.isNoEmpty(data.getSeller_shopName())){
						name.setText(data.getSeller_shopName());
						seller_company = data.getSeller_shopName();
					}

					// 卖家发布完成页、卖家自己的发布详情不显示商家信息
					if (lookBy.equals(LOOKBYFINISHPUBLISH)
							|| lookBy.equals(LOOKBYSELF))
						seller_head_layout.setVisibility(View.GONE);
					else {
						// The main-products line shows only when the reply lists products and
						// getProductName returns a non-empty name.
						if (data.getSeller_products()!=null&&data.getSeller_products().size() > 0) {
							String productName = OtherUtil.getProductName(
									ProductDetailsActivityForPub.this,
									data.getSeller_products());
							if (StringUtils.isNoEmpty(productName)) {
								product.setVisibility(View.VISIBLE);
								product.setText("主营:" + productName);
							} else
								product.setVisibility(View.GONE);
						}
					}
				}
			} else if (data.getMessage() != null) {
				// A non-'0' result with a message shows that message, and the buyer bar is hidden
				// so the goods cannot be ordered from here.
				showToast(data.getMessage());
				//商品状态错误时，如果是买家跳过来的就隐藏底部栏
				if(bottom_for_buyer.getVisibility()==View.VISIBLE)
					bottom_for_buyer.setVisibility(View.GONE);
			}
		}

		@Override
		public void onFailure(Throwable error) {
			super.onFailure(error);
			showToast("网络异常，请稍后重试");
		}
	}

	/**
	 * 根据商品状态，初始化底部栏
	 */
	private void setBottomView() {
		// An empty need list hides the seka button.
		if (StringUtils.isEmpty2(data.getNeed()))
			buyer_seka_tv.setVisibility(View.GONE);

		// Order buttons stay only when goodsStatus is '1' and price_open is empty or not '0'. For
		// non-bargain goods, the prices then set priceTag: all zero hides both buttons, only the
		// cut price gives cut_priceTag, and only tier prices give big_priceTag. Having both kinds
		// leaves priceTag unchanged, which is 0 on a first load.
		if (data.getGoodsStatus().equals("1")
				&& (!StringUtils.isNoEmpty(data.getPrice_open()) || !data.getPrice_open().equals("0"))) {
			Float cutPrice = Float.parseFloat(data.getPrice_cut());
			Float price1 = Float.parseFloat("" + data.getOrder_quantity1_price());
			Float price2 = Float.parseFloat("" + data.getOrder_quantity2_price());
			Float price3 = Float.parseFloat("" + data.getOrder_quantity3_price());
			if (!data.getBargain().equals("1")) {// 量尺报价商品没有小剪
				if (price1.floatValue() == 0 && price2.floatValue() == 0
						&& price3.floatValue() == 0 && cutPrice.floatValue() == 0) {
					buyer_add_shop_cat_tv.setVisibility(View.GONE);
					buyer_buynow_tv.setVisibility(View.GONE);
				} else if (price1.floatValue() == 0 && price2.floatValue() == 0
						&& price3.floatValue() == 0 && cutPrice.floatValue() != 0) {
					priceTag = cut_priceTag;
				} else if ((price1.floatValue() != 0 || price2.floatValue() != 0 || price3
						.floatValue() != 0) && cutPrice.floatValue() == 0)
					priceTag = big_priceTag;
			}
		} else {// 商品不在售或为内定商品，无下单按钮
			buyer_add_shop_cat_tv.setVisibility(View.GONE);
			buyer_buynow_tv.setVisibility(View.GONE);
		}

	}

	/**
	 * 初始化商品图片信息
	 */
	private void loadPhotosAndColors() {
		// Rebuilds both parallel lists and the slider pages from the reply's photos. When the
		// reply has no photos, the earlier lists and pages are left untouched.
		if (data.getPhotos() != null
				&& data.getPhotos().size() > 0) {
			picUrls = new ArrayList<String>();
			picUrlID = new ArrayList<String>();
			for (int i = 0; i < data.getPhotos().size(); i++) {
				picUrls.add(data.getPhotos().get(i).getMidpic());
				picUrlID.add(data.getPhotos().get(i).getId());
			}
			detail_photo.removeAllViews();
			for (int i = 0; i < picUrls.size(); i++) {
				View mPlayView = inflater.inflate(
						R.layout.item_imageview, null);
				final ImageView mPlayImage = (ImageView) mPlayView
						.findViewById(R.id.mPlayImage);
				getImageLoader().displayImage("" + picUrls.get(i), mPlayImage,
						options);
				detail_photo.addView(mPlayView);
			}
		}

		// The colour label starts at the first photo and then follows the visible page through
		// onScroll.
		if (data.getPhotos() != null
				&& data.getPhotos().size() > 0) {
			productColor.setText(""
					+ data.getPhotos().get(0).getColor());
		}

		detail_photo
				.setOnPageScrolledListener(new AbSlidingPlayView.AbOnScrollListener() {

					@Override
					public void onScrollToRight() {
					}

					@Override
					public void onScrollToLeft() {
					}

					@Override
					public void onScrollStoped() {
					}

					@Override
					public void onScroll(int position) {
						if (data.getPhotos() != null
								&& data.getPhotos().size() > 0)
							productColor.setText(""
									+ data.getPhotos().get(position)
											.getColor());
					}
				});
	}

	/**
	 * True once the more-detail page has finished loading, which stops repeated loads on every
	 * pull. A load error resets it so the next pull tries again.
	 */
	private boolean webWiewHasDatas = false;

	/**
	 * 加载更多详情
	 */
	private void loadMoreDetail() {
		// Runs when the container switches to or from the lower detail part. loadMore true shows
		// the to-top button and loads the more-detail URL the first time; false hides the button.
		myScrollViewContainer
				.setLoadMoreListner(new ScrollViewContainer.LoadMore() {

					@Override
					public void isLoading(boolean loadMore) {

						if (loadMore) {// 加载更多详情
							to_top_image.setVisibility(View.VISIBLE);

							if (!StringUtils.isEmpty2(data.getMoreUrl())
									&& !webWiewHasDatas) {
								detailWebView.loadUrl(data.getMoreUrl());

								detailWebView.setWebViewClient(new WebViewClient() {
											@Override
											public boolean shouldOverrideUrlLoading(
													WebView view, String url) {
												// Links open inside this WebView, and returning true
												// keeps them from being handed to another app.
												view.loadUrl(url);
												return true;
											}

											@Override
											public void onPageStarted(
													WebView view, String url,
													Bitmap favicon) {
												super.onPageStarted(view, url,
														favicon);
											}

											@Override
											public void onPageFinished(
													WebView view, String url) {
												webWiewHasDatas = true;
												super.onPageFinished(view, url);

											}

											@Override
											public void onLoadResource(
													WebView view, String url) {
												super.onLoadResource(view, url);
											}

											@Override
											public void onReceivedError(
													WebView view,
													int errorCode,
													String description,
													String failingUrl) {
												webWiewHasDatas = false;
												super.onReceivedError(view,
														errorCode,
														description, failingUrl);
											}
										});
							} else {
								// With no more-detail URL and nothing loaded yet, an empty message
								// replaces the WebView.
								if (!webWiewHasDatas) {
									findViewById(R.id.scroll_empty_tv)
											.setVisibility(View.VISIBLE);
									detailWebView.setVisibility(View.GONE);
								}

							}
						} else {
							to_top_image.setVisibility(View.GONE);
						}
					}
				});
	}

	/**
	 * 收藏、取消收藏的回调
	 */
	class CollectNeedssCallBack extends AsyncHttpResponseHandler {
		/**
		 * Either 'add' or 'del', telling the callbacks which tap change to confirm or undo.
		 */
		private String type;

		public CollectNeedssCallBack(String type) {
			this.type = type;
		}

		/**
		 * No progress dialog is shown, so the icon and count change made in onClick is the only
		 * feedback while the request runs.
		 */
		@Override
		public void onStart() {

		}

		@Override
		public void onFinish() {
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			PostResultBean data = JsonUtils.getData(content,
					PostResultBean.class);
			String message = data.getMessage();
			// retCode 0 confirms hasCollect. Any other code shows the server message, and the icon
			// and count keep the change made on tap.
			if (data.getRetCode() == 0) {
				if (type.equals("add")) {
					hasCollect = true;
				} else if (type.equals("del")) {
					hasCollect = false;
				}
			} else {
				if (StringUtils.isEmpty(message))
					showToast(message);
				else
					showToast(message);
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			showToast("网络异常，请稍后重试");
			// Undoes the tap's change. Example: after an add moved the count from 5 to 6, this
			// restores the plain icon, the '收藏' label, mynumber 5 and hasCollect false; a failed
			// removal does the reverse.
			boolean added = type.equals("add");
			if (added)
				collect_image.setImageDrawable(getResources().getDrawable(
						R.drawable.s_slm_collect2));
			else
				collect_image.setImageDrawable(getResources().getDrawable(
						user.getUserType().equals("1") ? R.drawable.b_bsl_collect1
								: R.drawable.s_slm_collect1));
			collect_text.setText(added ? "收藏" : "已收藏");
			mynumber = added ? mynumber - 1 : mynumber + 1;
			index = mynumber;
			collectTimes_tv.setText("收藏" + index + "次");
			hasCollect = !added;
		}
	}

	/**
	 * Sends the add request with the goods id and title from the last reply, and the callback
	 * tagged 'add' handles the result.
	 */
	private void SellerFavorNeeds() {
		AbHttpUtils mAbHttpUtil = app.getHttpUtil();
		FavourtApi.collectGoods(mAbHttpUtil, new CollectNeedssCallBack("add"),
				user.getMid(), data.getGoods_id(), data.getTitle());
	}

	/**
	 * Sends the removal request for the goods id of the last reply, and the callback tagged 'del'
	 * handles the result.
	 */
	private void SellerdelFavorGoods() {
		AbHttpUtils mAbHttpUtil = app.getHttpUtil();
		FavourtApi.delGoodsCollect(mAbHttpUtil, new CollectNeedssCallBack(
				"del"), user.getMid(), data.getGoods_id());
	}

	/**
	 * 根据买家、卖家、自己、买家处理报价等不同入口而不同状态
	 */
	private void changeViewByFlag(String flag) {
		// Exactly one branch runs per known flag, and an unknown flag shows no bar.
		if (flag.equals(LOOKBYBUYER)) {
			bottom_for_buyer.setVisibility(View.VISIBLE);
			findViewById(R.id.shop_car_image).setVisibility(View.VISIBLE);
			findViewById(R.id.shop_car_image).setOnClickListener(this);
		} else if (flag.equals(LOOKBYFINISHPUBLISH)) {
			bottom_for_finish_publish.setVisibility(View.VISIBLE);
			product_collect.setVisibility(View.GONE);
		} else if (flag.equals(LOOKBYSELF)) {
			if(isOrderInto)
				bottom_for_self.setVisibility(View.GONE);//订单过来 的隐藏
			else
			bottom_for_self.setVisibility(View.VISIBLE);
			product_collect.setVisibility(View.GONE);
		} else if (flag.equals(LOOKBYSELLER)) {
			bottom_for_seller.setVisibility(View.VISIBLE);
		}else if(flag.equals(LOOKQUOTE)){
			// The quote view needs a quote bean whose hitable is '1', or no bar is shown. hit '0'
			// shows only the quote button; any other hit shows the normal buy buttons, which
			// setBottomView may hide again.
			if(detailBean==null||!detailBean.getHitable().equals("1"))//当前商品没有报价
				return;
			else {
				if(detailBean.getHit()!=null&&detailBean.getHit().equals("0")){
				    buyer_quote=(TextView) findViewById(R.id.buyer_quote);
					buyer_quote.setOnClickListener(this);
					buyer_quote.setVisibility(View.VISIBLE);
					buyer_seka_tv.setVisibility(View.GONE);
					buyer_add_shop_cat_tv.setVisibility(View.GONE);
					buyer_buynow_tv.setVisibility(View.GONE);
				}
				else {
					findViewById(R.id.buyer_quote).setVisibility(View.GONE);
					buyer_seka_tv.setVisibility(View.VISIBLE);
					buyer_add_shop_cat_tv.setVisibility(View.VISIBLE);
					buyer_buynow_tv.setVisibility(View.VISIBLE);
				}
				bottom_for_buyer.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Holds the selected seka types as an ascending comma list of '1', '2' and '3'. Because it is
	 * a field, a selection survives a dismissed dialog; it is cleared only after a submit.
	 */
	private String seka_nedds="";
	private void showSekaDialog() {
		final Dialog mProgressDialog = new Dialog(this,
				R.style.CustomAlertDialogBackground);
		View diologView = inflater.inflate(R.layout.dialog_get_seka, null);
		mProgressDialog.setContentView(diologView);
		Window dialogWindow = mProgressDialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		mProgressDialog.show();

		final ImageView iamg = (ImageView) diologView
				.findViewById(R.id.current_image_img);
		ImageView subtract_number = (ImageView) diologView
				.findViewById(R.id.subtract_number);
		diologView.findViewById(R.id.frame_ly).setVisibility(View.GONE);
		ImageView add_number = (ImageView) diologView
				.findViewById(R.id.add_number);
		Button commit_data = (Button) diologView
				.findViewById(R.id.commit_data);
		final EditText edit_pay_number = (EditText) diologView
				.findViewById(R.id.edit_pay_number);
		ToggleButton s_commit_pro_tigongA = (ToggleButton) diologView.findViewById(R.id.s_commit_pro_tigongA);
		ToggleButton s_commit_pro_tigongB = (ToggleButton) diologView.findViewById(R.id.s_commit_pro_tigongB);
		ToggleButton s_commit_pro_tigongC = (ToggleButton) diologView.findViewById(R.id.s_commit_pro_tigongC);

		if (picUrls != null && picUrls.size() > 0)
			getImageLoader().displayImage(picUrls.get(0),
					iamg, options);

		diologView.findViewById(R.id.remove_dialog).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						mProgressDialog.dismiss();
					}
				});

		subtract_number.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String numText = edit_pay_number.getText().toString();
				// A blank box counts as 0, and the minus button stops at 0.
				int parseInt = StringUtils.isEmpty(numText) ? 0 : Integer.parseInt(numText);
				if (parseInt > 0) {
					parseInt = parseInt - 1;
					edit_pay_number.setText("" + parseInt);
				} else {
					showToast("数量必须大于0");
				}
			}
		});

		add_number.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String numText = edit_pay_number.getText().toString();
				int	parseInt = StringUtils.isEmpty(numText) ? 0 : Integer.parseInt(numText);
				parseInt = parseInt + 1;
				edit_pay_number.setText("" +
						parseInt);
			}
		});
		
		String nedds=data.getNeed();
		if(StringUtils.isNoEmpty(nedds)){
			// need lists the types the seller offers, and each listed combination hides the
			// toggles outside it, so '1,3' hides B and '2' hides A and C. '1,2,3' and any unlisted
			// value hide none.
			if(!nedds.equals("1,2,3")){
			 if(nedds.equals("1,3"))
			 s_commit_pro_tigongB.setVisibility(View.GONE);
			else if(nedds.equals("2,3"))
			s_commit_pro_tigongA.setVisibility(View.GONE);
			else if(nedds.equals("1,2"))
			s_commit_pro_tigongC.setVisibility(View.GONE);		
			else if(nedds.equals("1")){
				s_commit_pro_tigongB.setVisibility(View.GONE);
				s_commit_pro_tigongC.setVisibility(View.GONE);
			}
			else if(nedds.equals("2")){
				s_commit_pro_tigongA.setVisibility(View.GONE);
				s_commit_pro_tigongC.setVisibility(View.GONE);
			}
			else if(nedds.equals("3")){
				s_commit_pro_tigongB.setVisibility(View.GONE);
				s_commit_pro_tigongA.setVisibility(View.GONE);
			}
			}
		}
		
		s_commit_pro_tigongA.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					// Toggle A adds or removes '1' and keeps the list in ascending order. Example:
					// '' becomes '1', then C gives '1,3', B gives '1,2,3', and A again gives
					// '2,3'.
					if(seka_nedds.contains("1")){
						if(seka_nedds.equals("1,2,3"))
							seka_nedds="2,3";
						else if(seka_nedds.equals("1,2"))
							seka_nedds="2";
						else if(seka_nedds.equals("1,3"))
							seka_nedds="3";
						else
							seka_nedds="";	
					}else{
						if(seka_nedds.equals("2,3"))
							seka_nedds="1,2,3";
						else if(seka_nedds.equals("2"))
							seka_nedds="1,2";
						else if(seka_nedds.equals("3"))
							seka_nedds="1,3";
						else
						seka_nedds="1";	
					}
			}
		});
		s_commit_pro_tigongB.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Same rule as toggle A, applied to '2'.
				if(seka_nedds.contains("2")){
					if(seka_nedds.equals("1,2,3"))
						seka_nedds="1,3";
					else if(seka_nedds.equals("1,2"))
						seka_nedds="1";
					else if(seka_nedds.equals("2,3"))
						seka_nedds="3";
					else
					seka_nedds="";	
				}else{
					if(seka_nedds.equals("1,3"))
						seka_nedds="1,2,3";
					else if(seka_nedds.equals("1"))
						seka_nedds="1,2";
					else if(seka_nedds.equals("3"))
						seka_nedds="2,3";
					else
					seka_nedds="2";	
				}
			}
		});
		s_commit_pro_tigongC.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Same rule as toggle A, applied to '3'.
				if(seka_nedds.contains("3")){
					if(seka_nedds.equals("1,2,3"))
						seka_nedds="1,2";
					else if(seka_nedds.equals("1,3"))
						seka_nedds="1";
					else if(seka_nedds.equals("2,3"))
						seka_nedds="2";
					else
					seka_nedds="";	
				}else{
					if(seka_nedds.equals("1,2"))
						seka_nedds="1,2,3";
					else if(seka_nedds.equals("2"))
						seka_nedds="2,3";
					else if(seka_nedds.equals("1"))
						seka_nedds="1,3";
					else
					seka_nedds="3";	
				}
			}
		});
		commit_data.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					// At least one type must be chosen before an order is built.
					if(seka_nedds.equals(""))
						showToast("请至少选中一种类型");
					else{
						ArrayList<ShopCartModel> list_data = new ArrayList<ShopCartModel>();
						ArrayList<ShopCartInfo> datas = new ArrayList<ShopCartInfo>();
						ShopCartModel cartModel = new ShopCartModel();
						ShopCartInfo cartInfo = new ShopCartInfo();
						cartModel.setCompId(data.getCompId());
						cartModel.setShopName(seller_company);
						cartModel.setAllow_use_bonus("");
						cartInfo.setGoodsId(goods_id);// 商品id
						cartInfo.setGoods_number(""
								+ edit_pay_number.getText().toString());
						if (picUrls != null && picUrls.size() > 0) {
							cartInfo.setLitpic(picUrls.get(0));
							cartInfo.setPicId(picUrlID.get(0));
						}
						cartInfo.setGoods_name(data.getGoods_name());
						cartInfo.setIsColorCard("1");
						cartInfo.setCardTypes("" + seka_nedds);
						// Seka entries carry price 0.00, empty units, isColorCard '1' and the
						// chosen types as cardTypes; the intent also sets isfrom to true.
						cartInfo.setGoods_price("0.00");
						cartInfo.setUnits("");
						datas.add(cartInfo);
						cartModel.setGoods(datas);
						cartModel.setCanPickup(data.getCanPickup());
						list_data.add(cartModel);
						if (XBuApplication.getXbuClientApplication().isLogin()) {
							Intent intent = new Intent(ProductDetailsActivityForPub.this,
									BuyerAffirmOrderActivity.class);
							intent.putExtra("list_data", list_data);
							intent.putExtra("isfrom", true);
							intent.putExtra("fromUID", fromUID);
							startActivity(intent);
						} else {
							showToast("请先登录");
							Intent intent = new Intent(ProductDetailsActivityForPub.this,
									NewLoginActivity.class);
							intent.putExtra("Login", 4);
							intent.putExtra("list_data", list_data);// 购物车中选中的商品数据，用于购物车结算
							intent.putExtra("isfrom", true);
							startActivity(intent);
						}
						// Cleared only after a submit, so the next dialog starts from no
						// selection.
						seka_nedds="";
						mProgressDialog.dismiss();
					}
			}
		});
	}

	/**
	 * Coupons from the last reply, refilled by getGoodDetailCallBack; a new adapter wraps this
	 * list each time the dialog opens.
	 */
	private ArrayList<SellerShopDateInfo.CouponList> couponsData=new ArrayList<SellerShopDateInfo.CouponList>();
	private void showCouponsDialog() {
		final Dialog mCouponsDialog = new Dialog(this,
				R.style.CustomAlertDialogBackground);
		View view = inflater.inflate(R.layout.dialog_coupons, null);
		mCouponsDialog.setContentView(view);
		Window dialogWindow = mCouponsDialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		mCouponsDialog.show();

		XListView xlist_view = (XListView) mCouponsDialog.findViewById(R.id.xlist_view);
		Button commit_button = (Button) mCouponsDialog.findViewById(R.id.commit_button);
		commit_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mCouponsDialog.dismiss();
			}
		});
		xlist_view.setPullRefreshEnable(false);
		xlist_view.setPullLoadEnable(false);
		GetCouponsAdapter Adapter=new GetCouponsAdapter(this,couponsData);
		xlist_view.setAdapter(Adapter);
	}
	/**
	 * Promotion entries shared with the adapter made in initView; getGoodDetailCallBack clears and
	 * refills the list.
	 */
	private ArrayList<ManActivity> manJData=new ArrayList<>();
	private void showManJianDialog() {
		final Dialog mManJianDialog = new Dialog(this,
				R.style.CustomAlertDialogBackground);
		View view = inflater.inflate(R.layout.item_manjiana, null);
		mManJianDialog.setContentView(view);
		Window dialogWindow = mManJianDialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		mManJianDialog.show();

		ListView list_view = (ListView) view.findViewById(R.id.list_view);
		Button commit_button = (Button) view.findViewById(R.id.commit_button);

		// Reuses the single adapter, so the dialog lists the entries of the last reply.
		list_view.setAdapter(adapter);
		commit_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mManJianDialog.dismiss();
			}
		});

	}

	/**
	 * Minimum quantity for the current mode, set whenever the dialog switches mode. The minus
	 * button stops at its int value.
	 */
	private float leastCount = 0;
	/**
	 * The same numbers serve as bigCut codes, 1 for big and 2 for cut.
	 */
	private int big_priceTag = 1, cut_priceTag = 2;
	/**
	 * Set by setBottomView; 0 means the dialog must let the buyer pick cut or big.
	 */
	private int priceTag = 0;
	private int bigCut = 1;// 1代表大剪，2代表小剪
	private String units="";
	private String picID = "";
	/**
	 * Grid position of the chosen photo, reset to 0 for each dialog, so the first photo's stock,
	 * picture and id are the defaults.
	 */
	int GridViewLastPosition = 0;

	/**
	 * 买家购买的所有逻辑初始化
	 */
	private void showBuyTypeDialog(final boolean tag) {
		// picUrls is null until a reply with photos arrives, so buying is refused before that.
		if (picUrls == null) {
			showToast("无法购买");
			return;
		}
		GridViewLastPosition = 0;
		final Dialog mProgressDialog = new Dialog(this,
				R.style.CustomAlertDialogBackground);
		View diologView = inflater.inflate(R.layout.dialog_buy_now, null);
		mProgressDialog.setContentView(diologView);
		Window dialogWindow = mProgressDialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		mProgressDialog.show();

		ImageView subtract_number = (ImageView) diologView
				.findViewById(R.id.subtract_number);
		ImageView add_number = (ImageView) diologView
				.findViewById(R.id.add_number);
		Button commit_button = (Button) diologView
				.findViewById(R.id.commit_button);
		final TextView color_tv = (TextView) diologView.findViewById(R.id.color_tv);
		final TextView stock_tv = (TextView) diologView.findViewById(R.id.stock_tv);
		final TextView price_tv = (TextView) diologView.findViewById(R.id.price_tv);
		final EditText edit_pay_number = (EditText) diologView
				.findViewById(R.id.edit_pay_number);
		//剪型布料
		final RelativeLayout product_status_layout = (RelativeLayout) diologView
				.findViewById(R.id.product_status_layout);
		final ToggleButton status_cut = (ToggleButton) diologView
				.findViewById(R.id.status_cut);
		final ToggleButton status_big = (ToggleButton) diologView
				.findViewById(R.id.status_big);
		final TextView metersLong_tv = (TextView) diologView
				.findViewById(R.id.metersLong_tv);
		final LinearLayout transform_layout = (LinearLayout) diologView
				.findViewById(R.id.transform_layout);
		final RelativeLayout number_layout = (RelativeLayout) diologView
				.findViewById(R.id.number_layout);
		final RelativeLayout pay_number_layout = (RelativeLayout) diologView
				.findViewById(R.id.pay_number_layout);
		final TextView transform_tv = (TextView) diologView
				.findViewById(R.id.transform_tv);
		final TextView product_units = (TextView) diologView
				.findViewById(R.id.product_units);

		// Mode selection: bargain goods use price_big and quantity1_low, cut mode uses the cut
		// fields, and big mode uses the tier prices. With both kinds, the toggle row appears.
		// bigCut is set before the quantity text changes, because the text watcher reads it.
		if(!StringUtils.isEmpty(data.getBargain())&&data.getBargain().equals("1")){//量尺标识
			bigCut = 1;                                                                          //最低价格作为量尺商品价格
			float big_price=Float.parseFloat(data.getOrder_quantity1_price());
			big_price=Float.parseFloat(data.getPrice_big());
			price_tv.setText("￥" + big_price);
			leastCount=Float.parseFloat(data.getOrder_quantity1_low());
			edit_pay_number.setText(""+(int)(leastCount));
			product_units.setText(data.getUnits());
			if(StringUtils.isNoEmpty(data.getMetersLong())&&Float.parseFloat(data.getMetersLong())>0)
				setlayoutParams(number_layout,pay_number_layout);
		}else if (priceTag == cut_priceTag) {
			bigCut = 2;
			leastCount=Float.parseFloat(data.getCut_quantity_low());
			edit_pay_number.setText(""+ (int)(leastCount));
			price_tv.setText("￥" + data.getPrice_cut());
			product_units.setText(data.getUnits_cut());
		} else if (priceTag == big_priceTag) {
			bigCut = 1;
			bigPriceDispose(price_tv,edit_pay_number,product_units,metersLong_tv);
			bigUnitsTransform(edit_pay_number,transform_layout,transform_tv);
			if(StringUtils.isNoEmpty(data.getMetersLong())&&Float.parseFloat(data.getMetersLong())>0)
				setlayoutParams(number_layout,pay_number_layout);
		}else {
			// Until a mode is picked, the price shows the overall range from calculateMaxAndMin.
			product_status_layout.setVisibility(View.VISIBLE);
			status_cut.setBackgroundResource(R.drawable.btn_sel_white_darkgrad);
			status_big.setBackgroundResource(R.drawable.btn_sel_white_darkgrad);
			setlayoutParams(number_layout,pay_number_layout);
			ArrayList<BigDecimal> calculateMaxAndMin = GetGoodsInfo.calculateMaxAndMin(data);
			if(calculateMaxAndMin!=null)
				price_tv.setText("￥" +String.valueOf(calculateMaxAndMin.get(0))+"-￥"+String.valueOf(calculateMaxAndMin.get(1)));
			status_cut.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// bigCut goes to 2 before setText, so the watcher returns early and the cut
					// price is not replaced by a tier price.
					bigCut = 2 ;
					status_big.setChecked(false);
					leastCount=Float.parseFloat(data.getCut_quantity_low());
					edit_pay_number.setText(""+ (int)(leastCount));
					price_tv.setText("￥" + data.getPrice_cut());
					product_units.setText(data.getUnits_cut());
					transform_layout.setVisibility(View.GONE);
					metersLong_tv.setVisibility(View.GONE);
				}
			});
			status_big.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Setting bigCut to 1 first lets the watcher recompute the tier price and
					// conversion when bigPriceDispose rewrites the quantity.
					bigCut =1;
					status_cut.setChecked(false);
					bigPriceDispose(price_tv,edit_pay_number,product_units,metersLong_tv);
					product_units.setText(data.getUnits_big());
					bigUnitsTransform(edit_pay_number,transform_layout,transform_tv);
				}
			});
		}

		// 加载colorCard和颜色选择器
		final ImageView iamg = (ImageView) diologView
				.findViewById(R.id.current_image_img);
		// Preselects the first photo, whose picture, colour, stock and id are used if the user
		// taps nothing.
		if (picUrls.size() > 0) {
			getImageLoader().displayImage(picUrls.get(0), iamg, options);
			if (!StringUtils.isEmpty(data.getPhotos().get(0).getColor()))
				color_tv.setText(data.getPhotos().get(0).getColor());
			if (!StringUtils.isEmpty(data.getPhotos().get(0).getStock()))
				stock_tv.setText("库存 " + data.getPhotos().get(0).getStock());
			picID=picUrlID.get(0);
		}
		final GridView gv = (GridView) diologView.findViewById(R.id.diolog_gv);
		gv.setAdapter(new DiogloGridViewAdapter(picUrls, context));
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				getImageLoader().displayImage(picUrls.get(position), iamg,
						options);
				picID=picUrlID.get(position);
				// getChildAt indexes only visible children, so the last position is shifted by the
				// first visible one; a cell scrolled out of view gives null and is skipped.
				View lastView = gv.getChildAt(GridViewLastPosition - gv.getFirstVisiblePosition());
				if (lastView != null)
					lastView.findViewById(R.id.red_line_view)
							.setVisibility(View.GONE);
				view.findViewById(R.id.red_line_view)
						.setVisibility(View.VISIBLE);
				GridViewLastPosition = position;
				if (!StringUtils.isEmpty(data.getPhotos().get(position)
						.getColor()))
					color_tv.setText(data.getPhotos().get(position).getColor());
				if (!StringUtils.isEmpty(data.getPhotos().get(position)
						.getStock()))
					stock_tv.setText("库存 "
							+ data.getPhotos().get(position).getStock());
			}
		});

		diologView.findViewById(R.id.remove_dialog).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						mProgressDialog.dismiss();
					}
				});

		subtract_number.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// While the toggle row is shown and neither toggle is checked, no quantity change
				// is allowed; the same check guards plus and submit.
				if (product_status_layout.getVisibility() == View.VISIBLE&&!status_big.isChecked()&&!status_cut.isChecked()) {
					showToast("请选择类型");
					return;
				}
				String numText = edit_pay_number.getText().toString();
				int parseInt = StringUtils.isEmpty(numText) ? 0 : Integer.parseInt(numText);
				// Example: with a minimum of 10, quantity 11 becomes 10, and at 10 the toast
				// shows. leastCount is truncated, so a minimum of 2.5 allows 2.
				if (parseInt > (int)leastCount) {
					parseInt = parseInt - 1;
					edit_pay_number.setText("" + parseInt);
				} else {
					showToast("数量必须大于最小购买数量");
				}
			}
		});

		add_number.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (product_status_layout.getVisibility() == View.VISIBLE&&!status_big.isChecked()&&!status_cut.isChecked()) {
					showToast("请选择类型");
					return;
				}
				String numText = edit_pay_number.getText().toString();
				int parseInt = StringUtils.isEmpty(numText) ? 0 : Integer.parseInt(numText);
				parseInt = parseInt + 1;
				edit_pay_number.setText("" + parseInt);
			}
		});
		edit_pay_number.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Recomputes the price only in big mode for non-bargain goods. It runs for typed
				// input and for setText calls alike.
				if (bigCut != big_priceTag)//只有大剪才随数量换算价格
					return;
				if(data.getBargain().equals("1"))//量尺价格不随数量改变，不关系中间的数量变化
					return;
				if(s!=null&&!s.toString().equals("")){
					int number=Integer.parseInt(s.toString());
					// priceType is stored on data before the helper call, so the helper receives
					// the current scheme. The price label changes only at or above the returned
					// minimum.
					data.setPriceType(priceType);
					int getlowNumberByNumber = GetGoodsInfo.getlowNumberByNumber(data);
					//如果大于单价梯度中的最小起订量,且设置的梯度不是小剪梯度
					if(number>=getlowNumberByNumber&&priceType!=cut_priceTag)
						price_tv.setText("￥"
								+getPriceByNumber(number));
					bigUnitsTransform(edit_pay_number,transform_layout,transform_tv);
				}
			}
		});
		commit_button.setOnClickListener(new OnClickListener() {   //数量显示尽量使用int类型，double类型涉及其他计算则使用BigDecimal
			@Override
			public void onClick(View v) {
				if (product_status_layout.getVisibility() == View.VISIBLE&&!status_big.isChecked()&&!status_cut.isChecked()) {
					showToast("请选择类型");
					return;
				}
				// Cut mode checks the quantity against cut_quantity_low, while big and bargain
				// modes check it against getlowNumberByNumber. A blank box counts as 0.
				if (bigCut == cut_priceTag) {
					float leastCount=Float.parseFloat(data.getCut_quantity_low());
					String numText = edit_pay_number.getText().toString();
					int number = StringUtils.isEmpty(numText) ? 0 : Integer.parseInt(numText);
					if(number<leastCount){
						showToast("数量不能低于起订量");
						return;
					}
				}else{
					int getlowNumberByNumber = GetGoodsInfo.getlowNumberByNumber(data);
					String numText = edit_pay_number.getText().toString();
					int parseInt = StringUtils.isEmpty(numText) ? 0 : Integer.parseInt(numText);
					if (parseInt < getlowNumberByNumber) {
						showToast("数量不能低于起订量");
						return;
					}
				}
				// The selected photo's stock is checked only when it is given: 0 blocks buying,
				// and stock 5 with quantity 8 is refused.
				if (!StringUtils.isEmpty(data.getPhotos().get(GridViewLastPosition).getStock())
						&& StringUtils.isNoEmpty(edit_pay_number.getText().toString())) {
					int stock_number = Integer.parseInt(data.getPhotos()
							.get(GridViewLastPosition).getStock());
					int parseInt = Integer.parseInt(edit_pay_number.getText()
							.toString());
					if (stock_number == 0) {
						showToast("库存不足，不能购买");
						return;
					} else if (stock_number < parseInt) {
						showToast("购买数量不能大于库存数量");
						return;
					}
				}
				// 量尺、小剪、大剪的单价
				String goods_price;
				// Unit price is price_big for bargain goods, price_cut in cut mode, and otherwise
				// the tier price for the entered quantity.
				if(data.getBargain().equals("1"))
					goods_price=data.getPrice_big();
				else if(bigCut==cut_priceTag)
					goods_price=data.getPrice_cut();
				else
					goods_price=getPriceByNumber(Integer.parseInt(edit_pay_number.getText()
							.toString()));
				
				// tag true builds a one-item order list for BuyerAffirmOrderActivity; false sends
				// an addToCart request.
				if (tag) {
					ArrayList<ShopCartModel> list_data = new ArrayList<ShopCartModel>();
					ArrayList<ShopCartInfo> datas = new ArrayList<ShopCartInfo>();
					ShopCartModel cartModel = new ShopCartModel();
					ShopCartInfo cartInfo = new ShopCartInfo();
					cartModel.setCompId(data.getCompId());
					cartModel.setShopName(seller_company);
					cartModel.setAllow_use_bonus(data.getAllow_use_bonus());
					cartModel.setNotice(data.getNotice());
					cartInfo.setGoodsId(goods_id);// 商品id
					cartInfo.setBigCut("" + bigCut);
					cartInfo.setGoods_number(""
							+ edit_pay_number.getText().toString());
					cartInfo.setGoods_price(goods_price);
					cartInfo.setPicId(picID);
					cartInfo.setLitpic(picUrls.get(GridViewLastPosition));
					cartInfo.setStock(data.getPhotos()
							.get(GridViewLastPosition).getStock());
					cartInfo.setGoods_name(data.getGoods_name());
					if (bigCut == cut_priceTag) {
						cartInfo.setOrder_quantity1_low(data.getCut_quantity_low());
						cartInfo.setUnits(data.getUnits_cut());
					}else{
						cartInfo.setOrder_quantity1_low(data.getOrder_quantity1_low());
						if(data.getBargain().equals("1"))//当是量尺报价的时候单位更改
							cartInfo.setUnits(data.getUnits());
						else
							cartInfo.setUnits(data.getUnits_big());
					}
					// All tier fields are copied before getPriceType, which receives cartInfo.
					cartInfo.setOrder_quantity2_low(data.getOrder_quantity2_low());
					cartInfo.setOrder_quantity3_low(data.getOrder_quantity3_low());
					cartInfo.setOrder_quantity1_price(data.getOrder_quantity1_price());
					cartInfo.setOrder_quantity2_price(data.getOrder_quantity2_price());
					cartInfo.setOrder_quantity3_price(data.getOrder_quantity3_price());
					// Bargain goods and cut mode use price type 1.
					if ((StringUtils.isNoEmpty(data.getBargain()) &&data.getBargain().equals("1")) || bigCut == cut_priceTag)
						cartInfo.setPriceType(1);
					else{
						int priceType = GetGoodsInfo.getPriceType(cartInfo);
						cartInfo.setPriceType(priceType);}
					cartInfo.setBargain(data.getBargain());
					cartModel.setCanPickup(data.getCanPickup());
					if (!StringUtils.isEmpty(color_tv.getText().toString()))
						cartInfo.setColor(color_tv.getText().toString());
					datas.add(cartInfo);
					cartModel.setGoods(datas);
					list_data.add(cartModel);
					if (XBuApplication.getXbuClientApplication().isLogin()) {
						Intent intent = new Intent(ProductDetailsActivityForPub.this,
								BuyerAffirmOrderActivity.class);
						intent.putExtra("list_data", list_data);
						intent.putExtra("fromUID", fromUID);
						intent.putExtra("isfrom", false);
						startActivity(intent);
					} else {
						showToast("请先登录");
						Intent intent = new Intent(ProductDetailsActivityForPub.this,
								NewLoginActivity.class);
						intent.putExtra("Login", 4);
						intent.putExtra("list_data", list_data);// 购物车中选中的商品数据，用于购物车结算
						intent.putExtra("isfrom", false);
						startActivity(intent);
					}
					mProgressDialog.dismiss();
				} else {
					// Units follow the mode: units_cut for cut, units for bargain goods and
					// units_big otherwise. The dialog stays open until addToCartCallBack closes
					// it.
					String units_cu;
					if (bigCut == cut_priceTag) 
						units_cu=data.getUnits_cut();
					else if(data.getBargain().equals("1"))
						units_cu=data.getUnits();
					else
						units_cu=data.getUnits_big();
					
					if (XBuApplication.getXbuClientApplication().isLogin()) {
						CartApi.addToCart(user.getMid(), "",
								 goods_id+"", picID,""+bigCut, 
								 units_cu,edit_pay_number.getText()
										.toString(), goods_price,color_tv.getText().toString(),
										fromUID,
										new addToCartCallBack(mProgressDialog));
					}else {
						showToast("请先登录");
						Intent intent = new Intent(ProductDetailsActivityForPub.this,
								NewLoginActivity.class);
						intent.putExtra("Login", 3);
						startActivity(intent);
					}

				}
			}
		});

	}
	

	/**
	 * 大剪单价处理
	 */
	private void bigPriceDispose(TextView price_tv,EditText number,TextView product_units,TextView metersLong_tv) {
		// Maps which tier prices are non-zero to priceType and shows a single price or a range.
		// Example: prices '10', '0' and '8' give type 5 and '￥10-8'. Afterwards the quantity is
		// reset to quantity1_low, which fires the text watcher.
		Float price1 = Float.parseFloat(""
				+ data.getOrder_quantity1_price());
		Float price2 = Float.parseFloat(""
				+ data.getOrder_quantity2_price());
		Float price3 = Float.parseFloat(""
				+ data.getOrder_quantity3_price());
		if (price1!=0
				& (price2==0) & (price3==0)) {
			priceType =1;
			price_tv.setText("￥"
					+ data.getOrder_quantity1_price());
		}else if (price1==0
				& (price2!=0) & (price3==0)) {
			priceType =2;
			price_tv.setText("￥"
					+ data.getOrder_quantity2_price());
		}else if (price1==0
				& (price2==0) & (price3!=0)) {
			priceType =3;
			price_tv.setText("￥"
					+ data.getOrder_quantity3_price());
		}else if (price1!=0
				& (price2!=0) & (price3==0)) {
			priceType =4;
			price_tv.setText("￥"
					+ data.getOrder_quantity1_price()+"-"+data.getOrder_quantity2_price());
		}else if (price1!=0
				& (price2==0) & (price3!=0)) {
			priceType =5;
			price_tv.setText("￥"
					+ data.getOrder_quantity1_price()+"-"+data.getOrder_quantity3_price());
		}else if (price1==0
				& (price2!=0) & (price3!=0)) {
			priceType =6;
			price_tv.setText("￥"
					+data.getOrder_quantity2_price()+"-"+ data.getOrder_quantity3_price());
		}else if (price1!=0
				& (price2!=0) & (price3!=0)) {
			priceType =7;
			price_tv.setText("￥"
					+ data.getOrder_quantity1_price()+"-"+data.getOrder_quantity3_price());
		}
		leastCount=Float.parseFloat(data.getOrder_quantity1_low());
		number.setText("" + (int)(leastCount));
		product_units.setText(data.getUnits_big());
		// The metres-per-kilogram note appears for a positive metersLong unless the big unit is
		// '件'.
		if (StringUtils.isNoEmpty(data.getMetersLong())&&Float.parseFloat(data.getMetersLong())>0&&!data.getUnits_big().equals("件")) {
			metersLong_tv.setText("(每公斤" + "产米数:" + data.getMetersLong()+"米"
					+ "/公斤)");
			metersLong_tv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 大剪根据数量换算价格
	 */
	private String getPriceByNumber(int number){
		// Returns the unit price for a big-mode quantity under the current priceType, or '0.00'
		// when priceType is outside 1 to 7.
		String mprice="0.00";
		switch (priceType){
			case 1:
				mprice=data.getOrder_quantity1_price();
				break;
			case 2:
				mprice=data.getOrder_quantity2_price();
				break;
			case 3:
				mprice=data.getOrder_quantity3_price();
				break;
			case 4:
				// Two-tier schemes switch at the higher tier's minimum. Example: type 4 with
				// quantity2_low 100 gives price2 for 150 and price1 for 50.
				mprice=number>=Integer.parseInt(data.getOrder_quantity2_low())?
						data.getOrder_quantity2_price():
						data.getOrder_quantity1_price();
				break;
			case 5:
				mprice=number>=Integer.parseInt(data.getOrder_quantity3_low())?
						data.getOrder_quantity3_price():
						data.getOrder_quantity1_price();
				break;
			case 6:
				// With no break, type 6 continues into the type 7 checks, and a matching range
				// there sets mprice again.
				mprice=number>=Integer.parseInt(data.getOrder_quantity3_low())?
						data.getOrder_quantity3_price():
						data.getOrder_quantity2_price();
				// 继续按三个梯度区间计算
			case 7:
				// Picks a price by three minimum-quantity ranges. With lows 10, 50 and 100,
				// quantity 30 gets price1, 60 gets price2 and 100 gets price3; below the first low
				// nothing matches, and the earlier value stays.
				if (number >= Integer.parseInt(data.getOrder_quantity1_low())
						&&number < Integer.parseInt(data.getOrder_quantity2_low())) {
					mprice=data.getOrder_quantity1_price();

				}else if (number >= Integer.parseInt(data.getOrder_quantity2_low())
						&&number < Integer.parseInt(data.getOrder_quantity3_low())) {
					mprice=data.getOrder_quantity2_price();
				}else if (number >= Integer.parseInt(data.getOrder_quantity3_low())){
					mprice=data.getOrder_quantity3_price();
				}
				break;

		}
		return mprice;
	}

	/**
	 * 大剪重量和米长或码长之间的计算
	 */
	private void bigUnitsTransform(EditText number, LinearLayout transform_layout, TextView transform_tv) {
		//当凭米长数量大于0,且大剪单位不是件等，且输入数量大于0
		if (StringUtils.isNoEmpty(data.getMetersLong())&&Double.parseDouble(data.getMetersLong())>0
				&&StringUtils.isNoEmpty(data.getUnits_big())&&!data.getUnits_big().equals("件")&&number.getText()!=null
				&&Integer.parseInt(number.getText().toString())>0) {
			// Shows the entered quantity in the other unit, using metersLong as metres per
			// kilogram. Example: with metersLong 4, 20 米 shows 5 公斤 and 20 公斤 shows 80 米.
			int parseInt=Integer.parseInt(number.getText().toString());
			Double metersLong = Double.parseDouble(data.getMetersLong());
			transform_layout.setVisibility(View.VISIBLE);
			String units_big = data.getUnits_big();
			//如果换算成公斤
			if(units_big.equals("米")){
				transform_tv.setText(Util.retainDigit(""+(parseInt/metersLong))+"公斤");
			}else if(units_big.equals("公斤")){
				transform_tv.setText(Util.retainDigit(""+(parseInt*metersLong)) + "米");
			}else if(units_big.equals("磅")){
				// Pounds are first turned into kilograms with the 0.45359 factor and then into
				// metres.
				transform_tv.setText(Util.retainDigit(""+(0.45359*metersLong*parseInt)) + "米");
			}else if(units_big.equals("码")){
				// Yards are turned into metres with the 0.9144 factor and then divided by
				// metersLong to give kilograms.
				transform_tv.setText(Util.retainDigit(""+(0.9144/metersLong*parseInt)) + "公斤");
			}
		}
	}

	/**
	 * 剪型布料的时候修改布局参数
	 */
	private void setlayoutParams(RelativeLayout number_layout,RelativeLayout pay_number_layout) {
		// New params carry no RelativeLayout rules, so any rules from the layout file are dropped.
		// Margins are given in dp and converted to pixels.
		RelativeLayout.LayoutParams  layoutParams= new RelativeLayout.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.bottomMargin=AbViewUtil.dip2px(context, 40);
		layoutParams.topMargin=AbViewUtil.dip2px(context, 5);
		number_layout.setLayoutParams(layoutParams);
		RelativeLayout.LayoutParams pay_layoutParams= new RelativeLayout.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		pay_layoutParams.topMargin=AbViewUtil.dip2px(context, 20);
		pay_number_layout.setLayoutParams(pay_layoutParams);
	}

	/**
	 * Handles the addToCart reply and holds the buy dialog, which closes on success or when the
	 * server sends a message.
	 */
	class addToCartCallBack extends AsyncHttpResponseHandler {
		private Dialog dialog;

		public addToCartCallBack(Dialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onStart() {
			showProgressDialog();
		}

		@Override
		public void onFinish() {
			removeProgressDialog();
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			PostResultBean postResultBeanData = JsonUtils.getData(content,
					PostResultBean.class);
			if (postResultBeanData != null) {
				// Success records the addition under cart_red_point_key and raises the badge by
				// one, so '3' becomes '4' and an empty badge becomes '1'.
				if (postResultBeanData.getRetCode() == 0) {
					showToast("成功加入购物车");
					dialog.dismiss();
					andOrderDisposeUtil.savaAddNoticationNumber("cart_red_point_key");
					String number=card_red_point.getText().toString();
					if(number!=null&&!number.equals("")){
					int parseInt = Integer.parseInt(number)+ 1;
					 card_red_point.setText(""+parseInt);}
					else 
						 card_red_point.setText(""+1);
				} else {
					if (StringUtils.isNoEmpty(postResultBeanData.getMessage())){
						Toast.makeText(context,postResultBeanData.getMessage(), Toast.LENGTH_SHORT).show();
						dialog.dismiss();
						// Code 15003 starts a quiet reload, so the next purchase uses the new
						// stock.
						if (postResultBeanData.getRetCode()==15003) {// 库存变化，刷新详情
							reflesh_stock=true;
							initData();
						}
					}
				}

			} else {
				showToast("加入购物车失败，请稍后重试");
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
		}
	}

	/**
	 * Remaining countdown for the discount activity, lowered by one each second; at 0 the count
	 * stops.
	 */
	private long limiTime=0;
	Handler mHandler=new Handler();
	Runnable runable = new Runnable() {
		@Override
		public void run() {
			// Posts itself again every second whether or not a countdown runs, until onDestroy
			// removes it. Example: 3600 shows as 3599 on the next tick.
			if(limiTime!=0) {
				limiTime = limiTime - 1;
				tv_time.setText(Util.mmTime(limiTime));
			}
			//每一秒循环一次
			mHandler.postDelayed(this, 1000);
		}
	};
	@Override
	public void onDestroy() {
		// Stops the countdown loop first so no tick touches views after destroy. HSonRefresh runs
		// on every destroy while a listener is set.
		mHandler.removeCallbacks(runable);
		if(quoteListener!=null)
			quoteListener.HSonRefresh();
		super.onDestroy();
		// Unregisters the receiver that onCreate registered.
		if (myReceiver != null)
			ProductDetailsActivityForPub.this.unregisterReceiver(myReceiver);
	}
	/**
	 * 注册广播
	 */
	public void registerMyReceiver() {
		myReceiver = new MyBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("RECEIVER_CRAT_RED_POINT");
		registerReceiver(myReceiver, filter);
	}

	class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A non-empty parms extra becomes the badge text, and an empty or missing one hides
			// the badge.
			if (intent.getAction().equals("RECEIVER_CRAT_RED_POINT")) {
				String Extra = intent.getStringExtra("parms");
				if (Extra != null && !Extra.equals(""))  {
					card_red_point.setVisibility(View.VISIBLE);
					card_red_point.setText("" + Extra);
				} else {
					card_red_point.setVisibility(View.GONE);
				}
			}
		}
	}

	
	/**
	 * 下架商品对话框
	 */
	private void showDeleDialog(){
		// Builds the confirm dialog for closing the listing: the left button cancels, and the
		// right one sends sellCancel.
		mView_chexiao = inflater.inflate(R.layout.dialog_text_button, null);
		AbDialogUtil.showDialog(mView_chexiao,
				R.animator.fragment_top_enter, R.animator.fragment_top_exit,
				R.animator.fragment_pop_top_enter,
				R.animator.fragment_pop_top_exit);
		TextView title_choices = (TextView) mView_chexiao
				.findViewById(R.id.title_choices);
		title_choices.setText("下架产品");
		title_choices.setTextColor(getResources().getColor(R.color.seller_background));
		((TextView) mView_chexiao.findViewById(R.id.choice_one_text))
				.setText("确认下架产品？");
		TextView leftBtn1 = (TextView) mView_chexiao
				.findViewById(R.id.left_btn);
		leftBtn1.setTextColor(getResources().getColor(R.color.seller_background));
		TextView rightBtn1 = (TextView) mView_chexiao
				.findViewById(R.id.right_btn);
		rightBtn1.setTextColor(getResources().getColor(R.color.seller_background));
		leftBtn1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AbDialogUtil.removeDialog(ProductDetailsActivityForPub.this);
			}
		});
		rightBtn1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The dialog closes at once, without waiting for the reply; SellCancelCallBack
				// shows progress and finishes this screen on success.
				MyPublishListApi.sellCancel(
						XBuApplication.getXbuClientApplication().getHttpUtil(),
						new SellCancelCallBack(), user.getMid(),
						data.getGoods_id() + "");
				AbDialogUtil.removeDialog(ProductDetailsActivityForPub.this);
				card_red_point.setVisibility(View.VISIBLE);
			}
		});
	}

	class SellCancelCallBack extends AsyncHttpResponseHandler {

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			PostResultBean postResultBeanData = JsonUtils.getData(content, PostResultBean.class);
			String message = postResultBeanData.getMessage();
			if (postResultBeanData.getRetCode() == 0) {
				showToast("下架成功");
				// Stores is_deleProduct as true in shared preferences before finishing.
				SharedPreferencesUtil.saveBoolean(ProductDetailsActivityForPub.this, "is_deleProduct", true);
				ProductDetailsActivityForPub.this.finish();
			}
			else {
				if(StringUtils.isEmpty(message))
					showToast("下架失败");
				else
					showToast(message);
			}

		}
		@Override
		public void onStart() {
			showProgressDialog();
		}
		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			showToast("网络异常，请稍后重试");
		}
		@Override
		public void onFinish() {
			removeProgressDialog();
		}
	}

	/**
	 * Overwrites the fetched bean's price, unit, status and quote fields with the quote bean's
	 * values, so everything that reads data sees the quote's terms.
	 */
	private void setDatas(GoodsDetailBean forBuyer, GoodsDetailBean forSaller) {
		forSaller.setSeller_id(forBuyer.getSeller_id());
		forSaller.setUnits(forBuyer.getUnits());
		forSaller.setTaxRate(forBuyer.getTaxRate());
		forSaller.setGoodsStatus(forBuyer.getGoodsStatus());
		forSaller.setBargain(forBuyer.getBargain());
		forSaller.setOrder_quantity1_low(forBuyer.getOrder_quantity1_low());
		forSaller.setPrice_big(forBuyer.getPrice_big());
		forSaller.setPrice(forBuyer.getPrice());
		forSaller.setOrder_quantity1_price(forBuyer.getOrder_quantity1_price());
		forSaller.setOrder_quantity2_price(forBuyer.getOrder_quantity2_price());
		forSaller.setOrder_quantity3_price(forBuyer.getOrder_quantity3_price());
		forSaller.setOrder_quantity2_low(forBuyer.getOrder_quantity2_low());
		forSaller.setOrder_quantity3_low(forBuyer.getOrder_quantity3_low());
		forSaller.setNeed(forBuyer.getNeed());
		forSaller.setMin_order_quantity(forBuyer.getMin_order_quantity());
		forSaller.setSample_price(forBuyer.getSample_price());
		forSaller.setReference_price(forBuyer.getReference_price());
		forSaller.setFbid(forBuyer.getFbid());
	}
	
	private void showMyDiolog(Context context){
		/**
		 * 报价处理对话框
		 */
		final Dialog builder = new Dialog(context, R.style.CustomAlertDialogBackground);
		View view = View.inflate(context, R.layout.mydialog_layout, null);
		TextView left_tv=(TextView) view.findViewById(R.id.left_tv);
		TextView right_tv=(TextView) view.findViewById(R.id.right_tv);
		left_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String fbid = data.getFbid();
				// Without an fbid nothing is sent, and the dialog stays open.
				if(StringUtils.isNoEmpty(fbid)){
					ReqFeekBackApi.hitSellOrders(new hitSellOrdersCallBack(), user.getMid(), fbid, "1");
					builder.dismiss();
				}
			}
		});
		right_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
		builder.setContentView(view);
		builder.show();
	}
	
	class hitSellOrdersCallBack extends AsyncHttpResponseHandler{
		@Override
		public void onStart() {
			super.onStart();
			showProgressDialog();
		}
		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			PostResultBean postResultBeanData = JsonUtils.getData(content, PostResultBean.class);
			LogUtil.debugD("报价处理>>>>>>>"+content);
			// On retCode 0 the quote is marked hit '1' and the bar is recomputed. setBottomView
			// runs next so that status and price rules can hide buttons the quote branch showed,
			// and then onRefresh fires.
			if(postResultBeanData.getRetCode()==0){
				detailBean.setHit("1");
				changeViewByFlag(LOOKQUOTE);
				setBottomView();
				if(quoteListener!=null)
					quoteListener.onRefresh();
			}
		}
		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
		}
		@Override
		public void onFinish() {
			super.onFinish();
			removeProgressDialog();
		}
	}

}
