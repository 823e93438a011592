/*
 * Drives a buyer's real-name verification screen built from four stacked page layouts and three
 * step icons. While the views are being set up, it asks the server for the current verification
 * status, and AuthenticationInfoCallBack picks which page, or the already-verified view, to show.
 * Page one collects a name, an email and up to three cropped card photos. The photos list is
 * shared by the click handler, the crop callback, showMingpian and the text watchers that gate the
 * submit button. Submitting posts everything through RegUserApi, and on a zero return code
 * TijiaoCallBack moves the screen to page two.
 */
package cn.cyvalor.jianye.ui.buyer;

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
import cn.cyvalor.jianye.lib.http.AbHttpUtils;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.model.PostResultBean;
import cn.cyvalor.jianye.model.RenzhengBean;
import cn.cyvalor.jianye.ui.pub.ShowImageActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

/**
 * 买家：实名认证
 *
 */
public class BuyerRenzhengActivity extends BaseForCropActivity {

	
	/**
	 * Form page with the name, email, photo slots and submit button. It is shown for unverified
	 * users and again after tapping re-verify.
	 */
	private LinearLayout seller_renzhen_page1_ly;
	//一级页面
	private EditText et_buyer_rezheng_name;//真实姓名
	private EditText et_buyer_rezheng_email;//常用邮箱
	/**
	 * First photo slot. Tapping it opens the chooser when it is empty, or the image viewer when a
	 * photo is already stored at index 0.
	 */
	private RelativeLayout rl_buyer_rezheng_add;//添加用户名片
	private ImageView img_buyer_rezheng_addimg;
	private ImageView img_buyer_rezheng_chahao;
	/**
	 * The second and third slots mirror the first for indexes 1 and 2. showMingpian makes slot k
	 * visible only once at least k photos exist.
	 */
	private RelativeLayout rl_buyer_rezheng_layout1;
	private ImageView img_buyer_rezheng_addimg1;
	private ImageView img_buyer_rezheng_chahao1;
	private RelativeLayout rl_buyer_rezheng_layout2;
	private ImageView img_buyer_rezheng_addimg2;
	private ImageView img_buyer_rezheng_chahao2;
		

