/*
 * Loads an existing purchase request from the server, fills an edit form with its photos, voice
 * note, spec fields, index choices, needs and category details, and posts the edited values back.
 * onCreate reads the "id" extra, builds the views in initView, then calls initData. The detail
 * callback fills the views and the shared state (oldPics, checkitem, cate4Post, subCate, the need
 * flags and the unit strings) that onClick reads when the publish button is pressed. Images live
 * in two lists, new local paths in li_imageUrl and server paths in oldPics, and allPic is rebuilt
 * from them for the grid. BuyerReeditCallBack reports the outcome and, on success, notifies the
 * static listener and closes the screen.
 */
package cn.cyvalor.jianye.ui.buyer;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.cyvalor.jianye.api.MyPublishListApi;
import cn.cyvalor.jianye.config.XBconfig;
import cn.cyvalor.jianye.lib.base.BaseForCropActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.AbDialogUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.util.Tools;
import cn.cyvalor.jianye.lib.view.MyRecordView;
import cn.cyvalor.jianye.lib.view.MySwitchoverWidget;
import cn.cyvalor.jianye.lib.view.MyWheelView;
import cn.cyvalor.jianye.lib.view.NoScrollGridView;
import cn.cyvalor.jianye.lib.view.PlayVoiceView;
import cn.cyvalor.jianye.lib.view.wheel.WheelView;
import cn.cyvalor.jianye.lib.view.wheel.adapters.ArrayWheelAdapter;
import cn.cyvalor.jianye.model.PublishResultBean;
import cn.cyvalor.jianye.model.SellerProductDetailBean;
import cn.cyvalor.jianye.ui.buyer.adapter.DynamicSharingGridAdapter;
import cn.cyvalor.jianye.ui.pub.PublishSelectComponentActivity;
import cn.cyvalor.jianye.ui.pub.PublishSelectPictureAcivity;
import cn.cyvalor.jianye.ui.pub.ShowImageActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 采购编辑
 * 
 */
public class BuyerPublishReeditActivity extends BaseForCropActivity {

