/*
 * Loads one buyer's purchase request from the server and shows it, with actions to view quotes,
 * edit it, cancel it, share it, open its photos and play its voice description. Each onResume
 * reads mid and goods_id from the launching Intent, binds the views, builds the parameter popup
 * and calls MyPublishListApi.buyDetail. purchaseDetailCallBack parses the reply into the shared
 * data field, and initDetail fills the views from it. onClick ignores taps until data is set.
 * Voice playback goes through the handler, which starts Player on a background thread; onStop,
 * playOver and onBackClick reset the player controls.
 */
package cn.cyvalor.jianye.ui.buyer;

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
import cn.cyvalor.jianye.model.PurchaseDetailBean;
import cn.cyvalor.jianye.ui.pub.ShowImageActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

/**
 * 功能描述:买家需求详情页面，可编辑、撤销需求
 * 
 */
public class BuyerPurchaseDetails extends BaseActivity implements
		Player.OnCompletionCallListener, CustomDialog.OnDialogBackKeyDown {

	private ImageView lookPrice;// 查看报价按钮
	private Button reEditBt, cancelBt;// 编辑按钮、撤销按钮
	private LinearLayout parameterLy, liuyanLy;//产品参数布局、语音描述布局

	private TextView purchsedetail_name;
	private TextView purchsedetail_phone;
	private TextView tv_buyer_need_count;
	private TextView tv_buyer_need_publictime;
	private TextView tv_miaoshu_detail;
	private TextView tv_need_titil;
	private TextView jiedanshu;
	private ImageView img_yuyin_icon;
	private TextView tv_yuyin_time;
	private AbRoundImageView buyer_face;

	private AbHttpUtils httpUtil;
	private PopupWindow mPopupWindow; // 商品参数弹出框
	private View view; // popupwindow布局
	private AbSlidingPlayView detail_photo;
	private ArrayList<String> urls = new ArrayList<String>();
	private PurchaseDetailBean data;
	private final String TAG = "BuyerPurchaseDetails";
	private String goods_id = "";
	private TextView fenlei, leimu, chengfen, fukuan, kezhong;
	private String mid;// 用户mid
	private String desc_sound;
	private Player player;
	private View mView_chexiao;
	/**
	 * Message codes for handler; only play_sound has work attached in handleMessage.
	 */
	private final int play_sound = 1005;
	private final int pase_sound = 1006;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_buyer_purchasedetails);
		initHeader();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The dialog is shown here only before the first load; the request callback's onStart
		// shows it again for every request, and onFinish removes it.
		if (data == null) {
			showProgressDialog();
		}
		// Both run on every resume, so coming back from the edit page re-finds the views, rebuilds
		// the popup and fetches the detail again.
		initData();
		initView();
	}

	private void initHeader() {
		setTitle("需求详情", "", "", true, false, true);

		// 修改分享图标
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				AbViewUtil.dip2px(this, 27), AbViewUtil.dip2px(this, 25));
		// The margins are raw pixels, while the width and height above are converted from dp.
		params.setMargins(8, 8, 22, 8);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		right_btn.setLayoutParams(params);
		right_btn.setBackgroundResource(R.drawable.gooddetail_share_icon);

	}

	@Override
	public void ringhtClick() {
		// Uses the loaded data and its first photo URL as the share image, so it needs a completed
		// load with at least one photo; an empty description falls back to a fixed invitation to
		// quote.
		String des_text = data.getDesc_text();
		if (StringUtils.isEmpty2(des_text)) {
			des_text = "亲，我正在拍布采购此产品，快来报价吧！";
		}
		ShareConfig.showShare(this, data.getTitle() + "",
				data.getNeed_url() + "", data.getPhotos().get(0).getUrl() + "",
				des_text);
	}

	private void initData() {
		Intent intent = getIntent();
		// The mid passed by the caller wins; without one the logged-in user's mid is used.
		if (StringUtils.isEmpty(intent.getStringExtra("mid"))) {
			mid = user.getMid() + "";// 采购的用户的mid
		} else {
			mid = intent.getStringExtra("mid");
		}
		goods_id = intent.getStringExtra("goods_id");
		// finish() only schedules the close, so onResume still goes on to initView and the request
		// after this toast.
		if (StringUtils.isEmpty(goods_id)) {
			System.out.println("<<<<<<<<<<<<<<<<<<<<<<" + goods_id);
			showToast("缺少参数");
			finish();
		}
		httpUtil = app.getHttpUtil();

		// The same options serve the photo slides and the avatar: one placeholder for loading,
		// empty and failed images, and RGB_565 with power-of-two sampling to keep bitmaps small.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.image_default)
				.showImageForEmptyUri(R.drawable.image_default)
				.showImageOnFail(R.drawable.image_default).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	private void initView() {
		lookPrice = (ImageView) findViewById(R.id.buyerpurchsedetail_lookprice_iv);
		lookPrice.setOnClickListener(this);

		reEditBt = (Button) findViewById(R.id.purchasedetail_reedit_bt);
		reEditBt.setOnClickListener(this);

		cancelBt = (Button) findViewById(R.id.purchasedetail_cancel_bt);
		cancelBt.setOnClickListener(this);

		parameterLy = (LinearLayout) findViewById(R.id.purchasedetail_parameter_ly);
		parameterLy.setOnClickListener(this);

		liuyanLy = (LinearLayout) findViewById(R.id.purchasedetails_liuyan_ly);
		img_yuyin_icon = (ImageView) findViewById(R.id.img_yuyin_icon);
		tv_yuyin_time = (TextView) findViewById(R.id.tv_yuyin_time);
		liuyanLy.setOnClickListener(this);

		detail_photo = (AbSlidingPlayView) findViewById(R.id.detail_photo);
		detail_photo.setNavHorizontalGravity(Gravity.RIGHT);
		detail_photo
				.setOnItemClickListener(new AbSlidingPlayView.AbOnItemClickListener() {

					@Override
					public void onClick(int position) {
						// urls is filled in the same order as the slides, so position picks the
						// matching image in ShowImageActivity.
						if (urls != null && urls.size() > 0) {
							Intent intent = new Intent(
									BuyerPurchaseDetails.this,
									ShowImageActivity.class);
							intent.putStringArrayListExtra("images", urls);
							intent.putExtra("index", position);
							startActivity(intent);
						}
					}
				});

		tv_need_titil = (TextView) findViewById(R.id.gooddetail_gooddescr_tv);
		tv_buyer_need_count = (TextView) findViewById(R.id.gooddetail_neednumber_tv);
		tv_buyer_need_publictime = (TextView) findViewById(R.id.gooddetail_time_tv);
		tv_miaoshu_detail = (TextView) findViewById(R.id.tv_miaoshu_detail);
		jiedanshu = (TextView) findViewById(R.id.jiedanshu);

		buyer_face = (AbRoundImageView) findViewById(R.id.purchasedetail_face);
		purchsedetail_name = (TextView) findViewById(R.id.purchsedetail_name);
		purchsedetail_phone = (TextView) findViewById(R.id.purchsedetail_phone);

		initPopuWindow();

		loadData();
	}

	private void loadData() {
		// The reply is handled by purchaseDetailCallBack, which stores it in data and calls
		// initDetail.
		MyPublishListApi.buyDetail(this, httpUtil, new purchaseDetailCallBack(), mid, "", goods_id, "");
	}

	/* “产品参数”的布局视图 */
	private void initPopuWindow() {
		// 获取弹出窗口视图的布局
		view = inflater.inflate(R.layout.popuwindow_seller_look_need_detail, null);
		view.findViewById(R.id.productparam_item_cansel).setOnClickListener(this);
		//重置标题为需求信息
		TextView title_tv = (TextView) view.findViewById(R.id.poputitle_tv);
		title_tv.setText("需求信息");
		// 获取屏幕和控件的高度【宽度宣传匹配父窗体】
		AbDisplayMetrics display = app.getDisplayMetrics();
		double displayHeight = display.displayHeight; // 屏幕高度
		// Popup height is half the screen minus 48; for a 1280 screen that is (1280-48)/2 = 616.
		// If 360dp in pixels is larger (720 at density 2), the popup is fixed at 616, otherwise it
		// wraps its content.
		int navigatHeight = (int) ((displayHeight - 48) / 2); // 距离底部（顶部标题栏部分）
		int dip2px = AbViewUtil.dip2px(this, 360);
		if (navigatHeight < dip2px) {
			mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					navigatHeight);
		} else {
			mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		}
		// A background drawable is set so that touches outside the popup dismiss it on older
		// Android versions.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(true);// 设置点击区域外弹出区域可取消弹出
		mPopupWindow.setFocusable(true);// 设置可聚焦功能
		mPopupWindow.setAnimationStyle(R.style.popupWindowAnimation);//设置进入退出动画
		mPopupWindow.update();

		fenlei = (TextView) view.findViewById(R.id.fenlei);
		leimu = (TextView) view.findViewById(R.id.leimu);
		chengfen = (TextView) view.findViewById(R.id.chengfen);
		fukuan = (TextView) view.findViewById(R.id.fukuan);
		kezhong = (TextView) view.findViewById(R.id.kezhong);

	}

	/**
	 * 加载需求详情的回调
	 */
	class purchaseDetailCallBack extends AsyncHttpResponseHandler {

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			LogUtil.debugD(TAG, content);
			// 去掉开头的BOM
			if (content != null) {
				// A leading byte order mark would stop the JSON parser, so every one at the start
				// is stripped.
				while (content.startsWith("\uFEFF")) {
					content = content.substring(1);
				}
			}

			// When there are no photos the server sends photos as an empty string in double or
			// single quotes; turning it into null makes getPhotos() null, which initDetail reports
			// with a toast instead of a slide list.
			if (content.contains("\"photos\":\"\"")) {
				content = content.replaceAll("\"photos\":\"\"",
						"\"photos\":null");
			}
			if (content.contains("\"photos\":''")) {
				content = content
						.replaceAll("\"photos\":''", "\"photos\":null");
			}
			data = JsonUtils.getData(content, PurchaseDetailBean.class);
			String message = data.getMessage() + "";
			System.out.println("查看买家发布message=" + message + "查看买家发布result"
					+ data.getResult() + data.toString());
			int retCode = data.getRetCode();
			// retCode 0 means success; any other code toasts the server message and closes the
			// page.
			if (retCode == 0) {
				initDetail(data);
			} else {
				showToast(message);
				finish();
			}
		}

		@Override
		public void onStart() {
			LogUtil.debugD(TAG, "onStart");
			showProgressDialog();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			// A network failure is only logged; the page keeps whatever was shown before.
			super.onFailure(error, content);
			LogUtil.debugD(TAG, "onFailure ==>" + error.getMessage());

		}

		@Override
		public void onFinish() {
			LogUtil.debugD(TAG, "onFinish");
			removeProgressDialog();
		}

	}

	private void initDetail(PurchaseDetailBean data) {
		// The list and slides are cleared first, so reloading on each resume replaces the photos
		// instead of appending to them.
		if (data.getPhotos() != null) {
			urls.clear();
			detail_photo.removeAllViews();
			for (int i = 0; i < data.getPhotos().size(); i++) {
				urls.add(data.getPhotos().get(i).getUrl() + "");
				View mPlayView1 = inflater
						.inflate(R.layout.item_imageview, null);
				ImageView mPlayImage1 = (ImageView) mPlayView1
						.findViewById(R.id.mPlayImage);
				System.out.println("图片地址》》》》》》》》"
						+ data.getPhotos().get(i).getUrl());
				getImageLoader().displayImage(
						data.getPhotos().get(i).getUrl() + "", mPlayImage1,
						options);
				detail_photo.addView(mPlayView1);
			}
		} else {
			showToast("暂无展示图片");
		}
		tv_miaoshu_detail.setText(data.getDesc_text() + "");
		tv_need_titil.setText(data.getTitle() + "");

		// A count of "0" means the quantity is negotiable; otherwise count and unit are joined,
		// e.g. "500" and "米" give "采购500米".
		if (data.getBuy_count().equals("0")) {
			tv_buyer_need_count.setText("采购量面议");
		} else {
			tv_buyer_need_count.setText("采购" + data.getBuy_count()
					+ data.getUnits());
		}
		tv_buyer_need_publictime.setText(data.getGoods_date() + "");
		// The quote count is wrapped in a font tag so Html.fromHtml shows it in red.
		jiedanshu.setText(Html.fromHtml("有<font color='#ff0000'>"
				+ data.getTrader_count() + "</font>个商家报价"));
		getImageLoader().displayImage(data.getBuyer_face() + "", buyer_face,
				options);
		purchsedetail_name.setText(data.getBuyer_name() + "");
		purchsedetail_phone.setText(data.getBuyer_mobile() + "");
		fenlei.setText(StaticHashKey.getFenleiForString(data.getCate() + ""));// 所属分类
		// The subcategory code is looked up first in the garment table, then in the accessory
		// table; if neither knows it the field shows "不限".
		String leimuForString = StaticHashKey.getLeimuForString(data
				.getSubCate() + "");
		String fuliaoForString = StaticHashKey.getFuliaoForString(data
				.getSubCate() + "");
		if (!StringUtils.isEmpty(leimuForString)) {
			leimu.setText(leimuForString);// 服饰类
		} else if (!StringUtils.isEmpty(fuliaoForString)) {
			leimu.setText(fuliaoForString);// 辅料类
		} else {
			leimu.setText("不限");
		}

		// 成分
		String chengfen_str = data.getComponent() + "";
		// Empty, "0" and "0%" all mean no composition was given and show "不限".
		if (!StringUtils.isEmpty2(chengfen_str) && !chengfen_str.equals("0")
				&& !chengfen_str.equals("0%")) {
			chengfen.setText(chengfen_str);
		} else {
			chengfen.setText("不限");
		}

		String width = data.getWidth();
		// Empty or "0" shows "不限"; otherwise the value gets a cm suffix, e.g. "150" becomes
		// "150cm".
		if (StringUtils.isEmpty(width) || width.equals("0")) {
			fukuan.setText("不限");
		} else {
			fukuan.setText(width + "cm");// 门幅
		}

		String weight = data.getWeight();
		if (StringUtils.isEmpty(weight) || weight.equals("0")
				|| weight.equals("不限")) {
			kezhong.setText("不限");// 克重
		}
		else {
			// The unit is built as HTML so the 2 renders as a small superscript, e.g. "200" shows
			// as 200 g/m².
			kezhong.setText(Html.fromHtml(weight + "g/m<sup><small>2</small></sup>"));
		}

		desc_sound = data.getDesc_sound() + "";
		// The voice row is shown only when there is a sound URL; onClick checks the same value
		// before playing.
		if (StringUtils.isEmpty(desc_sound)) {
			liuyanLy.setVisibility(View.GONE);
		} else {
			liuyanLy.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 重写点击事件
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Every branch below reads data or fields filled from it, so taps before the first
		// successful load do nothing.
		if (data == null) {
			return;
		}
		Intent intent;
		switch (v.getId()) {
		case R.id.buyerpurchsedetail_lookprice_iv:
			intent = new Intent(this, BuyerLookPrice.class);
			intent.putExtra("good_id", data.getGoods_id() + "");
			intent.putExtra("units", data.getUnits() + "");
			startActivity(intent);
			break;
		case R.id.purchasedetail_parameter_ly:
			// The popup was built in initPopuWindow; showing it here slides it up from the bottom
			// of the window.
			mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0,
					AbViewUtil.dip2px(this, 0));
			break;
		case R.id.purchasedetails_liuyan_ly:
			if (!StringUtils.isEmpty(desc_sound)) {
				// The Player is created on the first tap and bound to tv_yuyin_time; onStop drops
				// it, so a later tap builds a fresh one.
				if (player == null) {
					player = new Player(tv_yuyin_time);
					player.setOnPlayerOver(this);
				}

				// A tap toggles playback: pause and restore the play icon while playing, otherwise
				// hand play_sound to handler.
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
		case R.id.purchasedetail_reedit_bt:
			Intent intent2 = new Intent(this,
					BuyerReEditPublishRequire.class);
			Bundle b = new Bundle();
			// The whole loaded bean is passed to the edit page; when the user returns, onResume
			// fetches the detail again.
			b.putSerializable("data", data);
			intent2.putExtras(b);
			startActivity(intent2);
			break;
		case R.id.purchasedetail_cancel_bt:
			mView_chexiao = inflater
					.inflate(R.layout.dialog_text_button, null);
			// The confirmation dialog is shown first, then its title, text and two buttons are
			// filled in on the same inflated view.
			AbDialogUtil.showDialog(mView_chexiao,
					R.animator.fragment_top_enter,
					R.animator.fragment_top_exit,
					R.animator.fragment_pop_top_enter,
					R.animator.fragment_pop_top_exit);
			TextView title = (TextView) mView_chexiao
					.findViewById(R.id.title_choices);
			title.setText("撤销需求");
			TextView tip = (TextView) mView_chexiao
					.findViewById(R.id.choice_one_text);
			tip.setText("确认撤销需求？");
			TextView leftBtn = (TextView) mView_chexiao
					.findViewById(R.id.left_btn);
			TextView rightBtn = (TextView) mView_chexiao
					.findViewById(R.id.right_btn);
			leftBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AbDialogUtil.removeDialog(BuyerPurchaseDetails.this);
				}
			});
			rightBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The dialog is closed right after the request is sent; the result arrives in
					// BuyCancelCallBack.
					MyPublishListApi.buyCancel(httpUtil,
							new BuyCancelCallBack(), mid, goods_id);
					AbDialogUtil.removeDialog(BuyerPurchaseDetails.this);
				}
			});
			break;
		case R.id.productparam_item_cansel:
			// The popup's close button reaches this switch because initPopuWindow registered the
			// activity as its listener.
			mPopupWindow.dismiss();
			break;
		default:
			break;
		}

	}

	class BuyCancelCallBack extends AsyncHttpResponseHandler {

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			LogUtil.debugD(TAG, "LoadDetailCallBack==>" + content);
			PostResultBean data = JsonUtils.getData(content,
					PostResultBean.class);
			String message = data.getMessage();
			// On success the page closes; on failure the server message is shown, or a fixed text
			// when it is empty.
			if (data.getRetCode() == 0) {
				showToast("撤销成功");
				finish();
			} else {
				if (StringUtils.isEmpty(message)) {
					showToast("撤销失败");
				} else {
					showToast(message);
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

		}

		@Override
		public void onFinish() {
			LogUtil.debugD(TAG, "onFinish");
			removeProgressDialog();
		}

	}

	/*
	 * 暂停播放
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (player != null) {
			// The player is stopped and released, and the controls reset, whenever the page leaves
			// the screen.
			player.stop();
			player.setMediaPlayerNull();
			player = null;
		}
		tv_yuyin_time.setText("点击收听描述");
		img_yuyin_icon.setImageResource(R.drawable.yuyin_play_btn);
	}

	@Override
	public void playOver() {
		if (player != null) {

			// Called when playback ends; the player is stopped but kept, unlike in onStop, and the
			// label and icon go back to their idle state.
			player.stop();
		}
		tv_yuyin_time.setText("点击收听描述");
		img_yuyin_icon.setImageResource(R.drawable.yuyin_play_btn);

	}

	@Override
	public void onBackClick() {
		if (player != null) {
			// Stops playback and restores the idle label and icon, the same reset as playOver.
			player.stop();
		}
		tv_yuyin_time.setText("点击收听描述");
		img_yuyin_icon.setImageResource(R.drawable.yuyin_play_btn);
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case play_sound:
				// playUrl runs on its own thread so loading the sound does not block the UI
				// thread; the player was created in onClick before this message was sent.
				new Thread(new Runnable() {

					@Override
					public void run() {
						player.playUrl(desc_sound);
					}
				}).start();
				// The timer label and pause icon are set at once, before the sound has started.
				tv_yuyin_time.setText("00:00:00");
				img_yuyin_icon.setImageResource(R.drawable.yuyin_pase_btn);
				break;

			case pase_sound:
				break;
			default:
				break;
			}
		}
	};

}
