/*
 * Gathers the last purchase-request fields and sends them all in one MyPublishListApi.buyPublish
 * call. Choices such as the index* grades, goodsStatus, unit names and goodTime are kept in String
 * fields updated by click and wheel listeners, while typed text is read from the EditTexts only at
 * submit. The optional section is a single view built once and added to or removed from
 * more_info_ly, so its fields exist and are read whether or not it is shown. After a successful
 * publish, the static FinishPic and FinishCom callbacks close the earlier screens, the new
 * request's detail screen opens, and the zoom-image folder is emptied.
 */
package cn.cyvalor.jianye.ui.buyer;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.cyvalor.jianye.api.MyPublishListApi;
import cn.cyvalor.jianye.config.XBconfig;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.AbDialogUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.util.Tools;
import cn.cyvalor.jianye.lib.view.MyRecordView;
import cn.cyvalor.jianye.lib.view.MySwitchoverWidget;
import cn.cyvalor.jianye.lib.view.MyWheelView;
import cn.cyvalor.jianye.lib.view.PlayVoiceView;
import cn.cyvalor.jianye.lib.view.wheel.WheelView;
import cn.cyvalor.jianye.lib.view.wheel.adapters.ArrayWheelAdapter;
import cn.cyvalor.jianye.model.PublishResultBean;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

/**
 * 发布采购的最后一步：选图（PublishSelectPictureAcivity）、选类别（PublishSelectComponentActivity）之后，
 * 填写采购标题、描述（文字/语音）和可选的更多信息，提交 MyPublishListApi "buyPublish"。
 * 传入：picUrls（本地图片，末尾可能带 "add" 占位）、cate、subCate、checkedDatas。
 */
public class BuyerPublishCommit extends BaseActivity {

	private EditText buy_goodname;
	private EditText buy_gooddescri;
	private MyRecordView activity_commit_recordview;
	private PlayVoiceView activity_commit_playVoiceView;
	private LinearLayout more_info_ly;
	private ImageView more_info_arrow_img;
	private Button commit_publish_bt;
	/** 更多信息布局，折叠时只是移出，填写的内容保留 */
	private View moveInfo;
	/**
	 * True while moveInfo is attached to more_info_ly; only more_info_tv toggles it.
	 */
	private boolean hasChild = false;

	// ---------------- 更多信息 ----------------
	private EditText fukuang, kezhong, densityJ, densityW, yarnJ, yarnW;
	private EditText buy_priceA, buy_priceB, buy_countBig, buy_countCut;
	private TextView buy_time;
	private ToggleButton buy_tigondA, buy_tigondB, buy_tigondC;
	/** "0" 为未选，A..D 为 "1".."4" */
	private String indexSoft = "0";
	private String indexThick = "0";
	private String indexElastic = "0";
	/** 开关左边 "1"，右边 "2" */
	private String goodsStatus = "1";
	/**
	 * All three units stay "米" until the matching MyWheelView reports a selection.
	 */
	private String unitsBig = "米";
	private String unitsCut = "米";
	private String unitsLowHigh = "米";
	/** 有效天数，"" 表示长期，默认 3 天 */
	private String goodTime = "3";
	/**
	 * Rebuilt each time the time wheel opens.
	 */
	private String[] dateList = null;
	private View mTimeWheelView;

	/**
	 * Path of the recorded voice description; null when nothing is recorded or after the recording
	 * is deleted, and passed as is.
	 */
	private String descSound;
	/**
	 * Image paths only; publish refuses to send while this is empty.
	 */
	private ArrayList<String> picUrls = new ArrayList<String>();
	/**
	 * Starts as an empty list and is replaced only when the extra exists, so it is never null.
	 */
	private ArrayList<String> checkedDatas = new ArrayList<String>();
	private String cate, subCate;

	/** 发布成功后关闭选图界面 */
	public static FinishPic finishPic;

	/**
	 * The fields holding these callbacks are static, so what the setters store outlives any one
	 * instance; each one is null-checked before the success handler calls it.
	 */
	public interface FinishPic {
		public void finishPic(boolean isFinish);
	}

	/** 发布成功后关闭选类别界面 */
	public static FinishCom finishCom;

