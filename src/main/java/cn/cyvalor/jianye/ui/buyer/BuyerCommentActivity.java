/*
 * Lets a logged-in user give five star marks, write a short comment and choose whether to hide
 * their name, then posts it with the compId and extra values from the starting intent. The outcome
 * goes to whichever CommentLoad was last registered through the static LoadData. On success a
 * BuyerSuccComment screen is opened, and this activity finishes once the request ends. Anonymity
 * starts on, so Flag is sent as 1 unless the user toggles it.
 */
package cn.cyvalor.jianye.ui.buyer;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.api.ShopApi;
import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.view.StarBar;
import cn.cyvalor.jianye.model.XBMessgeBean;
import cn.cyvalor.jianye.ui.pub.NewLoginActivity;
import cn.cyvalor.jianye.xbu.R;

public class BuyerCommentActivity extends BaseActivity {

    private StarBar head_star, service_star, delivery_star, quality_star,
            logistics_star;
    private EditText et_comment;
    private TextView tv_max, submit;
    private ImageView anonymat_img;
    /**
     * isAnonymat and Flag change together: true with 1 hides the username, false with 0 shows it;
     * only Flag is sent.
     */
    private boolean isAnonymat = true;
    private int Flag = 1;// 默认匿名
    /**
     * Replaced from the intent's extras; a missing extra leaves the field null.
     */
    private String comId = "", Title = "",extra="";
    private LinearLayout check_com;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXBContentView(R.layout.activity_comment);
        iniView();
    }

    private void iniView() {
        head_star = (StarBar) findViewById(R.id.head_star);
        service_star = (StarBar) findViewById(R.id.service_star);
        delivery_star = (StarBar) findViewById(R.id.delivery_star);
        quality_star = (StarBar) findViewById(R.id.quality_star);
        logistics_star = (StarBar) findViewById(R.id.logistics_star);
        et_comment = (EditText) findViewById(R.id.et_comment);
        tv_max = (TextView) findViewById(R.id.tv_max);

        anonymat_img = (ImageView) findViewById(R.id.anonymat_img);
        check_com = (LinearLayout) findViewById(R.id.check_com);
        submit = (TextView) findViewById(R.id.submit);
        check_com.setOnClickListener(this);
        submit.setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            comId = intent.getStringExtra("compId");
            Title = intent.getStringExtra("Title");
            extra = intent.getStringExtra("extra");
            // The title comes from the Title extra, so it is set only when an intent is present.
            setTitle(Title, "","", true, false, false);
        }
        setStar();
        et_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // Counts down from 50; for example, 12 characters typed shows 38.
                int number = 50 - s.length();
                tv_max.setText("还可以输入" + number + "个字");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.check_com:
            // Each tap flips both flags and swaps the icon: green while anonymous, grey while not.
            if (isAnonymat) {
                isAnonymat = false;
                Flag = 0;
                anonymat_img.setImageDrawable(getResources().getDrawable(
                        R.drawable.anonymat_grad));
            } else {
                isAnonymat = true;
                Flag = 1;
                anonymat_img.setImageDrawable(getResources().getDrawable(
                        R.drawable.anonymat_green));
            }

            break;
        case R.id.submit:
            // Only a logged-in user can submit; otherwise the login screen opens with Login set to
            // 3 and nothing is sent.
            if (XBuApplication.getXbuClientApplication().isLogin()) {
                getData();
            } else {
                showToast("请先登录");
                Intent intent = new Intent(this, NewLoginActivity.class);
                intent.putExtra("Login", 3);
                startActivity(intent);
            }
            break;
        }
    }

    private void getData() {
        String content = et_comment.getText().toString();
        String parentId = "";
        // hideUsername is "1" or "0", taken from Flag.
        String hideUsername = Flag + "";
        String service = service_star.getStarMark() + "";
        String delivery = delivery_star.getStarMark() + "";
        String quality = quality_star.getStarMark() + "";
        String logistics = logistics_star.getStarMark() + "";
        // The header bar's mark is sent as the overall score, and the other four bars fill their
        // own fields.
        String score = head_star.getStarMark() + "";
        ShopApi.commentSubmit(comId, user.getMid(), content, parentId,
                hideUsername, service, delivery, quality, logistics, score,extra,
                new SubmitCallBack());
    }

    /**
     * Treats retCode 0 in the parsed reply as an accepted comment.
     */
    class SubmitCallBack extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
            showProgressDialog();
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            super.onSuccess(statusCode, content);
            XBMessgeBean Bean = JsonUtils.getData(content, XBMessgeBean.class);
            if (Bean != null && Bean.getRetCode() == 0) {
                showToast("发表成功");
                Intent intent = new Intent(BuyerCommentActivity.this,
                        BuyerSuccComment.class);
                intent.putExtra("comId", comId);
                intent.putExtra("Title", Title);
                startActivity(intent);
                // The registered listener hears true only after BuyerSuccComment has been started.
                setLoag.getData(true);
            } else {
                // Any other reply reports false; the server's message is shown only when the reply
                // parsed.
                setLoag.getData(false);
                if (Bean != null) {
                    showToast(Bean.getMessage());
                }
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            removeProgressDialog();
            // Finishing here, not in onSuccess, closes the form after an error reply as well as
            // after success.
            finish();
        }
    }

    private void setStar() {
        head_star.setIntegerMark(true);
        head_star.setIsClick(true);
        service_star.setIntegerMark(true);
        service_star.setIsClick(true);
        delivery_star.setIntegerMark(true);
        delivery_star.setIsClick(true);
        quality_star.setIntegerMark(true);
        quality_star.setIsClick(true);
        logistics_star.setIntegerMark(true);
        logistics_star.setIsClick(true);
    }

    /**
     * Static, so one listener is shared by every instance and kept until replaced; SubmitCallBack
     * calls it directly, so LoadData must run before a reply arrives.
     */
    public static CommentLoad setLoag;

    /**
     * 上层页面回掉
     *
     */
    public interface CommentLoad {
        /**
         * tag is true when the server accepted the comment and false otherwise.
         */
        void getData(boolean tag);
    }

    /**
     * 传入上层掉页面
     *
     * @param load
     */
    public static void LoadData(CommentLoad load) {
        // Replaces any listener registered earlier.
        setLoag = load;
    }
}
