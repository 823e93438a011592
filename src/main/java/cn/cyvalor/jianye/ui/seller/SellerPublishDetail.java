/*
 * Shows the detail page for a product the logged-in seller has published, and lets that seller
 * manage it. Each onResume reads the goods_id extra, binds the views, builds the parameter popup
 * and requests the detail. LoadDetailCallBack then cleans the JSON, parses it into data and calls
 * initPublicDetail to fill the photo slider, the texts and the popup fields. Clicks do nothing
 * until data is set. They open responses, the parameter popup, the re-edit screen, a cancel
 * confirmation that calls sellCancel, QR dialogs, or voice playback. The voice Player is created
 * lazily and started through handler, and playOver, onBackClick and onStop reset its label and
 * icon.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.api.MyPublishListApi;
import cn.cyvalor.jianye.config.ShareConfig;
import cn.cyvalor.jianye.constant.StaticHashKey;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.custom.CustomDialog;
import cn.cyvalor.jianye.lib.http.AbHttpUtils;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.imageloader.core.DisplayImageOptions;
import cn.cyvalor.jianye.lib.imageloader.core.assist.ImageScaleType;
import cn.cyvalor.jianye.lib.model.AbDisplayMetrics;
import cn.cyvalor.jianye.lib.util.AbDialogUtil;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.roundView.AbRoundImageView;
import cn.cyvalor.jianye.lib.view.sliding.AbSlidingPlayView;
import cn.cyvalor.jianye.lib.yuyin.Player;
import cn.cyvalor.jianye.model.PhotoBean;
import cn.cyvalor.jianye.model.PostResultBean;
import cn.cyvalor.jianye.model.SellerPublicDetailBean;
import cn.cyvalor.jianye.ui.pub.ShowImageActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

/**
 * @ClassName: SellerPublishDetail
 * @Description: 商家发布的产品详情界面
 */

