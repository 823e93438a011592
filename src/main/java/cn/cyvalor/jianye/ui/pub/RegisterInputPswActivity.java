/*
 * Collects a new password after phone verification and submits it either as a password reset or as
 * a new account registration. The choice depends on whether the launching Intent carried a
 * non-empty "zhmm" extra. onCreate copies the Intent extras into fields, initView styles the
 * screen and enables the next button only once the password is long enough, and onClick picks the
 * API call. Each request reports through its own AsyncHttpResponseHandler subclass, which shows a
 * progress dialog from onStart to onFinish and strips leading BOM characters before parsing JSON.
 * On success the reset path simply finishes, while the registration path saves the user and opens
 * the tab host.
 */
package cn.cyvalor.jianye.ui.pub;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import cn.cyvalor.jianye.api.RegUserApi;
import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.SharedPreferencesUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.MyEditText;
import cn.cyvalor.jianye.model.LoginBean;
import cn.cyvalor.jianye.xbu.R;

/**
 * 注册时输入密码,也用于重置密码
 */
public class RegisterInputPswActivity extends BaseActivity {
    private final String TAG = "RegisterInputPswActivity";
    private String userType;
    private Button register_inputpsw_next;
    private String psw;
    private String vcode, phone;
    private MyEditText new_login_psw_et;
    private Intent intent;
    /**
     * A non-empty zhmm switches the screen into reset mode; extra is only passed through unchanged
     * to the registration call.
     */
    private String zhmm, extra;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXBContentView(R.layout.activity_register_inputpsw);
        intent = getIntent();
        if (intent != null) {
            userType = intent.getStringExtra("userType");
            vcode = intent.getStringExtra("vcode");
            phone = intent.getStringExtra("phone");
            zhmm = intent.getStringExtra("zhmm");
            extra = intent.getStringExtra("extra");
        } else {
            finish();
        }
        initView();


    }

    private void initView() {
        // The title follows reset or setting mode, and user types "2" and "3" get the seller
        // colour on the top bar, which the button colour below also follows.
        if (!StringUtils.isEmpty(zhmm)) {
            setTopTiltle("重置密码");
        } else {
            setTopTiltle("密码设置");
        }
        if (userType != null && (userType.equals("2") || userType.equals("3"))) {
            setTopTitleColor(getResources().getColor(R.color.seller_background));
        }
        register_inputpsw_next = (Button) findViewById(R.id.register_inputpsw_next);
        // The button starts unclickable and stays so until the watcher sees at least six
        // characters.
        register_inputpsw_next.setClickable(false);
        new_login_psw_et = (MyEditText) findViewById(R.id.new_login_psw_et);
        new_login_psw_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The check runs on every change, deletions included: typing "abc123" (length 6)
                // enables the button, orange for types "2"/"3" and green otherwise, while deleting
                // one character disables it again with the grey background.
                if (new_login_psw_et.getText().length() > 5) {
                    register_inputpsw_next.setClickable(true);
                    if (userType != null && (userType.equals("2") || userType.equals("3"))) {
                        register_inputpsw_next.setBackgroundResource(R.drawable.btn_sel_orange);
                    } else {
                        register_inputpsw_next.setBackgroundResource(R.drawable.btn_sel_green);
                    }
                } else {
                    register_inputpsw_next.setClickable(false);
                    register_inputpsw_next.setBackgroundResource(R.drawable.corners_nostroke_gray);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        register_inputpsw_next.setOnClickListener(this);
        // setOnClickListener makes a View clickable, so this second call is needed to restore the
        // disabled state until the watcher enables it.
        register_inputpsw_next.setClickable(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.register_inputpsw_next:

                if (!StringUtils.isEmpty2(zhmm)) {//重置密码

                    // "" + getText() turns the Editable into a String; the reset sends phone, the
                    // typed password and the verification code.
                    RegUserApi.zhmm(app.getHttpUtil(), phone, "" + new_login_psw_et.getText(), vcode, new forgetPswCallBack());
                } else {
                    // Coordinates come from saved preferences, falling back to fixed default
                    // strings when nothing was stored, and travel with the registration together
                    // with userType, extra and an empty fifth argument.
                    String mLatitude = SharedPreferencesUtil.getStr(this, "shareLatitude", "23.089985");//纬度
                    String mLongitude = SharedPreferencesUtil.getStr(this, "shareLongitude", "113.3066");//经度
                    RegUserApi.newUser(app.getHttpUtil(), phone, "" + new_login_psw_et.getText(), vcode, "", mLatitude, mLongitude, userType, extra, new RegisterCallBack());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles the reset response: onStart shows the progress dialog and onFinish removes it, so
     * the success and failure branches only report.
     */
    class forgetPswCallBack extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, String content) {
            super.onSuccess(statusCode, content);
            LogUtil.debugD(TAG, "forgetPswCallBack onSuccess = " + content);
            if (content == null) {
                showToast("密码修改失败");
            } else {
                // 去掉开头的 BOM
                while (content.startsWith("\ufeff")) {
                    content = content.substring(1);
                }
                LoginBean data = JsonUtils.getData(content, LoginBean.class);
                // retCode "0" means success: the toast is shown and the screen closes; any other
                // code shows the server message, and unparseable content (null data) shows
                // nothing.
                if (data != null && data.getRetCode().equals("0")) {
                    showToast("密码更改成功,请重新登录");
                    finish();
                } else if (data != null) {
                    String message = "" + data.getMessage();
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
            // Only a generic retry toast is shown here; the progress dialog is dismissed by
            // onFinish.
            showToast("请求失败,请稍后重试..");
        }

        @Override
        public void onFinish() {
            LogUtil.debugD(TAG, "onFinish");
            removeProgressDialog();
        }
    }

    /**
     * Handles the registration response with the same dialog and BOM handling as the reset
     * handler, but on success continues into the main screen.
     */
    class RegisterCallBack extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, String content) {
            LogUtil.debugD(TAG, "RegisterCallBack onSuccess = " + content);
            if (content == null) {
                showToast("注册失败");
            } else {
                // 去掉开头的 BOM
                while (content.startsWith("\ufeff")) {
                    content = content.substring(1);
                }
                LoginBean data = JsonUtils.getData(content, LoginBean.class);
                // A null parse result produces no toast at all, and the user stays on this screen.
                if (data != null) {
                    if (data.getRetCode().equals("0")) {
                        showToast("注册成功");
                        //保存user
                        app.saveUser(data);
                        //更新数据
                        getLeimu();
                        if (data.getRegSuccessDialog() != null && data.getRegSuccessDialog().size() > 0) {
                            XBuApplication.setRegSuccessDialog(data.getRegSuccessDialog());//保存data数据到缓存
                        }
                        Intent intent = new Intent(RegisterInputPswActivity.this, TabHostActivity.class);
                        TabHostActivity.index_view = 0;
                        app.imHandler.sendEmptyMessage(XBuApplication.loginCode);
                        startActivity(intent);
                        finish();
                    } else {
                        String msg = "" + data.getMessage();
                        showToast(msg);
                    }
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
