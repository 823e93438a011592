/*
 * Second step of registration or password recovery. It reads the phone number, user type, recovery
 * value and an extra value from the launching Intent, then lets the user type a verification code
 * and submit it for checking. A Handler loop counts down once per second and keeps the resend link
 * disabled until the count reaches zero. The count field is shared by initView, the click handler,
 * the SMS callback and the Handler. A verified code forwards everything, plus the code, to
 * RegisterInputPswActivity and closes this screen.
 */
package cn.cyvalor.jianye.ui.pub;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import cn.cyvalor.jianye.api.RegUserApi;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.MyEditText;
import cn.cyvalor.jianye.model.LoginBean;
import cn.cyvalor.jianye.xbu.R;

/**
 * 输入验证码
 */
public class RegisterInputCodeActivity extends BaseActivity {

	private final String TAG = "RegisterInputCodeActivity";
	private Intent intent;
	private String phone;
	/**
	 * Non-empty only in the password-recovery flow; it picks the "zhmm" SMS type over "newReg" and
	 * is passed on to the next screen.
	 */
	private String zhmm;
	private MyEditText code;
	private String userType;
	private TextView register_regetcode;
	/**
	 * Message code of the one-second countdown tick handled by handler.
	 */
	public static final int DAOSHU = 1001;
	/**
	 * Seconds left before the resend link is enabled again: set to 60 in initView and on each
	 * resend, decremented by handler, and set to 0 when sending fails.
	 */
	private int count;
	private String extra;
	
