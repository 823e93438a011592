/*
 * Shows one shop's detail page: a collapsing header with the shop's info, a coupon strip, and a
 * four-page pager (all products, new products, comments, dynamics) with a tab row and a sliding
 * underline. onCreate binds the views, builds the pager and, when a friendId extra is present,
 * asks ShopApi for the shop; getSellListCallBack then fills the header, coupons and fragments.
 * Scroll heights reported by the fragments' static listeners drive NewStartMotion, which fades and
 * shrinks the header. Keyword search, filter, barcode scan and image search all end in
 * SetSearchData, which replaces the all-products list and returns to page 0. back_tag decides
 * whether a cropped image becomes the shop background or an image search.
 */
package cn.cyvalor.jianye.ui.pub;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyvalor.jianye.api.RegUserApi;
import cn.cyvalor.jianye.api.SearchApi;
import cn.cyvalor.jianye.api.ShopApi;
import cn.cyvalor.jianye.api.bonus;
import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.config.ShareConfig;
import cn.cyvalor.jianye.lib.base.BaseForCropFragmentActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.imageloader.core.DisplayImageOptions;
import cn.cyvalor.jianye.lib.imageloader.core.assist.ImageScaleType;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.OtherUtil;
import cn.cyvalor.jianye.lib.util.SharedPreferencesUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.util.Util;
import cn.cyvalor.jianye.lib.view.MyEditText;
import cn.cyvalor.jianye.lib.view.MyViewPager;
import cn.cyvalor.jianye.lib.view.StarBar;
import cn.cyvalor.jianye.lib.view.custom.HorizontalListView;
import cn.cyvalor.jianye.model.BuyerSearchBean;
import cn.cyvalor.jianye.model.GoodBean;
import cn.cyvalor.jianye.model.PostResultBean;
import cn.cyvalor.jianye.model.SellerGoodBean;
import cn.cyvalor.jianye.model.SellerShopDateBean;
import cn.cyvalor.jianye.model.SellerShopDateInfo;
import cn.cyvalor.jianye.model.XBMessgeBean;
import cn.cyvalor.jianye.ui.buyer.CouponPayActiviy;
import cn.cyvalor.jianye.ui.buyer.adapter.ViewPagerAdapter;
import cn.cyvalor.jianye.ui.buyer.fragment.AllProductFragment;
import cn.cyvalor.jianye.ui.buyer.fragment.ShopBasicinformationFragment;
import cn.cyvalor.jianye.ui.buyer.fragment.ShopCommentsFragment;
import cn.cyvalor.jianye.ui.buyer.fragment.ShopDynamicFragment;
import cn.cyvalor.jianye.ui.buyer.fragment.ShopNewProductFragment;
import cn.cyvalor.jianye.xbu.R;
import cn.cyvalor.jianye.zxing.CaptureActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**店铺详情*/
public class ShopDetailsFragmentActivity extends BaseForCropFragmentActivity {
	/**
	 * Request code for the filter screen; onActivityResult matches it, stores the chosen criteria
	 * and calls screen().
	 */
	private static final int SHOP_SREA = 1232;
	//店铺bg刷新参数
	private boolean isFirstHeight=true;
	/**
	 * Full header height, read once on the first NewStartMotion call and used as the divisor for
	 * the fade ratio.
	 */
	private int numbers=0;
	//View
	private View title_view;
	//ViewPages
	private MyViewPager shop_pager;
	//所有产品业务类
	private AllProductFragment addProductFragment;
	//新品
	private ShopNewProductFragment shopnewproductFragment;
	//店铺动态
	private ShopDynamicFragment dynamicFragment;
	//基本信息
	private ShopBasicinformationFragment shopBasicinformationFragment;
	//评论具体实现类
	private ShopCommentsFragment shopcommentsFragment;
	//popuwindow
	private PopupWindow popupWindow_leixing,poup_callShop;
	//下划线宽高
	private int rb_width=0;
	/**
	 * Width of view_line, read on each page change and used as the underline step per page (page n
	 * is n steps to the right).
	 */
	private int view_width=0;
	//偏移量
	private int mCurrentLineLeft = 0;
	//选中的页卡
	private int lastSelectPosition=0;
	//ViewPageAdapter
	private ViewPagerAdapter adapter;
	//背景图片加载参数
	private DisplayImageOptions backgroundOptions;
	//ui
	private LinearLayout take_collection;
	private TextView tv_account;
	private ImageView certification_qi,certification_dan,certification_ren,certification_ying;
	private TextView business_time;
	private TextView all_product,new_product,show_comments,show_state;
	//商品分类+店主详细信息
	private TextView Product_categories,store_information,call_shop;
	//店铺批发价,ListView,优惠劵
	private TextView tv_conditions,tv_Noprivilege,take_ticket;
	//优惠劵列表
	private HorizontalListView buyer_shop_ticket;
	//优惠数据
	private SellerShopDateInfo datas;
	/**
	 * Adapter for the horizontal coupon strip; it starts on the empty coupon_data list and is
	 * given the server's list in HaveCoupon.
	 */
	private HListViewDapter listAdapter;
	//ViewPagersRadioGroup
	private TextView tv_products,tv_news,tv_shop,tv_state;
	private RadioGroup radioGroup;
	//货源圈
	private RadioButton add_product;
	//进入商品详情、新品、评论高度
	private int height=0,Allheight=0,Newheight=0,Commentheight=0,Dynheight=0;
	//线
	private View view_line;
	private TextView shop_name;
	//View
	private View view_bac;
	//上下文
	private Context context;
	//店铺基本信息布局
	private LinearLayout ll_product,ll_shop,ll_news,ll_state;
	//底部优惠
	private LinearLayout ll_preferential;
	/**
	 * Taken from the "action" intent extra; when true, the comments tab is opened once the shop
	 * data has loaded.
	 */
	private boolean action;
	//扫码请求码
	private static final int PHOTO_EWM_WITH_DATA = 3024;
	//改变背景标志
	private boolean back_tag;
	private ImageView storekeeper_head;
	private ImageView shop_back;
	//搜索
	private MyEditText search_edittext;
	private ImageView search_image;
	/**
	 * Pager pages in adapter order, so list index 0–3 is the page position handled by the tab
	 * switches and onPageSelected.
	 */
	private List<Fragment> list = new ArrayList<Fragment>();
	private LinearLayout moving_layout;
	/**
	 * Intent extra passed on to the shop request and to the comments fragment.
	 */
	private String extra;
	private TextView search_textview;
	private RelativeLayout rl_ranking;
	/**判断ViewPage是否可以滑动*/
	private boolean IsSmoothScroll=true;
	/**判断是否执行switchView方法*/
	private boolean IsThoch=true;

	//来源UID
	private String fromUID = "";
	//优惠劵
	private boolean isCoupon=false;
	//代购
	private boolean isTake=false;
	//商品分类检索
	private String type="1";
	/**
	 * Filter criteria returned by the filter screen; screen() sends them together with cate,
	 * subCate and the price and unit fields.
	 */
	private ArrayList<String> checkedDatas=new ArrayList<String>();
	private String cate,subCate,goodsStatus="",priceLow="",priceHigh="",units="";
	//整体标题
	private RelativeLayout shopdate_layout;
	//对象Intent
	private Intent intent;
	//上一级传过来的ShopID
	private String friendId;
	/**
	 * Coupons shown in the strip; replaced by the server's list when the shop has coupons.
	 */
	private ArrayList<SellerShopDateInfo.CouponList> coupon_data=new ArrayList<SellerShopDateInfo.CouponList>();
	private SellerShopDateBean sellerShopDateBean;
	//Compid
	private String compId;
	/**
	 * True while the header slide-up animation runs, so the basic-info listener does not restart
	 * it mid-flight.
	 */
	private boolean animationMoving = false;
	private ImageView toptitle_meunu_img;

