/*
 * First step of registration or password recovery. It reads the user type, recovery value and
 * extra value from the launching Intent and enables Next only for an 11-character valid mobile
 * number. Next asks the server to send an SMS code of type "zhmm" or "newReg". When the server
 * answers with code "0", the screen opens RegisterInputCodeActivity with the phone, normalised
 * user type, recovery value and extra, then closes; otherwise it shows the server's message. The
 * recovery value also sets the title and whether the agreement section is visible.
 */
package cn.cyvalor.jianye.ui.pub;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.cyvalor.jianye.api.RegUserApi;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AbHttpUtils;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.MyEditText;
import cn.cyvalor.jianye.model.LoginBean;
import cn.cyvalor.jianye.xbu.R;

public class RegisterInputPhoneActivity extends BaseActivity {

	private final String TAG = "RegisterInputPhoneActivity";
	private Intent intent;
	private AbHttpUtils httpUtil;
	private String userType;
	private String zhmm;
	private MyEditText phoneN;
	private Button nextBt;
	private TextView protocol_text;
	/**
	 * Overwritten by the Intent value when an Intent exists; that value is null if the extra is
	 * absent.
	 */
	private String extra = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_register_inputphone);
		intent = getIntent();
		httpUtil = app.getHttpUtil();
		if (intent != null) {
			userType = intent.getStringExtra("userType");
			zhmm = intent.getStringExtra("zhmm");
			extra = intent.getStringExtra("extra");
		}
		initView();
	}

	private void initView() {
		nextBt = (Button) findViewById(R.id.inputphone_next);
		nextBt.setClickable(false);
		phoneN = (MyEditText) findViewById(R.id.new_register_phone_et);
		protocol_text = (TextView) findViewById(R.id.protocol_text);
		protocol_text.setOnClickListener(this);
		phoneN.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// The check runs only at exactly 11 characters. An 11-character number that fails
				// isMobileNo shows a toast and keeps Next disabled, and deleting one character
				// greys Next out again.
				if (phoneN.getText().length() == 11) {
					if (!StringUtils.isMobileNo(phoneN.getText()+"")) {
						showToast("手机号码不正确");
						nextBt.setBackgroundResource(R.drawable.corners_nostroke_gray);
						nextBt.setClickable(false);
						return;
					}else {

						nextBt.setClickable(true);
						// Seller types "2" and "3" get the orange button, all others green.
						if (userType.equals("2")||userType.equals("3")) {
							nextBt.setBackgroundResource(R.drawable.btn_sel_orange);

						}else {
							nextBt.setBackgroundResource(R.drawable.btn_sel_green);
						}
					}
				}else {
					nextBt.setBackgroundResource(R.drawable.corners_nostroke_gray);
					nextBt.setClickable(false);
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
		nextBt.setOnClickListener(this);
		nextBt.setClickable(false);
		// 注册和找回密码区别
		if (!StringUtils.isEmpty(zhmm)) {
			setTopTiltle("找回密码");
			findViewById(R.id.shifoutongyi_detail).setVisibility(View.GONE);
		} else {
			setTopTiltle("注册");
			findViewById(R.id.shifoutongyi_detail).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Recovery and registration make the same request and differ only in the SMS type sent.
		case R.id.inputphone_next:
			// 判断是忘记密码还是注册,请求结果一致，需请求接口发送验证码
			if (!StringUtils.isEmpty(zhmm)) {
				// 是忘记密码
				RegUserApi.getSms(httpUtil, phoneN.getText()+"", "zhmm",
						new GetAuthCallBack());
			} else {
				// 是注册
				RegUserApi.getSms(httpUtil, phoneN.getText()+"", "newReg",
						new GetAuthCallBack());
			}
			break;
		case R.id.protocol_text:
			// Opens the agreement text screen.
			Intent intent  = new Intent(this,ProtocolActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	// 获取验证码的回调
	class GetAuthCallBack extends AsyncHttpResponseHandler {

		@Override
		public void onSuccess(int statusCode, String content) {
			LogUtil.debugD(TAG, "GetAuthCallBack onSuccess = " + content);
			// A null body shows nothing; onFinish still removes the progress dialog.
			if (content != null) {
				// Strips leading U+FEFF byte-order marks, which would stop the JSON parse.
				if (content != null && content.startsWith("\uFEFF")) {
					while (content.startsWith("\uFEFF")) {
						content = content.substring(1);
					}
				}
				try {
					LoginBean indent_confirm_orderlist = JsonUtils.getData(
							content, LoginBean.class);
					// Return code "0" means the SMS was sent, so the code screen takes over; the
					// phone is taken from the field as it is now.
					if (indent_confirm_orderlist.getRetCode().equals("0")) {
						showToast("验证码发送成功，请注意查收！");
						Intent intent = new Intent(
								RegisterInputPhoneActivity.this,
								RegisterInputCodeActivity.class);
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
						intent.putExtra("phone", phoneN.getText() + "");
						intent.putExtra("extra", extra);
						startActivity(intent);
						// Finishing removes this screen, so Back from the code screen does not
						// return here.
						finish();

					} else {
						String msg = indent_confirm_orderlist.getMessage() + "";
						showToast(msg);
					}

				} catch (Exception e) {
					// A body that cannot be parsed, or that has no return code, ends up here.
					LogUtil.debugD(TAG, "GetAuthCallBack parse error ==>" + e.getMessage());
					showToast("验证码发送失败，请重试");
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
}
