/*
 * Seller login screen that reuses the buyer login layout, recoloured at runtime. A login tap sends
 * the request only when both fields are filled; LoginCallBack strips leading byte-order marks,
 * parses a LoginBean and rejects accounts whose user type is "1". Any other account is saved,
 * app.imHandler is sent XBuApplication.loginCode, and TabHostActivity opens on its first tab.
 */
package cn.cyvalor.jianye.ui.seller;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.cyvalor.jianye.api.RegUserApi;
import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AbHttpUtils;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.MyEditText;
import cn.cyvalor.jianye.model.LoginBean;
import cn.cyvalor.jianye.ui.pub.TabHostActivity;
import cn.cyvalor.jianye.xbu.R;

public class SellerLoginActivity extends BaseActivity {
	private final static String TAG = "SellerLoginActivity";

	private TextView fogetPsw; // 忘记密码
	private TextView login; // 登录
	private AbHttpUtils httpUtil;
	private MyEditText phoneNum; // 手机号码
	private MyEditText psw; // 密码
	View view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = LayoutInflater.from(this).inflate(
				R.layout.activity_buyer_login, null);
		setContentView(view);
		httpUtil = app.getHttpUtil();
		initView();
	}

	private void initView() {
		view.setBackgroundColor(getResources().getColor(R.color.seller_login_bg2));

		fogetPsw = (TextView) findViewById(R.id.tv_buyerlogin_forget);
		fogetPsw.setOnClickListener(this);
		fogetPsw.setTextColor(getResources().getColor(R.color.seller_login_bg));
		login = (TextView) findViewById(R.id.tv_buyerlogin_login);
		login.setTextColor(getResources().getColor(R.color.seller_login_bg));
		login.setOnClickListener(this);

		phoneNum = (MyEditText) findViewById(R.id.edtx_buyerlogin_phonenum);
		psw = (MyEditText) findViewById(R.id.edtx_buyerlogin_psw);

		findViewById(R.id.login_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		String ph;
		String pw;
		switch (v.getId()) {
		case R.id.login_back:
			onBackImgClick();
			break;
		case R.id.tv_buyerlogin_forget: // 忘记密码：
			Intent intoFog = new Intent(SellerLoginActivity.this,
					SellerGetBackPsw.class);
			startActivity(intoFog);
			break;
		case R.id.tv_buyerlogin_login: // 登录
			ph = phoneNum.getText().toString();
			pw = psw.getText().toString();
			// No request is sent unless both the phone number and the password are non-empty.
			if (StringUtils.isEmpty(ph) || StringUtils.isEmpty(pw)) {
				showToast("登录信息不完整哦，亲~");
			} else {
				RegUserApi.login(httpUtil, ph, pw, "", new LoginCallBack());
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// finish() runs before the default handling.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	class LoginCallBack extends AsyncHttpResponseHandler {
		@Override
		public void onSuccess(int statusCode, String content) {
			LogUtil.debugD(TAG, "LoginCallBack onSuccess = " + content);
			if (content == null) {
				showToast("登录失败");
			} else {

				if (content != null && content.startsWith("\ufeff")) {
					while (content.startsWith("\ufeff")) {
						content = content.substring(1);// 去掉开头的BOM
					}
				}
				LoginBean data = JsonUtils.getData(content,
						LoginBean.class);
				// The result code is compared as the string "0", not as a number.
				if (data.getRetCode().equals("0")) {
					if (data.getUserType().equals("1")) {
						showToast("该账号为买家账号，请切换到买家登录！");
					} else {
						showToast("登录成功");
						// Stored data is cleared first, so the saved user comes only from this
						// login's response.
						app.clearShare();
						app.saveUser(data);
						Intent intent = new Intent(SellerLoginActivity.this,
								TabHostActivity.class);
						// The static tab index is set before the activity starts so that
						// TabHostActivity opens on tab 0.
						TabHostActivity.index_view = 0;
						
						app.imHandler.sendEmptyMessage(XBuApplication.loginCode);
						
						startActivity(intent);
					}
					// Runs for a rejected buyer account as well as for success, so both close this
					// screen.
					finish();
				} else {
					String message = data.getMessage() + "";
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
			// The progress dialog is still dismissed in onFinish after this toast.
			showToast("登录失败");
		}

		@Override
		public void onFinish() {
			LogUtil.debugD(TAG, "onFinish");
			removeProgressDialog();
		}
	}
}
