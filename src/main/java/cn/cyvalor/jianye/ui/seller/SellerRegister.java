package cn.cyvalor.jianye.ui.seller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.cyvalor.jianye.api.RegUserApi;
import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AbHttpUtils;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.SharedPreferencesUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.MyEditText;
import cn.cyvalor.jianye.model.LoginBean;
import cn.cyvalor.jianye.ui.pub.TabHostActivity;
import cn.cyvalor.jianye.xbu.R;

/**
 * 卖家注册界面
 * 
 */
public class SellerRegister extends BaseActivity {

	/**
	 * Tag used by every log call in both callbacks.
	 */
	private final String TAG = "SellerRegister";
	private MyEditText phone, psw, userName;
	private EditText yanzhenma;
	private Button btn_daomiao, commit;

	private AbHttpUtils httpUtil;

	private String phoneNo;
	private String userNameText;
	private String smsCode;
	/**
	 * Shared slot: it holds the phone number when the code button is tapped and the password when
	 * commit is tapped.
	 */
	private String p;

	/**
	 * Seconds left in the resend countdown; the code callback sets it to 0 on any failure to cut
	 * the countdown short.
	 */
	private int count;
	/**
	 * Becomes true only when the code request returns retCode "0" and is never set back to false
	 * here.
	 */
	private boolean flag = false;
	public static final int DAOSHU = 1001;
	/**
	 * Each DAOSHU tick decrements count and reposts itself after 1000 ms while count stays above
	 * 0. For example, count 60 shows "重新获取59" down to "重新获取1", and the next tick restores the
	 * label and clickability. If count was forced to 0, the next tick makes it -1 and takes the
	 * same restore branch.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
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
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_sellzhuce);
		initData();
		initHeader();
		initView();
	}

	private void initData() {
		httpUtil = app.getHttpUtil();
	}

	/**
	 * 头部
	 * 
	 */
	private void initHeader() {
		setTopTiltle("注册");
		setTopTitleColor(getResources().getColor(R.color.seller_login_bg2));
	}