public class SellerPublishDetail extends BaseActivity implements
		Player.OnCompletionCallListener, CustomDialog.OnDialogBackKeyDown {

	/**
	 * Log tag used by both request callbacks.
	 */
	private String TAG = "SellerPublishDetail";
	/**
	 * mid is the logged-in user's id as a string; it is sent with both requests and compared with
	 * the product's seller_id.
	 */
	private String goodsId, mid; // 物品id

	private TextView gooddetail_gooddescr_tv, gooddetail_neednumber_tv,
			gooddetail_time_tv, buyer_xiangying_count_tv, shang_name,
			shang_phone, shang_address, tv_miaoshu_detail;

	private ImageView lookPrice;
	/**
	 * These TextViews belong to the popup view, not the activity layout, so initPopuWindow must
	 * run before initPublicDetail writes into them.
	 */
	private TextView huohao, fenlei, leimu, chengfen, fukuang, kezhong,
			zhuangtai, jiyang, jianyang, beizhu, tv_yuyin_time;
	private Button reEditBt, cancelBt;
	private LinearLayout parameterLy, liuyanLy, detail_ll_shangjia_lianxi;
	private AbSlidingPlayView detail_photo;

	// 参数
	private PopupWindow mPopupWindow;
	/**
	 * view is the parameter popup's content; mView_chexiao is re-inflated each time the cancel
	 * confirmation is opened.
	 */
	private View view, mView_chexiao;
	private ImageView productparam_item_cansel, img_yuying_seller_publicdetail;

	private AbHttpUtils httpUtil;
	private SellerPublicDetailBean data;
	/**
	 * Photo URLs in slider order, handed to ShowImageActivity so the tapped slider position
	 * indexes the same image.
	 */
	private ArrayList<String> urls = new ArrayList<String>();
	private ArrayList<PhotoBean> photos;
	/**
	 * Created on the first voice tap and released and nulled in onStop, so a later tap builds a
	 * fresh one.
	 */
	private Player player;// 语音播放器
	/**
	 * Filled with a + "" concatenation in initPublicDetail, so it is never a Java null once data
	 * has loaded.
	 */
	private String desc_sound;// 语音路径
	/**
	 * Message code that handler turns into a background playUrl call.
	 */
	private final int play_sound = 1005;// 播放录音
	private final int pase_sound = 1006;// 暂停录音

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the layout and header are set here; loading happens in onResume so it reruns
		// whenever the screen comes back, for example after re-editing.
		setXBContentView(R.layout.activity_seller_purchasedetail);
		initHeader();
	}

	/**
	 * Rereads the extra, rebinds every view and requests the detail again on each resume, so
	 * changes made on the re-edit screen show up.
	 */
	public void onResume() {
		super.onResume();
		// The dialog is shown up front only before the first load; LoadDetailCallBack.onStart also
		// shows it and onFinish removes it.
		if (data == null)
			showProgressDialog();
		initData();
		initView();
	}

	/** 初始化标题栏 */
	private void initHeader() {

		setTitle("产品详情", "", "", true, false, true);
		// 修改右侧图片的参数
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				AbViewUtil.dip2px(this, 27), AbViewUtil.dip2px(this, 25));
		// The size is converted from dip but these margins are raw pixels.
		params.setMargins(8, 8, 22, 8);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		right_btn.setLayoutParams(params);
		right_btn.setBackgroundResource(R.drawable.gooddetail_share_icon);
	}

	/** 初始化数据 */
	private void initData() {
		goodsId = getIntent().getStringExtra("goods_id");
		// Without goods_id there is nothing to request, so the user is told and the screen is
		// closed.
		if (StringUtils.isEmpty(goodsId)) {
			showToast("缺少参数");
			finish();
		}
		httpUtil = app.getHttpUtil();
		mid = user.getMid() + "";
		photos = new ArrayList<PhotoBean>();
		// Shared by the slider, avatars and QR dialogs: loading, empty-URI and failed images all
		// show image_default; RGB_565 and power-of-two sampling cut bitmap memory; images are
		// cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.image_default)
				.showImageForEmptyUri(R.drawable.image_default)
				.showImageOnFail(R.drawable.image_default).cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/** 初始化view */
	private void initView() {
		// Views are looked up on every resume and this activity is set as their click listener;
		// initPopuWindow runs before loadData because the response fills the popup's fields.
		gooddetail_gooddescr_tv = (TextView) findViewById(R.id.gooddetail_gooddescr_tv);
		gooddetail_neednumber_tv = (TextView) findViewById(R.id.gooddetail_neednumber_tv);
		gooddetail_time_tv = (TextView) findViewById(R.id.gooddetail_time_tv);
		buyer_xiangying_count_tv = (TextView) findViewById(R.id.buyer_xiangying_count_tv);

		shang_name = (TextView) findViewById(R.id.shang_name);
		shang_phone = (TextView) findViewById(R.id.shang_phone);
		shang_address = (TextView) findViewById(R.id.shang_address);
		tv_miaoshu_detail = (TextView) findViewById(R.id.tv_miaoshu_detail);
		lookPrice = (ImageView) findViewById(R.id.buyerpurchsedetail_lookprice_iv);
		lookPrice.setOnClickListener(this);

		reEditBt = (Button) findViewById(R.id.purchasedetail_reedit_bt);
		reEditBt.setOnClickListener(this);
		cancelBt = (Button) findViewById(R.id.purchasedetail_cancel_bt);
		cancelBt.setOnClickListener(this);
		parameterLy = (LinearLayout) findViewById(R.id.purchasedetail_parameter_ly);
		parameterLy.setOnClickListener(this);

		liuyanLy = (LinearLayout) findViewById(R.id.purchasedetails_liuyan_ly);
		img_yuying_seller_publicdetail = (ImageView) findViewById(R.id.img_yuying_seller_publicdetail);
		tv_yuyin_time = (TextView) findViewById(R.id.tv_yuyin_time);
		liuyanLy.setOnClickListener(this);

		detail_photo = (AbSlidingPlayView) findViewById(R.id.detail_photo);
		detail_photo.setNavHorizontalGravity(Gravity.RIGHT);// 设置图片墙的显示的位置
		detail_photo
				.setOnItemClickListener(new AbSlidingPlayView.AbOnItemClickListener() {
					@Override
					public void onClick(int position) {
						// With no photos loaded, a tap opens nothing.
						if (urls != null && urls.size() > 0) {
							Intent intent = new Intent(
									SellerPublishDetail.this,
									ShowImageActivity.class);
							intent.putStringArrayListExtra("images", urls);
							intent.putExtra("index", position);
							startActivity(intent);
						}
					}
				});

		detail_ll_shangjia_lianxi = (LinearLayout) findViewById(R.id.detail_ll_shangjia_lianxi);
		findViewById(R.id.purchasedetail_erweima_ly).setOnClickListener(this);
		findViewById(R.id.gooddetail_shoperweima).setOnClickListener(this);

		// 参数
		initPopuWindow();
		loadData();
	}

	/** 加载页面数据 */
	private void loadData() {
		// The reply arrives asynchronously in LoadDetailCallBack, which calls initPublicDetail
		// only when retCode is 0.
		MyPublishListApi.getSellDetail(httpUtil, new LoadDetailCallBack()
				, mid, goodsId);

	}

	/** 初始化用户端详情内容 */
	private void initPublicDetail() {

		// Cleared first because each resume reloads; otherwise URLs and slider pages would pile
		// up.
		urls.clear();
		detail_photo.removeAllViews();
		if (null != data.getPhotos() && data.getPhotos().size() > 0) {
			photos = data.getPhotos();
			// 图片墙
			for (int i = 0; i < photos.size(); i++) {
				// URLs and slider pages are added in the same loop, so slider position i and urls
				// index i refer to the same photo.
				urls.add(data.getPhotos().get(i).getUrl() + "");
				View mPlayView = inflater.inflate(R.layout.item_imageview, null);
				ImageView mPlayImage = (ImageView) mPlayView
						.findViewById(R.id.mPlayImage);
				getImageLoader().displayImage(photos.get(i).getUrl() + "",
						mPlayImage, options);

				detail_photo.addView(mPlayView);
			}
		} else
			showToast("暂无展示图片");

		gooddetail_gooddescr_tv.setText(data.getTitle() + "");
		String price = data.getPrice();
		// An empty price or "0" shows "价格面议"; price "12.5" with units "米" shows "12.5元/米".
		if (StringUtils.isEmpty(price) || price.equals("0"))
			gooddetail_neednumber_tv.setText("价格面议");
		else
			gooddetail_neednumber_tv.setText(price + "元/" + data.getUnits());

		gooddetail_time_tv.setText(data.getGoods_date());
		buyer_xiangying_count_tv.setText(Html.fromHtml("有"
				+ "<font color='#ff0000'>" + data.getBuyer_count() + "</font>"
				+ "个客户留言"));

		// Contact details come from the logged-in user's profile, not from the product data.
		shang_name.setText(user.getCompany() + "");
		shang_phone.setText(user.getMobile() + "");

		if (StringUtils.isEmpty2(user.getAddress())) {
			shang_address.setText("暂无地址");
		} else {
			shang_address.setText(user.getAddress() + "");
		}

		tv_miaoshu_detail.setText(data.getDesc_text() + "");

		AbRoundImageView tx = (AbRoundImageView) findViewById(R.id.sellerpurchasedetail_usertx);
		getImageLoader().displayImage(user.getFace() + "", tx, options);

		// 参数
		huohao.setText(data.getSupplier_item() + "");
		fenlei.setText(StaticHashKey.getFenleiForString(data.getCate() + ""));

		// subCate is looked up in the category table first and then in the fuliao table; if
		// neither yields text, "不限" is shown.
		String leimu2 = StaticHashKey.getLeimuForString(data.getSubCate() + "");
		String fuliao = StaticHashKey
				.getFuliaoForString(data.getSubCate() + "");
		if (!StringUtils.isEmpty(leimu2))
			leimu.setText(leimu2);
		else if (!StringUtils.isEmpty(fuliao))
			leimu.setText(fuliao);
		else
			leimu.setText("不限");
		// Empty, "0" and "0%" all mean no stated component and show "不限".
		String chengstr = data.getComponent() + "";
		// 成分
		if (!StringUtils.isEmpty(chengstr) && !chengstr.equals("0")
				&& !chengstr.equals("0%"))
			chengfen.setText(chengstr);
		else
			chengfen.setText("不限");

		String weight = data.getWeight();
		// Example: "200g/m2" loses its last four characters and shows "200g/m²" with a
		// superscript; a bare "200" gets the same suffix appended.
		if (StringUtils.isEmpty(weight) || weight.equals("0")
				|| weight.equals("不限"))
			kezhong.setText("不限");
		else {
			if (weight.endsWith("g/m2")) {
				try {
					kezhong.setText(Html.fromHtml(weight.substring(0,
							weight.length() - 4)
							+ "g/m<sup><small>2</small></sup>"));
				} catch (Exception e1) {
					kezhong.setText(Html.fromHtml(weight
							+ "g/m<sup><small>2</small></sup>"));
				}
			} else {
				kezhong.setText(Html.fromHtml(weight
						+ "g/m<sup><small>2</small></sup>"));
			}
		}

		String width = data.getWidth();
		// "150" shows as "150cm"; a value already ending in "cm" is shown unchanged.
		if (StringUtils.isEmpty(width) || width.equals("0"))
			fukuang.setText("不限");
		else {
			if (width.endsWith("cm"))
				fukuang.setText(width + "");
			else
				fukuang.setText(width + "cm");
		}

		String goodsStatus = data.getGoodsStatus() + "";
		// Empty or "1" means in stock (现货); any other value shows pre-order (预订).
		if (StringUtils.isEmpty(goodsStatus) || goodsStatus.equals("1"))
			zhuangtai.setText("现货");
		else
			zhuangtai.setText("预订");

		String sample = data.getSample() + "";
		// Only "2" or an empty value shows "是"; any other value shows "否". The same rule applies
		// to cut below.
		if (!StringUtils.isEmpty(sample) && !sample.equals("2"))
			jiyang.setText("否");
		else
			jiyang.setText("是");
		String cut = data.getCut() + "";
		if (!StringUtils.isEmpty(cut) && !cut.equals("2"))
			jianyang.setText("否");
		else
			jianyang.setText("是");

		beizhu.setText(data.getRemark() + "");
		desc_sound = data.getDesc_sound() + "";
		// The voice row is hidden when there is no sound path, so the playback click path is
		// reachable only with a path.
		if (StringUtils.isEmpty(desc_sound))
			liuyanLy.setVisibility(View.GONE);
		else
			liuyanLy.setVisibility(View.VISIBLE);

		String seller_id = data.getSeller_id();
		// The merchant contact block appears only when the product's seller_id equals the current
		// user's mid.
		if (StringUtils.isEmpty2(seller_id) || !seller_id.equals(mid)) {
			detail_ll_shangjia_lianxi.setVisibility(View.GONE);
		} else {
			detail_ll_shangjia_lianxi.setVisibility(View.VISIBLE);
		}

	}

	/** 初始化popuwindow */
	private void initPopuWindow() {
		view = inflater.inflate(R.layout.item_product_parameter, null);
		// 屏幕的高度
		AbDisplayMetrics display = app.getDisplayMetrics();
		// Half the screen height, less 48 px. Example: a 1280 px display gives 616; if 360dp is
		// 720 px, 616 is smaller, so the popup is fixed at 616 px. Otherwise it wraps its content.
		int PopuHeight = (int) ((display.displayHeight - 48.0) / 2);
		int pid = AbViewUtil.dip2px(this, 360);

		if (PopuHeight < pid) {
			// 创建一个popuWindow 实例
			mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					PopuHeight);
		} else {
			// 创建一个popuWindow 实例
			mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		}

		// PopupWindow needs a background drawable for outside touches and the back key to dismiss
		// it.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 点击外部可关闭
		mPopupWindow.setOutsideTouchable(true);
		// 设置可以获得焦点
		mPopupWindow.setFocusable(true);
		// 设置动画效果
		mPopupWindow.setAnimationStyle(R.style.popupWindowAnimation);
		mPopupWindow.update();
		// 关闭事件
		productparam_item_cansel = (ImageView) view
				.findViewById(R.id.productparam_item_cansel);
		productparam_item_cansel.setOnClickListener(this);

		// Kept as fields so initPublicDetail can fill them even while the popup is hidden.
		huohao = (TextView) view.findViewById(R.id.huohao);
		fenlei = (TextView) view.findViewById(R.id.fenlei);
		leimu = (TextView) view.findViewById(R.id.leimu);

		chengfen = (TextView) view.findViewById(R.id.chengfen);
		fukuang = (TextView) view.findViewById(R.id.fukuang);
		kezhong = (TextView) view.findViewById(R.id.kezhong);
		zhuangtai = (TextView) view.findViewById(R.id.zhuangtai);
		jiyang = (TextView) view.findViewById(R.id.kejiyang);
		jianyang = (TextView) view.findViewById(R.id.kejianyang);
		beizhu = (TextView) view.findViewById(R.id.beizhu);
	}

	/** 点击右侧图片,进行分享的操作 */
	@Override
	public void ringhtClick() {
		// Nothing is shared before data is loaded. The first photo, if any, becomes the share
		// image, and the company name fills in when there is no description.
		if (data == null) {
			return;
		}
		String des_text = data.getDesc_text();
		if (StringUtils.isEmpty2(des_text)) {
			des_text = user.getCompany() + "发布新品了，快来采购吧！";
		}
		// 分享所用数据
		String shareImage = (data.getPhotos() != null && data.getPhotos().size() > 0)
				? data.getPhotos().get(0).getUrl() + "" : "";
		ShareConfig.showShare(this, data.getGoods_name() + "",
				data.getGoods_url() + "", shareImage, des_text);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Every action reads data, so clicks before the detail has loaded are ignored after the
		// base class handles them.
		if (null != data)
			switch (v.getId()) {
			// 关闭事件
			case R.id.productparam_item_cansel:
				mPopupWindow.dismiss();
				break;

			// 点击查询报价
			case R.id.buyerpurchsedetail_lookprice_iv:
				Intent intent = new Intent(this, SellerLookResponse.class);
				intent.putExtra("goodsId", data.getGoods_id() + "");
				startActivity(intent);
				break;
			// 产品参数
			case R.id.purchasedetail_parameter_ly:
				mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0,
						AbViewUtil.dip2px(this, 0));
				break;
			// 点击播放留言
			case R.id.purchasedetails_liuyan_ly:

				if (StringUtils.isEmpty(desc_sound)) {
					showToast("没有语音描述");
				} else {
					// Playback reports into tv_yuyin_time, and this activity receives the
					// completion callback (playOver).
					if (player == null) {
						player = new Player(tv_yuyin_time);
						player.setOnPlayerOver(this);
					}
					// Tapping toggles playback: a playing clip is paused and the icon returns to
					// play; otherwise playback is started through handler.
					if (player.isPlaying()) {
						player.pause();
						img_yuying_seller_publicdetail
								.setImageResource(R.drawable.yuyin_play_btn);
					} else {
						handler.sendEmptyMessage(play_sound);
					}
				}
				break;

			// 重编辑
			case R.id.purchasedetail_reedit_bt:
				Intent intent2 = new Intent(SellerPublishDetail.this,
						SellerReEditPublishGoods.class);
				Bundle bundle = new Bundle();
				// The whole bean is passed to the re-edit screen; returning triggers onResume,
				// which reloads the detail.
				bundle.putSerializable("data", data);
				intent2.putExtras(bundle);
				startActivity(intent2);

				break;

			// 撤销 dialog_text_button
			case R.id.purchasedetail_cancel_bt:

				// Confirmation dialog: the left button only closes it; the right one sends
				// sellCancel and closes the dialog at once without waiting for the reply.
				mView_chexiao = inflater.inflate(R.layout.dialog_text_button,
						null);
				AbDialogUtil
						.showDialog(mView_chexiao, R.animator.fragment_top_enter,
								R.animator.fragment_top_exit, R.animator.fragment_pop_top_enter,
								R.animator.fragment_pop_top_exit);

				TextView title_choices = (TextView) mView_chexiao
						.findViewById(R.id.title_choices);
				title_choices.setText("撤销产品");

				TextView choice_one_text = (TextView) mView_chexiao
						.findViewById(R.id.choice_one_text);
				choice_one_text.setText("确认撤销产品？");

				TextView leftBtn1 = (TextView) mView_chexiao
						.findViewById(R.id.left_btn);
				TextView rightBtn1 = (TextView) mView_chexiao
						.findViewById(R.id.right_btn);

				leftBtn1.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						AbDialogUtil.removeDialog(SellerPublishDetail.this);
					}
				});
				rightBtn1.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// 进行请求操作
						MyPublishListApi.sellCancel(httpUtil,
								new SellCancelCallBack(), mid, goodsId);
						AbDialogUtil.removeDialog(SellerPublishDetail.this);
					}
				});

				break;
			// 二维码1
			case R.id.purchasedetail_erweima_ly:

				// Product QR dialog: company name, avatar and the goods QR code; the item-number
				// line is filled but then hidden.
				View dialogview = inflater.inflate(R.layout.dialog_erweima,
						null);
				AbRoundImageView lianxifangshi_photo_img = (AbRoundImageView) dialogview
						.findViewById(R.id.lianxifangshi_photo_img);
				TextView huohao_tv = (TextView) dialogview
						.findViewById(R.id.huohao_tv);
				TextView huofan_time = (TextView) dialogview
						.findViewById(R.id.huofan_time);
				ImageView chanping_erweima_img = (ImageView) dialogview
						.findViewById(R.id.chanping_erweima_img);
				huohao_tv.setText(user.getCompany() + "");
				huofan_time.setText("货号：" + data.getSupplier_item());
				huofan_time.setVisibility(View.GONE);
				getImageLoader().displayImage(user.getFace() + "",
						lianxifangshi_photo_img, options);

				getImageLoader().displayImage(data.getGoods_qrcode() + "",
						chanping_erweima_img);
				AbDialogUtil.showDialog(dialogview, Gravity.CENTER);
				break;
			// 二维码2
			case R.id.gooddetail_shoperweima:

				// Shop QR dialog reusing the same layout, with the product's address in the second
				// line and the seller QR code; inside this case the local huohao hides the popup
				// field of the same name.
				View shopDialogView = inflater.inflate(R.layout.dialog_erweima,
						null);
				AbRoundImageView face = (AbRoundImageView) shopDialogView
						.findViewById(R.id.lianxifangshi_photo_img);
				TextView huohao = (TextView) shopDialogView
						.findViewById(R.id.huohao_tv);
				TextView time = (TextView) shopDialogView
						.findViewById(R.id.huofan_time);
				ImageView shangjia_erweima_img = (ImageView) shopDialogView
						.findViewById(R.id.chanping_erweima_img);
				huohao.setText(user.getCompany() + "");
				time.setText(data.getAddress());
				getImageLoader().displayImage(user.getFace() + "", face,
						options);

				getImageLoader().displayImage(data.getSeller_qrcode() + "",
						shangjia_erweima_img);
				AbDialogUtil.showDialog(shopDialogView, Gravity.CENTER);
				break;

			}

	}

	/**
	 * 语音播放结束时回调
	 */
	public void playOver() {
		// Called by Player when a clip ends; it stops the player and restores the idle label and
		// play icon while keeping the player for reuse.
		if (player != null)
			player.stop();
		tv_yuyin_time.setText("点击收听描述");
		img_yuying_seller_publicdetail
				.setImageResource(R.drawable.yuyin_play_btn);

	}

	/**
	 * Back-key callback from CustomDialog: playback stops and the UI resets, but the player is
	 * kept.
	 */
	@Override
	public void onBackClick() {
		if (player != null)
			player.stop();
		tv_yuyin_time.setText("点击收听描述");
		img_yuying_seller_publicdetail
				.setImageResource(R.drawable.yuyin_play_btn);

	}

	@Override
	protected void onStop() {
		// Leaving the screen stops playback and releases the media player; nulling it makes the
		// next voice tap create a new one.
		super.onStop();
		if (player != null) {
			player.stop();
			player.setMediaPlayerNull();
			player = null;
		}
		tv_yuyin_time.setText("点击收听描述");
		img_yuying_seller_publicdetail
				.setImageResource(R.drawable.yuyin_play_btn);
	}

	/**
	 * Bound to the main thread's looper because it is created during activity construction, so UI
	 * changes here are allowed.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case play_sound:// 播放音频

				// playUrl runs on a new thread so loading the remote audio doesn't block the UI;
				// player was created in onClick before this message was sent.
				new Thread(new Runnable() {
					@Override
					public void run() {
						player.playUrl(desc_sound);
					}
				}).start();
				// The pause icon and a zeroed timer are set at once, before playback actually
				// begins.
				img_yuying_seller_publicdetail
						.setImageResource(R.drawable.yuyin_pase_btn);
				tv_yuyin_time.setText("00:00:00");

				break;
			default:
				break;
			}
		}
	};

	/**
	 * @ClassName: LoadDetailCallBack
	 * @Description: 请求详情数据回调
	 */
	class LoadDetailCallBack extends AsyncHttpResponseHandler {

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			LogUtil.debugD(TAG, "LoadDetailCallBack==>" + content);
			// 去掉开头的BOM
			while (content != null && content.startsWith("\ufeff")) {
				content = content.substring(1);
			}
			// An empty-string photos value would not map onto the photo list, so both quote styles
			// are rewritten to null. Example: "photos":"" becomes "photos":null.
			if (content.contains("\"photos\":\"\"")) {
				content = content.replaceAll("\"photos\":\"\"",
						"\"photos\":null");
			}
			if (content.contains("\"photos\":''")) {
				content = content.replaceAll("\"photos\":''", "\"photos\":null");
			}
			data = JsonUtils.getData(content,
					SellerPublicDetailBean.class);
			// 获取  服务器返回信息
			String message = data.getMessage();
			// retCode 0 fills the page; any other code shows the server message, or a fallback
			// text, and closes the screen.
			if (data.getRetCode() == 0) {
				// 加载详情的数据
				initPublicDetail();
			} else {
				// 服务器返回错误
				if (StringUtils.isEmpty(message))
					showToast("没有更多数据");
				else
					showToast(message);
				finish();
			}
		}

		@Override
		public void onStart() {
			LogUtil.debugD(TAG, "onStart");
			// The progress dialog is shown when each request starts and removed in onFinish, after
			// success or failure.
			showProgressDialog();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			// A failed request is only logged; the page keeps whatever it showed before.
			LogUtil.debugD(TAG, "onFailure ==>" + error.getMessage());
		}

		// * 完成后调用，失败，成功，
		@Override
		public void onFinish() {
			LogUtil.debugD(TAG, "onFinish");
			removeProgressDialog();
		}
	}

	/**
	 * @ClassName: SellCancelCallBack
	 * @Description: 撤销产品请求回调
	 */
	class SellCancelCallBack extends AsyncHttpResponseHandler {

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			LogUtil.debugD(TAG, "LoadDetailCallBack==>" + content);
			// This local data shadows the activity's detail bean, which stays untouched.
			PostResultBean data=JsonUtils.getData(content,PostResultBean.class);
			// 获取  服务器返回信息
			String message = data.getMessage();
			// On success the screen closes; on failure it stays open and shows the server message
			// or "撤销失败".
			if (data.getRetCode() == 0) {
				// 服务器返回正确信息
				showToast("撤销成功");
				finish();
			} else {
				// 服务器返回错误
				if (StringUtils.isEmpty(message))
					showToast("撤销失败");
				else
					showToast(message);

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
		}

		// * 完成后调用，失败，成功，
		@Override
		public void onFinish() {
			LogUtil.debugD(TAG, "onFinish");
			removeProgressDialog();
		}
	}

}
