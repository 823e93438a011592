/*
 * Shows an unclaimed company from a search result and lets a user start claiming it. onCreate
 * finds the views first, then reads the SearchShopInfo extra and copies its non-empty name,
 * address and phone into the labels. The commit button is styled and shown only when the user type
 * is "1", and hidden otherwise. Clicking it sends logged-in users of type "1" to WebViewActivity
 * in open-shop mode, other logged-in users to SellerRenzhengActivity, and guests to the login
 * page, forwarding the shop info in each case.
 */
package cn.cyvalor.jianye.ui.pub;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.model.SearchShopInfo;
import cn.cyvalor.jianye.ui.seller.SellerRenzhengActivity;
import cn.cyvalor.jianye.xbu.R;

/*
 *
 * 未认领企业
 * */
public class AttestationCompanyActivity extends BaseActivity {

    /**
     * Null when the extra is missing; the labels then keep their layout text and no shop info is
     * forwarded.
     */
    private SearchShopInfo searchShopInfo;
    private TextView attes_shop_name;
    private TextView attes_address_name;
    private TextView attes_phone_name;
    private Button commit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXBContentView(R.layout.activity_attestationcompany);
        initView();
        // Must run after initView, because setData writes to the TextViews that initView finds.
        getIntentData();
    }

    private void getIntentData() {
        if (getIntent() != null) {
            searchShopInfo = (SearchShopInfo) getIntent().getSerializableExtra
                    ("searchShopInfo");
            if (searchShopInfo != null) {
                setData(searchShopInfo);
            }
        }
    }

    private void initView() {
        setTitle("未认领企业", "", "", true, false, false);
        attes_shop_name = (TextView) findViewById(R.id.attes_shop_name);
        attes_address_name = (TextView) findViewById(R.id.attes_address_name);
        attes_phone_name = (TextView) findViewById(R.id.attes_phone_name);
        commit = (Button) findViewById(R.id.commit);
        // The activity itself is the listener, and its onClick override handles the commit id.
        commit.setOnClickListener(this);
        // The user type is compared here as the string "1".
        if (user.getUserType().equals("1")) {
            commit.setBackground(getResources().getDrawable(R.drawable
                    .btn_sele_green));
        } else {
            commit.setVisibility(View.GONE);
        }
    }


    private void setData(SearchShopInfo searchShopInfo) {
        if (searchShopInfo != null) {
            // Each field is set only when it is non-empty, so a blank value leaves the layout's
            // default text instead of clearing it.
            if (StringUtils.isNoEmpty(searchShopInfo.getName()))
                attes_shop_name.setText(searchShopInfo.getName());
            if (StringUtils.isNoEmpty(searchShopInfo.getAddress())) {
                attes_address_name.setText(searchShopInfo.getAddress());
            }
            if (StringUtils.isNoEmpty(searchShopInfo.getPhoneNum())) {
                attes_phone_name.setText(searchShopInfo.getPhoneNum());
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = null;
        // Only the commit id builds an intent; any other id leaves intent null, so nothing is
        // started.
        switch (v.getId()) {
            case R.id.commit:
                if (XBuApplication.getXbuClientApplication().isLogin()) {
                    if (user.getUserType().equals("1")) {
                        intent = new Intent(context, WebViewActivity.class);
                        // The open-shop path passes is_OpenShop as true to WebViewActivity.
                        intent.putExtra("is_OpenShop", true);
                    } else {
                        intent = new Intent(context,
                                SellerRenzhengActivity.class);
                    }
                    if (searchShopInfo != null)
                        intent.putExtra("searchShopInfo", searchShopInfo);
                } else {
                    intent = new Intent(context, NewLoginActivity.class);
                    if (searchShopInfo != null)
                        intent.putExtra("searchShopInfo", searchShopInfo);
                    // The guest path also carries the shop info, along with Login code 8 for the
                    // login page.
                    intent.putExtra("Login", 8);
                }
                break;

            default:
                break;

        }
        if (intent != null) {
            startActivity(intent);
        }
    }
}