	/**
	 * context must be set before initViwe, which uses it for dp-to-pixel conversion; the scroll
	 * listeners are registered after the fragments exist.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopdetails);
		context =ShopDetailsFragmentActivity.this;
		imageLoader=getImageLoader();
		initViwe();
		initHideShopBgListner();
	}
	/**
	 * Main-products text built in setDate as a prefixed, sentence-ended product name list.
	 */
	private String shop_product="";
	/**
	 * Shop name from the loaded data; also passed to the login screen when an unlogged user tries
	 * to message the shop.
	 */
	private String shopName="";
	//设置
	@SuppressLint("NewApi")
	private void NewStartMotion(int number, boolean islook) {
		//第一次获取父控件的高度并且只获取一次
		if (isFirstHeight) {
			// Read only once because the header is later resized to hei; reading getHeight again
			// would return the shrunk height instead of the full one.
			isFirstHeight = false;
			numbers=shopdate_layout.getHeight();
		}
		//透明度
		int num=255-number*255/numbers;
		// View.setAlpha takes 0–1, so num is divided by 255 here.
		shopdate_layout.setAlpha(num/255f);
		// ImageView.setAlpha(int) takes the 0–255 value directly, which is why the image views get
		// num and the other views get num/255f.
		shop_back.setAlpha(num);
		rl_ranking.setAlpha(num/255f);
		storekeeper_head.setAlpha(num);
		//标题
		shop_name.setTextColor(Color.argb(num, 255, 255, 255));
		star_view.setAlpha(num/255f);
		certification_dan.setAlpha(num);
		certification_qi.setAlpha(num);
		certification_ren.setAlpha(num);
		certification_ying.setAlpha(num);
		business_time.setAlpha(num/255f);
		//参数
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		//获取父控件的宽度
		int weight=shopdate_layout.getWidth();
		// Header height left after the scroll; it goes to the layout params below and decides the
		// bottom bar.
		int hei=numbers-number;
		//只有全部商品页可显示底部优惠
		if(islook){
			// Only user type "1" gets the bottom coupon bar, and only while more than 20 px of
			// header remain; with hei = 15 it is hidden.
			if (user.getUserType().equals("1")) {
				if(hei<20){
					ll_preferential.setVisibility(View.GONE);
				}else{
					ll_preferential.setVisibility(View.VISIBLE);
				}
			}else{
				ll_preferential.setVisibility(View.GONE);
			}
		}else{
			ll_preferential.setVisibility(View.GONE);
		}
		//如果hei大于0的话就显示-否则就隐藏
		if (hei>0) {
			//设置父控件的宽高
			params.width=weight;
			// The width is carried over from the current header width so only the height changes.
			params.height=hei;
			shopdate_layout.setLayoutParams(params);
			shopdate_layout.setVisibility(View.VISIBLE);
		}else {
			// Scrolled past the full header height, so hei is zero or negative and the header is
			// hidden instead of given a non-positive height.
			shopdate_layout.setVisibility(View.GONE);
		}
	}

