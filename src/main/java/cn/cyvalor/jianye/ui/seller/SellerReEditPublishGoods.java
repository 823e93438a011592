/*
 * Loads one existing seller product, passed in as the serializable "data" extra, into an edit form
 * and resubmits the edited values through MyPublishListApi.sellPublish. onCreate runs initData,
 * which builds the lookup maps and wheel arrays, and then initView, which inflates the collapsible
 * child panels, wires the listeners, calls initChildButton and only then initViewData, because
 * initViewData sets the radio buttons that initChildButton finds. A voice description is recorded
 * with MediaRecorder while a long press is held, timed by a Handler that ticks every 100 ms, and
 * played back through Player. Composition chips are edited through a two-wheel dialog and must add
 * up to 100% before the publish button sends anything. PublicGoodCallBack closes the screen when
 * the server answers with retCode 0.
 */
package cn.cyvalor.jianye.ui.seller;

import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.cyvalor.jianye.api.MyPublishListApi;
import cn.cyvalor.jianye.constant.StaticHashKey;
import cn.cyvalor.jianye.lib.base.BaseForCropActivity;
import cn.cyvalor.jianye.lib.custom.CustomDialog;
import cn.cyvalor.jianye.lib.custom.CustomDialog.OnDialogBackKeyDown;
import cn.cyvalor.jianye.lib.http.AbHttpUtils;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.AbDateUtil;
import cn.cyvalor.jianye.lib.util.AbFileUtil;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.wheel.WheelView;
import cn.cyvalor.jianye.lib.view.wheel.adapters.ArrayWheelAdapter;
import cn.cyvalor.jianye.lib.yuyin.Player;
import cn.cyvalor.jianye.lib.yuyin.Player.OnCompletionCallListener;
import cn.cyvalor.jianye.model.PhotoBean;
import cn.cyvalor.jianye.model.PostResultBean;
import cn.cyvalor.jianye.model.SellerPublicDetailBean;
import cn.cyvalor.jianye.xbu.R;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Acts as the long-press listener for photo thumbnails (removal), as the back-key hook of the
 * recording dialog (onBackClick) and as the playback completion callback (playOver).
 */
