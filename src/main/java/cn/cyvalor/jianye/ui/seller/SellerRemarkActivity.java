/*
 * Lets the seller attach a text remark to an order: orderId comes from the launching intent, the
 * title bar's right button sends the remark through OrderApi.remarkOrder, and a reply that
 * JsonUtils accepts sets a result and closes the screen.
 */
package cn.cyvalor.jianye.ui.seller;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import cn.cyvalor.jianye.api.OrderApi;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.xbu.R;

public class SellerRemarkActivity extends BaseActivity {


    private String orderId;
    private EditText edit_remark;
    /**
     * Used as the result code in setResult, together with the Indicate extra, so the caller can
     * tell that a remark was saved.
     */
    private static final int RemarkCode = 6666;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXBContentView(R.layout.activity_remark);
        initView();
    }

    private void initView() {
        setTitle("添加备注", "确定", "", true, false, true);
        edit_remark = (EditText) findViewById(R.id.edit_remark);
        if (getIntent() != null) {
            orderId = getIntent().getStringExtra("orderId");
        }
    }

    @Override
    public void ringhtClick() {
        super.ringhtClick();
        // Handles the title bar's right-hand confirm action set up in initView.
        String remark = edit_remark.getText().toString();

        // An empty remark only shows a prompt; when the user is null or orderId is empty, no
        // request is sent and nothing is shown.
        if (remark != null && !remark.equals("")) {
            if ((user != null) && !StringUtils.isEmpty(orderId)) {
                OrderApi.remarkOrder(user.getUserId(), orderId, remark, new remarkOrderCallBack(remark));
            }
        } else {
            showToast("请输入备注信息");
        }
    }

    public class remarkOrderCallBack extends AsyncHttpResponseHandler {
        private String remark;

        private remarkOrderCallBack(String remark) {
            this.remark = remark;
        }

        @Override
        public void onStart() {
            super.onStart();
            showProgressDialog();

        }

        @Override
        public void onSuccess(int statusCode, String content) {
            super.onSuccess(statusCode, content);
            LogUtil.debugD("订单备注>>>>>>>" + content);
            // Only a reply that JsonUtils accepts sets the result and finishes; otherwise the
            // screen stays open so the remark can be resent.
            if (JsonUtils.judgeDataLegal(content, context)) {
                Intent intent = new Intent();
                intent.putExtra("Indicate", true);
                setResult(RemarkCode, intent);
                finish();
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);

        }

        @Override
        public void onFinish() {
            super.onFinish();
            removeProgressDialog();
        }
    }

}