	public interface FinishCom {
		public void finishCom(boolean finishcom);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_buyerpublis_commit);
		setTopTiltle("发布采购");
		Intent intent = getIntent();
		if (intent.getStringArrayListExtra("checkedDatas") != null) {
			checkedDatas = intent.getStringArrayListExtra("checkedDatas");
		}
		cate = intent.getStringExtra("cate");
		subCate = intent.getStringExtra("subCate");
		// 去掉选图界面的 "add" 占位，只留图片路径
		ArrayList<String> urls = intent.getStringArrayListExtra("picUrls");
		// With no "picUrls" extra the list stays empty and publish will refuse.
		if (urls != null) {
			for (String url : urls) {
				// For example, ["a.jpg", "b.jpg", "add"] leaves two paths, and "2" is sent as the
				// picture count.
				if (!"add".equals(url)) {
					picUrls.add(url);
				}
			}
		}
		initView();
	}

	private void initView() {
		buy_goodname = (EditText) findViewById(R.id.buy_goodname);
		buy_gooddescri = (EditText) findViewById(R.id.buy_gooddescri);
		findViewById(R.id.more_info_tv).setOnClickListener(this);
		more_info_ly = (LinearLayout) findViewById(R.id.more_info_ly);
		more_info_arrow_img = (ImageView) findViewById(R.id.more_info_arrow_img);
		commit_publish_bt = (Button) findViewById(R.id.commit_publish_bt);
		commit_publish_bt.setOnClickListener(this);

		activity_commit_recordview = (MyRecordView) findViewById(R.id.activity_commit_recordview);
		activity_commit_playVoiceView = (PlayVoiceView) findViewById(R.id.activity_commit_playVoiceView);
		// Deleting the playback shows the recorder again and clears descSound, so no voice file is
		// sent.
		activity_commit_playVoiceView.setOnDelePlayListener(new PlayVoiceView.OnDelePlayListener() {
			@Override
			public void delePlay() {
				activity_commit_recordview.setVisibility(View.VISIBLE);
				activity_commit_playVoiceView.setVisibility(View.GONE);
				descSound = null;
			}
		});
		// An empty path is ignored, which leaves the recorder visible.
		activity_commit_recordview.setOnRecordOverListener(new MyRecordView.OnRecordOverListener() {
			@Override
			public void setdescSoundPath(String descSoundPath) {
				if (!StringUtils.isEmpty(descSoundPath)) {
					activity_commit_recordview.setVisibility(View.GONE);
					activity_commit_playVoiceView.setVisibility(View.VISIBLE);
					activity_commit_playVoiceView.showDeleButton();
					activity_commit_playVoiceView.setdescSoundPath(descSoundPath);
					descSound = descSoundPath;
				}
			}
		});
		// Built once here, so the optional fields and their listeners exist before any click or
		// submit.
		initMoreInfo();
	}

	private void initMoreInfo() {
		// Inflated without a parent; onClick attaches it to more_info_ly.
		moveInfo = inflater.inflate(R.layout.item_buyerpublis_commit_more, null);
		((MyWheelView) moveInfo.findViewById(R.id.priceBig_sel))
				.setOnSpinnerSelectItemListener(new MyWheelView.OnSpinnerSelectItemListener() {
					@Override
					public void setSelectItem(String seleItem) {
						unitsBig = seleItem;
					}
				});
		((MyWheelView) moveInfo.findViewById(R.id.priceC_sel))
				.setOnSpinnerSelectItemListener(new MyWheelView.OnSpinnerSelectItemListener() {
					@Override
					public void setSelectItem(String seleItem) {
						unitsCut = seleItem;
					}
				});
		((MyWheelView) moveInfo.findViewById(R.id.priceHL_sel))
				.setOnSpinnerSelectItemListener(new MyWheelView.OnSpinnerSelectItemListener() {
					@Override
					public void setSelectItem(String seleItem) {
						unitsLowHigh = seleItem;
					}
				});
		((MySwitchoverWidget) moveInfo.findViewById(R.id.buy_goodStatus))
				.setOnSwitchListener(new MySwitchoverWidget.OnSwitchListener() {
					@Override
					public void setTag(boolean tag) {
						// A tag of true gives "1", false gives "2".
						goodsStatus = tag ? "1" : "2";
					}
				});
		fukuang = (EditText) moveInfo.findViewById(R.id.buyer_fukuang);
		kezhong = (EditText) moveInfo.findViewById(R.id.buyer_kezhong);
		densityJ = (EditText) moveInfo.findViewById(R.id.buyer_Jmidu);
		densityW = (EditText) moveInfo.findViewById(R.id.buyer_Wmidu);
		yarnJ = (EditText) moveInfo.findViewById(R.id.buyer_Jzhisha);
		yarnW = (EditText) moveInfo.findViewById(R.id.buyer_Wzhisha);
		buy_priceA = (EditText) moveInfo.findViewById(R.id.buy_priceA);
		buy_priceB = (EditText) moveInfo.findViewById(R.id.buy_priceB);
		buy_countBig = (EditText) moveInfo.findViewById(R.id.buy_countBig);
		buy_countCut = (EditText) moveInfo.findViewById(R.id.buy_countCut);
		buy_time = (TextView) moveInfo.findViewById(R.id.buy_time);
		buy_time.setOnClickListener(this);
		// All twelve grade buttons go to onClick, which sets indexSoft, indexThick or
		// indexElastic.
		int[] indexIds = { R.id.index_rouruanA, R.id.index_rouruanB, R.id.index_rouruanC,
				R.id.index_rouruanD, R.id.index_houduA, R.id.index_houduB, R.id.index_houduC,
				R.id.index_houduD, R.id.index_tanliA, R.id.index_tanliB, R.id.index_tanliC,
				R.id.index_tanliD };
		for (int id : indexIds) {
			moveInfo.findViewById(id).setOnClickListener(this);
		}
		buy_tigondA = (ToggleButton) moveInfo.findViewById(R.id.buy_tigondA);
		buy_tigondB = (ToggleButton) moveInfo.findViewById(R.id.buy_tigondB);
		buy_tigondC = (ToggleButton) moveInfo.findViewById(R.id.buy_tigondC);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.more_info_tv:
			// The same moveInfo object is removed and re-added, and the arrow shows which way the
			// next tap goes.
			if (hasChild) {
				more_info_ly.removeAllViews();
				hasChild = false;
				more_info_arrow_img.setImageResource(R.drawable.arrow_down);
			} else {
				more_info_ly.addView(moveInfo);
				hasChild = true;
				more_info_arrow_img.setImageResource(R.drawable.arrow_up);
			}
			break;
		case R.id.commit_publish_bt:
			publish();
			break;
		// initTimeWheel rebuilds the wheel on every open, so it always starts on "3" whatever was
		// picked before.
		case R.id.buy_time:
			initTimeWheel();
			AbDialogUtil.showDialog(mTimeWheelView, Gravity.BOTTOM);
			break;
		// 柔软度、厚度、弹力：A..D 对应 "1".."4"
		case R.id.index_rouruanA:
			// The last tap wins, and there is no way to return to "0".
			indexSoft = "1";
			break;
		case R.id.index_rouruanB:
			indexSoft = "2";
			break;
		case R.id.index_rouruanC:
			indexSoft = "3";
			break;
		case R.id.index_rouruanD:
			indexSoft = "4";
			break;
		case R.id.index_houduA:
			indexThick = "1";
			break;
		case R.id.index_houduB:
			indexThick = "2";
			break;
		case R.id.index_houduC:
			indexThick = "3";
			break;
		case R.id.index_houduD:
			indexThick = "4";
			break;
		case R.id.index_tanliA:
			indexElastic = "1";
			break;
		case R.id.index_tanliB:
			indexElastic = "2";
			break;
		case R.id.index_tanliC:
			indexElastic = "3";
			break;
		case R.id.index_tanliD:
			indexElastic = "4";
			break;
		default:
			break;
		}
	}

	/**
	 * Only a title and at least one picture are required; every other field may be blank.
	 */
	private void publish() {
		String title = buy_goodname.getText() + "";
		if (StringUtils.isEmpty2(title)) {
			showToast("亲，你还没有填写采购标题哦");
			return;
		}
		if (picUrls.size() <= 0) {
			showToast("您未添加图片哦！");
			return;
		}
		// 选中的需求按 1,2,3 升序用逗号连接，都不选为 ""
		StringBuilder need = new StringBuilder();
		// With A and C checked the loop appends 1, then ",3", giving "1,3".
		ToggleButton[] tigong = { buy_tigondA, buy_tigondB, buy_tigondC };
		for (int i = 0; i < tigong.length; i++) {
			if (tigong[i].isChecked()) {
				if (need.length() > 0) {
					need.append(",");
				}
				need.append(i + 1);
			}
		}
		// The optional fields are read even while that section is collapsed, so anything typed
		// there earlier is still sent.
		MyPublishListApi.buyPublish(app.getHttpUtil(), new BuyerPublishCallBack(), user.getMid(), "",
				picUrls, new ArrayList<String>(), "", picUrls.size() + "", cate, subCate,
				checkedDatas, "", densityJ.getText() + "", densityW.getText() + "",
				yarnJ.getText() + "", yarnW.getText() + "", indexSoft, indexThick, indexElastic,
				buy_priceA.getText() + "", buy_priceB.getText() + "", unitsLowHigh,
				buy_countBig.getText() + "", buy_countCut.getText() + "", unitsBig, unitsCut,
				need.toString(), goodTime, goodsStatus, kezhong.getText() + "",
				fukuang.getText() + "", title, "", "", buy_gooddescri.getText() + "", descSound);
	}

	/**
	 * 有效期选择：1..30 天或长期
	 */
	private void initTimeWheel() {
		// 31 entries: indexes 0 to 29 hold "1" to "30", and index 30 holds "长期".
		dateList = new String[31];
		for (int i = 0; i <= 29; i++) {
			dateList[i] = (i + 1) + "";
		}
		dateList[30] = "长期";
		mTimeWheelView = inflater.inflate(R.layout.dialog_one_wheel, null);
		final WheelView wheel = (WheelView) mTimeWheelView.findViewById(R.id.wheelView1);
		wheel.setCyclic(false);
		wheel.setVisibleItems(7);
		wheel.setViewAdapter(new ArrayWheelAdapter<String>(this, dateList));
		// Index 2 is "3", which matches goodTime's default of 3 days.
		wheel.setCurrentItem(2);
		Button okBtn = (Button) mTimeWheelView.findViewById(R.id.okBtn);
		Button cancelBtn = (Button) mTimeWheelView.findViewById(R.id.cancelBtn);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(v.getContext());
				// "长期" is sent as an empty goodTime; any other pick, for example index 6, sets "7"
				// and shows "7天".
				String val = dateList[wheel.getCurrentItem()];
				if (val.equals("长期")) {
					goodTime = "";
					buy_time.setText("长期");
				} else {
					goodTime = val;
					buy_time.setText(val + "天");
				}
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel leaves goodTime and the label unchanged.
				AbDialogUtil.removeDialog(v.getContext());
			}
		});
	}

	@Override
	protected void onStop() {
		// Recording and playback are stopped whenever the screen stops.
		super.onStop();
		if (activity_commit_recordview != null) {
			activity_commit_recordview.onStop();
		}
		if (activity_commit_playVoiceView != null) {
			activity_commit_playVoiceView.playStop();
		}
	}

	/**
	 * Earlier screens call these to be closed after a successful publish.
	 */
	public static void onFinishPicListener(FinishPic finishPic) {
		BuyerPublishCommit.finishPic = finishPic;
	}

	public static void onFinishComListener(FinishCom finishCom) {
		BuyerPublishCommit.finishCom = finishCom;
	}

	/**
	 * The submit button is disabled from onStart to onFinish, so more taps cannot start a second
	 * request while one is in flight.
	 */
	class BuyerPublishCallBack extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();
			commit_publish_bt.setEnabled(false);
			showProgressDialog();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			removeProgressDialog();
			commit_publish_bt.setEnabled(true);
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			LogUtil.debugD("发布采购", " onSuccess s= " + content);
			// An unparseable reply is reported as a failed publish.
			PublishResultBean data = JsonUtils.getData(content, PublishResultBean.class);
			if (data == null) {
				showToast("发布失败，请稍后重试");
				return;
			}
			// Only a retCode of 0 counts as success; any other code shows the server message.
			if (data.getRetCode() == 0) {
				showToast("发布成功");
				// 打开新发布的采购详情（我的采购）
				Intent intent = new Intent(BuyerPublishCommit.this, BuyerPublishDetail.class);
				intent.putExtra("id", "" + data.getId());
				intent.putExtra("buyerId", user.getMid());
				intent.putExtra("Enter", "myneed");
				startActivity(intent);
				// Closes the earlier publish screens that registered a callback.
				if (finishPic != null) {
					finishPic.finishPic(true);
				}
				if (finishCom != null) {
					finishCom.finishCom(true);
				}
				finish();
				// The zoom-image folder is emptied only after a successful publish; a failure
				// keeps the files.
				Tools.delAllFile(XBconfig.FILEPATH_ZOOM_IMAGE);
			} else {
				showToast("" + data.getMessage());
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			// Covers any failed request, not only timeouts.
			showToast("抱歉，请求超时..");
		}
	}
}
