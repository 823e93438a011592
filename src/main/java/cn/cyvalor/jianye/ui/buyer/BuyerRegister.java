/*
 * Drives the buyer sign-up screen, which collects a phone number, SMS code, password and user
 * name. Tapping the code button checks the phone number and sends an SMS request through
 * GetAuthCallBack. When that request succeeds, the handler starts a per-second countdown and sets
 * flag, which unlocks the commit button. Commit checks all four fields and calls
 * RegUserApi.newUser through RegisterCallBack. On success, that callback saves the user, notifies
 * app.imHandler and opens TabHostActivity.
 */
package cn.cyvalor.jianye.ui.buyer;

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
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.MyEditText;
import cn.cyvalor.jianye.model.LoginBean;
import cn.cyvalor.jianye.ui.pub.TabHostActivity;
import cn.cyvalor.jianye.xbu.R;

/**
 * 注册
 * 
 */
public class BuyerRegister extends BaseActivity{
	 private final String TAG = "BuyerRegister";
	 private MyEditText phone,psw,userName;
	 private EditText yanzhenma;
	 private Button commit;
	 private Button btn_daomiao;
	 /**
	  * Seconds left in the resend countdown. It is set to 60 before each code request and to 0 on
	  * failure, so any pending tick ends the countdown.
	  */
	 private int count;
	 private AbHttpUtils httpUtil;
	 private String phoneText,verifyCodeText,passwordText,userNameText;
	 public final static  int DAOSHU=1001;
	 /**
	  * Set true only after a code request returns retCode "0"; commit shows a toast and does
	  * nothing while it is false.
	  */
	 private boolean flag=false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because initView looks up these view ids.
		setXBContentView(R.layout.activity_buyerzhuce);
		initHeader();
		initData();
		initView();
	}
	private void initHeader(){
		 setTopTiltle("注册");
	}
	private void initData(){
		httpUtil=app.getHttpUtil();
	}

	private void initView() {
		btn_daomiao=(Button) findViewById(R.id.btn_buyerforgetpsw_daomiao);
		btn_daomiao.setOnClickListener(this);
		 commit = (Button) findViewById(R.id.btn_buyerforgetpsw_commit);
		 commit.setOnClickListener(this);
		 commit.setText("注册");
		 count=60;
		 phone=(MyEditText) findViewById(R.id.edtx_buyerforgetpsw_phone);
		 yanzhenma=(EditText) findViewById(R.id.edtx_buyerforgetpsw_yanzhenma);
		 psw=(MyEditText) findViewById(R.id.edtx_buyerforgetpsw_psw);
		 userName=(MyEditText) findViewById(R.id.edtx_buyerforgetpsw_username);
	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.btn_buyerforgetpsw_daomiao:
			// Appending "" turns the Editable into a String, so an empty field gives "" rather
			// than null.
			phoneText=phone.getText()+"";
			if (!StringUtils.isEmpty(phoneText)&& StringUtils.isMobileNo(phoneText)) {
				RegUserApi.getSms(httpUtil, phoneText, "newReg", new GetAuthCallBack());
				count=60;
			}else {
				showToast("请输入正确的手机号码");
			}
			break;
		case R.id.btn_buyerforgetpsw_commit:
			phoneText=phone.getText()+"";
			verifyCodeText=yanzhenma.getText()+"";
			passwordText=psw.getText()+"";
			userNameText=userName.getText()+"";
			if (!flag) {
				showToast("请先获取验证码！");
			}else if (!StringUtils.isEmpty(phoneText)&&!StringUtils.isEmpty(verifyCodeText)&&!StringUtils.isEmpty(passwordText)&&!StringUtils.isEmpty(userNameText)&&StringUtils.isMobileNo(phoneText)) {
				RegUserApi.newUser(httpUtil, phoneText, passwordText, verifyCodeText, userNameText, "0", "0","1","",new RegisterCallBack());
			}else {
				showToast("请完善注册信息");
			}
			break;
		}
	}
	/**
	 * Each DAOSHU tick lowers count and posts itself again one second later while count stays
	 * above 0. Starting from 60, the first tick shows "重新获取59" and keeps the button disabled. The
	 * tick that brings count to 0 restores the label and makes the button clickable again.
	 */
	private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
           super.handleMessage(msg);
           switch (msg.what) {
            case DAOSHU:
              count--;
              if (count>0) {
                btn_daomiao.setText("重新获取"+count);
                handler.sendEmptyMessageDelayed(DAOSHU, 1000);
                btn_daomiao.setClickable(false);
              }else {
                btn_daomiao.setText("获取验证码");
                btn_daomiao.setClickable(true);
              }
              break;
            }
        }
    };
	class GetAuthCallBack extends AsyncHttpResponseHandler {
		@Override
		public void onSuccess(int statusCode, String content) {
			LogUtil.debugD(TAG, "GetAuthCallBack onSuccess = " + content);
			if (content == null) {
				showToast("验证码发送失败");
				count=0;
			} else {// 获取数据成功
				// Strips any number of leading U+FEFF byte-order marks, so the JSON parser sees
				// the text starting at the first real character.
				if (content != null && content.startsWith("\uFEFF"))
				{
					while (content.startsWith("\uFEFF"))
					{
						content = content.substring(1);
					}
				}
				try {
					LoginBean match = JsonUtils.getData(content, LoginBean.class);
					// Only retCode "0" counts as success. A null retCode or unparsable content
					// throws, and the catch below reports it as a send failure.
					if (match.getRetCode().equals("0")) {
						showToast("验证码发送成功，请注意查收！");
						// Pending ticks are cleared first, so a second successful request cannot
						// start a second countdown chain.
						handler.removeMessages(DAOSHU);
						handler.sendEmptyMessageDelayed(DAOSHU, 1000);
						flag=true;
					} else {
						String retMessage = match.getMessage() + "";
						count=0;
						showToast(retMessage);
					}
				} catch (Exception e) {
					showToast("验证码发送失败");// 验证码发送失败
					count=0;
				}
			}
		}

		@Override
		public void onStart() {
			LogUtil.debugD(TAG, "onStart");
			// The progress dialog stays up from onStart until onFinish closes it.
			showProgressDialog();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			LogUtil.debugD(TAG, "onFailure ==>" + error.getMessage());
			showToast("验证码发送失败");
			count=0;
		}

		@Override
		public void onFinish() {
			LogUtil.debugD(TAG, "onFinish");
			removeProgressDialog();
		}
	}
	class RegisterCallBack extends AsyncHttpResponseHandler {
		@Override
		public void onSuccess(int statusCode, String content) {
			LogUtil.debugD(TAG, "RegisterCallBack onSuccess = " + content);
			if (content == null) {
				showToast("注册失败");
			} else {// 获取数据成功
				if (content != null && content.startsWith("\uFEFF"))
				{
					while (content.startsWith("\uFEFF"))
					{
						content = content.substring(1);
					}
				}
				try {
				LoginBean match = JsonUtils.getData(content, LoginBean.class);
				if (match.getRetCode().equals("0")) {
					showToast("注册成功");
					// Stored user data is cleared before the new LoginBean is saved, so no fields
					// are left over from an earlier account.
					app.clearShare();
					/**保存用户个数信息**/
					app.saveUser(match);
					// Tells the IM handler that a registration happened, then sends the new user
					// name as the nickname change.
					app.imHandler.sendEmptyMessage(XBuApplication.registerCode);
					Message msg= new Message();
					msg.what=XBuApplication.changeNicheng;
					msg.obj=match.getUserName()+"";
					app.imHandler.sendMessage(msg);
					/**跳转主界面**/
					Intent intent = new Intent(BuyerRegister.this, TabHostActivity.class);
					// The static tab index is set before the activity starts, so the main screen
					// opens on tab 0.
					TabHostActivity.index_view=0;
					startActivity(intent);
					// Pending countdown messages are removed before finish, so the handler does
					// not update this screen's button after it closes.
					handler.removeMessages(DAOSHU);
					finish();
				} else {
					String retMessage = match.getMessage() + "";
					showToast(retMessage);
				}
				} catch (Exception e) {
					showToast("注册失败");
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
			// A network failure here is only logged; onFinish still closes the progress dialog.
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
