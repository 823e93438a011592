/*
 * Shows a buyer's purchase request to a seller and lets the seller share it, favourite it, quote
 * or withdraw a quote, chat with the buyer, and play a voice description. Each onResume reads the
 * intent extras, binds the views, builds the parameter popup and requests the detail.
 * purchaseDetailCallBack parses the reply into the shared data field and fills the screen. The
 * hasCollect and hasPrice flags, set from that reply and changed by the other callbacks, decide
 * which request onClick sends. Voice playback goes through a lazily created Player that the
 * handler starts on a worker thread and onStop releases.
 */
package cn.cyvalor.jianye.ui.seller;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.api.FavourtApi;
import cn.cyvalor.jianye.api.MyPublishListApi;
import cn.cyvalor.jianye.api.ReqFeekBackApi;
import cn.cyvalor.jianye.config.ShareConfig;
import cn.cyvalor.jianye.constant.StaticHashKey;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.custom.CustomDialog;
import cn.cyvalor.jianye.lib.http.AbHttpUtils;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.imageloader.core.DisplayImageOptions;
import cn.cyvalor.jianye.lib.imageloader.core.assist.ImageScaleType;
import cn.cyvalor.jianye.lib.model.AbDisplayMetrics;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.roundView.AbRoundImageView;
import cn.cyvalor.jianye.lib.view.sliding.AbSlidingPlayView;
import cn.cyvalor.jianye.lib.yuyin.Player;
import cn.cyvalor.jianye.model.PhotoBean;
import cn.cyvalor.jianye.model.PostResultBean;
import cn.cyvalor.jianye.model.PurchaseDetailBean;
import cn.cyvalor.jianye.ui.buyer.BuyerMyPublish;
import cn.cyvalor.jianye.ui.pub.IMChatViewActivity;
import cn.cyvalor.jianye.ui.pub.ShowImageActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

/**
 * @描述:卖家查看买家求购
 * @描述:采购详情
 */