public class SellerReEditPublishGoods extends BaseForCropActivity implements
		OnLongClickListener, OnDialogBackKeyDown,
		OnCompletionCallListener {
	private String TAG = "SellerReEditPublishGoods";
	private AbHttpUtils httpUtil;
	/**
	 * Member id of the logged-in user, sent with the publish request; it stays null when no user
	 * is present.
	 */
	private String mid;
	/**
	 * String form of the loaded product's id, passed to sellPublish so the request refers to this
	 * product.
	 */
	private String goods_id;
	/**
	 * Photo list kept parallel to the children of horizonLy: entry i belongs to thumbnail i. It
	 * holds remote URLs from the loaded product and local paths from cropping, and onLongClick
	 * removes the same index from both.
	 */
	private List<String> picPaths;
	/**
	 * 90x90 dp with 3 dp side margins, applied to both image views of every thumbnail.
	 */
	private FrameLayout.LayoutParams params;
	/**
	 * 75x38 dp with a 5 dp right margin, used by every composition chip in the horizontal strip.
	 */
	private LinearLayout.LayoutParams params_chengfen;
	private LinearLayout horizonLy;
	private Button publishBt;
	private ImageView img_buypublic_need_addimg;// 添加需求照片
	private ScrollView scrollView;
	/**
	 * Each flag records whether its child panel is attached to its container; onClick flips it
	 * together with addView or removeAllViews, and initViewData sets them all true.
	 */
	private boolean fenleiHasC = false, leimuHasC = false,
			chengfenHasC = false, danweiHasC = false, miaoshuHasC = false,
			lianxiHasC = false;
	private boolean shangyouHasC;
	private LinearLayout fenleiLy, fenleiChild, leimuLy,
			leimuChild, danweiLy, danweiChild, chengfenLy,
			chengfenChild, miaoshuChild, lianxiLy, lianxiChild, shangyouLy, ShangyouChild;

	/**
	 * Panels inflated once and kept, so collapsing and expanding re-attaches the same views and
	 * keeps their state.
	 */
	private View fenleiV, chengfenV, danweiV, miaoshuV,
			lianxiV, shangyouV;
	/**
	 * Container whose rows initLeimuLL clears and rebuilds whenever the category changes.
	 */
	private LinearLayout leimuV;
	private LinearLayout horizontalScrollView_content;
	private HorizontalScrollView horizontalScrollView_view;

	private SellerPublicDetailBean data;

	private TextView buyerpublish_fenlei_tv, // 分类
			buyerpublish_danwei_tv, // 购买单位
			lianxifangshi_name_tv, // 联系方式
			lianxifangshi_phone_tv, lianxifangshi_address_tv, buyerpublish_chengfen_tv, // 成分
			buyerpublish_shangyou_tv, // 上游
			buxiankezhong_tv_miaoshu1, // 不限克重 - 描述1
			buxiankezhong_tv_miaoshu2, // 不限克重 - 描述2
			buyerpublish_leimu_tv, // 类目
			tv_yuyin_time;

	/**
	 * Groups used by the *Onclick handlers to enforce a single selection and by the publish step
	 * to read the checked button's tag.
	 */
	private List<RadioButton> fenleiTogbtList, // 分类
			danweiTogbtList, // 购买单位
			shangyouTogbtList; // 上游
	private List<ToggleButton> leimuTogbtList; // 类目
	private ImageView lianxifangshi_photo_img, miaoshu_yuyin_icon,
			img_yuyin_chacha;

	private RadioButton FLtogBt1, // 分类 - 不限
			FLtogBt2, // 分类 - 面料
			FLtogBt3, // 分类 - 辅料
			DWtogBt1, DWtogBt2, DWtogBt3; // 购买单位
	private RadioButton SYtogBt1, // 上游
			SYtogBt2,
			SYtogBt3;

	/**
	 * Key to label maps from StaticHashKey; the integer keys become button tags and are sent to
	 * the server.
	 */
	private Map<Integer, String> mapMianliao_chengfen, mapLeimu_mianliao,
			mapLeimu_fuliao;

	/**
	 * True only while a recording is running; set after startAudio succeeds and cleared on
	 * release, back key or onStop. The handler tick loop and the scroll view's touch blocking both
	 * depend on it.
	 */
	private boolean ifYuyin = false;

	private EditText et_add_txt, et_remark_txt, et_publicgood_name,
			et_publicgood_price, et_publicgood_huohao, // 产品货号
			tv_filtrate_fukuan, // 不限幅宽
			buxiankezhong_tv; // 不限克重

	private Button btn_yuyin;
	private CustomDialog yuyinDialog;
	private View mYyView;
	private LinearLayout ll_miaoshu_yuyin, ll_miaoshu_changan_add_yuyin;
	private String yuyinFileName;
	/**
	 * Current voice description: the server value from the loaded product, a freshly recorded
	 * local file, or empty for none. It is sent as-is on publish.
	 */
	private String descSoundPath = "";
	private MediaRecorder mediaRecorder;
	private Player player;
	/**
	 * Set once playback from the icon path begins; the long press reads it to stop playback before
	 * recording.
	 */
	private boolean ifBofang = false;
	/**
	 * Set by ACTION_MOVE when the finger leaves the cancel zone, so ACTION_UP discards the take
	 * instead of keeping it.
	 */
	private boolean ifCancel = false;
	private ProgressBar progressBar_yuyin;
	private RadioButton xianhuoRdBt, xianhuoRdBt2, jianyangRdBt,
			jianyangRdBt2, jiyangRdBt, jiyangRdBt2;

	/**
	 * Compared with MotionEvent coordinates, so it is in pixels, not dp.
	 */
	private static final int DISTANCE_CANCEL_Y = 150;// 上下滑出该距离即取消录音

	/**
	 * initData must run before initView, because initView ends in initViewData, which fills
	 * picPaths, list_chengfen_btn and the category grid that initData prepares.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_seller_publishgoods);
		initData();
		initHeader();
		initView();
	}

	private void initHeader() {
		setTopTiltle("编辑产品");
	}

	/**
	 * Reads the user id, the voice directory and the three lookup maps, then builds the two wheel
	 * arrays.
	 */
	private void initData() {
		httpUtil = app.getHttpUtil();
		if (user != null) {
			mid = user.getMid();
		}
		picPaths = new ArrayList<String>();
		yuyinFullDir = AbFileUtil.getYuyinFullDir();
		mapMianliao_chengfen = StaticHashKey.getmChengfenMap();
		mapLeimu_mianliao = StaticHashKey.getmLeimuMap();
		mapLeimu_fuliao = StaticHashKey.getmFuliaoMap();

		// The array has exactly map.size() slots with "不限" forced into slot 0, so the map must
		// hold exactly one entry whose label is "不限" for every other label to fit. Map iteration
		// order decides the wheel order.
		list_chengfen = new String[mapMianliao_chengfen.size()];
		list_chengfen_select = new String[1];
		list_chengfen_btn = new ArrayList<Button>();
		int countC = 0;
		list_chengfen[countC++] = "不限";
		for (Entry<Integer, String> item : mapMianliao_chengfen.entrySet()) {
			Integer key = item.getKey();
			String value = item.getValue();
			if (!value.equals("不限")) {
				list_chengfen[countC++] = value;
			}
		}
		// Entry i is (i+1)%, so wheel index 49 means 50% and a chip percent p maps back to index
		// p-1.
		list_percent = new String[100];
		for (int i = 0; i < 100; i++) {
			list_percent[i] = (i + 1) + "%";
		}
	}

	private void initView() {
		// Thumbnail size in dp, converted to pixels once here and reused for every photo.
		params = new FrameLayout.LayoutParams(AbViewUtil.dip2px(
				getApplicationContext(), 90),
				AbViewUtil.dip2px(getApplicationContext(), 90));
		params.setMargins(AbViewUtil.dip2px(getApplicationContext(), 3), 0,
				AbViewUtil.dip2px(getApplicationContext(), 3), 0);
		fenleiLy = (LinearLayout) findViewById(R.id.buyerpublish_fenlei_ly);
		fenleiLy.setOnClickListener(this);
		fenleiChild = (LinearLayout) findViewById(R.id.buyerpublish_fenlei_childly);
		buyerpublish_fenlei_tv = (TextView) findViewById(R.id.buyerpublish_fenlei_tv);

		leimuLy = (LinearLayout) findViewById(R.id.buyerpublish_leimu_ly);
		leimuLy.setOnClickListener(this);
		leimuChild = (LinearLayout) findViewById(R.id.buyerpublish_leimu_childly);
		buyerpublish_leimu_tv = (TextView) findViewById(R.id.buyerpublish_leimu_tv);

		chengfenLy = (LinearLayout) findViewById(R.id.buyerpublish_chengfen_ly);
		chengfenLy.setOnClickListener(this);
		chengfenChild = (LinearLayout) findViewById(R.id.buyerpublish_chengfen_childly);
		buyerpublish_chengfen_tv = (TextView) findViewById(R.id.buyerpublish_chengfen_tv);

		buxiankezhong_tv = (EditText) findViewById(R.id.buxiankezhong_tv);// 不限克重
		// Select-all on focus lets typing replace a loaded weight or width instead of appending to
		// it.
		buxiankezhong_tv.setSelectAllOnFocus(true);
		buxiankezhong_tv_miaoshu1 = (TextView) findViewById(R.id.buxiankezhong_tv_miaoshu1);// 不限克重
																							// -
																							// 描述1
		buxiankezhong_tv_miaoshu2 = (TextView) findViewById(R.id.buxiankezhong_tv_miaoshu2);// 不限克重
																							// -
																							// 描述2
		buxiankezhong_tv_miaoshu1
				.setText(Html
						.fromHtml("<font color='#272727'>克重(±10g/m</font><sup><small>2</small></sup><font color='#272727'>)</font>"));
		// Html.fromHtml renders the unit with a superscript 2 (g/m²) in the two labels.
		buxiankezhong_tv_miaoshu2.setText(Html
				.fromHtml("<font color='#9dc815'>g/m</font><sup><small>2</small></sup>"));
		tv_filtrate_fukuan = (EditText) findViewById(R.id.buxianfukuang); // 不限幅宽
		tv_filtrate_fukuan.setSelectAllOnFocus(true);
		danweiLy = (LinearLayout) findViewById(R.id.buyerpublish_goumaidanwei_ly);
		danweiLy.setOnClickListener(this);
		danweiChild = (LinearLayout) findViewById(R.id.buyerpublish_goumaidanwei_childly);
		buyerpublish_danwei_tv = (TextView) findViewById(R.id.buyerpublish_danwei_tv);
		et_publicgood_name = (EditText) findViewById(R.id.et_publicgood_name); // 产品名称
		et_publicgood_price = (EditText) findViewById(R.id.et_publicgood_price); // 最低成交价
		et_publicgood_huohao = (EditText) findViewById(R.id.et_publicgood_huohao); // 产品货号
		xianhuoRdBt = (RadioButton) findViewById(R.id.buyer_xianhuo_rdbt1);
		xianhuoRdBt2 = (RadioButton) findViewById(R.id.buyer_xianhuo_rdbt2);
		// Defaults are set here before initViewData overrides them from the loaded product.
		xianhuoRdBt.setChecked(true);
		xianhuoRdBt2.setChecked(false);
		jianyangRdBt = (RadioButton) findViewById(R.id.buyer_jianyang_rdbt1);
		jianyangRdBt2 = (RadioButton) findViewById(R.id.buyer_jianyang_rdbt2);
		jianyangRdBt.setChecked(true);
		jianyangRdBt2.setChecked(false);
		jiyangRdBt = (RadioButton) findViewById(R.id.buyer_jiyang_rdbt1);
		jiyangRdBt2 = (RadioButton) findViewById(R.id.buyer_jiyang_rdbt2);

		jiyangRdBt.setChecked(true);
		jiyangRdBt2.setChecked(false);
		miaoshuChild = (LinearLayout) findViewById(R.id.buyerpublish_miaoshu_childly);
		lianxiLy = (LinearLayout) findViewById(R.id.buyerpublish_lianxifangshi_ly);
		lianxiLy.setOnClickListener(this);
		lianxiChild = (LinearLayout) findViewById(R.id.buyerpublish_lianxifangshi_childly);
		shangyouLy = (LinearLayout) findViewById(R.id.buyerpublish_shangyou_ly);
		shangyouLy.setOnClickListener(this);
		ShangyouChild = (LinearLayout) findViewById(R.id.buyerpublish_shangyou_childly);
		buyerpublish_shangyou_tv = (TextView) findViewById(R.id.buyerpublish_shangyou_tv);

		// Panels are inflated without a parent and only attached by initViewData or by the header
		// toggles.
		fenleiV = inflater.inflate(R.layout.item_bpr_fenleichild, null);
		leimuV = (LinearLayout) inflater.inflate(
				R.layout.item_bpr_leimu_mianliao_child, null);
		chengfenV = inflater.inflate(R.layout.item_bpr_chengfenchild, null);
		danweiV = inflater.inflate(R.layout.item_bpr_danweichild, null);

		shangyouV = inflater.inflate(R.layout.item_bpr_shangyouchild, null);
		horizontalScrollView_content = (LinearLayout) chengfenV
				.findViewById(R.id.horizontalScrollView_content);
		horizontalScrollView_view = (HorizontalScrollView) chengfenV
				.findViewById(R.id.horizontalScrollView_view);
		// Chip size in dp with vertical centering inside the horizontal strip.
		params_chengfen = new LinearLayout.LayoutParams(
				AbViewUtil.dip2px(SellerReEditPublishGoods.this, 75),
				AbViewUtil.dip2px(SellerReEditPublishGoods.this, 38));
		params_chengfen.setMargins(0, 0,
				AbViewUtil.dip2px(SellerReEditPublishGoods.this, 5), 0);
		params_chengfen.gravity = Gravity.CENTER_VERTICAL;

		miaoshuV = inflater.inflate(R.layout.item_bpr_miaoshuchild,
				null);
		et_add_txt = (EditText) miaoshuV.findViewById(R.id.et_add_txt);
		// Only shows a toast when the text length is exactly 50; it does not cut the text itself.
		et_add_txt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() == 50) {
					showToast("抱歉，限制输入字数为50");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		ll_miaoshu_yuyin = (LinearLayout) miaoshuV
				.findViewById(R.id.ll_miaoshu_yuyin);
		et_remark_txt = (EditText) miaoshuV.findViewById(R.id.et_remark_txt);
		// Same 50-character notice as the description field, for the remark field.
		et_remark_txt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() == 50) {
					showToast("抱歉，限制输入字数为50");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		tv_yuyin_time = (TextView) miaoshuV.findViewById(R.id.tv_yuyin_time);
		miaoshu_yuyin_icon = (ImageView) miaoshuV
				.findViewById(R.id.miaoshu_yuyin_icon);
		img_yuyin_chacha = (ImageView) miaoshuV
				.findViewById(R.id.img_yuyin_chacha);

		// Deleting the voice note stops playback, swaps back to the long-press add area and clears
		// descSoundPath, so publish then sends an empty sound value.
		img_yuyin_chacha.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				playOver();
				ll_miaoshu_yuyin.setVisibility(View.GONE);
				ll_miaoshu_changan_add_yuyin.setVisibility(View.VISIBLE);
				descSoundPath = "";
			}
		});
		// The add area is looked up here, after the delete listener above is created; that
		// listener only reads the field when it is clicked.
		ll_miaoshu_changan_add_yuyin = (LinearLayout) miaoshuV
				.findViewById(R.id.ll_miaoshu_changan_add_yuyin);

		// 语音弹出的view
		mYyView = inflater.inflate(R.layout.dialog_yuyin, null);
		// Views of the recording dialog; the long press only re-inflates them when mYyView is
		// null.
		progressBar_yuyin = (ProgressBar) mYyView
				.findViewById(R.id.progressBar_yuyin);
		tv_luyin_time = (TextView) mYyView.findViewById(R.id.tv_luyin_time);
		btn_yuyin = (Button) mYyView.findViewById(R.id.btn_yuyin);

		// Tapping the voice row pauses when playing, otherwise posts play_sound so the handler
		// starts playback on a worker thread.
		ll_miaoshu_yuyin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!StringUtils.isEmpty(descSoundPath)) {
					if (player == null) {
						player = new Player(tv_yuyin_time);
						player.setOnPlayerOver(SellerReEditPublishGoods.this);
					}
					if (player.isPlaying()) {
						player.pause();
						miaoshu_yuyin_icon
								.setImageResource(R.drawable.yuyin_play_btn);
					} else {
						miaobiao_handler.sendEmptyMessage(play_sound);
					}
				} else {
					showToast("没有语音描述");
				}
			}
		});
		// Long press starts recording: it stops playback, checks storage, builds the dialog once,
		// then calls startAudio. If startAudio leaves mediaRecorder null, the dialog is never
		// shown and ifYuyin stays false, so ACTION_UP does nothing.
		ll_miaoshu_changan_add_yuyin
				.setOnLongClickListener(new OnLongClickListener() {

					@Override
					public boolean onLongClick(View arg0) {
						System.out.println("tv_add_yuyin setOnLongClickListener");
						if (ifBofang) {
							if (player != null) {
								player.stop();
							}
							ifBofang = false;
						}
						if (AbFileUtil.isCanUseSD()) {

							if (mYyView == null) {
								mYyView = inflater.inflate(
										R.layout.dialog_yuyin, null);
								progressBar_yuyin = (ProgressBar) mYyView
										.findViewById(R.id.progressBar_yuyin);
								tv_luyin_time = (TextView) mYyView
										.findViewById(R.id.tv_luyin_time);
								btn_yuyin = (Button) mYyView
										.findViewById(R.id.btn_yuyin);
							}
							if (yuyinDialog == null) {
								btn_yuyin.setText("正在录音");
								yuyinDialog = new CustomDialog(
										SellerReEditPublishGoods.this,
										R.style.noBgCustomDialog, mYyView);
								yuyinDialog.setCancelable(true);
							}
							startAudio();
							if (mediaRecorder == null) {
								return false;
							}
							ifCancel = false;
							ifYuyin = true;
							yuyinDialog.show();
						} else {
							showToast("没有内存暂不可用");
						}
						return false;
					}
				});
		// Stopping the parent from intercepting keeps the scroll view from taking the gesture
		// while the finger moves toward the cancel zone. Returning panduanShoushi's false leaves
		// the event unconsumed, so long-click detection still runs.
		ll_miaoshu_changan_add_yuyin.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return panduanShoushi(event);
			}
		});

		lianxiV = inflater.inflate(R.layout.item_bpr_lianxichild, null);
		lianxifangshi_photo_img = (ImageView) lianxiV
				.findViewById(R.id.lianxifangshi_photo_img);
		lianxifangshi_name_tv = (TextView) lianxiV
				.findViewById(R.id.lianxifangshi_name_tv);
		lianxifangshi_phone_tv = (TextView) lianxiV
				.findViewById(R.id.lianxifangshi_phone_tv);
		lianxifangshi_address_tv = (TextView) lianxiV
				.findViewById(R.id.lianxifangshi_address_tv);

		publishBt = (Button) findViewById(R.id.buyerpublish_publish_bt);
		publishBt.setText("完成");
		publishBt.setOnClickListener(this);

		img_buypublic_need_addimg = (ImageView) findViewById(R.id.img_buypublic_need_addimg);
		img_buypublic_need_addimg.setOnClickListener(this);
		horizonLy = (LinearLayout) findViewById(R.id.buyerpublish_horilin_ly);
		scrollView = (ScrollView) findViewById(R.id.buyerpublish_scrov);
		// While recording, every touch on the form is consumed so the page cannot scroll.
		// Otherwise a touch on the form closes a recording dialog that is still showing.
		scrollView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (ifYuyin) {
					return true;
				}
				if (yuyinDialog != null && yuyinDialog.isShowing()) {
					if (btn_yuyin != null) {
						btn_yuyin.setText("开始录音");
					}
					yuyinDialog.cancel();
					if (ifYuyin) {
						stopAudion();
						descSoundPath = old_yuyin_file_path;
					}
				}
				return false;
			}
		});
		// Must come before initViewData, which checks the radio buttons this call looks up.
		initChildButton();
		// Without the extra there is nothing to edit, so the screen shows a toast and closes.
		Serializable dataExtra = getIntent().getSerializableExtra("data");
		if (dataExtra != null) {
			data = (SellerPublicDetailBean) dataExtra;
			goods_id = data.getGoods_id() + "";
			initViewData();
		} else {
			showToast("缺少参数");
			finish();
		}
	}

	/**
	 * Copies each field of data into the form, then attaches every panel expanded. Each value is
	 * turned into a string by appending "", so a null getter result becomes the text "null" before
	 * the checks below.
	 */
	private void initViewData() {
		// Each loaded photo URL goes into picPaths and gets a thumbnail with the same long-press
		// removal as cropped photos.
		if (data.getPhotos() != null && data.getPhotos().size() > 0) {
			List<PhotoBean> photos = data.getPhotos();
			for (int i = 0; i < photos.size(); i++) {
				PhotoBean photo = photos.get(i);
				String url = photo.getUrl() + "";
				if (!StringUtils.isEmpty(url)) {
					picPaths.add(url);
					View v = inflater.inflate(
							R.layout.item_detail_xiangsibu_img, null);
					ImageView imag1 = (ImageView) v
							.findViewById(R.id.mPlayImage);
					ImageView imag2 = (ImageView) v
							.findViewById(R.id.mPlayImage2);
					imag1.setLayoutParams(params);
					imag2.setLayoutParams(params);
					getImageLoader();
					imageLoader.displayImage(url, imag1, options);
					horizonLy.addView(v);
					v.setOnLongClickListener(this);
				}
			}
		}
		// 设置分类
		String cate = data.getCate() + "";
		// The category decides both the checked button and which sub-category grid initLeimuLL
		// builds; any value other than 面料 or 辅料 falls back to 不限 with the fabric grid. initLeimuLL
		// also resets the sub-category label to 不限 and leimu_count to 0, which the step below
		// relies on.
		String fenleiForString = StaticHashKey.getFenleiForString(cate);
		if (fenleiForString.equals("面料")) {
			buyerpublish_fenlei_tv.setText("面料");
			FLtogBt2.setChecked(true);
			FLtogBt1.setChecked(false);
			buyerpublish_fenlei_tv.setTextColor(getResources().getColor(
					R.color.buyer_login_bg));
			initLeimuLL(mapLeimu_mianliao);
		} else if (fenleiForString.equals("辅料")) {
			buyerpublish_fenlei_tv.setText("辅料");
			FLtogBt3.setChecked(true);
			FLtogBt1.setChecked(false);
			buyerpublish_fenlei_tv.setTextColor(getResources().getColor(
					R.color.buyer_login_bg));
			initLeimuLL(mapLeimu_fuliao);
		} else {
			buyerpublish_fenlei_tv.setText("不限");
			FLtogBt1.setChecked(true);
			initLeimuLL(mapLeimu_mianliao);
		}

		// 设置类目
		String subCate = data.getSubCate() + "";
		// Sub-categories arrive as comma-separated ids matched against the toggle tags. Example:
		// "3,7" checks the buttons tagged 3 and 7, unchecks 不限, builds the label "A,B," and trims
		// it to "A,B", leaving leimu_count at 2.
		if (!StringUtils.isEmpty(subCate) && !subCate.equals("0")) {
			String[] leimus = subCate.split(",");
			for (int i = 0; i < leimuTogbtList.size(); i++) {
				ToggleButton toggleButton = leimuTogbtList.get(i);
				String id = toggleButton.getTag() + "";
				for (int j = 0; j < leimus.length; j++) {
					if (leimus[j].equals(id)) {
						leimuTogbtList.get(0).setChecked(false);
						toggleButton.setChecked(true);
						String str = buyerpublish_leimu_tv.getText() + "";
						if (str.equals("不限")) {
							buyerpublish_leimu_tv.setText(toggleButton
									.getText() + ",");
							buyerpublish_leimu_tv.setTextColor(getResources()
									.getColor(R.color.buyer_login_bg));
						} else {
							buyerpublish_leimu_tv.setText(str
									+ toggleButton.getText() + ",");
							buyerpublish_leimu_tv.setTextColor(getResources()
									.getColor(R.color.buyer_login_bg));
						}
						leimu_count++;
					}
				}
			}
			String text = buyerpublish_leimu_tv.getText() + "";
			if (text.endsWith(",")) {
				buyerpublish_leimu_tv.setText(text.substring(0,
						text.length() - 1));
			}
		} else {
			leimu_count = 0;
			leimuTogbtList.get(0).setChecked(true);
			buyerpublish_leimu_tv.setText("不限");
		}

		// 设置成分
		String component = data.getComponent() + "";
		// Only a value holding "%" and no comma is parsed; it splits on a literal "+", which must
		// be escaped because split takes a regex. Example: "60%棉+40%涤" yields chips "60%棉" and
		// "40%涤" and the same label text.
		if (!StringUtils.isEmpty(component) && !component.equals("0")
				&& !component.equals("不限") && component.contains("%")
				&& !component.contains(",") && !component.equals("0%")) {
			String[] chengfens = component.split("\\+");
			for (int i = 0; i < chengfens.length; i++) {
				String str = "" + chengfens[i];
				if (!StringUtils.isEmpty(str)) {
					Button childBtn = (Button) inflater.inflate(
							R.layout.item_chengfen_button, null);
					childBtn.setLayoutParams(params_chengfen);
					childBtn.setTag(str);
					childBtn.setText(str);
					list_chengfen_btn.add(childBtn);
					horizontalScrollView_content.addView(childBtn);
					// Scrolls past the strip's current width plus 80 dp so the newest chip is in
					// view.
					horizontalScrollView_view
							.setScrollX(horizontalScrollView_content.getWidth()
									+ AbViewUtil.dip2px(
											SellerReEditPublishGoods.this, 80));
					if (list_chengfen_btn.size() == 1) {
						buyerpublish_chengfen_tv.setText(str);
						buyerpublish_chengfen_tv.setTextColor(getResources()
								.getColor(R.color.buyer_login_bg));
					} else {
						buyerpublish_chengfen_tv.setText(buyerpublish_chengfen_tv
								.getText() + "+" + str);
					}
				}
			}
		}

		// 设置克重
		String weight = data.getWeight() + "";
		// A weight of "0" or 不限 leaves the field empty; publish turns an empty field back into
		// "0".
		if (!StringUtils.isEmpty(weight) && !weight.equals("0")
				&& !weight.equals("不限")) {
			buxiankezhong_tv.setText(weight);
		}

		// 设置幅宽
		String width = data.getWidth() + "";
		if (!StringUtils.isEmpty(width) && !width.equals("0")
				&& !width.equals("不限")) {
			tv_filtrate_fukuan.setText(width);
		}

		// 设置购买单位
		String danwei = data.getUnits() + "";
		// The unit is matched on button text, and 米 or empty selects the first button. Publish
		// reads the unit from the tag instead.
		if (!StringUtils.isEmpty(danwei) && !danwei.equals("米")) {
			for (int i = 0; i < danweiTogbtList.size(); i++) {
				RadioButton tag_danwei = danweiTogbtList.get(i);
				String danwei_tag = tag_danwei.getText() + "";
				if (danwei_tag.equals(danwei)) {
					tag_danwei.setChecked(true);
					buyerpublish_danwei_tv.setText(danwei_tag);
				} else {
					tag_danwei.setChecked(false);
				}
			}
		} else {
			DWtogBt1.setChecked(true);
			buyerpublish_danwei_tv.setText("米");
		}

		// 设置上游
		String is_public = data.getIs_public() + "";
		// Visibility is matched on the button tag, and the label copies that button's text.
		if (!StringUtils.isEmpty(is_public)) {
			int shang_size = shangyouTogbtList.size();
			for (int i = 0; i < shang_size; i++) {
				RadioButton radioButton = shangyouTogbtList.get(i);
				String tag = radioButton.getTag() + "";
				if (tag.equals(is_public)) {
					radioButton.setChecked(true);
					buyerpublish_shangyou_tv.setText(radioButton.getText()
							+ "");
				} else {
					radioButton.setChecked(false);
				}
			}
		} else {
			SYtogBt1.setChecked(true);
			buyerpublish_shangyou_tv.setText("不公开");
		}

		// 设置产品名称
		String require_title = data.getTitle() + "";
		if (!StringUtils.isEmpty(require_title)) {
			et_publicgood_name.setText(require_title);
		}

		// 设置货号
		String supplier_item = data.getSupplier_item() + "";
		if (!StringUtils.isEmpty(supplier_item)) {
			et_publicgood_huohao.setText(supplier_item);
		}

		// 文本描述
		String desc_text = data.getDesc_text() + "";
		if (!StringUtils.isEmpty(desc_text)) {
			et_add_txt.setText(desc_text);
		}

		// 语音描述
		descSoundPath = data.getDesc_sound() + "";
		// A stored sound shows the play row; none shows the long-press add area.
		if (StringUtils.isEmpty(descSoundPath)) {
			ll_miaoshu_changan_add_yuyin.setVisibility(View.VISIBLE);
			ll_miaoshu_yuyin.setVisibility(View.GONE);
		} else {
			ll_miaoshu_changan_add_yuyin.setVisibility(View.GONE);
			ll_miaoshu_yuyin.setVisibility(View.VISIBLE);
		}

		// 其它描述
		String desc_remark = data.getRemark() + "";
		if (!StringUtils.isEmpty(desc_remark)) {
			et_remark_txt.setText(desc_remark);
		}

		// 设置最低成交价
		String sell_price = data.getPrice() + "";
		if (!StringUtils.isEmpty(sell_price)) {
			et_publicgood_price
					.setText(sell_price);
		}

		// 现货
		String goodsStatus = data.getGoodsStatus() + "";
		// Status "2" checks the second button. Publish maps xianhuoRdBt checked to "1" and
		// otherwise "2", so a loaded value survives an unchanged save.
		if (!StringUtils.isEmpty(goodsStatus) && goodsStatus.equals("2")) {
			xianhuoRdBt.setChecked(false);
			xianhuoRdBt2.setChecked(true);
		} else {
			xianhuoRdBt.setChecked(true);
			xianhuoRdBt2.setChecked(false);
		}

		// 季样
		String sample = data.getSample() + "";
		// Here "2" checks the first button, and publish sends "2" when the first button is
		// checked, so the value round-trips.
		if (!StringUtils.isEmpty(sample) && sample.equals("2")) {
			jiyangRdBt.setChecked(true);
			jiyangRdBt2.setChecked(false);
		} else {
			jiyangRdBt.setChecked(false);
			jiyangRdBt2.setChecked(true);
		}

		// 剪样
		String cut = data.getCut() + "";
		// Same "2" means first-button mapping as the seasonal sample flag.
		if (!StringUtils.isEmpty(cut) && cut.equals("2")) {
			jianyangRdBt.setChecked(true);
			jianyangRdBt2.setChecked(false);
		} else {
			jianyangRdBt.setChecked(false);
			jianyangRdBt2.setChecked(true);
		}

		// 联系人
		if (user != null) {
			// Contact details are read from the logged-in user and only displayed; they are not
			// part of the publish call.
			lianxifangshi_name_tv.setText(user.getCompany() + "");
			lianxifangshi_phone_tv.setText(user.getMobile() + "");
			if (StringUtils.isEmpty2(user.getAddress())) {
				lianxifangshi_address_tv.setText("暂无地址");
			} else {
				lianxifangshi_address_tv.setText(user.getAddress() + "");
			}
			getImageLoader().displayImage(user.getFace() + "",
					lianxifangshi_photo_img, options);
		}

		// 默认显示
		fenleiChild.addView(fenleiV);
		// Every panel starts expanded with its flag set, so the first tap on any header collapses
		// it.
		fenleiHasC = true;

		leimuChild.addView(leimuV);
		leimuHasC = true;

		chengfenChild.addView(chengfenV);
		chengfenHasC = true;

		danweiChild.addView(danweiV);
		danweiHasC = true;

		miaoshuChild.addView(miaoshuV);
		miaoshuV.findViewById(R.id.itembpr_sellerdes_ly)
				.setVisibility(View.VISIBLE);
		miaoshuHasC = true;

		lianxiChild.addView(lianxiV);
		lianxiHasC = true;

		ShangyouChild.addView(shangyouV);
		shangyouHasC = true;
	}

	/**
	 * 录音计时与语音播放
	 */
	final int start_count = 10086;
	/**
	 * Whole seconds shown in the recording dialog; count_haomiao counts 100 ms ticks toward the
	 * next second.
	 */
	int count = 0;// 秒数
	int count_haomiao = 0;// 毫秒
	final int play_sound = 1005;
	final int pase_sound = 1006;

	/**
	 * Runs on the main thread. start_count drives the level meter and timer while ifYuyin is true
	 * and reschedules itself; play_sound starts playback of descSoundPath on a worker thread.
	 */
	Handler miaobiao_handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case start_count:
				if (ifYuyin) {
					// getMaxAmplitude returns 0 to 32767. Dividing by 600 and taking 20·log10
					// gives a rough level, and dB/4 picks a bar step. Example: amplitude 6000
					// gives px 10, dB 20, step 5 and a full bar; amplitude 1800 gives px 3, dB 9,
					// step 2 and a bar of 40. A px of 0 or 1 stays at dB 0, which keeps log10 away
					// from 0. Steps above 5 (dB 24 or more, from amplitude 9600 up) fall to
					// default and fill the bar.
					int px = mediaRecorder.getMaxAmplitude() / 600;
					int dB = 0;
					if (px > 1) {
						dB = (int) (20 * Math.log10(px));
					}
					System.out.println("分贝值：" + dB + "     " + Math.log10(px));
					switch (dB / 4) {
					case 0:
						progressBar_yuyin.setProgress(0);
						LogUtil.debugD("调试=====>0");
						break;
					case 1:
						LogUtil.debugD("调试=====>1");
						progressBar_yuyin.setProgress(20);
						break;
					case 2:
						LogUtil.debugD("调试=====>2");
						progressBar_yuyin.setProgress(40);
						break;
					case 3:
						LogUtil.debugD("调试=====>3");
						progressBar_yuyin.setProgress(60);
						break;
					case 4:
						LogUtil.debugD("调试=====>4");
						progressBar_yuyin.setProgress(80);
						break;
					case 5:
						LogUtil.debugD("调试=====>5");
						progressBar_yuyin.setProgress(100);
						break;
					default:
						progressBar_yuyin.setProgress(100);
						break;
					}
					// This runs once per 100 ms tick. count_haomiao climbs from 0 through 9, and
					// the seconds label advances on the tenth tick, so one shown second spans
					// 10 ticks, about 1 s.
					if (count_haomiao >= 9) {
						count_haomiao = 0;
						tv_luyin_time.setText((++count) + "\"");
					} else {
						count_haomiao++;
					}
					// The loop continues only through this reschedule. The first tick after
					// ifYuyin turns false resets the timer label and stops, and startAudio removes
					// pending ticks so two loops never run together.
					miaobiao_handler.sendEmptyMessageDelayed(start_count, 100);
				} else {
					// Reached on the first tick after recording ends, which zeroes the seconds for
					// the next take.
					count = 0;
					tv_luyin_time.setText(count + "\"");
				}
				break;
			case play_sound:
				// 播放
				Runnable playRunnable = new Runnable() {
					@Override
					public void run() {
						// Playback runs off the main thread, and the icon switches to pause as
						// soon as the thread starts.
						player.playUrl(descSoundPath);
					}
				};
				new Thread(playRunnable).start();
				miaoshu_yuyin_icon.setImageResource(R.drawable.yuyin_pase_btn);
				break;
			case pase_sound:

				break;
			}
		};
	};
	/**
	 * Saved by startAudio so every discard path can put the previous description back.
	 */
	private String old_yuyin_file_path = "";

	/**
	 * Handles the gesture on the add area. ACTION_MOVE tracks whether the finger is in the cancel
	 * zone. ACTION_UP either discards a take that ended before the first 100 ms tick (count 0 and
	 * count_haomiao 0), keeps it when not cancelled, or discards it when cancelled. Every
	 * ACTION_UP clears ifYuyin, and the method always returns false.
	 */
	private boolean panduanShoushi(MotionEvent event) {
		int action = event.getAction();
		int x = (int) event.getX();// 触摸点X坐标
		int y = (int) event.getY();// 触摸点Y坐标

		System.out.println("tv_add_yuyin setOnTouchListener");
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			System.out.println("ACTION_DOWN");
			break;
		case MotionEvent.ACTION_UP:
			System.out.println("ACTION_UP");
			// Nothing to finish when no recording started, for example after startAudio failed.
			if (!ifYuyin) {
				System.out.println("ACTION_UP (!ifYuyin)");

			} else if (!ifYuyin || (count == 0 && count_haomiao < 0.6f)) {
				System.out.println("ACTION_UP (!ifYuyin || count_haomiao < 0.6f)");
				btn_yuyin.setText("开始录音");
				yuyinDialog.cancel();
				if (ifYuyin) {
					stopAudion();
					descSoundPath = old_yuyin_file_path;
				}
			} else if (!ifCancel) {
				System.out
						.println("ACTION_UP } else if (ifCancel) {");
				// 停止录音
				yuyinDialog.cancel();
				// Keeping the take leaves descSoundPath on the new file and swaps the add area for
				// the play row.
				if (ifYuyin) {
					stopAudion();
				}
				ll_miaoshu_changan_add_yuyin.setVisibility(View.GONE);
				ll_miaoshu_yuyin.setVisibility(View.VISIBLE);

			} else if (ifCancel) {
				System.out
						.println("ACTION_UP } else if (!ifCancel) {");
				btn_yuyin.setText("开始录音");
				yuyinDialog.cancel();
				if (ifYuyin) {
					stopAudion();
					descSoundPath = old_yuyin_file_path;
				}
			}
			ifYuyin = false;
			break;
		case MotionEvent.ACTION_MOVE:
			System.out.println("ACTION_MOVE");
			// The button text shows whether releasing now cancels or keeps the take.
			if (ifYuyin) {
				if (wantCancel(x, y)) {
					btn_yuyin.setText("松开取消");
					System.out.println("ACTION_MOVE ifCancel = true");
					ifCancel = true;
				} else {
					btn_yuyin.setText("正在录音");
					System.out.println("ACTION_MOVE ifCancel = false");
					ifCancel = false;
				}
			}
			break;
		}
		return false;
	}

	/**
	 * Cancels when x leaves the view's width or y is more than DISTANCE_CANCEL_Y px beyond the top
	 * or bottom. Example: height 100, y 260 > 250 cancels; y -100 stays inside.
	 */
	private boolean wantCancel(int x, int y) {
		if (x < 0 || x > ll_miaoshu_changan_add_yuyin.getWidth()) {
			return true;
		}
		if (y < -DISTANCE_CANCEL_Y || y > ll_miaoshu_changan_add_yuyin.getHeight()
				+ DISTANCE_CANCEL_Y) {
			return true;
		}
		return false;
	}

	/**
	 * Looks up the radio buttons of the category, unit and visibility panels and collects each
	 * group into a list; list order is the order the publish loops scan.
	 */
	private void initChildButton() { // 分类按钮
		FLtogBt1 = (RadioButton) fenleiV.findViewById(R.id.fenleichild_buxian);
		FLtogBt2 = (RadioButton) fenleiV
				.findViewById(R.id.fenleichild_mianliao);
		FLtogBt3 = (RadioButton) fenleiV.findViewById(R.id.fenleichild_fuliao);
		fenleiTogbtList = new ArrayList<RadioButton>();
		fenleiTogbtList.add(FLtogBt1);
		fenleiTogbtList.add(FLtogBt2);
		fenleiTogbtList.add(FLtogBt3);

		// 购买单位
		DWtogBt1 = (RadioButton) danweiV.findViewById(R.id.danweichild_mi);
		DWtogBt2 = (RadioButton) danweiV.findViewById(R.id.danweichild_qianmi);
		DWtogBt3 = (RadioButton) danweiV.findViewById(R.id.danweichild_ma);

		danweiTogbtList = new ArrayList<RadioButton>();
		danweiTogbtList.add(DWtogBt1);
		danweiTogbtList.add(DWtogBt2);
		danweiTogbtList.add(DWtogBt3);

		// 上游
		SYtogBt1 = (RadioButton) shangyouV.findViewById(R.id.shangyou_tg_all);
		SYtogBt2 = (RadioButton) shangyouV
				.findViewById(R.id.shangyou_tg_shangyou);
		SYtogBt3 = (RadioButton) shangyouV.findViewById(R.id.shangyou_tg_me);
		shangyouTogbtList = new ArrayList<RadioButton>();
		shangyouTogbtList.add(SYtogBt1);
		shangyouTogbtList.add(SYtogBt2);
		shangyouTogbtList.add(SYtogBt3);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Adding stops at 10 photos; the cropped result arrives in OnCropSuccess.
		case R.id.img_buypublic_need_addimg:
			// 添加图片
			if (picPaths.size() >= 10) {
				showToast("亲，图片不能超过10张哦");
				break;
			}
			showChoiceDialog(CropType.need_crop_use_cropimage);
			break;

		case R.id.buyerpublish_fenlei_ly:// 分类
			if (!fenleiHasC) {
				fenleiChild.addView(fenleiV);
				fenleiHasC = true;
			} else {
				fenleiChild.removeAllViews();
				fenleiHasC = false;
			}
			break;
		case R.id.buyerpublish_leimu_ly:// 类目
			if (!leimuHasC) {
				leimuChild.addView(leimuV);
				leimuHasC = true;
			} else {
				leimuChild.removeAllViews();
				leimuHasC = false;
			}
			break;
		case R.id.buyerpublish_chengfen_ly:// 成分
			if (!chengfenHasC) {
				chengfenChild.addView(chengfenV);
				chengfenHasC = true;
			} else {
				chengfenChild.removeAllViews();
				chengfenHasC = false;
			}
			break;
		case R.id.buyerpublish_goumaidanwei_ly:// 购买单位
			if (!danweiHasC) {
				danweiChild.addView(danweiV);
				danweiHasC = true;
			} else {
				danweiChild.removeAllViews();
				danweiHasC = false;
			}
			break;
		case R.id.buyerpublish_lianxifangshi_ly:// 联系方式
			if (!lianxiHasC) {
				lianxiChild.addView(lianxiV);
				lianxiHasC = true;
			} else {
				lianxiChild.removeAllViews();
				lianxiHasC = false;
			}
			break;
		// Checks run in order: at least one photo, a composition total of 100% unless 不限, then a
		// non-empty title. Any failure breaks out before a request is made.
		case R.id.buyerpublish_publish_bt:
			// 先判断是否添加图片
			if (picPaths.size() <= 0) {
				showToast("亲，你还没有上传需求图片哦");
				break;
			}
			// 分类
			String fenlei = "0";
			// Starts at "0" and takes the tag of the checked button; if several were checked, the
			// last one in the list wins.
			int fenlei_size = fenleiTogbtList.size();
			for (int i = 0; i < fenlei_size; i++) {
				RadioButton tag_fenlei = fenleiTogbtList.get(i);
				if (tag_fenlei.isChecked()) {
					fenlei = tag_fenlei.getTag() + "";
				}
			}

			// 类目
			StringBuffer sb_leimu = new StringBuffer();
			// Joins the checked tags with commas and drops the final comma, for example tags 3 and
			// 7 give "3,7". It relies on at least one checked toggle, which the handlers in
			// initLeimuLL keep by re-checking button 0.
			int leimu_size = leimuTogbtList.size();
			for (int i = 0; i < leimu_size; i++) {
				ToggleButton tag_leimu = leimuTogbtList.get(i);
				if (tag_leimu.isChecked()) {
					sb_leimu.append(tag_leimu.getTag() + ",");
				}
			}
			String leimu = sb_leimu.substring(0, sb_leimu.length() - 1);

			// 成分
			String chengfen = buyerpublish_chengfen_tv.getText() + "";
			// Sums the number before "%" on each chip. Example: "60%棉" and "40%涤" give 100 and
			// pass; "60%棉" alone stops with a toast. A chip without a leading number throws and
			// shows the input-error toast. The label text itself is what gets sent.
			try {
				if (!chengfen.equals("不限")) {
					int count_percent = 0;
					for (int i = 0; i < list_chengfen_btn.size(); i++) {
						String text = list_chengfen_btn.get(i).getText() + "";
						count_percent += Integer
								.parseInt(text.split("%")[0]);
					}
					if (count_percent == 100) {

					} else {
						showToast("亲，成分未到100%哦");
						break;
					}
				}
			} catch (Exception e) {
				showToast("成分输入有问题！");
				break;
			}

			// 克重
			String post_kezhong = buxiankezhong_tv.getText() + "";
			// Empty or 不限 weight is sent as "0".
			if (StringUtils.isEmpty(post_kezhong) || post_kezhong.equals("不限")) {
				post_kezhong = "0";
			}

			// 不限幅宽
			String post_fukuan = tv_filtrate_fukuan.getText() + "";
			// Empty or 不限 width is sent as "0".
			if (StringUtils.isEmpty(post_fukuan) || post_fukuan.equals("不限")) {
				post_fukuan = "0";
			}
			// 购买单位
			String danwei = "米";
			// Starts at 米 and is replaced by the tag of the checked unit button.
			int danwei_size = danweiTogbtList.size();
			for (int i = 0; i < danwei_size; i++) {
				RadioButton tag_danwei = danweiTogbtList.get(i);
				if (tag_danwei.isChecked()) {
					danwei = tag_danwei.getTag() + "";
				}
			}

			// 上游
			String isPublic = "0";
			// Starts at "0" and is replaced by the tag of the checked visibility button.
			int shang_size = shangyouTogbtList.size();
			for (int i = 0; i < shang_size; i++) {
				RadioButton radioButton = shangyouTogbtList.get(i);
				if (radioButton.isChecked()) {
					isPublic = radioButton.getTag() + "";
				}
			}

			// 产品名称
			String title = et_publicgood_name.getText() + "";
			if (StringUtils.isEmpty(title)) {
				showToast("亲，你还没有填写产品名称哦");
				break;
			}

			String huohao = et_publicgood_huohao.getText() + ""; // 货号

			String price = et_publicgood_price.getText() + "";
			if (StringUtils.isEmpty(price)) {
				price = "";
			}

			// 现货
			String xianhuo;
			// The stock flag maps its first button to "1", the reverse of the two sample flags
			// below.
			if (xianhuoRdBt.isChecked()) {
				xianhuo = "1";
			} else {
				xianhuo = "2";
			}

			// 季样
			String jiyang;
			if (jiyangRdBt.isChecked()) {
				jiyang = "2";
			} else {
				jiyang = "1";
			}

			// 剪样
			String jianyang;
			if (jianyangRdBt.isChecked()) {
				jianyang = "2";
			} else {
				jianyang = "1";
			}

			String miaoshu_txt = et_add_txt.getText() + "";
			String remark_txt = et_remark_txt.getText() + "";

			// Parameters are positional; goods_id refers to the product being edited, and picPaths
			// mixes remote URLs with local file paths. PublicGoodCallBack receives the result.
			MyPublishListApi.sellPublish(httpUtil, new PublicGoodCallBack(), mid, picPaths, goods_id, null, "",
					"", "", "", fenlei, leimu, chengfen, new ArrayList<String>(),
					"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
					post_kezhong, post_fukuan, title, danwei, price, "", xianhuo, jiyang, jianyang, huohao,
					miaoshu_txt, descSoundPath, isPublic, "", "", remark_txt,
					"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", false);
			break;
		case R.id.buyerpublish_shangyou_ly:// 上游
			if (!shangyouHasC) {
				ShangyouChild.addView(shangyouV);
				shangyouHasC = true;
			} else {
				ShangyouChild.removeAllViews();
				shangyouHasC = false;
			}
			break;
		// Starts playback on a worker thread; ifBofang is set from that thread once playUrl
		// returns.
		case R.id.miaoshu_yuyin_icon:
			if (!StringUtils.isEmpty(descSoundPath)) {
				if (player == null) {
					player = new Player(tv_yuyin_time);
					player.setOnPlayerOver(SellerReEditPublishGoods.this);
				}
				player.setOnPlayerOver(this);
				new Thread(new Runnable() {
					@Override
					public void run() {
						player.playUrl(descSoundPath);
						ifBofang = true;
					}
				}).start();
			} else {
				showToast("没有语音描述");
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Removes the pressed thumbnail and the same index from picPaths so both lists stay aligned.
	 * Returning true consumes the long press.
	 */
	@Override
	public boolean onLongClick(View v) {
		for (int i = 0; i < horizonLy.getChildCount(); i++) {
			View childAt = horizonLy.getChildAt(i);
			if (childAt != null) {
				if (childAt.isPressed()) {
					horizonLy.removeViewAt(i);
					picPaths.remove(i);
				}
			}
		}
		return true;
	}

	private String yuyinFullDir;
	private TextView tv_luyin_time; // 录音秒数

	/**
	 * Saves the current description, then points descSoundPath at a new file named from the
	 * current time plus two random characters. On failure the recorder is released and set to null
	 * and the old path is restored; the long press checks that null. On success it resets the
	 * timer and starts the 100 ms tick loop.
	 */
	private void startAudio() {
		old_yuyin_file_path = descSoundPath;
		yuyinFileName = "audio" + AbDateUtil.nowString()
				+ StringUtils.getRandomString(2) + ".mp3";
		descSoundPath = yuyinFullDir + "/" + yuyinFileName;
		mediaRecorder = new MediaRecorder();
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
		mediaRecorder.setOutputFile(descSoundPath);
		try {
			mediaRecorder.prepare();
			mediaRecorder.start();
		} catch (RuntimeException e) {
			e.printStackTrace();
			mediaRecorder.release();
			mediaRecorder = null;
		} catch (IOException e) {
			e.printStackTrace();
			mediaRecorder.release();
			mediaRecorder = null;
		}
		if (mediaRecorder == null) {
			descSoundPath = old_yuyin_file_path;
			return;
		}
		btn_yuyin.setText("正在录音");
		miaobiao_handler.removeMessages(start_count);
		count = 0;
		count_haomiao = 0;
		miaobiao_handler.sendEmptyMessageDelayed(start_count, 100);
	}

	/**
	 * MediaRecorder.stop throws RuntimeException when no valid audio was captured, for example
	 * after a very short take, so the exception is caught and release still runs.
	 */
	private void stopAudion() {
		if (mediaRecorder != null) {
			try {
				mediaRecorder.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			mediaRecorder.release();
			mediaRecorder = null;
		}
	}

	@Override
	public void onBackClick() {
		btn_yuyin.setText("开始录音");
		yuyinDialog.cancel();
		if (ifYuyin) {
			stopAudion();
			descSoundPath = old_yuyin_file_path;
		}
		ifYuyin = false;
		tv_yuyin_time.setText("点击收听描述");
		miaoshu_yuyin_icon.setImageResource(R.drawable.yuyin_play_btn);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mediaRecorder != null) {
			if (ifYuyin) {
				mediaRecorder.stop();
				mediaRecorder.release();
				mediaRecorder = null;
				ifYuyin = false;
			}
		}
		if (player != null) {
			player.stop();
			player.setMediaPlayerNull();
			player = null;
			ifBofang = false;
		}
		tv_yuyin_time.setText("点击收听描述");
		miaoshu_yuyin_icon.setImageResource(R.drawable.yuyin_play_btn);
	}

	@Override
	public void playOver() {
		if (player != null) {
			player.stop();
		}
		ifBofang = false;
		tv_yuyin_time.setText("点击收听描述");
		miaoshu_yuyin_icon.setImageResource(R.drawable.yuyin_play_btn);

	}

	/**
	 * Empty str_index means the wheel dialog adds a new chip; a value means it edits btn_index,
	 * whose old text is kept in old_str. percent_index 49 selects 50% in list_percent.
	 */
	private String str_index = "";// 正在编辑的成分名
	private String old_str = "";// 老的成分
	private int percent_index = 49;// 百分比位置
	private Button btn_index = null;// 正在编辑的成分按钮
	/**
	 * Number of specific sub-categories selected, not counting 不限; the handlers in initLeimuLL cap
	 * it at three.
	 */
	private int leimu_count = 0;
	private WheelView chengfenWheel, percentWheel;

	/**
	 * 成分按钮
	 */
	public void chengfenOnclick(View v) {
		// The add button opens the wheel in add mode at 50%. The remove button drops the last chip
		// and rebuilds the label, for example "60%棉+40%涤" becomes "60%棉" and an empty list becomes
		// 不限. Any other view is treated as a chip: "60%棉" splits into name 棉 and percent 60, which
		// is wheel index 59, and the dialog opens in edit mode.
		switch (v.getId()) {
		case R.id.chengfenchile_jia:
			str_index = "";
			btn_index = null;
			percent_index = 49;
			initChengFenWheel();
			dialog_chengfen.show();
			break;
		case R.id.chengfenchile_jian:
			if (list_chengfen_btn != null && list_chengfen_btn.size() > 0) {
				Button button = list_chengfen_btn.get(list_chengfen_btn.size() - 1);
				list_chengfen_btn.remove(button);
				horizontalScrollView_content.removeView(button);
			} else {
				showToast("亲，你还没有添加成分哦！");
			}
			if (list_chengfen_btn != null) {
				int size = list_chengfen_btn.size();
				if (size > 1) {
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < list_chengfen_btn.size(); i++) {
						Button button = list_chengfen_btn.get(i);
						if (size - 1 == i) {
							sb.append(button.getText() + "");
						} else {
							sb.append(button.getText() + "+");
						}
					}
					buyerpublish_chengfen_tv.setText(sb.toString());
					buyerpublish_chengfen_tv.setTextColor(getResources().getColor(
							R.color.buyer_login_bg));
				} else if (size > 0) {
					Button button = list_chengfen_btn.get(0);
					buyerpublish_chengfen_tv.setText(button.getText() + "");
					buyerpublish_chengfen_tv.setTextColor(getResources().getColor(
							R.color.buyer_login_bg));
				} else {
					buyerpublish_chengfen_tv.setText("不限");
					buyerpublish_chengfen_tv.setTextColor(getResources().getColor(
							R.color.black_translucent));
				}
			}
			break;
		default:
			try {
				btn_index = (Button) v;
				old_str = btn_index.getText() + "";
				if (!StringUtils.isEmpty(old_str)) {
					String[] split = old_str.split("%");
					str_index = split[1] + "";
					percent_index = Integer.parseInt(split[0] + "") - 1;
					initChengFenWheel();
					dialog_chengfen.show();
				}
			} catch (Exception e) {
				showToast("亲，成分有错，请删了重新添加");
			}
			break;
		}
	}

	/**
	 * 购买单位按钮
	 */
	public void danweiOnclick(View v) {
		// Keeps one unit checked by unchecking every other button and copies the clicked button's
		// text to the label.
		for (int i = 0; i < danweiTogbtList.size(); i++) {
			RadioButton radioButton = danweiTogbtList.get(i);
			if (radioButton.getId() != v.getId()) {
				radioButton.setChecked(false);
			} else {
				buyerpublish_danwei_tv.setText(radioButton.getText() + "");
			}
		}
	}

	/**
	 * 分类按钮
	 */
	public void fenleiOnclick(View v) {
		// Besides the single selection, it rebuilds the sub-category grid for the new category,
		// which also resets the sub-category choice to 不限.
		for (int i = 0; i < fenleiTogbtList.size(); i++) {
			RadioButton radioButton = fenleiTogbtList.get(i);
			if (radioButton.getId() != v.getId()) {
				radioButton.setChecked(false);
			} else {
				String fenlei = radioButton.getText() + "";
				buyerpublish_fenlei_tv.setText(fenlei);
				if (fenlei.equals("辅料")) {
					initLeimuLL(mapLeimu_fuliao);
					buyerpublish_fenlei_tv.setTextColor(getResources().getColor(
							R.color.buyer_login_bg));
				} else if (fenlei.equals("面料")) {
					initLeimuLL(mapLeimu_mianliao);
					buyerpublish_fenlei_tv.setTextColor(getResources().getColor(
							R.color.buyer_login_bg));
				} else {
					initLeimuLL(mapLeimu_mianliao);
					buyerpublish_fenlei_tv.setTextColor(getResources().getColor(
							R.color.black_translucent));
				}
			}
		}
	}

	/**
	 * 上游按钮
	 */
	public void shangyouOnclick(View v) {
		// Same single-selection logic for the visibility buttons.
		for (int i = 0; i < shangyouTogbtList.size(); i++) {
			RadioButton radioButton = shangyouTogbtList.get(i);
			if (radioButton.getId() != v.getId()) {
				radioButton.setChecked(false);
			} else {
				buyerpublish_shangyou_tv.setText(radioButton.getText() + "");
			}
		}
	}

	/**
	 * 类目按钮
	 */
	private void initLeimuLL(Map<Integer, String> list) {
		// Builds the sub-category grid in rows of four toggles, each tagged with its map key.
		// Index 0 of leimuTogbtList is treated as the 不限 button, so the map's first entry must be
		// that one. The method ends with 不限 checked and leimu_count 0.
		leimuV.removeAllViews();
		leimuTogbtList = new ArrayList<ToggleButton>();
		LinearLayout.LayoutParams params_child_btn = null;
		LinearLayout linearLayout = null;
		ToggleButton childBtn = null;
		List<ToggleButton> childBtns = new ArrayList<ToggleButton>();

		int totoalBtns = 0;
		for (Entry<Integer, String> item : list.entrySet()) {
			totoalBtns++;
			String value = item.getValue();
			final Integer key = item.getKey();
			params_child_btn = new LinearLayout.LayoutParams(0,
					AbViewUtil.dip2px(
							SellerReEditPublishGoods.this, 38));
			params_child_btn.weight = 1;
			params_child_btn.setMargins(5, 5, 5, 5);
			childBtn = (ToggleButton) inflater.inflate(R.layout.item_child_btn,
					null);
			childBtn.setTextOff(value);
			childBtn.setTextOn(value);
			childBtn.setLayoutParams(params_child_btn);
			childBtn.setTag(key);
			childBtn.setChecked(false);
			childBtn.setBackgroundResource(R.drawable.btn_sel_white_green);
			childBtns.add(childBtn);

			final ToggleButton childBtn2 = childBtn;

			childBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// ToggleButton flips its own state before this listener runs, so checked is
					// already the new state.
					boolean checked = childBtn2.isChecked();
					// Tapping 不限 clears every other toggle and forces 不限 back to checked, even if
					// the tap had just unchecked it.
					if (key == 0) {
						for (int i = 1; i < leimuTogbtList.size(); i++) {
							leimuTogbtList.get(i).setChecked(false);
						}
						leimuTogbtList.get(0).setChecked(true);
						leimu_count = 0;
						buyerpublish_leimu_tv.setText("不限");
						return;
					}
					if (checked) {
						// The first pick replaces 不限; later picks are added while leimu_count is
						// at most 2. Example: at 3 selected, a fourth tap shows the toast and
						// unchecks that button.
						if (leimu_count <= 0) {
							leimuTogbtList.get(0).setChecked(false);
							buyerpublish_leimu_tv.setText(value);
							leimu_count++;
						} else if (leimu_count <= 2) {
							String str = buyerpublish_leimu_tv.getText() + "";
							str = StringUtils
									.removeDouhao(str + "," + value);
							buyerpublish_leimu_tv.setText(str);
							leimu_count++;
						} else {
							showToast("类目选择不能超过三项！");
							childBtn2.setChecked(false);
						}
					} else {
						leimu_count--;
						// Unchecking lowers the count; at zero the label and the 不限 toggle come
						// back.
						String str = buyerpublish_leimu_tv.getText() + "";
						if (leimu_count <= 0) {
							leimuTogbtList.get(0).setChecked(true);
							str = "不限";
							leimu_count = 0;
						} else {
							// Only the whole name value is removed from the label, and the text
							// then passes through StringUtils.removeDouhao.
							str = ("," + str + ",").replace("," + value + ",", ",");
							str = StringUtils.removeDouhao(str);
						}
						buyerpublish_leimu_tv.setText(str);
					}
				}
			});

			leimuTogbtList.add(childBtn);

			// A full row of four is attached, and the collector restarts for the next row.
			if (totoalBtns >= 4) {
				LinearLayout.LayoutParams params_ll = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params_ll.setMargins(10, 3, 10, 3);
				linearLayout = new LinearLayout(this);
				linearLayout.setOrientation(LinearLayout.HORIZONTAL);
				linearLayout.setLayoutParams(params_ll);
				for (Button addBtn : childBtns) {
					linearLayout.addView(addBtn);
				}
				leimuV.addView(linearLayout);
				childBtns.clear();
				totoalBtns = 0;
			}

		}
		// The last partial row gets a blank filler toggle that has no text, tag or listener and is
		// not added to leimuTogbtList. Example: 2 leftover buttons give the filler weight 2 and 10
		// px side margins, so it takes about the width of the two missing buttons.
		if (!childBtns.isEmpty()) {
			LinearLayout.LayoutParams params_ll = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params_ll.setMargins(10, 3, 10, 3);
			linearLayout = new LinearLayout(this);
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			linearLayout.setLayoutParams(params_ll);

			params_child_btn = new LinearLayout.LayoutParams(0, AbViewUtil
					.dip2px(context, 38));
			params_child_btn.weight = 4 - childBtns.size();
			params_child_btn.setMargins((4 - childBtns.size()) * 5, 5,
					(4 - childBtns.size()) * 5, 5);
			childBtn = (ToggleButton) inflater.inflate(R.layout.item_child_btn,
					null);
			childBtn.setLayoutParams(params_child_btn);
			childBtns.add(childBtn);
			for (Button addBtn : childBtns) {
				linearLayout.addView(addBtn);
			}
			leimuV.addView(linearLayout);
			childBtns.clear();
		}
		// Every rebuild starts from 不限, which initViewData relies on before applying the stored
		// sub-categories.
		leimuTogbtList.get(0).setChecked(true);
		leimu_count = 0;
		buyerpublish_leimu_tv.setText("不限");

	}

	/* 裁剪图片回调 */
	@Override
	public void OnCropSuccess(String photo_path) {
		// Adds the cropped local file to picPaths and shows it through the image loader with a
		// file URI, using the same layout and long-press removal as loaded photos.
		if (!StringUtils.isEmpty(photo_path)) {
			picPaths.add(photo_path);
			View v = inflater.inflate(R.layout.item_detail_xiangsibu_img, null);
			ImageView imag1 = (ImageView) v.findViewById(R.id.mPlayImage);
			ImageView imag2 = (ImageView) v.findViewById(R.id.mPlayImage2);
			imag1.setLayoutParams(params);
			imag2.setLayoutParams(params);
			getImageLoader();
			imageLoader.displayImage("file:///" + photo_path, imag1, options);
			horizonLy.addView(v);
			v.setOnLongClickListener(this);
		}
	}

	/**
	 * A failed crop is only logged, and picPaths is not touched.
	 */
	@Override
	public void OnCropFail(String error_tx) {
		LogUtil.debugE(error_tx);
	}

	private CustomDialog dialog_chengfen;
	private View mChengfenWheelView;
	/**
	 * list_chengfen_select is a one-slot array that holds the edited name, so edit mode shows only
	 * that composition.
	 */
	private String[] list_chengfen, list_chengfen_select, list_percent;
	private List<Button> list_chengfen_btn = null;

	/**
	 * Builds the wheel view and its listeners once. Each call then re-points the composition wheel
	 * for add or edit mode and sets the percent wheel to percent_index. The dialog itself is also
	 * created only once.
	 */
	private void initChengFenWheel() {
		if (mChengfenWheelView == null) {
			mChengfenWheelView = inflater.inflate(R.layout.dialog_two_wheel, null);
			chengfenWheel = (WheelView) mChengfenWheelView
					.findViewById(R.id.wheelView2);
			percentWheel = (WheelView) mChengfenWheelView
					.findViewById(R.id.wheelView1);
			chengfenWheel.setViewAdapter(new ArrayWheelAdapter<String>(this,
					list_chengfen));
			// 循环
			chengfenWheel.setCyclic(false);
			// 默认选中项
			chengfenWheel.setCurrentItem(1);
			// Seven rows are visible in each wheel.
			chengfenWheel.setVisibleItems(7);

			percentWheel.setViewAdapter(new ArrayWheelAdapter<String>(this,
					list_percent));
			// 循环
			percentWheel.setCyclic(false);
			// 默认选中项
			percentWheel.setCurrentItem(0);
			percentWheel.setVisibleItems(7);

			Button okBtn = (Button) mChengfenWheelView.findViewById(R.id.okBtn);
			Button cancelBtn = (Button) mChengfenWheelView.findViewById(R.id.cancelBtn);

			okBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int persent_index;
					int count_percent = 0;
					// Edit mode: the total is recomputed with the new percent in place of the
					// edited chip, matched by name. Example: chips 60%棉 and 40%涤, editing 棉 to 70
					// gives 110 and is refused; editing it to 50 gives 90 and is accepted. The
					// label then replaces old_str with the new text.
					if (!StringUtils.isEmpty(str_index)) {
						persent_index = percentWheel.getCurrentItem();
						String[] percent_split = list_percent[persent_index].split("%");
						for (int i = 0; i < list_chengfen_btn.size(); i++) {
							String text = list_chengfen_btn.get(i).getText() + "";
							String[] text_split = text.split("%");
							if (text_split[1].equals(str_index)) {
								count_percent += Integer.parseInt(percent_split[0]);
							} else {
								count_percent += Integer.parseInt(text_split[0]);
							}
						}

						if (count_percent > 100) {
							showToast("成分超过100%");
							return;
						}
						btn_index.setText(percent_split[0] + "%" + str_index);
						if (list_chengfen_btn.size() == 1) {
							buyerpublish_chengfen_tv.setText(percent_split[0]
									+ "%" + str_index);
							buyerpublish_chengfen_tv.setTextColor(getResources()
									.getColor(R.color.buyer_login_bg));
						} else {
							String string = buyerpublish_chengfen_tv.getText() + "";
							buyerpublish_chengfen_tv.setText(string.replace(old_str,
									percent_split[0] + "%" + str_index));
						}
					} else {
						// Add mode: index 0 is 不限 and clears all chips. Otherwise a name already
						// on a chip is refused, and the sum with the new percent must not pass
						// 100. Example: existing 60% plus a new 50% is 110 and is refused.
						int chengfen_index = chengfenWheel.getCurrentItem();
						if (chengfen_index != 0) {
							String str_chengfen = list_chengfen[chengfen_index];
							for (int i = 0; i < list_chengfen_btn.size(); i++) {
								String text = list_chengfen_btn.get(i).getText() + "";
								String[] text_split = text.split("%");
								try {
									if (text_split[1].equals(str_chengfen)) {
										showToast("此成分已添加");
										return;
									}
								} catch (Exception e) {
									showToast("成分出错");
									return;
								}
								count_percent += Integer.parseInt(text_split[0]);
							}
							persent_index = percentWheel.getCurrentItem();
							String persent = list_percent[persent_index];
							if (count_percent
									+ Integer.parseInt(persent.split("%")[0]) > 100) {
								showToast("成分超过100%");
								return;
							}

							Button childBtn = (Button) inflater.inflate(
									R.layout.item_chengfen_button, null);
							childBtn.setLayoutParams(params_chengfen);
							childBtn.setTag(persent + str_chengfen);
							childBtn.setText(persent + str_chengfen);
							list_chengfen_btn.add(childBtn);
							horizontalScrollView_content.addView(childBtn);
							horizontalScrollView_view
									.setScrollX(horizontalScrollView_content.getWidth()
											+ AbViewUtil.dip2px(
													SellerReEditPublishGoods.this, 80));
							if (list_chengfen_btn.size() == 1) {
								buyerpublish_chengfen_tv.setText(persent
										+ str_chengfen);
								buyerpublish_chengfen_tv.setTextColor(getResources()
										.getColor(R.color.buyer_login_bg));
							} else {
								buyerpublish_chengfen_tv
										.setText(buyerpublish_chengfen_tv.getText() + "+"
												+ persent + str_chengfen);
							}
						} else {
							buyerpublish_chengfen_tv.setText("不限");
							buyerpublish_chengfen_tv.setTextColor(getResources()
									.getColor(R.color.black_translucent));
							list_chengfen_btn.clear();
							horizontalScrollView_content.removeAllViews();
						}
					}
					// Resetting the edit state on both OK and cancel means the next open starts in
					// add mode unless a chip is tapped.
					dialog_chengfen.dismiss();
					str_index = "";
					btn_index = null;
				}
			});
			cancelBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog_chengfen.dismiss();
					str_index = "";
					btn_index = null;
				}
			});

		}

		if (!StringUtils.isEmpty(str_index)) {
			list_chengfen_select[0] = str_index;
			chengfenWheel.setViewAdapter(new ArrayWheelAdapter<String>(this,
					list_chengfen_select));
			percentWheel.setCurrentItem(percent_index);
			chengfenWheel.setCurrentItem(0);
		} else {
			chengfenWheel.setViewAdapter(new ArrayWheelAdapter<String>(this,
					list_chengfen));
			percentWheel.setCurrentItem(percent_index);
			chengfenWheel.setCurrentItem(1);
		}

		// Created once and anchored to the bottom-left of the window.
		if (dialog_chengfen == null) {
			dialog_chengfen = new CustomDialog(SellerReEditPublishGoods.this,
					R.style.noBgCustomDialog, mChengfenWheelView);
			WindowManager.LayoutParams localLayoutParams = dialog_chengfen
					.getWindow().getAttributes();
			localLayoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
			dialog_chengfen.onWindowAttributesChanged(localLayoutParams);
			dialog_chengfen.setCancelable(true);
		}
	}

	/**
	 * 发布产品回调
	 */
	class PublicGoodCallBack extends AsyncHttpResponseHandler {

		/**
		 * Strips every leading U+FEFF byte-order mark before JSON parsing. retCode 0 shows success
		 * and closes the screen; any other code, or no parsed bean, shows the failure toast.
		 */
		@Override
		public void onSuccess(int statusCode, String content) {
			LogUtil.debugD(TAG, "拍布CallBack onSuccess = " + content);
			if (content != null) {
				if (content != null && content.startsWith("\ufeff")) {
					while (content.startsWith("\ufeff")) {
						content = content.substring(1);
						System.out.println("发布产品结果>>>>>>>>>>>>>>>>>>>>"
								+ content);
					}
				}
				try {
					PostResultBean data = JsonUtils.getData(content,
							PostResultBean.class);
					if (data != null) {
						int retCode = data.getRetCode();
						if (retCode == 0) {
							showToast("重新编辑成功");
							finish();
						} else {
							showToast("重新编辑失败");
						}
					} else {
						showToast("重新编辑失败");
					}
				} catch (Exception e) {
				}
			}

		}

		/**
		 * Shows the progress dialog, which onFinish removes.
		 */
		@Override
		public void onStart() {
			LogUtil.debugD(TAG, "onStart");
			showProgressDialog();
		}

		/**
		 * A transport failure shows a network toast; onFinish still removes the progress dialog.
		 */
		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			LogUtil.debugD(TAG, "onFailure ==>" + error.getMessage());
			showToast("网络中断");
		}

		@Override
		public void onFinish() {
			LogUtil.debugD(TAG, "onFinish");
			removeProgressDialog();
		}
	}
}