	private void initView() {
		btn_daomiao = (Button) findViewById(R.id.btn_sellerforgetpsw_daomiao);
		btn_daomiao.setOnClickListener(this);
		commit = (Button) findViewById(R.id.btn_sellerforgetpsw_commit);
		commit.setText("注册");
		commit.setOnClickListener(this);
		count = 60;
		phone = (MyEditText) findViewById(R.id.edtx_sellerforgetpsw_phone);
		yanzhenma = (EditText) findViewById(R.id.edtx_sellerforgetpsw_yanzhenma);
		psw = (MyEditText) findViewById(R.id.edtx_sellerforgetpsw_psw);
		userName = (MyEditText) findViewById(R.id.edtx_sellerforgetpsw_username);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_sellerforgetpsw_daomiao:
			// Appending "" converts the Editable to a String.
			p = phone.getText() + "";
			if (!StringUtils.isEmpty(p) && StringUtils.isMobileNo(p)) {
				RegUserApi.getSms(httpUtil, p, "newReg", new GetAuthCallBack());
				// Reset to 60 as soon as the request is sent, so a new countdown starts from full
				// length.
				count = 60;
			} else {
				showToast("请输入正确的手机号码");
			}
			break;
		case R.id.btn_sellerforgetpsw_commit:
			phoneNo = phone.getText().toString();
			smsCode = yanzhenma.getText().toString();
			p = psw.getText().toString();
			userNameText = userName.getText().toString();
			// The flag check comes first, so an absent code request is reported before incomplete
			// fields.
			if (!flag) {
				showToast("请先获取验证码！");
			} else if (StringUtils.isEmpty(phoneNo)
					|| StringUtils.isEmpty(smsCode) || StringUtils.isEmpty(p)
					|| StringUtils.isEmpty(userNameText)
					|| !StringUtils.isMobileNo(phoneNo)) {
				showToast("请完善注册信息");
			} else {
				// Coordinates come from shared preferences, with fixed fallbacks when nothing was
				// stored.
				String mLatitude = SharedPreferencesUtil.getStr(
						SellerRegister.this, "shareLatitude",
						"23.089985");
				String mLongitude = SharedPreferencesUtil.getStr(
						SellerRegister.this, "shareLongitude",
						"113.3066");
				RegUserApi.newUser(httpUtil, phoneNo, p, smsCode, userNameText,
						mLatitude, mLongitude, "2", "", new RegisterCallBack());
			}
			break;
		default:
			break;
		}
	}

	class GetAuthCallBack extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			LogUtil.debugD(TAG, "onStart");
			showProgressDialog();
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			LogUtil.debugD(TAG, "GetAuthCallBack onSuccess = " + content);
			// A null body counts as failure.
			if (content == null) {
				showToast("验证码发送失败");
				count = 0;
			} else {
				// 去掉bom头
				if (content != null && content.startsWith("\ufeff")) {
					while (content.startsWith("\ufeff")) {
						content = content.substring("\ufeff".length());
					}
				}
				try {
					// A parse error or a null retCode throws here and is reported by the catch
					// below.
					LoginBean loginBean = JsonUtils.getData(
							content, LoginBean.class);
					if (loginBean.getRetCode().equals("0")) {
						showToast("验证码发送成功，请注意查收！");
						flag = true;
						btn_daomiao.setClickable(false);
						// Clearing pending ticks before posting keeps two chains from running,
						// which would drop count twice per second.
						handler.removeMessages(DAOSHU);
						handler.sendEmptyMessageDelayed(DAOSHU, 1000);
					} else {
						// StringBuilder.append(null) gives the text "null", so a missing message
						// still produces a toast.
						String messageInfo = new StringBuilder().append(
								loginBean.getMessage()).toString();
						count = 0;
						showToast(messageInfo);
					}
				} catch (Exception e) {
					showToast("验证码发送失败");
					count = 0;
				}
			}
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

	/**
	 * Handles the registration reply; on success it stores the user, notifies the application's
	 * handler and opens the tab host.
	 */
	class RegisterCallBack extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			LogUtil.debugD(TAG, "onStart");
			showProgressDialog();
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			LogUtil.debugD(TAG, "RegisterCallBack onSuccess = " + content);
			if (content == null) {
				showToast("注册失败");
			} else {
				// 去掉bom头
				if (content != null && content.startsWith("\ufeff")) {
					while (content.startsWith("\ufeff")) {
						content = content.substring("\ufeff".length());
					}
				}
				try {
				LoginBean loginBean = JsonUtils.getData(content,
						LoginBean.class);
				if (loginBean.getRetCode().equals("0")) {
					showToast("注册成功");
					// Stored user data is cleared before the new LoginBean is saved.
					app.clearShare();
					app.saveUser(loginBean);
					// Two messages go to the application handler: registerCode, then changeNicheng
					// carrying the user name ("null" if absent).
					app.imHandler.sendEmptyMessage(XBuApplication.registerCode);
					Message msg = new Message();
					msg.what = XBuApplication.changeNicheng;
					msg.obj = loginBean.getUserName() + "";
					app.imHandler.sendMessage(msg);
					Intent intent = new Intent(SellerRegister.this,
							TabHostActivity.class);
					TabHostActivity.index_view = 0;
					startActivity(intent);
					// Pending countdown ticks are removed so the handler stops reposting after
					// this activity finishes.
					handler.removeMessages(DAOSHU);
					finish();
				} else {
					String messageInfo = new StringBuilder().append(
							loginBean.getMessage()).toString();
					showToast(messageInfo);
				}
				} catch (Exception e) {
					showToast("注册失败");
				}
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			// Only logs the failure; no toast is shown, and onFinish still removes the progress
			// dialog.
			super.onFailure(error, content);
			LogUtil.debugD(TAG, "onFailure ==>" + error.getMessage());
		}

		@Override
		public void onFinish() {
			LogUtil.debugD(TAG, "onFinish");
			removeProgressDialog();
		}
	}
}