	@Override
	 protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_register_inputcode);
		intent = getIntent();
		if (intent != null) {
			userType = intent.getStringExtra("userType");
			phone = intent.getStringExtra("phone");
			zhmm = intent.getStringExtra("zhmm");
			extra  =intent.getStringExtra("extra");
		}
		// The previous screen has just sent a code, so the countdown starts at once; initView runs
		// before the first tick a second later, so count is already 60.
		handler.sendEmptyMessageDelayed(DAOSHU, 1000);
		initView();
	}

	@Override
	protected void onDestroy() {
		// Drops pending ticks so the Handler does not keep updating views after the activity is
		// gone.
		handler.removeMessages(DAOSHU);
		super.onDestroy();
	}

	private void initView() {
		setTopTiltle("填写验证码");
		
		// User types "2" and "3" get the seller colour; the null check covers an Intent without
		// that extra.
		if (userType!=null&&(userType.equals("2")||userType.equals("3"))) {
			setTopTitleColor(getResources().getColor(R.color.seller_background));
		}
		code = (MyEditText)findViewById(R.id.new_login_code_et);
		code.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// Next is usable only at exactly four characters; a length of 3 or 5 greys it out
				// again.
				if (code.getText().length() == 4) {
					findViewById(R.id.inputcode_next).setClickable(true);
					if (userType.equals("2")||userType.equals("3")) {
						findViewById(R.id.inputcode_next).setBackgroundResource(R.drawable.btn_sel_orange);

					}else {
						findViewById(R.id.inputcode_next).setBackgroundResource(R.drawable.btn_sel_green);
					}
				}else {
					findViewById(R.id.inputcode_next).setBackgroundResource(R.drawable.corners_nostroke_gray);
					findViewById(R.id.inputcode_next).setClickable(false);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		register_regetcode = (TextView)findViewById(R.id.register_regetcode);
		register_regetcode.setOnClickListener(this);
		count = 60;
		findViewById(R.id.inputcode_next).setOnClickListener(this);
		// Next stays disabled until four characters have been typed.
		findViewById(R.id.inputcode_next).setClickable(false);
	}

	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.register_regetcode:
			//重新获取验证码
			if (!StringUtils.isEmpty(zhmm)) {
				// The SMS type follows the flow, as on the phone screen; the countdown resumes
				// only after the server confirms the send.
				RegUserApi.getSms( app.getHttpUtil(), phone, "zhmm",
						new GetAuthCallBack());
			}else {
				RegUserApi.getSms( app.getHttpUtil(), phone, "newReg",
						new GetAuthCallBack());
			}
			// Reset before the reply arrives, so a confirmed resend ticks down from 60 again.
			count = 60;
			break;
		case R.id.inputcode_next:
			//提交验证码,并转跳到设置密码
			if (!StringUtils.isEmpty(zhmm)) {
				// Sends the phone and the typed code; inputCodeCallback decides whether to move
				// on.
				RegUserApi.vSMScode(app.getHttpUtil(), phone, code.getText()+"", 
						new inputCodeCallback());
			}else {
				RegUserApi.vSMScode(app.getHttpUtil(), phone, code.getText()+"", 
						new inputCodeCallback());
			}
			break;
		default:
			break;
		}
	}
	//获取验证码的回调
	class GetAuthCallBack extends AsyncHttpResponseHandler{

		@Override
		public void onSuccess(int statusCode, String content) {
			LogUtil.debugD(TAG, "GetAuthCallBack onSuccess = " + content);
			if (content == null) {
				showToast("验证码发送失败");
				count = 0;
			} else {
				// Strips leading U+FEFF byte-order marks, which would stop the JSON parse.
				if (content != null && content.startsWith("\uFEFF")) {
					while (content.startsWith("\uFEFF")) {
						content = content.substring(1);
					}
				}
				try {
					LoginBean indent_confirm_orderlist = JsonUtils.getData(content,
							LoginBean.class);
					// Return code "0" means the SMS was sent, so a new countdown is started.
					if (indent_confirm_orderlist.getRetCode().equals("0")) {
						showToast("验证码发送成功，请注意查收！");
						handler.sendEmptyMessageDelayed(DAOSHU, 1000);
					} else {
						String msg = indent_confirm_orderlist.getMessage() + "";
						// On a refusal the message is shown and count is zeroed, so no countdown
						// stays pending from this resend.
						count = 0;
						showToast(msg);
					}
				} catch (Exception e) {
					showToast("验证码发送失败");
					count = 0;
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
			showToast("验证码发送失败");
			count = 0;
		}

		@Override
		public void onFinish() {
			LogUtil.debugD(TAG, "onFinish");
			removeProgressDialog();
		}
		
	}
	//提交验证码，转入设置密码
	class inputCodeCallback extends AsyncHttpResponseHandler{

		@Override
		public void onSuccess(int statusCode, String content) {
			LogUtil.debugD(TAG, "GetAuthCallBack onSuccess = " + content);
			if (content == null) {
				showToast("验证码发送失败");
			} else {
				if (content != null && content.startsWith("\uFEFF")) {
					while (content.startsWith("\uFEFF")) {
						content = content.substring(1);
					}
				}
				try {
					LoginBean indent_confirm_orderlist = JsonUtils.getData(content,
							LoginBean.class);
					// Return code "0" means the code was accepted; any other code shows the server
					// message and keeps the user here.
					if (indent_confirm_orderlist.getRetCode().equals("0")) {
						Intent intent  = new Intent(RegisterInputCodeActivity.this,RegisterInputPswActivity.class);
						// Any user type other than "2" or "3" is forwarded as "1".
						if (userType.equals("2")) {
							intent.putExtra("userType", "2");
						}else if(userType.equals("3")){
							intent.putExtra("userType", "3");
						}else {
							intent.putExtra("userType", "1");
						}
						if (!StringUtils.isEmpty(zhmm)) {
							intent.putExtra("zhmm", zhmm);
						}
						intent.putExtra("phone", phone);
						intent.putExtra("vcode", code.getText()+"");
						intent.putExtra("extra", extra);
						startActivity(intent);
						// Finishing removes this screen, so Back from the password screen does not
						// return to it.
						finish();
					} else {
						String msg = indent_confirm_orderlist.getMessage() + "";
						showToast(msg);
					}
				} catch (Exception e) {
					showToast("验证码发送失败");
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
			showToast("抱歉，网络超时");
		}

		@Override
		public void onFinish() {
			LogUtil.debugD(TAG, "onFinish");
			removeProgressDialog();
		}
		
	}
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case DAOSHU:
				// Decrements before checking: starting from 60, the link shows 59 down to 1, then
				// turns back into "获取验证码" with no further tick scheduled.
				count--;
				if (count > 0) {
					register_regetcode.setText("重新获取"+count);
					handler.sendEmptyMessageDelayed(DAOSHU, 1000);
					register_regetcode.setTextColor(getResources().getColor(R.color.darkgrad));
					register_regetcode.setClickable(false);
				} else {
					register_regetcode.setText("获取验证码");
					register_regetcode.setClickable(true);
					// The enabled link uses the seller colour for types "2" and "3" and the buyer
					// colour otherwise.
					if (userType.equals("2")||userType.equals("3")) {
						register_regetcode.setTextColor(getResources().getColor(R.color.seller_background));
					}else {
						register_regetcode.setTextColor(getResources().getColor(R.color.buyer_login_bg));
					}
				}
				break;
			}
		}
	};
}