	/**
	 * onActivityResult checks this value as the request code before reading a "fileUrls" list of
	 * picked image paths.
	 */
	private final static int SELECTIMAGE = 1;
	/**
	 * Request code for opening ShowImageActivity from the grid; onActivityResult reads an
	 * "afterDel" list of grid positions under this value.
	 */
	private final static int CHECK_OR_DELETE_IMAGE = 2;
	/**
	 * Message code passed to Tools.zoomImage; the handler matches it to dismiss the progress
	 * dialog and merge the scaled images.
	 */
	private final static int SELECT_IMGAGE_FINISH = 31;
	/**
	 * Request code for the category and attribute picker; under this value onActivityResult
	 * rebuilds checkitem and the info rows.
	 */
	private final static int REEDIT_FINISH = 900;
	private Context mContext;
	/**
	 * Grid data, passed to the adapter at construction. After the first image change it is rebuilt
	 * as li_imageUrl, then oldPics, then a trailing "add" marker that the grid shows as the
	 * add-photo cell.
	 */
	private ArrayList<String> allPic = new ArrayList<String>();
	/**
	 * Maps each picked source path to a target png path in the zoom directory. Its size stops the
	 * selection loop once it holds 10 entries.
	 */
	private Map<String, String> imageMap = new HashMap<String, String>();
	/**
	 * Source paths gathered across selections and handed to Tools.zoomImage together with
	 * imageMap.
	 */
	List<String> urls = new ArrayList<String>();
	/**
	 * Scaled image paths taken from the handler message, then appended to li_imageUrl.
	 */
	List<String> li_zoomImage = new ArrayList<String>();
	private NoScrollGridView gv_moreImage;
	private LinearLayout more_info_tv;
	private LinearLayout more_info_ly;
	/**
	 * Tracks whether moveInfo is attached to more_info_ly. initView attaches it and sets this to
	 * true, so the section starts expanded.
	 */
	private boolean hasChild = false;
	private ImageView more_info_arrow_img;
	private DynamicSharingGridAdapter moreImageAdapter;
	private EditText fukuang, kezhong, densityJ, densityW, yarnJ, yarnW;
	private MySwitchoverWidget good_status_switbt;
	private EditText buy_countBig;// 大单位预计数
	private EditText buy_countCut;// 小单位预计数
	private MyWheelView priceBig_sel;
	private MyWheelView priceCut_sel;
	private MyWheelView priceHL_sel;
	private EditText buy_priceA;
	private EditText buy_priceB;
	private EditText buy_goodname;
	private TextView buy_time;
	private RadioButton indexSoftA, indexSoftB, indexSoftC, indexSoftD,
			indexThickA, indexThickB, indexThickC, indexThickD, indexElasticA,
			indexElasticB, indexElasticC, indexElasticD;
	private ToggleButton s_commit_pro_tigongA;
	private ToggleButton s_commit_pro_tigongB;
	private ToggleButton s_commit_pro_tigongC;
	/**
	 * The three index strings stay "0" until a radio button or the detail data sets them to "1"
	 * through "4", matching options A to D.
	 */
	private String indexSoft = "0";
	private String indexThick = "0";
	private String indexElastic = "0";
	/**
	 * Comma-joined subset of "1", "2" and "3", built from the three toggle flags each time the
	 * publish button is pressed.
	 */
	private String need = "";
	// -------------------点击编辑
	private Button commit_publish_bt;
	private LinearLayout reEdit_info_ly;
	private EditText reEdit_desc_et;
	/**
	 * Id from the intent's "id" extra; it identifies the record both when loading the detail and
	 * when posting the edit.
	 */
	private String goodId;
	private MyRecordView activity_commit_recordview;
	private PlayVoiceView activity_commit_playVoiceView;
	/**
	 * Local path of a newly recorded voice note. It is null until a recording finishes and is
	 * reset to null when the player's delete button is used.
	 */
	private String descSound;
	/**
	 * Set once the user deletes the voice shown in the player; at submit it makes the old sound
	 * path go out as an empty string.
	 */
	private boolean oldSoundDeleted = false;
	/**
	 * "1" or "2", following the status switch (true gives "1") or the server's goodstatus.
	 */
	private String goodsStatus="1";
	private EditText reEdit_name_et;
	/**
	 * Static, so it is shared by all instances and outlives any one screen.
	 * setPublishReeditListener sets it, and it is called only after a successful edit.
	 */
	private static PublishReeditListener publishReeditListener;
	/**
	 * Inflated once and then attached to or detached from more_info_ly. The price, count, spec,
	 * index and toggle views are all looked up inside it, so they keep their values while the
	 * section is collapsed.
	 */
	private View moveInfo;//更多信息布局
	/**
	 * Re-inflated on every initSexWheel call, so each duration dialog starts from a fresh wheel.
	 */
	private View mSexWheelView;
	/**
	 * Most recently inflated label/value row. It is reused as scratch by every row-building block.
	 */
	private View itemV;//动态增加布局

	
	/**
	 * goodId must be read before initData, and initView must run before initData, because the
	 * detail callback writes into the views it creates.
	 */
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setXBContentView(R.layout.activity_buyerpublish_reedit);
		goodId = getIntent().getStringExtra("id");
		setTopTiltle("编辑采购");
		mContext = this;
		initView();
		initData();
	}

	private void initView() {
		
		reEdit_info_ly = (LinearLayout) findViewById(R.id.reEdit_info_ly);
		reEdit_info_ly.setOnClickListener(this);
		
		// Inflated without a parent so the click handler can add it to more_info_ly and remove it
		// again.
		moveInfo = inflater.inflate(R.layout.item_buyerpublis_commit_more, null);
		// Created here rather than at its declaration; it must exist before any crop or zoom
		// callback appends to it.
		li_imageUrl = new ArrayList<String>();
		more_info_tv = (LinearLayout) findViewById(R.id.more_info_tv);
		more_info_tv.setOnClickListener(this);
		more_info_ly = (LinearLayout) findViewById(R.id.more_info_ly);
		// options and getImageLoader come from the base activity. The adapter receives allPic, and
		// later code pushes changes through notifyDataSetChanged, setListDate or updateData.
		moreImageAdapter = new DynamicSharingGridAdapter(allPic,
				getImageLoader(), options, mContext);
		gv_moreImage = (NoScrollGridView) findViewById(R.id.gv_moreImage);
		// A transparent selector, so tapping a grid cell shows no highlight.
		gv_moreImage.setSelector(new ColorDrawable(0));
		gv_moreImage.setAdapter(moreImageAdapter);
		gv_moreImage.setOnItemClickListener(gridImageItemClick);
		more_info_arrow_img = (ImageView) findViewById(R.id.more_info_arrow_img);
		reEdit_name_et = (EditText) findViewById(R.id.reEdit_name_et);
		reEdit_desc_et = (EditText) findViewById(R.id.reEdit_desc_et);
		commit_publish_bt = (Button) findViewById(R.id.commit_publish_bt);
		commit_publish_bt.setOnClickListener(this);
		priceBig_sel = (MyWheelView) moveInfo.findViewById(R.id.priceBig_sel);
		// Each unit wheel writes its choice into its own unit field (unitsBig, unitsCut,
		// unitsLowHigh). These fields default to "米" and are sent unchanged if the user never
		// moves the wheel.
		priceBig_sel
				.setOnSpinnerSelectItemListener(new MyWheelView.OnSpinnerSelectItemListener() {
					@Override
					public void setSelectItem(String seleItem) {
						unitsBig = seleItem;
					}
				});
		priceCut_sel = (MyWheelView) moveInfo.findViewById(R.id.priceC_sel);
		priceCut_sel
				.setOnSpinnerSelectItemListener(new MyWheelView.OnSpinnerSelectItemListener() {
					@Override
					public void setSelectItem(String seleItem) {
						unitsCut = seleItem;
					}
				});
		priceHL_sel = (MyWheelView) moveInfo.findViewById(R.id.priceHL_sel);
		priceHL_sel
				.setOnSpinnerSelectItemListener(new MyWheelView.OnSpinnerSelectItemListener() {
					@Override
					public void setSelectItem(String seleItem) {
						unitsLowHigh = seleItem;
					}
				});
		// ------------------------规格--------------------------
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
		// Looks up the same view id as reEdit_name_et, so both fields refer to the title box that
		// is filled from data.getTitle().
		buy_goodname = (EditText) findViewById(R.id.reEdit_name_et);
		buy_time = (TextView) moveInfo.findViewById(R.id.buy_time);
		buy_time.setOnClickListener(this);
		indexSoftA = (RadioButton) moveInfo
				.findViewById(R.id.index_rouruanA);
		indexSoftA.setOnClickListener(this);
		indexSoftB = (RadioButton) moveInfo
				.findViewById(R.id.index_rouruanB);
		indexSoftB.setOnClickListener(this);
		indexSoftC = (RadioButton) moveInfo
				.findViewById(R.id.index_rouruanC);
		indexSoftC.setOnClickListener(this);
		indexSoftD = (RadioButton) moveInfo
				.findViewById(R.id.index_rouruanD);
		indexSoftD.setOnClickListener(this);
		indexThickA = (RadioButton) moveInfo.findViewById(R.id.index_houduA);
		indexThickA.setOnClickListener(this);
		indexThickB = (RadioButton) moveInfo.findViewById(R.id.index_houduB);
		indexThickB.setOnClickListener(this);
		indexThickC = (RadioButton) moveInfo.findViewById(R.id.index_houduC);
		indexThickC.setOnClickListener(this);
		indexThickD = (RadioButton) moveInfo.findViewById(R.id.index_houduD);
		indexThickD.setOnClickListener(this);
		indexElasticA = (RadioButton) moveInfo
				.findViewById(R.id.index_tanliA);
		indexElasticA.setOnClickListener(this);
		indexElasticB = (RadioButton) moveInfo
				.findViewById(R.id.index_tanliB);
		indexElasticB.setOnClickListener(this);
		indexElasticC = (RadioButton) moveInfo
				.findViewById(R.id.index_tanliC);
		indexElasticC.setOnClickListener(this);
		indexElasticD = (RadioButton) moveInfo
				.findViewById(R.id.index_tanliD);
		indexElasticD.setOnClickListener(this);
		s_commit_pro_tigongA = (ToggleButton) moveInfo
				.findViewById(R.id.buy_tigondA);
		s_commit_pro_tigongA.setOnClickListener(this);
		s_commit_pro_tigongB = (ToggleButton) moveInfo
				.findViewById(R.id.buy_tigondB);
		s_commit_pro_tigongB.setOnClickListener(this);
		s_commit_pro_tigongC = (ToggleButton) moveInfo
				.findViewById(R.id.buy_tigondC);
		s_commit_pro_tigongC.setOnClickListener(this);
		activity_commit_recordview = (MyRecordView) findViewById(R.id.activity_commit_recordview);
		activity_commit_playVoiceView = (PlayVoiceView) findViewById(R.id.activity_commit_playVoiceView);
		good_status_switbt = (MySwitchoverWidget) moveInfo
				.findViewById(R.id.buy_goodStatus);
		// The switch reports a boolean: true stores status "1" and false stores "2".
		good_status_switbt
				.setOnSwitchListener(new MySwitchoverWidget.OnSwitchListener() {
					@Override
					public void setTag(boolean tag) {
						if (tag == true) {
							goodsStatus = "1";
						} else {
							goodsStatus = "2";
						}
					}
				});
		// Deleting the shown voice clears any new recording, marks the server voice as removed and
		// swaps the player back to the recorder.
		activity_commit_playVoiceView
				.setOnDelePlayListener(new PlayVoiceView.OnDelePlayListener() {
					@Override
					public void delePlay() {
						descSound = null;
						oldSoundDeleted = true;
						activity_commit_recordview.setVisibility(View.VISIBLE);
						activity_commit_playVoiceView.setVisibility(View.GONE);
					}
				});
		// An empty path from the recorder is ignored. Otherwise the player replaces the recorder,
		// shows its delete button and keeps the path in descSound for upload.
		activity_commit_recordview
				.setOnRecordOverListener(new MyRecordView.OnRecordOverListener() {
					@Override
					public void setdescSoundPath(String descSoundPath) {
						if (StringUtils.isEmpty(descSoundPath)) {
						} else {
							activity_commit_recordview.setVisibility(View.GONE);
							activity_commit_playVoiceView
									.setVisibility(View.VISIBLE);
							activity_commit_playVoiceView.showDeleButton();
							activity_commit_playVoiceView
									.setdescSoundPath(descSoundPath);
							descSound = descSoundPath;
						}
					}
				});
		// Attaching moveInfo here, together with the up arrow and hasChild = true, makes the first
		// tap on more_info_tv collapse the section.
		more_info_ly.addView(moveInfo);
		more_info_arrow_img.setImageResource(R.drawable.arrow_up);
		hasChild = true;
	}

	// 自动填充数据
	SellerProductDetailBean data;
	/**
	 * code, cate4Post and subCate come from the detail and may later be replaced by the picker
	 * result. cate4Post is "1" or "11", mapped to cate 1 or 2, and getV2 uses that number for its
	 * lookups.
	 */
	private String code;
	private String cate4Post;
	private String subCate;
	private int cate;

	/**
	 * Requests the record's detail with the member id and goodId, passing empty strings for the
	 * other two arguments. The result arrives asynchronously in BuyerProductDetailCallBack.
	 */
	private void initData() {
		MyPublishListApi.buyDetail(context, app.getHttpUtil(),
				new BuyerProductDetailCallBack(), user.getMid(), "", goodId, "");
	}

	/**
	 * The base class handles the click first. Each case below then either updates a field that the
	 * publish case reads later, or opens another screen.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Toggles the extra-info section by detaching or re-attaching the same moveInfo view. The
		// arrow points up while it is shown.
		case R.id.more_info_tv:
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
			// Turns the three toggle flags into an ascending list. For example, needOne and needT
			// true with needTow false gives "1,3", and all false gives "".
			if (needOne && needTow && needT) {
				need = "1,2,3";
			} else if (needOne && !needTow && needT) {
				need = "1,3";
			} else if (needOne && needTow && !needT) {
				need = "1,2";
			} else if (!needOne && needTow && needT) {
				need = "2,3";
			} else if (needOne && !needTow && !needT) {
				need = "1";
			} else if (!needOne && needTow && !needT) {
				need = "2";
			} else if (!needOne && !needTow && needT) {
				need = "3";
			} else if (!needOne && !needTow && !needT) {
				need = "";
			}
			// need is built before this check, but nothing is sent until the detail has loaded,
			// because mp3Path below depends on data.
			if (data == null) {
				showToast("请稍后...");
				break;
			}
			String mp3Path;
			// A new recording replaces the server one: the old sound path is sent as "" and
			// descSound carries the new file. With no new recording, the existing server path is
			// sent back unless it was deleted.
			if (!StringUtils.isEmpty2(descSound) || oldSoundDeleted) {
				mp3Path = "";
			} else {
				mp3Path = data.getDesc_sound();
			}
			// Arguments are positional and must follow the buyPublish signature in order. Each
			// EditText value has "" appended so the text becomes a String. goodTime is "" when the
			// duration is long-term, and descSound carries the new recording or null.
			MyPublishListApi.buyPublish(app.getHttpUtil(),
					new BuyerReeditCallBack(), user.getMid(), goodId,
					li_imageUrl, oldPics, mp3Path, allPic.size() + "",
					cate4Post, subCate, checkitem, "", densityJ.getText() + "",
					densityW.getText() + "", yarnJ.getText() + "",
					yarnW.getText() + "", indexSoft, indexThick, indexElastic,
					buy_priceA.getText() + "", buy_priceB.getText() + "",
					unitsLowHigh, buy_countBig.getText() + "",
					buy_countCut.getText() + "", unitsBig, unitsCut, need,
					goodTime, goodsStatus, kezhong.getText() + "",
					fukuang.getText() + "", buy_goodname.getText() + "", "", "",
					reEdit_desc_et.getText() + "", descSound);
			break;
		// Opens the picker with the current checkitem lines and category so it can show the
		// existing choices; its result is handled under REEDIT_FINISH.
		case R.id.reEdit_info_ly:
			Intent intent = new Intent(this,
					PublishSelectComponentActivity.class);
			intent.putExtra("from", "reEdit");
			intent.putStringArrayListExtra("checkitem", checkitem);
			intent.putExtra("cate", cate4Post);
			intent.putExtra("subCate", subCate);
			startActivityForResult(intent, REEDIT_FINISH);
			break;
		// Radio cases map options A to D to the strings "1" to "4" for softness, thickness and
		// elasticity. The same mapping is used when filling from the server.
		case R.id.index_rouruanA:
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
		// Each toggle case copies its button's checked state into the flag that the publish case
		// reads.
		case R.id.buy_tigondA:
			if (s_commit_pro_tigongA.isChecked()) {
				needOne = true;
			} else {
				needOne = false;
			}
			break;
		case R.id.buy_tigondB:
			if (s_commit_pro_tigongB.isChecked()) {
				needTow = true;
			} else {
				needTow = false;
			}
			break;
		case R.id.buy_tigondC:
			if (s_commit_pro_tigongC.isChecked()) {
				needT = true;
			} else {
				needT = false;
			}
			break;
		// A new wheel view is built on each tap and shown as a bottom dialog; the OK button writes
		// goodTime and the label.
		case R.id.buy_time:
			initSexWheel();
			AbDialogUtil.showDialog(mSexWheelView, Gravity.BOTTOM);
			break;
		default:
			break;
		}
	}

	// --------------------------图片--------------------------------------
	AdapterView.OnItemClickListener gridImageItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			if (allPic.get(position).equals("add")) {
				showSelectPhonePopuoWindow(view);
			} else {
				Intent intent = new Intent(BuyerPublishReeditActivity.this,
						ShowImageActivity.class);
				for (int i = 0; i < allPic.size(); i++) {
					if (allPic.get(i).equals("add")) {
						allPic.remove(i);
					}
				}
				intent.putStringArrayListExtra("images", allPic);
				intent.putExtra("index", position);
				intent.putExtra("hasDel", true);
				startActivityForResult(intent, CHECK_OR_DELETE_IMAGE);
			}
		}
	};

	/**
	 * Passes the picker the number of free slots, 10 minus the grid size. For example, three
	 * photos plus the "add" marker give a size of 4, so 6 more can be picked.
	 */
	public void showSelectPhonePopuoWindow(View view) {
		PublishSelectPictureAcivity.currentCunt = 10 - allPic.size();
		showChoiceDialog(CropType.need_corp_use_cropimage_other_album);
	}

	/**
	 * Each branch depends on the result passed back. Picked images are scaled in the background,
	 * deletions rebuild the image lists, and a category result rebuilds checkitem and the info
	 * rows.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == SELECTIMAGE) {
				// Each returned path goes into urls and gets a target name of zoom directory + "/"
				// + timestamp + loop index + ".png". The loop index keeps names from one batch
				// apart even when they share a timestamp.
				List<String> li_myImageUrl = data
						.getStringArrayListExtra("fileUrls");
				if (li_myImageUrl != null && li_myImageUrl.size() > 0) {
					for (int i = 0; i < li_myImageUrl.size(); i++) {
						if (imageMap.size() >= 10) {
							showToast("最多选择9张图片");
							break;
						}
						urls.add(li_myImageUrl.get(i));
						imageMap.put(
								li_myImageUrl.get(i),
								XBconfig.FILEPATH_ZOOM_IMAGE
										+ "/"
										+ StringUtils
												.getDate("yyyyMMddHHmmssss") + i
										+ ".png");
					}
					// Scaling starts only when there is at least one path. The progress dialog
					// shown here is dismissed by the handler when SELECT_IMGAGE_FINISH arrives.
					if (!(urls.isEmpty()) && !(urls.size() == 0)) {
						Tools.zoomImage(urls, imageMap, handler,
								SELECT_IMGAGE_FINISH);
						mProgressDialog = ProgressDialog.show(this, null,
								"请稍后...");
					}
				}
			}
		} else if (resultCode == CHECK_OR_DELETE_IMAGE) {
			// Each position refers to allPic order, with new images first. With two new images,
			// position 3 removes oldPics index 1, and position 1 removes li_imageUrl index 1.
			ArrayList<Integer> delList = data
					.getIntegerArrayListExtra("afterDel");
			for (int i = 0; i < delList.size(); i++) {
				int a = delList.get(i);
				// allPic holds the new images first, then the old ones
				if (li_imageUrl.size() > 0) {
					if (a >= li_imageUrl.size()) {
						oldPics.remove(a-li_imageUrl.size());
					} else {
						li_imageUrl.remove(a);
					}
				} else {
					oldPics.remove(a);
				}
				System.out.println("delList>>>>>>>>>>>>>>>>>>>"
						+ String.valueOf(delList.get(i)));
			}
			// Rebuilds the grid list in the same order the position mapping assumes (new, then
			// old, then the "add" marker) and pushes it to the adapter.
			allPic.clear();
			allPic.addAll(li_imageUrl);
			allPic.addAll(oldPics);
			allPic.add("add");
			if (moreImageAdapter != null) {
				moreImageAdapter.setListDate(allPic);
				moreImageAdapter.notifyDataSetChanged();
			}
		} else if (resultCode == REEDIT_FINISH) {
			ArrayList<String> checkList = data
					.getStringArrayListExtra("checkedDatas");
			if (checkList != null && checkList.size() > 0) {
				checkitem.clear();
				checkitem.addAll(checkList);
				cate4Post = data.getStringExtra("cate");
				if (cate4Post.equals("1")) {// 1面料
					cate = 1;
				} else if (cate4Post.equals("11")) {// 11辅料
					cate = 2;
				}
				subCate = data.getStringExtra("subCate");
				String headsString = "";
				ArrayList<String[]> listCheckIDs = new ArrayList<String[]>();
				for (int i = 0; i < checkList.size(); i++) {
					String line = checkList.get(i);
					String head = line.substring(0, line.indexOf(":"));
					String item = line.substring(line.indexOf(":") + 1,
							line.length());
					String[] itemIds = item.split(",");
					listCheckIDs.add(itemIds);
					// The heads are joined with commas and split back into the array that drives
					// the rows. Index i in heads lines up with index i in listCheckIDs.
					if (i != checkList.size() - 1) {
						headsString += head + ",";
					} else {
						headsString += head;
					}
				}
				// Clearing here also removes the category row that the detail callback added, so
				// after a picker result only the attribute rows remain.
				reEdit_info_ly.removeAllViews();
				String[] heads = headsString.split(",");
				for (int i = 0; i < heads.length; i++) {
					itemV = inflater.inflate(R.layout.item_pro_detail_ly,
							null);
					v1 = (TextView) itemV.findViewById(R.id.textv1);
					v2 = (TextView) itemV.findViewById(R.id.textv2);
					v1.setText(heads[i]);
					String valueText = getV2(listCheckIDs.get(i),
							data.getStringExtra("subCate") + "", heads[i]);
					v2.setText(valueText + "");
					reEdit_info_ly.addView(itemV);
				}
			}
		}
	}

	/**
	 * Removes every file in the zoom directory, including the scaled images created on this
	 * screen, when the activity is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		Tools.delAllFile(XBconfig.FILEPATH_ZOOM_IMAGE);
	}

	/**
	 * li_imageUrl holds new local image paths and oldPics holds the server midpic paths. The split
	 * tells the upload which images are new and which already exist.
	 */
	private ArrayList<String> li_imageUrl;
	private ArrayList<String> oldPics = new ArrayList<String>();

	/**
	 * Implemented by the caller to refresh its own data once an edit has been saved.
	 */
	public interface PublishReeditListener {
		void setflesh();
	}

	/**
	 * The cropped file joins the new-image list, and the grid is rebuilt as new, old and the "add"
	 * marker before being handed to the adapter.
	 */
	@Override
	public void OnCropSuccess(String photo_path) {
		for (int i = 0; i < allPic.size(); i++) {
			if (allPic.get(i).equals("add")) {
				allPic.remove(i);
			}
		}
		li_imageUrl.add(photo_path);
		allPic.clear();
		allPic.addAll(li_imageUrl);
		allPic.addAll(oldPics);
		allPic.add("add");
		if (moreImageAdapter != null) {
			moreImageAdapter.updateData(allPic);
		}
	}

	@Override
	public void OnCropFail(String error_tx) {
	}

	/**
	 * Created as a field on the main thread, so its messages run on that thread and may touch
	 * views. An empty list in msg.obj means scaling failed.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SELECT_IMGAGE_FINISH:
				mProgressDialog.dismiss();
				if (((List) msg.obj).size() == 0) {
					showToast("很抱歉,图片处理出错,请重试.");
				} else {
					// The scaled paths are appended after any existing new images, and the grid is
					// rebuilt in the same new/old/marker order used elsewhere.
					li_zoomImage = (List<String>) msg.obj;
					for (int i = 0; i < allPic.size(); i++) {
						if (allPic.get(i).equals("add")) {
							allPic.remove(i);
						}
					}
					li_imageUrl.addAll(li_zoomImage);
					allPic.clear();
					allPic.addAll(li_imageUrl);
					allPic.addAll(oldPics);
					allPic.add("add");
					if (moreImageAdapter != null) {
						moreImageAdapter.updateData(allPic);
					}
				}
				break;
			}
		}
	};

	// --------------------------图片
	// 结束----------------------------------------------
	// --------------------------编辑
	// 开始----------------------------------------------
	private ArrayList<String> checkitem = new ArrayList<String>();

	/**
	 * Shows a progress dialog for the duration of the request. A retCode of 0 means the edit was
	 * saved: the listener is told and the screen closes. Any other code shows the server message.
	 */
	class BuyerReeditCallBack extends AsyncHttpResponseHandler {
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
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			PublishResultBean data = JsonUtils.getData(content,
					PublishResultBean.class);
			LogUtil.debugD("发布产品", " onSuccess s= " + content);
			if (data.getRetCode() == 0) {
				showToast("编辑成功");
				if (publishReeditListener != null) {
					publishReeditListener.setflesh();
				}
				finish();
			} else {
				showToast("" + data.getMessage());
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			// A failed request of any kind shows the timeout message.
			showToast("抱歉，请求超时..");
		}
	}

	// --------------------------编辑
	// 结束----------------------------------------------
	// ----------------------------基本信息
	// 开始--------------------------------

	private TextView v1;
	private TextView v2;
	private String element;
	private String classes;
	private String pattern;
	private String texture;
	private String shape;
	private String weave;
	private String season;
	private String use;
	private String unitsBig = "米";
	private String unitsCut = "米";
	private String unitsLowHigh = "米";

	/**
	 * Fills the form from the server detail. On retCode 0 it loads photos, category, voice, spec
	 * fields, indices, needs, attribute rows and units. Any other code shows the server message.
	 */
	class BuyerProductDetailCallBack extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			LogUtil.debugD("SellerProductDetailCallBack", content);
			data = JsonUtils.getData(content, SellerProductDetailBean.class);
			if (data.getRetCode() == 0) {
				// Each photo's midpic path goes into oldPics, and the grid becomes those paths
				// plus the "add" marker. With no photos, allPic stays empty.
				if (data.getPhotos() != null && data.getPhotos().size() > 0) {
					allPic.clear();
					for (int i = 0; i < data.getPhotos().size(); i++) {
						oldPics.add(data.getPhotos().get(i).getMidpic());
					}
					allPic.addAll(oldPics);
					allPic.add("add");
					moreImageAdapter.notifyDataSetChanged();
				}
				cate4Post = data.getCate();
				subCate = data.getSubCate();
				code = data.getCode();
				if (data.getCate().equals("1")) {// 1面料
					cate = 1;
				} else if (data.getCate().equals("11")) {// 11辅料
					cate = 2;
				}
				// A server voice is shown in the player with its delete button. It stays on the
				// server unless deleted, because the submit case sends this path back.
				if (!StringUtils.isEmpty2(data.getDesc_sound())) {
					activity_commit_recordview.setVisibility(View.GONE);
					activity_commit_playVoiceView.setVisibility(View.VISIBLE);
					activity_commit_playVoiceView.setdescSoundPath(data
							.getDesc_sound());
					activity_commit_playVoiceView.showDeleButton();
				}
				reEdit_desc_et.setText(data.getDesc_text());
				buy_goodname.setText(data.getTitle());
				kezhong.setText(data.getWeight() + "");
				fukuang.setText(data.getWidth() + "");
				densityJ.setText(data.getDensity_lng());
				densityW.setText(data.getDensity_lat());
				yarnJ.setText(data.getYarn_lng());
				yarnW.setText(data.getYarn_lat());
				buy_countBig.setText(data.getAmount_big() + "");
				buy_countCut.setText(data.getAmount_cut() + "");
				buy_priceA.setText(data.getPrice_low());
				buy_priceB.setText(data.getPrice_high());
				// An expire of 9999 means long-term, which is shown as "长期" with goodTime "".
				// Other positive values are days, so 15 gives "15天" and goodTime "15". Zero or
				// less keeps the default goodTime "3" and leaves the label unchanged.
				if (data.getExpire() > 0) {
					if (data.getExpire() == 9999) {
						buy_time.setText("长期");
						goodTime = "";
					} else {
						buy_time.setText(data.getExpire() + "天");
						goodTime = data.getExpire() + "";
					}
				}
				if (data.getGoodstatus().equals("2")) {
					good_status_switbt.setRigthButtonCheck();
					goodsStatus = "2";
				}
				// Checks the radio button that matches each server index value and stores the same
				// string, so an untouched form sends back what it loaded.
				if (data.getIndex_soft().equals("1")) {
					indexSoftA.setChecked(true);
					indexSoft = "1";
				} else if (data.getIndex_soft().equals("2")) {
					indexSoftB.setChecked(true);
					indexSoft = "2";
				} else if (data.getIndex_soft().equals("3")) {
					indexSoftC.setChecked(true);
					indexSoft = "3";
				} else if (data.getIndex_soft().equals("4")) {
					indexSoft = "4";
					indexSoftD.setChecked(true);
				}
				if (data.getIndex_elastic().equals("1")) {
					indexElasticA.setChecked(true);
					indexElastic = "1";
				} else if (data.getIndex_elastic().equals("2")) {
					indexElasticB.setChecked(true);
					indexElastic = "2";
				} else if (data.getIndex_elastic().equals("3")) {
					indexElasticC.setChecked(true);
					indexElastic = "3";
				} else if (data.getIndex_elastic().equals("4")) {
					indexElasticD.setChecked(true);
					indexElastic = "4";

				}
				if (data.getIndex_thick().equals("1")) {
					indexThickA.setChecked(true);
					indexThick = "1";
				} else if (data.getIndex_thick().equals("2")) {
					indexThickB.setChecked(true);
					indexThick = "2";
				} else if (data.getIndex_thick().equals("3")) {
					indexThickC.setChecked(true);
					indexThick = "3";
				} else if (data.getIndex_thick().equals("4")) {
					indexThickD.setChecked(true);
					indexThick = "4";
				}
				// The server need list checks the matching toggles and flags. For example, "1,3"
				// checks toggles A and C and sets needOne and needT.
				String[] needs = data.getNeed().split(",");
				for (int i = 0; i < needs.length; i++) {
					if (needs[i].equals("1")) {
						s_commit_pro_tigongA.setChecked(true);
						needOne = true;
					} else if (needs[i].equals("2")) {
						s_commit_pro_tigongB.setChecked(true);
						needTow = true;
					} else if (needs[i].equals("3")) {
						s_commit_pro_tigongC.setChecked(true);
						needT = true;
					}
				}
				// ----表格动态填充值-----
				if (!StringUtils.isEmpty2(data.getCate())
						&& !StringUtils.isEmpty2(data.getSubCate())) {
					itemV = inflater.inflate(R.layout.item_pro_detail_ly,
							null);
					v1 = (TextView) itemV.findViewById(R.id.textv1);
					v2 = (TextView) itemV.findViewById(R.id.textv2);
					v1.setText("类别");
					String cates = "";
					// The local variable holds only display text, while the subCate field keeps
					// the code used at submit.
					String subCate = "";
					if (data.getCate().equals("1")) {// 1面料
						cates = "面料";
						subCate = ""
								+ app.getSideBarText(context, 1,
										data.getSubCate());
					} else if (data.getCate().equals("11")) {// 11辅料
						cates = "辅料";
						subCate = ""
								+ app.getSideBarText(context, 2,
										data.getSubCate());
					}
					v2.setText(cates + "/" + subCate);
					reEdit_info_ly.addView(itemV);
				}

				if (data.getGoodstatus().equals("2")) {
					good_status_switbt.setRigthButtonCheck();
					goodsStatus = "2";
				} else {
					goodsStatus = "1";
				}
				// Each non-empty attribute is stored in checkitem as "label:ids", the same form
				// the picker returns, and shown as a row whose ids getV2 turns into names.
				if (!StringUtils.isEmpty2(data.getElement())) {
					element = "成分:" + data.getElement();
					checkitem.add(element);
					itemV = inflater.inflate(R.layout.item_pro_detail_ly,
							null);
					v1 = (TextView) itemV.findViewById(R.id.textv1);
					v2 = (TextView) itemV.findViewById(R.id.textv2);
					v1.setText("成分");
					String[] split = data.getElement().split(",");
					String valueText = getV2(split, data.getSubCate(), "成分");
					v2.setText("" + valueText);
					reEdit_info_ly.addView(itemV);
				}
				if (!StringUtils.isEmpty2(data.getClasses())) {
					classes = "分类:" + data.getClasses();
					checkitem.add(classes);
					itemV = inflater.inflate(R.layout.item_pro_detail_ly,
							null);
					v1 = (TextView) itemV.findViewById(R.id.textv1);
					v2 = (TextView) itemV.findViewById(R.id.textv2);
					v1.setText("分类");
					String[] split = data.getClasses().split(",");
					String valueText = getV2(split, data.getSubCate(), "分类");
					v2.setText(valueText);
					reEdit_info_ly.addView(itemV);
				}
				if (!StringUtils.isEmpty2(data.getTexture())) {
					texture = "材质:" + data.getTexture();
					checkitem.add(texture);
					itemV = inflater.inflate(R.layout.item_pro_detail_ly,
							null);
					v1 = (TextView) itemV.findViewById(R.id.textv1);
					v2 = (TextView) itemV.findViewById(R.id.textv2);
					v1.setText("材质");
					String[] split = data.getTexture().split(",");
					String valueText = getV2(split, data.getSubCate(), "材质");
					v2.setText(valueText);
					reEdit_info_ly.addView(itemV);
				}
				if (!StringUtils.isEmpty2(data.getWeave())) {
					weave = "织法／工艺:" + data.getWeave();
					checkitem.add(weave);
					itemV = inflater.inflate(R.layout.item_pro_detail_ly,
							null);
					v1 = (TextView) itemV.findViewById(R.id.textv1);
					v2 = (TextView) itemV.findViewById(R.id.textv2);
					v1.setText("织法/工艺");
					String[] split = data.getWeave().split(",");
					String valueText = getV2(split, data.getSubCate(), "织法／工艺");
					v2.setText(valueText);
					reEdit_info_ly.addView(itemV);
				}
				if (!StringUtils.isEmpty2(data.getUse())) {
					use = "用途:" + data.getUse();
					checkitem.add(use);
					itemV = inflater.inflate(R.layout.item_pro_detail_ly,
							null);
					v1 = (TextView) itemV.findViewById(R.id.textv1);
					v2 = (TextView) itemV.findViewById(R.id.textv2);
					v1.setText("用途");
					String[] split = data.getUse().split(",");
					String valueText = getV2(split, data.getSubCate(), "用途");
					v2.setText(valueText);
					reEdit_info_ly.addView(itemV);
				}
				if (!StringUtils.isEmpty2(data.getSeason())) {
					season = "季节:" + data.getSeason();
					checkitem.add(season);
					itemV = inflater.inflate(R.layout.item_pro_detail_ly,
							null);
					v1 = (TextView) itemV.findViewById(R.id.textv1);
					v2 = (TextView) itemV.findViewById(R.id.textv2);
					v1.setText("季节");
					String[] split = data.getSeason().split(",");
					String valueText = getV2(split, data.getSubCate(), "季节");
					v2.setText(valueText);
					reEdit_info_ly.addView(itemV);
				}
				if (!StringUtils.isEmpty2(data.getPattern())) {
					pattern = "图案:" + data.getPattern();
					checkitem.add(pattern);
					itemV = inflater.inflate(R.layout.item_pro_detail_ly,
							null);
					v1 = (TextView) itemV.findViewById(R.id.textv1);
					v2 = (TextView) itemV.findViewById(R.id.textv2);
					v1.setText("图案");
					String[] split = data.getPattern().split(",");
					String valueText = getV2(split, data.getSubCate(), "图案");
					v2.setText(valueText);
					reEdit_info_ly.addView(itemV);
				}
				if (!StringUtils.isEmpty2(data.getShape())) {
					shape = "形状:" + data.getShape();
					checkitem.add(shape);
					itemV = inflater.inflate(R.layout.item_pro_detail_ly,
							null);
					v1 = (TextView) itemV.findViewById(R.id.textv1);
					v2 = (TextView) itemV.findViewById(R.id.textv2);
					v1.setText("形状");
					String[] split = data.getShape().split(",");
					String valueText = getV2(split, data.getSubCate(), "形状");
					v2.setText(valueText);
					reEdit_info_ly.addView(itemV);
				}
				// A unit from the server sets the wheel's display and the value that will be sent.
				// An empty unit keeps the "米" default.
				if(StringUtils.isNoEmpty(data.getUnits_big())){
					priceBig_sel.setContent(data.getUnits_big());
					unitsBig=data.getUnits_big();
				}
				if(StringUtils.isNoEmpty(data.getUnits_cut())){
					priceCut_sel.setContent(data.getUnits_cut());
					unitsCut=data.getUnits_cut();
				}
				if(StringUtils.isNoEmpty(data.getUnits_low_high())){
					priceHL_sel.setContent(data.getUnits_low_high());
					unitsLowHigh=data.getUnits_low_high();
				}
			} else {
				showToast("" + data.getMessage());
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			showToast("抱歉，请求超时..");
		}
	}

	/**
	 * Looks up each id's text with app.getContent, using the current cate, the given subCate and
	 * the keyword, and joins the results with commas. For example, ids ["3","5"] give
	 * "text3,text5", and an empty array gives "".
	 */
	private String getV2(String[] split, String subCate, String keyW) {
		String valueText = "";
		for (int j = 0; j < split.length; j++) {
			if (j != split.length - 1) {
				valueText += app.getContent(context, cate, subCate, keyW, split[j])
						+ ",";
			} else {
				valueText += app.getContent(context, cate, subCate, keyW, split[j]);
			}
		}
		return valueText;
	}

	// ----------------------------基本信息结束--------------------------------
	// 判断需求状态
	private boolean needOne = false;
	private boolean needTow = false;
	private boolean needT = false;
	/**
	 * Defaults to "3", matching the wheel's initial selection. "" means long-term; any other value
	 * is a day count.
	 */
	private String goodTime="3";
	
	private String[] dateList=null;
	/**
	 * Builds 31 entries: "1" through "30" at indices 0 to 29 and "长期" at index 30. The starting
	 * index 2 shows "3", matching goodTime's default.
	 */
	public void initSexWheel() {
		dateList = new String[31];
		for(int i=0;i<=29;i++){
			dateList[i]=(i+1)+"";
		}
		dateList[30]="长期";
		mSexWheelView = inflater.inflate(R.layout.dialog_one_wheel,
				null);
		final WheelView sexWheel = (WheelView) mSexWheelView
				.findViewById(R.id.wheelView1);
		sexWheel.setCyclic(false);
		sexWheel.setVisibleItems(7);
		sexWheel
				.setViewAdapter(new ArrayWheelAdapter<String>(this, dateList));
		sexWheel.setCurrentItem(2);
		Button okBtn = (Button) mSexWheelView.findViewById(R.id.okBtn);
		Button cancelBtn = (Button) mSexWheelView.findViewById(R.id.cancelBtn);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(v.getContext());
				// Reads the wheel index when OK is pressed. Index 30 stores "" and shows "长期";
				// index 6, for example, stores "7" and shows "7天".
				int index = sexWheel.getCurrentItem();
				String val=dateList[index];
				if(val.equals("长期")){
					goodTime="";
					buy_time.setText("长期");
				}else{
					goodTime=val;
					buy_time.setText(val+"天");
				}
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(v.getContext());
			}
		});
	}
	
	
	/**
	 * Stores the listener in a static field, so it applies to whichever instance later completes
	 * an edit.
	 */
	public static void setPublishReeditListener(
			PublishReeditListener publishReeditListener) {
		BuyerPublishReeditActivity.publishReeditListener = publishReeditListener;
	}
}
