/*
 * Sends a friend request to a merchant, with an optional message. onCreate sets the header, then
 * initData reads the current user's mid and the friendId, goodid, goodname and imageurl extras,
 * and finishes if friendId is empty. The header's right action calls ringhtClick, which posts the
 * request through FriendApi when the user is logged in and opens the login page otherwise.
 * RequestCallBack wraps the request in a progress dialog and strips leading byte-order marks from
 * the reply. On result "0" it optionally sends a product message and then closes the page.
 */
package cn.cyvalor.jianye.ui.pub;

import android.content.Intent;
import android.os.Bundle;

import cn.cyvalor.jianye.api.FriendApi;
import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AbHttpUtils;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.OtherUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.MyEditText;
import cn.cyvalor.jianye.model.PostResultBean;
import cn.cyvalor.jianye.xbu.R;

/**
 * 申请商友页面
 */
public class ApplyShopFriendActivity extends BaseActivity {

    /**
     * Message input assigned in initView; ringhtClick reads it, so initView must have run before
     * the send action fires.
     */
    private MyEditText edtx_buyerforgetpsw_phone;
    private String TAG = "ApplyShopFriendActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXBContentView(R.layout.activity_apply_shopfriend);
        initHeader();
        initData();
        initView();
    }

    /**
     * Filled once in initData from the application and the launching intent; goodid, goodname and
     * imageurl are optional and only read when sending the product message.
     */
    private AbHttpUtils httpUtil;
    private String mid;
    private String friendId;
    private String goodid;
    private String goodname;
    private String imageurl;

    private void initData() {
        httpUtil = app.getHttpUtil();
        // Concatenating with "" gives the text form of mid for the request parameters.
        mid = user.getMid() + "";
        Intent intent = getIntent();
        friendId = intent.getStringExtra("friendId");
        goodid = intent.getStringExtra("goodid");
        goodname = intent.getStringExtra("goodname");
        imageurl = intent.getStringExtra("imageurl");
        // Only friendId is required. finish() does not return from onCreate, so initView still
        // runs afterwards.
        if (StringUtils.isEmpty(friendId)) {
            showToast("缺少ID");
            finish();
        }
    }


    private void initHeader() {
        // The right-hand text "发送" is the action that triggers ringhtClick.
        setTitle("申请认证", "发送", "取消", true, true, true);
    }

    private void initView() {
        edtx_buyerforgetpsw_phone = (MyEditText) findViewById(R.id.edtx_buyerforgetpsw_phone);
    }


    @Override
    public void ringhtClick() {
        // Appending "" turns the Editable into a String; an empty field sends an empty message.
        String message = edtx_buyerforgetpsw_phone.getText() + "";
        // 请求商友申请
        if (XBuApplication.getXbuClientApplication().isLogin()) {
            // Arguments in order are the HTTP helper, the callback, the sender mid, the target
            // friendId, the user type as text and the message.
            FriendApi.requestFriend
                    (httpUtil, new RequestCallBack(), mid, friendId, user
                            .getUserType() +
                            "", message);

        } else {
            showToast("请先登录");
            Intent intent = new Intent(this, NewLoginActivity.class);
            // No request is queued here, so after logging in the user has to tap send again.
            intent.putExtra("Login", 3);
            startActivity(intent);
            //如果没登录 就去登录页面
        }
    }

    // 回调
    class RequestCallBack extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, String content) {
            LogUtil.debugD(TAG, "拍布CallBack onSuccess = " + content);
            if (content != null) {
                if (content != null && content.startsWith("\uFEFF")) {
                    while (content.startsWith("\uFEFF")) {
                        content = content.substring(1);
                    }
                }
                //开始解析json
                PostResultBean data = JsonUtils.getData(content, PostResultBean.class);

                if (data != null) {
                    // The result is compared as the string "0". Any other code shows the server's
                    // message and leaves the page open, so the user can retry.
                    if (data.getResult().equals("0")) {
                        showToast("申请成功，请等待商家确认");
                        // The product message goes out only when goodid is non-empty; finish runs
                        // in either case.
                        if (goodid != null && !goodid.equals(""))
                            sendMessageFriend();
                        finish();
                    } else
                        showToast("" + data.getMessage());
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
        }

        @Override
        public void onFinish() {
            LogUtil.debugD(TAG, "onFinish");
            removeProgressDialog();
        }
    }

    private void sendMessageFriend() {
        // With goodid 7 and mid 15 this gives "action=friend&aid=7&user_id=15". It is sent with a
        // goodname-based title, a fixed subtitle, the image URL and friendId as the recipient.
        String share_url = "action=friend&aid=" + goodid + "&user_id=" + mid;
        OtherUtil.sendFriendMessge(share_url, "我想查看您的的产品--" + goodname, "申请添加您为商友", imageurl, friendId);
    }
}
