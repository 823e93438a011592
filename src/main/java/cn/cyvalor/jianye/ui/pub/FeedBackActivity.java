/*
 * Collects a feedback text plus one or more cropped photos and submits them through
 * QuestionApi.addQuestion. Each successful crop from the base class's picker appends its file path
 * to urls and a thumbnail view to the ly row, and a long press on a thumbnail removes the view and
 * the path at one shared index. Submission goes out only when the text is non-empty and at least
 * one photo exists. FeedBackCallBack shows a progress dialog while the request runs and closes the
 * screen on success.
 */
package cn.cyvalor.jianye.ui.pub;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.cyvalor.jianye.api.QuestionApi;
import cn.cyvalor.jianye.lib.base.BaseForCropActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈
 */

public class FeedBackActivity extends BaseForCropActivity {
    private String TAG = "FeedBackActivity";


    private EditText et_feedback_wenti;

    //问题的照片
    private LinearLayout ll_feedback_wenti;
    private Button btn_feedback_addimg;
    private LinearLayout ly;
    //提交
    private Button btn_feedback_submit;
    /**
     * Shared by both image views of every thumbnail: a 60dp square with 3dp left and right
     * margins, converted to pixels by dip2px.
     */
    private FrameLayout.LayoutParams params;
    /**
     * Photo file paths in the order they were cropped; submit requires at least one.
     */
    private List<String> urls;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setXBContentView(R.layout.activity_feedback);
        setTitle("反馈信息", "", "", true, false, false);
        initView();
    }


    private void initView() {
        urls = new ArrayList<>();
        et_feedback_wenti = (EditText) findViewById(R.id.et_feedback_wenti);
        ll_feedback_wenti = (LinearLayout) findViewById(R.id.ll_feedback_wenti);
        ll_feedback_wenti.setOnClickListener(this);
        btn_feedback_addimg = (Button) findViewById(R.id.btn_feedback_addimg);
        btn_feedback_addimg.setOnClickListener(this);
        btn_feedback_submit = (Button) findViewById(R.id.btn_feedback_submit);
        btn_feedback_submit.setOnClickListener(this);
        ly = (LinearLayout) findViewById(R.id.feedback_linearlys);
        params = new FrameLayout.LayoutParams(
                AbViewUtil.dip2px(getApplicationContext(), 60),
                AbViewUtil.dip2px(getApplicationContext(), 60));
        params.setMargins(
                AbViewUtil.dip2px(getApplicationContext(), 3f), 0, AbViewUtil.dip2px(getApplicationContext(), 3f), 0);
        //切换卖家颜色
        if (user.getUserType().equals("2") ||
                user.getUserType().equals("3")) {
            // Only user types "2" and "3" get the seller title colour and the orange submit
            // button; other types keep the layout defaults.
            setTopTitleColor(getResources().getColor(R.color.seller_background));
            btn_feedback_submit.setBackgroundResource(R.drawable.btn_sel_orange_orange);
        }


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_feedback_addimg:
                showChoiceDialog(CropType.need_crop_use_cropimage);
                break;
            case R.id.btn_feedback_submit:
                // Both checks must pass; empty text or zero photos shows the "incomplete" toast
                // and sends nothing.
                if (!StringUtils.isEmpty(et_feedback_wenti.getText().toString())&&urls.size()>0) {

                    // Sends the member id from user.getMid(), the text in string form and the
                    // whole path list.
                    QuestionApi.addQuestion(app.getHttpUtil(), new FeedBackCallBack(), user.getMid(),
                            "" + et_feedback_wenti.getText(), urls);

                } else {
                    showToast("信息不完整哦");
                }


                break;
            default:
                break;
        }
    }

    @Override
    public void OnCropSuccess(String photo_path) {
        urls.add(photo_path);
        View v = inflater.inflate(
                R.layout.item_detail_xiangsibu_img, null, false);
        ImageView imag1 = (ImageView) v.findViewById(R.id.mPlayImage);
        ImageView imag2 = (ImageView) v.findViewById(R.id.mPlayImage2);
        // Both images get the same size, but only imag1 has a picture loaded into it.
        imag1.setLayoutParams(params);
        imag2.setLayoutParams(params);
        ly.addView(v);
        // long press removes the pressed image and its path
        v.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Finds the pressed child and removes that view and the urls entry at the same
                // index i, e.g. pressing the second of three thumbnails removes child 1 and path
                // 1, leaving two of each.
                for (int i = 0; i < ly.getChildCount(); i++) {
                    if (ly.getChildAt(i).isPressed() && ly.getChildAt(i) != null) {
                        ly.removeViewAt(i);
                        urls.remove(i);
                    }
                }
                return true;
            }
        });
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < ly.getChildCount(); i++) {
                    if (ly.getChildAt(i).isPressed()) {
                    }
                }

            }
        });
        // The local path is turned into a file URI for the image loader.
        ImageLoaderInitial(
                "file:///" + photo_path, imag1);

    }

    @Override
    public void OnCropFail(String error_tx) {
        // A failed crop is only logged; urls and the thumbnail row stay unchanged.
        LogUtil.debugE(error_tx);

    }

    // 提问
    class FeedBackCallBack extends AsyncHttpResponseHandler {

        @Override
        public void onSuccess(int statusCode, String content) {
            LogUtil.debugD(TAG, "FeedBackCallBack onSuccess = " + content);
            showToast("提交成功，感谢您的参与！");
            // The screen closes only after a successful submission.
            finish();
        }

        @Override
        public void onStart() {
            LogUtil.debugD(TAG, "onStart");
            // The dialog shown here is removed in onFinish.
            showProgressDialog();
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            LogUtil.debugD(TAG, "onFailure ==>" + error.getMessage());
            // The screen stays open after a failure, so the text and photos are kept for another
            // try.
            showToast("抱歉，提交失败");
        }

        @Override
        public void onFinish() {
            LogUtil.debugD(TAG, "onFinish");
            removeProgressDialog();
        }

    }
}
