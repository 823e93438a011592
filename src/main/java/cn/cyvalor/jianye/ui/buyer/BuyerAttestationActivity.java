/*
 * Runs the buyer identity verification screen. On creation it asks the server for the account's
 * verification state and shows one of four panels: the entry form, a pending notice, a passed
 * notice, or a failed notice with the server's remark. The form collects a name, an ID number and
 * cropped photos of both card sides; each photo comes from the base class's choice dialog and
 * arrives in OnCropSuccess. The isTag flag, set on each tile tap, tells that callback which side
 * the photo belongs to. commitData checks all four inputs before posting them, and an accepted
 * post switches to the pending panel; the mid resolved in getData is reused by that post.
 */
package cn.cyvalor.jianye.ui.buyer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.cyvalor.jianye.api.RegUserApi;
import cn.cyvalor.jianye.lib.base.BaseForCropActivity;
import cn.cyvalor.jianye.lib.http.AbHttpUtils;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.model.PostResultBean;
import cn.cyvalor.jianye.model.RenzhengBean;
import cn.cyvalor.jianye.ui.pub.PublishSelectPictureAcivity;
import cn.cyvalor.jianye.ui.pub.ShowImageActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

/**
 * 类说明：这是关于买家认证的资料录入
 */
public class BuyerAttestationActivity extends BaseForCropActivity {

    private String name;
    private String cardNumber;
    private String cardOnePath;// 卡正面路径
    private String cardTwoPath;// 卡反面路径
    /**
     * Panels indexed by the number passed to switchView: 0 is the entry form, 1 pending, 2 passed,
     * 3 failed; initView fills the slots in that order.
     */
    private LinearLayout[] views;
    private EditText et_buyer_rezheng_name, et_buyer_rezheng_email;
    private Button commit_buttons, success_button, defeated_button;
    private RelativeLayout rl_buyer_rezheng_idcardshow2,
            rl_buyer_rezheng_idcardshow3;
    private ImageView img_buyer_rezheng_idcard2, img_buyer_rezheng_idcard3,
            img_buyer_rezheng_idcardele2, img_buyer_rezheng_idcardele3;
    /**
     * false after the front tile was last tapped, true after the back tile; OnCropSuccess reads it
     * to pick cardOnePath or cardTwoPath.
     */
    private boolean isTag;// 判断正反
    private ScrollView scor_layout;
    private LinearLayout information_layout, buyer_renzhen_stay_layout,
            buyer_renzhen_success_layout, buyer_renzhen_defeated_layout;// 未认证，待审核，审核通过，审核失败
    private AbHttpUtils httpUtil;
    private TextView defeated_content;
    /**
     * Account id sent both to the status query and to the submit request; it comes from the
     * userMid extra when that is non-empty, otherwise from the logged-in user.
     */
    private String mid;

