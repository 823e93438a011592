/*
 * Runs the shop certification screen: it fetches the seller's certification status, shows one of
 * four panels with a three-step progress marker, and collects four text fields plus six cropped
 * images before submitting them. onCreate builds the views and the two marker sizes, then getData
 * asks the server for the status, and AuthenticationInfoCallBack picks the panel. Each image tile
 * records its slot in picnumber before the crop chooser opens, so OnCropSuccess can route the
 * returned path through setpath and showdele. When all six slots hold a path, the ID and company
 * lists are rebuilt. ringhtClick checks the fields and lists before calling
 * RegUserApi.authenticationSeller, and PostAuthenticationCallBack moves the screen to the pending
 * panel.
 */
package cn.cyvalor.jianye.ui.seller;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.api.RegUserApi;
import cn.cyvalor.jianye.lib.base.BaseForCropActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.model.PostResultBean;
import cn.cyvalor.jianye.model.RenzhengBean;
import cn.cyvalor.jianye.ui.pub.PublishSelectPictureAcivity;
import cn.cyvalor.jianye.ui.pub.ShowImageActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

//店铺认证
public class SellerRenzhengActivity extends BaseForCropActivity {

	/**
	 * The four inputs read on submit: text1 is sent as the name, text2 as the email, register_time
	 * as the time and ceo_info as the phone value.
	 */
	private EditText text1, text2, register_time, ceo_info;
	/**
	 * Kept as a field rather than a local so PostAuthenticationCallBack can store the submitted
	 * name on the user after a successful post.
	 */
	private String name;
	private Button btn_buyer_renzheng_submit;
	private Button cxRenZhen;
	private ImageView img_buyer_rezheng_idcImgadd1, img_buyer_rezheng_idcard_dele1;
	private RelativeLayout rl_buyer_rezheng_idcard_add1;
	private ImageView img_buyer_rezheng_idcImgadd2, img_buyer_rezheng_idcard_dele2;
	private RelativeLayout rl_buyer_rezheng_idcard_add2;
	private RelativeLayout rl_buyer_rezheng_license;
	private ImageView img_buyer_rezheng_license_add, img_buyer_rezheng_license_dele, img_buyer_id1, img_buyer_id2,
			img_buyer_id3, img_buyer_rezheng_company_add1, img_buyer_rezheng_company_dele1, img_buyer_id4,
			img_buyer_rezheng_company_add2, img_buyer_rezheng_company_dele2, img_buyer_rezheng_company_add3,
			img_buyer_rezheng_company_dele3, img_buyer_id5, img_buyer_id6;
	private RelativeLayout rl_buyer_rezheng_company1, rl_buyer_rezheng_company2, rl_buyer_rezheng_company3;
	private ImageView img_buyer_rezheng_addimg1, img_buyer_rezheng_chahao1, img_buyer_rezheng_addimg2,
			img_buyer_rezheng_chahao2, img_buyer_rezheng_addimg3, img_buyer_rezheng_chahao3, img_buyer_rezheng_addimg4, img_buyer_rezheng_chahao4;
	/**
	 * One path or URL per image slot, for slots 1 to 6 in order. A null or empty value means the
	 * slot is empty, and the next tap on that tile opens the chooser instead of the preview.
	 */
	private String idc_number1, idc_number2, yy_number3, c_number4, c_number5, c_number6;
	/**
	 * Mirrors slot 3; setpath writes both, and the submit check reads only this one.
	 */
	private String yyzhizhaoPath = "";// 我的营业执照
	/**
	 * This list is empty until all six slots are set. While they are, it holds exactly three entries:
	 * slots 4, 5 and 6.
	 */
	private ArrayList<String> companyUrls;// 公司形象图
	/**
	 * This list is empty until all six slots are set. While they are, it holds exactly two entries:
	 * slots 1 and 2.
	 */
	private ArrayList<String> idcardUrls;// 身份证图