public class SellerLookBuyerNeedDetails extends BaseActivity implements
		Player.OnCompletionCallListener, CustomDialog.OnDialogBackKeyDown {
	private Button reEditBt, cancelBt;
	/**
	 * Holds the parsed detail reply; it stays null until the first detail response arrives, and
	 * ringhtClick and several onClick branches read it.
	 */
	private PurchaseDetailBean data;
	private TextView tv_yuyin_time, purchsedetail_name, purchsedetail_phone,
			tv_miaoshu_detail, tv_need_titil, tv_buyer_need_count,
			tv_buyer_need_publictime, jiedanshu, leimu, fukuan, kezhong,
			fenlei, chengfen;
	/**
	 * Photo URLs in slider order, so a position reported by the slider indexes the same image when
	 * the list is passed to ShowImageActivity.
	 */
	private ArrayList<String> urls = new ArrayList<String>();
	private LinearLayout parameterLy;
	private AbSlidingPlayView detail_photo;
	private AbRoundImageView buyer_face;
	private PopupWindow mPopupWindow;
	private View view;
	private LinearLayout liuyanLy;
	private final String TAG = "BuyerPurchaseDetails";
	private String goods_id = "";
	private ImageView img_yuyin_icon;// 播放图标
	private ImageView collectNeeds, lookPrice;
	/**
	 * Set from the favor_require field of the reply and flipped by CollectNeedssCallBack; onClick
	 * uses it to choose between the add and delete favourite requests.
	 */
	private boolean hasCollect;
	private String desc_sound;
	private TextView baojiatx;
	private String buyerId = "";// 买家Id
	/**
	 * When true, the look-price tap finishes this screen instead of opening BuyerMyPublish.
	 */
	private boolean hasList;// 是否来自单据列表
	/**
	 * True once the reply reports order "1"; the quote button then withdraws the quote instead of
	 * opening SellerGivePrice.
	 */
	private boolean hasPrice = false;
	private String mid;
	private LinearLayout onlySellerSee;

	/**
	 * Created on the first voice tap and set back to null in onStop, so the next tap after
	 * returning builds a fresh Player.
	 */
	private Player player;

	/**
	 * Message code that the handler turns into a background playUrl call.
	 */
	private final int play_sound = 1005;
	private final int pase_sound = 1006;
	private AbHttpUtils httpUtil;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setXBContentView(R.layout.activity_seller_look_buyer_needdetail);
		initHeader();
	}

	@Override
	public void onResume() {
		super.onResume();

		// The dialog is shown up front only before the first successful load; the detail
		// callback's onStart also shows it.
		if (data == null) {
			showProgressDialog();
		}
		initData();
		initView();
		// initDetail clears the list and slider again before adding pages, so photos are not
		// doubled when the reply fills them.
		urls.clear();
		detail_photo.removeAllViews();
	}

	private void initHeader() {

		setTitle("需求详情", "", "", true, false, true);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				AbViewUtil.dip2px(this, 27), AbViewUtil.dip2px(this, 25));
		// These margins are raw pixels and are not converted from dip.
		params.setMargins(8, 8, 22, 8);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);// 居中显示
		right_btn.setLayoutParams(params);
		right_btn.setBackgroundResource(R.drawable.gooddetail_share_icon);

	}

	private void initData() {
		Intent intent = getIntent();
		// Concatenating with "" turns the numeric member id into the string the favourite requests
		// take.
		mid = user.getMid() + "";
		onlySellerSee = (LinearLayout) findViewById(R.id.onlysellercansee);
		buyerId = intent.getStringExtra("buyer_id");
		hasList = intent.getBooleanExtra("haslist", false);
		goods_id = intent.getStringExtra("goods_id");
		// Without a goods id no detail can be requested, so the screen toasts and finishes.
		if (StringUtils.isEmpty(goods_id)) {
			System.out.println("<<<<<<<<<<<<<<<<<<<<<<" + goods_id);
			showToast("缺少参数");
			finish();
		}
		httpUtil = app.getHttpUtil();
		// Loading, empty-URI and failed images all show the same placeholder; images are cached in
		// memory and on disk, decoded at power-of-two sample sizes and stored as RGB_565 (2 bytes
		// per pixel) to cut memory.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.image_default) // resource
																// or
				// drawable
				.showImageForEmptyUri(R.drawable.image_default) // resource or
																// drawable
				.showImageOnFail(R.drawable.image_default) // resource or
															// drawable
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public void ringhtClick() {
		String des_text = data.getDesc_text();
		if (StringUtils.isEmpty2(des_text)) {
			des_text = "亲，我正在拍布采购此产品，快来报价吧！";
		}
		// 没有图片时分享不带图片
		String imageUrl = "";
		if (data.getPhotos() != null && data.getPhotos().size() > 0) {
			imageUrl = data.getPhotos().get(0).getUrl() + "";
		}
		ShareConfig.showShare(this, data.getTitle() + "",
				data.getNeed_url() + "", imageUrl,
				des_text);
	}

	private void initView() {

		lookPrice = (ImageView) findViewById(R.id.buyerpurchsedetail_lookprice_iv);// 查看报价
		lookPrice.setOnClickListener(this);
		reEditBt = (Button) findViewById(R.id.purchasedetail_reedit_bt);
		reEditBt.setOnClickListener(this);
		cancelBt = (Button) findViewById(R.id.purchasedetail_cancel_bt);
		cancelBt.setOnClickListener(this);
		parameterLy = (LinearLayout) findViewById(R.id.purchasedetail_parameter_ly);
		parameterLy.setOnClickListener(this);
		tv_yuyin_time = (TextView) findViewById(R.id.tv_yuyin_time);
		liuyanLy = (LinearLayout) findViewById(R.id.purchasedetails_liuyan_ly);
		liuyanLy.setOnClickListener(this);

		detail_photo = (AbSlidingPlayView) findViewById(R.id.detail_photo);
		detail_photo.setNavHorizontalGravity(Gravity.RIGHT);
		detail_photo
				.setOnItemClickListener(new AbSlidingPlayView.AbOnItemClickListener() {
					@Override
					public void onClick(int position) {
						// Opens the full-screen viewer with every URL and the tapped index, but
						// only when the list has entries.
						if (urls != null && urls.size() > 0) {
							Intent intent = new Intent(
									SellerLookBuyerNeedDetails.this,
									ShowImageActivity.class);
							intent.putStringArrayListExtra("images", urls);
							intent.putExtra("index", position);
							startActivity(intent);
						}
					}
				});
		tv_need_titil = (TextView) findViewById(R.id.tv_need_titil);
		tv_buyer_need_count = (TextView) findViewById(R.id.tv_buyer_need_count);
		tv_buyer_need_publictime = (TextView) findViewById(R.id.tv_buyer_need_publictime);
		jiedanshu = (TextView) findViewById(R.id.jiedanshu);
		buyer_face = (AbRoundImageView) findViewById(R.id.img_buyer_photo);
		purchsedetail_name = (TextView) findViewById(R.id.purchsedetail_name);
		purchsedetail_phone = (TextView) findViewById(R.id.purchsedetail_phone);
		tv_miaoshu_detail = (TextView) findViewById(R.id.tv_miaoshu_detail);

		collectNeeds = (ImageView) findViewById(R.id.collectneeds); // 收藏
		collectNeeds.setOnClickListener(this);
		img_yuyin_icon = (ImageView) findViewById(R.id.img_yuyin_icon);
		baojiatx = (TextView) findViewById(R.id.baojia_tv);
		initPopuWindow();

		loadData();
	}

	private void initDetail(PurchaseDetailBean data) {
		// Fills the slider, the header, the seller-facing buyer card and the popup parameters from
		// one reply.
		if (data.getPhotos() != null) {
			detail_photo.removeAllViews();
			urls.clear();
			// Each photo gets its own inflated item_imageview page loaded through the shared
			// display options.
			for (int i = 0; i < data.getPhotos().size(); i++) {
				urls.add(data.getPhotos().get(i).getUrl() + "");
				View mPlayView = inflater.inflate(R.layout.item_imageview, null);
				ImageView mPlayImage = (ImageView) mPlayView
						.findViewById(R.id.mPlayImage);
				System.out.println("图片地址》》》》》》》》"
						+ data.getPhotos().get(i).getUrl());
				getImageLoader().displayImage(data.getPhotos().get(i).getUrl()
						.toString(), mPlayImage, options);
				detail_photo.addView(mPlayView);
			}
		} else {
			showToast("暂无展示图片");
		}

		tv_need_titil.setText(data.getTitle() + "");

		// A count of "0" means negotiable; e.g. buy_count "500" with units "米" shows "采购500米". An
		// empty count leaves the text unchanged.
		if (!StringUtils.isEmpty(data.getBuy_count())) {
			if (!data.getBuy_count().equals("0")) {
				tv_buyer_need_count.setText("采购" + data.getBuy_count()
						+ data.getUnits());
			} else {
				tv_buyer_need_count.setText("采购量面议");
			}

		}
		tv_buyer_need_publictime.setText(data.getGoods_date() + "");
		// Html.fromHtml renders the trader count in red inside the sentence.
		jiedanshu.setText(Html.fromHtml("有" + "<font color='#ff0000'>"
				+ data.getTrader_count() + "</font>" + "个商家报价"));
		getImageLoader().displayImage(data.getBuyer_face() + "", buyer_face, options);
		purchsedetail_name.setText(data.getBuyer_name() + "");
		purchsedetail_phone.setText(data.getBuyer_mobile() + "");
		tv_miaoshu_detail.setText(data.getDesc_text() + "");

		fenlei.setText(StaticHashKey.getFenleiForString(data.getCate() + ""));
		// The subcategory code is looked up in two tables; the leimu name wins, then the fuliao
		// name, and "不限" is shown when neither matches.
		String leimuForString = StaticHashKey.getLeimuForString(data
				.getSubCate() + "");
		String fuliaoForString = StaticHashKey.getFuliaoForString(data
				.getSubCate() + "");
		if (!StringUtils.isEmpty(leimuForString)) {
			leimu.setText(leimuForString);
		} else if (!StringUtils.isEmpty(fuliaoForString)) {
			leimu.setText(fuliaoForString);
		} else {
			leimu.setText("不限");
		}

		String chengfen_str = data.getComponent() + "";
		// Empty, "0" and "0%" all display as "不限"; any other component text is shown as received.
		if (!StringUtils.isEmpty2(chengfen_str)
				&& !chengfen_str.equals("0")
				&& !chengfen_str
						.equals("0%")) {
			chengfen.setText(chengfen_str);
		} else {
			chengfen.setText("不限");
		}

		String width = data.getWidth();
		// e.g. width "150" shows "150cm"; empty or "0" shows "不限".
		if (!StringUtils.isEmpty(width) && !width.equals("0")) {
			fukuan.setText(width + "cm");
		} else {
			fukuan.setText("不限");
		}

		String weight = data.getWeight();
		if (!StringUtils.isEmpty(weight) && !weight.equals("0")
				&& !weight.equals("不限")) {
			// e.g. weight "200" shows "200g/m²", with the 2 drawn as a small superscript by
			// Html.fromHtml.
			kezhong.setText(Html.fromHtml(weight + "g/m"
					+ "<sup><small>2</small></sup>"));
		} else {
			kezhong.setText("不限");
		}

		desc_sound = data.getDesc_sound() + "";
		// With no sound URL the voice row is hidden; otherwise it is shown with the green icon.
		if (StringUtils.isEmpty(desc_sound)) {
			img_yuyin_icon.setImageResource(R.drawable.yuyin_icon);
			liuyanLy.setVisibility(View.GONE);
		} else {
			img_yuyin_icon.setImageResource(R.drawable.yuyingreen_icon);
			liuyanLy.setVisibility(View.VISIBLE);
		}

	}

	private void loadData() {
		// Requests the purchase detail for this buyer, the current user and goods_id;
		// purchaseDetailCallBack handles the reply.
		MyPublishListApi.buyDetail(this, httpUtil, new purchaseDetailCallBack(),
				buyerId, user.getMid(), goods_id, "");
	}

	/**
	 * 初始化弹出pop
	 */
	private void initPopuWindow() {
		// Builds the parameter popup once per onResume and keeps references to its text views for
		// initDetail.
		view = inflater.inflate(R.layout.popuwindow_seller_look_need_detail,
				null);
		view.findViewById(R.id.productparam_item_cansel).setOnClickListener(
				this);
		TextView poputitleTv = (TextView) view.findViewById(R.id.poputitle_tv);
		poputitleTv.setText("需求信息");
		
		AbDisplayMetrics display = app.getDisplayMetrics();
		// Half the screen height after subtracting 48 px; e.g. 1920 px gives 936. When that is
		// below 360 dip (1080 px at density 3), the popup is fixed at 936 px, otherwise it wraps
		// its content.
		int h = (int) ((display.displayHeight - 48.0) / 2.0);
		int dip2px = AbViewUtil.dip2px(this, 360);
		if (h<dip2px) {
			mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,h);
		}else{
			mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		}
		// A background drawable is set with outside-touchable and focusable so a tap outside the
		// popup or the back key dismisses it.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setAnimationStyle(R.style.popupWindowAnimation);
		mPopupWindow.update();

		// These views belong to the popup layout, so they are found through view and not the
		// activity.
		fenlei = (TextView) view.findViewById(R.id.fenlei);
		leimu = (TextView) view.findViewById(R.id.leimu);
		chengfen = (TextView) view.findViewById(R.id.chengfen);
		fukuan = (TextView) view.findViewById(R.id.fukuan);
		kezhong = (TextView) view.findViewById(R.id.kezhong);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.buyerpurchsedetail_lookprice_iv:// 查看报价
			Intent intent = new Intent(this, BuyerMyPublish.class);
			// A missing buyer id only toasts. When opened from the bill list, finishing returns to
			// that list instead of stacking another BuyerMyPublish.
			if (!StringUtils.isEmpty(buyerId)) {
				if (hasList) {
					finish();
				} else {
					intent.putExtra("buyer_id", buyerId);
					startActivity(intent);
				}
			} else {
				showToast("缺少参数");
			}

			break;
		case R.id.purchasedetail_parameter_ly:// 参数
			// Shows the parameter popup anchored to the bottom of the window with no offset.
			mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0,
					AbViewUtil.dip2px(this, 0));
			break;
		case R.id.purchasedetails_liuyan_ly:// 语音
			// Toggles playback: a playing Player is paused with the play icon restored, otherwise
			// the handler starts playback.
			if (!StringUtils.isEmpty(desc_sound)) {
				if (player == null) {
					player = new Player(tv_yuyin_time);
					player.setOnPlayerOver(this);
				}
				if (player.isPlaying()) {
					player.pause();
					img_yuyin_icon.setImageResource(R.drawable.yuyin_play_btn);
				} else {
					handler.sendEmptyMessage(play_sound);
				}
			} else {
				showToast("没有语音描述");
			}
			break;

		case R.id.purchasedetail_reedit_bt:// 报价
			// With no quote yet this opens SellerGivePrice for the goods; with a quote it sends
			// the withdraw request, and BuyCancelCallBack updates the flag.
			if (!hasPrice) {
				Intent it = new Intent(this, SellerGivePrice.class);
				it.putExtra("good_id", data.getGoods_id() + "");
				startActivity(it);
			} else {
				ReqFeekBackApi.canselSellerOrders(app.getHttpUtil(),
						new BuyCancelCallBack(), user.getMid(), goods_id, "1");
			}
			break;
		case R.id.purchasedetail_cancel_bt:// 联系
			Intent t_intent = new Intent(getApplicationContext(),
					IMChatViewActivity.class);
			LogUtil.debugI("CustomUserID===>" + "xb" + data.getBuyer_id());
			// The chat user id is the buyer id prefixed with "xb"; IsFriend is added only when
			// is_friend is "1".
			t_intent.putExtra("CustomUserID", "xb" + data.getBuyer_id());
			t_intent.putExtra("UserName", "" + data.getBuyer_name());
			t_intent.putExtra("UserType", "1");
			if (data.getIs_friend().equals("1")) {
				t_intent.putExtra("IsFriend", true);
			}

			t_intent.putExtra("FriendId", data.getBuyer_id() + "");
			t_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(t_intent);
			break;

		case R.id.collectneeds:

			// The request sent depends on hasCollect; the callback's type string tells it which
			// icon and flag to apply.
			if (!hasCollect) {
				FavourtApi.addFavorNeeds(app.getHttpUtil(),
						new CollectNeedssCallBack("add"), mid, goods_id,
						data.getTitle());
			} else {
				FavourtApi.delFavourNeeds(app.getHttpUtil(),
						new CollectNeedssCallBack("del"), mid, goods_id);
			}
			break;
		case R.id.productparam_item_cansel:
			mPopupWindow.dismiss();

			break;
		}

	}

	/**
	 * 异步任务:采购详情
	 */
	class purchaseDetailCallBack extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			LogUtil.debugD(TAG, "onStart");
			showProgressDialog();
		}

		@Override
		public void onFinish() {
			LogUtil.debugD(TAG, "onFinish");
			removeProgressDialog();
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			LogUtil.debugD(TAG, content);
			// Strips every leading byte-order mark, since a BOM ahead of the JSON would break
			// parsing.
			if (content != null && content.startsWith("\uFEFF")) {
				while (content.startsWith("\uFEFF")) {
					content = content.substring(1);
				}
			}
			// An empty string in a photo-list field is rewritten to null so it parses as no list,
			// e.g. "photos":"" becomes "photos":null; the quoted-'' forms below get the same
			// treatment.
			if (content.contains("\"photos\":\"\"")) {
				content = content
						.replaceAll("\"photos\":\"\"", "\"photos\":null");
			}

			if (content.contains("\"photos\":''")) {
				content = content
						.replaceAll("\"photos\":''", "\"photos\":null");
			}

			if (content.contains("\"sellerPhotos\":\"\"")) {
				content = content.replaceAll("\"sellerPhotos\":\"\"",
						"\"sellerPhotos\":null");
			}

			if (content.contains("\"sellerPhotos\":''")) {
				content = content
						.replaceAll("\"sellerPhotos\":''",
								"\"sellerPhotos\":null");
			}

			data = JsonUtils.getData(content, PurchaseDetailBean.class);
			String message = data.getMessage() + "";
			System.out
					.println("查看买家发布message=" + message + "查看买家发布result"
							+ data.getResult() + data.toString());
			// A retCode of 0 marks success; any other code only toasts the server message.
			if (data.getRetCode() == 0) {
				initDetail(data);
				// Only "0" and "1" change the favourite icon and flag; other values leave them as
				// they were.
				if (data.getFavor_require() != null) {
					if (data.getFavor_require().equals("0")) {
						collectNeeds.setImageResource(R.drawable.collectgoodsgrad);
						hasCollect = false;
					} else if (data.getFavor_require().equals("1")) {
						collectNeeds
								.setImageResource(R.drawable.collectgoodsgreen);
						hasCollect = true;
					}
				}

				// With no order field the seller's own quote block is left untouched.
				if (StringUtils.isEmpty(data.getOrder())) {
					return;
				}

				// Order "1" means this seller has already quoted. The quote block is shown with
				// the logged-in user's face, company and mobile, and the button label switches to
				// withdrawing.
				if (data.getOrder().equals("1")) {
					baojiatx.setText("取消报价");
					hasPrice = true;
					onlySellerSee.setVisibility(View.VISIBLE);

					String sample = "";
					String cut = "";

					AbRoundImageView selltx = (AbRoundImageView) findViewById(R.id.lookpricelist_tx_iv);
					getImageLoader().displayImage(user.getFace(), selltx, options);
					TextView sellName = (TextView) findViewById(R.id.lookpricelist_sellername_tv);
					sellName.setText(user.getCompany() + "(已报价)");
					TextView sellerP = (TextView) findViewById(R.id.lookpricelist_time_tv);
					sellerP.setText("" + user.getMobile());
					TextView xinxi = (TextView) findViewById(R.id.sellercansee_xinxi);

					// Code 1 means no cutting sample and 2 means one can be cut; other codes leave
					// the text empty. The sample code below follows the same pattern.
					if (!StringUtils.isEmpty(data.getSeller_cut())) {
						if (data.getSeller_cut().equals("1")) {
							cut = "无剪样";
						} else if (data.getSeller_cut().equals("2")) {
							cut = "可剪样";
						}
					}

					if (!StringUtils.isEmpty(data.getSeller_sample())) {
						if (data.getSeller_sample().equals("1")) {
							sample = "无寄样";
						} else if (data.getSeller_sample().equals("2")) {
							sample = "可寄样";
						}
					}

					String price = "";

					// e.g. price "12.5" with units "米" gives "12.5元/米"; "0" or an empty price
					// gives "价格面议".
					if (!StringUtils.isEmpty2(data.getSeller_price())) {
						if (data.getSeller_price().equals("0")) {
							price = "价格面议";
						} else {
							price = data.getSeller_price() + "元/"
									+ data.getUnits();
						}

					} else {
						price = "价格面议";
					}

					// Status "1" appends "  现货" and "2" appends "  预订"; empty or "0" append
					// nothing.
					String str = data.getSeller_goods_status();
					if (StringUtils.isEmpty2(str)) {
						str = "";
					} else if (str.equals("0")) {
						str = "";
					} else if (str.equals("1")) {
						str = "  现货";
					} else if (str.equals("2")) {
						str = "  预订";
					}

					// e.g. "12.5元/米  现货  可剪样  无寄样".
					xinxi.setText(price + str + "  " + cut + "  " + sample);
					TextView messag = (TextView) findViewById(R.id.sellercansee_message);
					messag.setText("卖家留言：" + data.getSeller_req_description());
					// Each seller photo thumbnail is forced to 60x60 dip.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							AbViewUtil.dip2px(context, 60),
							AbViewUtil.dip2px(context, 60));
					LinearLayout addly = (LinearLayout) findViewById(R.id.addly);
					if (data.getSellerPhotos() != null
							&& data.getSellerPhotos().size() > 0) {
						// Old thumbnails are removed only when new seller photos exist.
						addly.removeAllViews();
						for (int i = 0; i < data.getSellerPhotos().size(); i++) {
							String url = data.getSellerPhotos().get(i).getUrl();
							View v = inflater.inflate(
									R.layout.item_search_result_gv, null,
									false);
							FrameLayout fl_search_result_photo = (FrameLayout) v
									.findViewById(R.id.fl_search_result_photo);
							fl_search_result_photo.setLayoutParams(params);
							ImageView imag = (ImageView) v
									.findViewById(R.id.img_search_result_photo);
							getImageLoader().displayImage(url, imag, options);
							addly.addView(v);
						}
					}
				} else if (data.getOrder().equals("0")) {
					hasPrice = false;
				}

			} else {
				showToast(message);
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			LogUtil.debugD(TAG, "onFailure ==>" + error.getMessage());
		}

	}

	/**
	 * 收藏采购回调
	 *
	 */
	class CollectNeedssCallBack extends AsyncHttpResponseHandler {
		private String type;

		public CollectNeedssCallBack(String type) {
			this.type = type;
		}

		@Override
		public void onStart() {
			LogUtil.debugD(TAG, "onStart");
			showProgressDialog();
		}

		@Override
		public void onFinish() {
			LogUtil.debugD(TAG, "onFinish");
			removeProgressDialog();
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			LogUtil.debugD(TAG, "LoadDetailCallBack==>" + content);
			PostResultBean data = JsonUtils.getData(content,
					PostResultBean.class);
			String message = data.getMessage();
			if (data.getRetCode() == 0) {
				// On success the icon and hasCollect follow the action just performed, so the next
				// tap sends the opposite request.
				if (type.equals("add")) {
					showToast("收藏成功");
					collectNeeds.setImageResource(R.drawable.collectgoodsgreen);
					hasCollect = true;
				} else if (type.equals("del")) {
					collectNeeds.setImageResource(R.drawable.collectgoodsgrad);
					showToast("已取消收藏");
					hasCollect = false;
				}

			} else {
				if (StringUtils.isEmpty(message)) {
					showToast(message);
				} else {
					showToast(message);
				}
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			LogUtil.debugD(TAG, "onFailure ==>" + error.getMessage());
		}
	}

	/**
	 * 取消报价
	 *
	 */
	class BuyCancelCallBack extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			LogUtil.debugD(TAG, "onStart");
			showProgressDialog();
		}

		@Override
		public void onFinish() {
			LogUtil.debugD(TAG, "onFinish");
			removeProgressDialog();
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			LogUtil.debugD(TAG, "LoadDetailCallBack==>" + content);
			PostResultBean data = JsonUtils.getData(content,
					PostResultBean.class);
			String message = data.getMessage();
			if (data.getRetCode() == 0) {
				showToast("撤销成功");
				hasPrice = false;
				baojiatx.setText("我要报价");
			} else {
				// Falls back to a fixed failure text when the server sends no message.
				if (StringUtils.isEmpty(message)) {
					showToast("撤销失败");
				} else {
					showToast(message);
				}
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			LogUtil.debugD(TAG, "onFailure ==>" + error.getMessage());
		}
	}

	/**
	 * Runs on the main thread. play_sound starts playUrl on a new thread and updates the icon and
	 * timer on the UI side; other codes are ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case play_sound:
				new Thread(new Runnable() {
					@Override
					public void run() {
						player.playUrl(desc_sound);
					}
				}).start();
				img_yuyin_icon.setImageResource(R.drawable.yuyin_pase_btn);
				tv_yuyin_time.setText("00:00:00");
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void playOver() {
		LogUtil.debugD("==playOver======>");
		if (player != null) {
			player.stop();
		}
		tv_yuyin_time.setText("点击收听描述");
		img_yuyin_icon.setImageResource(R.drawable.yuyin_play_btn);
	}

	@Override
	public void onBackClick() {
		if (player != null) {
			player.stop();
		}
		tv_yuyin_time.setText("点击收听描述");
		img_yuyin_icon.setImageResource(R.drawable.yuyin_play_btn);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (player != null) {
			player.stop();
			player.setMediaPlayerNull();
			player = null;
		}
		tv_yuyin_time.setText("点击收听描述");
		img_yuyin_icon.setImageResource(R.drawable.yuyin_play_btn);
	}
}
