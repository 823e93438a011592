/*
 * Drives a form screen made of collapsible sections (fenlei, leimu, chengfen, biaoti, shuliang,
 * danwei, lianxi), each of which adds or removes a child view that was inflated once, plus a
 * miaoshu section that is always shown and holds text and one recorded voice clip. Cropped images
 * arrive through OnCropSuccess and are appended both to urls and to a horizontal strip in the same
 * order, so both can be cut by one index. A long press starts recording, and repeated delayed
 * messages to miaobiao_handler drive the timer and level bar. The touch handler then decides on
 * finger-up whether to keep or discard the clip. Chengfen entries are picked on a two-wheel dialog
 * and stored as buttons whose "N%name" text is parsed back to total the percentages. The publish
 * branch gathers the selections and validates images, chengfen total and title, and
 * PublicNeedCallBack turns a JSON reply into a toast or a return to the tab host.
 */
package cn.cyvalor.jianye.ui.buyer;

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
import cn.cyvalor.jianye.model.PostResultBean;
import cn.cyvalor.jianye.ui.pub.TabHostActivity;
import cn.cyvalor.jianye.xbu.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Registers itself with the Player through setOnPlayerOver, so playOver is the hook the Player
 * calls to reset the playback row.
 */
public class BuyerPublishRequire extends BaseForCropActivity implements Player.OnCompletionCallListener {

	private String TAG = "BuyerPublishRequire";

	private LinearLayout horizonLy;
	/**
	 * Pixel margin allowed above and below the record area before a move counts as cancel; there
	 * is no margin on x. For a 100 px tall area, y from -150 to 250 keeps recording.
	 */
	private static final int DISTANCE_CANCEL_Y = 150;
	private LinearLayout fenleiLy,leimuLy,chengfenLy,biaotiLy,shuliangLy,danweiLy,miaoshuLy,lianxiLy;
	/**
	 * Each flag tells whether the matching child view is currently attached to its container.
	 * onClick flips it together with addView/removeAllViews, so the flag and the attachment must
	 * stay in step: adding a view that already has a parent throws.
	 */
	private boolean fenleiHasC = false,leimuHasC = false,chengfenHasC = false,biaotiHasC = false,
			shuliangHasC = false,danweiHasC = false,miaoshuHasC = false,lianxiHasC = false;
	private LinearLayout fenleiChild,leimuChild,chengfenChild,biaotiChild,shuliangChild,danweiChild,miaoshuChild,lianxiChild;
	private LinearLayout leimuV,chengfenV;
	private View fenleiV,biaotiV,shuliangV,danweiV,miaoshuV,lianxiV;
	private EditText buxiankezhong_tv,tv_filtrate_fukuan,shuliang_tv;
	private EditText tv_buyer_public_need_title;
	private EditText et_add_txt;
	private TextView qiugou_count,buxiankezhong_tv_miaoshu1,buxiankezhong_tv_miaoshu2;
	/**
	 * Integer mirror of shuliang_tv's text, kept by its TextWatcher and by the +/- buttons; 0 is
	 * shown in qiugou_count as "采购量面议".
	 */
	private int shuliangCount = 0;
	private TextView buyer_publish_fenlei_tv,buyer_publish_danwei_tv,buyer_publish_leimu_tv,
						buyer_publish_chengfen_tv;
	private RadioButton DWtogBt1,DWtogBt2,DWtogBt3;
	private List<RadioButton> danweiTogbtList; // 米 千米 码 单选组
	private RadioButton FLtogBt1,FLtogBt2,FLtogBt3;
	private List<RadioButton> fenleiTogbtList; // 底下三个togbt放入list
	private List<ToggleButton> leimuTogbtList; // 每个togbt放入list
	private TextView lianxifangshi_name_tv,lianxifangshi_phone_tv,lianxifangshi_address_tv;
	private ImageView lianxifangshi_photo_img;
	private ImageView img_buypublic_need_addimg;
	/**
	 * Local paths of the added images, index-aligned with the children of horizonLy; onClick
	 * refuses to add more once there are 10, and publishing requires at least one.
	 */
	List<String> urls = new ArrayList<String>();
	/**
	 * Thumbnail size shared by every image added in startPaizhao: 90dp square with 3dp left and
	 * right margins.
	 */
	private FrameLayout.LayoutParams params;
	private AbHttpUtils httpUtil;
	private String mid;
	private Button publishBt;
	private ScrollView scrollView;
	private ImageView miaoshu_yuyin_icon;
	private Player player;
	private LinearLayout ll_miaoshu_yuyin;
	private TextView tv_yuyin_time;
	private ImageView img_yuyin_chacha;
	private Button btn_yuyin;
	
	
	//声音
	private LinearLayout ll_miaoshu_changan_add_yuyin;
	/**
	 * True from a successful long-press start until the next ACTION_UP or onStop. While true, the
	 * timer message keeps rescheduling itself and the scroll view swallows touches.
	 */
	private boolean ifYuyin = false;
	private MediaRecorder mediaRecorder;
	/**
	 * Path of the current voice clip, empty when there is none. startAudio points it at the new
	 * file before recording, and each discard path restores it from old_yuyin_file_path.
	 */
	private String descSoundPath = "";
	private ProgressBar progressBar_yuyin;
	private TextView tv_luyin_time;
	/**
	 * Set when playback is posted; cleared by playOver, onStop and a new long-press, which also
	 * stops the player.
	 */
	private boolean ifBofang = false;
	private String yuyinFileName;
	private String yuyinFullDir;
	/**
	 * Set during ACTION_MOVE when wantCancel reports the finger outside the record zone; read on
	 * ACTION_UP to discard the clip.
	 */
	private boolean ifCancel = false;
	private View mYyView;
	private CustomDialog yuyinDialog;

	
	// 成分展示
	private List<Button> list_chengfen_btn = null;
	private HorizontalScrollView horizontalScrollView_view;
	private LinearLayout horizontalScrollView_content;
	/**
	 * Index into list_percent that the percent wheel shows when the dialog opens; 49 selects
	 * "50%".
	 */
	private int percent_index = 49;
	/**
	 * list_chengfen has "不限" at index 0 and the other names after it. list_chengfen_select is a
	 * one-slot array used while editing an entry, so the name wheel offers only that entry's name.
	 */
	private String[] list_chengfen = null,list_chengfen_select = null;
	private String[] list_percent = null;
	private Map<Integer, String> mapMianliao_chengfen,mapLeimu_mianliao,
										mapLeimu_fuliao;
	/**
	 * str_index is the name of the entry being edited and empty when adding; old_str is the edited
	 * button's full text before the change, used to find and replace it inside the summary text.
	 */
	private String str_index = "",old_str = "";
	private View mChengfenWheelView;
	private WheelView chengfenWheel,percentWheel;
	private CustomDialog dialog_chengfen;
	/**
	 * Button whose entry is being edited; null in add mode.
	 */
	private Button btn_index = null;
	private LinearLayout.LayoutParams params_chengfen;

