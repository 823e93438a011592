/*
 * Lets a seller reset a forgotten password in two steps. The first button checks the phone number
 * and asks RegUserApi.getSms to send a code, passing the literal "zhmm". The commit button sends
 * the phone number, new password and code through RegUserApi.zhmm. The count field is shared by
 * the Handler and GetAuthCallBack. A successful SMS reply starts a once-per-second countdown on
 * the code button, and any failure sets count to 0 so the button can be pressed again.
 */
package cn.cyvalor.jianye.ui.seller;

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

/**
 * 找回密码
 *
 */

public class SellerGetBackPsw extends BaseActivity {
	/**
	 * Button that requests the SMS code; its label doubles as the countdown display.
	 */
	private Button btn_daomiao; // 到秒
	private Button btn_commit;
	private MyEditText phone;
	private EditText yanzhen;
	private MyEditText psw;
	private AbHttpUtils httpUtil;
	private final String TAG = "SellerGetBackPsw";
	private String phoneNum, newPsw, yanzhenCode;
	/**
	 * Seconds left before another code can be requested; only meaningful while DAOSHU ticks are
	 * pending.
	 */
	private int count;
	public static final int DAOSHU = 1001;
	/**
	 * Each DAOSHU tick decrements count and reposts itself one second later while count stays
	 * positive. For example, count 60 shows "重新获取59" on the first tick and keeps going until count
	 * reaches 0, when the label resets and the button becomes clickable again.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case DAOSHU:
				count--;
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
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_sellerforget_psw);
		setTopTitleColor(getResources().getColor(R.color.seller_background));
		httpUtil = app.getHttpUtil();
		initHeader();
		initView();
	}

	@Override
	public void onDestroy() {
		// Pending ticks are dropped so no delayed message touches the button after the activity is
		// destroyed.
		handler.removeMessages(DAOSHU);
		super.onDestroy();
	}

	private void initHeader() {
		setTopTiltle("找回密码");
	}

	private void initView() {
		btn_daomiao = (Button) findViewById(R.id.btn_sellerforgetpsw_daomiao);
		btn_daomiao.setOnClickListener(this);
		btn_daomiao.setBackgroundResource(R.drawable.btn_sel_orange);
		phone = (MyEditText) findViewById(R.id.edtx_sellerforgetpsw_phone);
		yanzhen = (EditText) findViewById(R.id.edtx_sellerforgetpsw_yanzhenma);
		psw = (MyEditText) findViewById(R.id.edtx_sellerforgetpsw_psw);
		btn_commit = (Button) findViewById(R.id.btn_sellerforgetpsw_commit);
		btn_commit.setOnClickListener(this);
		btn_commit.setBackgroundResource(R.drawable.btn_sel_orange);

		// Starting value for the countdown; onClick resets it to 60 before each request.
		count = 60;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_sellerforgetpsw_daomiao:
			// Appending "" turns the Editable into a String without trimming, unlike the commit
			// path.
			phoneNum = phone.getText() + "";
			if (StringUtils.isEmpty(phoneNum)
					|| !StringUtils.isMobileNo(phoneNum)) {
				showToast("手机号码不正确");
			} else {
				// count is reset and the button disabled before sending; GetAuthCallBack.onFinish
				// decides whether to re-enable it.
				count = 60;
				btn_daomiao.setClickable(false);
				RegUserApi.getSms(httpUtil, phoneNum, "zhmm",
						new GetAuthCallBack());
			}
			break;
		case R.id.btn_sellerforgetpsw_commit:
			phoneNum = phone.getText().toString().trim();
			yanzhenCode = yanzhen.getText().toString();
			newPsw = psw.getText().toString();
			// Only emptiness is checked here; the phone format is validated only on the
			// code-request path.
			if (StringUtils.isEmpty(phoneNum) || StringUtils.isEmpty(yanzhenCode)
					|| StringUtils.isEmpty(newPsw)) {
				showToast("信息不完整!");
			} else {
				RegUserApi.zhmm(httpUtil, phoneNum, newPsw, yanzhenCode,
						new forgetPswCallBack());
			}

			break;
		}
	}

	/**
	 * Handles the SMS reply. The countdown starts only when retCode is "0"; every other outcome
	 * sets count to 0.
	 */
	class GetAuthCallBack extends AsyncHttpResponseHandler {
		@Override
		public void onSuccess(int statusCode, String content) {
			LogUtil.debugD(TAG, "GetAuthCallBack onSuccess = " + content);
			if (content == null) {
				showToast("验证码发送失败");
				count = 0;
			} else {
				// Leading U+FEFF byte-order marks are stripped before parsing, and the loop
				// removes any number of them.
				if (content != null && content.startsWith("\ufeff")) {
					while (content.startsWith("\ufeff")) {
						content = content.substring("\ufeff".length());
					}
				}

				// A null bean or null retCode throws inside the try, so it ends up in the catch as
				// a send failure.
				try {
					LoginBean data = JsonUtils
							.getData(content, LoginBean.class);

					if (data.getRetCode().equals("0")) {
						showToast("验证码发送成功，请注意查收！");
						// Removing before posting keeps a single countdown chain, even if an
						// earlier one is still ticking.
						handler.removeMessages(DAOSHU);
						handler.sendEmptyMessageDelayed(DAOSHU, 1000);
					} else {
						count = 0;
						String message = data.getMessage() + "";
						showToast(message);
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
			// If a tick was posted on success, the button stays disabled for the countdown;
			// otherwise it is re-enabled here.
			if (!handler.hasMessages(DAOSHU)) {
				btn_daomiao.setClickable(true);
			}
		}
	}

	/**
	 * Handles the reset reply. The activity closes only when retCode is "0"; otherwise the server
	 * message is shown.
	 */
	class forgetPswCallBack extends AsyncHttpResponseHandler {
		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			LogUtil.debugD(TAG, "forgetPswCallBack onSuccess = " + content);
			if (content == null) {
				showToast("密码修改失败");
			} else {
				// Same BOM stripping as in GetAuthCallBack, so the JSON parser sees a clean
				// object.
				if (content != null && content.startsWith("\ufeff")) {
					while (content.startsWith("\ufeff")) {
						content = content.substring("\ufeff".length());
					}
				}
				try {
				LoginBean data = JsonUtils.getData(content, LoginBean.class);

				if (data.getRetCode().equals("0")) {
					showToast("密码更改成功");
					finish();
				} else {
					// Appending "" makes a null server message show as the text "null" rather than
					// throwing.
					String message = data.getMessage() + "";
					showToast(message);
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
