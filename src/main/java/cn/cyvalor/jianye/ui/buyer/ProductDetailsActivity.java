/*
 * Shows one product's details and lets the user chat with the seller, call, share, favourite or
 * order it. onCreate reads sellerId, goods_id and for_shiyi from the intent, and initUi binds the
 * views, wires the listeners and sends the detail request. goodDetailCallBack parses the reply
 * into data and fills the slideshow, prices, counters and attribute rows. It also stores picUrls,
 * picUrlID, compId, seller_company, cate, mynumber, BuyerName and phoneNubmer, which the click
 * handlers and dialogs read later, so most actions only work after a successful load. Buyer
 * accounts get a color-card dialog and a buy dialog that build a ShopCartModel list for
 * BuyerAffirmOrderActivity. Favourite taps update the screen at once and CollectNeedssCallBack
 * rolls the change back on failure.
 */
package cn.cyvalor.jianye.ui.buyer;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.cyvalor.jianye.api.FavourtApi;
import cn.cyvalor.jianye.api.MyPublishListApi;
import cn.cyvalor.jianye.config.ShareConfig;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.imageloader.core.assist.FailReason;
import cn.cyvalor.jianye.lib.imageloader.core.listener.ImageLoadingListener;
import cn.cyvalor.jianye.lib.util.AbDialogUtil;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.OtherUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.NoScrollGridView;
import cn.cyvalor.jianye.lib.view.PlayVoiceView;
import cn.cyvalor.jianye.lib.view.roundView.AbRoundImageView;
import cn.cyvalor.jianye.lib.view.sliding.AbSlidingPlayView;
import cn.cyvalor.jianye.lib.view.sliding.AbSlidingPlayView.AbOnItemClickListener;
import cn.cyvalor.jianye.lib.view.sliding.AbSlidingPlayView.AbOnScrollListener;
import cn.cyvalor.jianye.model.GoodsDetailBean;
import cn.cyvalor.jianye.model.PostResultBean;
import cn.cyvalor.jianye.model.ShopCartInfo;
import cn.cyvalor.jianye.model.ShopCartModel;
import cn.cyvalor.jianye.ui.pub.ShopDetailsFragmentActivity;
import cn.cyvalor.jianye.ui.pub.ShowImageActivity;
import cn.cyvalor.jianye.ui.shiyi.ModelShiyiActivity;
import cn.cyvalor.jianye.xbu.R;

import io.rong.imkit.RongIM;

import java.util.ArrayList;

/**
 * The activity is passed as the click listener for most views, so their taps arrive in onClick
 * below; user, app, inflater, context, options and the progress and toast helpers come from
 * BaseActivity.
 */
public class ProductDetailsActivity extends BaseActivity {
	