	/**
	 * Clickable only while the name, the email and at least one photo are all present; see the two
	 * watchers and OnCropSuccess.
	 */
	private Button btn_buyer_renzheng_submit;
	//二级页面
	private LinearLayout seller_renzhen_page2_ly;
	//三级页面
	private LinearLayout seller_renzhen_page3_ly;
	private TextView tv_buyer_renzheng_txt;
	//四级页面
	private LinearLayout seller_renzhen_page4_ly;
	private TextView tv_buyer_rezheng_case;
	//添加好的图标
	private ImageView img_buyer_rezheng_num1;//头部的图标，共3个
	private ImageView img_buyer_rezheng_num2;
	private ImageView img_buyer_rezheng_num3;
	/**
	 * Set in initData and used only for the submit request. The status request in initView fetches
	 * its own client from app.
	 */
	private AbHttpUtils httpUtil;
	/**
	 * User id as a string. It is set in initData and sent with the submission.
	 */
	private String mid;//用户ID
	/**
	 * Captured at submit time so that TijiaoCallBack can copy the name and email into the user
	 * after a successful upload.
	 */
	private String name;//真实姓名
	private String email;//常用邮箱
	private LinearLayout seller_renzhen_hasrenzhen;//已实名认证
	private LinearLayout seller_renzhen_title;//标题栏
	private Button cxRenZheng;//重新认证
	/**
	 * Local file paths of the cropped card images, in slot order. Index i feeds slot i, and a
	 * removal shifts the later paths down.
	 */
	private ArrayList<String> photos;//用户认证上传的名片图片地址
	/** 步骤图标的大、小布局参数 */
	RelativeLayout.LayoutParams parambig;
	/**
	 * The same LayoutParams objects are handed to several step icons rather than built per view.
	 */
	RelativeLayout.LayoutParams paramlit;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);		
		setXBContentView(R.layout.activity_buyer_renzhen);
		initHeader();
		initView();
		// initData runs last, so photos and httpUtil are created only after initView has
		// registered the listeners and started the status request.
		initData();
	}
	/**
	 * Log tag used by TijiaoCallBack.
	 */
	private String TAG=BuyerRenzhengActivity.class.getSimpleName();
	/**
	 * 初始化控件
	 */
	@SuppressWarnings("deprecation")
	private void initView() {
		// The current step icon is 25dp square and the other steps are 18dp. Both are centered in
		// the parent, so a size change keeps the icon in place.
		parambig = new RelativeLayout.LayoutParams(
				AbViewUtil.dip2px(context, 25), AbViewUtil.dip2px(context, 25));
		parambig.addRule(RelativeLayout.CENTER_IN_PARENT);
		paramlit = new RelativeLayout.LayoutParams(
				AbViewUtil.dip2px(context, 18), AbViewUtil.dip2px(context, 18));
		paramlit.addRule(RelativeLayout.CENTER_IN_PARENT);
		img_buyer_rezheng_num1 = (ImageView) findViewById(R.id.img_buyer_rezheng_num1);
	    img_buyer_rezheng_num2 = (ImageView) findViewById(R.id.img_buyer_rezheng_num2);	
	    img_buyer_rezheng_num3 = (ImageView) findViewById(R.id.img_buyer_rezheng_num3);

		//一级页面
		seller_renzhen_page1_ly = (LinearLayout)findViewById(R.id.seller_renzhen_page1_ly);
		et_buyer_rezheng_name = (EditText) findViewById(R.id.et_buyer_rezheng_name);
		et_buyer_rezheng_email = (EditText) findViewById(R.id.et_buyer_rezheng_email);
		rl_buyer_rezheng_add = (RelativeLayout) findViewById(R.id.rl_buyer_rezheng_add);
		img_buyer_rezheng_addimg = (ImageView) findViewById(R.id.img_buyer_rezheng_addimg);
		img_buyer_rezheng_chahao = (ImageView) findViewById(R.id.img_buyer_rezheng_chahao);
		img_buyer_rezheng_chahao.setOnClickListener(this);		
		rl_buyer_rezheng_add.setOnClickListener(this);
		rl_buyer_rezheng_layout1 = (RelativeLayout) findViewById(R.id.rl_buyer_rezheng_layout1);
		img_buyer_rezheng_addimg1 = (ImageView) findViewById(R.id.img_buyer_rezheng_addimg1);
		img_buyer_rezheng_chahao1 = (ImageView) findViewById(R.id.img_buyer_rezheng_chahao1);
		img_buyer_rezheng_addimg1.setOnClickListener(this);		
		img_buyer_rezheng_chahao1.setOnClickListener(this);		
		rl_buyer_rezheng_layout2 = (RelativeLayout) findViewById(R.id.rl_buyer_rezheng_layout2);
		img_buyer_rezheng_addimg2 = (ImageView) findViewById(R.id.img_buyer_rezheng_addimg2);
		img_buyer_rezheng_chahao2 = (ImageView) findViewById(R.id.img_buyer_rezheng_chahao2);
		img_buyer_rezheng_addimg2.setOnClickListener(this);		
		img_buyer_rezheng_chahao2.setOnClickListener(this);	
		btn_buyer_renzheng_submit = (Button)findViewById(R.id.btn_buyer_renzheng_submit);
		// setOnClickListener makes a view clickable, so the button has to be made non-clickable
		// after this call or it would start out tappable.
		btn_buyer_renzheng_submit.setOnClickListener(this);
		//按钮初始为不可点击，当填写完姓名和邮箱地址，添加好至少一张图片后，才允许点击
		btn_buyer_renzheng_submit.setClickable(false);
		
		et_buyer_rezheng_name.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Appending "" turns the Editable into a String. Example: name "Li" with an empty
				// email gives the gray, non-clickable button.
				String chatInput11=et_buyer_rezheng_email.getText()+"";
				String chatInput12=s+"";
				// Same check as the email watcher and OnCropSuccess, so a change to the rule must
				// be made in all three places.
				if(StringUtils.isEmpty(chatInput12)||StringUtils.isEmpty(chatInput11)||photos.size()<=0){
					btn_buyer_renzheng_submit.setBackgroundResource(R.drawable.renzheng_gray);
					btn_buyer_renzheng_submit.setClickable(false);
				}else{
					btn_buyer_renzheng_submit.setBackgroundResource(R.drawable.renzheng_done);
					btn_buyer_renzheng_submit.setClickable(true);				
				}
				
			}
		});
		et_buyer_rezheng_email.addTextChangedListener(new TextWatcher() {			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Mirror of the name watcher with the roles swapped: here s is the email, and the
				// other value is read from the name box.
				String chatInput11=et_buyer_rezheng_name.getText()+"";
				String chatInput12=s+"";
				if(StringUtils.isEmpty(chatInput12)||StringUtils.isEmpty(chatInput11)||photos.size()<=0){
					btn_buyer_renzheng_submit.setBackgroundResource(R.drawable.renzheng_gray);
					btn_buyer_renzheng_submit.setClickable(false);
				}else{
					btn_buyer_renzheng_submit.setBackgroundResource(R.drawable.renzheng_done);
					btn_buyer_renzheng_submit.setClickable(true);				
				}
				
			}
		});
		
		//二级页面
		seller_renzhen_page2_ly = (LinearLayout)findViewById(R.id.seller_renzhen_page2_ly);	
		//三级页面
		seller_renzhen_page3_ly = (LinearLayout)findViewById(R.id.seller_renzhen_page3_ly);	
		tv_buyer_renzheng_txt = (TextView)findViewById(R.id.tv_buyer_renzheng_txt);
		//四级页面
		seller_renzhen_page4_ly = (LinearLayout)findViewById(R.id.seller_renzhen_page4_ly);
		tv_buyer_rezheng_case = (TextView)findViewById(R.id.tv_buyer_rezheng_case);
		//实名认证成功后会显示
		seller_renzhen_hasrenzhen = (LinearLayout)findViewById(R.id.seller_renzhen_hasrenzhen);	
		// Title bar container that is hidden once the user is already verified.
		seller_renzhen_title = (LinearLayout)findViewById(R.id.seller_renzhen_title);	
		//免费发布信息
		findViewById(R.id.renzhen_publish).setOnClickListener(this);
		// Starts the status query. Its callback only touches views and the step-icon params, all
		// of which are created above this line.
		RegUserApi.getAuthenticationInfo(app.getHttpUtil(), new AuthenticationInfoCallBack(), user.getMid(),user.getUserType());
	
		//重新认证
		cxRenZheng = (Button)findViewById(R.id.cxrenzhen);
		cxRenZheng.setOnClickListener(this);
	}
	


	/**
	 * 初始化数据
	 */
	private void initData() {
	
		httpUtil=app.getHttpUtil();
		mid  =user.getMid()+"" ;
		imageLoader=getImageLoader();
		// Starts empty. Only OnCropSuccess adds entries, and only the delete icons remove them.
		photos=new ArrayList<String>();
	}
	
	/**
	 * 显示标题
	 */
	private void initHeader() {
		setTitle("实名认证", "", "", true, false, false);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_buyer_rezheng_add:
			// A size above 0 means slot 0 already holds a picture, so the tap opens the
			// full-screen viewer on the whole list at index 0. Otherwise the crop chooser opens,
			// and its result lands in OnCropSuccess.
			if (photos.size() > 0) {
				Intent intent = new Intent(BuyerRenzhengActivity.this,
						ShowImageActivity.class);
				intent.putStringArrayListExtra("images", photos);
				intent.putExtra("index", 0);
				startActivity(intent);
			} else {
				showChoiceDialog(CropType.need_crop_use_cropimage,
						img_buyer_rezheng_addimg);
			}
			break;
		case R.id.img_buyer_rezheng_chahao:
			// Removing index 0 shifts the others down: [a, b, c] becomes [b, c], and showMingpian
			// then shows b in slot 0 and c in slot 1, and hides slot 2.
			photos.remove(0);
			showMingpian();//显示出来
			break;
		case R.id.img_buyer_rezheng_addimg1:
			// Same pattern for slot 1: a photo exists there only when the list holds at least two
			// entries.
			if (photos.size() > 1) {
				Intent intent = new Intent(BuyerRenzhengActivity.this,
						ShowImageActivity.class);
				intent.putStringArrayListExtra("images", photos);
				intent.putExtra("index", 1);
				startActivity(intent);
			} else {
				showChoiceDialog(CropType.need_crop_use_cropimage,
						img_buyer_rezheng_addimg1);
			}
			break;
		case R.id.img_buyer_rezheng_chahao1:
			// This delete icon is visible only when size > 1, so index 1 exists when it is tapped.
			photos.remove(1);
			showMingpian();//显示出来
			break;
		case R.id.img_buyer_rezheng_addimg2:
			if (photos.size() > 2) {
				Intent intent = new Intent(BuyerRenzhengActivity.this,
						ShowImageActivity.class);
				intent.putStringArrayListExtra("images", photos);
				intent.putExtra("index", 2);
				startActivity(intent);
			} else {
				showChoiceDialog(CropType.need_crop_use_cropimage,
						img_buyer_rezheng_addimg2);
			}
			break;
		case R.id.img_buyer_rezheng_chahao2:
			// The last slot's delete icon is shown only at size 3, so removing index 2 never
			// shifts anything.
			photos.remove(2);
			showMingpian();//显示出来
			break;
		case R.id.btn_buyer_renzheng_submit:	//提交
			name=et_buyer_rezheng_name.getText()+"";
			email=et_buyer_rezheng_email.getText()+"";
			// Only the email and photos are checked here. An empty name is kept out because the
			// button stays non-clickable.
			if (StringUtils.isEmpty(email)) {
				showToast("亲，您的常用邮箱还没填！");
				return;
			}else if(photos.size()<=0){
				showToast("亲，您还没上传公司名片！");
				return;
			}
			// The same photo list is passed for both list arguments, and an empty string for the
			// fourth. The response goes to TijiaoCallBack.
			RegUserApi.authenticationBuyer(httpUtil, mid,name,email,"",photos,photos, new TijiaoCallBack());
			break;
		case R.id.cxrenzhen:
			//如果重新认证
			seller_renzhen_page1_ly.setVisibility(View.VISIBLE);
			seller_renzhen_page2_ly.setVisibility(View.GONE);
			seller_renzhen_page3_ly.setVisibility(View.GONE);
			seller_renzhen_page4_ly.setVisibility(View.GONE);
			break;
		case R.id.renzhen_publish://发布信息
			Intent intent2=new Intent(BuyerRenzhengActivity.this, BuyerPublishRequire.class);
			startActivity(intent2);
			// finish() removes this screen, so pressing back on the publish page does not return
			// here.
			BuyerRenzhengActivity.this.finish();
			break;
		default:
			break;
		}
	}

	private void showMingpian(){
		switch (photos.size()) {
		case 0:
			rl_buyer_rezheng_add.setVisibility(View.VISIBLE);
			rl_buyer_rezheng_layout1.setVisibility(View.GONE);
			rl_buyer_rezheng_layout2.setVisibility(View.GONE);
			img_buyer_rezheng_chahao.setVisibility(View.GONE);
			img_buyer_rezheng_chahao1.setVisibility(View.GONE);
			img_buyer_rezheng_chahao2.setVisibility(View.GONE);	
			img_buyer_rezheng_addimg.setImageResource(R.drawable.jia_icon);
			break;
		case 1:
			rl_buyer_rezheng_add.setVisibility(View.VISIBLE);
			rl_buyer_rezheng_layout1.setVisibility(View.VISIBLE);
			rl_buyer_rezheng_layout2.setVisibility(View.GONE);
			img_buyer_rezheng_chahao.setVisibility(View.VISIBLE);
			img_buyer_rezheng_chahao1.setVisibility(View.GONE);
			img_buyer_rezheng_chahao2.setVisibility(View.GONE);	
			getImageLoader().displayImage("file:///" + photos.get(0), img_buyer_rezheng_addimg);
			img_buyer_rezheng_addimg1.setImageResource(R.drawable.jia_icon);
			break;
		case 2:
			rl_buyer_rezheng_add.setVisibility(View.VISIBLE);
			rl_buyer_rezheng_layout1.setVisibility(View.VISIBLE);
			rl_buyer_rezheng_layout2.setVisibility(View.VISIBLE);
			img_buyer_rezheng_chahao.setVisibility(View.VISIBLE);
			img_buyer_rezheng_chahao1.setVisibility(View.VISIBLE);
			img_buyer_rezheng_chahao2.setVisibility(View.GONE);	
			getImageLoader().displayImage("file:///" + photos.get(0), img_buyer_rezheng_addimg);
			getImageLoader().displayImage("file:///" + photos.get(1), img_buyer_rezheng_addimg1);
			img_buyer_rezheng_addimg2.setImageResource(R.drawable.jia_icon);
			break;
		case 3:
			rl_buyer_rezheng_add.setVisibility(View.VISIBLE);
			rl_buyer_rezheng_layout1.setVisibility(View.VISIBLE);
			rl_buyer_rezheng_layout2.setVisibility(View.VISIBLE);
			img_buyer_rezheng_chahao.setVisibility(View.VISIBLE);
			img_buyer_rezheng_chahao1.setVisibility(View.VISIBLE);
			img_buyer_rezheng_chahao2.setVisibility(View.VISIBLE);
			getImageLoader().displayImage("file:///" + photos.get(0), img_buyer_rezheng_addimg);
			getImageLoader().displayImage("file:///" + photos.get(1), img_buyer_rezheng_addimg1);
			getImageLoader().displayImage("file:///" + photos.get(2), img_buyer_rezheng_addimg2);
			break;	
		}
	}
	 /**
	  * Handles the submit response. The progress dialog shown in onStart is removed in onFinish,
	  * which runs after either success or failure.
	  */
	 private class TijiaoCallBack extends AsyncHttpResponseHandler {
	 		@Override
	 		public void onSuccess(int statusCode, String content) {
	 			LogUtil.debugD(TAG,"拍布CallBack onSuccess = " + content);
	 			if (content != null) {
	 				if (content != null && content.startsWith("\ufeff")) {
	 					while (content.startsWith("\ufeff")) {
	 						content = content.substring(1);
	 					}
	 				}
	 				PostResultBean result = JsonUtils.getData(content, PostResultBean.class);
	 				// Only retCode 0 counts as success. A failed parse or any other code leaves
	 				// page one on screen and shows no message.
	 				if (result != null && result
	 						.getRetCode() == 0) {
		 					//上传成功
		 					seller_renzhen_page1_ly.setVisibility(View.GONE);
		 					seller_renzhen_page2_ly.setVisibility(View.VISIBLE);
		 					seller_renzhen_page3_ly.setVisibility(View.GONE);
		 					seller_renzhen_page4_ly.setVisibility(View.GONE);
		 					// Step one shrinks and step two becomes the large current icon. Step
		 					// three is left as it was.
		 					img_buyer_rezheng_num1.setImageResource(R.drawable.stap10);
		 					img_buyer_rezheng_num1.setLayoutParams(paramlit);
		 					img_buyer_rezheng_num2.setImageResource(R.drawable.stap21);
		 					img_buyer_rezheng_num2.setLayoutParams(parambig);
		 					user.setUserName(name);
		 					user.setEmail(email);
	 					}	
	 				}
	 			}
	 			@Override
	 			public void onStart() {
	 				LogUtil.debugD(TAG,"onStart");
	 				showProgressDialog();
	 			};
	 		
	 			// 在失败的时候被调用
	 			@Override
	 			public void onFailure(Throwable error, String content) {
	 				super.onFailure(error, content);
	 				LogUtil.debugD(TAG,"onFailure ==>" + error.getMessage());
	 			}
	 		
	 			//在请求成功和失败后会指定调用它，只调用一次。	
	 			@Override
	 			public void onFinish() {
	 				LogUtil.debugD(TAG,"onFinish");
	 				removeProgressDialog();
	 			};

	 	
	 	}

	 	@Override
	 	public void OnCropSuccess(String photo_path) {//拍照或者是选择照片成功
			// An empty or null path from the crop is ignored, and the list stays unchanged.
			if (!StringUtils.isEmpty(photo_path)) {
				photos.add(photo_path);
				String chatInput11=et_buyer_rezheng_name.getText()+"";
				String chatInput12=et_buyer_rezheng_email.getText()+"";
				// Same rule as the text watchers. After the add the list is never empty, so the
				// result depends only on the two text fields.
				if(StringUtils.isEmpty(chatInput12)||StringUtils.isEmpty(chatInput11)||photos.size()<=0){
					btn_buyer_renzheng_submit.setBackgroundResource(R.drawable.renzheng_gray);
					btn_buyer_renzheng_submit.setClickable(false);
				}else{
					btn_buyer_renzheng_submit.setBackgroundResource(R.drawable.renzheng_done);
					btn_buyer_renzheng_submit.setClickable(true);				
				}
				// Redraws after the add so the new path appears in the next slot.
				showMingpian();//显示名片
			}
	 	}
	 	@Override
	 	public void OnCropFail(String error_tx) {
	 		LogUtil.debugD("ERROR===>" + error_tx);
	 	}

	/**
	 * Reads the stored verification status and chooses what to show. A null bean or a null
	 * certified value leaves the layout as inflated.
	 */
	class  AuthenticationInfoCallBack extends AsyncHttpResponseHandler{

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
			System.out.println("买家认证信息CallBack>>>>>>>>>>"+content);
			RenzhengBean renzhengBean = JsonUtils.getData(content,RenzhengBean.class);
			if(null!=renzhengBean&&null!=renzhengBean.getCertified()){
				// Any value other than "0" goes into this branch. "-1" leads to the pending page
				// and "-2" to the failed page. Any other value shows the certified view.
				if(renzhengBean.getCertified()!=null&&!renzhengBean.getCertified().equals("0")){
					//已认证
				   if(!renzhengBean.getCertified().equals("-1")&&!renzhengBean.getCertified().equals("-2")){
					    hideTitle();
					    seller_renzhen_hasrenzhen.setVisibility(View.VISIBLE);
					    seller_renzhen_title.setVisibility(View.GONE);
					}else if(renzhengBean.getCertified().equals("-1")){//待审核
					    // Pending review: page two is shown, with step two large and steps one and
					    // three small.
					    seller_renzhen_page1_ly.setVisibility(View.GONE);
	 					seller_renzhen_page2_ly.setVisibility(View.VISIBLE);
	 					seller_renzhen_page3_ly.setVisibility(View.GONE);
	 					seller_renzhen_page4_ly.setVisibility(View.GONE);
	 					img_buyer_rezheng_num1.setLayoutParams(paramlit);
	 					img_buyer_rezheng_num1.setImageResource(R.drawable.stap10);
	 					img_buyer_rezheng_num2.setLayoutParams(parambig);
	 					img_buyer_rezheng_num2.setImageResource(R.drawable.stap21);
	 					img_buyer_rezheng_num3.setLayoutParams(paramlit);
	 					img_buyer_rezheng_num3.setImageResource(R.drawable.stap33);
	 						
					}else if(renzhengBean.getCertified().equals("-2")){//审核失败
						seller_renzhen_page1_ly.setVisibility(View.GONE);
						seller_renzhen_page2_ly.setVisibility(View.GONE);
						seller_renzhen_page3_ly.setVisibility(View.GONE);
						seller_renzhen_page4_ly.setVisibility(View.VISIBLE);
						img_buyer_rezheng_num1.setLayoutParams(paramlit);
						img_buyer_rezheng_num1.setImageResource(R.drawable.stap10);
						img_buyer_rezheng_num2.setLayoutParams(paramlit);
						img_buyer_rezheng_num2.setImageResource(R.drawable.stap20);
						// This call replaces the small params set on num2 two lines above, so the
						// second icon ends at the large size while page four shows the failure.
						img_buyer_rezheng_num2.setLayoutParams(parambig);
						img_buyer_rezheng_num3.setImageResource(R.drawable.stap33);
	 						
					}
				}else{//未认证
					// Status "0": the form page, with step one as the large current icon.
					seller_renzhen_page1_ly.setVisibility(View.VISIBLE);
					seller_renzhen_page2_ly.setVisibility(View.GONE);
					seller_renzhen_page3_ly.setVisibility(View.GONE);
					seller_renzhen_page4_ly.setVisibility(View.GONE);
					img_buyer_rezheng_num1.setLayoutParams(parambig);
					img_buyer_rezheng_num1.setImageResource(R.drawable.stap11);
					img_buyer_rezheng_num2.setLayoutParams(paramlit);
					img_buyer_rezheng_num2.setImageResource(R.drawable.stap23);
					img_buyer_rezheng_num3.setLayoutParams(paramlit);
					img_buyer_rezheng_num3.setImageResource(R.drawable.stap33);
					
				}
			}
		}
		
		@Override
		public void onFailure(Throwable error,
				String content) {
			// Failure only defers to the base handler, so the screen keeps its initial layout.
			super.onFailure(error, content);
		
		}
		
	}
}
