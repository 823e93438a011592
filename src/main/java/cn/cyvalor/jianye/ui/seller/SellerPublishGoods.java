/*
 * Runs a form for publishing a product. Collapsible sections expand by attaching prebuilt child
 * views, option buttons fill summary text views, cropped photos collect in urls, and an optional
 * voice note is recorded with MediaRecorder. The publish button gathers all of this into one
 * MyPublishListApi.sellPublish call, and PublicGoodCallBack leaves the screen when the reply
 * succeeds. The recording path is shared by the long-click listener, the touch handler
 * panduanShoushi and the timer Handler through ifYuyin, ifCancel, descSoundPath and
 * old_yuyin_file_path. Each ingredient entry exists both as a Button in list_chengfen_btn and as
 * part of a '+'-joined summary string, and every edit updates both.
 */
package cn.cyvalor.jianye.ui.seller;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.cyvalor.jianye.api.MyPublishListApi;
import cn.cyvalor.jianye.constant.StaticHashKey;
import cn.cyvalor.jianye.lib.base.BaseForCropActivity;
import cn.cyvalor.jianye.lib.custom.CustomDialog;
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
import cn.cyvalor.jianye.model.PostResultBean;
import cn.cyvalor.jianye.ui.pub.TabHostActivity;
import cn.cyvalor.jianye.xbu.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements the dialog back-key callback, which ends a recording, and the player completion
 * callback, which resets the play icon and text.
 */