	private TextView product_title, product_seeking, product_sanjian, product_dahuo ,quote_number;
	private ImageView collect_image, share_image;
	private NoScrollGridView addproduct_gridview;
	private ScrollView scroollview_layout;
	private ImageView toptitle_meunu_img;// 头部点击图标
	private AbSlidingPlayView detail_photo;
	private TextView productColor2;
	private LinearLayout product_collect,detail_phone, detail_convesion,detail_fitting;
	private PlayVoiceView playVoiceView;
	private TextView win_he_bidding, seller_browse, collect_text;
	private LinearLayout product_info_ly;
	private TextView desc_text;
	private LinearLayout buyer_layout;
	private AbRoundImageView buyer_head;
	private TextView buyer_name;
	private TextView v1, v2;
	private View itemV;
	/**
	 * Index of the thumbnail that carries the red line in the buy dialog. showBuyTypeDialog resets
	 * it to 0, the grid's item click updates it, and DiogloGridViewAdapter.getView reads it to
	 * decide which cell shows the line.
	 */
	int GridViewLastPosition = 0;
	/**
	 * Stays null until a detail reply parses; the share, color-card and buy handlers check it
	 * before use.
	 */
	private GoodsDetailBean data;
	/**
	 * picUrls and picUrlID are filled in the same loop from the same photos, so index i of one
	 * matches index i of the other; both stay null when the reply has no photos.
	 */
	private ArrayList<String> picUrls;
	private ArrayList<String> picUrlID;
	private String BuyerName;
	private String phoneNubmer;
	private String sellerId, goods_id;
	/**
	 * Favourite count shown as "收藏N次": seeded from favor_count, then moved by one on each tap and
	 * again by showCollectState when a request fails.
	 */
	private int mynumber = 0;
	private int index;
	/**
	 * Decides whether the next favourite tap sends an add or a delete request.
	 */
	private boolean hasCollect;
	private String good_userID;
	private String Title;
	/**
	 * When true, this screen was opened from the fitting screen, and the fitting buttons close it
	 * instead of opening another fitting screen.
	 */
	private boolean for_shiyi = false;
	/**
	 * Set to 1 for cate "1" and 2 for cate "11"; any other cate leaves the earlier value (0 at
	 * first). getV2 passes it to app.getContent.
	 */
	private int cate;
	/**
	 * Id of the photo chosen in the buy dialog; set to the first photo when the dialog opens and
	 * changed by thumbnail taps.
	 */
	private String picID = "";
	private String compId;
	private String seller_company;
	private int bigCut = 1;//1为大货，2位散剪
	/**
	 * units and goods_price are chosen together with bigCut in showBuyTypeDialog. An empty
	 * goods_price is the case the commit handler checks to fall back to the bulk price and unit.
	 */
	private String units = "";
	private String goods_price = "";
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setXBContentView(R.layout.activity_buyerproduct_detail);
		// The extras must be read before initUi, because initUi ends up calling initData, which
		// sends sellerId and goods_id.
		Intent intent = getIntent();
		if(intent != null){
			sellerId = intent.getStringExtra("sellerId");
			goods_id = intent.getStringExtra("goods_id");
			for_shiyi  = intent.getBooleanExtra("for_shiyi", false);
		}
		hideTitle();
		// initUi also starts the network request, so it runs after the extras are stored.
		initUi();
	}

	/**
	 * Views are looked up first because initListener and goodDetailCallBack use these fields.
	 * Listeners are attached before the reply arrives, so a tap can come while data is still null.
	 */
	private void initUi() {
		addproduct_gridview = (NoScrollGridView) findViewById(R.id.noscrollgridview);
		scroollview_layout = (ScrollView) findViewById(R.id.scroollview_layout);
		toptitle_meunu_img = (ImageView) findViewById(R.id.toptitle_meunu_img);
		share_image = (ImageView) findViewById(R.id.share_image);
		detail_photo = (AbSlidingPlayView) findViewById(R.id.detail_photo);
		productColor2 = (TextView) findViewById(R.id.productColor2);
		product_collect = (LinearLayout) findViewById(R.id.product_collect);
		detail_phone = (LinearLayout) findViewById(R.id.detail_phone);
		detail_convesion = (LinearLayout) findViewById(R.id.detail_convesion);
		detail_fitting = (LinearLayout) findViewById(R.id.detail_fitting);
		playVoiceView = (PlayVoiceView) findViewById(R.id.playVoiceView);
		product_title = (TextView) findViewById(R.id.product_title);
		product_seeking = (TextView) findViewById(R.id.product_seeking);
		product_dahuo = (TextView) findViewById(R.id.product_dahuo);
		product_sanjian = (TextView) findViewById(R.id.product_sanjian);
		collect_image = (ImageView) findViewById(R.id.collect_image);
		collect_text = (TextView) findViewById(R.id.collect_text);
		quote_number = (TextView) findViewById(R.id.quote_number);
		win_he_bidding = (TextView) findViewById(R.id.win_he_bidding);
		seller_browse = (TextView) findViewById(R.id.seller_browse);
		product_info_ly = (LinearLayout) findViewById(R.id.product_info_ly);
		desc_text = (TextView) findViewById(R.id.desc_text);
		buyer_layout = (LinearLayout) findViewById(R.id.buyer_layout);
		buyer_head = (AbRoundImageView) findViewById(R.id.buyer_head);
		buyer_name = (TextView) findViewById(R.id.buyer_name);

		findViewById(R.id.toptitle_meunu_img).setOnClickListener(this);
		// Empties the slideshow so that only the pages added by goodDetailCallBack are shown.
		detail_photo.removeAllViews();
		initAdapter();
		initListener();
		initData();
		// User type "1" gets the buyer bar with phone, chat, cart, buy, color card, fitting and
		// cart icon. Every other type sees the seller bar with the fitting and cart entries
		// hidden, and none of the buyer-only ids gets a listener.
		if(user.getUserType().equals("1")){
			findViewById(R.id.buyer_ly).setVisibility(View.VISIBLE);
			findViewById(R.id.sell_ly).setVisibility(View.GONE);
			
			findViewById(R.id.buy_phone).setOnClickListener(this);
			findViewById(R.id.buyer_talk).setOnClickListener(this);
			findViewById(R.id.add_shop_cat_tv).setOnClickListener(this);
			findViewById(R.id.buy_now_tv).setOnClickListener(this);
			findViewById(R.id.seka_tv).setOnClickListener(this);
			findViewById(R.id.shiyi_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.shiyi_layout).setOnClickListener(this);
			findViewById(R.id.shop_car_image).setVisibility(View.VISIBLE);
			findViewById(R.id.shop_car_image).setOnClickListener(this);
		}else{
			findViewById(R.id.buyer_ly).setVisibility(View.GONE);
			findViewById(R.id.sell_ly).setVisibility(View.VISIBLE);
			findViewById(R.id.shiyi_layout).setVisibility(View.GONE);
			findViewById(R.id.shop_car_image).setVisibility(View.GONE);
		}
	}

	private void initData() {
		// The reply, success or failure, is handled by goodDetailCallBack, which shows the
		// progress dialog in onStart and removes it in onFinish.
		MyPublishListApi.goodDetail(this, app.getHttpUtil(),
				new goodDetailCallBack(), sellerId, goods_id, user.getMid(),
				user.getMid(), "");
	}

	@Override
	public void onClick(View v) {
		// super runs first so BaseActivity can handle its own ids; the seller-bar and buyer-bar
		// ids for chat and phone share one case each.
		super.onClick(v);
		switch (v.getId()) {
		//以下两个都是咨询卖家
		case R.id.detail_convesion:
		case R.id.buyer_talk://聊天
			// The chat peer id is sellerId with a fixed prefix. BuyerName is only set once the
			// detail has loaded, so a chat opened earlier gets a null name.
			String userId="0xb" + sellerId; 
	           try {
					// 聊天
					
					if (RongIM.getInstance() != null) {
		               String name = BuyerName;
			           RongIM.getInstance().startPrivateChat(
							this, userId, name);
					}
					// The contact is recorded after the chat starts. Any exception thrown by
					// either call is caught and ignored.
					OtherUtil.increaseContact(user.getMid(), goods_id);
					
				} catch (Exception e) {
					
				}
			break;
		case R.id.detail_phone:
		case R.id.buy_phone://电话
			// An empty number shows a toast and stops. A non-numeric number does nothing. A
			// numeric one dials and records the contact.
			if (StringUtils.isEmpty(phoneNubmer)) {
				showToast("电话号码为空");
				return;
			}
			
			if(StringUtils.isNumber(phoneNubmer)){
				OtherUtil.call(this, phoneNubmer);
				OtherUtil.increaseContact(user.getMid(), goods_id);
			}	
			break;
		case R.id.toptitle_meunu_img:// 退出当前详情
			finish();
			break;
		case R.id.share_image:
			
			// Sharing needs loaded data and at least one photo, and the first photo is the share
			// image. An empty description is replaced by the seller company plus a fixed line.
			// sellerId is appended to the goods URL with '&'; for example "a?id=7" with seller
			// "42" becomes "a?id=7&user_id=42".
			if(data != null&&picUrls != null && picUrls.size() > 0){
				String des_text = data.getDesc_text();
				if(StringUtils.isEmpty2(des_text)){
					des_text = data.getSeller_company()+"发布新品了，快来采购吧！";
				}
				ShareConfig.showShare(context, data.getGoods_name(), data.getGoods_url()+"&user_id="+sellerId, picUrls.get(0), des_text, true);
			}
			
			break;
		case R.id.shop_car_image:
			Intent intent = new Intent(this, BuyerShoppingCartActivity.class);
			startActivity(intent);
			break;
		case R.id.product_collect:// 收藏/取消收藏
			// The icon, counter and label change at once, before the server replies.
			// CollectNeedssCallBack sets hasCollect again when retCode is 0 and restores the
			// earlier state otherwise. Example: a count
			// of 5 becomes 6 on collect and returns to 5 on un-collect.
			if (!hasCollect) {
				SellerFavorNeeds();
				if(user.getUserType().equals("1")){
					collect_image.setImageDrawable(getResources().getDrawable(R.drawable.b_bsl_collect1));
				}else{
					collect_image.setImageDrawable(getResources().getDrawable(R.drawable.s_slm_collect1));
				}
				
				index = mynumber+1;
				mynumber = index;
				seller_browse.setText("收藏"+index+"次");
				collect_text.setText("已收藏");
				hasCollect = true;
			}else{
				SellerdelFavorGoods();
				collect_image.setImageDrawable(getResources().getDrawable(R.drawable.s_slm_collect2));
				
				index = mynumber-1;
				mynumber = index;
				seller_browse.setText("收藏"+index+"次");
				collect_text.setText("收藏");
				hasCollect = false;
			}
			
			break;
		case R.id.shiyi_layout:
		case R.id.detail_fitting:
			//如果是模特试衣过来的话，直接返回
			if(for_shiyi){
				finish();
				return;
			}
			Intent intent5 = new Intent(this, ModelShiyiActivity.class);
			Bundle b = new Bundle();
			// The whole GoodsDetailBean goes in the bundle as a Serializable, so the fitting
			// screen works from this loaded copy; it is null if the detail has not loaded.
			b.putSerializable("data", data);
			intent5.putExtras(b);
			// showType is a static field, so this mode stays set for every ModelShiyiActivity
			// started afterwards until something else changes it.
			ModelShiyiActivity.showType = ModelShiyiActivity.ShiyiShowType.detail_for_id_nolist;
			startActivity(intent5);
			break;
		case R.id.buyer_layout:// 点击查看卖家店铺详情
			// good_userID comes from seller_id in the reply; before a load, or when it is empty,
			// the tap does nothing.
			if (good_userID == null || good_userID.equals("")) {
				return;

			}
			Intent intent2 = new Intent(ProductDetailsActivity.this,
					ShopDetailsFragmentActivity.class);
			intent2.putExtra("friendId", good_userID);
			startActivity(intent2);

			break;
			
		case R.id.seka_tv://发送色卡
			if(data == null) break;
			// A color-card request is offered only when the product lists something in need; an
			// empty need shows a toast.
			if(!StringUtils.isEmpty2(data.getNeed())){
				showSekaDialog();
			}else{
				showToast("该产品不提供色卡！");
			}
			
			break;
		case R.id.add_shop_cat_tv:
			if(data == null) break;
			
			// Buying is allowed when at least one of the bulk or cut prices is non-empty and not
			// "0", since "0" is shown as 价格面议. Example: price_big "0" with price_cut "12" opens
			// the dialog.
			if((!StringUtils.isEmpty2(data.getPrice_big())&&!data.getPrice_big().equals("0"))||(!StringUtils.isEmpty2(data.getPrice_cut())&&!data.getPrice_cut().equals("0"))){
				// false is the tag for the add-to-cart entry; the dialog's commit handler reads
				// it.
				showBuyTypeDialog(false);
			}else{
				showToast("该商品没有设定价格，请与商家联系！");
			}
			
			
			break;
		case R.id.buy_now_tv:
			if(data == null) break;
			if((!StringUtils.isEmpty2(data.getPrice_big())&&!data.getPrice_big().equals("0"))||(!StringUtils.isEmpty2(data.getPrice_cut())&&!data.getPrice_cut().equals("0"))){
				// true makes the dialog's commit button build an order and open
				// BuyerAffirmOrderActivity.
				showBuyTypeDialog(true);
			}else{
				showToast("该商品没有设定价格，请与商家联系！");
			}
			
			
			break;
		default:
			break;
		}
	}

	private void initListener() {
		toptitle_meunu_img.setOnClickListener(this);
		product_collect.setOnClickListener(this);
		share_image.setOnClickListener(this);
		detail_convesion.setOnClickListener(this);
		detail_phone.setOnClickListener(this);
		detail_fitting.setOnClickListener(this);
		buyer_layout.setOnClickListener(this);
		// The grid's items start a new ProductDetailsActivity with no extras.
		addproduct_gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ProductDetailsActivity.this,
						ProductDetailsActivity.class);
				startActivity(intent);
			}
		});
		// A tap on a slideshow page opens the full image viewer with every photo URL and the
		// tapped page's position as the start index.
		detail_photo.setOnItemClickListener(new AbOnItemClickListener() {

			@Override
			public void onClick(int position) {
				if(picUrls.size()>0){
					Intent intent = new Intent(ProductDetailsActivity.this,ShowImageActivity.class);
					intent.putStringArrayListExtra ("images", picUrls);
					intent.putExtra("index", position);
					startActivity(intent);
				}
			}
		});
	}

	private void initAdapter() {
	}

	/**
	 * Handles the detail reply: cleans the JSON text, parses it into data, then fills every part
	 * of the screen and stores the fields the click handlers use.
	 */
	class goodDetailCallBack extends AsyncHttpResponseHandler {
		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			// Drops any number of leading U+FEFF byte-order marks, which would otherwise come
			// before the opening brace and stop the JSON parse.
			if(content!=null&& content.startsWith("\ufeff")){
				while(content.startsWith("\ufeff")){
					content = content.substring(1);
				}	
			 }
			// An empty photos string, in double or single quotes, is replaced with null, so the
			// parser sees null instead of a string where a photo list is read; getPhotos() is then
			// checked for null below.
			if(content.contains("\"photos\":\"\"")){
				content = content.replaceAll("\"photos\":\"\"", "\"photos\":null");
			 }
			if(content.contains("\"photos\":''")){
				content = content.replaceAll("\"photos\":''", "\"photos\":null");
			 }
			System.out.println("ProductDetail>>>>"+content);
			// data is replaced even when parsing fails; on null the method returns and the click
			// handlers see null and skip.
			data = JsonUtils.getData(content, GoodsDetailBean.class);
			
			if (data == null) {
				return;
			}
			productColor2.setVisibility(View.VISIBLE);
			good_userID = data.getSeller_id();
			compId = data.getCompId();
			seller_company = data.getSeller_company();
			// One slideshow page is inflated per photo, using its midpic URL, and the id list is
			// built in the same pass so the indexes match.
			if (data.getPhotos() != null&&data.getPhotos().size() > 0) {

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
					ImageView mPlayImage = (ImageView) mPlayView
							.findViewById(R.id.mPlayImage);
					getImageLoader().displayImage(
							"" + picUrls.get(i), mPlayImage, options);
					detail_photo.addView(mPlayView);
				}
			}
			product_title.setText(data.getTitle());
			Title = data.getTitle();
			// goodsStatus "1" shows 现货 and any other non-empty value 定制; an empty status leaves
			// the text unchanged.
			if(!StringUtils.isEmpty2(data.getGoodsStatus())){
				if(data.getGoodsStatus().equals("1")){
					product_seeking.setText("现货");
				}else{
					product_seeking.setText("定制");
				}
			}
			
			// An empty or "0" price shows 价格面议; otherwise price and unit are joined, e.g.
			// price_big "35" and units_big "米" give "大货：35元/米". The cut price below follows the
			// same rule.
			if(!StringUtils.isEmpty2(data.getPrice_big())){
				if(data.getPrice_big().equals("0")){
					product_dahuo.setText("大货："+"价格面议");
				}else{
					product_dahuo.setText("大货："+data.getPrice_big()+"元/"+data.getUnits_big());
				}	
			}else{
				product_dahuo.setText("大货："+"价格面议");
			}
			
			if(!StringUtils.isEmpty2(data.getPrice_cut())){
				if(data.getPrice_cut().equals("0")){
					product_sanjian.setText("散剪：价格面议");
				}else{
					product_sanjian.setText("散剪："+data.getPrice_cut()+"元/"+data.getUnits_cut());
				}
				
			}else{
				product_sanjian.setText("散剪：价格面议");
			}
			// Only "0" and "1" change the icon and hasCollect; any other value leaves them as they
			// were.
			if(data.getFavor_goods() != null){
				if(data.getFavor_goods().equals("0")){
					//没收藏
					collect_image.setImageDrawable(getResources().getDrawable(R.drawable.s_slm_collect2));
					hasCollect = false;
					collect_text.setText("收藏");
				}else if(data.getFavor_goods().equals("1")){
					//已收藏
					if(user.getUserType().equals("1")){
						collect_image.setImageDrawable(getResources().getDrawable(R.drawable.b_bsl_collect1));
					}else{
						collect_image.setImageDrawable(getResources().getDrawable(R.drawable.s_slm_collect1));
					}
					hasCollect = true;
					collect_text.setText("已收藏");
				}
			}
			if(!StringUtils.isEmpty2(data.getClick())){
				win_he_bidding.setText("浏览"+data.getClick()+"次");
			}else{
				win_he_bidding.setText("浏览0次");
			}
			
			if (!StringUtils.isEmpty2(data.getFavor_count())) {
				// The count is parsed to an int so taps can add or subtract one; "5" gives
				// mynumber 5, and an empty count gives 0.
				mynumber = Integer.parseInt(data.getFavor_count());
				System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>"+data.getFavor_count());
				seller_browse.setText("收藏" + data.getFavor_count() + "次");
			}else{
				mynumber = 0;
				seller_browse.setText("收藏0次");
			}
			if (!StringUtils.isEmpty2(data.getBuyer_count())) {
				quote_number.setText("咨询" + data.getBuyer_count() + "次");
			}else{
				quote_number.setText("咨询0次");
			}
			if (!StringUtils.isEmpty2(data.getDesc_text())) {
				desc_text.setVisibility(View.VISIBLE);
				desc_text.setText(data.getDesc_text());
			}else{
				desc_text.setVisibility(View.GONE);
			}
			if (!StringUtils.isEmpty2(data.getDesc_sound())) {
				playVoiceView.setVisibility(View.VISIBLE);
				playVoiceView.setdescSoundPath(data.getDesc_sound());
			}else{
				playVoiceView.setVisibility(View.GONE);
			}
			
			
			// Without cate or subCate the method stops here after storing the seller name and
			// phone. The seller head, attribute rows, QR code, color label and scroll listener are
			// then skipped, but chat and phone still work.
			if (StringUtils.isEmpty2(data.getCate())
					|| StringUtils.isEmpty2(data.getSubCate())) {
				BuyerName = data.getSeller_name();
				phoneNubmer = data.getSeller_mobile();
				return;
			}
			
			// cate must be set here, before the attribute rows, because getV2 passes it to
			// app.getContent.
			if(data.getCate().equals("1")){
				cate = 1;
			}else if(data.getCate().equals("11")){
				cate = 2;
			}
			
			if(data.getSeller_face() != null&&!data.getSeller_face().equals("")){
				getImageLoader().displayImage(data.getSeller_face(), buyer_head);
			}
			buyer_name.setText("" + data.getSeller_company());
			

			// The attribute table is emptied first so it holds only rows built from this reply.
			product_info_ly.removeAllViews();

			// Each row inflates item_pro_detail_ly and fills its label and value; itemV, v1 and v2
			// are reused for every row.
			if (!StringUtils.isEmpty2(data.getCode())) {

				itemV = inflater.inflate(
						R.layout.item_pro_detail_ly, null);
				v1 = (TextView) itemV.findViewById(R.id.textv1);
				v2 = (TextView) itemV.findViewById(R.id.textv2);
				v1.setText("产品编号");
				v2.setText("" + data.getCode());
				product_info_ly.addView(itemV);
			}

			if (!StringUtils.isEmpty2(data.getSupplier_item())) {

				itemV = inflater.inflate(
						R.layout.item_pro_detail_ly, null);
				v1 = (TextView) itemV.findViewById(R.id.textv1);
				v2 = (TextView) itemV.findViewById(R.id.textv2);
				v1.setText("货号");
				v2.setText("" + data.getSupplier_item());
				product_info_ly.addView(itemV);
			}

			// Both fields are non-empty by this point because of the early return, so this row is
			// always added. cate "11" gives "辅料/" plus the sidebar name for subCate, and a cate
			// other than 1 or 11 shows only "/".
			if (!StringUtils.isEmpty2(data.getCate())
					&& !StringUtils.isEmpty2(data.getSubCate())) {

				itemV = inflater.inflate(
						R.layout.item_pro_detail_ly, null);
				v1 = (TextView) itemV.findViewById(R.id.textv1);
				v2 = (TextView) itemV.findViewById(R.id.textv2);
				v1.setText("分类");
				String cates = "";
				String subCate = "";
				if(data.getCate().equals("1")){
					cates = "面料";
					subCate = ""+app.getSideBarText(context, 1, data.getSubCate());
				}else if(data.getCate().equals("11")){
					cates = "辅料";
					subCate = ""+app.getSideBarText(context, 2, data.getSubCate());
				}
				v2.setText(cates+"/"+subCate);
				product_info_ly.addView(itemV);
			}
			// 多选分类
			if (!StringUtils.isEmpty2(data.getClasses())) {
				itemV = inflater.inflate(R.layout.item_pro_detail_ly, null);
				v1 = (TextView) itemV.findViewById(R.id.textv1);
				v2 = (TextView) itemV.findViewById(R.id.textv2);
				v1.setText("分类");
				String c = data.getClasses();
				String[] split = c.split(",");
				String valueText = getV2(split,data.getSubCate(),"分类");
				v2.setText(valueText);
				product_info_ly.addView(itemV);

			}
			//多选成分
			if (!StringUtils.isEmpty2(data.getElement())) {
				itemV = inflater.inflate(R.layout.item_pro_detail_ly, null);
				v1 = (TextView) itemV.findViewById(R.id.textv1);
				v2 = (TextView) itemV.findViewById(R.id.textv2);
				v1.setText("成分");
				String c = data.getElement();
				String[] split = c.split(",");
				String valueText = getV2(split,data.getSubCate(),"成分");
				
				v2.setText("" +valueText);
				product_info_ly.addView(itemV);
			}
			//多选织法
			if (!StringUtils.isEmpty2(data.getWeave())) {
				itemV = inflater.inflate(R.layout.item_pro_detail_ly, null);
				v1 = (TextView) itemV.findViewById(R.id.textv1);
				v2 = (TextView) itemV.findViewById(R.id.textv2);
				v1.setText("织法/工艺");
				String c = data.getWeave();
				String[] split = c.split(",");
				// The lookup key is written with a full-width slash, unlike the ASCII slash in the
				// label; getContent receives this exact key.
				String valueText = getV2(split,data.getSubCate(),"织法／工艺");
				v2.setText(valueText);
				product_info_ly.addView(itemV);
			}
			//多选用途
			if (!StringUtils.isEmpty2(data.getUse())) {
				itemV = inflater.inflate(R.layout.item_pro_detail_ly, null);
				v1 = (TextView) itemV.findViewById(R.id.textv1);
				v2 = (TextView) itemV.findViewById(R.id.textv2);
				v1.setText("用途");
				String c = data.getUse();
				String[] split = c.split(",");
				String valueText = getV2(split,data.getSubCate(),"用途");
				v2.setText(valueText);
				product_info_ly.addView(itemV);
			}
			
			if (!StringUtils.isEmpty2(data.getPattern())) {

				itemV = inflater.inflate(
						R.layout.item_pro_detail_ly, null);
				v1 = (TextView) itemV.findViewById(R.id.textv1);
				v2 = (TextView) itemV.findViewById(R.id.textv2);
				v1.setText("图案");
				String c = data.getPattern();
				String[] split = c.split(",");
				String valueText = getV2(split,data.getSubCate(),"图案");
				v2.setText(valueText);
				product_info_ly.addView(itemV);
			}
			if (!StringUtils.isEmpty2(data.getTexture())) {

				itemV = inflater.inflate(
						R.layout.item_pro_detail_ly, null);
				v1 = (TextView) itemV.findViewById(R.id.textv1);
				v2 = (TextView) itemV.findViewById(R.id.textv2);
				v1.setText("材质");
				String c = data.getTexture();
				String[] split = c.split(",");
				String valueText = getV2(split,data.getSubCate(),"材质");
				v2.setText(valueText);
				product_info_ly.addView(itemV);
			}
			if (!StringUtils.isEmpty2(data.getSeason())) {

				itemV = inflater.inflate(
						R.layout.item_pro_detail_ly, null);
				v1 = (TextView) itemV.findViewById(R.id.textv1);
				v2 = (TextView) itemV.findViewById(R.id.textv2);
				v1.setText("季节");
				String c = data.getSeason();
				String[] split = c.split(",");
				String valueText = getV2(split,data.getSubCate(),"季节");
				v2.setText(valueText);
				product_info_ly.addView(itemV);
			}
			
			if (!StringUtils.isEmpty2(data.getShape())) {

				itemV = inflater.inflate(
						R.layout.item_pro_detail_ly, null);
				v1 = (TextView) itemV.findViewById(R.id.textv1);
				v2 = (TextView) itemV.findViewById(R.id.textv2);
				v1.setText("形状");
				String c = data.getShape();
				String[] split = c.split(",");
				String valueText = getV2(split,data.getSubCate(),"形状");
				v2.setText(valueText);
				product_info_ly.addView(itemV);
			}
			
			// Weight and width are shown as stored plus a unit, e.g. "120" gives "120g/㎡" and
			// "150" gives "150cm".
			if (!StringUtils.isEmpty2(data.getWeight())) {

				itemV = inflater.inflate(
						R.layout.item_pro_detail_ly, null);
				v1 = (TextView) itemV.findViewById(R.id.textv1);
				v2 = (TextView) itemV.findViewById(R.id.textv2);
				v1.setText("克重");
				v2.setText(data.getWeight()+"g/㎡");
				product_info_ly.addView(itemV);
			}
			if (!StringUtils.isEmpty2(data.getWidth())) {

				itemV = inflater.inflate(
						R.layout.item_pro_detail_ly, null);
				v1 = (TextView) itemV.findViewById(R.id.textv1);
				v2 = (TextView) itemV.findViewById(R.id.textv2);
				v1.setText("幅宽");
				v2.setText(data.getWidth()+"cm");
				product_info_ly.addView(itemV);
			}

			// Shown only when both the warp and weft values exist, joined by ×, e.g. "133" and
			// "72" give "133×72"; the yarn row below works the same way.
			if (!StringUtils.isEmpty2(data.getDensity_lng())&&!StringUtils.isEmpty2(data.getDensity_lat())) {
				itemV = inflater.inflate(R.layout.item_pro_detail_ly,
						null);
				v1 = (TextView) itemV.findViewById(R.id.textv1);
				v2 = (TextView) itemV.findViewById(R.id.textv2);
				v1.setText("经纬密度");
				v2.setText(data.getDensity_lng() + "×" + data.getDensity_lat());
				product_info_ly.addView(itemV);
			}
			if (!StringUtils.isEmpty2(data.getYarn_lng())&&!StringUtils.isEmpty2(data.getYarn_lat())) {

				itemV = inflater.inflate(
						R.layout.item_pro_detail_ly, null);
				v1 = (TextView) itemV.findViewById(R.id.textv1);
				v2 = (TextView) itemV.findViewById(R.id.textv2);
				v1.setText("经纬纱织");
				v2.setText(data.getYarn_lng()+"×"+data.getYarn_lat());
				product_info_ly.addView(itemV);
			}
			// "0" hides the row; "1" to "4" map to the four labels. Any other value still adds the
			// row with an empty value.
			if (!StringUtils.isEmpty2(data.getIndex_soft())&&!data.getIndex_soft().equals("0")) {

				itemV = inflater.inflate(
						R.layout.item_pro_detail_ly, null);
				v1 = (TextView) itemV.findViewById(R.id.textv1);
				v2 = (TextView) itemV.findViewById(R.id.textv2);
				v1.setText("柔软指数");
				String valueText = "";
				if(data.getIndex_soft().equals("1")){
					valueText = "超软";
				}
				if(data.getIndex_soft().equals("2")){
					valueText = "柔软";
				}
				if(data.getIndex_soft().equals("3")){
					valueText = "适中";
				}
				if(data.getIndex_soft().equals("4")){
					valueText = "挺括";
				}
				v2.setText(""+valueText);
				product_info_ly.addView(itemV);
			}
			if (!StringUtils.isEmpty2(data.getIndex_thick())&&!data.getIndex_thick().equals("0")) {

				itemV = inflater.inflate(
						R.layout.item_pro_detail_ly, null);
				v1 = (TextView) itemV.findViewById(R.id.textv1);
				v2 = (TextView) itemV.findViewById(R.id.textv2);
				v1.setText("厚度指数");
				String valueText = "";
				if(data.getIndex_thick().equals("1")){
					valueText = "薄";
				}
				if(data.getIndex_thick().equals("2")){
					valueText = "适中";
				}
				if(data.getIndex_thick().equals("3")){
					valueText = "厚";
				}
				if(data.getIndex_thick().equals("4")){
					valueText = "很厚";
				}
				v2.setText(""+valueText);
				product_info_ly.addView(itemV);
			}
			if (!StringUtils.isEmpty2(data.getIndex_elastic())&&!data.getIndex_elastic().equals("0")) {

				itemV = inflater.inflate(
						R.layout.item_pro_detail_ly, null);
				v1 = (TextView) itemV.findViewById(R.id.textv1);
				v2 = (TextView) itemV.findViewById(R.id.textv2);
				v1.setText("弹力指数");
				String valueText = "";
				if(data.getIndex_elastic().equals("1")){
					valueText = "无弹";
				}
				if(data.getIndex_elastic().equals("2")){
					valueText = "微弹";
				}
				if(data.getIndex_elastic().equals("3")){
					valueText = "良好";
				}
				if(data.getIndex_elastic().equals("4")){
					valueText = "超弹";
				}
				v2.setText(""+valueText);
				product_info_ly.addView(itemV);
			}
			// Only the seven combinations listed here are mapped, in ascending order; a value such
			// as "3,1" adds the row with empty text.
			if (!StringUtils.isEmpty2(data.getNeed())) {
				itemV = inflater.inflate(R.layout.item_pro_detail_ly,
						null);
				v1 = (TextView) itemV.findViewById(R.id.textv1);
				v2 = (TextView) itemV.findViewById(R.id.textv2);
				v1.setText("提供");
				String need = "";
				String n = data.getNeed();
				if(n.equals("1,2,3")){
					need = "A4样,吊牌,色卡样";
				}else
				if(n.equals("1,3")){
					need = "A4样,色卡样";
				}else
				if(n.equals("2,3")){
					need = "吊牌,色卡样";
				}else
				if(n.equals("1,2")){
					need = "A4样,吊牌";
				}else
				if(n.equals("1")){
					need = "A4样";
				}else
				if(n.equals("2")){
					need = "吊牌";
				}else
				if(n.equals("3")){
					need = "色卡样";
				}
				
				v2.setText(need);
				product_info_ly.addView(itemV);
			}
			
			// The row appears when goods_url is set, but the image shown is goods_qrcode. The
			// image is hidden if loading fails and shown when it completes; a tap opens the larger
			// QR dialog.
			if(!StringUtils.isEmpty2(data.getGoods_url())){
				itemV = inflater.inflate(R.layout.item_pro_detail_erweima,
						null);
				ImageView image_erweima = (ImageView)itemV.findViewById(R.id.image_erweima);
				final String qrcodeUrl = data.getGoods_qrcode();
				image_erweima.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						showDialog(qrcodeUrl);
						
					}
				});
				final ImageView image_erweima_ = image_erweima;
				getImageLoader().displayImage(qrcodeUrl, image_erweima,new ImageLoadingListener() {
					
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						
						
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						image_erweima_.setVisibility(View.GONE);
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						image_erweima_.setVisibility(View.VISIBLE);
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						
						
					}
				});
				product_info_ly.addView(itemV);
			}

			// The color label starts with the first photo's color, and onScroll changes it to the
			// color of the page scrolled to, using the page position as the photo index.
			if (data.getPhotos() != null&&data.getPhotos().size() > 0) {
				productColor2.setText(""+data.getPhotos().get(0).getColor());
			}
			detail_photo.setOnPageScrolledListener(new AbOnScrollListener() {
				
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
					if(data.getPhotos() != null&&data.getPhotos().size() > 0){
						productColor2.setText(""+data.getPhotos().get(position).getColor());
					}
				}
			});

			// Seller name and phone are stored last, so chat and phone use them only after a full
			// successful pass.
			BuyerName = data.getSeller_name();
			phoneNubmer = data.getSeller_mobile();
		}

		@Override
		public void onStart() {
			showProgressDialog();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			showToast("网络异常，请检查网络");
		}

		@Override
		public void onFinish() {
			// Runs after both success and failure, so the progress dialog from onStart is always
			// removed.
			detail_photo.setNavLayoutBackground(R.drawable.shape_abslidingview_bg);
			removeProgressDialog();
		}
	}
	
	/**
	 * Thumbnail grid for the buy dialog. Each cell is square, a fifth of the screen width after
	 * 60dp are taken off; on a 1080px screen where 60dp is 180px, each cell is (1080-180)/5 =
	 * 180px.
	 */
	class DiogloGridViewAdapter extends BaseAdapter{
		private ArrayList<String> urls;

		public DiogloGridViewAdapter(ArrayList<String> picUrls){
			super();
			this.urls = picUrls;
		}
		@Override
		public int getCount() {
			return urls == null ? 0 : urls.size();
		}

		@Override
		public Object getItem(int position) {
			return urls.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = inflater.inflate(R.layout.item_radio_image,null);
			}
			ImageView imageV = (ImageView)convertView.findViewById(R.id.radio_imageview);
			FrameLayout radio_frame = (FrameLayout)convertView.findViewById(R.id.radio_frame);
			WindowManager wm = getWindowManager();
			int	width = (wm.getDefaultDisplay().getWidth()-AbViewUtil.dip2px(ProductDetailsActivity.this, 60))/5;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
			radio_frame.setLayoutParams(params);

	        getImageLoader().displayImage(urls.get(position), imageV, options);
	        // Only the cell at GridViewLastPosition shows the red line; recycled cells are reset
	        // to GONE so the line does not carry over.
	        if(position == GridViewLastPosition){
	        	convertView.findViewById(R.id.red_line_view).setVisibility(View.VISIBLE);
	        }else{
	        	convertView.findViewById(R.id.red_line_view).setVisibility(View.GONE);
	        }
			return convertView;
		}
		
	}
	/**
	 * Looks up the name of each code with app.getContent, using the field cate, subCate and the
	 * key, and joins the names with commas without a trailing one. For codes ["3","5"] the result
	 * is name3 + "," + name5; an empty array gives "".
	 */
	private String getV2(String[] split,String subCate,String keyW){
		String valueText = "";
		for(int j = 0;j<split.length;j++){
			if(j != (split.length-1)){
				valueText = valueText+app.getContent(context, cate, subCate,keyW,split[j])+",";
			}else{
				valueText = valueText+app.getContent(context, cate, subCate,keyW,split[j]);
			}
			
		}
		return valueText;
	}
	
	/**
	 * Bottom dialog for ordering a color card: shows the first photo, a quantity stepper and the
	 * three sample toggles, and its commit button starts the order screen directly.
	 */
	private void showSekaDialog(){
		final Dialog mProgressDialog = new Dialog(ProductDetailsActivity.this, R.style.CustomAlertDialogBackground);
		View diologView = inflater.inflate(R.layout.dialog_get_seka, null);
		mProgressDialog.setContentView(diologView);
		mProgressDialog.getWindow().setGravity(Gravity.BOTTOM);
		mProgressDialog.show();
		
		ImageView iamg = (ImageView)diologView.findViewById(R.id.current_image_img);
		ImageView subtract_number = (ImageView)diologView.findViewById(R.id.subtract_number);//减
		ImageView add_number = (ImageView)diologView.findViewById(R.id.add_number);//加
		Button commit_data = (Button)diologView.findViewById(R.id.commit_data);
		final EditText edit_pay_number =(EditText)diologView.findViewById(R.id.edit_pay_number);

		final ToggleButton s_commit_pro_tigongA = (ToggleButton)diologView.findViewById(R.id.s_commit_pro_tigongA);
		final ToggleButton s_commit_pro_tigongB = (ToggleButton)diologView.findViewById(R.id.s_commit_pro_tigongB);
		final ToggleButton s_commit_pro_tigongC = (ToggleButton)diologView.findViewById(R.id.s_commit_pro_tigongC);
		
		if(picUrls != null && picUrls.size()>0){
			getImageLoader().displayImage(picUrls.get(0), iamg, options);
		}
		diologView.findViewById(R.id.remove_dialog).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mProgressDialog.dismiss();
			}
		});
		subtract_number.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Empty or non-integer text counts as 0. The count never goes below 0, and at 0 a toast is
				// shown instead.
				int parseInt = parseCount(edit_pay_number);
				if(parseInt>0){
					parseInt--;
					edit_pay_number.setText(""+parseInt);
				}else{
					showToast("数量必须大于0");
				}
			}
		});
		add_number.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				int parseInt = parseCount(edit_pay_number);
				parseInt++;
				edit_pay_number.setText(""+parseInt);
			}
		});
		// 1:A4样 2:吊牌 3:色卡样，未提供的选项隐藏
		final String need = data.getNeed();
		if(need.equals("1,2,3")){
			
		}else
		if(need.equals("1,3")){
			s_commit_pro_tigongB.setVisibility(View.GONE);
		}else
		if(need.equals("2,3")){
			s_commit_pro_tigongA.setVisibility(View.GONE);
		}else
		if(need.equals("1,2")){
			s_commit_pro_tigongC.setVisibility(View.GONE);
		}else
		if(need.equals("1")){
			s_commit_pro_tigongB.setVisibility(View.GONE);
			s_commit_pro_tigongC.setVisibility(View.GONE);
		}else
		if(need.equals("2")){
			s_commit_pro_tigongA.setVisibility(View.GONE);
			s_commit_pro_tigongC.setVisibility(View.GONE);
		}else
		if(need.equals("3")){
			s_commit_pro_tigongB.setVisibility(View.GONE);
			s_commit_pro_tigongA.setVisibility(View.GONE);
		}
		commit_data.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//直接带着数据到确认订单页面
				ArrayList<ShopCartModel> list_data =new ArrayList<ShopCartModel>();
				// The order is one shop entry holding one goods entry, the same shape the confirm
				// screen receives from the buy dialog.
				ArrayList<ShopCartInfo> datas = new ArrayList<ShopCartInfo>();
				ShopCartModel cartModel = new ShopCartModel();
				ShopCartInfo cartInfo = new ShopCartInfo();
				cartModel.setCompId(compId);
				cartModel.setShopName(seller_company);
				cartInfo.setGoodsId(goods_id);
				// The quantity is sent as the text typed in the box.
				cartInfo.setGoods_number(""+edit_pay_number.getText().toString());
				if(picUrlID != null){
					cartInfo.setPicId(picUrlID.get(0));
				}
				cartInfo.setGoods_name(data.getGoods_name());
				
				// The item is marked as a color-card order, and the raw need string is sent as the
				// card types.
				cartInfo.setIsColorCard("1");
				cartInfo.setCardTypes(""+need);
				
				datas.add(cartInfo);
				cartModel.setGoods(datas);
				list_data.add(cartModel);
				
				Intent intent = new Intent(ProductDetailsActivity.this, BuyerAffirmOrderActivity.class);
				intent.putExtra("list_data", list_data);
				// isfrom true marks the color-card path; the buy-now path below sends false.
				intent.putExtra("isfrom", true);
				startActivity(intent);
			}
		});
	}
	//立即购买和加入购物车的对话框
	private void showBuyTypeDialog(boolean tag){
		// The highlight goes back to the first thumbnail, matching the preview photo and picID set
		// below.
		GridViewLastPosition = 0;
		final Dialog mProgressDialog = new Dialog(ProductDetailsActivity.this, R.style.CustomAlertDialogBackground);
		View diologView = inflater.inflate(R.layout.dialog_buy_now, null);
		mProgressDialog.setContentView(diologView);
		mProgressDialog.getWindow().setGravity(Gravity.BOTTOM);
		mProgressDialog.show();
		ImageView subtract_number = (ImageView)diologView.findViewById(R.id.subtract_number);
		ImageView add_number = (ImageView)diologView.findViewById(R.id.add_number);
		Button commit_button = (Button)diologView.findViewById(R.id.commit_button);
		TextView price_tv = (TextView)diologView.findViewById(R.id.price_tv);
		final EditText edit_pay_number =(EditText)diologView.findViewById(R.id.edit_pay_number);
		// The price label always shows the bulk price, whatever mode is chosen.
		price_tv.setText("￥"+data.getPrice_big());
		// Only bulk priced: bulk mode. Only cut priced: cut mode, and this second check wins if
		// both are missing. When both are priced neither runs, so the fields keep their earlier
		// values, or "" on the first opening. Example: big "35", cut "0" gives bigCut 1, price
		// "35".
		if(StringUtils.isEmpty2(data.getPrice_cut())||data.getPrice_cut().equals("0")){
			bigCut = 1;
			units = data.getUnits_big();
			goods_price = data.getPrice_big();
		}
		if(StringUtils.isEmpty2(data.getPrice_big())||data.getPrice_big().equals("0")){
			bigCut = 2;
			units = data.getUnits_cut();
			goods_price = data.getPrice_cut();
		}
		if((!StringUtils.isEmpty2(data.getPrice_big())&&!data.getPrice_big().equals("0"))
				&&(!StringUtils.isEmpty2(data.getPrice_cut())&&!data.getPrice_cut().equals("0"))){
			
		}
		
		final ImageView iamg = (ImageView)diologView.findViewById(R.id.current_image_img);
		if(picUrls != null && picUrls.size()>0){
			getImageLoader().displayImage(picUrls.get(0), iamg, options);
			// Until a thumbnail is tapped, the order uses the first photo's id.
			picID = picUrlID.get(0);
		}
		final GridView gv = (GridView)diologView.findViewById(R.id.diolog_gv);
		gv.setAdapter(new DiogloGridViewAdapter(picUrls));
		// A tap shows the chosen photo in the preview and takes its id from the matching index of
		// picUrlID.
		gv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				getImageLoader().displayImage(picUrls.get(position), iamg, options);
				picID = picUrlID.get(position);
                //两个线条的控制
				View lastView = gv.getChildAt(GridViewLastPosition - gv.getFirstVisiblePosition());
				if(lastView != null){
					lastView.findViewById(R.id.red_line_view).setVisibility(View.GONE);
				}
				view.findViewById(R.id.red_line_view).setVisibility(View.VISIBLE);
				GridViewLastPosition = position;
			}
		});
		diologView.findViewById(R.id.remove_dialog).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mProgressDialog.dismiss();
			}
		});
		subtract_number.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				int parseInt = parseCount(edit_pay_number);
				if(parseInt>0){
					parseInt--;
					edit_pay_number.setText(""+parseInt);
				}else{
					showToast("数量必须大于0");
				}
			}
		});
		add_number.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				int parseInt = parseCount(edit_pay_number);
				parseInt++;
				edit_pay_number.setText(""+parseInt);
			}
		});
		
		commit_button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// An empty goods_price means neither default was chosen, and the bulk price and
				// unit are used.
				if(goods_price.equals("")){
					units = data.getUnits_big();
					goods_price = data.getPrice_big();
				}
				// Only the buy-now tag builds the order; it sends bigCut, units, price, the chosen
				// picID and the typed quantity, then closes the dialog.
				if(tag){
					ArrayList<ShopCartModel> list_data =new ArrayList<ShopCartModel>();
					ArrayList<ShopCartInfo> datas = new ArrayList<ShopCartInfo>();
					ShopCartModel cartModel = new ShopCartModel();
					ShopCartInfo cartInfo = new ShopCartInfo();
					cartModel.setCompId(compId);
					cartModel.setShopName(seller_company);
					cartInfo.setGoodsId(goods_id);
					cartInfo.setBigCut(""+bigCut);
					cartInfo.setUnits(""+units);
					cartInfo.setGoods_number(""+edit_pay_number.getText().toString());
					cartInfo.setGoods_price(goods_price);
					cartInfo.setPicId(picID);
					cartInfo.setGoods_name(data.getGoods_name());
					datas.add(cartInfo);
					cartModel.setGoods(datas);
					list_data.add(cartModel);
					
					Intent intent = new Intent(ProductDetailsActivity.this, BuyerAffirmOrderActivity.class);
					intent.putExtra("list_data", list_data);
					intent.putExtra("isfrom", false);
					startActivity(intent);
					mProgressDialog.dismiss();
				}
			}
		});
	}
	
	/**
	 * Shows a toast and closes the given dialog when retCode is 0; if the reply does not parse,
	 * nothing happens.
	 */
	class addToCartCallBack extends AsyncHttpResponseHandler {
		private Dialog dialog;

		public addToCartCallBack(Dialog dialog) {
			super();
			this.dialog = dialog;
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			
			PostResultBean data = JsonUtils.getData(content, PostResultBean.class);
			if (data == null) {
				return;
			}
			if(data.getRetCode() == 0){
				showToast("成功加入购物车");
				dialog.dismiss();
			}
		}

		@Override
		public void onStart() {
			showProgressDialog();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
		}

		@Override
		public void onFinish() {
			removeProgressDialog();
		}
	}
	
	/**
	 * Loads the given QR image URL into a layout shown centered by AbDialogUtil.
	 */
	private void showDialog(String erweimaString) {
		View dialogview = View.inflate(this, R.layout.dialog_erweima, null);
		AbRoundImageView view = (AbRoundImageView) dialogview
				.findViewById(R.id.lianxifangshi_photo_img);
		TextView huohao_tv = (TextView)dialogview.findViewById(R.id.huohao_tv);//货号
		TextView huofan_time = (TextView)dialogview.findViewById(R.id.huofan_time);
		ImageView chanping_erweima_img = (ImageView) dialogview.findViewById(R.id.chanping_erweima_img);
		getImageLoader().displayImage(""+erweimaString, chanping_erweima_img);
		AbDialogUtil.showDialog(dialogview, Gravity.CENTER);
	}

	/**
	 * Turns the quantity box into an int for the steppers: "" or "abc" give 0, "007" gives 7, and
	 * "3000000000", beyond int range, also gives 0.
	 */
	private int parseCount(EditText edit){
		try{
			return Integer.parseInt(edit.getText().toString());
		}catch(NumberFormatException e){
			return 0;
		}
	}

	/**
	 * Sets icon, label and hasCollect to the given state and moves the count one step in that
	 * direction. Example: after a failed add, showCollectState(false) turns 6 back into 5.
	 */
	private void showCollectState(boolean collected){
		if(collected){
			if(user.getUserType().equals("1")){
				collect_image.setImageDrawable(getResources().getDrawable(R.drawable.b_bsl_collect1));
			}else{
				collect_image.setImageDrawable(getResources().getDrawable(R.drawable.s_slm_collect1));
			}
			mynumber++;
			collect_text.setText("已收藏");
		}else{
			collect_image.setImageDrawable(getResources().getDrawable(R.drawable.s_slm_collect2));
			mynumber--;
			collect_text.setText("收藏");
		}
		seller_browse.setText("收藏"+mynumber+"次");
		hasCollect = collected;
	}

	private void SellerFavorNeeds(){
		// Title is the product title stored when the detail loaded.
		FavourtApi.addFavorNeeds(app.getHttpUtil(), new CollectNeedssCallBack("add"),user.getMid(), goods_id, Title);
	}
	private void SellerdelFavorGoods(){
		FavourtApi.delFavourNeeds(app.getHttpUtil(), new CollectNeedssCallBack("del"),user.getMid(), goods_id);
	 }
	/**
	 * type, "add" or "del", is fixed when the request is sent. retCode 0 confirms hasCollect; any
	 * other code or a network failure rolls the screen back through showCollectState.
	 */
	class CollectNeedssCallBack extends AsyncHttpResponseHandler {
		private String type;

		public CollectNeedssCallBack(String type) {
			super();
			this.type = type;
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			PostResultBean data = JsonUtils.getData(content,
					PostResultBean.class);
			String message = data.getMessage();
			if (data.getRetCode() == 0) {
				
				if(type.equals("add")){
					hasCollect = true;
				}else if(type.equals("del")){
					hasCollect = false;
				}
			} else {
				// For a failed "add" this passes false, un-marking and lowering the count. For a
				// failed "del" it passes true, re-marking and raising the count. The server's
				// message is then shown.
				showCollectState(!type.equals("add"));
				if (StringUtils.isEmpty(message)) {
					showToast(message);
				} else {
					showToast(message);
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
			// A network failure gets the same rollback as a rejected reply, but shows no toast.
			showCollectState(!type.equals("add"));
		}

		@Override
		public void onFinish() {
			removeProgressDialog();
		}
	}
}
