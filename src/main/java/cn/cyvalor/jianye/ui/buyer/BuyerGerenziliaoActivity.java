/*
 * Displays the logged-in buyer's stored profile in locked fields and lets the title bar's right
 * button switch between viewing and editing. In edit mode it validates the form and sends it
 * through RegUserApi.updateBuyer. The ifEdit flag decides what that button does. The sex row fills
 * xingbie from a two-item wheel dialog, and xingbie is both sent and saved. UpdateCallBack copies
 * the form back into user and calls app.saveUser only when the server answers with retCode 0. A
 * second button asks for confirmation before logging out.
 */
package cn.cyvalor.jianye.ui.buyer;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.api.RegUserApi;
import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AbHttpUtils;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.AbDialogUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.wheel.WheelView;
import cn.cyvalor.jianye.lib.view.wheel.adapters.ArrayWheelAdapter;
import cn.cyvalor.jianye.model.PostResultBean;
import cn.cyvalor.jianye.xbu.R;

/**
 * 采购商个人信息
 *
 */
public class BuyerGerenziliaoActivity extends BaseActivity {
	private String TAG = "BuyerGerenziliaoActivity";
	private AbHttpUtils httpUtil;
	/**
	 * Member id as text, taken once in initData and passed as the first argument to updateBuyer.
	 */
	private String mid;
	private TextView tv_biaoti_username;
	private EditText et_buyer_name;
	private TextView tv_biaoti_profession;
	private EditText et_buyer_profession;
	private LinearLayout ll_buyer_grzl_sex;
	private TextView tv_buyer_sex;
	private TextView tv_biaoti_phone;
	private EditText et_buyer_phone;
	private TextView tv_biaoti_telphone;
	private EditText et_buyer_telphone;
	private TextView tv_biaoti_email;
	private EditText et_buyer_email;
	private TextView tv_biaoti_gongsi;
	private EditText et_buyer_gongsi;
	private TextView tv_biaoti_address;
	private EditText et_buyer_address;
	private Button btn_buyer_grzl_goout;
	private View mView;
	/**
	 * Index 0 is 男 and index 1 is 女; initSexWheel maps xingbie onto these positions and the OK
	 * button maps back.
	 */
	private String[] sex_list = null;//定义性别数组
	private View mSexWheelView;//性别选择的dialog
	/**
	 * Sent as the sex in updateBuyer and saved on success. It starts from the stored sex and
	 * otherwise changes only when the sex wheel's OK button is pressed.
	 */
	private String xingbie="男";
	/**
	 * False while the fields are locked. True after the right button opened edit mode, so the next
	 * press validates and submits.
	 */
	private boolean ifEdit=false;//编辑标识
	/**
	 * 实例化控件
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_buyer_gerenziliao);
		initData();
		initHeader();
		initView();
	}

	private void initData() {
		sex_list = new String[2];
		sex_list[0]="男";
		sex_list[1]="女";
		httpUtil=app.getHttpUtil();
		// Appending "" turns the member id into text for the request, whatever type getMid
		// returns.
		mid=user.getMid()+"";
	}

	private void initHeader() {
		setTitle("个人资料", "编辑", "", true, false, true);
	}

	private void initView() {
		tv_biaoti_username=(TextView) findViewById(R.id.tv_biaoti_username);
		et_buyer_name=(EditText) findViewById(R.id.et_buyer_name);
		et_buyer_name.setEnabled(false);
		tv_biaoti_profession = (TextView) findViewById(R.id.tv_biaoti_profession);
		et_buyer_profession = (EditText) findViewById(R.id.et_buyer_profession);
		et_buyer_profession.setEnabled(false);//设置Edittext不可编辑
		ll_buyer_grzl_sex=(LinearLayout) findViewById(R.id.ll_buyer_grzl_sex);
		tv_buyer_sex=(TextView) findViewById(R.id.tv_buyer_sex);
		ll_buyer_grzl_sex.setOnClickListener(this);
		// Android's setOnClickListener makes a view clickable, so clickable is switched off
		// afterwards. The sex row stays inert until edit mode turns it back on.
		ll_buyer_grzl_sex.setClickable(false);
		tv_biaoti_phone=(TextView) findViewById(R.id.tv_biaoti_phone);
		et_buyer_phone=(EditText) findViewById(R.id.et_buyer_phone);
		et_buyer_phone.setEnabled(false);
		tv_biaoti_telphone=(TextView) findViewById(R.id.tv_biaoti_telphone);
		et_buyer_telphone=(EditText) findViewById(R.id.et_buyer_telphone);
		et_buyer_telphone.setEnabled(false);
		tv_biaoti_email=(TextView) findViewById(R.id.tv_biaoti_email);
		et_buyer_email=(EditText) findViewById(R.id.et_buyer_email);
		et_buyer_email.setEnabled(false);
		tv_biaoti_gongsi=(TextView) findViewById(R.id.tv_biaoti_gongsi);
		et_buyer_gongsi=(EditText) findViewById(R.id.et_buyer_gongsi);
		et_buyer_gongsi.setEnabled(false);
		tv_biaoti_address=(TextView) findViewById(R.id.tv_biaoti_address);
		et_buyer_address=(EditText) findViewById(R.id.et_buyer_address);
		et_buyer_address.setEnabled(false);
		btn_buyer_grzl_goout=(Button) findViewById(R.id.btn_buyer_grzl_goout);
		btn_buyer_grzl_goout.setOnClickListener(this);

		// Each field is filled only when StringUtils.isEmpty2 accepts the stored value; otherwise
		// the layout's own text stays.
		if (!StringUtils.isEmpty2(user.getUserName() + "")) {
			et_buyer_name.setText(user.getUserName() + "");
		}
		if (!StringUtils.isEmpty2(user.getSex() + "")) {
			tv_buyer_sex.setText(user.getSex() + "");
			// Seeding xingbie from the stored sex keeps an untouched sex from being sent as the
			// default 男 on the next update.
			xingbie = user.getSex() + "";
		}

		if (!StringUtils.isEmpty2(user.getMobile() + "")) {
			et_buyer_phone.setText(user.getMobile() + "");
		}

		if (!StringUtils.isEmpty2(user.getTel() + "")) {
			et_buyer_telphone.setText(user.getTel() + "");
		}
		if (!StringUtils.isEmpty2(user.getEmail() + "")) {
			et_buyer_email.setText(user.getEmail() + "");
		}
		if (!StringUtils.isEmpty2(user.getAddress() + "")) {
			et_buyer_address.setText(user.getAddress() + "");
		}
		if (!StringUtils.isEmpty2(user.getCompany() + "")) {
			et_buyer_gongsi.setText(user.getCompany() + "");
		}

		if (!StringUtils.isEmpty2(user.getOccupation())) {
			et_buyer_profession.setText(user.getOccupation() + "");// 设置职业
		}
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.ll_buyer_grzl_sex:
			initSexWheel();
			AbDialogUtil.showDialog(mSexWheelView, Gravity.BOTTOM);
			break;

		case R.id.btn_buyer_grzl_goout:
			// A fresh confirmation dialog is inflated on each press. Its left button only closes
			// it, and its right button logs out.
			mView = inflater.inflate(R.layout.dialog_text_button, null);
			AbDialogUtil.showDialog(mView, R.animator.fragment_top_enter,
					R.animator.fragment_top_exit, R.animator.fragment_pop_top_enter,
					R.animator.fragment_pop_top_exit);
			TextView leftBtn1 = (TextView) mView.findViewById(R.id.left_btn);
			TextView rightBtn1 = (TextView) mView.findViewById(R.id.right_btn);
			leftBtn1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AbDialogUtil.removeDialog(BuyerGerenziliaoActivity.this);
				}
			});
			rightBtn1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 清除其他所有界面
					activityStackUtil.popAllWithOutMeActivity(BuyerGerenziliaoActivity.this);
					// Order: other screens are popped first, then the app handler gets
					// loginOutCode and a new activity is started through app.startActivity. Only
					// after that do this dialog and activity close.
					app.imHandler.sendEmptyMessage(XBuApplication.loginOutCode);
					app.startActivity(BuyerGerenziliaoActivity.this, null);
					AbDialogUtil.removeDialog(BuyerGerenziliaoActivity.this);
					finish();

				}
			});
			break;
		case R.id.toptitle_right_btn:
			// True means the button currently reads 完成, so this press validates, locks the form
			// and sends. A failed check returns early with edit mode still on, so the user can
			// correct the input.
			if ( ifEdit) {
				String buyer_name=et_buyer_name.getText()+"";//姓名
				if(StringUtils.isEmpty(buyer_name)){
					showToast("亲，您的姓名为空！");
					return;
				}
				String buyer_telphone=et_buyer_telphone.getText()+"";//固定电话
				String buyer_email=et_buyer_email.getText()+"";//邮箱
				// Email is optional; only a non-empty value must pass StringUtils.isEmail.
				if(!StringUtils.isEmpty(buyer_email)){
					if(!StringUtils.isEmail(buyer_email)){
						showToast("亲，您的邮箱格式不正确！");
						return;
					}
				}
				String buyer_address=et_buyer_address.getText()+"";//收货地址
				// The form is locked and ifEdit cleared before the request, not when it answers. A
				// server error therefore leaves the screen in view mode with the edited text still
				// shown.
				ll_buyer_grzl_sex.setClickable(false);//将linearlayout限制不允许点击
				setRightBtnTxt("编辑");
				//将scrollview的Edittext添加字体和限制不允许编辑
				tv_biaoti_username.setText("姓名");
				et_buyer_name.setEnabled(false);
				tv_biaoti_phone.setText("手机");
				et_buyer_phone.setEnabled(false);
				tv_biaoti_telphone.setText("固定电话");
				et_buyer_telphone.setEnabled(false);
				tv_biaoti_email.setText("邮箱");
				et_buyer_email.setEnabled(false);
				tv_biaoti_gongsi.setText("公司");
				et_buyer_gongsi.setEnabled(false);
				tv_biaoti_address.setText("收货地址");
				et_buyer_address.setEnabled(false);
				et_buyer_profession.setEnabled(false);
				ifEdit = false;
				// Arguments go in the order mid, occupation, name, email, address, fixed phone,
				// sex, company. The mobile number is not sent, and it also stays disabled in edit
				// mode.
				RegUserApi.updateBuyer(httpUtil, mid, et_buyer_profession.getText()+"", buyer_name, buyer_email, buyer_address, buyer_telphone, xingbie, et_buyer_gongsi.getText()+"", new UpdateCallBack());
			}else {
				setRightBtnTxt("完成");
				ll_buyer_grzl_sex.setClickable(true);//允许点击linearlayout
				//将scrollview的Edittext添加字体和开启编辑
				tv_biaoti_username.setText("姓名");
				et_buyer_name.setEnabled(true);
				tv_biaoti_phone.setText("手机");
				// Mobile is the one text field that edit mode leaves disabled.
				et_buyer_phone.setEnabled(false);
				tv_biaoti_telphone.setText("固定电话");
				et_buyer_telphone.setEnabled(true);
				tv_biaoti_email.setText("邮箱");
				et_buyer_email.setEnabled(true);
				tv_biaoti_gongsi.setText("公司");
				et_buyer_gongsi.setEnabled(true);
				tv_biaoti_address.setText("收货地址");
				et_buyer_address.setEnabled(true);
				tv_biaoti_profession.setText("职业");//设置职业
				et_buyer_profession.setEnabled(true);//开启职业Edittext的编辑
				ifEdit = true;
				et_buyer_name.setFocusable(true);
				showJianPan();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * 初始化性别的wheel选取框
	 */
	public void initSexWheel() {
		// The wheel is inflated again on every opening, so its starting item follows the current
		// xingbie rather than an earlier dialog's position.
		mSexWheelView = inflater.inflate(R.layout.dialog_one_wheel, null);
		final WheelView sexWheel = (WheelView) mSexWheelView.findViewById(R.id.wheelView1);
		sexWheel.setCyclic(false);
		sexWheel.setVisibleItems(7);
		sexWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, sex_list));

		// Any non-empty value other than 男 selects item 1, and an empty value or 男 selects item 0.
		// Example: xingbie "女" opens the wheel on 女.
		if(!StringUtils.isEmpty(xingbie) && !xingbie.equals("男")){
			sexWheel.setCurrentItem(1);
		}else{
			sexWheel.setCurrentItem(0);
		}

		Button okBtn = (Button) mSexWheelView.findViewById(R.id.okBtn);
		Button cancelBtn = (Button) mSexWheelView.findViewById(R.id.cancelBtn);
		okBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AbDialogUtil.removeDialog(v.getContext());
				// Only OK commits. The chosen index (0 or 1) picks from sex_list into both the
				// label and xingbie. Cancel leaves both unchanged.
				int index = sexWheel.getCurrentItem();
				String val = sex_list[index];
				tv_buyer_sex.setText(val);
				xingbie=val;
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AbDialogUtil.removeDialog(v.getContext());
			}
		});
	}

	/**
	 * Handles the update reply. It shows a progress dialog from onStart until onFinish and applies
	 * the changes locally only on success.
	 */
	class UpdateCallBack extends AsyncHttpResponseHandler {
		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			LogUtil.debugD(TAG, "forgetPswCallBack onSuccess = " + content);
			// A null body does nothing: no toast and no save.
			if (content != null) {
				// 截掉字符串头部的BOM
				while (content.startsWith("\ufeff")) {
					content = content.substring(1);
				}
				PostResultBean pramBean = JsonUtils.getData(content,PostResultBean.class);
				int retCode = pramBean.getRetCode();//成功时返回0
				if(retCode==0){
					showToast("资料修改成功");
					// The fields were locked and the sex row made unclickable before sending, so
					// reading them now yields the values that were sent.
					String buyer_name = et_buyer_name.getText() + "";//姓名//获取控件内容
					String buyer_telphone = et_buyer_telphone.getText() + "";//固定电话
					String buyer_email = et_buyer_email.getText() + "";//邮箱
					String buyer_address = et_buyer_address.getText() + "";//收货地址
					user.setUserName(buyer_name);//保存控件内容
					user.setTel(buyer_telphone);
					user.setEmail(buyer_email);
					user.setSex(xingbie);
					user.setAddress(buyer_address);
					user.setCompany(et_buyer_gongsi.getText() + "");//公司
					user.setOccupation(et_buyer_profession.getText() + "");//获取职业
					// The updated user, including xingbie, is handed to app.saveUser, so the next
					// opening of this screen shows the new values.
					app.saveUser(user);
				}else{
					// Any non-zero code shows the server's message. Appending "" turns a null
					// message into the text "null".
					String message = pramBean.getMessage()+"";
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
			showToast("请求失败,请稍后重试..");
		}

		@Override
		public void onFinish() {
			LogUtil.debugD(TAG, "onFinish");
			removeProgressDialog();
		}
	}

}