	/**
	 * Number of checked leimu toggles other than "不限"; the click handler keeps it at 3 or less and
	 * resets it to 0 whenever "不限" becomes the selection.
	 */
	private int leimu_count = 0;
	/**
	 * Optional image path from the launching intent, added as the first image once the strip views
	 * exist.
	 */
	private String up_load_file;



	/**
	 * Handler消息标志
	 */
	private final int start_count = 10086,play_sound = 1005,pase_sound = 1006;
	/**
	 * count is the whole "seconds" shown in the record dialog and count_haomiao counts ticks
	 * toward the next one. Because the reset happens on the tick after it reaches 10, count
	 * advances once every 11 ticks, about 1.1 s.
	 */
	private int count = 0,count_haomiao = 0;
	/**
	 * 1、录音计时  2、音量大小  3、播放语音
	 */
	private Handler miaobiao_handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			// getMaxAmplitude returns the peak since the previous call, so each tick measures its
			// own 100 ms. Example: a peak of 6000 gives 6000/600 = 10, 20*log10(10) = 20 dB, and
			// 20/4 = 5 sets the bar to 100. A peak of 600 or less keeps db at 0, so the bar shows
			// 0.
			case start_count:
				if (ifYuyin) {
					int amplitude = mediaRecorder.getMaxAmplitude() / 600;
					int db = 0;
					if (amplitude > 1)
					{
						db = (int) (20 * Math.log10(amplitude));
					}
					// Only db/4 values 0 to 5 (db below 24) move the bar; a louder tick leaves the
					// previous value in place.
					switch(db/4){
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
					}
					if (count_haomiao >= 10) {
						count_haomiao = 0;
						count++;
						tv_luyin_time.setText(count + "\"");
					}else{
						count_haomiao++;
					}
					// Reschedules itself only while recording, so the chain ends on the first tick
					// after ifYuyin turns false.
					miaobiao_handler.sendEmptyMessageDelayed(start_count, 100);
				}else{
					// The tick that finds recording stopped resets the shown time to 0 and does
					// not reschedule.
					count = 0;
					tv_luyin_time.setText(count  + "\"");
				}
				break;
			
			
			case play_sound:
				// playUrl runs on a worker thread so the main-thread handler is not blocked. The
				// pause icon and ifBofang are set right away, without waiting for playback to
				// begin.
				new Thread (new Runnable() {
					
					@Override
					public void run() {
						player .playUrl(descSoundPath);
					}
				}).start();
				miaoshu_yuyin_icon.setImageResource(R.drawable.yuyin_pase_btn);
				ifBofang = true;
				break;
			}
		};
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData must run before initView, because initView ends in initChildButton, which reads
		// up_load_file and needs httpUtil and the voice directory already set.
		setXBContentView(R.layout.activity_buyer_publish);
		initHeader();
		initData();
		initView();
	}

	/**
	 * 初始化头部
	 */
	private void initHeader() {
		setTopTiltle("发布需求");
	}
	
	/**
	 * 初始化数据
	 */
	private void initData(){
		
		httpUtil = app.getHttpUtil();
		mid = "" + user.getMid();
		yuyinFullDir = AbFileUtil.getYuyinFullDir();
		
		// Null when the launcher passed no image; initChildButton checks it with
		// StringUtils.isEmpty before use.
		up_load_file = getIntent().getStringExtra("up_load_file");
	}

	private void initView() {

		params = new FrameLayout.LayoutParams(AbViewUtil.dip2px(getApplicationContext(), 90),
				AbViewUtil.dip2px(getApplicationContext(), 90));
		params.setMargins(AbViewUtil.dip2px(getApplicationContext(), 3), 0, AbViewUtil.dip2px(getApplicationContext(), 3), 0);
		// Each header routes its tap to onClick by id. miaoshu has no header listener; its child
		// is attached once at the end of initView and stays.
		fenleiLy = (LinearLayout) findViewById(R.id.buyerpublish_fenlei_ly);fenleiLy.setOnClickListener(this);
		leimuLy = (LinearLayout) findViewById(R.id.buyerpublish_leimu_ly);leimuLy.setOnClickListener(this);
		chengfenLy = (LinearLayout) findViewById(R.id.buyerpublish_chengfen_ly);chengfenLy.setOnClickListener(this);
		biaotiLy = (LinearLayout) findViewById(R.id.buyerpublish_caigoutitle_ly);biaotiLy.setOnClickListener(this);
		shuliangLy = (LinearLayout) findViewById(R.id.buyerpublish_goumaishuliang_ly);shuliangLy.setOnClickListener(this);
		danweiLy = (LinearLayout) findViewById(R.id.buyerpublish_goumaidanwei_ly);danweiLy.setOnClickListener(this);
		lianxiLy = (LinearLayout) findViewById(R.id.buyerpublish_lianxifangshi_ly);lianxiLy.setOnClickListener(this);

		fenleiChild = (LinearLayout) findViewById(R.id.buyerpublish_fenlei_childly);
		leimuChild = (LinearLayout) findViewById(R.id.buyerpublish_leimu_childly);
		chengfenChild = (LinearLayout) findViewById(R.id.buyerpublish_chengfen_childly);
		biaotiChild = (LinearLayout) findViewById(R.id.buyerpublish_caigoutitle_childly);
		shuliangChild = (LinearLayout) findViewById(R.id.buyerpublish_goumaishuliang_childly);
		danweiChild = (LinearLayout) findViewById(R.id.buyerpublish_goumaidanwei_childly);
		miaoshuChild = (LinearLayout) findViewById(R.id.buyerpublish_miaoshu_childly);
		lianxiChild = (LinearLayout) findViewById(R.id.buyerpublish_lianxifangshi_childly);

		// Child views are inflated once and re-attached on each expand, so typed text and checked
		// buttons survive a collapse.
		fenleiV = inflater.inflate(R.layout.item_bpr_fenleichild,null);
		leimuV = (LinearLayout) inflater.inflate(R.layout.item_bpr_leimu_mianliao_child,null);
		chengfenV = (LinearLayout) inflater.inflate(R.layout.item_bpr_chengfenchild,null);
		buyer_publish_fenlei_tv = (TextView) findViewById(R.id.buyer_publish_fenlei_tv);
		buyer_publish_danwei_tv = (TextView) findViewById(R.id.buyer_publish_danwei_tv);
		buyer_publish_leimu_tv = (TextView) findViewById(R.id.buyer_publish_leimu_tv);
		buyer_publish_chengfen_tv = (TextView) findViewById(R.id.buyer_publish_chengfen_tv);
		qiugou_count = (TextView) findViewById(R.id.qiugou_count);
		biaotiV = inflater.inflate(R.layout.item_bpr_biaotichild,null);
		// The title field lives inside biaotiV and is read at publish time even if that section is
		// collapsed.
		tv_buyer_public_need_title = (EditText)biaotiV.findViewById(R.id.tv_buyer_public_need_title);
		tv_filtrate_fukuan = (EditText)findViewById(R.id.buxianfukuang);
		tv_filtrate_fukuan.setSelectAllOnFocus(true);
		buxiankezhong_tv = (EditText)findViewById(R.id.buxiankezhong_tv);
		buxiankezhong_tv.setSelectAllOnFocus(true);
		buxiankezhong_tv_miaoshu1 = (TextView)findViewById(R.id.buxiankezhong_tv_miaoshu1);
		buxiankezhong_tv_miaoshu2 = (TextView)findViewById(R.id.buxiankezhong_tv_miaoshu2);

		// Html.fromHtml renders the "2" of g/m² as a superscript in both labels.
		buxiankezhong_tv_miaoshu1.setText(Html.fromHtml("<font color='#272727'>克重(±10g/m</font><sup><small>2</small></sup><font color='#272727'>)</font>"));
		buxiankezhong_tv_miaoshu2.setText(Html.fromHtml("<font color='#9dc815'>g/m</font><sup><small>2</small></sup>"));

		shuliangV = inflater.inflate(R.layout.item_bpr_shuliangchild,null);
		shuliangV.findViewById(R.id.shuliang_cut_count).setOnClickListener(this);
		shuliangV.findViewById(R.id.shuliang_add_count).setOnClickListener(this);
		shuliang_tv = (EditText) shuliangV.findViewById(R.id.shuliang_tv);
		shuliang_tv.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String count_txt = s + "";
				// The leading-zero check only applies when the text is longer than 2, so "05"
				// passes and parses as 5, while "012" resets to "0". The setText("0") re-enters
				// this watcher, which parses 0 and shows "采购量面议".
				if (count_txt.length() > 2 && count_txt.startsWith("0")) {
					showToast("数量不能以0开头");
					shuliang_tv.setText("0");
					qiugou_count.setText("0");
				}else{
					if (!StringUtils.isEmpty(count_txt)) {
						shuliangCount = Integer.parseInt(count_txt);
						qiugou_count.setText(shuliangCount + "");
						
						if (shuliangCount == 0) {
							qiugou_count.setText("采购量面议");
						}
					}else{
						shuliangCount = 0;
						qiugou_count.setText("采购量面议");
					}
				}
			}
		});
		
		danweiV = inflater.inflate(R.layout.item_bpr_danweichild,null);
		miaoshuV = inflater.inflate(R.layout.item_bpr_miaoshuchild,null);
		et_add_txt = (EditText)miaoshuV.findViewById(R.id.et_add_txt);
		et_add_txt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Fires when the text length reaches exactly 50, including when a paste lands on
				// that length.
				if (s.length() == 50) {
					showToast("抱歉，限制输入字数为50");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		ll_miaoshu_yuyin = (LinearLayout) miaoshuV.findViewById(R.id.ll_miaoshu_yuyin);
		tv_yuyin_time = (TextView) miaoshuV.findViewById(R.id.tv_yuyin_time);
		miaoshu_yuyin_icon = (ImageView) miaoshuV.findViewById(R.id.miaoshu_yuyin_icon);
		img_yuyin_chacha = (ImageView) miaoshuV.findViewById(R.id.img_yuyin_chacha);
		// Removing the clip stops playback, swaps back to the record prompt and empties
		// descSoundPath, so a later tap on the playback row reports that there is no clip.
		img_yuyin_chacha.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				playOver();
				ll_miaoshu_yuyin.setVisibility(View.GONE);
				ll_miaoshu_changan_add_yuyin.setVisibility(View.VISIBLE);
				descSoundPath = "";
			}
		});
		ll_miaoshu_changan_add_yuyin = (LinearLayout) miaoshuV.findViewById(R.id.ll_miaoshu_changan_add_yuyin);
		
		// The dialog view is inflated up front; the long-press handler rebuilds it only if it is
		// null.
		mYyView = inflater.inflate(R.layout.dialog_yuyin,
				null);
		progressBar_yuyin = (ProgressBar) mYyView.findViewById(R.id.progressBar_yuyin);
		tv_luyin_time = (TextView) mYyView.findViewById(R.id.tv_luyin_time);
		btn_yuyin = (Button) mYyView.findViewById(R.id.btn_yuyin);
		
		// The Player is created lazily on the first tap that has a clip, given tv_yuyin_time to
		// update, and wired to playOver. Later taps pause it if it is playing or post play_sound
		// otherwise.
		ll_miaoshu_yuyin.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!StringUtils.isEmpty(descSoundPath)) {
					if (player == null) {
						player = new Player(tv_yuyin_time);
						player.setOnPlayerOver(BuyerPublishRequire.this);
					}
					if (player.isPlaying()) {
						player.pause();
						miaoshu_yuyin_icon.setImageResource(R.drawable.yuyin_play_btn);
					}else{
						miaobiao_handler.sendEmptyMessage(play_sound);
					}
				}else{
					showToast("没有语音描述");
				}
			}
		});
		
		// The handler stops any playback, needs usable external storage, builds the record dialog
		// once and then calls startAudio. A null recorder afterwards means prepare or start
		// failed, so neither the flags nor the dialog are touched.
		ll_miaoshu_changan_add_yuyin.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				System.out.println("tv_add_yuyin setOnLongClickListener");
				if (ifBofang) {
					if (player != null) {
						player.stop();
					}
					ifBofang = false;
				}
				if (AbFileUtil.isCanUseSD()) {
					if (mYyView == null) {
						mYyView = inflater.inflate(R.layout.dialog_yuyin,
								null);
						progressBar_yuyin = (ProgressBar) mYyView.findViewById(R.id.progressBar_yuyin);
						tv_luyin_time = (TextView) mYyView.findViewById(R.id.tv_luyin_time);
						btn_yuyin = (Button) mYyView.findViewById(R.id.btn_yuyin);
					}
					if (yuyinDialog == null) {
						btn_yuyin.setText("正在录音");
						yuyinDialog = new CustomDialog(BuyerPublishRequire.this,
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
				}else{
					showToast("没有内存暂不可用");
				}
				return false;
			}
		});
		// Asking the parent not to intercept keeps the scroll view from taking over mid-gesture,
		// so the MOVE and UP events still reach panduanShoushi.
		ll_miaoshu_changan_add_yuyin.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				
				return panduanShoushi(event);
			}
		});
		
		lianxiV = inflater.inflate(R.layout.item_bpr_lianxichild,null);
		lianxifangshi_photo_img = (ImageView)lianxiV.findViewById(R.id.lianxifangshi_photo_img);
		lianxifangshi_name_tv = (TextView)lianxiV.findViewById(R.id.lianxifangshi_name_tv);
		lianxifangshi_phone_tv = (TextView)lianxiV.findViewById(R.id.lianxifangshi_phone_tv);
		lianxifangshi_address_tv = (TextView)lianxiV.findViewById(R.id.lianxifangshi_address_tv);

		publishBt = (Button) findViewById(R.id.buyerpublish_publish_bt);
		publishBt.setOnClickListener(this);
		scrollView = (ScrollView) findViewById(R.id.buyerpublish_scrov);
		// While recording, every touch on the scroll view is consumed, which freezes scrolling
		// under the finger. Otherwise a touch while the record dialog is open resets its label and
		// closes it.
		scrollView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (ifYuyin) {
					return true;
				}else{
					if (yuyinDialog != null && yuyinDialog.isShowing()) {
						if (btn_yuyin != null) {
							btn_yuyin.setText("开始录音");
						}
						yuyinDialog.cancel();
						if(ifYuyin) {
							stopAudion();
							descSoundPath = old_yuyin_file_path;
						}
					}
				}
				return false;
			}
		});
		img_buypublic_need_addimg = (ImageView) findViewById(R.id.img_buypublic_need_addimg);
		img_buypublic_need_addimg.setOnClickListener(this);
		horizonLy = (LinearLayout) findViewById(R.id.buyerpublish_horilin_ly);
		
		// Must run after danweiV, fenleiV and chengfenV are inflated, because it looks up their
		// buttons and containers.
		initChildButton();
		miaoshuChild.addView(miaoshuV);
		
	}

	/**
	 * Tracks the hold gesture on the record area. MOVE toggles cancel mode, and UP decides the
	 * clip's fate: if recording was released before the first tick (count 0 and count_haomiao 0,
	 * since it is an int below 0.6), it is discarded and the old path restored. A cancelled hold
	 * is discarded the same way. Otherwise the recorder is stopped and the playback row replaces
	 * the prompt. Example: release after 350 ms gives count_haomiao 3, so the clip is kept.
	 */
	private boolean panduanShoushi(MotionEvent event) {
		int action = event.getAction();
		int x = (int) event.getX();// 触摸位置相对控件的X坐标
		int y = (int) event.getY();
		System.out.println("ifYuyin="+ifYuyin+" ifCancel="+ifCancel+" ifBofang="+ifBofang);
		switch (action) {
		
		case MotionEvent.ACTION_DOWN:
			System.out.println("ACTION_DOWN");
			break;
		case MotionEvent.ACTION_MOVE:
			System.out.println("ACTION_MOVE");
			// Cancel mode is only tracked while a recording is running; moves before the long
			// press fires are ignored.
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
			if (!ifYuyin) {
				System.out.println("ACTION_UP (!ifYuyin)");
			} else if (!ifYuyin || (count == 0 && count_haomiao < 0.6f)) {
				System.out.println("ACTION_UP (!ifYuyin || count_haomiao < 0.6f)");
				btn_yuyin.setText("开始录音");
				yuyinDialog.cancel();
				if(ifYuyin) {
					stopAudion();
					descSoundPath = old_yuyin_file_path;
				}
			} else if (ifYuyin && (count > 0 || count_haomiao > 0.6f)) {
				if (!ifCancel) {
					System.out.println("ACTION_UP } else if (ifCancel) {");
					yuyinDialog.cancel();
					if(ifYuyin) {
						stopAudion();
					}
					ll_miaoshu_changan_add_yuyin.setVisibility(View.GONE);
					ll_miaoshu_yuyin.setVisibility(View.VISIBLE);
				} else if (ifCancel) {
					System.out.println("ACTION_UP } else if (!ifCancel) {");
					btn_yuyin.setText("开始录音");
					yuyinDialog.cancel();
					if(ifYuyin) {
						stopAudion();
						descSoundPath = old_yuyin_file_path;
					}
				}
			}
			// Cleared on every finger-up, which also makes the next timer tick reset the shown
			// time and end the tick chain.
			ifYuyin = false;
			break;
		}
		return false;// 返回false，长按监听才能继续收到事件
	}
	
	/**
	 * 触摸y轴 越界（滑出高和宽）
	 * @param x
	 * @param y
	 * @return
	 */
	private boolean wantCancel(int x, int y) {
		// Example with a 300×100 area: (150, -120) keeps recording, (150, 260) cancels, and (-1,
		// 50) cancels at once because x has no margin.
		if (x < 0 || x > ll_miaoshu_changan_add_yuyin.getWidth()) {
			return true;
		}
		// 超过按钮的高度
		if (y < -DISTANCE_CANCEL_Y
				|| y > ll_miaoshu_changan_add_yuyin.getHeight() + DISTANCE_CANCEL_Y) {
			return true;
		}
		return false;
	}
	
	/**
	 * Builds the chengfen name list, the percent list and the leimu grid, grabs the danwei and
	 * fenlei radio buttons, and sets the size of chengfen entry buttons. It finishes by adding the
	 * image passed at launch. The name array is sized to the map, and "不限" is forced into slot 0
	 * while the loop skips the map's own "不限" entry.
	 */
	private void initChildButton(){
		mapMianliao_chengfen = StaticHashKey.getmChengfenMap();
		
		list_chengfen = new String[mapMianliao_chengfen.size()];
		list_chengfen_select = new String[1];
		list_chengfen_btn = new ArrayList<Button>();
		
		int position= 0;
		list_chengfen[position++] = "不限";
		for (Map.Entry<Integer, String> item : mapMianliao_chengfen.entrySet()) 
		{
			Integer key = item.getKey();
			String value = item.getValue();
			if (!value.equals("不限")) {
				list_chengfen[position++] = value;
			}
		}
		
		// Slot i holds (i+1)+"%", from "1%" to "100%", so the percent value p sits at index p-1;
		// this is why percent_index is computed as percent minus 1.
		list_percent = new String[100];
		for (int i = 0; i < 100; i++) {
			list_percent[i] = i + 1 + "%";
		}
		
		mapLeimu_mianliao = StaticHashKey.getmLeimuMap();
		mapLeimu_fuliao = StaticHashKey.getmFuliaoMap();
		// The leimu grid starts with the mianliao map; fenleiOnclick rebuilds it when the fenlei
		// choice changes.
		initLeimuLL(mapLeimu_mianliao);
		
		DWtogBt1 = (RadioButton) danweiV.findViewById(R.id.danweichild_mi);
		DWtogBt2 = (RadioButton) danweiV.findViewById(R.id.danweichild_qianmi);
		DWtogBt3 = (RadioButton)danweiV.findViewById(R.id.danweichild_ma);
		
		danweiTogbtList = new ArrayList<RadioButton>();
		danweiTogbtList.add(DWtogBt1);danweiTogbtList.add(DWtogBt2);danweiTogbtList.add(DWtogBt3);
		
		FLtogBt1 = (RadioButton)fenleiV.findViewById(R.id.fenleichild_buxian);
		FLtogBt2 = (RadioButton)fenleiV.findViewById(R.id.fenleichild_mianliao);
		FLtogBt3 = (RadioButton)fenleiV.findViewById(R.id.fenleichild_fuliao);
		
		fenleiTogbtList  = new ArrayList<RadioButton>();
		fenleiTogbtList.add(FLtogBt1);fenleiTogbtList.add(FLtogBt2);fenleiTogbtList.add(FLtogBt3);
		
		horizontalScrollView_content =(LinearLayout) chengfenV.findViewById(R.id.horizontalScrollView_content);
		horizontalScrollView_view = (HorizontalScrollView) chengfenV.findViewById(R.id.horizontalScrollView_view);
		params_chengfen = new LinearLayout.LayoutParams( 
				AbViewUtil.dip2px(BuyerPublishRequire.this, 75),
				AbViewUtil.dip2px(BuyerPublishRequire.this, 38));
		params_chengfen.setMargins(0, 0, AbViewUtil.dip2px(BuyerPublishRequire.this, 5), 0);
		params_chengfen.gravity = Gravity.CENTER_VERTICAL;

		// Runs last so that horizonLy, params and the image loader path are ready when the launch
		// image is added through the same route as crop results.
		if (!StringUtils.isEmpty(up_load_file)) {
			OnCropSuccess(up_load_file);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		
		case R.id.img_buypublic_need_addimg://需求附件大图
			// Caps the strip at 10 images before opening the crop choice dialog.
			if (urls.size() >= 10) {
				showToast("亲，图片不能超过10张哦");
			}else{
				showChoiceDialog(CropType.need_crop_use_cropimage);
			}
			break;
		// Every header branch follows the same pattern: attach the shared child view if its flag
		// is false, otherwise empty the container, and flip the flag.
		case R.id.buyerpublish_fenlei_ly:
			if (!fenleiHasC) {
				fenleiChild.addView(fenleiV);
				fenleiHasC = true;
			}else{
				fenleiChild.removeAllViews();
				fenleiHasC = false;
			}
			break;
		case R.id.buyerpublish_leimu_ly:
			if (!leimuHasC) {
				leimuChild.addView(leimuV);
				leimuHasC = true;
			}else{
				leimuChild.removeAllViews();
				leimuHasC = false;
			}
			break;
		case R.id.buyerpublish_chengfen_ly:
			if (!chengfenHasC) {
				chengfenChild.addView(chengfenV);
				chengfenHasC = true;
			}else{
				chengfenChild.removeAllViews();
				chengfenHasC = false;
			}
			break;
		case R.id.buyerpublish_caigoutitle_ly:
			if (!biaotiHasC) {
				biaotiChild.addView(biaotiV);
				biaotiHasC = true;
			}else{
				biaotiChild.removeAllViews();
				biaotiHasC = false;
			}
			break;	
		case R.id.buyerpublish_goumaishuliang_ly:
			if (!shuliangHasC) {
				shuliangChild.addView(shuliangV);
				shuliangHasC = true;
			}else{
				shuliangChild.removeAllViews();
				shuliangHasC = false;
			}
			break;
		case R.id.buyerpublish_goumaidanwei_ly:
			if (!danweiHasC) {
				danweiChild.addView(danweiV);
				danweiHasC = true;
			}else{
				danweiChild.removeAllViews();
				danweiHasC = false;
			}
			break;
		case R.id.buyerpublish_lianxifangshi_ly:
			if (!lianxiHasC) {
				lianxiChild.addView(lianxiV);
				lianxiHasC = true;
				// 绑定联系方式
				if (user != null) {
					lianxifangshi_name_tv.setText(""+user.getUserName());
					lianxifangshi_phone_tv.setText(""+user.getMobile());
					lianxifangshi_address_tv.setText("" + user.getAddress());
					ImageLoaderInitial("" + user.getFace() , lianxifangshi_photo_img);
				}
			}else{
				lianxiChild.removeAllViews();
				lianxiHasC = false;
			}
			break;
		// Checks run in order and return early with a toast: at least one image, a chengfen total
		// of exactly 100 unless the summary reads "不限", and a non-empty title. The checked fenlei
		// and danwei tags are taken from a loop in which the last checked button wins.
		case R.id.buyerpublish_publish_bt:
			if (urls.size() <= 0) {
				showToast("亲，你还没有上传需求图片哦");
				return;
			}
			int fenlei_size = fenleiTogbtList.size();
			String activityId = "";
			for (int i = 0; i < fenlei_size; i++) {
				RadioButton tag_fenlei = fenleiTogbtList.get(i);
				if (tag_fenlei.isChecked()) {
					 activityId = tag_fenlei.getTag() + "";
				}
			}
			
			StringBuffer sb_leimu = new StringBuffer();
			int leimu_size = leimuTogbtList.size();
			for (int i = 0; i < leimu_size; i++) {
				ToggleButton tag_leimu = leimuTogbtList.get(i);
				if (tag_leimu.isChecked()) {
					sb_leimu.append(tag_leimu.getTag()+",");
				}
			}
			// Joins the tags of checked leimu toggles and drops the trailing comma. Example: tags
			// 3 and 7 give "3,7," and then "3,7".
			String leimuId = sb_leimu.substring(0, sb_leimu.length() - 1);
			
			String chengfen = buyer_publish_chengfen_tv.getText() + "";
			if (!chengfen.equals("不限")) {
				int count_percent = 0;
				for (int i = 0; i < list_chengfen_btn.size(); i++) {
					String text = list_chengfen_btn.get(i).getText()+"";
					// Entry text has the form "N%name", so splitting on "%" gives N first.
					// Example: "30%X" gives "30".
					String percent = text.split("%")[0];
					count_percent += Integer.parseInt(percent);
				}
				if (count_percent != 100) {
					showToast("亲，成分未到100%哦");
					return;
				}
				
			}
			
			String post_kezhong = buxiankezhong_tv.getText()+"";
			// "不限" in the weight and width fields is sent as empty, meaning no value.
			if (!StringUtils.isEmpty(post_kezhong) && post_kezhong.equals("不限")) {
				post_kezhong = "";
			}
			
			String post_fukuan = tv_filtrate_fukuan.getText()+"";

			if (!StringUtils.isEmpty(post_fukuan) && post_fukuan.equals("不限")) {
				post_fukuan = "";
			}
			
			String title = tv_buyer_public_need_title.getText() + "";
			if (StringUtils.isEmpty(title)) {
				showToast("亲，你还没有填写采购标题哦");
				return;
			}
			
			String post_danwei = "";
			int danwei_size = danweiTogbtList.size();
			for (int i = 0; i < danwei_size; i++) {
				RadioButton tag_danwei = danweiTogbtList.get(i);
				if (tag_danwei.isChecked()) {
					post_danwei = tag_danwei.getTag() + "";
				}
			}
			
			String miaoshu_data = et_add_txt.getText()+"";
			break;
		case R.id.shuliang_cut_count:
			// At 0 the count stays put and the negotiable text is shown. Otherwise setText re-runs
			// the shuliang_tv watcher, which updates shuliangCount's display in qiugou_count.
			if (shuliangCount <= 0) {
				showToast("0表示采购量面议");
				qiugou_count.setText("采购量面议");
			}else{
				shuliangCount --;
				shuliang_tv.setText(shuliangCount + "");
			}
			break;
		case R.id.shuliang_add_count:
			// Upper bound 999999999 keeps the count inside int range and parseable by the watcher.
			if (shuliangCount >= 999999999) {
				showToast("数量不能少于0");
			}else{
				shuliangCount ++;
				shuliang_tv.setText(shuliangCount + "");
			}
			break;	
		default:
			break;
		}
	}
	
	/**
	 * 增加切换成分、移除切换成分
	 * @param v
	 */
	public void chengfenOnclick(View v){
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
				// Removes the most recently added entry, both from the list and from the scroll
				// strip.
				Button button = list_chengfen_btn.get(list_chengfen_btn.size() - 1);
				list_chengfen_btn.remove(button);
				horizontalScrollView_content.removeView(button);
			}else{
				showToast("亲，你还没有添加成分哦！");
			}
			// Rebuilds the summary from the remaining entries joined by "+". With none left it
			// shows "不限" in the muted colour, which the publish check treats as no total required.
			if (list_chengfen_btn != null) {
				Button button;
					int size = list_chengfen_btn.size();
					if (size > 1) {
						StringBuffer sb = new StringBuffer();
						for (int i = 0; i < list_chengfen_btn.size(); i++) {
							button = list_chengfen_btn.get(i);
							if ((size - 1) == i) {
								sb.append(button.getText()+"");
							}else{
								sb.append(button.getText()+"+");
							}
						}
						buyer_publish_chengfen_tv.setText(sb.toString());
						buyer_publish_chengfen_tv.setTextColor(getResources().getColor(R.color.buyer_login_bg));
					}else if(size > 0){
						button = list_chengfen_btn.get(0);
						buyer_publish_chengfen_tv.setText(button.getText()+"");
						buyer_publish_chengfen_tv.setTextColor(getResources().getColor(R.color.buyer_login_bg));
					}else{
						buyer_publish_chengfen_tv.setText("不限");
						buyer_publish_chengfen_tv.setTextColor(getResources().getColor(R.color.black_translucent));
					}
			}
			break;
		default:
			btn_index = (Button) v;
			old_str = btn_index.getText()+"";
			if (!StringUtils.isEmpty(old_str)) {
				String[] split = old_str.split("%");
				str_index = split[1] + "";
				percent_index =Integer.parseInt(split[0]+"") - 1;
				initChengFenWheel();
				dialog_chengfen.show();
			}
			break;
		}
	}
	
	/**
	 * 单位设置
	 * @param v
	 */
	public void danweiOnclick(View v){
		for (int i = 0; i < danweiTogbtList.size(); i++) {
			RadioButton toggleButton = danweiTogbtList.get(i);
			if (toggleButton.getId() == v.getId()) {
				buyer_publish_danwei_tv.setText(toggleButton.getText()+"");
			}else{
				toggleButton.setChecked(false);
			}
		}
	}
	
	
	/**
	 * onclick 事件
	 * 面料选择判断 
	 * @param v
	 */
	public void fenleiOnclick(View v){
			for (int i = 0; i < fenleiTogbtList.size(); i++) {
				RadioButton toggleButton = fenleiTogbtList.get(i);
				if (toggleButton.getId() == v.getId()) {
					String fenlei = toggleButton.getText() + "";
					buyer_publish_fenlei_tv.setText(fenlei);
					
					if (fenlei.equals("辅料")) {
						initLeimuLL(mapLeimu_fuliao);
						buyer_publish_fenlei_tv.setTextColor(getResources().getColor(R.color.buyer_login_bg));
					} else if(fenlei.equals("面料")){
						initLeimuLL(mapLeimu_mianliao);
						buyer_publish_fenlei_tv.setTextColor(getResources().getColor(R.color.buyer_login_bg));
					}else{
						initLeimuLL(mapLeimu_mianliao);
						buyer_publish_fenlei_tv.setTextColor(getResources().getColor(R.color.black_translucent));
					}
				}
			}
		
	}
	
	/**
	 * 成分选择
	 */
	private void initChengFenWheel() {
		if (mChengfenWheelView == null) {
			mChengfenWheelView = inflater.inflate(R.layout.dialog_two_wheel, null);
			
			chengfenWheel = (WheelView) mChengfenWheelView.findViewById(R.id.wheelView2);
			percentWheel = (WheelView) mChengfenWheelView.findViewById(R.id.wheelView1);

			chengfenWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, list_chengfen));
			chengfenWheel.setCyclic(false);
			// 设置初始值
			chengfenWheel.setCurrentItem(1);
			
			chengfenWheel.setVisibleItems(7);

			percentWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, list_percent));
			percentWheel.setCyclic(false);
			// 设置初始值
			percentWheel.setCurrentItem(0);
			
			percentWheel.setVisibleItems(7);

			Button okBtn = (Button)mChengfenWheelView.findViewById(R.id.okBtn);
			Button cancelBtn = (Button)mChengfenWheelView.findViewById(R.id.cancelBtn);
			
			okBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Add mode: choosing slot 0 ("不限") clears every entry. Otherwise a duplicate
					// name is rejected, and the new percent is added to the existing total.
					// Example: with 60%A present, B at 50% gives 110 and is rejected, while 40%
					// gives 100 and is added, making the summary "60%A+40%B".
					int count_percent = 0;
					if (StringUtils.isEmpty(str_index)) {
						int chengfen_index = chengfenWheel.getCurrentItem();
						if (chengfen_index !=0) {
							 String str_chengfen = list_chengfen[chengfen_index];
							
							for (int i = 0; i < list_chengfen_btn.size(); i++) {
								String text = list_chengfen_btn.get(i).getText()+"";
								String[] text_split = text.split("%");
								if (text_split[1].equals(str_chengfen)) {
									showToast("此成分已添加");
									return;
								}else{
									count_percent += Integer.parseInt(text_split[0]);
								}
							}
							int persent_index = percentWheel.getCurrentItem();
							String persent  = list_percent[persent_index];
								count_percent += Integer.parseInt(persent.split("%")[0]);
							if (count_percent > 100) {
								showToast("成分超过100%");
								return;
							}else{
								
								Button childBtn = (Button) inflater.inflate(R.layout.item_chengfen_button, null);
								childBtn.setLayoutParams(params_chengfen);
								
								childBtn.setTag(persent+str_chengfen);
								childBtn.setText(persent+str_chengfen);
								list_chengfen_btn.add(childBtn);
								horizontalScrollView_content.addView(childBtn);
								// Scrolls past the end so the new button is visible; the width
								// read here predates laying out the new child, hence the extra
								// 80dp.
								horizontalScrollView_view
										.setScrollX(horizontalScrollView_content
												.getWidth() + AbViewUtil.dip2px(BuyerPublishRequire.this, 80));
								
								if (list_chengfen_btn.size() == 1) {
									buyer_publish_chengfen_tv.setText(persent+str_chengfen);
									buyer_publish_chengfen_tv.setTextColor(getResources().getColor(R.color.buyer_login_bg));
								}else{
									buyer_publish_chengfen_tv.setText(buyer_publish_chengfen_tv.getText()+"+"+persent+str_chengfen);
								}
							}
						}else{
							buyer_publish_chengfen_tv.setText("不限");
							buyer_publish_chengfen_tv.setTextColor(getResources().getColor(R.color.black_translucent));
							list_chengfen_btn.clear();
							horizontalScrollView_content.removeAllViews();
						}
					}else{
						// Edit mode: totals every entry, substituting the new percent for the one
						// being edited. Example: for 60%A and 40%B, editing B to 30% gives 90 and
						// is accepted, while 50% gives 110 and is rejected.
						int persent_index = percentWheel.getCurrentItem();
						String[] percent_split = list_percent[persent_index].split("%");
						for (int i = 0; i < list_chengfen_btn.size(); i++) {
							String text = list_chengfen_btn.get(i).getText()+"";
							String[] text_split = text.split("%");
							if (text_split[1].equals(str_index)) {
								count_percent += Integer.parseInt(percent_split[0]);
							}else{
								count_percent += Integer.parseInt(text_split[0]);
							}
						}
						
						if (count_percent > 100) {
							showToast("成分超过100%");
							return;
						}else{
							btn_index.setText(percent_split[0]+"%"+str_index);
							if (list_chengfen_btn.size() == 1) {
								buyer_publish_chengfen_tv.setText(percent_split[0]+"%"+str_index);
								buyer_publish_chengfen_tv.setTextColor(getResources().getColor(R.color.buyer_login_bg));
							}else{
							String string = buyer_publish_chengfen_tv.getText()+"";
							// With several entries, the summary is updated by replacing the old
							// entry text in place, so the order of entries is kept.
							buyer_publish_chengfen_tv.setText(string.replace(old_str, percent_split[0]+"%"+str_index));
							}
						}
					}
					// Resetting to add mode happens only on success; the rejecting branches return
					// with the dialog still open and the edit state intact.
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
			chengfenWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, list_chengfen_select));
			percentWheel.setCurrentItem(percent_index);
			chengfenWheel.setCurrentItem(0);
		}else{
			chengfenWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, list_chengfen));
			percentWheel.setCurrentItem(percent_index);
			chengfenWheel.setCurrentItem(1);
		}

		// The dialog is built once, after the view exists, and anchored to the bottom-left of the
		// window.
		if (dialog_chengfen == null) {
			dialog_chengfen = new CustomDialog(this,
					R.style.noBgCustomDialog, mChengfenWheelView);
			WindowManager.LayoutParams localLayoutParams = dialog_chengfen.getWindow().getAttributes();
			localLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT ;
			dialog_chengfen.onWindowAttributesChanged(localLayoutParams);
			dialog_chengfen.setCancelable(true);
		}
		
	}
	
	/**
	 * 根据面料 辅料 切换类型LL值
	 * @param list
	 */
	private void initLeimuLL(final Map<Integer, String> list){
		LinearLayout.LayoutParams params;
		leimuV.removeAllViews();
		int totoalBtns = 0;
		
		leimuTogbtList = new ArrayList<ToggleButton>();
		final ArrayList<ToggleButton> childBtns = new ArrayList<ToggleButton>();
		for (Map.Entry<Integer, String> item : list.entrySet()) 
		{
			totoalBtns ++;
			final String value = item.getValue();
			final Integer key = item.getKey();
			params = new LinearLayout.LayoutParams( 0,
					AbViewUtil.dip2px(BuyerPublishRequire.this, 38));
			params.weight = 1.0f;
			params.setMargins(5, 5, 5, 5);
			
			final ToggleButton childBtn = (ToggleButton) inflater.inflate(R.layout.item_child_btn, null);
			childBtn.setTextOff(value);
			childBtn.setTextOn(value);
			childBtn.setLayoutParams(params);
			childBtn.setTag(key);
			childBtn.setChecked(false);

			childBtn.setBackgroundResource(R.drawable.btn_sel_white_darkgrad);
			childBtns.add(childBtn);
			
			childBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					boolean checked = childBtn.isChecked();
					// Key 0 acts as the reset option: only toggles whose text is "不限" end up
					// checked, and the count and summary go back to the default.
					if (key == 0) {
						for (int i = 0; i < leimuTogbtList.size(); i++) {
							if (leimuTogbtList.get(i).getText().equals("不限")) {
								leimuTogbtList.get(i).setChecked(true);
							}else{
								leimuTogbtList.get(i).setChecked(false);
							}
						}
							leimu_count = 0;
							buyer_publish_leimu_tv.setText("不限");
							buyer_publish_leimu_tv.setTextColor(getResources().getColor(R.color.black_translucent));
					}else{
						// The first real pick unchecks "不限" and replaces the summary. The second
						// and third are appended with a comma (count 1 and 2 pass the <= 2 test).
						// A fourth is unchecked at once with a toast.
						if (checked) {
							if (leimu_count <= 0) {
								for (int i = 0; i < leimuTogbtList.size(); i++) {
									if (leimuTogbtList.get(i).getText().equals("不限")) {
										leimuTogbtList.get(i).setChecked(false);
									}
								}
								buyer_publish_leimu_tv.setText(value);
									leimu_count ++;
									buyer_publish_leimu_tv.setTextColor(getResources().getColor(R.color.buyer_login_bg));
								
							}else if (leimu_count <= 2) {
								String str = buyer_publish_leimu_tv.getText()+"";
								str = str + "," + value;
								str = StringUtils.removeDouhao(str);
								buyer_publish_leimu_tv.setText(str);
								leimu_count ++;
							}else{
								showToast("类目选择不能超过三项！");
								childBtn.setChecked(false);
							}
						}else{
							// Unchecking lowers the count. At zero the summary returns to "不限"
							// with that toggle re-checked. Otherwise the value is cut from the
							// comma list by wrapping it in commas first, so a name that is part of
							// another name is not hit. Example: "A,B,C" minus B gives ",A,B,C,",
							// which becomes ",A,C," before removeDouhao.
							leimu_count --;
							String str = buyer_publish_leimu_tv.getText()+"";
							if (leimu_count <= 0) {
								for (int i = 0; i < leimuTogbtList.size(); i++) {
									if (leimuTogbtList.get(i).getText().equals("不限")) {
										leimuTogbtList.get(i).setChecked(true);
									}
								}
								str = "不限";
								leimu_count = 0;
								buyer_publish_leimu_tv.setTextColor(getResources().getColor(R.color.black_translucent));
							}else{
								str = ("," + str + ",").replace("," + value + ",", ",");
								str = StringUtils.removeDouhao(str);
							}
							buyer_publish_leimu_tv.setText(str);
						}
					}
				}
				
			});
			leimuTogbtList.add(childBtn);
			// A row is emitted each time 4 buttons have gathered, and the counter restarts for the
			// next row.
			if (totoalBtns >= 4) {
				params = new LinearLayout.LayoutParams(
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
		if (!childBtns.isEmpty()) {
			params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(10, 3, 10, 3);
			LinearLayout horizLL = new LinearLayout(this);
			horizLL.setOrientation(LinearLayout.HORIZONTAL);
			horizLL.setLayoutParams(params);

			LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams( 0,
					AbViewUtil.dip2px(context, 38));
			// Example: 2 leftover buttons give a filler of weight 2 with 10 px side margins, so
			// the leftovers keep the same width as buttons in full rows.
			itemParams.weight = 4 - childBtns.size();
			itemParams.setMargins((4 - childBtns.size())*5, 5, (4 - childBtns.size())*5, 5);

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
		for (int i = 0; i < leimuTogbtList.size(); i++) {
			if (leimuTogbtList.get(i).getText().equals("不限")) {
				leimuTogbtList.get(i).setChecked(true);
			}
		}
		leimu_count = 0;
		buyer_publish_leimu_tv.setText("不限");
		buyer_publish_leimu_tv.setTextColor(getResources().getColor(R.color.black_translucent));
		
	}
	
	
	private void startPaizhao(String photo_path) {
		if (!StringUtils.isEmpty(photo_path)) {
			urls.add(photo_path);
			View v =  inflater.inflate(R.layout.item_detail_xiangsibu_img, null);
			ImageView imag1 = (ImageView) v.findViewById(R.id.mPlayImage);
			final ImageView imag2 = (ImageView) v.findViewById(R.id.mPlayImage2);
			imag1.setLayoutParams(params);
			imag2.setLayoutParams(params);
			getImageLoader();
			ImageLoaderInitial("file:///" + photo_path , imag1);
			horizonLy.addView(v);

			v.setOnLongClickListener(new OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					for (int i = 0; i < horizonLy.getChildCount(); i++) {
						if (horizonLy.getChildAt(i).isPressed()) {
							if (horizonLy.getChildAt(i) != null) {
								horizonLy.removeViewAt(i);
								 urls.remove(i);
							}
						}
					}
					return true;
				}
			});
			v.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					for (int i = 0; i < horizonLy.getChildCount(); i++) {
						if (horizonLy.getChildAt(i).isPressed()) {
						}
					}
				}
			});
		}
	}

	@Override
	public void OnCropSuccess(String photo_path) {
		startPaizhao(photo_path);
	}

	@Override
	public void OnCropFail(String error_tx) {
		showToast(error_tx);
	}

	/**
	 * onStart and onFinish bracket the request with the progress dialog. onSuccess strips any
	 * number of leading U+FEFF byte-order marks before parsing PostResultBean. retCode 0 sets
	 * TabHostActivity.index_view to 3, opens the tab host and closes this screen; any other code
	 * shows the server message. Null content or a failed parse produces no feedback.
	 */
	class PublicNeedCallBack extends AsyncHttpResponseHandler {
		@Override
		public void onSuccess(int statusCode, String content) {
			LogUtil.debugD(TAG, "拍布CallBack onSuccess = " + content);
			if (content != null) {
				if (content != null && content.startsWith("\uFEFF")) {
					while (content.startsWith("\uFEFF")) {
						content = content.substring(1);
					}
				}
				PostResultBean data = JsonUtils.getData(
						content, PostResultBean.class);
				if (data != null) {
					int retCode = data.getRetCode();
					// 成功关闭页面
					if (retCode == 0) {
						showToast("需求发布成功");
						TabHostActivity.index_view = 3;
						startActivity(new Intent(BuyerPublishRequire.this, TabHostActivity.class));
						finish();
						activityStackUtil.popActivity(BuyerPublishRequire.this);
						
					} else {
						showToast(""+data.getMessage());
					}
				}
			}
		}
		
		@Override
		public void onStart() {
			LogUtil.debugD(TAG,"onStart");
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
			LogUtil.debugD(TAG,"onFinish");
			removeProgressDialog();
		}

	};
	
	/**
	 * Clip path from before the current recording, restored whenever a new recording is discarded
	 * so the earlier clip survives.
	 */
	private String old_yuyin_file_path = "";
	
	private void startAudio() {
		old_yuyin_file_path = descSoundPath;
		// The file name is made from the current time string plus two random characters, written
		// into yuyinFullDir.
		yuyinFileName = "audio" + AbDateUtil.nowString() + StringUtils.getRandomString(2)
				+ ".mp3";
		descSoundPath = yuyinFullDir + "/" + yuyinFileName;

		mediaRecorder = new MediaRecorder();
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
		mediaRecorder.setOutputFile(descSoundPath);
		// A prepare or start failure releases the recorder and restores the previous path, so no
		// timer starts and the dialog does not open.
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
		if (mediaRecorder == null) {
			descSoundPath = old_yuyin_file_path;
			return;
		}
		LogUtil.debugD("调试=====>ifYuyin="+ifYuyin);
		
		btn_yuyin.setText("正在录音");
		// Dropping any pending tick before sending a new one keeps a single timer chain, even if
		// an earlier chain has not yet seen ifYuyin turn false.
		miaobiao_handler.removeMessages(start_count);
		count = 0;
		count_haomiao = 0;
		miaobiao_handler.sendEmptyMessageDelayed(start_count, 100);
	}

	/**
	 * MediaRecorder.stop throws a RuntimeException when no valid data was recorded, such as on a
	 * very quick release. Release and nulling happen either way, so the next long press creates a
	 * fresh recorder.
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
	
	/**
	 * 离开当前页面音频停止
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (mediaRecorder != null) {
			if(ifYuyin) {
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
		tv_yuyin_time .setText("点击收听描述");
		miaoshu_yuyin_icon.setImageResource(R.drawable.yuyin_play_btn);
	};

	@Override
	public void playOver() {
		if (player != null) {
			player.stop();
		}
		ifBofang = false;
		tv_yuyin_time.setText("点击收听描述");
		miaoshu_yuyin_icon.setImageResource(R.drawable.yuyin_play_btn);
	}
	
}