    /**
     * Reused list: it holds one path when opening the image viewer and both card paths, front
     * first, when submitting.
     */
    private ArrayList<String> myphotos;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXBContentView(R.layout.activity_buyer_newrenzhen);
        // Views must be bound before getData, because the status callback calls switchView, which
        // reads the views array filled in initView.
        initView();
        getData();
    }

    private void getData() {
        httpUtil = app.getHttpUtil();
        String userType = "";
        // A non-empty userMid extra makes the query use that account with its type fixed at "1",
        // instead of the current user's id and type.
        if (getIntent() != null
                && StringUtils.isNoEmpty(getIntent().getStringExtra("userMid"))) {
            mid = getIntent().getStringExtra("userMid");
            userType = "1";
        } else {
            mid = user.getMid() + "";
            userType = user.getUserType();
        }
        // Asynchronous; AuthenticationInfoCallBack picks the panel when the reply arrives.
        RegUserApi.getAuthenticationInfo(httpUtil,
                new AuthenticationInfoCallBack(), mid, userType);
        imageLoader = getImageLoader();
    }

    /**
     * Maps the server's certified code to a panel: "1" gives 2 (passed), "-1" gives 1 (pending),
     * "-2" gives 3 (failed, with the remark when non-empty), "0" gives 0 (the form); an unparsed
     * body or a failed request also shows the form.
     */
    class AuthenticationInfoCallBack extends AsyncHttpResponseHandler{
        @Override
        public void onStart() {
            super.onStart();
            showProgressDialog();
        }
        @Override
        public void onFinish() {
            super.onFinish();
            removeProgressDialog();
        }
        @Override
        public void onSuccess(int statusCode, String content) {
            super.onSuccess(statusCode, content);
            RenzhengBean data = JsonUtils.getData(content, RenzhengBean.class);
            if(data != null){
                // A null certified value, or a code other than "0", "1", "-1" and "-2", falls
                // through without calling switchView, so the panels keep the visibility they
                // already had.
                if(data.getCertified() != null){
                    if(data.getCertified() != null &&
                            !data.getCertified().equals("0")){//是否认证过
                        if(data.getCertified() != null &&
                                data.getCertified().equals("1")){//1是通过
                            //通过
                            switchView(2);
                            return;
                        }
                        if(data.getCertified() != null &&
                                data.getCertified().equals("-1")){//待审核
                            //待审核
                            switchView(1);
                            return;
                        }
                        if(data.getCertified() != null &&
                                data.getCertified().equals("-2")){//审核失败
                            switchView(3);
                            if(StringUtils.isNoEmpty(data.getCertifiedRemark())){
                                defeated_content.setText(""+data.getCertifiedRemark());
                            }
                            //审核失败
                            return;
                        }
                    }else{
                        switchView(0);
                    }
                }
            }else{
                switchView(0);
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            // A failed lookup falls back to the form, so the user can still submit.
            switchView(0);
        }
    }

    private void initView() {
        setTitle("个人认证", "", "", true, false, false);
        et_buyer_rezheng_name = (EditText) findViewById(R.id.et_buyer_rezheng_name);
        et_buyer_rezheng_email = (EditText) findViewById(R.id.et_buyer_rezheng_email);
        scor_layout = (ScrollView) findViewById(R.id.scor_layout);
        rl_buyer_rezheng_idcardshow2 = (RelativeLayout) findViewById(R.id.rl_buyer_rezheng_idcardshow2);
        rl_buyer_rezheng_idcardshow3 = (RelativeLayout) findViewById(R.id.rl_buyer_rezheng_idcardshow3);
        img_buyer_rezheng_idcard2 = (ImageView) findViewById(R.id.img_buyer_rezheng_idcard2);
        img_buyer_rezheng_idcard3 = (ImageView) findViewById(R.id.img_buyer_rezheng_idcard3);
        img_buyer_rezheng_idcardele2 = (ImageView) findViewById(R.id.img_buyer_rezheng_idcardele2);
        img_buyer_rezheng_idcardele3 = (ImageView) findViewById(R.id.img_buyer_rezheng_idcardele3);
        information_layout = (LinearLayout) findViewById(R.id.information_layout);
        buyer_renzhen_stay_layout = (LinearLayout) findViewById(R.id.buyer_renzhen_stay_layout);
        buyer_renzhen_success_layout = (LinearLayout) findViewById(R.id.buyer_renzhen_success_layout);
        buyer_renzhen_defeated_layout = (LinearLayout) findViewById(R.id.buyer_renzhen_defeated_layout);
        defeated_content = (TextView) findViewById(R.id.defeated_content);
        commit_buttons = (Button) findViewById(R.id.commit_buttons);
        success_button = (Button) findViewById(R.id.success_button);
        defeated_button = (Button) findViewById(R.id.defeated_button);
        views = new LinearLayout[4];
        views[0] = information_layout;
        views[1] = buyer_renzhen_stay_layout;
        views[2] = buyer_renzhen_success_layout;
        views[3] = buyer_renzhen_defeated_layout;
        // The form starts hidden and appears only once the status reply or a failure selects panel
        // 0.
        information_layout.setVisibility(View.GONE);
        initListener();
    }

    private void initListener() {
        // Every listener is this activity, and onClick dispatches on the view id.
        commit_buttons.setOnClickListener(this);
        success_button.setOnClickListener(this);
        defeated_button.setOnClickListener(this);
        rl_buyer_rezheng_idcardshow2.setOnClickListener(this);
        rl_buyer_rezheng_idcardshow3.setOnClickListener(this);
        img_buyer_rezheng_idcardele2.setOnClickListener(this);
        img_buyer_rezheng_idcardele3.setOnClickListener(this);
    }

    /**
     * 切换显示
     *
     */
    private void switchView(int number) {
        // Exactly one panel becomes visible for 0..3; a number outside that range hides all four.
        for (int i = 0; i < views.length; i++) {
            if (i == number) {
                views[i].setVisibility(View.VISIBLE);
            } else {
                views[i].setVisibility(View.GONE);
            }
        }
        // The scroll view around the form is shown only with panel 0; for example, switchView(3)
        // hides both the form and the scroll view and leaves only the failed panel.
        if (number == 0) {
            scor_layout.setVisibility(View.VISIBLE);
        } else {
            scor_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.rl_buyer_rezheng_idcardshow2:// 身份证正面
            // Set before the dialog opens, so a finished crop is stored as the front path.
            isTag = false;
            // A tile that already has a photo opens it full screen at index 0 instead of picking a
            // new one; only the delete icon clears it for replacement.
            if (StringUtils.isNoEmpty(cardOnePath)) {
                Intent intent = new Intent(this, ShowImageActivity.class);
                myphotos = new ArrayList<>();
                myphotos.add(cardOnePath);
                intent.putStringArrayListExtra("images", myphotos);
                intent.putExtra("index", 0);
                startActivity(intent);
            } else {
                showChoiceDialog(CropType.need_crop_use_cropimage,
                        img_buyer_rezheng_idcard2);
            }
            break;
        case R.id.img_buyer_rezheng_idcardele2:
            // With the path cleared, the next tile tap opens the picker again, and commitData
            // rejects the form until a new photo is chosen.
            cardOnePath = "";
            img_buyer_rezheng_idcardele2.setVisibility(View.GONE);
            img_buyer_rezheng_idcard2.setImageResource(R.drawable.identity_card_back);
            break;
        case R.id.rl_buyer_rezheng_idcardshow3:// 身份证反面
            // true routes the next crop result to cardTwoPath.
            isTag = true;
            if (StringUtils.isNoEmpty(cardTwoPath)) {
                Intent intent = new Intent(this, ShowImageActivity.class);
                myphotos = new ArrayList<>();
                myphotos.add(cardTwoPath);
                intent.putStringArrayListExtra("images", myphotos);
                intent.putExtra("index", 0);
                startActivity(intent);
            } else {
                showChoiceDialog(CropType.need_crop_use_cropimage,
                        img_buyer_rezheng_idcard3);
            }
            break;
        case R.id.img_buyer_rezheng_idcardele3:
            cardTwoPath = "";
            img_buyer_rezheng_idcard3
                    .setImageResource(R.drawable.identity_card_front);
            img_buyer_rezheng_idcardele3.setVisibility(View.GONE);
            break;
        case R.id.commit_buttons:// 点击提交资料
            commitData();
            break;
        case R.id.success_button:// 返回发布界面
            // Passed users go on to PublishSelectPictureAcivity, and this screen is finished so
            // Back does not return to it.
            Intent intent = new Intent(this, PublishSelectPictureAcivity.class);
            startActivity(intent);
            finish();
            break;
        case R.id.defeated_button:// 重新上传
            // Reopens the form; the text typed and the photo paths chosen earlier stay as they
            // were.
            switchView(0);
            break;
        default:
            break;
        }
    }

    @Override
    public void OnCropSuccess(String photo_path) {
        // An empty photo_path leaves both the stored path and the delete icon unchanged for either
        // side.
        if (isTag) {
            if (StringUtils.isNoEmpty(photo_path)) {
                cardTwoPath = photo_path;
                if(!img_buyer_rezheng_idcardele3.isShown()){
                    img_buyer_rezheng_idcardele3.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (StringUtils.isNoEmpty(photo_path)) {
                cardOnePath = photo_path;
                if(!img_buyer_rezheng_idcardele2.isShown()){
                    img_buyer_rezheng_idcardele2.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void OnCropFail(String error_tx) {
    }

    /**
     * 提交资料信息
     */
    private void commitData() {
        name = et_buyer_rezheng_name.getText().toString();
        cardNumber = et_buyer_rezheng_email.getText().toString();
        // Checks run in on-screen order and only the first missing item is reported; the ID number
        // is read from et_buyer_rezheng_email.
        if (StringUtils.isEmpty(name)) {
            showToast("请填写您的真实姓名");
        } else if (StringUtils.isEmpty(cardNumber)) {
            showToast("请填您的真实身份证号");
        } else if (StringUtils.isEmpty(cardOnePath)) {
            showToast("请上传身份证正面");
        } else if (StringUtils.isEmpty(cardTwoPath)) {
            showToast("请上传身份证反面");
        } else {
            myphotos = new ArrayList<>();
            myphotos.add(cardOnePath);
            myphotos.add(cardTwoPath);
            // The same two-path list, front then back, is passed for both photo arguments; mid
            // comes from getData.
            RegUserApi.authenticationBuyer(httpUtil, mid, name, "",
                    cardNumber, myphotos, myphotos, new TijiaoCallBack());
        }
    }

    /**
     * 提交认证资料请求
     *
     */
    private class TijiaoCallBack extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, String content) {
            // A null body does nothing here beyond the dialog being closed in onFinish.
            if(content != null){
                // Every leading U+FEFF byte-order mark is stripped, one per loop pass, so the JSON
                // parser starts at the real content.
                if (null != content && content.startsWith("\ufeff")) {
                    while(content.startsWith("\ufeff")){
                        content = content.substring(1);
                    }
                }
                PostResultBean result = JsonUtils.getData(content,
                        PostResultBean.class);
                // retCode 0 means the data was accepted and moves the screen to the pending panel;
                // otherwise the server's message, or a generic retry notice, is shown and the form
                // stays open.
                if (null != result && result.getRetCode() == 0) {
                    switchView(1);
                } else if (result != null) {
                    if (StringUtils.isNoEmpty(result.getMessage())) {
                        showToast(result.getMessage());
                    } else {
                        showToast("操作失败，请稍后重试");
                    }
                } else {
                    showToast("操作失败，请稍后重试");
                }
            }
        }

        @Override
        public void onStart() {
            showProgressDialog();
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            // The form stays visible, so the user can retry with the same inputs.
            showToast("操作失败，请稍后重试");
        }

        @Override
        public void onFinish() {
            removeProgressDialog();
        }
    }
}
