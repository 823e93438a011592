/*
 * Screen for re-editing a buyer's published purchase requirement, prefilled from the
 * PurchaseDetailBean passed as the "data" intent extra. onCreate runs initData, which builds the
 * wheel arrays from the StaticHashKey maps. It then runs initView, which inflates every section's
 * child layout, wires the listeners, and calls initChildButton and initViewData to fill the
 * widgets and attach all sections. Tapping a section header in onClick adds or removes that
 * section's child view and flips its matching *HasC flag. A voice description is recorded by
 * long-pressing ll_miaoshu_changan_add_yuyin: startAudio starts MediaRecorder and a 100 ms
 * miaobiao_handler tick, panduanShoushi decides on release whether to keep or discard the file,
 * and stopAudion releases the recorder. Picture paths in picPaths stay index-aligned with the
 * thumbnail children of horizonLy.
 */
package cn.cyvalor.jianye.ui.buyer;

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
import cn.cyvalor.jianye.model.PhotoBean;
import cn.cyvalor.jianye.model.PostResultBean;
import cn.cyvalor.jianye.model.PurchaseDetailBean;
import cn.cyvalor.jianye.ui.pub.TabHostActivity;
import cn.cyvalor.jianye.xbu.R;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 采购商编辑重新发布
 * 
 */