public class SellerPublishGoods extends BaseForCropActivity implements
		CustomDialog.OnDialogBackKeyDown, Player.OnCompletionCallListener {
	/**
	 * Holds one inflated item per entry in urls, in the same order, so an index in one names the
	 * same photo in the other.
	 */
	private LinearLayout horizonLy; // 滑动图片外层LinearLayout
	private ImageView img_buypublic_need_addimg; // 添加图片
	/** 主界面滚动条 */
	private ScrollView scrollView;

	private AbHttpUtils httpUtil;
	/** 图片尺寸参数 */
	private FrameLayout.LayoutParams params;

	// 分类布局
	private LinearLayout fenleiLy, fenleiChild;
	private View fenleiV;
	/** 上方文字 */
	private TextView buyerpublish_fenlei_tv;
	private List<RadioButton> fenleiTogbtList; // 布局中全部RadioButton

	private List<ToggleButton> leimuTogbtList; // 布局中全部ToggleButton

	// 成分布局
	private LinearLayout chengfenLy, chengfenChild;
	private TextView buyerpublish_chengfen_tv;
	private View chengfenV;

	// 类目
	private LinearLayout leimuLy, leimuChild;
	private TextView buyerpublish_leimu_tv;
	private LinearLayout leimuV;

	// 克(直)重布局
	private EditText buxiankezhong_tv, tv_filtrate_fukuan;
	private TextView buxiankezhong_tv_miaoshu1, buxiankezhong_tv_miaoshu2;

	// 购买单位布局
	private LinearLayout danweiLy, danweiChild;
	private View danweiV;
	/** 上方文字 */
	private TextView buyerpublish_danwei_tv;
	private List<RadioButton> danweiTogbtList; // 布局中全部RadioButton

	// 商友布局
	private LinearLayout shangyouLy, ShangyouChild;
	private View shangyouV;
	private TextView buyerpublish_shangyou_tv;
	private List<RadioButton> shangyouTogbtList; // 布局中全部RadioButton

	//编辑框
	private EditText et_publicgood_name,et_publicgood_huohao,et_publicgood_price;
	private RadioButton xianhuoRdBt,jianyangRdBt,jiyangRdBt;	//现货 留底剪样 既样
	
	// 描述布局
	private LinearLayout miaoshuLy, miaoshuChild;
	private View miaoshuV;
	private EditText et_add_txt, et_remark_txt;
	private ImageView miaoshu_yuyin_icon, img_yuyin_chacha;
	private LinearLayout ll_miaoshu_yuyin, ll_miaoshu_changan_add_yuyin;
	/** 语音主View */
	private View mYyView;
	/** 按住发声，语音进度条 */
	private ProgressBar progressBar_yuyin;
	private TextView tv_luyin_time, tv_yuyin_time;
	/** 按钮 */
	private Button btn_yuyin;
	// 联系方式布局
	private LinearLayout lianxiLy, lianxiChild;
	private ImageView lianxifangshi_photo_img;
	private TextView lianxifangshi_name_tv, lianxifangshi_phone_tv,
			lianxifangshi_address_tv;
	private View lianxiV;
	private Button publishBt;

	/**
	 * Each *HasC flag records whether that section's child view is attached right now; onClick
	 * flips it on every header tap, so one tap expands the section and the next collapses it.
	 */
	private boolean fenleiHasC = false;
	private boolean leimuHasC = false;
	private boolean chengfenHasC = false;
	private boolean danweiHasC = false;
	private boolean miaoshuHasC = false;
	private boolean lianxiHasC = false;
	private boolean shangyouHasC;

	/** 上传图片路径集合 */
	List<String> urls = new ArrayList<String>();

	/**
	 * Non-null only while a recording runs: startAudio creates it, and stopAudion, a failed
	 * prepare or start, or onStop release it and set it back to null.
	 */
	private MediaRecorder mediaRecorder; // 声音记录器
	private String yuyinFullDir;

	/** 声音描述地址 */
	private String descSoundPath = "";
	private HorizontalScrollView horizontalScrollView_view;
	/** 录音Dialog */
	private CustomDialog yuyinDialog;
	/** 语音播放器 */
	private Player player;
	/**
	 * Becomes true only after startAudio has produced a recorder; the timer Handler keeps ticking
	 * only while it holds, and every ACTION_UP clears it.
	 */
	private boolean ifYuyin = false;// 按住开始录音，松开结束
	private boolean ifBofang = false;// 播放语音
	private String yuyinFileName;

	/**
	 * Pixels of slack above and below the record area before a drag counts as cancel; see
	 * wantCancel.
	 */
	private static final int DISTANCE_CANCEL_Y = 150;// 记录Y坐标的长度
	/**
	 * Rewritten on every ACTION_MOVE during a recording; ACTION_UP reads it to decide whether the
	 * take is kept or thrown away.
	 */
	private boolean ifCancel = false;// 判断是否取消
	private String TAG = "SellerPublishGoods";

	/**
	 * Key-to-name maps from StaticHashKey: mapMianliao_chengfen feeds the ingredient wheel, and
	 * the two leimu maps feed initLeimuLL depending on the fenlei choice.
	 */
	private Map<Integer, String> mapMianliao_chengfen;
	/** 面料类目 */
	private Map<Integer, String> mapLeimu_mianliao;
	/** 辅料类目 */
	private Map<Integer, String> mapLeimu_fuliao;

	private String mid;

	private LinearLayout horizontalScrollView_content;

	private boolean fukuan_fouse = true;

	private boolean kezhong_fouse = true;

	/**
	 * Number of leimu buttons other than '不限' that are checked. The click handler keeps it between
	 * 0 and 3, and every rebuild in initLeimuLL resets it to 0.
	 */
	private int leimu_count = 0;

	private final int start_count = 10086; // 发送录音时间更新消息

	/**
	 * count is the whole seconds shown in tv_luyin_time and count_haomiao the 100 ms ticks within
	 * the current second, running 0 to 9; startAudio zeroes both.
	 */
	private int count = 0; // 录音时间

	private int count_haomiao = 0; // 录音时间 0.1s

	private final int play_sound = 1005; // 播放语音

	private final int pase_sound = 1006; // 暂停语音

	private RadioButton SYtogBt1, SYtogBt2,
			SYtogBt3,FLtogBt1,FLtogBt2,FLtogBt3,DWtogBt1,DWtogBt2,DWtogBt3;
	/**
	 * Value of descSoundPath from before the current recording began. It is put back when a
	 * recording is cancelled, too short or fails to start.
	 */
	private String old_yuyin_file_path = "";
	/**
	 * list_chengfen backs the add-mode ingredient wheel with '不限' at index 0. list_chengfen_select
	 * is a one-slot array that shows only the ingredient being edited. list_percent holds '1%' to
	 * '100%', so wheel index i means i + 1 percent.
	 */
	private String[] list_chengfen = null;
	private String[] list_chengfen_select = null;
	private String[] list_percent = null;
	/**
	 * Built once by initChengFenWheel and reused for every add or edit.
	 */
	private CustomDialog dialog_chengfen;
	private LinearLayout.LayoutParams params_chengfen;
	/**
	 * One Button per chosen ingredient, in display order. Each button's text is a percent, '%',
	 * then the name, and both the publish check and the wheel dialog read it back by splitting on
	 * '%'.
	 */
	private List<Button> list_chengfen_btn = null;
	private View mChengfenWheelView;
	private WheelView chengfenWheel;
	private WheelView percentWheel;
	/**
	 * Name of the ingredient being edited. Empty means the wheel dialog adds a new entry;
	 * non-empty means it changes btn_index, whose text before the edit is kept in old_str.
	 */
	private String str_index = "";
	private String old_str = "";
	/**
	 * Wheel index to preselect for the percent; 49 points at '50%'.
	 */
	private int percent_index = 49;
	private Button btn_index = null;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// The layout has to be set before initView looks up views by id.
		setXBContentView(R.layout.activity_seller_publishgoods);
		// initData must run first, because initView builds the leimu buttons from
		// mapLeimu_mianliao, which initData loads.
		initData();
		setTopTiltle("发布产品");
		initView();
		
		// Read once here; startAudio joins it with a generated file name for each new recording.
		yuyinFullDir = AbFileUtil.getYuyinFullDir();

	}

	private void initData() {
		// mid stays null when no user is logged in and is passed as it is to sellPublish.
		httpUtil = app.getHttpUtil();
		if (user != null) {
			mid = user.getMid();
		}
		mapMianliao_chengfen = StaticHashKey.getmChengfenMap();
		mapLeimu_mianliao = StaticHashKey.getmLeimuMap();
		mapLeimu_fuliao = StaticHashKey.getmFuliaoMap();
		// The array is sized to the map and slot 0 is forced to '不限', so the loop skips the map's
		// own '不限' value. It is filled exactly when the map holds that value once. Example: five
		// entries, one of them '不限', give '不限' plus four names.
		list_chengfen = new String[mapMianliao_chengfen.size()];
		list_chengfen_select = new String[1];
		list_chengfen_btn = new ArrayList<Button>();
		int countC = 0;
		list_chengfen[countC++] = "不限";
		for (Map.Entry<Integer, String> item : mapMianliao_chengfen.entrySet()) {
			Integer key = item.getKey();
			String value = item.getValue();
			if (!value.equals("不限")) {
				list_chengfen[countC++] = value;
			}
		}

		// Index i holds (i + 1) + '%', so index 0 is '1%' and index 99 is '100%'.
		list_percent = new String[100];
		for (int i = 0; i < list_percent.length; ++i) {
			list_percent[i] = String.valueOf(i + 1) + "%";
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	private void initView() {
		// 90 dp square with 3 dp left and right margins, applied to both image views of each photo
		// item in OnCropSuccess.
		params = new FrameLayout.LayoutParams(
				AbViewUtil.dip2px(getApplicationContext(), 90),
				AbViewUtil.dip2px(getApplicationContext(), 90));
		params.setMargins(AbViewUtil.dip2px(getApplicationContext(), 3),
				0, AbViewUtil.dip2px(getApplicationContext(), 3), 0);

		// 发布商品相关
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

		buxiankezhong_tv = (EditText) findViewById(R.id.buxiankezhong_tv);
		// Selecting all on focus lets typed input replace the current value in one step.
		buxiankezhong_tv.setSelectAllOnFocus(true);
		buxiankezhong_tv_miaoshu1 = (TextView) findViewById(R.id.buxiankezhong_tv_miaoshu1);
		buxiankezhong_tv_miaoshu2 = (TextView) findViewById(R.id.buxiankezhong_tv_miaoshu2);
		// Html.fromHtml is used so the 2 of the unit renders as a superscript, which a plain
		// string cannot show.
		buxiankezhong_tv_miaoshu1
				.setText(Html
						.fromHtml("<font color='#272727'>克重(±10g/m</font><sup><small>2</small></sup><font color='#272727'>)</font>"));
		buxiankezhong_tv_miaoshu2
				.setText(Html
						.fromHtml("<font color='#9dc815'>g/m</font><sup><small>2</small></sup>"));
		tv_filtrate_fukuan = (EditText) findViewById(R.id.buxianfukuang);
		tv_filtrate_fukuan.setSelectAllOnFocus(true);

		danweiLy = (LinearLayout) findViewById(R.id.buyerpublish_goumaidanwei_ly);
		danweiLy.setOnClickListener(this);
		danweiChild = (LinearLayout) findViewById(R.id.buyerpublish_goumaidanwei_childly);
		buyerpublish_danwei_tv = (TextView) findViewById(R.id.buyerpublish_danwei_tv);

		// 产品相关
		et_publicgood_name = (EditText) findViewById(R.id.et_publicgood_name);
		et_publicgood_huohao = (EditText) findViewById(R.id.et_publicgood_huohao);
		et_publicgood_price = (EditText) findViewById(R.id.et_publicgood_price);
		xianhuoRdBt = (RadioButton) findViewById(R.id.buyer_xianhuo_rdbt1);
		// All three start checked, so publish sends xianhuo '1', jiyang '2' and jianyang '2'
		// unless the user changes them.
		xianhuoRdBt.setChecked(true);
		jianyangRdBt = (RadioButton) findViewById(R.id.buyer_jianyang_rdbt1);
		jianyangRdBt.setChecked(true);
		jiyangRdBt = (RadioButton) findViewById(R.id.buyer_jiyang_rdbt1);
		jiyangRdBt.setChecked(true);

		miaoshuChild = (LinearLayout) findViewById(R.id.buyerpublish_miaoshu_childly);
		shangyouLy = (LinearLayout) findViewById(R.id.buyerpublish_shangyou_ly);
		shangyouLy.setOnClickListener(this);
		ShangyouChild = (LinearLayout) findViewById(R.id.buyerpublish_shangyou_childly);
		buyerpublish_shangyou_tv = (TextView) findViewById(R.id.buyerpublish_shangyou_tv);
		lianxiLy = (LinearLayout) findViewById(R.id.buyerpublish_lianxifangshi_ly);
		lianxiLy.setOnClickListener(this);
		lianxiChild = (LinearLayout) findViewById(R.id.buyerpublish_lianxifangshi_childly);

		// Section child views are inflated once and reused. onClick only attaches or detaches
		// them, so selections made inside a section survive collapsing it.
		fenleiV = inflater.inflate(R.layout.item_bpr_fenleichild, null);
		leimuV = (LinearLayout) inflater.inflate(
				R.layout.item_bpr_leimu_mianliao_child, null);
		chengfenV = inflater.inflate(R.layout.item_bpr_chengfenchild, null);
		danweiV = inflater.inflate(R.layout.item_bpr_danweichild, null);
		shangyouV = inflater.inflate(R.layout.item_bpr_shangyouchild, null);
		scrollView = (ScrollView) findViewById(R.id.buyerpublish_scrov);
		// During a recording this swallows touches so the page cannot scroll under the finger.
		// Otherwise a touch anywhere closes an open recording dialog and resets its button text,
		// and returning false still lets the ScrollView scroll.
		scrollView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (ifYuyin == true) {
					// 录音中拦截滚动
					return true;
				} else {
					if (yuyinDialog != null && yuyinDialog.isShowing()) {
						// 关闭录音弹出框
						if (btn_yuyin != null) {
							btn_yuyin.setText("开始录音");
						}
						yuyinDialog.cancel();// 关闭弹窗

						if (ifYuyin) {// 录音介绍标志
							stopAudion();
							descSoundPath = old_yuyin_file_path; // 语音介绍
						}
					}
				}
				return false;
			}
		});

		// 添加商品描述View
		miaoshuV = inflater.inflate(R.layout.item_bpr_miaoshuchild, null);
		et_add_txt = (EditText) miaoshuV.findViewById(R.id.et_add_txt);
		// The toast fires only when the length after a change is exactly 50, for example when the
		// 50th character is typed.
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
		// Same 50-character notice as et_add_txt.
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
		// Discards the current voice note: playback stops, the record area replaces the playback
		// row, and descSoundPath is cleared so publish sends an empty path.
		img_yuyin_chacha.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 重新录音
				playOver();
				ll_miaoshu_yuyin.setVisibility(View.GONE);
				ll_miaoshu_changan_add_yuyin.setVisibility(View.VISIBLE);
				descSoundPath = "";
			}
		});
		ll_miaoshu_changan_add_yuyin = (LinearLayout) miaoshuV
				.findViewById(R.id.ll_miaoshu_changan_add_yuyin);
		// 录音弹窗View
		mYyView = inflater.inflate(R.layout.dialog_yuyin, null);
		// The recording dialog's view is inflated up front; the long-click listener re-inflates it
		// only if it is null.
		progressBar_yuyin = (ProgressBar) mYyView
				.findViewById(R.id.progressBar_yuyin);
		tv_luyin_time = (TextView) mYyView.findViewById(R.id.tv_luyin_time);
		btn_yuyin = (Button) mYyView.findViewById(R.id.btn_yuyin);

		// Toggles playback of descSoundPath. The Player is created lazily and reports completion
		// to playOver. Starting goes through the Handler's play_sound case, which calls playUrl on
		// a new thread.
		ll_miaoshu_yuyin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!StringUtils.isEmpty(descSoundPath)) {
					if (player == null) {
						player = new Player(tv_yuyin_time);
						player.setOnPlayerOver(SellerPublishGoods.this);
					}

					if (player.isPlaying()) {
						player.pause();
						miaoshu_yuyin_icon.setImageResource(R.drawable.yuyin_play_btn);
					} else {
						miaobiao_handler.sendEmptyMessage(play_sound);
					}
				} else {
					showToast("没有语音描述");
				}
			}
		});

		// A long press starts a recording, stopping any playback first. The dialog is created once
		// and reused. If startAudio fails, mediaRecorder is null and the listener returns before
		// ifYuyin is set, so the later ACTION_UP is handled as if nothing was recorded.
		ll_miaoshu_changan_add_yuyin
				.setOnLongClickListener(new OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						System.out
								.println("tv_add_yuyin setOnLongClickListener");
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
										SellerPublishGoods.this,
										R.style.noBgCustomDialog, mYyView);
								yuyinDialog.setCancelable(true);
							}
							startAudio();
							if (mediaRecorder == null) {
								return false;
							}
							ifYuyin = true;
							ifCancel = false;
							yuyinDialog.show();
						} else {
							showToast("没有内存暂不可用");
						}
						return false;
					}
				});
		// Asking the parent not to intercept keeps the ScrollView from taking over a vertical
		// drag, so ACTION_MOVE and ACTION_UP still reach panduanShoushi as the finger slides
		// toward the cancel zone. Because false is returned, the view's own handling, including
		// long-click detection, still runs.
		ll_miaoshu_changan_add_yuyin.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return panduanShoushi(event);
			}
		});

		// 添加联系人View
		lianxiV = inflater.inflate(R.layout.item_bpr_lianxichild, null);
		// The contact section is filled from user each time onClick expands it.
		lianxifangshi_photo_img = (ImageView) lianxiV
				.findViewById(R.id.lianxifangshi_photo_img);
		lianxifangshi_name_tv = (TextView) lianxiV
				.findViewById(R.id.lianxifangshi_name_tv);
		lianxifangshi_phone_tv = (TextView) lianxiV.findViewById(R.id.lianxifangshi_phone_tv);
		lianxifangshi_address_tv = (TextView) lianxiV
				.findViewById(R.id.lianxifangshi_address_tv);

		// Button
		publishBt = (Button) findViewById(R.id.buyerpublish_publish_bt);
		publishBt.setOnClickListener(this);
		img_buypublic_need_addimg = (ImageView) findViewById(R.id.img_buypublic_need_addimg);
		img_buypublic_need_addimg.setOnClickListener(this);
		horizonLy = (LinearLayout) findViewById(R.id.buyerpublish_horilin_ly); // 滑动图片LinearLayout
		// initChildButton needs fenleiV, leimuV, chengfenV, danweiV and shangyouV to be inflated
		// above.
		initChildButton();

		// The description section is attached at start and stays visible.
		miaoshuChild.addView(miaoshuV); // 默认添加描述布局
		miaoshuV.findViewById(R.id.itembpr_sellerdes_ly).setVisibility(
				View.VISIBLE);
	}

	/**
	 * 判断手势
	 */
	@SuppressLint("ClickableViewAccessibility")
	private boolean panduanShoushi(MotionEvent event) {
		// Handles the touch stream of the record area. While recording, ACTION_MOVE only flips
		// ifCancel and the dialog label. ACTION_UP ends the take as too short, kept or cancelled,
		// then clears ifYuyin.
		int action = event.getAction();
		int x = (int) event.getX();
		int y = (int) event.getY();
		System.out.println("tv_add_yuyin setOnTouchListener");
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			System.out.println("ACTION_DOWN");
			break;
		case MotionEvent.ACTION_MOVE:
			System.out.println("ACTION_MOVE");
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
		case MotionEvent.ACTION_UP:
			System.out.println("ACTION_UP");
			if (ifYuyin == false) {
				System.out.println("ACTION_UP (!ifYuyin)");
			} else if (ifYuyin == true && count == 0 && count_haomiao < 0.6f) {
				System.out
						.println("ACTION_UP (!ifYuyin || count_haomiao < 0.6f)");
				// count_haomiao is an int, so '< 0.6f' holds only while it is 0. Together with
				// count == 0, this branch catches a release before the first 100 ms tick; the take
				// is stopped and the previous path restored.
				btn_yuyin.setText("开始录音");
				yuyinDialog.cancel();// 关闭弹窗

				if (ifYuyin) {// 录音介绍标志
					stopAudion();
					descSoundPath = old_yuyin_file_path; // 语音介绍

				}
			} else if (!ifCancel) {
				System.out.println("ACTION_UP } else if (ifCancel) {");
				
				// Released inside the zone: the recording stops, the new file whose path
				// startAudio already put in descSoundPath is kept, and the playback row replaces
				// the record area.
				yuyinDialog.cancel();// 关闭弹窗

				if (ifYuyin) {// 录音介绍标志
					stopAudion();
				}
				ll_miaoshu_changan_add_yuyin.setVisibility(View.GONE);
				ll_miaoshu_yuyin.setVisibility(View.VISIBLE);
			} else if (ifCancel) {
				System.out.println("ACTION_UP } else if (!ifCancel) {");
				// Released in the cancel zone: the recording stops and the previous note's path
				// comes back.
				btn_yuyin.setText("开始录音");
				yuyinDialog.cancel();// 关闭弹窗

				if (ifYuyin) {// 录音介绍标志
					stopAudion();
					descSoundPath = old_yuyin_file_path; // 语音介绍
				}
			}
			// Cleared on every release, so the Handler ends its tick chain at the next message.
			ifYuyin = false;
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * 触点是否移出录音按钮范围（上下各放宽 DISTANCE_CANCEL_Y）
	 */
	private boolean wantCancel(int x, int y) {
		// x must lie within the view's width, while y gets DISTANCE_CANCEL_Y of slack on both
		// sides. Example with height 100: y = 260 is past 250 and cancels, and y = -140 is within
		// -150 and does not.
		if (x < 0 || x > ll_miaoshu_changan_add_yuyin.getWidth()) {
			return true;
		}
		if (y < -DISTANCE_CANCEL_Y
				|| y > ll_miaoshu_changan_add_yuyin.getHeight()
						+ DISTANCE_CANCEL_Y) {
			return true;
		}
		return false;
	}

	/**
	 * 初始化ChildButton
	 */
	private void initChildButton() {
		// 分类布局按钮
		FLtogBt1 = (RadioButton) fenleiV.findViewById(R.id.fenleichild_buxian);
		FLtogBt2 = (RadioButton) fenleiV.findViewById(R.id.fenleichild_mianliao);
		FLtogBt3 = (RadioButton) fenleiV.findViewById(R.id.fenleichild_fuliao);
		// These three lists are read in order by the click handlers and by publish, which sends
		// the tag of the checked button.
		fenleiTogbtList = new ArrayList<RadioButton>();
		fenleiTogbtList.add(FLtogBt1);
		fenleiTogbtList.add(FLtogBt2);
		fenleiTogbtList.add(FLtogBt3);
		// Starts with the mianliao map, the same map fenleiOnclick uses for any choice other than
		// '辅料'.
		initLeimuLL(mapLeimu_mianliao);

		// 购买单位布局
		DWtogBt1 = (RadioButton) danweiV.findViewById(R.id.danweichild_mi);
		DWtogBt2 = (RadioButton) danweiV.findViewById(R.id.danweichild_qianmi);
		DWtogBt3 = (RadioButton) danweiV.findViewById(R.id.danweichild_ma);
		danweiTogbtList = new ArrayList<RadioButton>();
		danweiTogbtList.add(DWtogBt1);
		danweiTogbtList.add(DWtogBt2);
		danweiTogbtList.add(DWtogBt3);

		// 商友布局按钮
		SYtogBt1 = (RadioButton) shangyouV.findViewById(R.id.shangyou_tg_all);
		SYtogBt2 = (RadioButton) shangyouV
				.findViewById(R.id.shangyou_tg_shangyou);
		SYtogBt3 = (RadioButton) shangyouV.findViewById(R.id.shangyou_tg_me);
		shangyouTogbtList = new ArrayList<RadioButton>();
		shangyouTogbtList.add(SYtogBt1);
		shangyouTogbtList.add(SYtogBt2);
		shangyouTogbtList.add(SYtogBt3);

		horizontalScrollView_content = (LinearLayout) chengfenV
				.findViewById(R.id.horizontalScrollView_content);
		horizontalScrollView_view = (HorizontalScrollView) chengfenV
				.findViewById(R.id.horizontalScrollView_view);
		// Size and margins for each ingredient Button the wheel dialog adds: 75 x 38 dp, 5 dp on
		// the right, centred vertically.
		params_chengfen = new LinearLayout.LayoutParams(
				AbViewUtil.dip2px(this, 75), AbViewUtil.dip2px(this, 38));
		params_chengfen.setMargins(0, 0, AbViewUtil.dip2px(this, 5), 0);
		params_chengfen.gravity = Gravity.CENTER_VERTICAL;

	}

	/**
	 * 
	 * @param list_leimu
	 *            按钮集合
	 */
	private void initLeimuLL(Map<Integer, String> list_leimu) {
		// Rebuilds every leimu button from the given map and resets the selection to '不限'.
		// Clearing leimuV and replacing leimuTogbtList first means buttons from a previous map do
		// not remain when fenleiOnclick switches maps.
		leimuV.removeAllViews();
		leimuTogbtList = new ArrayList<ToggleButton>();
		int totoalBtns = 0;
		ArrayList<ToggleButton> childBtns = new ArrayList<ToggleButton>();
		LinearLayout horizLL;
		for (Map.Entry<Integer, String> item : list_leimu.entrySet()) {
			// 循环加入Button, 并且每四个成一行
			totoalBtns++;
			String value = item.getValue();
			final Integer key = item.getKey();
			// Width 0 with weight 1 divides each row of four evenly.
			LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
					0, AbViewUtil.dip2px(SellerPublishGoods.this, 38));
			itemParams.weight = 1;
			itemParams.setMargins(5, 5, 5, 5);
			final ToggleButton childBtn = (ToggleButton) inflater.inflate(
					R.layout.item_child_btn, null);
			childBtn.setTextOff(value);
			childBtn.setTextOn(value);
			childBtn.setLayoutParams(itemParams);
			// The map key becomes the tag that publish sends; key 0 is handled as '不限'.
			childBtn.setTag(key);
			childBtn.setChecked(false);
			childBtn.setBackgroundResource(R.drawable.btn_sel_white_green);
			childBtns.add(childBtn);
			childBtn.setOnClickListener(new OnClickListener() {

				// Index 0 of leimuTogbtList is treated as the '不限' button, so the map must yield
				// that entry first. Tapping '不限' unchecks the rest and zeroes leimu_count.
				// Checking another button adds its name to the summary, up to three; a fourth is
				// unchecked again with a toast. Unchecking removes the name, and when none remain
				// '不限' is checked again.
				@Override
				public void onClick(View v) {
					boolean checked = childBtn.isChecked();
					String checked_txt = "";
					if (key == 0) { // 不限
						for (int i = 1; i < leimuTogbtList.size(); i++) {
							leimuTogbtList.get(i).setChecked(false);
						}
						leimuTogbtList.get(0).setChecked(true);

						leimu_count = 0;
						buyerpublish_leimu_tv.setText("不限");
						buyerpublish_leimu_tv.setTextColor(getResources()
								.getColor(R.color.black_translucent));
					} else {
						if (checked) { // 选中
							if (leimu_count <= 0) { // 第一个开始不限按钮关闭，此项选中
								leimuTogbtList.get(0).setChecked(false);
								checked_txt = value;
								buyerpublish_leimu_tv.setText(checked_txt);
								buyerpublish_leimu_tv
										.setTextColor(getResources().getColor(
												R.color.buyer_login_bg));
								leimu_count++;
							} else if (leimu_count <= 2) {
								// Example: with 'A' shown and leimu_count 1, checking 'B' gives
								// 'A,B' after removeDouhao and a count of 2. A third check gives
								// 3, and the next one hits the limit.
								checked_txt = buyerpublish_leimu_tv.getText()
										+ "";
								checked_txt = StringUtils
										.removeDouhao(checked_txt
												+ ","
												+ value);
								buyerpublish_leimu_tv.setText(checked_txt);
								leimu_count++;
							} else { // 超过三个
								showToast("类目选择不能超过三项！");
								childBtn.setChecked(false);
							}
						} else { // 取消选中
							leimu_count--;
							checked_txt = buyerpublish_leimu_tv.getText() + "";

							if (leimu_count <= 0) {
								leimuTogbtList.get(0).setChecked(true);
								checked_txt = "不限";
								leimu_count = 0;
								buyerpublish_leimu_tv
										.setTextColor(getResources().getColor(
												R.color.black_translucent));
							} else {
								// The name is cut out of the summary text, and removeDouhao tidies
								// the commas left around the gap.
								checked_txt = checked_txt.replace(value, "");
								checked_txt = StringUtils
										.removeDouhao(checked_txt);
							}

							buyerpublish_leimu_tv.setText(checked_txt);
						}
					}
				}
			});
			leimuTogbtList.add(childBtn);
			// 每四个为一行
			if (totoalBtns >= 4) {
				LayoutParams layoutParams = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(10, 3, 10, 3);
				horizLL = new LinearLayout(this);
				horizLL.setOrientation(LinearLayout.HORIZONTAL);
				horizLL.setLayoutParams(layoutParams);
				for (Button addBtn : childBtns) {
					horizLL.addView(addBtn);
				}
				leimuV.addView(horizLL);
				childBtns.clear();
				totoalBtns = 0;
			}
		}
		// Pads a short last row with an inert ToggleButton of weight 4 - n, so the real buttons
		// stay about as wide as in full rows. Example: 10 entries give two full rows and a row of
		// 2 plus a filler of weight 2 with 10 px side margins. The filler is not in
		// leimuTogbtList, so publish never reads it.
		if (!childBtns.isEmpty()) {
			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(10, 3, 10, 3);
			horizLL = new LinearLayout(this);
			horizLL.setOrientation(LinearLayout.HORIZONTAL);
			horizLL.setLayoutParams(layoutParams);
			LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
					0, AbViewUtil.dip2px(context, 38));
			itemParams.weight = 4 - childBtns.size();
			itemParams.setMargins((4 - childBtns.size()) * 5, 5,
					(4 - childBtns.size()) * 5, 5);
			ToggleButton childBtn = (ToggleButton) inflater.inflate(
					R.layout.item_child_btn, null);
			childBtn.setLayoutParams(itemParams);
			childBtns.add(childBtn);
			for (Button addBtn : childBtns) {
				horizLL.addView(addBtn);
			}
			leimuV.addView(horizLL);
			childBtns.clear();
		}
		// Restores the default state: '不限' checked and nothing else.
		if (leimuTogbtList != null && leimuTogbtList.size() > 0) {
			leimuTogbtList.get(0).setChecked(true);
		}
		leimu_count = 0;
		buyerpublish_leimu_tv.setText("不限");
		buyerpublish_leimu_tv.setTextColor(getResources().getColor(
				R.color.black_translucent));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.img_buypublic_need_addimg:
			// Photos are capped at 10; OnCropSuccess adds each one to urls once the chosen image
			// is cropped.
			if (urls.size() >= 10) {
				showToast("亲，图片不能超过10张哦");
			} else {
				showChoiceDialog(CropType.need_crop_use_cropimage);
			}
			break;
		case R.id.buyerpublish_fenlei_ly:
			if (!fenleiHasC) {
				fenleiChild.addView(fenleiV);
				fenleiHasC = true;
			} else {
				fenleiChild.removeAllViews();
				fenleiHasC = false;
			}
			break;
		case R.id.buyerpublish_leimu_ly:
			if (!leimuHasC) {
				leimuChild.addView(leimuV);
				leimuHasC = true;
			} else {
				leimuChild.removeAllViews();
				leimuHasC = false;
			}
			break;
		case R.id.buyerpublish_chengfen_ly:
			if (!chengfenHasC) {
				chengfenChild.addView(chengfenV);
				chengfenHasC = true;
			} else {
				chengfenChild.removeAllViews();
				chengfenHasC = false;
			}
			break;
		case R.id.buyerpublish_goumaidanwei_ly:
			if (!danweiHasC) {
				danweiChild.addView(danweiV);
				danweiHasC = true;
			} else {
				danweiChild.removeAllViews();
				danweiHasC = false;
			}
			break;
		case R.id.buyerpublish_lianxifangshi_ly:
			if (!lianxiHasC) {
				lianxiChild.addView(lianxiV);
				lianxiHasC = true;
				// 初始化发布产品联系人信息
				if (user != null) {
					// Contact fields are refreshed from user on each expand; an empty address
					// shows '暂无地址'.
					lianxifangshi_name_tv.setText(user.getCompany() + "");
					lianxifangshi_phone_tv.setText(user.getMobile() + "");
					if (!StringUtils.isEmpty(user.getAddress())) {
						lianxifangshi_address_tv
								.setText(user.getAddress() + "");
					} else {
						lianxifangshi_address_tv.setText("暂无地址");
					}
					getImageLoader().displayImage(user.getFace() + "",
							lianxifangshi_photo_img, options);
				}
			} else {
				lianxiChild.removeAllViews();
				lianxiHasC = false;
			}
			break;
		// Checks, in order: at least one photo, an ingredient total of exactly 100% unless the
		// summary reads '不限', and a non-empty title. Each failure shows a toast and returns before
		// any request is sent.
		case R.id.buyerpublish_publish_bt: // 发布产品
			boolean checkedTg;
			
			if(urls.size()<=0){
				showToast("亲，你还没有上传需求图片哦");
				return;
			}
			
			// Tag of the checked fenlei button, or '0' when none is checked.
			String fenlei = "0";

			int fenlei_size = fenleiTogbtList.size();
			for (int i = 0; i < fenlei_size; i++) {
				RadioButton tag_fenlei = fenleiTogbtList.get(i);

				checkedTg = tag_fenlei.isChecked();
				if (checkedTg) {
					fenlei = tag_fenlei.getTag() + "";
				}
			}

			// Checked leimu tags joined by commas with the trailing comma cut off; for example,
			// tags 3 and 7 give '3,7'.
			StringBuffer sb_leimu = new StringBuffer();
			int leimu_size = leimuTogbtList.size();
			for (int i = 0; i < leimu_size; i++) {
				ToggleButton tag_leimu = leimuTogbtList.get(i);
				checkedTg = tag_leimu.isChecked();
				if (checkedTg) {
					sb_leimu.append(tag_leimu.getTag() + ",");
				}
			}
			String leimu = sb_leimu.substring(0, sb_leimu.length() - 1);

			String chengfen = buyerpublish_chengfen_tv.getText() + "";
			// Each button text, such as '30%' followed by a name, splits on '%' with the number
			// first, and the numbers must add up to 100. Example: 60% and 30% give 90, which
			// blocks publishing.
			if (!chengfen.equals("不限")) {
				// 检验成分是否达到100%
				int count_percent = 0;
				for (int i = 0; i < list_chengfen_btn.size(); ++i) {
					Button btn = list_chengfen_btn.get(i);
					String text_btn = btn.getText() + "";
					String[] split = text_btn.split("%");
					count_percent += Integer.parseInt(split[0]);
				}
				if (count_percent != 100) {
					showToast("亲，成分未到100%哦");
					return;
				}
			}

			// An empty or '不限' weight is sent as '0', and the width below follows the same rule.
			String post_kezhong = buxiankezhong_tv.getText() + "";
			if (StringUtils.isEmpty(post_kezhong)) {
				post_kezhong = "0";
			} else {
				if (post_kezhong.equals("不限")) {
					post_kezhong = "0";
				}
			}

			String post_fukuan = tv_filtrate_fukuan.getText() + "";
			if (StringUtils.isEmpty(post_fukuan)) {
				post_fukuan = "0";
			} else {
				if (post_fukuan.equals("不限")) {
					post_fukuan = "0";
				}
			}

			// Defaults to '米' when no unit button is checked; otherwise the checked button's tag
			// is used.
			String danwei = "米";
			int danwei_size = danweiTogbtList.size();
			for (int i = 0; i < danwei_size; i++) {
				RadioButton tag_danwei = danweiTogbtList.get(i);
				checkedTg = tag_danwei.isChecked();
				if (checkedTg) {
					danwei = tag_danwei.getTag() + "";
				}
			}

			// isPublic defaults to '0' when no shangyou button is checked.
			String isPublic = "0";
			int shang_size = shangyouTogbtList.size();
			for (int i = 0; i < shang_size; i++) {
				RadioButton radioButton = shangyouTogbtList.get(i);
				if (radioButton.isChecked()) {
					isPublic = radioButton.getTag() + "";
				}
			}

			String title = et_publicgood_name.getText() + "";
			if (StringUtils.isEmpty(title)) { // 产品名称不能为空
				showToast("亲，你还没有填写产品名称哦");
				return;
			}
			
			String huohao = et_publicgood_huohao.getText()+"";
			String price = et_publicgood_price.getText() + "";
			if (StringUtils.isEmpty(price)) {
				price = "";
			}
			
			String xianhuo;
			if (xianhuoRdBt.isChecked()) {
				xianhuo = "1";
			} else {
				xianhuo = "2";
			}
			String jiyang;
			if (jiyangRdBt.isChecked()) {
				jiyang = "2";
			} else {
				jiyang = "1";
			}
			String jianyang;
			if (jianyangRdBt.isChecked()) {
				jianyang = "2";
			} else {
				jianyang = "1";
			}
			String miaoshu_txt = et_add_txt.getText() + "";
			String remark_txt = et_remark_txt.getText() + "";
			
			// Sends mid, urls, fenlei, leimu, chengfen, weight, width, title, unit, price, the
			// three stock flags, huohao, both texts, the voice path and isPublic. The other
			// positions get empty strings, null, an empty list or false. PublicGoodCallBack
			// handles the reply.
			MyPublishListApi.sellPublish(httpUtil, new PublicGoodCallBack(), mid, urls, "", null, "",
					"", "", "", fenlei, leimu, chengfen, new ArrayList<String>(),
					"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
					post_kezhong, post_fukuan, title, danwei, price, "", xianhuo, jiyang, jianyang, huohao,
					miaoshu_txt, descSoundPath, isPublic, "", "", remark_txt,
					"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", false);
			break;
		case R.id.buyerpublish_shangyou_ly:
			if (!shangyouHasC) {
				ShangyouChild.addView(shangyouV);
				shangyouHasC = true;
			} else {
				ShangyouChild.removeAllViews();
				shangyouHasC = false;
			}

			break;
		}
	}

	/** 开启录音 */
	private void startAudio() {
		// The old path is saved first, so a failed start or a cancel can put it back.
		old_yuyin_file_path = descSoundPath;
		// File name is 'audio', the current time string, two random characters and '.mp3'; it is
		// placed in yuyinFullDir.
		yuyinFileName = "audio" + AbDateUtil.nowString()
				+ StringUtils.getRandomString(2) + ".mp3";

		// descSoundPath points at the new file before recording starts. A failed prepare or start
		// below releases the recorder and puts the previous path back.
		descSoundPath = yuyinFullDir + "/" + yuyinFileName;

		mediaRecorder = new MediaRecorder();
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
		mediaRecorder.setOutputFile(descSoundPath);
		try {
			mediaRecorder.prepare();
			mediaRecorder.start();
		} catch (IllegalStateException e) {

			e.printStackTrace();
			mediaRecorder.release();
			mediaRecorder = null;
		} catch (IOException e) {

			e.printStackTrace();
			mediaRecorder.release();
			mediaRecorder = null;
		}
		// If the recorder could not start, the previous path is restored and the timer is skipped;
		// the long-click listener then sees mediaRecorder as null and stops.
		if (mediaRecorder == null) {
			descSoundPath = old_yuyin_file_path;
			return;
		}
		// Restarts the 100 ms timer from zero. Pending start_count messages are removed first so
		// an older chain does not run alongside the new one.
		btn_yuyin.setText("正在录音");
		miaobiao_handler.removeMessages(start_count);
		count = 0;
		count_haomiao = 0;
		miaobiao_handler.sendEmptyMessageDelayed(start_count, 100);
	}

	// 停止录音
	private void stopAudion() {
		// Does nothing when mediaRecorder is null. stop() throws a RuntimeException when no valid
		// audio was captured, as after a very short take; the exception is caught so the recorder
		// is still released.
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

	/**
	 * Created on the activity's thread, so its messages run on the main thread. start_count drives
	 * the level bar and clock every 100 ms while ifYuyin holds, and play_sound starts playback.
	 */
	private Handler miaobiao_handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			switch (what) {
			case start_count:
				if (ifYuyin) {

					// Amplitude is divided by 600, turned into 20·log10, then grouped in steps of
					// 4. Example: 1800 gives 3, about 9.5, truncated to 9, group 2, progress 40;
					// 6000 gives 10, then 20, group 5, progress 100. A scaled value of 1 or less
					// gives 0, and amplitudes of 9600 and up land in group 6 or above and leave
					// the bar unchanged.
					int mVoiceValue = mediaRecorder.getMaxAmplitude() / 600;
					int num = 0;
					if (mVoiceValue > 1) {
						num = (int) (20 * Math.log10(mVoiceValue));
					}
					switch (num / 4) {
					case 0:
						progressBar_yuyin.setProgress(0);
						break;
					case 1:
						progressBar_yuyin.setProgress(20);
						break;
					case 2:
						progressBar_yuyin.setProgress(40);
						break;
					case 3:
						progressBar_yuyin.setProgress(60);
						break;
					case 4:
						progressBar_yuyin.setProgress(80);
						break;
					case 5:
						progressBar_yuyin.setProgress(100);
						break;
					default:
						break;
					}
					// One tick is 100 ms. count_haomiao climbs from 0 to 9 and then resets, so
					// the shown seconds go up by one every 10 ticks.
					if (count_haomiao >= 9) {
						count_haomiao = 0;
						tv_luyin_time.setText((++count) + "\"");
					} else {
						count_haomiao++;
					}

					// Schedules the next tick; the chain ends at the first tick that finds ifYuyin
					// false.
					miaobiao_handler.sendEmptyMessageDelayed(start_count, 100);
				} else {
					// The first tick after a recording ends resets the dialog clock to 0.
					count = 0;
					tv_luyin_time.setText(count + "\"");
				}
				break;
			case play_sound:
				// playUrl runs off the main thread. The icon switches to the pause image, and
				// ifBofang marks playback so a new long press stops it first.
				new Thread(new Runnable() {
					public void run() {
						player.playUrl(descSoundPath);
					}
				}).start();
				miaoshu_yuyin_icon.setImageResource(R.drawable.yuyin_pase_btn);
				ifBofang = true;
				break;

			default:
				break;
			}
		}
	};

	/**
	 * CustomDialog back-key callback: closes the recording dialog, ends an active recording with
	 * the previous voice path restored, and resets the playback row to idle.
	 */
	@Override
	public void onBackClick() {

		btn_yuyin.setText("开始录音");
		yuyinDialog.dismiss();// 关闭弹窗

		if (ifYuyin) {// 录音介绍标志
			stopAudion();
			descSoundPath = old_yuyin_file_path; // 语音介绍
		}
		ifYuyin = false;
		tv_yuyin_time.setText("点击收听描述");
		miaoshu_yuyin_icon.setImageResource(R.drawable.yuyin_play_btn);
	}

	/** 进入后台停止音频录取 */
	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the screen aborts an active recording with descSoundPath still naming the new
		// file, then drops the player completely; a later tap on the playback row creates a new
		// Player.
		if (mediaRecorder != null && ifYuyin) {
			mediaRecorder.stop();
			mediaRecorder.release();
			mediaRecorder = null;
			ifYuyin = false;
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

	/**
	 * Player completion callback, also called by the discard button; it stops any playback and
	 * resets the row's text and icon.
	 */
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
	 * 成分点击事件
	 * 
	 * @param v
	 */
	public void chengfenOnclick(View v) {
		// Handles the add and remove buttons; any other id is treated as a tap on an existing
		// ingredient button to edit it.
		switch (v.getId()) {
		case R.id.chengfenchile_jia:
			// Add mode: str_index is cleared and the percent wheel is preset to '50%'.
			str_index = "";
			btn_index = null;
			percent_index = 49;
			initChengFenWheel();
			dialog_chengfen.show();
			break;
		case R.id.chengfenchile_jian: // 最后一个删除
			// Removes only the newest ingredient, then rebuilds the summary from the remaining
			// buttons joined by '+', or shows '不限' when none remain.
			if (list_chengfen_btn != null && list_chengfen_btn.size() > 0) {
				Button button = list_chengfen_btn
						.get(list_chengfen_btn.size() - 1);
				list_chengfen_btn.remove(button);
				horizontalScrollView_content.removeView(button);
			} else {
				showToast("亲，你还没有添加成分哦！");
			}
			if (list_chengfen_btn != null) {
				int size = list_chengfen_btn.size();
				if (size > 1) {
					Button btn_chengfen = null;
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < list_chengfen_btn.size(); i++) {
						btn_chengfen = list_chengfen_btn.get(i);
						if ((size - 1) == i) {
							sb.append(btn_chengfen.getText() + "");
						} else {
							sb.append(btn_chengfen.getText() + "+");
						}
					}
					buyerpublish_chengfen_tv.setText(sb.toString());
					buyerpublish_chengfen_tv.setTextColor(getResources()
							.getColor(R.color.buyer_login_bg));
				} else if (size > 0) {
					Button button = list_chengfen_btn.get(0);
					buyerpublish_chengfen_tv.setText(button.getText() + "");
					buyerpublish_chengfen_tv.setTextColor(getResources()
							.getColor(R.color.buyer_login_bg));
				} else {
					buyerpublish_chengfen_tv.setText("不限");
					buyerpublish_chengfen_tv.setTextColor(getResources()
							.getColor(R.color.black_translucent));
				}
			}
			break;
		default:
			// Edit mode: text such as '30%' followed by a name sets str_index to the name and
			// percent_index to 29, so the wheel opens on '30%'.
			btn_index = (Button) v;
			old_str = btn_index.getText() + "";
			if (!StringUtils.isEmpty(old_str)) {
				String[] split = old_str.split("%");
				str_index = split[1] + "";
				percent_index = Integer.parseInt(split[0] + "") - 1;
				initChengFenWheel();
				dialog_chengfen.show();
			}
			break;
		}
	}

	/**
	 * 购买单位点击事件
	 * 
	 * @param v
	 */
	public void danweiOnclick(View v) {
		// Keeps a single unit selected by unchecking every other button in danweiTogbtList, then
		// copies the tapped button's text into the summary.
		for (int i = 0; i < danweiTogbtList.size(); i++) {
			RadioButton toggleButton = danweiTogbtList.get(i);
			if (toggleButton.getId() != v.getId()) {
				toggleButton.setChecked(false);
			} else {
				buyerpublish_danwei_tv.setText(toggleButton.getText() + "");
			}
		}
	}

	/**
	 * 分类点击事件
	 * 
	 * @param v
	 */
	public void fenleiOnclick(View v) {
		// Keeps one fenlei selected and rebuilds the leimu buttons: '辅料' uses mapLeimu_fuliao and
		// any other choice uses mapLeimu_mianliao, and either way the leimu selection is cleared.
		for (int i = 0; i < fenleiTogbtList.size(); i++) {
			RadioButton toggleButton = fenleiTogbtList.get(i);
			if (toggleButton.getId() != v.getId()) {
				toggleButton.setChecked(false);
			} else {
				String fenlei = toggleButton.getText() + "";
				buyerpublish_fenlei_tv.setText(fenlei);
				if (fenlei.equals("辅料")) {
					initLeimuLL(mapLeimu_fuliao);
					buyerpublish_fenlei_tv.setTextColor(getResources().getColor(R.color.buyer_login_bg));
				} else if (fenlei.equals("面料")) {
					initLeimuLL(mapLeimu_mianliao);
					buyerpublish_fenlei_tv.setTextColor(getResources().getColor(R.color.buyer_login_bg));
				} else {
					initLeimuLL(mapLeimu_mianliao);
					buyerpublish_fenlei_tv.setTextColor(getResources().getColor(R.color.black_translucent));
				}
			}
		}
	}

	/**
	 * 商友点击事件
	 * 
	 * @param v
	 */
	public void shangyouOnclick(View v) {
		// Same single-selection pattern for the shangyou buttons.
		for (int i = 0; i < shangyouTogbtList.size(); i++) {
			RadioButton toggleButton = shangyouTogbtList.get(i);
			if (toggleButton.getId() != v.getId()) {
				toggleButton.setChecked(false);
			} else {
				buyerpublish_shangyou_tv.setText(toggleButton.getText() + "");
			}
		}
	}

	@Override
	public void OnCropSuccess(String photo_path) {
		if (!StringUtils.isEmpty(photo_path)) {
			urls.add(photo_path);
			// 创建一个View进行填充加入
			View v = inflater.inflate(R.layout.item_detail_xiangsibu_img,
					null);
			ImageView imag1 = (ImageView) v.findViewById(R.id.mPlayImage);
			ImageView imag2 = (ImageView) v.findViewById(R.id.mPlayImage2);
			imag1.setLayoutParams(params);
			imag2.setLayoutParams(params);
			getImageLoader();
			this.imageLoader.displayImage("file:///" + photo_path, imag1,
					options);
			horizonLy.addView(v);

			v.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					// Removes the pressed child and the url at the same index, keeping both lists
					// aligned. Example: long-pressing the third photo removes child 2 and urls
					// entry 2.
					for (int i = 0; i < horizonLy.getChildCount(); i++) {
						if (horizonLy.getChildAt(i).isPressed()
								&& horizonLy.getChildAt(i) != null) {
							horizonLy.removeViewAt(i);
							urls.remove(i);
						}
					}
					return true;
				}
			});
			v.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					for (int i = 0; i < horizonLy.getChildCount(); i++) {
						horizonLy.getChildAt(i).isPressed();
					}
				}
			});
		}
	}

	@Override
	public void OnCropFail(String error_tx) {
		// Only logs the error; no thumbnail or url is added.
		LogUtil.debugE(error_tx);
	}

	/** 发布产品回调 */
	class PublicGoodCallBack extends AsyncHttpResponseHandler {

		/**
		 * Strips any leading U+FEFF byte order marks before parsing the JSON. retCode 0 sets
		 * TabHostActivity.index_view to 3, starts that activity and finishes this one; any other
		 * code shows the server's message. A parse exception shows a failure toast, and a null
		 * bean shows nothing.
		 */
		@Override
		public void onSuccess(int statusCode, String content) {

			LogUtil.debugD(TAG, "拍布CallBack onSuccess = " + content);
			if (content != null) {
				if (content != null && content.startsWith("\uFEFF")) {
					while (content.startsWith("\uFEFF")) {
						content = content.substring(1);
						System.out.println("发布产品结果>>>>>>>>>>>>>>>>>>>>"
								+ content);
					}
				}
				try {
					PostResultBean result_bean = JsonUtils.getData(content,
							PostResultBean.class);
					if (result_bean != null) {
						int retCode = result_bean.getRetCode();
						if (retCode == 0) { // 发布产品成功
							showToast("产品发布成功");
							TabHostActivity.index_view = 3;
							startActivity(new Intent(SellerPublishGoods.this,
									TabHostActivity.class));
							finish();
							activityStackUtil.popActivity(SellerPublishGoods.this);
						} else {
							String message = result_bean.getMessage();
							showToast(message + "");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast("产品发布失败");
				}
			}
		}

		/**
		 * onStart shows the progress dialog that onFinish later removes.
		 */
		@Override
		public void onStart() {

			LogUtil.debugD(TAG, "onStart");
			showProgressDialog();
		}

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

	/**
	 * 初始化面料成分滚轮
	 */
	private void initChengFenWheel() {
		// The two-wheel view and its buttons are built only once; later calls only swap the
		// ingredient adapter and reset positions for the current mode.
		if (mChengfenWheelView == null) {
			mChengfenWheelView = inflater.inflate(R.layout.dialog_two_wheel, null); // 成分Dialog
			chengfenWheel = (WheelView) mChengfenWheelView
					.findViewById(R.id.wheelView2);
			percentWheel = (WheelView) mChengfenWheelView
					.findViewById(R.id.wheelView1);

			chengfenWheel.setViewAdapter(new ArrayWheelAdapter<String>(this,
					list_chengfen));
			chengfenWheel.setCyclic(false);
			chengfenWheel.setCurrentItem(1);
			chengfenWheel.setVisibleItems(7);

			percentWheel.setViewAdapter(new ArrayWheelAdapter<String>(this,
					list_percent));
			percentWheel.setCyclic(false);
			percentWheel.setCurrentItem(0);
			percentWheel.setVisibleItems(7);

			Button okBtn = (Button) mChengfenWheelView
					.findViewById(R.id.okBtn);
			Button cancelBtn = (Button) mChengfenWheelView
					.findViewById(R.id.cancelBtn);

			// In edit mode the total is recomputed with the edited entry at its new percent. In
			// add mode duplicates are rejected, as is any total above 100. A rejection leaves the
			// dialog open.
			okBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String text_btn;
					String[] split;
					int persent_index;
					int count_percent = 0;
					// Example: entries 60% A and 30% B, with B edited to 50%, give 60 + 50 = 110,
					// so the toast shows. At 40% the total is 100, and B's button becomes '40%'
					// plus the name.
					if (!StringUtils.isEmpty(str_index)) { // 已选中某一项
						// 计算百分比 现在选中的为新的
						persent_index = percentWheel.getCurrentItem();
						String[] percent_split = list_percent[persent_index]
								.split("%");
						for (int i = 0; i < list_chengfen_btn.size(); ++i) {
							Button btn = list_chengfen_btn.get(i);
							text_btn = btn.getText() + "";
							split = text_btn.split("%"); // 用于判断当前是否存在
							if (split[1].equals(str_index)) {// 此成分已选中
								count_percent += Integer.parseInt(percent_split[0]);
							} else {
								count_percent += Integer.parseInt(split[0]);
							}
						}
						if (count_percent > 100) {
							showToast("成分超过100%");
							return;
						}
						btn_index.setText(percent_split[0] + "%"
								+ str_index);

						if (list_chengfen_btn.size() == 1) {
							buyerpublish_chengfen_tv
									.setText(percent_split[0] + "%"
											+ str_index);
							buyerpublish_chengfen_tv.setTextColor(getResources()
									.getColor(R.color.buyer_login_bg));
						} else {
							String string = buyerpublish_chengfen_tv.getText()
									+ "";
							// Swaps the old entry text for the new one inside the '+'-joined
							// summary.
							buyerpublish_chengfen_tv.setText(string.replace(
									old_str, percent_split[0] + "%"
											+ str_index));
						}
					} else { // 添加新的成分
						int chengfen_index = chengfenWheel.getCurrentItem();
						// Index 0 of list_chengfen is '不限', and choosing it clears every
						// ingredient.
						if (chengfen_index != 0) { // 选取成分
							String str_chengfen = list_chengfen[chengfen_index];
							for (int i = 0; i < list_chengfen_btn.size(); ++i) {
								Button btn = list_chengfen_btn.get(i);
								text_btn = btn.getText() + "";
								split = text_btn.split("%");
								if (split[1].equals(str_chengfen)) { // 已存在此成分
									showToast("此成分已添加");
									return;
								} else {
									count_percent += Integer
											.parseInt(split[0]);
								}
							}

							// 计算百分比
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
							// Scrolls past the current content width plus 80 dp so the new button
							// comes into view.
							horizontalScrollView_view
									.setScrollX(horizontalScrollView_content
											.getWidth()
											+ AbViewUtil.dip2px(
													SellerPublishGoods.this, 80));
							// 修改成分内容
							if (list_chengfen_btn.size() == 1) {
								buyerpublish_chengfen_tv.setText(persent
										+ str_chengfen);
								buyerpublish_chengfen_tv.setTextColor(getResources()
										.getColor(R.color.buyer_login_bg));
							} else {
								String string = buyerpublish_chengfen_tv.getText() + "";
								buyerpublish_chengfen_tv.setText(string + "+"
										+ persent + str_chengfen);
							}
						} else { // 不限
							buyerpublish_chengfen_tv.setText("不限");
							buyerpublish_chengfen_tv
									.setTextColor(getResources().getColor(
											R.color.black_translucent));
							list_chengfen_btn.clear();
							horizontalScrollView_content.removeAllViews();
						}

					}
					// Clearing str_index and btn_index puts the dialog back in add mode for its
					// next opening.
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

		// In edit mode the ingredient wheel lists only the edited name, so only the percent can
		// change.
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
		// The dialog is created once and docked to the bottom-left of the window.
		if (dialog_chengfen == null) {
			dialog_chengfen = new CustomDialog(this, R.style.noBgCustomDialog,
					mChengfenWheelView);
			Window window = dialog_chengfen.getWindow();
			WindowManager.LayoutParams wl = window.getAttributes();
			wl.gravity = Gravity.LEFT | Gravity.BOTTOM;
			dialog_chengfen.onWindowAttributesChanged(wl);
			dialog_chengfen.setCancelable(true);
		}
	}

	/**
	 * Converts the bar position to milliseconds and seeks only when the drag ends. Example: max
	 * 100, progress 25 and an 80000 ms track give 20000 ms.
	 */
	class SeekBarChangeEvent implements OnSeekBarChangeListener {
		int progress;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Multiplying before dividing keeps the fraction in integer arithmetic.
			this.progress = progress * player.mediaPlayer.getDuration()
					/ seekBar.getMax();
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// seekTo()的参数是相对与影片时间的数字，而不是与seekBar.getMax()相对的数字
			player.mediaPlayer.seekTo(progress);
		}
	}

}
