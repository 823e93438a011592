/*
 * Screen for changing the signed-in user's password. On submit it requires all three fields to be
 * filled and the new and confirmation entries to match, then doPost applies a length check and
 * posts through RegUserApi. ChangePswCallBack shows a progress dialog during the request and maps
 * the JSON retCode to a message, closing the screen on success.
 */
package cn.cyvalor.jianye.ui.pub;

import android.os.Bundle;
import android.view.View;

import cn.cyvalor.jianye.api.RegUserApi;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.MyEditText;
import cn.cyvalor.jianye.model.PostResultBean;
import cn.cyvalor.jianye.xbu.R;

/**
 * @类说明:修改密码
 */
public class ChangePsw extends BaseActivity {

	private MyEditText oldPsw, newPsw, surePsw;
	private String oldPswText, newPswText, surePswText;
	private static final String TAG = "ChangePsw";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_psw);
		initView();
	}

	private void initView() {
		findViewById(R.id.changepsw_back_iv).setOnClickListener(this);
		findViewById(R.id.changepsw_done_tv).setOnClickListener(this);
		oldPsw = (MyEditText) findViewById(R.id.oldpsw_et);
		newPsw = (MyEditText) findViewById(R.id.newpsw_et);
		surePsw = (MyEditText) findViewById(R.id.surepsw_et);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.changepsw_back_iv:
			finish();
			break;
		case R.id.changepsw_done_tv:
			// The old password is taken untrimmed, while the new and confirmation values are
			// trimmed. Surrounding spaces therefore count only in the old password.
			oldPswText = oldPsw.getText() + "";
			newPswText = newPsw.getText().toString().trim();
			surePswText = surePsw.getText().toString().trim();
			if (!StringUtils.isEmpty(oldPswText) && !StringUtils.isEmpty(newPswText)
					&& !StringUtils.isEmpty(surePswText)) {
				// The comparison runs on the trimmed values, so "abc123 " and "abc123" are treated
				// as matching.
				if(newPswText.equals(surePswText)){
					doPost();
				}else{
					showToast("额，输入密码不一致..");
				}
			} else {
				showToast("信息不完整");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * post提交
	 */
	private void doPost() {
		// Requires at least six characters after trimming. surePswText is sent, and it equals
		// newPswText once the check in onClick has passed.
		if(newPswText.length()>5){
			RegUserApi.changePsw(app.getHttpUtil(), new ChangePswCallBack(), user.getMid(),
					oldPswText, surePswText);
		}else{
			showToast("抱歉，密码限制为6-14个字符");
		}
	}

	/**
	 * 网络回调
	 */
	class ChangePswCallBack extends AsyncHttpResponseHandler{
		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			LogUtil.debugD(TAG, "forgetPswCallBack onSuccess = " + content);
			if (content == null) {
				showToast("密码修改失败");
				return;
			} else {
				if(content!=null){
					// Strips every leading byte-order mark, so parsing starts at the JSON's first
					// real character.
					while(content.startsWith("\uFEFF")){
						content=content.substring(1);  
					}
				}
				PostResultBean result = JsonUtils.getData(content,
						PostResultBean.class);
				if (result == null) {
					showToast("密码修改失败");
					return;
				}

				// A retCode of 0 means success and closes the screen. Codes 4003 and 4011 both
				// report the old password, with different wording. Any other code shows the server
				// message, and a null message is shown as the text null through string
				// concatenation.
				int retCode = result.getRetCode();
				if (retCode == 0) {
					showToast("修改密码成功");
					finish();
				} else if (result.getRetCode() == 4003) {
					showToast("原密码错误");
				} else if (result.getRetCode() == 4011){
					showToast("原密码不正确！");
				}else {
					showToast(result.getMessage()+"");
				}

			}
		}

		@Override
		public void onStart() {
			LogUtil.debugD(TAG, "onStart");
			// Shows the progress dialog that onFinish removes.
			showProgressDialog();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			LogUtil.debugD(TAG, "onFailure ==>" + error.getMessage());
			// Only a toast is shown. The fields keep their contents, so the user can submit again.
			showToast("请求失败,请稍后重试..");
		}

		@Override
		public void onFinish() {
			LogUtil.debugD(TAG, "onFinish");
			removeProgressDialog();
		}

	}

}