public class BuyerReEditPublishRequire extends BaseForCropActivity implements
		View.OnLongClickListener, CustomDialog.OnDialogBackKeyDown,
		Player.OnCompletionCallListener {

	/**
	 * Log tag; in this class it is read by the logging calls inside PublicNeedCallBack.
	 */
	private String TAG = BuyerReEditPublishRequire.class.getSimpleName();
	// 分类布局View以及TextView
	private LinearLayout fenleiLy, leimuLy, chengfenLy, biaotiLy, shuliangLy,
			danweiLy, miaoshuLy, lianxiLy, horizonLy;
	/**
	 * Containers that receive each section's inflated view; onClick empties or refills them, and
	 * the flag with the same prefix records whether the view is currently attached.
	 */
	private LinearLayout fenleiChild, leimuChild, chengfenChild, miaoshuChild,
			biaotiChild, shuliangChild, danweiChild, lianxiChild;

	/**
	 * The scroll view is scrolled toward the end after each chengfen button is added, so the
	 * newest entry comes into view.
	 */
	private HorizontalScrollView horizontalScrollView_view;
	/**
	 * Holds one Button per chengfen entry, in the same order as list_chengfen_btn;
	 * chengfenchile_jian removes the last child of both together.
	 */
	private LinearLayout horizontalScrollView_content;
	/**
	 * Shared size for every chengfen button: 75x38 dp with a 5 dp right margin, built once in
	 * initView.
	 */
	private LinearLayout.LayoutParams params_chengfen;
	private ImageView img_buypublic_need_addimg;
	private Button publishBt;
	private TextView buyer_publish_fenlei_tv, buyer_publish_danwei_tv,
			buyer_publish_leimu_tv, buyer_publish_chengfen_tv, qiugou_count,
			buxiankezhong_tv_miaoshu1, buxiankezhong_tv_miaoshu2;
	// 分类布局子view和按钮
	private View fenleiV, biaotiV, shuliangV, danweiV, miaoshuV, lianxiV,
			mChengfenWheelView, chengfenV;
	private LinearLayout leimuV;
	private Player player;

	private LinearLayout ll_miaoshu_yuyin, ll_miaoshu_changan_add_yuyin;
	private TextView tv_yuyin_time;
	private ImageView miaoshu_yuyin_icon;
	private ImageView img_yuyin_chacha;

	/**
	 * Lookup maps loaded once in initData; the two leimu maps feed initLeimuLL depending on which
	 * fenlei radio is selected.
	 */
	private Map<Integer, String> mapMianliao_chengfen;
	private Map<Integer, String> mapLeimu_mianliao;
	private Map<Integer, String> mapLeimu_fuliao;
	/**
	 * Rebuilt from scratch on every initLeimuLL call, so any reference held from an earlier grid
	 * points at buttons that are no longer shown.
	 */
	private List<ToggleButton> leimuTogbtList;

	/**
	 * 90x90 dp with 3 dp side margins, applied to both image views of every picture item, whether
	 * restored from data or added after a crop.
	 */
	private FrameLayout.LayoutParams params;

	// 按钮选择
	private List<RadioButton> fenleiTogbtList, danweiTogbtList;
	/**
	 * Filled in initChildButton and kept in the lists below; the publish branch reads the tag of
	 * whichever radio is checked, and when several are checked the last one in list order wins.
	 */
	private RadioButton FLtogBt1, FLtogBt2, FLtogBt3;
	private RadioButton DWtogBt1, DWtogBt2, DWtogBt3;

	// 图片列表
	private List<String> picPaths;
	/**
	 * Obtained from app in initData.
	 */
	private AbHttpUtils httpUtil;
	private String mid;
	/**
	 * Set from the intent extra in initView; initViewData reads every prefilled value from it.
	 */
	private PurchaseDetailBean data;

	/** 录音详情布局 ***/
	private View mYyView;
	/**
	 * Created once on the first long-press and reused; mYyView is its content.
	 */
	private CustomDialog yuyinDialog;

	// 录音
	private MediaRecorder mediaRecorder;
	/**
	 * Directory for new recordings; startAudio joins it with a fresh yuyinFileName to form
	 * descSoundPath.
	 */
	private String yuyinFullDir;
	private String yuyinFileName; // 语音描述名称
	private EditText et_add_txt;
	private TextView tv_luyin_time;

	// 输入框焦点
	private EditText tv_buyer_public_need_title, // 标题
			tv_filtrate_fukuan, // 布限幅宽
			buxiankezhong_tv, shuliang_tv;
	private ImageView lianxifangshi_photo_img;
	private TextView lianxifangshi_name_tv, lianxifangshi_phone_tv,
			lianxifangshi_address_tv;
	private ProgressBar progressBar_yuyin;
	private Button btn_yuyin;
	private CustomDialog dialog_chengfen;
	private WheelView chengfenWheel, percentWheel;
	private ScrollView scrollView;

	// 分类是否存在
	private boolean fenleiHasC = false, leimuHasC = false,
			chengfenHasC = false, biaotiHasC = false, shuliangHasC = false,
			danweiHasC = false, miaoshuHasC = false, lianxiHasC = false;
	/**
	 * Pixels the finger may move above the top or below the bottom of the record area before
	 * wantCancel reports a cancel.
	 */
	private static final int DISTANCE_CANCEL_Y = 150; // 录音取消距离

	/**
	 * Mirrors shuliang_tv; the +/- buttons step it and the TextWatcher re-parses it, and 0 makes
	 * qiugou_count show "采购量面议".
	 */
	private int shuliangCount = 0;
	private String goods_id = "";
	private boolean ifYuyin = false; // 是否正在录音
	/**
	 * Current voice description: the server value from data, or the local file from the latest
	 * kept recording; an empty value means there is no description, and a dropped recording
	 * restores old_yuyin_file_path here.
	 */
	private String descSoundPath = "";

	/**
	 * Set after playback is started from miaoshu_yuyin_icon and cleared by playOver, onStop and
	 * the long-press handler.
	 */
	private boolean ifBofang = false; // 是否正在播放

	/**
	 * Updated on every ACTION_MOVE while recording; ACTION_UP reads it to decide between keeping
	 * and dropping the file.
	 */
	private boolean ifCancel = false; // 是否取消录音

	/**
	 * Slot 0 is fixed to "不限", and the remaining slots are the other chengfen map values in map
	 * iteration order; the wheel index maps straight into this array.
	 */
	private String[] list_chengfen = null; // 成分名称array[数据为适配器形式]
	/**
	 * Single-element adapter data that restricts the chengfen wheel to the one name being edited.
	 */
	private String[] list_chengfen_select = null; // 当没有添加成分时 获取当前选中成分
	/**
	 * "1%" to "100%", so wheel index i stands for i+1 percent.
	 */
	private String[] list_percent = null; // 百分比选择列表[数据为适配器形式]
	private List<Button> list_chengfen_btn = null;
	// 加载显示选择项
	private String str_index = ""; // 将选定成分更新时用
	/**
	 * Full text of the button being edited, for example "40%Y"; the OK handler replaces this
	 * substring in the summary label.
	 */
	private String old_str = ""; // 原显示成分-将更新成分时替换成分用
	/**
	 * Wheel index 49 selects "50%" by default.
	 */
	private int percent_index = 49; // 成分百分比选项
	private Button btn_index = null; // 加载时当前所选成分

	/**
	 * Number of checked leimu toggles other than "不限"; the toggle listener refuses a fourth.
	 */
	private int leimu_count = 0; // 类目选择数量（最多3项）

	// 分贝值ProgressBar 自动填充参数
	private final int start_count = 10086;
	/**
	 * Whole seconds shown in tv_luyin_time; ACTION_UP also reads it with count_haomiao to detect a
	 * release that came too soon.
	 */
	private int count = 0;
	/**
	 * Counts 100 ms ticks within the current displayed second.
	 */
	private int count_haomiao = 0;
	/**
	 * start_count and play_sound are the message codes miaobiao_handler acts on.
	 */
	private final int play_sound = 1005;// 开始播放
	private final int pase_sound = 1006;// 暂停播放

	/**
	 * Runs on the looper of the thread that created it; it drives both the recording volume meter
	 * and the start of playback.
	 */
	private Handler miaobiao_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case play_sound:
				// playUrl runs on a new thread so the UI thread is not held while the audio source
				// is opened; the icon switches to the pause image at once.
				new Thread(new Runnable() {
					@Override
					public void run() {
						player.playUrl(descSoundPath);
					}
				}).start();
				miaoshu_yuyin_icon.setImageResource(R.drawable.yuyin_pase_btn);
				break;
			// Self-reposting tick: each pass reads the recorder's peak amplitude, shows it as a
			// level, advances the timer, and schedules itself again while ifYuyin stays true.
			case start_count:
				// 调节ProgressBar
				if (ifYuyin) {
					// getMaxAmplitude returns the peak since the previous call, so each 100 ms
					// tick measures its own window; dividing by 600 scales it before the log step.
					int vume = mediaRecorder.getMaxAmplitude() / 600;
					if (mediaRecorder != null) {
						// 获取分贝
						int db = 0;
						// Values of 0 or 1 stay at db 0, which keeps log10 away from 0, whose
						// result of negative infinity would cast to Integer.MIN_VALUE.
						if (vume > 1) {
							db = (int) (20 * Math.log10(vume));
						}

						System.out.println("分贝值：" + db + "     "
								+ Math.log10(vume));
						// Buckets of 4 dB become 20% steps: amplitude 6000 gives vume 10, db 20
						// and bucket 5 (100%), and amplitude 1800 gives vume 3, db 9 and bucket 2
						// (40%); buckets above 5 match no case and leave the bar unchanged.
						switch (db / 4) {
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
						}
						// count_haomiao climbs 1..10 over ten ticks and the eleventh tick resets
						// it and bumps count, so each displayed second spans about 1.1 s of 100 ms
						// ticks.
						if (count_haomiao >= 10) {
							count_haomiao = 0;
							tv_luyin_time.setText(++count + "\"");
						} else {
							count_haomiao++;
						}
						System.out.println("=======count=" + count);
						System.out.println("=======count_haomiao="
								+ count_haomiao);

						// Only this repost keeps the loop alive; once ACTION_UP clears ifYuyin,
						// the next tick takes the else branch and stops.
						miaobiao_handler.sendEmptyMessageDelayed(start_count,
								100);
					}
				} else {
					// The tick after recording ends resets the shown time to 0" so the next
					// recording starts from zero.
					count = 0;
					tv_luyin_time.setText(count + "\"");
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData must run before initView, because initViewData (called at the end of initView)
		// uses picPaths, the leimu maps and list_chengfen_btn created there.
		setXBContentView(R.layout.activity_buyer_publish);
		initHeader();
		initData();
		initView();
	}

	private void initHeader() {
		setTopTiltle("编辑需求");
	}

	private void initData() {
		httpUtil = app.getHttpUtil();
		// Concatenation turns the member id into text even when it is numeric.
		mid = user.getMid() + "";
		picPaths = new ArrayList<String>();

		yuyinFullDir = AbFileUtil.getYuyinFullDir();
		mapMianliao_chengfen = StaticHashKey.getmChengfenMap();
		mapLeimu_mianliao = StaticHashKey.getmLeimuMap();
		mapLeimu_fuliao = StaticHashKey.getmFuliaoMap();

		// Sized to the whole map with slot 0 reserved for "不限", so the array fits exactly when the
		// map contains "不限" once; the loop skips that value so it is not listed twice.
		list_chengfen = new String[mapMianliao_chengfen.size()];
		list_chengfen_select = new String[1];
		list_chengfen_btn = new ArrayList<Button>();
		int index = 0;
		list_chengfen[index++] = "不限";

		for (Map.Entry<Integer, String> item : mapMianliao_chengfen.entrySet()) {
			Integer key = item.getKey();
			String value = item.getValue();
			if (!value.equals("不限")) {
				list_chengfen[index++] = value;
			}
		}

		// Fills "1%" to "100%"; for example, list_percent[0] is "1%" and list_percent[99] is
		// "100%".
		list_percent = new String[100];
		for (int i = 0; i < 100; i++) {
			list_percent[i] = (i + 1) + "%";
		}
	}

	private void initView() {

		// Thumbnail size for picture items, converted from dp so it scales with screen density.
		params = new FrameLayout.LayoutParams(
				AbViewUtil.dip2px(getApplicationContext(), 90),
				AbViewUtil.dip2px(getApplicationContext(), 90));
		params.setMargins(AbViewUtil.dip2px(getApplicationContext(), 3), 0,
				AbViewUtil.dip2px(getApplicationContext(), 3), 0);

		fenleiLy = (LinearLayout) findViewById(R.id.buyerpublish_fenlei_ly);
		fenleiLy.setOnClickListener(this);
		leimuLy = (LinearLayout) findViewById(R.id.buyerpublish_leimu_ly);
		leimuLy.setOnClickListener(this);
		chengfenLy = (LinearLayout) findViewById(R.id.buyerpublish_chengfen_ly);
		chengfenLy.setOnClickListener(this);
		biaotiLy = (LinearLayout) findViewById(R.id.buyerpublish_caigoutitle_ly);
		biaotiLy.setOnClickListener(this);
		shuliangLy = (LinearLayout) findViewById(R.id.buyerpublish_goumaishuliang_ly);
		shuliangLy.setOnClickListener(this);
		danweiLy = (LinearLayout) findViewById(R.id.buyerpublish_goumaidanwei_ly);
		danweiLy.setOnClickListener(this);
		lianxiLy = (LinearLayout) findViewById(R.id.buyerpublish_lianxifangshi_ly);
		lianxiLy.setOnClickListener(this);

		fenleiChild = (LinearLayout) findViewById(R.id.buyerpublish_fenlei_childly);
		leimuChild = (LinearLayout) findViewById(R.id.buyerpublish_leimu_childly);
		chengfenChild = (LinearLayout) findViewById(R.id.buyerpublish_chengfen_childly);
		biaotiChild = (LinearLayout) findViewById(R.id.buyerpublish_caigoutitle_childly);
		shuliangChild = (LinearLayout) findViewById(R.id.buyerpublish_goumaishuliang_childly);
		danweiChild = (LinearLayout) findViewById(R.id.buyerpublish_goumaidanwei_childly);
		miaoshuChild = (LinearLayout) findViewById(R.id.buyerpublish_miaoshu_childly);
		lianxiChild = (LinearLayout) findViewById(R.id.buyerpublish_lianxifangshi_childly);

		// 加载分类布局
		fenleiV = inflater.inflate(R.layout.item_bpr_fenleichild, null);

		// 加载类目布局
		leimuV = (LinearLayout) inflater.inflate(
				R.layout.item_bpr_leimu_mianliao_child, null);

		// 加载成份布局样式children
		chengfenV = inflater.inflate(R.layout.item_bpr_chengfenchild, null);
		// Both views belong to chengfenV, so they exist even while the chengfen section is
		// detached.
		horizontalScrollView_content = (LinearLayout) chengfenV
				.findViewById(R.id.horizontalScrollView_content);
		horizontalScrollView_view = (HorizontalScrollView) chengfenV
				.findViewById(R.id.horizontalScrollView_view);
		// Every chengfen button, whether restored or added from the wheel, reuses this one params
		// object.
		params_chengfen = new LinearLayout.LayoutParams(AbViewUtil.dip2px(this, 75),
				AbViewUtil.dip2px(this, 38));
		params_chengfen.setMargins(0, 0, AbViewUtil.dip2px(this, 5), 0);
		params_chengfen.gravity = Gravity.CENTER_VERTICAL;

		// 加载采购铁标题布局
		biaotiV = inflater.inflate(R.layout.item_bpr_biaotichild, null);
		tv_buyer_public_need_title = (EditText) biaotiV
				.findViewById(R.id.tv_buyer_public_need_title);
		tv_filtrate_fukuan = (EditText) findViewById(R.id.buxianfukuang);
		buxiankezhong_tv = (EditText) findViewById(R.id.buxiankezhong_tv);

		// Selecting all on focus lets the user type over a prefilled weight or width without
		// deleting it first.
		tv_filtrate_fukuan.setSelectAllOnFocus(true);
		buxiankezhong_tv.setSelectAllOnFocus(true);

		buxiankezhong_tv_miaoshu1 = (TextView) findViewById(R.id.buxiankezhong_tv_miaoshu1);
		buxiankezhong_tv_miaoshu2 = (TextView) findViewById(R.id.buxiankezhong_tv_miaoshu2);

		// Html.fromHtml renders the <sup> tag so the unit shows a raised 2 after g/m.
		buxiankezhong_tv_miaoshu1
				.setText(Html
						.fromHtml("<font color='#272727'>克重(±10g/m</font><sup><small>2</small></sup><font color='#272727'>)</font>"));

		buxiankezhong_tv_miaoshu2
				.setText(Html
						.fromHtml("<font color='#9dc815'>g/m</font><sup><small>2</small></sup>"));

		buyer_publish_fenlei_tv = (TextView) findViewById(R.id.buyer_publish_fenlei_tv);
		buyer_publish_danwei_tv = (TextView) findViewById(R.id.buyer_publish_danwei_tv);
		buyer_publish_leimu_tv = (TextView) findViewById(R.id.buyer_publish_leimu_tv);
		buyer_publish_chengfen_tv = (TextView) findViewById(R.id.buyer_publish_chengfen_tv);
		qiugou_count = (TextView) findViewById(R.id.qiugou_count);

		// 加载购买数量布局
		shuliangV = inflater.inflate(R.layout.item_bpr_shuliangchild, null);
		// 数量减法
		shuliangV.findViewById(R.id.shuliang_cut_count).setOnClickListener(
				this);
		// 数量加法
		shuliangV.findViewById(R.id.shuliang_add_count).setOnClickListener(
				this);

		// Counter field; the TextWatcher below keeps shuliangCount and the qiugou_count summary in
		// step with whatever is typed or set.
		shuliang_tv = (EditText) shuliangV.findViewById(R.id.shuliang_tv);
		shuliang_tv.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// Text longer than two characters with a leading zero resets to "0", which re-enters
			// this watcher and shows "采购量面议"; "07" passes, parses to 7, and shows "07" as typed.
			@Override
			public void afterTextChanged(Editable s) {
				String count_txt = s + "";
				// Non-empty text is parsed as an int; 0 shows "采购量面议", and any other value shows
				// the text itself.
				if (count_txt.length() > 2 && count_txt.startsWith("0")) {
					showToast("数量不能以0开头");
					shuliang_tv.setText("0");
					qiugou_count.setText("0");
				} else if (!StringUtils.isEmpty(count_txt)) {
					shuliangCount = Integer.parseInt(count_txt);
					if (shuliangCount == 0) {
						qiugou_count.setText("采购量面议");
					} else {
						qiugou_count.setText(count_txt);
					}
				} else {
					qiugou_count.setText("采购量面议");
					showToast("0或不填表示采购量面议");
					shuliangCount = 0;
				}
			}
		});

		// 加载单位布局
		danweiV = inflater.inflate(R.layout.item_bpr_danweichild, null);

		miaoshuV = inflater.inflate(R.layout.item_bpr_miaoshuchild, null);
		et_add_txt = (EditText) miaoshuV.findViewById(R.id.et_add_txt);
		// 描述文字监听
		et_add_txt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Warns only when the length reaches exactly 50; this watcher does not trim the
				// text.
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

		// 布局-描述布局
		ll_miaoshu_yuyin = ((LinearLayout) miaoshuV
				.findViewById(R.id.ll_miaoshu_yuyin));
		tv_yuyin_time = ((TextView) miaoshuV.findViewById(R.id.tv_yuyin_time));
		miaoshu_yuyin_icon = (ImageView) miaoshuV
				.findViewById(R.id.miaoshu_yuyin_icon);
		img_yuyin_chacha = (ImageView) miaoshuV
				.findViewById(R.id.img_yuyin_chacha);

		// 删除语音描述
		img_yuyin_chacha.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Deleting the description stops playback first, swaps back to the long-press
				// record area, and clears descSoundPath so a later tap reports "没有语音描述".
				playOver();
				ll_miaoshu_yuyin.setVisibility(View.GONE);
				ll_miaoshu_changan_add_yuyin.setVisibility(View.VISIBLE);

				descSoundPath = "";
			}
		});

		ll_miaoshu_changan_add_yuyin = ((LinearLayout) miaoshuV
				.findViewById(R.id.ll_miaoshu_changan_add_yuyin));

		// Inflated up front, so the long-press handler's null check normally finds it and reuses
		// these three widgets.
		mYyView = inflater.inflate(R.layout.dialog_yuyin, null);
		progressBar_yuyin = (ProgressBar) mYyView
				.findViewById(R.id.progressBar_yuyin);
		tv_luyin_time = (TextView) mYyView.findViewById(R.id.tv_luyin_time);
		btn_yuyin = (Button) mYyView.findViewById(R.id.btn_yuyin);

		// Tapping the description toggles playback: the Player is created lazily with
		// tv_yuyin_time and this activity as completion callback, a playing clip is paused, and
		// otherwise play_sound is posted to the handler.
		ll_miaoshu_yuyin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!StringUtils.isEmpty(descSoundPath)) {
					if (player == null) {
						player = new Player(tv_yuyin_time);
						player.setOnPlayerOver(BuyerReEditPublishRequire.this);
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

		// Long-press starts a recording and shows the dialog; the dialog is shown only when
		// startAudio leaves a recorder, because a failed prepare or start nulls mediaRecorder and
		// returns here early.
		ll_miaoshu_changan_add_yuyin.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				System.out.println("tv_add_yuyin setOnLongClickListener");
				// Any playback is stopped first so the player and the recorder are not active at
				// the same time.
				if (ifBofang) {

					if (player != null) {
						player.stop(); // 结束语音播放
					}
					ifBofang = false; // 播放为false
				}

				if (AbFileUtil.isCanUseSD()) {

					if (mYyView == null) {
						mYyView = inflater.inflate(R.layout.dialog_yuyin, null);

						progressBar_yuyin = (ProgressBar) mYyView
								.findViewById(R.id.progressBar_yuyin);
						tv_luyin_time = (TextView) mYyView
								.findViewById(R.id.tv_yuyin);
						btn_yuyin = (Button) mYyView
								.findViewById(R.id.btn_yuyin);
					}
					if (yuyinDialog == null) {
						btn_yuyin.setText("正在录音");
						yuyinDialog = new CustomDialog(
								BuyerReEditPublishRequire.this,
								R.style.noBgCustomDialog, mYyView);
						yuyinDialog.setCancelable(true);
					}

					// startAudio must come before ifYuyin is set, so the handler's first tick, 100
					// ms later, already finds the recorder.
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

		// The touch listener receives the MOVE and UP events of the same press that triggered the
		// long-press, and those events end the recording.
		ll_miaoshu_changan_add_yuyin.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Stops parent views such as scrollView from taking over the gesture, so sliding
				// the finger away still reaches panduanShoushi.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return panduanShoushi(event);
			}
		});

		// 加载联系方式布局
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

		// While recording, every touch on the page is consumed so the page cannot scroll under the
		// finger; a touch while the dialog is idle cancels the dialog and resets its button text.
		scrollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (ifYuyin) {
					// 禁止滑动
					return true;
				} else if (yuyinDialog != null && yuyinDialog.isShowing()) {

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

		// 初始化子按钮Child
		initChildButton();
		// The screen cannot work without the extra: it is cast to PurchaseDetailBean, and when it
		// is absent a toast is shown and the activity finishes.
		Serializable extra = getIntent().getSerializableExtra("data");
		if (extra != null) {
			data = (PurchaseDetailBean) extra;
			goods_id = data.getGoods_id() + "";
			initViewData();
		} else {
			showToast("缺少参数");
			finish();
		}
	}

	private void initViewData() {
		// Each non-empty URL is added to picPaths and gets a thumbnail appended to horizonLy in
		// the same order, keeping the two index-aligned for onLongClick; concatenation turns a
		// null URL into the text null before the check.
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
					ImageLoaderInitial(url, imag1);
					horizonLy.addView(v);
					v.setOnLongClickListener(this);
				}
			}
		}

		// The cate code is mapped to a label through StaticHashKey; the matching radio is checked
		// and the leimu grid is built from that map, and any other label falls back to FLtogBt1
		// with the mianliao map.
		String cate = data.getCate() + "";
		String fenleiForString = StaticHashKey.getFenleiForString(cate);
		if (fenleiForString.equals("面料")) {
			buyer_publish_fenlei_tv.setText("面料");
			FLtogBt2.setChecked(true);
			FLtogBt1.setChecked(false);
			buyer_publish_fenlei_tv.setTextColor(getResources().getColor(
					R.color.buyer_login_bg));
			initLeimuLL(mapLeimu_mianliao);

		} else if (fenleiForString.equals("辅料")) {
			buyer_publish_fenlei_tv.setText("辅料");
			FLtogBt3.setChecked(true);
			FLtogBt1.setChecked(false);
			buyer_publish_fenlei_tv.setTextColor(getResources().getColor(
					R.color.buyer_login_bg));
			initLeimuLL(mapLeimu_fuliao);
		} else {
			buyer_publish_fenlei_tv.setText("不限");
			FLtogBt1.setChecked(true);
			initLeimuLL(mapLeimu_mianliao);
		}

		// initLeimuLL has just reset the label to "不限" and leimu_count to 0, so the first match
		// below replaces that text. subCate holds comma-separated keys: for "3,7", the toggles
		// tagged 3 and 7 are checked and their labels are joined with commas, and the trailing
		// comma is then cut.
		String subCate = data.getSubCate() + "";
		if (!StringUtils.isEmpty(subCate) && !subCate.equals("0")) {
			String[] leimus = subCate.split(",");// 字符串.split(正则表达式)

			for (int i = 0; i < leimuTogbtList.size(); i++) {
				ToggleButton toggleButton = leimuTogbtList.get(i);
				String tag = toggleButton.getTag() + "";

				for (int j = 0; j < leimus.length; j++) {
					if (leimus[j].equals(tag)) {
						for (int k = 0; k < leimuTogbtList.size(); k++) {
							if (leimuTogbtList.get(k).getText().equals("不限")) {
								leimuTogbtList.get(k).setChecked(false);
							}
						}
						toggleButton.setChecked(true);
						String str = buyer_publish_leimu_tv.getText() + "";
						if (str.equals("不限")) {
							buyer_publish_leimu_tv.setText(toggleButton
									.getTextOn() + ",");
							buyer_publish_leimu_tv.setTextColor(getResources()
									.getColor(R.color.buyer_login_bg));
						} else {
							buyer_publish_leimu_tv.setText(str
									+ toggleButton.getTextOn() + ",");
						}
						leimu_count++;
					}
				}
			}
			String text = buyer_publish_leimu_tv.getText() + "";
			if (text.endsWith(",")) {
				buyer_publish_leimu_tv.setText(text.substring(0,
						text.length() - 1));
			}
		} else {
			leimu_count = 0;
			for (int i = 0; i < leimuTogbtList.size(); i++) {
				if (leimuTogbtList.get(i).getText().equals("不限")) {
					leimuTogbtList.get(i).setChecked(true);
				}
			}
			
			buyer_publish_leimu_tv.setText("不限");
			buyer_publish_leimu_tv.setTextColor(getResources().getColor(
					R.color.black_translucent));
		}

		// Only a "+"-joined list of percent entries without commas is restored, for example
		// "60%X+40%Y"; "0", "0%", "不限" and comma lists leave the chengfen section empty.
		String component = data.getComponent() + "";
		if (!StringUtils.isEmpty(component) && !component.equals("0")
				&& !component.equals("不限") && component.contains("%")
				&& !component.contains(",") && !component.equals("0%")) {
			// The backslash makes split treat "+" as a literal character rather than a regex
			// quantifier.
			String[] chengfens = component.split("\\" + "+");
			for (int i = 0; i < chengfens.length; i++) {
				String str = chengfens[i] + "";
				if (!StringUtils.isEmpty(str)) {

					Button makeChildView = (Button) inflater.inflate(
							R.layout.item_chengfen_button, null);
					makeChildView.setLayoutParams(params_chengfen);
					makeChildView.setTag(str);
					makeChildView.setText(str);
					list_chengfen_btn.add(makeChildView);
					horizontalScrollView_content.addView(makeChildView);
					horizontalScrollView_view
							.setScrollX(horizontalScrollView_content.getWidth()
									+ AbViewUtil.dip2px(this, 80));
					if (list_chengfen_btn.size() == 1) {
						buyer_publish_chengfen_tv.setText(str);
						buyer_publish_chengfen_tv.setTextColor(getResources()
								.getColor(R.color.buyer_login_bg));
					} else {
						buyer_publish_chengfen_tv
								.setText(buyer_publish_chengfen_tv.getText()
										+ "+" + str);
					}
				}
			}
		}

		// A weight or width of "0" or "不限" leaves the field empty, so the hint from the layout
		// shows instead.
		String weight = data.getWeight() + "";

		if (!StringUtils.isEmpty(weight) && !weight.equals("0")
				&& !weight.equals("不限")) {
			buxiankezhong_tv.setText(weight);
		}

		String width = data.getWidth() + "";
		if (!StringUtils.isEmpty(width) && !width.equals("0")
				&& !width.equals("不限")) {
			tv_filtrate_fukuan.setText(width);
		}
		
		String require_title = data.getTitle() + "";
		if (!StringUtils.isEmpty(require_title)) {
			tv_buyer_public_need_title.setText(require_title);
		}
		
		// Any unit other than "米" checks the radio whose tag equals it and unchecks DWtogBt1; when
		// no tag matches, no radio is changed here and the label keeps its layout text.
		String danwei = data.getUnits() + "";
		if (!StringUtils.isEmpty(danwei)&&!danwei.equals("米")) {
			for(int i=0;i<danweiTogbtList.size();i++){
				RadioButton tag_danwei = 	danweiTogbtList.get(i);
				String danwei_tag = tag_danwei.getTag()+"";
				if(danwei_tag.equals(danwei)){
					DWtogBt1.setChecked(false);
					tag_danwei.setChecked(true);
					buyer_publish_danwei_tv.setText(tag_danwei.getText()+"");
				}
			}
		}else{
			DWtogBt1.setChecked(true);
			buyer_publish_danwei_tv.setText("米");
		}
		
		String desc_text = data.getDesc_text() + "";
		if (!StringUtils.isEmpty(desc_text)) {
			et_add_txt.setText(desc_text);
		}
		
		// A non-empty value shows the play row and hides the record area; an empty value does the
		// reverse.
		descSoundPath = data.getDesc_sound()+"";
		if(StringUtils.isEmpty(descSoundPath)){
			ll_miaoshu_yuyin.setVisibility(View.GONE);
			ll_miaoshu_changan_add_yuyin.setVisibility(View.VISIBLE);
		}else{
			ll_miaoshu_yuyin.setVisibility(View.VISIBLE);
			ll_miaoshu_changan_add_yuyin.setVisibility(View.GONE);
		}
		
		// The count is parsed straight from the bean's text, and the setText below triggers the
		// TextWatcher, which then refreshes qiugou_count.
		String buy_count = data.getBuy_count()+"";
		if(!StringUtils.isEmpty(buy_count)){
			shuliangCount = Integer.parseInt(buy_count);
		}else{
			shuliangCount = 0;
			shuliang_tv.setText("0");
		}
		
		shuliang_tv.setText(""+shuliangCount);
		
		// The contact section shows the logged-in user's details, not data from the bean.
		if (user != null) {
			lianxifangshi_name_tv.setText(user.getUserName() + "");
			lianxifangshi_phone_tv.setText(user.getMobile() + "");
			lianxifangshi_address_tv.setText(user.getAddress() + "");
			ImageLoaderInitial(user.getFace() + "", lianxifangshi_photo_img);
		}

		// All eight sections start expanded with their flags true, so the first tap on any header
		// collapses it.
		fenleiChild.addView(fenleiV);
		fenleiHasC = true;
		leimuChild.addView(leimuV);
		leimuHasC = true;
		chengfenChild.addView(chengfenV);
		chengfenHasC = true;
		biaotiChild.addView(biaotiV);
		biaotiHasC = true;
		shuliangChild.addView(shuliangV);
		shuliangHasC = true;
		danweiChild.addView(danweiV);
		danweiHasC = true;
		miaoshuChild.addView(miaoshuV);
		miaoshuHasC = true;
		lianxiChild.addView(lianxiV);
		lianxiHasC = true;
	}

	/**
	 * Interprets the gesture on the record area; it returns false so the view still receives the
	 * events needed for its long-press detection.
	 */
	private boolean panduanShoushi(MotionEvent event) {
		int action = event.getAction();
		int x = (int) event.getX();
		int y = (int) event.getY();
		System.out.println("tv_add_yuyin setOnTouchListener");
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			System.out.println("ACTION_DOWN");
			break;
		// Each move re-evaluates the position, so sliding back inside the area turns the cancel
		// state off again.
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
		// On release, one of four outcomes applies depending on ifYuyin, the elapsed ticks and
		// ifCancel; ifYuyin is cleared afterwards in every case, which ends the handler loop.
		case MotionEvent.ACTION_UP:
			System.out.println("ACTION_UP");
			if (!ifYuyin) {
				System.out.println("ACTION_UP (!ifYuyin)");
			} else if (!ifYuyin || (count == 0 && count_haomiao < 0.6f)) {
				// count_haomiao is an int, so comparing it with 0.6f is true only at 0: a release
				// before the first 100 ms tick drops the file and restores the previous path.
				System.out.println("ACTION_UP (!ifYuyin || count_haomiao < 0.6f)");
				btn_yuyin.setText("开始录音");
				yuyinDialog.cancel();
				if (ifYuyin) {
					stopAudion();
					descSoundPath = old_yuyin_file_path;
				}
			} else if (!ifCancel) {
				// Not cancelled: the recorder is stopped, descSoundPath keeps the new file, and
				// the play row replaces the record area.
				System.out.println("ACTION_UP } else if (ifCancel) {");
				yuyinDialog.cancel();
				if (ifYuyin) {
					stopAudion();
				}
				ll_miaoshu_changan_add_yuyin.setVisibility(View.GONE);
				ll_miaoshu_yuyin.setVisibility(View.VISIBLE);

			} else if (ifCancel) {
				// Cancelled by sliding out: the recorder is stopped and the previous description
				// path is put back.
				System.out.println("ACTION_UP } else if (!ifCancel) {");
				btn_yuyin.setText("开始录音");
				yuyinDialog.cancel();
				if (ifYuyin) {
					stopAudion();
					descSoundPath = old_yuyin_file_path;
				}

			}

			// Clearing this lets the next handler tick reset the timer and stop reposting.
			ifYuyin = false;
			break;

		}

		return false;
	}

	/**
	 * Coordinates are relative to the record area: any horizontal exit cancels, but vertically the
	 * finger has DISTANCE_CANCEL_Y of slack; with height 100, y 260 cancels because 260 > 250,
	 * while y -100 does not.
	 */
	private boolean wantCancel(int x, int y) {
		if (x < 0
				|| x > ll_miaoshu_changan_add_yuyin.getWidth()
				|| y < -DISTANCE_CANCEL_Y
				|| y > ll_miaoshu_changan_add_yuyin.getHeight()
						+ DISTANCE_CANCEL_Y) {
			return true;
		}
		return false;
	}

	/**** 分类子类按钮 ***/
	private void initChildButton() {
		// 单位选择
		DWtogBt1 = (RadioButton) danweiV.findViewById(R.id.danweichild_mi);
		// These radios live inside danweiV and fenleiV, so the lookups work before those views are
		// attached to their sections.
		DWtogBt2 = (RadioButton) danweiV.findViewById(R.id.danweichild_qianmi);
		DWtogBt3 = (RadioButton) danweiV.findViewById(R.id.danweichild_ma);

		// List order is the order in which the publish branch and initViewData scan the radios.
		danweiTogbtList = new ArrayList<RadioButton>();
		danweiTogbtList.add(DWtogBt1);
		danweiTogbtList.add(DWtogBt2);
		danweiTogbtList.add(DWtogBt3);

		// 分类选择
		FLtogBt1 = (RadioButton) fenleiV.findViewById(R.id.fenleichild_buxian);
		FLtogBt2 = (RadioButton) fenleiV.findViewById(R.id.fenleichild_mianliao);
		FLtogBt3 = (RadioButton) fenleiV.findViewById(R.id.fenleichild_fuliao);

		fenleiTogbtList = new ArrayList<RadioButton>();
		fenleiTogbtList.add(FLtogBt1);
		fenleiTogbtList.add(FLtogBt2);
		fenleiTogbtList.add(FLtogBt3);
	}

	/**
	 * Header taps collapse or expand their section by removing all children or re-adding the
	 * single inflated view, kept in step with the matching flag.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.img_buypublic_need_addimg:
			// At most 10 pictures; the crop dialog opens only below that limit.
			if (picPaths.size() >= 10) {
				showToast("亲，图片不能超过10张哦");
			} else {
				showChoiceDialog(BaseForCropActivity.CropType.need_crop_use_cropimage);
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
		case R.id.buyerpublish_caigoutitle_ly:
			if (!biaotiHasC) {
				biaotiChild.addView(biaotiV);
				biaotiHasC = true;
			} else {
				biaotiChild.removeAllViews();
				biaotiHasC = false;
			}
			break;
		case R.id.buyerpublish_goumaishuliang_ly:
			if (!shuliangHasC) {
				shuliangChild.addView(shuliangV);
				shuliangHasC = true;
			} else {
				shuliangChild.removeAllViews();
				shuliangHasC = false;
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
			} else {
				lianxiChild.removeAllViews();
				lianxiHasC = false;
			}
			break;
		case R.id.buyerpublish_publish_bt:
			// Publishing requires at least one picture. The values below are gathered in order,
			// and an early return stops at the first failed check.
			if (picPaths.size() > 0) {
				// 分类
				int fenlei_size = fenleiTogbtList.size();
				// The tag of the checked fenlei radio is what is sent, not its text.
				String fenlei_value = "";
				for (int i = 0; i < fenlei_size; i++) {
					RadioButton tag_fenlei = fenleiTogbtList.get(i);
					if (tag_fenlei.isChecked()) {
						fenlei_value = tag_fenlei.getTag() + "";
					}
				}
				
				// 类目
				String leimu = "";
				// Tags of every checked leimu toggle are joined as "3,7,"; the substring then cuts
				// the final character, which is that trailing comma.
				StringBuffer sb_leimu = new StringBuffer();
				int leimu_size = leimuTogbtList.size();
				for (int i = 0; i < leimu_size; i++) {
					ToggleButton tag_leimu = leimuTogbtList.get(i);
					 if(tag_leimu.isChecked()){
						 sb_leimu.append(tag_leimu.getTag()+",");
					 }
				}
				// Only the last character is cut, so the result is "3,7" for two checked toggles.
				leimu = sb_leimu.substring(0, sb_leimu.length()-1);

				// 成分
				String chengfen = ""
						+ buyer_publish_chengfen_tv.getText();
				// Unless the summary reads "不限", the percents of all chengfen buttons must add to
				// exactly 100: "60%X+40%Y" gives 60+40=100 and passes, while 60 alone returns with
				// a toast. A parse error shows a toast and carries on with the remaining checks.
				try {
					if (!chengfen.equals("不限")) {
						int count_percent = 0;
						for (int i = 0; i < list_chengfen_btn.size(); i++) {
							String text = "" + list_chengfen_btn.get(i).getText();
							count_percent += Integer
									.parseInt(text.split("%")[0]);
						}

						if (count_percent != 100) {
							showToast("亲，成分未到100%哦");
							return;
						}
					}
				} catch (Exception e) {
					showToast("成分输入有问题！");
				}
				
				// 布限克重
				String post_kezhong = "" + buxiankezhong_tv.getText();
				// Empty text and "不限" are both sent as an empty string.
				if(StringUtils.isEmpty(post_kezhong)){
					post_kezhong = "";
				}else if(post_kezhong.equals("不限")){
					post_kezhong = "";
				}
				
				// 布限幅宽
				String post_fukuan = "" + tv_filtrate_fukuan.getText();
				if(StringUtils.isEmpty(post_fukuan )){
					post_fukuan = "";
				}else if(post_fukuan.equals("不限")){
					post_fukuan = "" ;
				}

				// 标题
				String title = ""
						+ tv_buyer_public_need_title.getText();
				// The title is the one text field that must be filled in.
				if (StringUtils.isEmpty(title)) {
					showToast("亲，你还没有填写采购标题哦");
					return;
				}
				
				// 单位
				int danwei_size = danweiTogbtList.size();
				// As with fenlei, the checked radio's tag is used.
				String danwei = "";
				for (int i = 0; i < danwei_size; i++) {
					RadioButton tag_danwei = danweiTogbtList.get(i);
					if (tag_danwei.isChecked()) {
						danwei = tag_danwei.getTag() + "";
					}
				}
				
				// 描述
				String text = "" + et_add_txt.getText();
			} else {
				showToast("亲，你还没有上传需求图片哦");
			}

			break;

		// Starts playback on a worker thread; ifBofang becomes true on that thread after playUrl
		// returns.
		case R.id.miaoshu_yuyin_icon:
			if (!StringUtils.isEmpty(descSoundPath)) {
				if (player == null) {
					player = new Player(tv_yuyin_time);
				}
				player.setOnPlayerOver(this);
				// The thread keeps the UI thread free while the audio source is opened.
				new Thread(new Runnable() {
					@Override
					public void run() {
						player.playUrl(descSoundPath);
						ifBofang = true; // 播放状态
					}
				}).start();
			} else {
				showToast("没有语音描述");
			}

			break;
		// Decrement stops at 0, which means "采购量面议"; each setText here goes through the
		// TextWatcher again.
		case R.id.shuliang_cut_count:
			if (shuliangCount <= 0) {
				showToast("0表示采购量面议");
				shuliang_tv.setText("0");
			} else {
				shuliangCount -= 1;
				shuliang_tv.setText("" + shuliangCount);
			}
			break;

		// Increment stops at 999999999, keeping the value below the int limit that
		// Integer.parseInt in the watcher can accept.
		case R.id.shuliang_add_count:
			if (shuliangCount >= 999999999) {
				showToast("数量不能少于0");
			} else {
				shuliangCount += 1;
				shuliang_tv.setText("" + shuliangCount);
			}
			break;
		}
	}

	/**
	 * Removes the thumbnail that is in pressed state together with the picPaths entry at the same
	 * index; both were appended together, so the indices match.
	 */
	@Override
	public boolean onLongClick(View v) {
		for (int i = 0; i < horizonLy.getChildCount(); i++) {
			View childAt = horizonLy.getChildAt(i);
			if (childAt != null && childAt.isPressed()) {
				horizonLy.removeViewAt(i);
				picPaths.remove(i);
			}
		}
		return true;
	}
	
	/**
	 * Handles the chengfen controls: the add control opens the wheel in add mode, the remove
	 * control drops the last entry, and any other view is treated as an existing chengfen button
	 * to edit.
	 */
	public void chengfenOnclick(View v) {
		switch (v.getId()) {
		// Add mode: str_index is cleared and btn_index nulled, and the percent wheel is preset to
		// 50%.
		case R.id.chengfenchile_jia:
			str_index = "";
			btn_index = null;
			percent_index = 49;
			initChengFenWheel();
			dialog_chengfen.show();
			break;
		// Removes the newest entry from both the list and the container, then rebuilds the
		// summary: entries joined with "+" when two or more remain, the single entry's text for
		// one, and "不限" in the muted color for none.
		case R.id.chengfenchile_jian:
			// 删除最末端成分 剩余多个加号隔开，剩余单个显示单个，剩余0个不成分
			if (list_chengfen_btn != null && list_chengfen_btn.size() > 0) {
				Button button = list_chengfen_btn
						.get(list_chengfen_btn.size() - 1);
				list_chengfen_btn.remove(button);
				horizontalScrollView_content.removeView(button);
			} else {
				showToast("亲，你还没有添加成分哦！");
			}
			// 判断长度
			if (list_chengfen_btn != null) {
				// The summary is rebuilt from the buttons rather than edited, so it always matches
				// the remaining entries.
				int size = list_chengfen_btn.size();
				if (size > 1) {
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < list_chengfen_btn.size(); i++) {
						Button button = list_chengfen_btn.get(i);
						if (size - 1 == i) {
							sb.append("" + button.getText());
						} else {
							sb.append(button.getText() + "+");
						}
					}
					buyer_publish_chengfen_tv.setText(sb.toString());
					buyer_publish_chengfen_tv.setTextColor(getResources()
							.getColor(R.color.buyer_login_bg));
				} else if (size > 0) {
					Button button = list_chengfen_btn.get(0);
					buyer_publish_chengfen_tv.setText("" + button.getText());
					buyer_publish_chengfen_tv.setTextColor(getResources()
							.getColor(R.color.buyer_login_bg));
				} else {
					buyer_publish_chengfen_tv.setText("不限");
					buyer_publish_chengfen_tv.setTextColor(getResources()
							.getColor(R.color.black_translucent));
				}
			}
			break;
		// A button text such as "40%Y" splits on "%" into "40" and "Y", giving str_index "Y" and
		// percent_index 39 (the 40% slot); text without a "%" throws and shows the error toast.
		default:

			try {
				// 修改成分（成分 百分比）
				btn_index = (Button) v;
				old_str = "" + btn_index.getText();
				if (!StringUtils.isEmpty(old_str)) {
					String[] split = old_str.split("%");
					str_index = "" + split[1];
					percent_index = Integer.parseInt(""
							+ split[0]) - 1;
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
	 * Rebuilds the leimu grid from a map: one ToggleButton per entry in map iteration order,
	 * tagged with the map key, four per row. Key 0 is handled as "不限", and the method ends with
	 * the selection reset to "不限".
	 */
	private void initLeimuLL(Map<Integer, String> list) {
		leimuV.removeAllViews();
		leimuTogbtList = new ArrayList<ToggleButton>();
		ArrayList<ToggleButton> childBtns = new ArrayList<ToggleButton>();
		int totoalBtns = 0;
		// totoalBtns counts buttons in the current row and returns to 0 after each full row of 4.
		for (Map.Entry<Integer, String> item : list.entrySet()) {
			totoalBtns++;
			final String value = item.getValue();
			final Integer key = item.getKey();

			LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(
					0, AbViewUtil.dip2px(this, 38));
			childParams.weight = 1;
			childParams.setMargins(5, 5, 5, 5);
			// Both on and off text are set to the map value, so the label stays the same when
			// toggled; initViewData and the listener read it through getTextOn.
			final ToggleButton childBtn = (ToggleButton) inflater.inflate(
					R.layout.item_child_btn, null);
			childBtn.setTextOff(value);
			childBtn.setTextOn(value);
			childBtn.setLayoutParams(childParams);
			childBtn.setTag(key);
			childBtn.setChecked(false);
			childBtn.setBackgroundResource(R.drawable.btn_sel_white_darkgrad);
			childBtns.add(childBtn);

			childBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// isChecked already reflects the state after this click, because ToggleButton
					// flips itself before the listener runs.
					boolean checked = childBtn.isChecked();
					// Key 0 forces "不限" on and every other toggle off, whatever its state was, and
					// resets the count.
					if (key == 0) {
						for (int i = 0; i < leimuTogbtList.size(); i++) {
							if (leimuTogbtList.get(i).getText()
									.equals("不限")) {
								leimuTogbtList.get(i).setChecked(true);
							} else {
								leimuTogbtList.get(i).setChecked(false);
							}
						}
						leimu_count = 0;
						buyer_publish_leimu_tv.setText("不限");
						buyer_publish_leimu_tv.setTextColor(getResources()
								.getColor(R.color.black_translucent));
					} else {
						// Checking: the first pick replaces "不限" with its own value; with 1 or 2
						// already picked, the value is appended after a comma and passed to
						// StringUtils.removeDouhao; a fourth pick is refused and unchecked.
						if (checked) {
							if (leimu_count <= 0) {
								for (int i = 0; i < leimuTogbtList.size(); i++) {
									if (leimuTogbtList.get(i).getText()
											.equals("不限")) {
										leimuTogbtList.get(i).setChecked(false);
									}
								}
								buyer_publish_leimu_tv.setText(value);
								buyer_publish_leimu_tv.setTextColor(getResources()
										.getColor(R.color.buyer_login_bg));
								leimu_count++;
							} else if (leimu_count <= 2) {
								String str = buyer_publish_leimu_tv.getText()
										+ "";
								str = StringUtils.removeDouhao(str + "," + value);
								buyer_publish_leimu_tv.setText(str);
								leimu_count++;
							} else {
								showToast("类目选择不能超过三项！");
								childBtn.setChecked(false);
							}

						} else {
							// Unchecking: the count drops, and reaching 0 turns "不限" back on.
							// Otherwise the label is wrapped in commas so a whole entry can be cut
							// out: "A,B,C" without B becomes ",A,C," before removeDouhao.
							leimu_count--;
							String str = buyer_publish_leimu_tv.getText()
									+ "";
							if (leimu_count <= 0) {
								for (int i = 0; i < leimuTogbtList.size(); i++) {
									if (leimuTogbtList.get(i).getText()
											.equals("不限")) {
										leimuTogbtList.get(i).setChecked(true);
									}
								}
								str = "不限";
								leimu_count = 0;
								buyer_publish_leimu_tv.setTextColor(getResources()
										.getColor(R.color.black_translucent));
							} else {
								str = ("," + str + ",").replace("," + value + ",", ",");
								str = StringUtils.removeDouhao(str);
							}
							buyer_publish_leimu_tv.setText(str);
						}
					}
				}
			});

			leimuTogbtList.add(childBtn);

			// A full row of 4 is flushed into its own horizontal LinearLayout, and the collection
			// starts again.
			if (totoalBtns >= 4) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(10, 3, 10, 3);
				LinearLayout horizLL = new LinearLayout(this);
				horizLL.setOrientation(LinearLayout.HORIZONTAL);
				horizLL.setLayoutParams(params);
				for (Button addBtn : childBtns) {
					horizLL.addView(addBtn);
				}
				leimuV.addView(horizLL);
				childBtns.clear();
				totoalBtns = 0;
			}
		}

		// Leftover buttons form a last row padded with one filler toggle: for 2 leftovers, it gets
		// weight 2 and 10 px side margins so the real buttons keep the width of a full row. The
		// filler has no listener and is not in leimuTogbtList.
		if (!childBtns.isEmpty()) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(10, 3, 10, 3);
			LinearLayout horizLL = new LinearLayout(this);
			horizLL.setOrientation(LinearLayout.HORIZONTAL);
			horizLL.setLayoutParams(params);

			// 末行不足4个时用占位按钮补齐
			LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(
					0, AbViewUtil.dip2px(context, 38));
			// A filler weight of 4 minus the count leaves each real button the same share as in a
			// full row.
			childParams.weight = 4 - childBtns.size();
			childParams.setMargins((4 - childBtns.size()) * 5, 5,
					(4 - childBtns.size()) * 5, 5);
			ToggleButton childBtn = (ToggleButton) inflater.inflate(
					R.layout.item_child_btn, null);
			childBtn.setLayoutParams(childParams);
			childBtns.add(childBtn);

			for (Button addBtn : childBtns) {
				horizLL.addView(addBtn);
			}
			leimuV.addView(horizLL);

			childBtns.clear();
		}
		// The grid always starts on "不限", so callers that restore a saved selection must do so
		// after this method.
		for (int i = 0; i < leimuTogbtList.size(); i++) {
			if (leimuTogbtList.get(i).getText().equals("不限")) {
				leimuTogbtList.get(i).setChecked(true);
			}
		}
		leimu_count = 0;
		buyer_publish_leimu_tv.setText("不限");
		buyer_publish_leimu_tv.setTextColor(getResources().getColor(
				R.color.black_translucent));
	}
	
	/**
	 * Unchecks every other unit radio and copies the clicked radio's text to the summary; the
	 * clicked radio checks itself.
	 */
	public void danweiOnclick(View v) {
		for (int i = 0; i < danweiTogbtList.size(); i++) {
			RadioButton toggleButton = danweiTogbtList.get(i);
			if (toggleButton.getId() != v.getId()) {
				toggleButton.setChecked(false);
			} else {
				buyer_publish_danwei_tv.setText("" + toggleButton.getText());
			}
		}
	}

	/**
	 * Choosing a fenlei rebuilds the leimu grid from the matching map, so any leimu selection is
	 * reset to "不限"; "辅料" uses the fuliao map, and every other choice uses the mianliao map.
	 */
	public void fenleiOnclick(View v) {
		for (int i = 0; i < fenleiTogbtList.size(); i++) {
			RadioButton toggleButton = fenleiTogbtList.get(i);
			if (toggleButton.getId() != v.getId()) {
				toggleButton.setChecked(false);
			} else {
				String fenlei = "" + toggleButton.getText();
				buyer_publish_fenlei_tv.setText(fenlei);
				// Only "辅料" and "面料" get the highlighted color; the remaining option is shown
				// muted.
				if (fenlei.equals("辅料")) {
					initLeimuLL(mapLeimu_fuliao);
					buyer_publish_fenlei_tv.setTextColor(getResources()
							.getColor(R.color.buyer_login_bg));
				} else {
					if (fenlei.equals("面料")) {
						initLeimuLL(mapLeimu_mianliao);
						buyer_publish_fenlei_tv.setTextColor(getResources()
								.getColor(R.color.buyer_login_bg));
					} else {
						initLeimuLL(mapLeimu_mianliao);
						buyer_publish_fenlei_tv.setTextColor(getResources()
								.getColor(R.color.black_translucent));
					}
				}
			}
		}
	}
	
	/**
	 * Prepares the chengfen dialog: the view, the wheels and the OK/cancel listeners are built on
	 * the first call only, and each call then sets the wheel adapter and the positions for add or
	 * edit mode.
	 */
	private void initChengFenWheel() {
		// A null view marks the first call; later calls skip straight to setting the mode.
		if (mChengfenWheelView == null) {
			mChengfenWheelView = inflater.inflate(R.layout.dialog_two_wheel,
					null);
			chengfenWheel = (WheelView) mChengfenWheelView
					.findViewById(R.id.wheelView2);
			percentWheel = (WheelView) mChengfenWheelView
					.findViewById(R.id.wheelView1);
			chengfenWheel
					.setViewAdapter(new ArrayWheelAdapter<String>(this,
							list_chengfen));
			chengfenWheel.setCyclic(false);
			chengfenWheel.setCurrentItem(1);
			chengfenWheel.setVisibleItems(7);

			percentWheel
					.setViewAdapter(new ArrayWheelAdapter<String>(this,
							list_percent));
			percentWheel.setCyclic(false);
			percentWheel.setCurrentItem(0);
			percentWheel.setVisibleItems(7);

			Button okBtn = (Button) mChengfenWheelView
					.findViewById(R.id.okBtn);

			Button cancelBtn = (Button) mChengfenWheelView
					.findViewById(R.id.cancelBtn);
			// OK reads the wheels; every path that does not return dismisses the dialog and falls
			// back to add mode.
			okBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int count_percent = 0;
					// Add mode: choosing wheel slot 0 ("不限") discards every entry; any other name
					// is added unless it is already present or the total would pass 100.
					if (StringUtils.isEmpty(str_index)) {
						// 添加修改成分以及百分比
						int chengfen_index = chengfenWheel.getCurrentItem();

						if (chengfen_index == 0) {
							buyer_publish_chengfen_tv.setText("不限");
							buyer_publish_chengfen_tv.setTextColor(getResources().getColor(R.color.black_translucent));
							list_chengfen_btn.clear();
							horizontalScrollView_content.removeAllViews();
						} else {
							// The existing percents are summed while checking for a duplicate
							// name; an entry whose text does not split into percent and name
							// aborts with "成分出错".
							String str_chengfen = list_chengfen[chengfen_index];
							for (int i = 0; i < list_chengfen_btn.size(); i++) {
								String[] text_split = (""
										+ list_chengfen_btn.get(i).getText())
										.split("%");

								try {
									if (text_split[1].equals(str_chengfen)) {
										showToast("此成分已添加");
										return;
									}
								} catch (Exception e) {
									showToast("成分出错");
									return;
								}

								count_percent += Integer
										.parseInt(text_split[0]);

							}

							// With 60% already present, choosing 50% gives 110 and is refused,
							// while 40% gives exactly 100 and is accepted.
							int persent_index = percentWheel.getCurrentItem();
							String persent = list_percent[persent_index];
							if (count_percent
									+ Integer.parseInt(persent.split("%")[0]) > 100) {
								showToast("成分超过100%");
								return;
							} else {
								Button makeChildView = (Button) inflater
										.inflate(R.layout.item_chengfen_button,
												null);
								makeChildView
										.setLayoutParams(params_chengfen);
								makeChildView.setTag(persent + str_chengfen);
								makeChildView.setText(persent + str_chengfen);
								list_chengfen_btn.add(makeChildView);
								horizontalScrollView_content
										.addView(makeChildView);
								horizontalScrollView_view
										.setScrollX(horizontalScrollView_content
												.getWidth()
												+ AbViewUtil.dip2px(
														BuyerReEditPublishRequire.this,
														80));
								if (list_chengfen_btn.size() == 1) {
									buyer_publish_chengfen_tv
											.setText(persent + str_chengfen);
									buyer_publish_chengfen_tv.setTextColor(getResources()
											.getColor(R.color.buyer_login_bg));
								} else {
									buyer_publish_chengfen_tv
											.setText(buyer_publish_chengfen_tv
													.getText()
													+ "+"
													+ persent
													+ str_chengfen);
								}
							}
						}
					} else {
						// 修改成分百分比
						int persent_index = percentWheel.getCurrentItem();
						// Edit mode: the total is recomputed with the edited entry's new percent
						// in place of its old one, so entries 60%X and 40%Y with Y changed to 30%
						// sum to 90 and pass.
						String[] percent_split = list_percent[persent_index]
								.split("%");
						for (int i = 0; i < list_chengfen_btn.size(); i++) {
							String[] text_split = (""
									+ list_chengfen_btn.get(i).getText())
									.split("%");
							if (text_split[1].equals(str_index)) {
								count_percent += Integer
										.parseInt(percent_split[0]);
							} else {
								count_percent += Integer
										.parseInt(text_split[0]);
							}
						}

						// Going over 100 returns with the dialog still open and btn_index still
						// set, so the user can pick again.
						if (count_percent > 100) {
							showToast("成分超过100%");
							return;
						}

						// The button text is rebuilt from the chosen percent and the fixed name,
						// and the summary then swaps old_str for that new text.
						btn_index.setText(percent_split[0] + "%" + str_index);
						if (list_chengfen_btn.size() == 1) {
							buyer_publish_chengfen_tv.setText(percent_split[0]
									+ "%" + str_index);
							buyer_publish_chengfen_tv.setTextColor(getResources()
									.getColor(R.color.buyer_login_bg));
						} else {
							// With several entries, the summary is changed by substring
							// replacement of old_str rather than rebuilt from the buttons.
							String string = buyer_publish_chengfen_tv.getText()
									+ "";
							buyer_publish_chengfen_tv
									.setText(string.replace(
											old_str,
											percent_split[0]
													+ "%"
													+ str_index));
						}
					}
					// Clearing str_index and btn_index returns the dialog to add mode for its next
					// opening.
					dialog_chengfen.dismiss();
					str_index = "";
					btn_index = null;
				}
			});
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog_chengfen.dismiss();
					str_index = "";
					btn_index = null;
				}
			});
		}

		// Edit mode shows only the edited name and preselects its current percent; add mode shows
		// the full list starting at slot 1, the first real name.
		if (!StringUtils.isEmpty(str_index)) {
			// 修改百分比
			list_chengfen_select[0] = str_index;
			chengfenWheel.setViewAdapter(new ArrayWheelAdapter<String>(this,
					list_chengfen_select));
			percentWheel.setCurrentItem(percent_index);
			chengfenWheel.setCurrentItem(0);
		} else {
			// The full adapter is set again on every add so an earlier edit's single-name list
			// does not remain.
			chengfenWheel
					.setViewAdapter(new ArrayWheelAdapter<String>(this,
							list_chengfen));
			percentWheel.setCurrentItem(percent_index);
			chengfenWheel.setCurrentItem(1);
		}

		// The dialog is created once, attached to the bottom-left of the window, and can be
		// dismissed with back or an outside touch.
		if (dialog_chengfen == null) {
			dialog_chengfen = new CustomDialog(
					BuyerReEditPublishRequire.this, R.style.noBgCustomDialog,
					mChengfenWheelView);
			WindowManager.LayoutParams layoutParams = dialog_chengfen
					.getWindow().getAttributes();
			layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
			dialog_chengfen.onWindowAttributesChanged(layoutParams);
			dialog_chengfen.setCancelable(true);
		}
	}

	/**
	 * A cropped image is appended to both picPaths and horizonLy, keeping the index alignment that
	 * onLongClick relies on.
	 */
	@Override
	public void OnCropSuccess(String photo_path) {
		if (!StringUtils.isEmpty(photo_path)) {
			picPaths.add(photo_path);
			View v = inflater.inflate(R.layout.item_detail_xiangsibu_img, null);
			ImageView imag1 = (ImageView) v.findViewById(R.id.mPlayImage);
			ImageView imag2 = (ImageView) v.findViewById(R.id.mPlayImage2);

			imag1.setLayoutParams(params);
			imag2.setLayoutParams(params);

			getImageLoader();
			ImageLoaderInitial("file:///" + photo_path, imag1);
			horizonLy.addView(v);
			v.setOnLongClickListener(this);
		}
	}

	@Override
	public void OnCropFail(String error_tx) {
		LogUtil.debugE(error_tx);
	}

	/**
	 * The description path from before the current recording; every branch that drops a recording
	 * restores descSoundPath from it.
	 */
	private String old_yuyin_file_path = "";

	/**
	 * Starts a recording into a new file and points descSoundPath at it; on failure mediaRecorder
	 * is left null, which the long-press handler checks before showing the dialog.
	 */
	private void startAudio() {
		old_yuyin_file_path = descSoundPath;
		// The timestamp plus two random characters keeps successive recordings from overwriting
		// each other.
		yuyinFileName = "audio" + AbDateUtil.nowString()
				+ StringUtils.getRandomString(2) + ".mp3";
		descSoundPath = yuyinFullDir + "/" + yuyinFileName;
		// MediaRecorder requires this order: audio source, then output format, then encoder and
		// output file, and only then prepare and start.
		mediaRecorder = new MediaRecorder();
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
		mediaRecorder.setOutputFile(descSoundPath);
		// A failure here releases the recorder and puts the previous path back.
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
		// A null recorder here means prepare or start failed.
		if (mediaRecorder == null) {
			descSoundPath = old_yuyin_file_path;
			return;
		}

		btn_yuyin.setText("正在录音");
		// Pending ticks are removed before the counters reset, so at most one tick loop runs at a
		// time.
		miaobiao_handler.removeMessages(start_count);
		count = 0;
		count_haomiao = 0;
		miaobiao_handler.sendEmptyMessageDelayed(start_count, 100);
	}

	/**
	 * Stops and releases the recorder if one exists; release and the null assignment run even when
	 * stop throws.
	 */
	private void stopAudion() {
		if (mediaRecorder != null) {
			try {
				// MediaRecorder.stop throws a RuntimeException when no valid audio was captured,
				// for example right after start; catching it lets release still run.
				mediaRecorder.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			mediaRecorder.release();
			mediaRecorder = null;
		}
	}

	/**
	 * When the screen is no longer visible, an active recording is stopped and released, and the
	 * player is stopped and dropped so the next play creates a fresh one.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (mediaRecorder != null && ifYuyin) {
			mediaRecorder.stop();
			mediaRecorder.release();
			mediaRecorder = null;
		}
		if (player != null) {
			player.stop(); // 结束语音播放
			player.setMediaPlayerNull();
			player = null;
			ifBofang = false;
		}
	}
	
	/**
	 * Completion callback from Player, also called by the delete control: it stops the player and
	 * restores the idle text and play icon.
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
	 * Back key while the recording dialog is up: the dialog closes, an active recording is stopped
	 * and dropped with the previous path restored, and ifYuyin is cleared to end the tick loop.
	 */
	@Override
	public void onBackClick() {
		btn_yuyin.setText("开始录音");
		yuyinDialog.cancel();
		if (ifYuyin) {
			stopAudion();
			descSoundPath = old_yuyin_file_path;
		}
		ifYuyin = false;
	}
	
	/**
	 * HTTP response handler for the re-edit request: it shows a progress dialog on start, removes
	 * it on finish, and handles the PostResultBean result on success.
	 */
	class PublicNeedCallBack extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			LogUtil.debugD(TAG, "onStart");
			showProgressDialog();
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			LogUtil.debugD(TAG, "拍布CallBack onSuccess = " + content);
			// Leading U+FEFF byte-order marks are stripped one at a time so the JSON parser sees a
			// clean start.
			if (content != null) {
				if (content != null && content.startsWith("\uFEFF")) {

					while (content.startsWith("\uFEFF")) {
						content = content.substring(1);
					}
				}
				// The local data shadows the activity's data field; it holds only the server's
				// result.
				PostResultBean data = JsonUtils.getData(content,
						PostResultBean.class);
				if (data != null) {
					int retCode = data.getRetCode();
					// retCode 0 means success: TabHostActivity.index_view is set to 3, and the
					// activity finishes and is popped from activityStackUtil; any other code shows
					// a failure toast.
					if (retCode == 0) {
						// 发布成功
						showToast("重新编辑成功");
						TabHostActivity.index_view = 3;
						finish();
						activityStackUtil.popActivity(BuyerReEditPublishRequire.this);
					} else {
						showToast("重新编辑失败");
					}
				}
			}
		}

		/**
		 * Network or server failures show a retry toast after the base handling.
		 */
		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			showToast("服务器无响应，请稍后重试");
		}

		@Override
		public void onFinish() {
			// Runs after either outcome, so the progress dialog from onStart is removed whether
			// the request succeeded or failed.
			LogUtil.debugD(TAG, "onFinish");
			removeProgressDialog();
		}

	}

}