	/**
	 * Created lazily on the first click.
	 */
	private ArrayList<String> showImagePath;
	/**
	 * Rebuilt as a one-element list for each preview launch.
	 */
	private ArrayList<String> mypic;
	/**
	 * The four panels. Each handler that switches panels shows exactly one of them and hides the
	 * other three.
	 */
	private LinearLayout ly1;
	private LinearLayout ly2;
	private LinearLayout ly3;
	private LinearLayout ly4;

	private LinearLayout seller_renzhen_title;
	private LinearLayout seller_renzhen_hasrenzhen;
	private TextView seller_text;

	/**
	 * Set to 0 when a chooser opens and reset to -1 at the end of OnCropSuccess.
	 */
	private int FLAG = -1;
	private ImageView imag1;
	private ImageView imag2;
	private ImageView imag3;
	/**
	 * Marker sizes for the three step images: the current step gets the 25dp parambig and the
	 * others the 18dp paramlit, both centred in their parent.
	 */
	RelativeLayout.LayoutParams parambig;
	RelativeLayout.LayoutParams paramlit;
	/**
	 * Slot (1 to 6) of the last tile tapped while empty; it stays 0 until a tile is tapped, and
	 * setpath stores nothing for 0.
	 */
	private int picnumber = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setXBContentView(R.layout.activity_seller_renzhen);
		setTopTiltle("店铺认证");
		setRightBtnTxt("提交");
		showOrHideRightBtn(true);
		// initView must run first: it creates the lists and looks up the views that every later
		// handler and callback uses.
		initView();
		parambig = new RelativeLayout.LayoutParams(AbViewUtil.dip2px(context, 25), AbViewUtil.dip2px(context, 25));
		parambig.addRule(RelativeLayout.CENTER_IN_PARENT);
		paramlit = new RelativeLayout.LayoutParams(AbViewUtil.dip2px(context, 18), AbViewUtil.dip2px(context, 18));
		paramlit.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Called after the layout params are built, because the status callback applies parambig
		// and paramlit to the step markers.
		getData();
	}

	@Override
	public void ringhtClick() {
		// 提交按钮
		super.ringhtClick();
		// Stored in the field so the success callback can reuse it; the + "" turns the Editable
		// into a String.
		name = text1.getText() + "";
		String email = text2.getText() + "";
		String time = register_time.getText() + "";
		String ceophone = ceo_info.getText() + "";
		// OnCropSuccess fills idcardUrls and companyUrls together and only once all six slots are
		// set, so size 2 and a non-empty list hold together. The post goes out only with those
		// lists, the license path and all four texts.
		if (!StringUtils.isEmpty(yyzhizhaoPath) && companyUrls.size() > 0 && idcardUrls.size() == 2
				&& !StringUtils.isEmpty(name) && !StringUtils.isEmpty(email) && !StringUtils.isEmpty(time)
				&& !StringUtils.isEmpty(ceophone)) {

			RegUserApi.authenticationSeller(app.getHttpUtil(), user.getMid(), name, email, time, ceophone,
					idcardUrls, yyzhizhaoPath, companyUrls, new PostAuthenticationCallBack());
		} else if (!StringUtils.isEmpty(yyzhizhaoPath) && companyUrls.size() > 0 && idcardUrls.size() > 0) {
			// Reached when the images are in place but the full check failed. With all images set
			// and email blank, for example, this shows the missing-details toast.
			if (StringUtils.isEmpty(name) || StringUtils.isEmpty(email) || StringUtils.isEmpty(time)
					|| StringUtils.isEmpty(ceophone)) {
				showToast("缺少填写资料");
			}

		} else {
			// Also reached after an ID tile is deleted, because idcardUrls is cleared even if
			// companyUrls still holds entries.
			showToast("缺少图片信息");

		}
	}

	private void getData() {
		// The response arrives asynchronously in AuthenticationInfoCallBack, which shows the
		// progress dialog while it waits.
		RegUserApi.getAuthenticationInfo(app.getHttpUtil(), new AuthenticationInfoCallBack(), user.getMid(),
				user.getUserType());
	}

	/**
	 * Maps the server's certified value to a panel and marker layout. A null bean or null status
	 * leaves the screen as laid out in XML, and values other than "0", "1", "-1" and "-2" change
	 * nothing.
	 */
	class AuthenticationInfoCallBack extends AsyncHttpResponseHandler {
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
			LogUtil.debugD("content=" + content);
			super.onSuccess(statusCode, content);
			RenzhengBean data = JsonUtils.getData(content, RenzhengBean.class);
			if (data != null) {
				// The remark is shown only when it is non-empty, so an empty remark leaves any
				// existing text in place.
				if (StringUtils.isNoEmpty(data.getCertifiedRemark())) {
					seller_text.setText(data.getCertifiedRemark());
				}
				if (data.getCertified() != null) {
					// "0": the form panel ly1 is shown and step 1 gets the big marker, the same
					// layout the cxrenzhen button restores.
					if (data.getCertified().equals("0")) {
						ly1.setVisibility(View.VISIBLE);
						ly2.setVisibility(View.GONE);
						ly3.setVisibility(View.GONE);
						ly4.setVisibility(View.GONE);
						imag1.setLayoutParams(parambig);
						imag1.setImageResource(R.drawable.stap11or);
						imag2.setLayoutParams(paramlit);
						imag2.setImageResource(R.drawable.stap23);
						imag3.setLayoutParams(paramlit);
						imag3.setImageResource(R.drawable.stap33);
					} else if (data.getCertified().equals("1")) {
						// "1": panel ly3 is shown with step 3 big. The title is also hidden and
						// the submit button removed, so no further submission is possible from
						// here.
						ly1.setVisibility(View.GONE);
						ly2.setVisibility(View.GONE);
						ly3.setVisibility(View.VISIBLE);
						ly4.setVisibility(View.GONE);
						imag1.setImageResource(R.drawable.stap10or);
						imag1.setLayoutParams(paramlit);
						imag2.setImageResource(R.drawable.stap20or);
						imag2.setLayoutParams(paramlit);
						imag3.setLayoutParams(parambig);
						imag3.setImageResource(R.drawable.stap31or);
						hideTitle();
						showOrHideRightBtn(false);

					} else if (data.getCertified().equals("-1")) {
						// 已提交待审核
						ly1.setVisibility(View.GONE);
						ly2.setVisibility(View.VISIBLE);
						ly3.setVisibility(View.GONE);
						ly4.setVisibility(View.GONE);
						imag1.setLayoutParams(paramlit);
						imag1.setImageResource(R.drawable.stap10or);
						imag2.setLayoutParams(parambig);
						imag2.setImageResource(R.drawable.stap21or);
						imag3.setLayoutParams(paramlit);
						imag3.setImageResource(R.drawable.stap33);
						showOrHideRightBtn(false);
					} else if (data.getCertified().equals("-2")) {
						// "-2": panel ly4 is shown with step 3 big but a different step-3 image
						// than "1"; the title stays visible, and the form can be reopened through
						// the cxrenzhen button if it sits on this panel.
						ly1.setVisibility(View.GONE);
						ly2.setVisibility(View.GONE);
						ly3.setVisibility(View.GONE);
						ly4.setVisibility(View.VISIBLE);
						imag1.setLayoutParams(paramlit);
						imag1.setImageResource(R.drawable.stap10or);
						imag2.setLayoutParams(paramlit);
						imag2.setImageResource(R.drawable.stap20or);
						imag3.setLayoutParams(parambig);
						imag3.setImageResource(R.drawable.stap30or);
						showOrHideRightBtn(false);
					}
				}
			}

		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
		}

	}

	/**
	 * Handles the reply to the submission. A result of "0" switches to the same panel and marker
	 * layout as status "-1", so the screen matches what a reload would show.
	 */
	class PostAuthenticationCallBack extends AsyncHttpResponseHandler {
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
			LogUtil.debugD("提交认证信息 CallBack onSuccess>>>>>>>>>>>>" + content);
			PostResultBean data = JsonUtils.getData(content, PostResultBean.class);
			if (data != null) {
				// Any other result, or an unparseable reply, leaves the form on screen with its
				// inputs intact.
				if (data.getResult().equals("0")) {
					ly1.setVisibility(View.GONE);
					ly2.setVisibility(View.VISIBLE);
					ly3.setVisibility(View.GONE);
					ly4.setVisibility(View.GONE);
					imag1.setLayoutParams(paramlit);
					imag1.setImageResource(R.drawable.stap10or);
					imag2.setLayoutParams(parambig);
					imag2.setImageResource(R.drawable.stap21or);
					imag3.setLayoutParams(paramlit);
					imag3.setImageResource(R.drawable.stap33);
					showOrHideRightBtn(false);
					// Updates the in-memory user with the name captured by ringhtClick when the
					// post was sent.
					user.setCompany(name);

				}
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
		}
	}

	private void initView() {
		// Created before any listener is attached, since the click handlers, OnCropSuccess and
		// ringhtClick all call size or clear on them.
		companyUrls = new ArrayList<String>();
		idcardUrls = new ArrayList<String>();

		cxRenZhen = (Button) findViewById(R.id.cxrenzhen);
		// The activity itself is the click listener for every tile, and onClick dispatches on the
		// view id.
		cxRenZhen.setOnClickListener(this);

		imag1 = (ImageView) findViewById(R.id.img_buyer_rezheng_num1);
		imag2 = (ImageView) findViewById(R.id.img_buyer_rezheng_num2);
		imag3 = (ImageView) findViewById(R.id.img_buyer_rezheng_num3);
		text1 = (EditText) findViewById(R.id.et_buyer_rezheng_name);
		text2 = (EditText) findViewById(R.id.et_buyer_rezheng_email);
		register_time = (EditText) findViewById(R.id.et_buyer_rezheng_time);
		ceo_info = (EditText) findViewById(R.id.et_buyer_rezheng_number);
		ly1 = (LinearLayout) findViewById(R.id.seller_renzhen_page1_ly);
		ly2 = (LinearLayout) findViewById(R.id.seller_renzhen_page2_ly);
		ly3 = (LinearLayout) findViewById(R.id.seller_renzhen_page3_ly);
		ly4 = (LinearLayout) findViewById(R.id.seller_renzhen_page4_ly);
		seller_text = (TextView) findViewById(R.id.seller_text);
		seller_renzhen_title = (LinearLayout) findViewById(R.id.seller_renzhen_title);
		seller_renzhen_hasrenzhen = (LinearLayout) findViewById(R.id.seller_renzhen_hasrenzhen);
		// The publish-goods button, handled in onClick.
		findViewById(R.id.renzhen_publish_good).setOnClickListener(this);

		// 身份证
		rl_buyer_rezheng_idcard_add1 = (RelativeLayout) findViewById(R.id.rl_buyer_rezheng_idcard_add1);
		img_buyer_id1 = (ImageView) findViewById(R.id.img_buyer_id1);
		img_buyer_rezheng_idcImgadd1 = (ImageView) findViewById(R.id.img_buyer_rezheng_idcimgadd1);
		img_buyer_rezheng_idcImgadd1.setOnClickListener(this);
		img_buyer_rezheng_idcard_dele1 = (ImageView) findViewById(R.id.img_buyer_rezheng_idcard_dele1);
		img_buyer_rezheng_idcard_dele1.setOnClickListener(this);
		rl_buyer_rezheng_idcard_add2 = (RelativeLayout) findViewById(R.id.rl_buyer_rezheng_idcard_add2);

		img_buyer_rezheng_idcImgadd2 = (ImageView) findViewById(R.id.img_buyer_rezheng_idcimgadd2);
		img_buyer_rezheng_idcard_dele2 = (ImageView) findViewById(R.id.img_buyer_rezheng_idcard_dele2);
		img_buyer_id2 = (ImageView) findViewById(R.id.img_buyer_id2);
		img_buyer_rezheng_idcImgadd2.setOnClickListener(this);
		img_buyer_rezheng_idcard_dele2.setOnClickListener(this);
		// 上传营业执照
		rl_buyer_rezheng_license = (RelativeLayout) findViewById(R.id.rl_buyer_rezheng_license);
		img_buyer_id3 = (ImageView) findViewById(R.id.img_buyer_id3);
		img_buyer_rezheng_license_add = (ImageView) findViewById(R.id.img_buyer_rezheng_license_add);
		img_buyer_rezheng_license_dele = (ImageView) findViewById(R.id.img_buyer_rezheng_license_dele);
		img_buyer_rezheng_license_add.setOnClickListener(this);
		img_buyer_rezheng_license_dele.setOnClickListener(this);
		// 营业地址照片
		rl_buyer_rezheng_company1 = (RelativeLayout) findViewById(R.id.rl_buyer_rezheng_company1);
		img_buyer_id4 = (ImageView) findViewById(R.id.img_buyer_id4);
		img_buyer_rezheng_company_add1 = (ImageView) findViewById(R.id.img_buyer_rezheng_company_add1);
		img_buyer_rezheng_company_dele1 = (ImageView) findViewById(R.id.img_buyer_rezheng_company_dele1);
		img_buyer_rezheng_company_add1.setOnClickListener(this);
		img_buyer_rezheng_company_dele1.setOnClickListener(this);

		rl_buyer_rezheng_company2 = (RelativeLayout) findViewById(R.id.rl_buyer_rezheng_company2);
		img_buyer_id5 = (ImageView) findViewById(R.id.img_buyer_id5);
		img_buyer_rezheng_company_add2 = (ImageView) findViewById(R.id.img_buyer_rezheng_company_add2);
		img_buyer_rezheng_company_dele2 = (ImageView) findViewById(R.id.img_buyer_rezheng_company_dele2);
		img_buyer_rezheng_company_add2.setOnClickListener(this);
		img_buyer_rezheng_company_dele2.setOnClickListener(this);

		rl_buyer_rezheng_company3 = (RelativeLayout) findViewById(R.id.rl_buyer_rezheng_company3);
		img_buyer_id6 = (ImageView) findViewById(R.id.img_buyer_id6);
		img_buyer_rezheng_company_add3 = (ImageView) findViewById(R.id.img_buyer_rezheng_company_add3);
		img_buyer_rezheng_company_dele3 = (ImageView) findViewById(R.id.img_buyer_rezheng_company_dele3);
		img_buyer_rezheng_company_add3.setOnClickListener(this);
		img_buyer_rezheng_company_dele3.setOnClickListener(this);

		// 姓名输入监控
		text1.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				String text_email = text1.getText() + "";
				String text = text2.getText() + "";
				if (!StringUtils.isEmpty(text) && !StringUtils.isEmpty(text_email)
						&& !StringUtils.isEmpty(yyzhizhaoPath) && companyUrls.size() > 0) {

				}
			}
		});

		text2.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				String text_name = text2.getText() + "";
				String text = text1.getText() + "";
				if (!StringUtils.isEmpty(text) && !StringUtils.isEmpty(text_name)
						&& !StringUtils.isEmpty(yyzhizhaoPath) && companyUrls.size() > 0) {

				}
			}
		});
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Created lazily on the first click.
		if (showImagePath == null) {
			showImagePath = new ArrayList<String>();
		}

		// 预览
		switch (v.getId()) {
		case R.id.cxrenzhen:
			// Reopens the form without clearing any stored slot paths or text, so earlier images
			// stay selected for the next submit.
			setRightBtnTxt("提交");
			showOrHideRightBtn(true);
			ly1.setVisibility(View.VISIBLE);
			ly2.setVisibility(View.GONE);
			ly3.setVisibility(View.GONE);
			ly4.setVisibility(View.GONE);
			imag1.setLayoutParams(parambig);
			imag1.setImageResource(R.drawable.stap11or);
			imag2.setLayoutParams(paramlit);
			imag2.setImageResource(R.drawable.stap23);
			imag3.setLayoutParams(paramlit);
			imag3.setImageResource(R.drawable.stap33);
			ly1.setVisibility(View.VISIBLE);
			ly2.setVisibility(View.GONE);
			ly3.setVisibility(View.GONE);
			ly4.setVisibility(View.GONE);
			break;
		case R.id.img_buyer_rezheng_idcimgadd1:
			// picnumber must be set before the chooser opens, because OnCropSuccess later stores
			// the result into whichever slot it names.
			picnumber = 1;
			if (StringUtils.isEmpty(idc_number1)) {
				FLAG = 0;
				showChoiceDialog(CropType.need_crop_use_cropimage, img_buyer_rezheng_idcImgadd1);
			} else {
				Intent intent1 = new Intent(this, ShowImageActivity.class);
				mypic = new ArrayList<String>();
				if (idc_number1.startsWith("http")) {
					mypic.add(idc_number1);
				} else {
					mypic.add("file:///" + idc_number1);
				}
				intent1.putStringArrayListExtra("images", mypic);
				startActivity(intent1);
			}

			break;
		case R.id.img_buyer_rezheng_idcard_dele1:
			// Clearing the path makes the next tap on this tile open the chooser again. idcardUrls
			// is emptied here and rebuilt in OnCropSuccess once all six slots are filled again.
			idc_number1 = null;
			idcardUrls.clear();

			img_buyer_rezheng_idcImgadd1.setImageResource(R.drawable.jia_icon);
			if (StringUtils.isEmpty(yyzhizhaoPath)) {
			}
			img_buyer_rezheng_idcard_dele1.setVisibility(View.GONE);
			img_buyer_id1.setVisibility(View.VISIBLE);
			break;
		case R.id.img_buyer_rezheng_idcimgadd2:
			picnumber = 2;
			if (StringUtils.isEmpty(idc_number2)) {
				FLAG = 0;
				showChoiceDialog(CropType.need_crop_use_cropimage, img_buyer_rezheng_idcImgadd2);
			} else {
				Intent intent2 = new Intent(this, ShowImageActivity.class);
				mypic = new ArrayList<String>();
				if (idc_number2.startsWith("http")) {
					mypic.add(idc_number2);
				} else {
					mypic.add("file:///" + idc_number2);
				}
				intent2.putStringArrayListExtra("images", mypic);
				startActivity(intent2);
			}
			break;
		case R.id.img_buyer_rezheng_idcard_dele2:
			// Same as slot 1; clearing idcardUrls makes the submit check fail until all six slots
			// are set again.
			idc_number2 = null;
			idcardUrls.clear();

			img_buyer_rezheng_idcImgadd2.setImageResource(R.drawable.jia_icon);
			if (StringUtils.isEmpty(yyzhizhaoPath)) {

			}
			img_buyer_rezheng_idcard_dele2.setVisibility(View.GONE);
			img_buyer_id2.setVisibility(View.VISIBLE);
			break;
		case R.id.img_buyer_rezheng_license_add:
			// The license slot also feeds yyzhizhaoPath through setpath, so a crop here alone can
			// satisfy the license part of the submit check.
			picnumber = 3;
			if (StringUtils.isEmpty(yy_number3)) {
				FLAG = 0;
				showChoiceDialog(CropType.need_crop_use_cropimage, img_buyer_rezheng_license_add);
			} else {
				Intent intent3 = new Intent(this, ShowImageActivity.class);
				mypic = new ArrayList<String>();
				if (yy_number3.startsWith("http")) {
					mypic.add(yy_number3);
				} else {
					mypic.add("file:///" + yy_number3);
				}
				intent3.putStringArrayListExtra("images", mypic);
				startActivity(intent3);
			}

			break;
		case R.id.img_buyer_rezheng_license_dele:
			// Both the slot path and yyzhizhaoPath, which the submit check reads, are cleared.
			yy_number3 = null;
			yyzhizhaoPath = "";

			img_buyer_rezheng_license_add.setImageResource(R.drawable.jia_icon);
			if (StringUtils.isEmpty(yyzhizhaoPath)) {

			}
			img_buyer_rezheng_license_dele.setVisibility(View.GONE);
			img_buyer_id3.setVisibility(View.VISIBLE);
			break;
		case R.id.img_buyer_rezheng_company_add1:
			// Slots 4 to 6 fill companyUrls in tile order once all six slots are set.
			picnumber = 4;
			if (StringUtils.isEmpty(c_number4)) {
				FLAG = 0;
				showChoiceDialog(CropType.need_crop_use_cropimage, img_buyer_rezheng_company_add1);
			} else {
				Intent intent4 = new Intent(this, ShowImageActivity.class);
				mypic = new ArrayList<String>();
				if (c_number4.startsWith("http")) {
					mypic.add(c_number4);
				} else {
					mypic.add("file:///" + c_number4);
				}
				intent4.putStringArrayListExtra("images", mypic);
				startActivity(intent4);
			}
			break;
		case R.id.img_buyer_rezheng_company_dele1:
			// Deleting any one company image empties the whole companyUrls list, not just this
			// entry, so the submit check fails until all six slots are set again.
			c_number4 = null;
			companyUrls.clear();

			img_buyer_rezheng_company_add1.setImageResource(R.drawable.jia_icon);
			if (StringUtils.isEmpty(yyzhizhaoPath)) {

			}
			img_buyer_rezheng_company_dele1.setVisibility(View.GONE);
			img_buyer_id4.setVisibility(View.VISIBLE);
			break;
		case R.id.img_buyer_rezheng_company_add2:
			picnumber = 5;
			if (StringUtils.isEmpty(c_number5)) {
				FLAG = 0;
				showChoiceDialog(CropType.need_crop_use_cropimage, img_buyer_rezheng_company_add2);
			} else {
				Intent intent5 = new Intent(this, ShowImageActivity.class);
				mypic = new ArrayList<String>();
				if (c_number5.startsWith("http")) {
					mypic.add(c_number5);
				} else {
					mypic.add("file:///" + c_number5);
				}
				intent5.putStringArrayListExtra("images", mypic);
				startActivity(intent5);
			}
			break;
		case R.id.img_buyer_rezheng_company_dele2:
			c_number5 = null;
			companyUrls.clear();

			img_buyer_rezheng_company_add2.setImageResource(R.drawable.jia_icon);
			if (StringUtils.isEmpty(yyzhizhaoPath)) {

			}
			img_buyer_rezheng_company_dele2.setVisibility(View.GONE);
			img_buyer_id5.setVisibility(View.VISIBLE);
			break;
		case R.id.img_buyer_rezheng_company_add3:
			picnumber = 6;
			if (StringUtils.isEmpty(c_number6)) {
				FLAG = 0;
				showChoiceDialog(CropType.need_crop_use_cropimage, img_buyer_rezheng_company_add3);
			} else {
				Intent intent6 = new Intent(this, ShowImageActivity.class);
				mypic = new ArrayList<String>();
				if (c_number6.startsWith("http")) {
					mypic.add(c_number6);
				} else {
					mypic.add("file:///" + c_number6);
				}
				intent6.putStringArrayListExtra("images", mypic);
				startActivity(intent6);
			}
			break;
		case R.id.img_buyer_rezheng_company_dele3:
			c_number6 = null;
			companyUrls.clear();

			img_buyer_rezheng_company_add3.setImageResource(R.drawable.jia_icon);
			if (StringUtils.isEmpty(yyzhizhaoPath)) {

			}
			img_buyer_rezheng_company_dele3.setVisibility(View.GONE);
			img_buyer_id6.setVisibility(View.VISIBLE);
			break;

		case R.id.renzhen_publish_good:
			// 发布商品
			Intent mIntent = new Intent(this, PublishSelectPictureAcivity.class);
			startActivity(mIntent);
			finish();
			break;
		default:
			break;
		}
	}

	private void showOfficeXingxiang() {
		int size = companyUrls.size();
		switch (size) {
		default:
			return;
		}
	}

	public  void setpath(String photo_path){

		// Each picnumber value writes one slot; slot 3 also sets yyzhizhaoPath. A photo_path for
		// picnumber 2 replaces only idc_number2, and the others stay as they were.
		if(picnumber==1){
			idc_number1 = photo_path;

		}
		if(picnumber==2){
			idc_number2 = photo_path;
		}
		if(picnumber==3){
			yy_number3 = photo_path;
			yyzhizhaoPath = photo_path;
		}
		if(picnumber==4){
			c_number4 = photo_path;
		}
		if(picnumber==5){
			c_number5 = photo_path;
		}
		if(picnumber==6){
			c_number6 = photo_path;
		}

	}
	/**
	 * Only turns delete icons on for filled slots and never hides them; the delete handlers in
	 * onClick hide them again.
	 */
	public void showdele(){
		if(!StringUtils.isEmpty(idc_number1)){
			img_buyer_rezheng_idcard_dele1.setVisibility(View.VISIBLE);
			img_buyer_id1.setVisibility(View.GONE);
		}
		if(!StringUtils.isEmpty(idc_number2)){
			img_buyer_rezheng_idcard_dele2.setVisibility(View.VISIBLE);
			img_buyer_id2.setVisibility(View.GONE);
		}

		if(!StringUtils.isEmpty(yy_number3)){
			img_buyer_rezheng_license_dele.setVisibility(View.VISIBLE);
			img_buyer_id3.setVisibility(View.GONE);
		}

		if(!StringUtils.isEmpty(c_number4)){
			img_buyer_rezheng_company_dele1.setVisibility(View.VISIBLE);
			img_buyer_id4.setVisibility(View.GONE);
		}

		if(!StringUtils.isEmpty(c_number5)){
			img_buyer_rezheng_company_dele2.setVisibility(View.VISIBLE);
			img_buyer_id5.setVisibility(View.GONE);
		}

		if(!StringUtils.isEmpty(c_number6)){
			img_buyer_rezheng_company_dele3.setVisibility(View.VISIBLE);
			img_buyer_id6.setVisibility(View.GONE);
		}

	}
	@Override
	public void OnCropSuccess(String photo_path) {
		// An empty path stores nothing and leaves the lists as they were, but FLAG is still reset
		// below.
		if (!StringUtils.isEmpty(photo_path)) {
			setpath(photo_path);
			// Checks for null, not empty, because the delete handlers set slots to null. If slots
			// 1 to 5 are set and slot 6 arrives, idcardUrls becomes [slot1, slot2] and companyUrls
			// becomes [slot4, slot5, slot6].
			if (idc_number1 != null && idc_number2 != null
					&& yy_number3 != null && c_number4 != null
					&& c_number5 != null && c_number6 != null) {
				// 重新选图时不保留旧的路径
				idcardUrls.clear();
				companyUrls.clear();
				idcardUrls.add(idc_number1);
				idcardUrls.add(idc_number2);
				companyUrls.add(c_number4);
				companyUrls.add(c_number5);
				companyUrls.add(c_number6);
			}

			// Runs after setpath so the newly filled slot shows its delete icon at once.
			showdele();
		}
		FLAG = -1;
		String text_email = text1.getText() + "";
		String text = text2.getText() + "";
		if (!StringUtils.isEmpty(text)
				&& !StringUtils.isEmpty(text_email)
				&& !StringUtils.isEmpty(yyzhizhaoPath)
				&& companyUrls.size() > 0) {

		}
	}

	@Override
	public void OnCropFail(String error_tx) {
		LogUtil.debugE("ERROR===>" + error_tx);
	}

}