	/**bg和图片响应事件*/
	private void initHideShopBgListner(){
		//屏幕滑动监听事件---所有产品
		AllProductFragment.hideShopBgLayout(new AllProductFragment.ScrollToMidelListner() {
			@Override
			public void hideShopBg(boolean hide) {}
			@Override
			public void getScrollHeight(int height) {
				// Each page keeps its own last scroll height so that switching back to it in
				// onPageSelected restores the header state for that page.
				NewStartMotion(height,true);
				Allheight=height;
			}
		});

		//屏幕滑动监听事件---新品
		ShopNewProductFragment.hideShopBgLayout(new ShopNewProductFragment.ScrollToMidelListners2() {
			@Override
			public void hideShopBg(boolean hide) {}
			@Override
			public void getScrollHeight(int height) {
				// New-products scroll: same fade, but the bottom coupon bar stays hidden.
				NewStartMotion(height,false);
				Newheight=height;
			}
		});

		//屏幕滑动监听事件---评论
		ShopCommentsFragment.hideShopBgLayout(new ShopCommentsFragment.ScrollToMidelListner4() {
			@Override
			public void hideShopBg(boolean hide) {}
			@Override
			public void getScrollHeight(int height) {
				// Comments scroll, stored so the comments tab can restore it.
				NewStartMotion(height,false);
				Commentheight=height;
			}
		});

		//屏幕滑动监听事件---动态
		ShopDynamicFragment.hideShopBgLayout(new ShopDynamicFragment.ScrollToMidelListner2() {
			@Override
			public void hideShopBg(boolean hide) {}
			@Override
			public void getScrollHeight(int height) {
				// Dynamics scroll, stored so the dynamics tab can restore it.
				NewStartMotion(height,false);
				Dynheight=height;
			}
		});

		//店铺信息Scroll高度监听
		ShopBasicinformationFragment.hideShopBgLayout(new ShopBasicinformationFragment.ScrollToMidelListner3() {
			@Override
			public void hideShopBg(boolean hide){
				// This listener gets a hide flag instead of a height: hiding slides the header up
				// only when it is visible and not already animating, showing just makes it visible
				// again.
				if (hide) {
					//如果可以显示
					if (!animationMoving && (shopdate_layout.getVisibility()==View.VISIBLE)) {
						startAnimation();
					}
				}else {
					shopdate_layout.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	//开始滑动
	private void startAnimation() {
		//移动图-----计算高度
		int movingHeight = moving_layout.getHeight()-AbViewUtil.dip2px(context, 100);

		// onAnimationStart sets the flag to true; it is reset here and again at the end.
		animationMoving=false;
		//生成平移动画
		TranslateAnimation translate = new TranslateAnimation(0, 0, AbViewUtil.dip2px(context, 0), -shopdate_layout.getHeight());
		//设置动画参数
		translate.setDuration(500);
		//是否填充执行完后，停留在原来位置
		translate.setFillAfter(true);
		//动画监听
		translate.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// Blocks the basic-info listener from starting a second slide while this one runs.
				animationMoving=true;
			}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				//移动图标不动
				animationMoving=false;
				// Clearing the animation drops the fill-after transform, so moving_layout is drawn
				// at its laid-out position again after the 500 ms slide.
				moving_layout.clearAnimation();
			}
		});
		//layout执行动画
		moving_layout.startAnimation(translate);
	}
	//评分
	private StarBar star_view;
	//初始Radio
	private void initSwitchView(){
		//线
		view_line.setBackgroundColor(User_Color);
		take_collection.setBackgroundColor(User_Color);
		//店铺信息headView 修改图标显示
		if (user.getUserType().equals("1")) {
			call_shop.setText("联系店铺");
		}else {
			//底部优惠
			ll_preferential.setVisibility(View.GONE);
			call_shop.setText("邀请朋友点评");
		}
	}

	/**
	 * Picks a coupon background by flag: 0 red, 1 yellow, anything else blue; with position%3 rows
	 * 0,1,2,3 get red, yellow, blue, red.
	 */
	private void BackgroundColor(int flag,LinearLayout view){
		switch (flag) {
		case 0:
			view.setBackgroundResource(R.drawable.coupons_red);
			break;
		case 1:
			view.setBackgroundResource(R.drawable.coupons_yello);
			break;
		default:
			view.setBackgroundResource(R.drawable.coupons_bule);
			break;
		}
	}

	/**
	 * Binds all views and click listeners, then builds the pager, reads the intent and sets the
	 * search icon by ownership. initSwitchView needs view_line, take_collection, call_shop and
	 * ll_preferential, so it runs only after they are bound.
	 */
	private void initViwe() {
		//背景
		view_bac=findViewById(R.id.view_bac);
		// Dims the background to 120 of 255 alpha.
		view_bac.getBackground().setAlpha(120);
		//评分
		star_view=(StarBar) findViewById(R.id.star_view);
		//标题栏View
		title_view=findViewById(R.id.title_view);
		//收藏
		take_collection=(LinearLayout) findViewById(R.id.take_collection);
		tv_account=(TextView) findViewById(R.id.tv_account);
		//认证商家标志

		certification_qi=(ImageView) findViewById(R.id.certification_qi);
		certification_dan=(ImageView) findViewById(R.id.certification_dan);
		certification_ren=(ImageView) findViewById(R.id.certification_ren);
		certification_ying=(ImageView) findViewById(R.id.certification_ying);
		//开店时间
		business_time=(TextView) findViewById(R.id.business_time);

		//全部，新品，评论，动态
		ll_product=(LinearLayout) findViewById(R.id.ll_product);
		ll_news=(LinearLayout) findViewById(R.id.ll_news);
		ll_shop=(LinearLayout) findViewById(R.id.ll_shop);
		ll_state=(LinearLayout) findViewById(R.id.ll_state);
		ll_preferential=(LinearLayout) findViewById(R.id.ll_preferential);   //底部优惠


		tv_products=(TextView) findViewById(R.id.tv_products);
		tv_news=(TextView) findViewById(R.id.tv_news);
		tv_shop=(TextView) findViewById(R.id.tv_shop);
		tv_state=(TextView) findViewById(R.id.tv_state);
		all_product=(TextView) findViewById(R.id.all_product);
		new_product=(TextView) findViewById(R.id.new_product);
		show_comments=(TextView) findViewById(R.id.show_comments);
		show_state=(TextView) findViewById(R.id.show_state);
		Product_categories=(TextView) findViewById(R.id.Product_categories);
		store_information=(TextView)findViewById(R.id.store_information);
		call_shop=(TextView)findViewById(R.id.call_shop);
		Product_categories.setOnClickListener(this);
		store_information.setOnClickListener(this);
		call_shop.setOnClickListener(this);
		//收藏设置监听
		take_collection.setOnClickListener(this);
		//各项指标监听
		ll_product.setOnClickListener(this);
		ll_news.setOnClickListener(this);
		ll_shop.setOnClickListener(this);
		ll_state.setOnClickListener(this);

		//店铺批发价，ListView，优惠劵
		tv_conditions=(TextView) findViewById(R.id.tv_conditions);
		take_ticket=(TextView) findViewById(R.id.take_ticket);
		tv_Noprivilege=(TextView) findViewById(R.id.tv_Noprivilege);
		buyer_shop_ticket=(HorizontalListView) findViewById(R.id.buyer_shop_ticket);
		ticket_line=findViewById(R.id.ticket_line);

		// The adapter is attached with the still-empty list so the strip is ready before the
		// coupons arrive.
		listAdapter=new HListViewDapter(coupon_data);
		buyer_shop_ticket.setAdapter(listAdapter);
		//头布局
		toptitle_meunu_img=(ImageView) findViewById(R.id.toptitle_meunu_img);
		//标题栏搜索
		search_edittext=(MyEditText) findViewById(R.id.search_edittext);
		search_image=(ImageView) findViewById(R.id.search_image);
		//ViewPage
		shop_pager=(MyViewPager) findViewById(R.id.shop_pager);

		radioGroup=(RadioGroup) findViewById(R.id.radioGroup);
		add_product=(RadioButton) findViewById(R.id.add_product);

		view_line=findViewById(R.id.view_line);
		//初始化View
		initSwitchView();

		storekeeper_head=(ImageView) findViewById(R.id.storekeeper_head);
		shop_back=(ImageView) findViewById(R.id.shop_back);
		shop_name=(TextView) findViewById(R.id.shop_name);

		search_textview=(TextView) findViewById(R.id.search_textview);

		shopdate_layout=(RelativeLayout) findViewById(R.id.shopdate_layout);
		shopdate_layout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		moving_layout=(LinearLayout) findViewById(R.id.moving_layout);
		rl_ranking=(RelativeLayout) findViewById(R.id.rl_ranking);
		rl_ranking.setOnClickListener(this);
		//ViewPage初始化
		initViewPager();
		intent=getIntent();
		if (intent!=null) {
			fromUID=intent.getStringExtra("fromUID");
			//接受上一级传过来的extra
			friendId=intent.getStringExtra("friendId");
			extra=intent.getStringExtra("extra");
			action = intent.getBooleanExtra("action", false);
			// The shop request and the fragment IDs are only set up when a non-empty friendId was
			// passed.
			if (friendId!=null&&!friendId.equals("")) {
				//数据
				initData();
				//初始化ViewPage中的extra
				addProductFragment.setFriendId(friendId);
				addProductFragment.setUID(fromUID);//商品详情
				shopnewproductFragment.setUID(fromUID);//新品
				dynamicFragment.setFriendId(friendId);
			}
		}
		//判断是否是自己的
		if(friendId!=null&&friendId.equals(user.getMid())){
			search_image.setImageResource(R.drawable.gooddetail_parameter_icon_grad);
			RelativeLayout.LayoutParams params;
			params=(RelativeLayout.LayoutParams)search_image.getLayoutParams();
			int width=AbViewUtil.dip2px(context, 30);
			int right=AbViewUtil.dip2px(context, 5);
			params.width=width;
			params.height=RelativeLayout.LayoutParams.MATCH_PARENT;
			params.setMargins(0, 0, right, 0);
			search_image.setLayoutParams(params);
			search_image.setPadding(0, 0, right+5, 0);
			shop_back.setOnClickListener(this);
		}else{
			search_image.setImageResource(R.drawable.new_gooddetail_share_icon);
			RelativeLayout.LayoutParams params;
			params=(RelativeLayout.LayoutParams)search_image.getLayoutParams();
			int width=AbViewUtil.dip2px(context, 30);
			int right=AbViewUtil.dip2px(context, 5);
			params.width=width;
			params.height=RelativeLayout.LayoutParams.MATCH_PARENT;
			params.setMargins(0, 0, right, 0);
			search_image.setLayoutParams(params);
			search_image.setPadding(0, 0, right+5, 0);
		}
		// Used as the search type in keyword search and filtering: "1" for user type "1", "2" for
		// every other type.
		search_image.setVisibility(View.VISIBLE);
		//按用户类型设置检索类型
		if (user.getUserType().equals("1")) {
			type="1";
		}else{
			type="2";
		}
		//监听
		initListener();
	}
	private View ticket_line;
	//ViewPage集合
	private void initViewPager(){
		// Page order here fixes the positions: 0 all products, 1 new, 2 comments, 3 dynamics.
		list=new ArrayList<Fragment>();
		shopnewproductFragment=new ShopNewProductFragment();
		shopcommentsFragment=new ShopCommentsFragment();
		addProductFragment=new AllProductFragment();
		dynamicFragment=new ShopDynamicFragment();
		shopBasicinformationFragment=new ShopBasicinformationFragment();

		list.add(addProductFragment);
		list.add(shopnewproductFragment);
		list.add(shopcommentsFragment);
		list.add(dynamicFragment);

		adapter=new ViewPagerAdapter(getSupportFragmentManager(),list);
		shop_pager.setAdapter(adapter);

		//设置是否惯性滑动
		shop_pager.setPagingEnabled(IsSmoothScroll);
		//默认选项为第一项
		shop_pager.setCurrentItem(0,IsSmoothScroll);

	}

	private void initData() {
		// Loads the shop for friendId with the current user's id and the extra; the reply is
		// handled by getSellListCallBack.
		ShopApi.getSellList(friendId, user.getMid(), extra, "1","20",new getSellListCallBack());
	}

	private void initListener() {
		//头尾图设置监听
		toptitle_meunu_img.setOnClickListener(this);
		search_image.setOnClickListener(this);
		//拿优惠劵
		take_ticket.setOnClickListener(this);
		// A keyboard action with a non-blank keyword searches inside this shop (friendId) using
		// type; results go through FindMembersCallBack to searResult. The keyboard is hidden and
		// true is returned in both cases, so the action is consumed.
		search_edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(!StringUtils.isEmpty2(search_edittext.getText()+""))
				{
					SearchApi.newcloths(user.getMid(), search_edittext.getText()+"", "1", type+"", "","", "1", "", "", "", "", "", "", "", "", "",friendId,new FindMembersCallBack());
				}
				else
				{
					showToast("关键字为空");
				}
				dissJianPan();
				return true;
			}
		});
		//ViewPage滑动监听
		if (IsSmoothScroll) {
			// Only registered when swiping is enabled; swipes and tab clicks both keep
			// mCurrentLineLeft and lastSelectPosition in step.
			shop_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrollStateChanged(int state) {}
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
				@Override
				public void onPageSelected(int position) {
					if (IsThoch) {
						// The width is read here, after layout, since it is 0 before the view is
						// measured.
						view_width=view_line.getWidth();
						//判断哪个页签
						switch (position) {
						case 0:
							//全部
							switchView(0, mCurrentLineLeft, 0);
							//偏移量
							mCurrentLineLeft=0;
							//选中页签
							lastSelectPosition=0;
							//更改店铺详情状态
							NewStartMotion(Allheight,true);
							//全部
							initSwitchView();
							break;
						case 1:
							//上新
							switchView(1, mCurrentLineLeft, view_width);
							//偏移量
							mCurrentLineLeft=(view_width);
							//选中页签
							lastSelectPosition=1;
							//更改店铺详情状态
							NewStartMotion(Newheight,false);
							//全部底框恢复
							initSwitchView();
							break;
						case 2:
							//评论
							switchView(2, mCurrentLineLeft, view_width*2);
							//偏移量
							mCurrentLineLeft=(view_width*2);
							//选中页签
							lastSelectPosition=2;
							//更改店铺详情状态
							NewStartMotion(Commentheight,false);
							break;
						case 3:
							//动态
							switchView(3, mCurrentLineLeft, view_width*3);
							//偏移量
							mCurrentLineLeft=(view_width*3);
							//选中页签
							lastSelectPosition=3;
							//更改店铺详情状态
							NewStartMotion(Dynheight,false);
							break;
						default:
							break;
						}
					}
				}
			});
		}

	}
	/**
	 * Handles both the page's views and the two popups' items. rb_width is read from the first tab
	 * on every click and used as the underline step; e.g. with a 180 px tab, the dynamics tab
	 * moves the line to 540.
	 */
	public void onClick(View v) {
		super.onClick(v);
		Intent intent;
		//获取宽高
		rb_width = ll_product.getWidth();
		//item--ID---布局与传递参数Fragment--ID保持一致
		switch (v.getId()) {
		//头尾监听
		case R.id.search_image:
			// User type "1" always gets share; other users get the tools popup on their own shop
			// and share on someone else's.
			if (user.getUserType().equals("1")) {
				ShareShop();
			}else {
				if (friendId.equals(user.getMid())) {
					iniPopuwindow();
					popupWindow_leixing.showAsDropDown(search_image,0,0);
				}else {
					ShareShop();
				}
			}
			break;
		case R.id.toptitle_meunu_img:
			finish();
			break;

		case R.id.shop_back:
			// Set so that OnCropSuccess uploads the cropped picture as the shop background rather
			// than as an image search.
			back_tag=true;
			showChoiceDialog(CropType.need_crop_use_cropimage);
			break;

		case R.id.rl_ranking:
			// The ranking screen opens only for user type "2".
			if(user.getUserType().equals("2")){
				Intent ranitent = new Intent(this,RankingListActivity.class);
				startActivity(ranitent);
			}
			break;

		case R.id.take_collection:
			showToast("点击了收藏");
			break;
		case R.id.ll_product:
			//字体颜色
			all_product.setTextColor(User_Color);
			tv_products.setTextColor(User_Color);
			tv_news.setTextColor(getResources().getColor(R.color.black));
			new_product.setTextColor(getResources().getColor(R.color.black));
			tv_shop.setTextColor(getResources().getColor(R.color.black));
			show_comments.setTextColor(getResources().getColor(R.color.black));
			tv_state.setTextColor(getResources().getColor(R.color.black));
			show_state.setTextColor(getResources().getColor(R.color.black));
			//图标滑动
			Util.SetImageSlide(view_line, mCurrentLineLeft + 5, 0, 0, 0);
			//现在的偏移
			mCurrentLineLeft=(0);
			shopdate_layout.setVisibility(View.VISIBLE);
			//选中页签
			lastSelectPosition=0;
			//viewpage
			shop_pager.setCurrentItem(0,IsSmoothScroll);
			break;
		case R.id.ll_news:
			//字体颜色-----新品
			all_product.setTextColor(getResources().getColor(R.color.black));
			tv_products.setTextColor(getResources().getColor(R.color.black));
			tv_news.setTextColor(User_Color);
			new_product.setTextColor(User_Color);
			tv_shop.setTextColor(getResources().getColor(R.color.black));
			show_comments.setTextColor(getResources().getColor(R.color.black));
			tv_state.setTextColor(getResources().getColor(R.color.black));
			show_state.setTextColor(getResources().getColor(R.color.black));
			//图标滑动
			Util.SetImageSlide(view_line, mCurrentLineLeft, rb_width, 0, 0);
			//现在的偏移
			mCurrentLineLeft=(rb_width);
			shopdate_layout.setVisibility(View.VISIBLE);
			//选中页签
			lastSelectPosition=1;
			//viewpage
			shop_pager.setCurrentItem(1,IsSmoothScroll);
			break;
		case R.id.ll_shop:
			//字体颜色-----点评
			switchToCommentsTab();
			break;
		case R.id.ll_state:
			//字体颜色-----货圈
			all_product.setTextColor(getResources().getColor(R.color.black));
			tv_products.setTextColor(getResources().getColor(R.color.black));
			tv_news.setTextColor(getResources().getColor(R.color.black));
			new_product.setTextColor(getResources().getColor(R.color.black));
			tv_shop.setTextColor(getResources().getColor(R.color.black));
			show_comments.setTextColor(getResources().getColor(R.color.black));
			tv_state.setTextColor(User_Color);
			show_state.setTextColor(User_Color);
			//图标滑动
			Util.SetImageSlide(view_line, mCurrentLineLeft, rb_width *3, 0, 0);
			//现在的偏移
			mCurrentLineLeft=rb_width *3;
			shopdate_layout.setVisibility(View.VISIBLE);
			//选中页签
			lastSelectPosition=3;
			//viewpage
			shop_pager.setCurrentItem(3,IsSmoothScroll);
			break;
		case R.id.take_ticket:
			//拿优惠劵
			if (datas!=null) {
				Intent intentTicket;
				if (XBuApplication.getXbuClientApplication().isLogin()) {
					intentTicket=new Intent(this,CouponPayActiviy.class);
					intentTicket.putExtra("datas", datas);
				}else {
					showToast("请先登录");
					intentTicket=new Intent(this,NewLoginActivity.class);
					intentTicket.putExtra("Login", 9);
					intentTicket.putExtra("datas", datas);
				}
				startActivity(intentTicket);
			}
			break;
			//商品分类筛选
		case R.id.Product_categories:
			// Opens the filter screen; its result comes back to onActivityResult under SHOP_SREA.
			Intent intent3 = new Intent(this, PublishSelectComponentActivity.class);
			intent3.putExtra("shopsear", "shopsear");
			startActivityForResult(intent3, SHOP_SREA);
			break;
		case R.id.store_information:
			// Shop details open only once the shop data has loaded; before that a toast is shown.
			Intent intent4 = new Intent(context, ShopInformationActivity.class);
			if (datas!=null) {
				intent4.putExtra("shopInfo", datas);
				startActivity(intent4);
			}else {
				showToast("店铺信息有误");
			}
			break;
		case R.id.call_shop:
			// User type "1" gets the call/message popup. Its y offset of -(button height + popup
			// height) puts the popup's bottom at the button's top, so it opens above the button.
			if (user.getUserType().equals("1")) {
				initCallShopWindow();
				poup_callShop.showAsDropDown(call_shop, 0, -height);
			}else {
				//分享店铺
				if (datas!=null&&datas.getInviteShare()!=null) {
					// Other users share the invite card from the loaded data, if any.
					ShareConfig.showShare(context, datas.getInviteShare().getTitle(), datas.getInviteShare().getUrl(),datas.getInviteShare().getPic(),datas.getInviteShare().getDesc(), true);
				}
			}
			break;
			//popuwindow
		case R.id.sear_screen:
			// Filter item in the tools popup; same request as the Product_categories button, and
			// the popup is dismissed.
			intent = new Intent(this, PublishSelectComponentActivity.class);
			intent.putExtra("shopsear", "shopsear");
			startActivityForResult(intent, SHOP_SREA);
			popupWindow_leixing.dismiss();
			break;
		case R.id.call_number:
			//拨打电话
			if (datas!=null && datas.getSeller_mobile() != null) {
				Util.Phone(datas.getSeller_mobile(),context);
			}
			poup_callShop.dismiss();
			break;
		case R.id.send_msg:
			//发消息
			if (datas!=null && StringUtils.isNoEmpty(datas.getCompId())&&StringUtils.isNoEmpty(datas.getSeller_name())) {
				if (XBuApplication.getXbuClientApplication().isLogin()) {
					Util.conversation(datas.getCompId(),context,datas.getSeller_name());
				}else {
					String userId="0xb"+friendId;
					Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
					Intent in=new Intent(context,NewLoginActivity.class);
					in.putExtra("Login", 2);
					in.putExtra("userId", userId);
					in.putExtra("userName",shopName);
					startActivity(in);
				}
			}else{
				showToast("信息错误");
			}
			poup_callShop.dismiss();
			break;
		case R.id.search_paibu:
			// back_tag is cleared here, so the picked image goes to image search in
			// OnCropSuccess, not to the background upload.
			back_tag=false;
			// Picks an image without the crop-image step (the QR-capable crop type); the result
			// arrives in OnCropSuccess or OnErwmCallBack.
			showChoiceDialog(CropType.need_crop_no_cropimage_erweima);
			popupWindow_leixing.dismiss();
			break;
		case R.id.sear_saoma:
			Intent intent2 = new Intent(this, CaptureActivity.class);
			intent2.putExtra("goOn", false);//单次扫描
			// "goOn" false asks the scanner for a single scan; the result returns under
			// PHOTO_EWM_WITH_DATA.
			startActivityForResult(intent2,PHOTO_EWM_WITH_DATA);
			popupWindow_leixing.dismiss();
			break;
			//分享
		case R.id.shape_tv:
			// Share item in the tools popup.
			ShareShop();
			break;
		default:
			break;
		}
	}

	//切换到点评页签
	private void switchToCommentsTab() {
		// Shared by the comments tab click and the load callback when action is set. It uses
		// rb_width as last measured in onClick, which is 0 if no tab was clicked yet.
		all_product.setTextColor(getResources().getColor(R.color.black));
		tv_products.setTextColor(getResources().getColor(R.color.black));
		tv_news.setTextColor(getResources().getColor(R.color.black));
		new_product.setTextColor(getResources().getColor(R.color.black));
		//字体颜色
		tv_shop.setTextColor(User_Color);
		show_comments.setTextColor(User_Color);
		tv_state.setTextColor(getResources().getColor(R.color.black));
		show_state.setTextColor(getResources().getColor(R.color.black));
		//图标滑动
		Util.SetImageSlide(view_line, mCurrentLineLeft, rb_width*2, 0, 0);
		//现在的偏移
		mCurrentLineLeft=rb_width*2;
		shopdate_layout.setVisibility(View.VISIBLE);
		//选中页签
		lastSelectPosition=2;
		//viewpage
		shop_pager.setCurrentItem(2,IsSmoothScroll);
	}

	/**分享*/
	private void ShareShop(){
		// Shares only when the shop data and its share info were loaded; otherwise nothing
		// happens.
		if (datas!=null && datas.getShopShare()!=null && datas.getShopShare()!=null) {
			ShareConfig.showShare(context, datas.getShopShare().getTitle(), datas.getShopShare().getUrl(),datas.getShopShare().getPic(),datas.getShopShare().getDesc(), true);
		}
	}
	//Radio选中模块
	private void switchView(int postion,int startX,int toX){
		//根据页面切换
		switch (postion) {
		// Colors the chosen tab with the user's color, the rest black, and moves the underline
		// from startX to toX; page 0 adds 5 to the start, as the ll_product click does.
		case 0:
			//字体颜色
			all_product.setTextColor(User_Color);
			tv_products.setTextColor(User_Color);
			tv_news.setTextColor(getResources().getColor(R.color.black));
			new_product.setTextColor(getResources().getColor(R.color.black));
			tv_shop.setTextColor(getResources().getColor(R.color.black));
			show_comments.setTextColor(getResources().getColor(R.color.black));
			tv_state.setTextColor(getResources().getColor(R.color.black));
			show_state.setTextColor(getResources().getColor(R.color.black));
			//图标滑动
			Util.SetImageSlide(view_line, startX+5, 0, 0, 0);
			break;
		case 1: //字体颜色
			all_product.setTextColor(getResources().getColor(R.color.black));
			tv_products.setTextColor(getResources().getColor(R.color.black));
			tv_news.setTextColor(User_Color);
			new_product.setTextColor(User_Color);
			tv_shop.setTextColor(getResources().getColor(R.color.black));
			show_comments.setTextColor(getResources().getColor(R.color.black));
			tv_state.setTextColor(getResources().getColor(R.color.black));
			show_state.setTextColor(getResources().getColor(R.color.black));
			//图标滑动
			Util.SetImageSlide(view_line, startX, toX, 0, 0);
			break;
		case 2: //字体颜色
			all_product.setTextColor(getResources().getColor(R.color.black));
			tv_products.setTextColor(getResources().getColor(R.color.black));
			tv_news.setTextColor(getResources().getColor(R.color.black));
			new_product.setTextColor(getResources().getColor(R.color.black));
			tv_shop.setTextColor(User_Color);
			show_comments.setTextColor(User_Color);
			tv_state.setTextColor(getResources().getColor(R.color.black));
			show_state.setTextColor(getResources().getColor(R.color.black));
			//图标滑动
			Util.SetImageSlide(view_line, startX,toX , 0, 0);
			break;
		case 3: //字体颜色
			all_product.setTextColor(getResources().getColor(R.color.black));
			tv_products.setTextColor(getResources().getColor(R.color.black));
			tv_news.setTextColor(getResources().getColor(R.color.black));
			new_product.setTextColor(getResources().getColor(R.color.black));
			tv_shop.setTextColor(getResources().getColor(R.color.black));
			show_comments.setTextColor(getResources().getColor(R.color.black));
			tv_state.setTextColor(User_Color);
			show_state.setTextColor(User_Color);
			//图标滑动
			Util.SetImageSlide(view_line, startX,toX , 0, 0);
			break;
		default:
			break;
		}
	}

	//注意ListView的高度可能改变
	class HListViewDapter extends BaseAdapter{

		/**
		 * Holds the list it was given; setData swaps in a new one and redraws.
		 */
		private ArrayList<SellerShopDateInfo.CouponList> coupon_data;
		public HListViewDapter(ArrayList<SellerShopDateInfo.CouponList> couponData) {
			coupon_data=couponData;
			notifyDataSetChanged();
		}
		public void setData(ArrayList<SellerShopDateInfo.CouponList> couponData) {
			coupon_data=couponData;
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			// Rows equal the list size; the empty starting list gives no rows.
			return coupon_data.size();
		}

		@Override
		public Object getItem(int position) {
			return coupon_data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a row only when no recycled view is offered.
			if(convertView==null){
				convertView=inflater.inflate(R.layout.coupons_items, null);
			}
			//布局样式背景颜色
			LinearLayout ll_coupons=(LinearLayout) convertView.findViewById(R.id.ll_coupons);
			// Colors cycle every three rows by position.
			BackgroundColor(position%3, ll_coupons);
			//钱数
			TextView tv_money=(TextView) convertView.findViewById(R.id.tv_money);
			//使用条件
			TextView use_conditions=(TextView) convertView.findViewById(R.id.use_conditions);
			//有效时间
			TextView use_time=(TextView) convertView.findViewById(R.id.use_time);
			//钱数
			if (datas.getCouponLists()!=null) {
				// Texts are filled only when the loaded shop info carries a coupon list; a start
				// and end time of "a" and "b" show as "a---b".
				tv_money.setText(coupon_data.get(position).getMoney());
				use_conditions.setText(coupon_data.get(position).getDesc());
				//有效期开始---有效期结束
				use_time.setText(coupon_data.get(position).getStartTime()+"---"+coupon_data.get(position).getEndTime());
			}
			// The coupon type is captured for the row's click handler.
			String typeId=coupon_data.get(position).getTypeId();
			//拿优惠劵
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A logged-in tap claims the coupon and CouponCallBack toasts the server's
					// message; otherwise the login screen opens with mode 3.
					if (XBuApplication.getXbuClientApplication().isLogin()) {
						//领取优惠券
						bonus.getCoupon(user.getMid(), typeId, new CouponCallBack());
					}else {
						showToast("请先登录");
						Intent  intent=new Intent(context,NewLoginActivity.class);
						intent.putExtra("Login", 3);
						startActivity(intent);
					}
				}
			});
			return convertView;
		}
	}

	/**
	 * Copies the loaded shop info into the header views.
	 */
	private void setDate(SellerShopDateInfo shopInfo) {
		//图片
		if (shopInfo.getSeller_face()!=null &&!shopInfo.getSeller_face().equals("")) {
			ImageLoaderInitial(shopInfo.getSeller_face(), storekeeper_head);
		}
		if (shopInfo.getSeller_background()!=null &&!shopInfo.getSeller_background().equals("")) {
			ImageLoaderInitial(shopInfo.getSeller_background(), shop_back);
		}
		//店铺名
		if (shopInfo.getSeller_shop()!=null) {
			// The name is updated only when the server sends one; otherwise the previous name,
			// initially empty, is shown.
			shopName=shopInfo.getSeller_shop();
		}
		shop_name.setText(shopName);
		//评分
		if (StringUtils.isNoEmpty(shopInfo.getScore())) {
			// A score that is not numeric text leaves the stars as they are.
			try {
				// The score text is parsed as a double, e.g. "4.5" gives 4.5 stars.
				star_view.setStarMark(Double.parseDouble(shopInfo.getScore()));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		if (shopInfo.getNotice()!=null) {
			tv_conditions.setText(shopInfo.getNotice());  //店铺批发POP
		}
		//图标---人气
		if (shopInfo.getPopularity().equals("1")) {
			certification_qi.setVisibility(View.VISIBLE);
		}else {
			certification_qi.setVisibility(View.GONE);
		}
		// 图标---担保
		if (shopInfo.getGuarantee().equals("1")) {
			certification_dan.setVisibility(View.VISIBLE);
		}else{
			certification_dan.setVisibility(View.GONE);
		}
		//是否认证
		if (shopInfo.getCertified().equals("1")) {
			certification_ren.setImageDrawable(getResources().getDrawable(R.drawable.ren2));
		}else{
			certification_ren.setImageDrawable(getResources().getDrawable(R.drawable.ren1));
		}
		//是否实体店铺
		if (shopInfo.getCertifiedShop().equals("1")) {
			certification_ying.setImageDrawable(getResources().getDrawable(R.drawable.ying2));
		}else{
			certification_ying.setImageDrawable(getResources().getDrawable(R.drawable.ying1));
		}
		//开店时间
		if (shopInfo.getBusYear()!=null) {
			// Counts are shown as text only when present, so absent counts keep the layout's text.
			business_time.setText(shopInfo.getBusYear()+"");
		}
		//全部
		if (shopInfo.getAllGoodsCount()!=null) {
			tv_products.setText(shopInfo.getAllGoodsCount()+"");
		}
		//新品
		if (shopInfo.getNewGoodsCount()!=null) {
			tv_news.setText(shopInfo.getNewGoodsCount()+"");
		}
		//评论
		if (shopInfo.getCommentCount()!=null) {
			tv_shop.setText(shopInfo.getCommentCount()+"");
		}
		//动态
		if (shopInfo.getDynamicCount()!=null) {
			tv_state.setText(shopInfo.getDynamicCount()+"");
		}
		//主营产品
		if (shopInfo.getSeller_product()!=null) {
			String seller_product=shopInfo.getSeller_product();
			if (!TextUtils.isEmpty(seller_product)&&!seller_product.equals("")) {
				// Product codes are turned into names, then wrapped with the prefix and a full
				// stop; an empty name result leaves shop_product empty.
				shop_product=OtherUtil.getProductName(this, seller_product);
				if (shop_product!=null&&!shop_product.equals("")) {
					shop_product="主营："+shop_product+"。";
				}
			}
		}
	}

	private void iniPopuwindow() {
		// Built once and reused. Focusable, outside-touchable and a background drawable together
		// let a tap outside dismiss it; every item routes to onClick.
		if (popupWindow_leixing == null) {
			View view = LayoutInflater.from(this).inflate(R.layout.popuwindow_search, null);
			popupWindow_leixing = new PopupWindow(view, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
			popupWindow_leixing.setFocusable(true);
			popupWindow_leixing.setOutsideTouchable(true);
			popupWindow_leixing.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
				}
			});
			popupWindow_leixing.setBackgroundDrawable(new BitmapDrawable());
			view.findViewById(R.id.search_paibu).setOnClickListener(this);
			view.findViewById(R.id.sear_saoma).setOnClickListener(this);
			view.findViewById(R.id.sear_screen).setOnClickListener(this);
			view.findViewById(R.id.shape_tv).setOnClickListener(this);//分享
		}
	}

	private void initCallShopWindow() {
		if (poup_callShop == null) {
			View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_shop, null);
			poup_callShop = new PopupWindow(view, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
			// Measured with unspecified specs before showing so its height is known for the upward
			// offset used in onClick.
			poup_callShop.getContentView().measure(0, 0);
			height=call_shop.getHeight()+poup_callShop.getContentView().getMeasuredHeight();
			poup_callShop.setFocusable(true);
			poup_callShop.setOutsideTouchable(true);
			poup_callShop.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
				}
			});
			poup_callShop.setBackgroundDrawable(new BitmapDrawable());
			view.findViewById(R.id.call_number).setOnClickListener(this);
			view.findViewById(R.id.send_msg).setOnClickListener(this);
		}
	}


	/*************************** getSellListCallBack ****************************/
	//店铺详情
	class getSellListCallBack extends AsyncHttpResponseHandler{

		@Override
		public void onStart() {
			super.onStart();
		}
		@Override
		public void onFinish() {
			super.onFinish();
			// Runs after success or failure, so the products page's loading view is removed either
			// way.
			addProductFragment.RemoLoadView();
		}
		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			// Stored in datas, which the coupon, share, call, message and shop-info actions check
			// before use.
			datas = JsonUtils.getData(content, SellerShopDateInfo.class);
			if (datas!=null) {
				if(datas.getCompId()!=null && !datas.getCompId().equals("")){
					dynamicFragment.setCompId(datas.getCompId());
				}

				setDate(datas);
				// "1" turns on isTake, which switches the pay button to its discount label and
				// shows the notice in HaveCoupon.
				if (datas.getPbuy().equals("1")) {
					isTake=true;
				}else{
					isTake=false;
				}
				// A missing or empty coupon list counts as no coupons.
				if(datas.getCouponLists()==null||datas.getCouponLists().size()==0){
					isCoupon=false;
				}else {
					isCoupon=true;
				}
				HaveCoupon();
				// The fragments get data only when the response carries the goods block; compId is
				// taken from the response when non-empty.
				if (datas.getDatas()!=null) {
					///赋值CompID
					if (StringUtils.isNoEmpty(datas.getCompId())) {
						compId=datas.getCompId();
					}
					sellerShopDateBean=datas.getDatas();
					if (sellerShopDateBean.getGoodsList()!=null) {
						addProductFragment.setSellerShopDateBean(sellerShopDateBean.getGoodsList(),compId);
					}
					addProductFragment.setIsCounpon(isCoupon);
					shopnewproductFragment.setIsCounpon(isCoupon);
					addProductFragment.setFriendId(friendId);
					shopnewproductFragment.setComid(compId);
					shopcommentsFragment.setCommentData(compId, datas.getScore(), datas.getService(), datas.getDelivery(), datas.getQuality(), datas.getPrice(),datas.getCertifiedShop(),datas.getSeller_shop(),extra);
					// Opens the comments tab after its fragment has its data.
					if (action) {
						//显示点评
						switchToCommentsTab();
					}
				}
			}
		}
		/**
		 * 代购,优惠劵......
		 */
		private void HaveCoupon() {
			//优惠劵
			if (isCoupon) {
				// The order matters: the isTake block runs last and overrides tv_Noprivilege. With
				// coupons but isTake false the no-offer text still shows; with isTake true it is
				// hidden even without coupons.
				coupon_data=datas.getCouponLists();
				listAdapter.setData(coupon_data);
				tv_Noprivilege.setVisibility(View.GONE);
				buyer_shop_ticket.setVisibility(View.VISIBLE);
				ticket_line.setVisibility(View.VISIBLE);
			}else {
				tv_Noprivilege.setVisibility(View.VISIBLE);
				buyer_shop_ticket.setVisibility(View.GONE);
				ticket_line.setVisibility(View.GONE);
			}

			if (isTake) {
				tv_conditions.setVisibility(View.VISIBLE);
				tv_Noprivilege.setVisibility(View.GONE);
				take_ticket.setText("优惠买单");
			}else {
				tv_conditions.setVisibility(View.GONE);
				tv_Noprivilege.setVisibility(View.VISIBLE);
				take_ticket.setText("买单");
			}
		}
		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
		}
	}
	/*******************************Http请求↓************************************/
	//搜索
	class FindMembersCallBack extends AsyncHttpResponseHandler{
		@Override
		public void onStart() {
			super.onStart();
			// Shows a progress dialog for the keyword search; onFinish removes it.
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
			System.out.println("shopDetailsCallBack>>>>>"+content);
			// Search results go through the same path as filter results.
			searResult(content);
		}
		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
		}
	}
	//代金券领取
	class CouponCallBack extends AsyncHttpResponseHandler{
		@Override
		public void onStart() {
			super.onStart();
		}
		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			// The toast shows whatever message the server returns for the claim.
			XBMessgeBean bean=JsonUtils.getData(content, XBMessgeBean.class);
			showToast(bean.getMessage());
		}
		@Override
		public void onFinish() {
			super.onFinish();
		}
	}

	class changeImageCallBack extends AsyncHttpResponseHandler{

		private String photo_path;
		/**
		 * Keeps the uploaded file path for display after success. The display options are built
		 * once and shared; RGB_565 uses 2 bytes per pixel instead of 4, and the same placeholder
		 * covers loading, empty and failed loads.
		 */
		public changeImageCallBack(String photo_path) {
			this.photo_path=photo_path;
			if (backgroundOptions==null) {
				backgroundOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.personal_center_top_bg)
				.showImageForEmptyUri(R.drawable.personal_center_top_bg)
				.showImageOnFail(R.drawable.personal_center_top_bg).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
			}
		}
		@Override
		public void onStart() {
			// Shows the progress dialog without calling super.
			showProgressDialog();
		}
		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			if (content != null) {
				// Strips any leading byte-order-mark characters so the JSON parser sees the
				// opening brace first.
				if (content != null && content.startsWith("\ufeff")) {
					while (content.startsWith("\ufeff")) {
						content = content.substring(1);
					}
				}
				PostResultBean bean=JsonUtils.getData(content, PostResultBean.class);
				int retCode=bean.getRetCode();
				// A retCode of 0 means the server accepted the new background: the old cached file
				// under the previous background URL is deleted from the disk cache, the local file
				// is shown, and the user record is saved with the new path.
				if (retCode==0) {
					showToast("修改成功");
					getImageLoader();
					try {
						File file=imageLoader.getDiskCache().get(user.getBackground()+"").getAbsoluteFile();
						if (file!=null&&file.exists()) {
							file.delete();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					imageLoader.displayImage("file:///" + photo_path,shop_back, backgroundOptions);
					user.setBackground("file:///" + photo_path);
					app.saveUser(user);
				}else{
					String message=bean.getMessage()+"";
					showToast(message);
				}
			}
		}
		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			showToast("请求失败,请稍后重试..");
		}
		@Override
		public void onFinish() {
			removeProgressDialog();
			// Cleared after each upload attempt so the next crop goes to image search unless
			// shop_back is tapped again.
			back_tag=false;
		}
	}
	@Override
	public void OnCropSuccess(String photo_path) {
		// back_tag set means the crop was for the shop background; empty paths only get an error
		// toast.
		if(back_tag){
			if (StringUtils.isNoEmpty(photo_path)) {
				RegUserApi.changeBackground(app.getHttpUtil(), new changeImageCallBack(photo_path),user.getMid(),photo_path);
			}else{
				showToast("选择图片出错");
			}
		}else{
			LogUtil.debugD("photo_path="+photo_path);
			// Image search sends the app's current coordinates; when longitude is "0" it uses the
			// coordinates saved in shared preferences, or built-in defaults if none were saved.
			if(!app.mLongitude.equals("0")){
				SearchApi.shopUpload(app.getHttpUtil(), user.getMid(), photo_path, app.mLatitude, app.mLongitude, user.getUserType(),"1", new SearchCallBack(photo_path));
			}else{
				String mLatitude = SharedPreferencesUtil.getStr(ShopDetailsFragmentActivity.this, "shareLatitude", "23.089985");
				String mLongitude = SharedPreferencesUtil.getStr(ShopDetailsFragmentActivity.this, "shareLongitude", "113.3066");
				SearchApi.shopUpload(app.getHttpUtil(), user.getMid(), photo_path, mLatitude, mLongitude, user.getUserType(),"1", new SearchCallBack(photo_path));
			}
		}
	}
	@Override
	public void OnCropFail(String error_tx) {
	}
	//扫码结果：含aid的按商品ID查询，否则按条形码查询
	@Override
	public void OnErwmCallBack(String result) {
		// Text containing "aid=" is a goods link and everything after it is the id, e.g.
		// "shop?aid=42" gives "42"; any other text is looked up as a barcode. The callback stores
		// which kind and the raw text.
		if (result.contains("aid=")) {
			String goodsId=result.substring(result.indexOf("aid=")+4, result.length());
			SearchApi.goodsIdUpload(app.getHttpUtil(), user.getMid(), user.getUserType(), goodsId, new SeachIdCallback(false, result));
		}else{
			SearchApi.supplierItemUpload(app.getHttpUtil(), user.getMid(), user.getUserType(), result, "1", new SeachIdCallback(true, result));
		}
	}
	class SearchCallBack extends AsyncHttpResponseHandler{
		private String up_load_file="";
		public SearchCallBack(String photo_path) {
			this.up_load_file=photo_path;
		}
		@Override
		public void onStart() {
			showProgressDialog();
		}
		@Override
		public void onSuccess(int statusCode, String content) {
			if (content != null) {
				if (content != null && content.startsWith("\ufeff")) {
					while (content.startsWith("\ufeff")) {
						content = content.substring(1);
						System.out.println("搜索结果>>>>>>>>>>>>>>>>>>>>"+content);
					}
				}
				// A null parse result shows a data-error toast; a nonzero retCode or empty list
				// changes nothing.
				BuyerSearchBean bean= JsonUtils.getData(content, BuyerSearchBean.class);
				if (bean!=null) {
					int retCode=bean.getRetCode();
					if (retCode==0) {
						BuyerSearchBean.Data searchData=bean.getDatas();
						if (searchData!=null && searchData.getGoodsList()!=null && searchData.getGoodsList().size()>0) {
							// Each GoodBean becomes a SellerGoodBean whose picture list holds the
							// single getUrl image; is_friend is parsed to int.
							ArrayList<SellerGoodBean> sellerGoodBean = new ArrayList<SellerGoodBean>();
							for (int i = 0; i < searchData.getGoodsList().size(); i++) {
								GoodBean goodBean = searchData.getGoodsList().get(i);
								SellerGoodBean good = new SellerGoodBean();
								ArrayList<String> litpic = new ArrayList<String>();
								good.setLitpic(litpic);
								good.getLitpic().add(goodBean.getUrl());
								good.setGoods_name(goodBean.getGoods_name());
								good.setGoods_id(goodBean.getGoods_id());
								good.setPrice_big(goodBean.getPrice_big());
								good.setUnits_big(goodBean.getUnits_big());
								good.setIs_friend(Integer.parseInt(goodBean.getIs_friend()));
								good.setIs_public(goodBean.getIs_public());
								good.setBargain(goodBean.getBargain());
								good.setOld_price(goodBean.getOld_price());
								good.setPrice_units(goodBean.getPrice_units());
								good.setPrice_open(goodBean.getPrice_open());
								good.setGoods_status(goodBean.getGoods_status());
								sellerGoodBean.add(good);
							}
							SetSearchData(sellerGoodBean);
						}
					}
				}else {
					showToast("数据错误");
				}
			}
		}
		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			// Failure toast; onFinish still removes the progress dialog.
			showToast("系统繁忙，请稍后再试！");
			System.out.println("查询失败");
		}
		@Override
		public void onFinish() {
			removeProgressDialog();
		}
	}
	//扫一扫搜索回调
	class SeachIdCallback extends AsyncHttpResponseHandler{
		boolean flay_type=false;
		String tiaoxingma="";
		public SeachIdCallback(boolean b,String text) {
			flay_type=b;
			tiaoxingma=text;
		}
		@Override
		public void onSuccess(int statusCode, String content) {
			if (content != null) {
				if (content != null && content.startsWith("\ufeff")) {
					while (content.startsWith("\ufeff")) {
						content = content.substring(1);
						System.out.println("搜索结果>>>>>>>>>>>>>>>>>>>>"+content);
					}
				}
				BuyerSearchBean bean= JsonUtils.getData(content, BuyerSearchBean.class);
				// Any nonzero retCode shows the nothing-found toast; a zero retCode with no goods
				// shows nothing.
				int retCode=bean.getRetCode();
				if (retCode==0) {
					BuyerSearchBean.Data searchData=bean.getDatas();
					if (searchData!=null && searchData.getGoodsList()!=null && searchData.getGoodsList().size()>0) {
						// Same conversion as SearchCallBack, with the image taken from getUrl.
						ArrayList<SellerGoodBean> sellerGoodBean = new ArrayList<SellerGoodBean>();
						for (int i = 0; i < searchData.getGoodsList().size(); i++) {
							GoodBean goodBean = searchData.getGoodsList().get(i);
							SellerGoodBean good = new SellerGoodBean();
							ArrayList<String> litpic = new ArrayList<String>();
							good.setLitpic(litpic);
							good.getLitpic().add(goodBean.getUrl());
							good.setGoods_name(goodBean.getGoods_name());
							good.setGoods_id(goodBean.getGoods_id());
							good.setPrice_big(goodBean.getPrice_big());
							good.setUnits_big(goodBean.getUnits_big());
							good.setIs_friend(Integer.parseInt(goodBean.getIs_friend()));
							good.setIs_public(goodBean.getIs_public());
							good.setGoods_status(goodBean.getGoods_status());
							good.setBargain(goodBean.getBargain());
							good.setOld_price(goodBean.getOld_price());
							good.setPrice_units(goodBean.getPrice_units());
							good.setPrice_open(goodBean.getPrice_open());
							sellerGoodBean.add(good);
						}
						SetSearchData(sellerGoodBean);
					}
				}else {
					showToast("额，什么都没找到..");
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
	}
	//设置搜索二维码扫描的数据
	private void SetSearchData(ArrayList<SellerGoodBean> sellerGoodBeans) {
		// Every search path ends here: the all-products page gets the results and compId, and the
		// tabs, underline offset and pager go back to page 0.
		addProductFragment.setSellerShopDateBean(sellerGoodBeans,compId);
		addProductFragment.setFriendId(friendId);
		//显示全部
		switchView(0, this.mCurrentLineLeft,0);
		mCurrentLineLeft=0;
		lastSelectPosition=0;
		shop_pager.setCurrentItem(0,IsSmoothScroll);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Filter result: every criterion is replaced by the returned values, then the filtered
		// search runs. A cancelled screen with no data changes nothing.
		if (requestCode==SHOP_SREA) {
			if (data!=null) {
				checkedDatas=data.getStringArrayListExtra("checkedDatas");
				cate=data.getStringExtra("cate");
				subCate=data.getStringExtra("subCate");
				goodsStatus=data.getStringExtra("goodsStatus");
				priceLow=data.getStringExtra("priceLow");
				priceHigh=data.getStringExtra("priceHigh");
				units=data.getStringExtra("units");
				screen();
			}
		}
	}
	/**
	 * Searches only this shop (friendId) with the stored criteria and type; the reply goes to
	 * searcloths, then searResult.
	 */
	private void screen() {
		//店铺内筛选
		SearchApi.searcloths(user.getMid(), friendId, "", "1", type, cate, subCate, "1",checkedDatas, goodsStatus, priceLow, priceHigh, units, new searcloths());
	}
	//筛选回调类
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
		@Override
		public void onSuccess(int statusCode, Header[] headers, String content) {
			super.onSuccess(statusCode, headers, content);
			System.out.println("筛选>>>>>"+content);
			searResult(content);
		}
		@Override
		public void onFailure(Throwable error) {
			super.onFailure(error);
		}
	}
	private void searResult(String content) {
		// Unlike the scan and image paths, each item's picture comes from getLitpic. When no goods
		// come back, the server's message is shown, or a no-result toast if the message is blank;
		// the same holds for a nonzero retCode.
		BuyerSearchBean bean= JsonUtils.getData(content, BuyerSearchBean.class);
		String message=bean.getMessage()+"";
		int retCode=bean.getRetCode();
		if (retCode==0) {
			BuyerSearchBean.Data searchData=bean.getDatas();
			if (searchData!=null && searchData.getGoodsList()!=null && searchData.getGoodsList().size()>0) {
				ArrayList<SellerGoodBean> sellerGoodBean = new ArrayList<SellerGoodBean>();
				for (int i = 0; i < searchData.getGoodsList().size(); i++) {
					GoodBean goodBean = searchData.getGoodsList().get(i);
					SellerGoodBean good = new SellerGoodBean();
					ArrayList<String> litpic = new ArrayList<String>();
					good.setLitpic(litpic);
					good.setGoods_id(goodBean.getGoods_id());
					good.getLitpic().add(goodBean.getLitpic());
					good.setGoods_name(goodBean.getGoods_name());
					good.setPrice_big(goodBean.getPrice_big());
					good.setUnits_big(goodBean.getUnits_big());
					good.setIs_friend(Integer.parseInt(goodBean.getIs_friend()));
					good.setIs_public(goodBean.getIs_public());
					good.setGoods_status(goodBean.getGoods_status());
					good.setBargain(goodBean.getBargain());
					good.setOld_price(goodBean.getOld_price());
					good.setPrice_units(goodBean.getPrice_units());
					good.setPrice_open(goodBean.getPrice_open());
					sellerGoodBean.add(good);
				}
				SetSearchData(sellerGoodBean);
			}else if (StringUtils.isEmpty3(message)) {
				showToast("搜索无结果");
			}else{
				showToast(message);
			}
		}else if (StringUtils.isEmpty3(message)) {
			showToast("搜索无结果");
		}else{
			showToast(message);
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// When the saved flag is true, the products page reloads and is marked for refresh, and
		// the flag is cleared so this happens once per setting.
		boolean is_deleProduct=SharedPreferencesUtil.getBoolean(this, "is_deleProduct", false);
		if (is_deleProduct) {
			addProductFragment.getData();
			addProductFragment.is_fresh=true;
			SharedPreferencesUtil.saveBoolean(this, "is_deleProduct", false);
		}
	}
}
