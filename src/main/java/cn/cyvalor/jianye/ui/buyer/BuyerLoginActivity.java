/*
 * Buyer login screen: it reads a phone number and password, sends them through RegUserApi.login,
 * and handles the reply in LoginCallBack. The callback strips leading byte-order marks and parses
 * the JSON into a LoginBean. On retCode "0" it either rejects a seller account (userType "2") or
 * replaces the stored user, points TabHostActivity at tab 0, signals the IM handler and opens the
 * tab host. A progress dialog is shown in onStart and removed in onFinish, so it covers both
 * success and failure.
 */
package cn.cyvalor.jianye.ui.buyer;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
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

/**
 *@descrption:买家登陆界面
 */
public class BuyerLoginActivity extends BaseActivity {
	private final String TAG="BuyerLoginActivity";
	View view;
	private TextView fogetPsw,login;
	private MyEditText phoneNum,psw;//电话号码,密码输入框
	private AbHttpUtils httpUtil;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = inflater.inflate(R.layout.activity_buyer_login, null);
		setContentView(view);
		// Shared HTTP client from the application object; the login request goes through it.
		httpUtil = app.getHttpUtil();
		initView();
    }
	//初始化控件
	private void initView(){
		fogetPsw = (TextView) findViewById(R.id.tv_buyerlogin_forget);
		// The activity itself is the click listener for all three views; onClick tells them apart
		// by view id.
		fogetPsw.setOnClickListener(this);
		login = (TextView)findViewById(R.id.tv_buyerlogin_login);
		login.setOnClickListener(this);
		phoneNum = (MyEditText)findViewById(R.id.edtx_buyerlogin_phonenum);
		psw = (MyEditText)findViewById(R.id.edtx_buyerlogin_psw);
		findViewById(R.id.login_back).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_buyerlogin_forget:
			startActivity(new Intent(this,BuyerGetBackPsw.class));
			break;
		case R.id.tv_buyerlogin_login:
			String account = phoneNum.getText().toString();
			String password = psw.getText().toString();
			// Both fields must be non-empty, otherwise only a toast is shown and no request is
			// sent; the fourth argument is always an empty string here.
			if (!StringUtils.isEmpty(account) && !StringUtils.isEmpty(password)) {
				RegUserApi.login(httpUtil, account, password, "", new LoginCallBack());
			} else {
				showToast("登录信息不完整哦，亲~");
			}
			break;
		case R.id.login_back:
			onBackImgClick();
			break;
		default:
			break;
		}
	}
	//LoginCallBack回调函数
		class LoginCallBack extends AsyncHttpResponseHandler {
			@Override
			public void onSuccess(int statusCode, String content) {
				LogUtil.debugD(TAG, "LoginCallBack onSuccess = " + content);
				if (content == null) {
					showToast("登录失败");
				} else {
					if (content != null && content.startsWith("\ufeff")) {
						while (content.startsWith("\ufeff")) {
							content = content.substring(1);
						}
					}
					LoginBean data = JsonUtils.getData(content, LoginBean.class);
					// retCode is compared as the string "0"; any other code shows the server
					// message, and the + "" turns a null message into text.
					if (data.getRetCode().equals("0")) {
						if(data.getUserType().equals("2")){
							showToast("该账号为卖家账号，请切换到卖家登录！");
						}else{
							showToast("登录成功");
							// The old stored data is cleared before the new user is saved, so no
							// values from a previous account remain.
							app.clearShare();
							app.saveUser(data);
					        Intent intent2BuyerPublishRequirePage2=new Intent(BuyerLoginActivity.this,TabHostActivity.class);
					        // The static tab index is set before the activity starts so the tab
					        // host opens on its first tab.
					        TabHostActivity.index_view=0;
					        app.imHandler.sendEmptyMessage(XBuApplication.loginCode);
					        startActivity(intent2BuyerPublishRequirePage2);
						}
						// Runs for both the seller-account rejection and a successful login, so
						// the login screen closes in either case.
						BuyerLoginActivity.this.finish();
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
				showToast("登录失败");
			}

			@Override
			public void onFinish() {
				LogUtil.debugD(TAG, "onFinish");
				removeProgressDialog();
			}
		}
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back finishes the activity and the event is still passed on to the superclass.
			if(KeyEvent.KEYCODE_BACK==keyCode){
				this.finish();
			}
			return super.onKeyDown(keyCode, event);
		}
}
