/*
 * Shows a seller's profile card before a friend request is sent. onCreate reads the sellerId extra
 * and, if it is present, asks RegUserApi for that user's data; otherwise it shows a toast and
 * finishes. The nested callback keeps a progress dialog up while the request runs. On result 0 it
 * fills the background, certification badge, avatar, company name and main-product views, then
 * reveals the chat and apply buttons. The apply button passes sellerId to ApplyShopFriendActivity
 * as friendId, and the chat button opens a RongIM private chat.
 */
package cn.cyvalor.jianye.ui.pub;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyvalor.jianye.api.RegUserApi;
import cn.cyvalor.jianye.constant.StaticHashKey;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.roundView.AbRoundImageView;
import cn.cyvalor.jianye.model.GetUserDataBean;
import cn.cyvalor.jianye.xbu.R;

import io.rong.imkit.RongIM;

// 商家验证过渡页面
public class AddFriendtransitPage extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXBContentView(R.layout.item_myshopfriend_list);
        // sellerId has to be stored before initDatas runs, because the request reads the field
        // rather than taking a parameter.
        sellerId = getIntent().getStringExtra("sellerId");
        if (!StringUtils.isEmpty(sellerId)) {
            initDatas();
        } else {
            showToast("缺少参数");
            finish();
        }
        setTopTiltle("申请验证");
    }

    private void initDatas() {
        // The request sends sellerId and an empty string as its second value, and its result
        // arrives on userDatasCallBack.
        RegUserApi.getUserData(app.getHttpUtil(), sellerId, "", new
                userDatasCallBack());
    }

    /**
     * Set only from the launching intent in onCreate, then reused by both the profile request and
     * the apply button.
     */
    private String sellerId;

    // 请求个人信息回调
    class userDatasCallBack extends AsyncHttpResponseHandler {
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

        /**
         * Views are looked up only after a successful parse with result 0, so for any other result
         * the layout keeps its inflated defaults and no click listeners are attached.
         */
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            System.out.println(content);
            final GetUserDataBean data = JsonUtils.getData(content, GetUserDataBean.class);
            if (data != null && data.getResult() == 0) {
                ImageView backg = (ImageView) findViewById(R.id.renzhen_userback_img);
                ImageView renzhen = (ImageView) findViewById(R.id.itemfriendlist_renzhen_tv);
                AbRoundImageView tx = (AbRoundImageView) findViewById(R.id.lianxifangshi_photo_img);
                TextView name = (TextView) findViewById(R.id.itemfriendlist_name_tv);
                TextView product = (TextView) findViewById(R.id.itemfriendlist_maingood_tv);

                ImageView talk = (ImageView) findViewById(R.id.itemfriendlist_talk);
                ImageView shenqing = (ImageView) findViewById(R.id.itemfriendlist_shenqing);
                // When the profile has no background URL, the default seller background from
                // StaticHashKey is loaded instead, so the header image always gets a source.
                if (!StringUtils.isEmpty(data.getBackground())) {
                    ImageLoaderInitial(data.getBackground(), backg);
                } else {
                    String sellerBackUrl = StaticHashKey.getDefaultSellerBackground();
                    ImageLoaderInitial(sellerBackUrl, backg);
                }

                // The badge is made visible only for the string "1"; any other value leaves its
                // visibility as the layout defines it.
                if (data.getCertified().equals("1")) {
                    renzhen.setVisibility(View.VISIBLE);
                }
                ImageLoaderInitial(data.getFace(), tx);
                // Concatenating with "" turns a null company into the text "null" instead of
                // throwing.
                name.setText("" + data.getCompany());
                product.setText("主营:" + data.getProduct());
                talk.setVisibility(View.VISIBLE);
                talk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showToast("抱歉，此功能暂未开放");
                        String title = "";
                        // The chat title uses userName for user type 1 and company for type 2, and
                        // stays empty for any other type.
                        if (data.getUserType() == 1) {
                            title = "" + data.getUserName();
                        } else if (data.getUserType() == 2) {
                            title = "" + data.getCompany();
                        }
                        // The chat peer id is the literal "0xb" followed by mid, so mid 42 gives
                        // "0xb42".
                        String userId = "0x" + "b" + data.getMid();
                        // The null check skips opening the chat when no RongIM instance is
                        // available.
                        if (RongIM.getInstance() != null)
                            RongIM.getInstance().startPrivateChat(AddFriendtransitPage.this, userId, title);
                    }
                });
                shenqing.setVisibility(View.VISIBLE);
                shenqing.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(AddFriendtransitPage.this, ApplyShopFriendActivity.class);
                        // Only friendId is sent and no goodid extra is added, so
                        // ApplyShopFriendActivity skips its product message after a successful
                        // request.
                        intent.putExtra("friendId", "" + sellerId);
                        startActivity(intent);
                    }
                });
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
        }
    }
}
