/*
 * Password recovery in two steps. First, a code is requested by SMS for a valid mobile number
 * through RegUserApi.getSms with "zhmm". When the reply has retCode "0", a Handler countdown runs
 * on the send button once per second and keeps it unclickable until count reaches 0. Then phone,
 * code and new password are sent through RegUserApi.zhmm, and the screen closes on retCode "0".
 * Both callbacks strip leading byte-order marks and parse the reply as a LoginBean.
 */
package cn.cyvalor.jianye.ui.buyer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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

public class BuyerGetBackPsw extends BaseActivity {
	private final String TAG = "BuyerGetBackPsw";
	// handler
	public static final int DAOSHU = 1001;
	// view
	private Button btn_commit, btn_daomiao;
	private EditText yanzhenma;
	private MyEditText phone;
	private MyEditText psw;
	// network
	private String phoneNum, authCode, password;

	private AbHttpUtils httpUtil;
	/**
	 * Seconds left before another code can be requested; it is set to 60 before each send and to 0
	 * when sending fails.
	 */
	private int count;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			// Each tick lowers count and schedules the next tick. Starting at 60, the first tick
			// shows 59, and the sixtieth tick reaches 0 and restores the label and clickability,
			// so the wait lasts about a minute.
			case DAOSHU:
				count -= 1;
				if (count > 0) {
					btn_daomiao.setText("重新获取" + count);
					handler.sendEmptyMessageDelayed(DAOSHU, 1000);
					btn_daomiao.setClickable(false);
				} else {
					btn_daomiao.setText("获取验证码");
					btn_daomiao.setClickable(true);
				}
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_forget_psw);
		httpUtil = app.getHttpUtil();
		initHeader();
		initView();
	}

	private void initHeader() {
		setTopTiltle("找回密码");
	}

	private void initView() {

		btn_daomiao = (Button) findViewById(R.id.btn_buyerforgetpsw_daomiao);
		// Both buttons use this activity as the listener, and onClick tells them apart by view id.
		btn_daomiao.setOnClickListener(this);
		yanzhenma = (EditText) findViewById(R.id.edtx_buyerforgetpsw_yanzhenma);
		btn_commit = (Button) findViewById(R.id.btn_buyerforgetpsw_commit);
		btn_commit.setOnClickListener(this);
		phone = (MyEditText) findViewById(R.id.edtx_buyerforgetpsw_phone);
		psw = (MyEditText) findViewById(R.id.edtx_buyerforgetpsw_psw);
		count = 60;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_buyerforgetpsw_daomiao:
			// Only this path checks the number with isMobileNo; the submit path below checks only
			// that the three fields are non-empty, and it trims the phone number.
			phoneNum = phone.getText() + "";
			if (!StringUtils.isEmpty(phoneNum) && StringUtils.isMobileNo(phoneNum)) {
				// Count is reset before the request so that a successful reply starts the
				// countdown from 60.
				count = 60;
				RegUserApi.getSms(httpUtil, phoneNum, "zhmm", new GetAuthCallBack());// 验证码
			} else {
				showToast("手机号码不正确");
			}
			break;
		case R.id.btn_buyerforgetpsw_commit:
			phoneNum = phone.getText().toString().trim();
			authCode = yanzhenma.getText().toString();
			password = psw.getText().toString();
			if (!StringUtils.isEmpty(phoneNum) && !StringUtils.isEmpty(authCode) && !StringUtils.isEmpty(password)) {
				RegUserApi.zhmm(httpUtil, phoneNum, password, authCode, new forgetPswCallBack());
			} else {
				showToast("信息不完整!");
			}
			break;
		default:
			break;
		}
	}

	class GetAuthCallBack extends AsyncHttpResponseHandler {

		@Override
		public void onSuccess(int statusCode, String content) {
			LogUtil.debugD(TAG, "GetAuthCallBack onSuccess = " + content);
			// A null body counts as a failed send.
			if (null == content) {
				showToast("验证码发送失败");
				count = 0;
			} else {
				if (content != null && content.startsWith("\uFEFF")) {
					while (content.startsWith("\uFEFF")) {
						content = content.substring(1);
					}
				}
				try {
					// A parse error, or a missing retCode that makes the equals call throw, ends
					// in the catch block and is reported as a failed send.
					LoginBean lb = JsonUtils.getData(content, LoginBean.class);
					if (lb.getRetCode().equals("0")) {
						showToast("验证码发送成功，请注意查收！");
						// Pending ticks are removed before a new one is posted, so only one
						// countdown chain runs at a time.
						handler.removeMessages(DAOSHU);
						handler.sendEmptyMessageDelayed(DAOSHU, 1000);
					} else {
						count = 0;
						String msg = lb.getMessage() + "";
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

	class forgetPswCallBack extends AsyncHttpResponseHandler {
		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			LogUtil.debugD(TAG, "forgetPswCallBack onSuccess = " + content);
			if (null == content) {
				showToast("密码修改失败");
			} else {
				if (content != null && content.startsWith("\uFEFF")) {
					while (content.startsWith("\uFEFF")) {
						content = content.substring(1);
					}
				}
				try {
				LoginBean lb = JsonUtils.getData(content, LoginBean.class);
				if (lb.getRetCode().equals("0")) {
					showToast("密码更改成功");
					// The screen closes only after the server confirms the change; any other
					// retCode keeps the entered values and shows the server's message.
					finish();
				} else {
					String msg = lb.getMessage()+"";
					showToast(msg);
				}
				} catch (Exception e) {
					showToast("密码修改失败");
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
