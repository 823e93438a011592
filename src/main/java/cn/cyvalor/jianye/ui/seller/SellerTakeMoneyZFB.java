/*
 * Runs the same withdrawal form as SellerTakeMoneyWX, using its own layout, view ids and title: a
 * caller-supplied balance, account fields, and a picture slot whose state is the savepic path.
 * With no path, tapping the slot asks the base class for a cropped image into
 * zfb_seller_takemoney_img. With a path, tapping the slot opens ShowImageActivity. The clear icon
 * empties the slot again, and OnCropSuccess moves it from empty to set.
 */
package cn.cyvalor.jianye.ui.seller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.lib.base.BaseForCropActivity;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.ui.pub.ShowImageActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

public class SellerTakeMoneyZFB extends BaseForCropActivity {
    private EditText zfb_seller_account_number, zfb_seller_account_name,zfb_seller_account_how;
    private TextView zfb_seller_account_balance;
    private Button zfb_seller_takemoney_bt;
    private RelativeLayout zfb_seller_takemoney_rl;
    private ImageView zfb_seller_takemoney_img,zfb_seller_takemoney_chahao_img;
    /**
     * Picture path; null after clearing and set only by OnCropSuccess with a non-empty value.
     */
    private String savepic;
    public ArrayList<String> showpic;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setXBContentView(R.layout.activity_seller_takemoney_zfb);
        setTopTiltle("提现到支付宝");
        initview();
    }

    public void initview() {
        zfb_seller_account_number = (EditText) findViewById(R.id.zfb_seller_account_number);
        zfb_seller_account_name = (EditText) findViewById(R.id.zfb_seller_account_name);
        zfb_seller_account_balance = (TextView) findViewById(R.id.zfb_seller_account_balance);
        zfb_seller_account_how = (EditText) findViewById(R.id.zfb_seller_account_how);
        zfb_seller_takemoney_rl = (RelativeLayout) findViewById(R.id.zfb_seller_takemoney_rl);
        zfb_seller_takemoney_img = (ImageView) findViewById(R.id.zfb_seller_takemoney_img);
        zfb_seller_takemoney_chahao_img = (ImageView) findViewById(R.id.zfb_seller_takemoney_chahao_img);
        zfb_seller_takemoney_bt = (Button) findViewById(R.id.zfb_seller_takemoney_bt);
        // Requires a Bundle extra named "money" holding a "money" string; that string is shown as
        // the balance verbatim.
        Bundle bb = getIntent().getBundleExtra("money");
        String money = bb.getString("money");
        zfb_seller_account_balance.setText(money);
        zfb_seller_takemoney_rl.setOnClickListener(this);
        zfb_seller_takemoney_bt.setOnClickListener(this);
        zfb_seller_takemoney_chahao_img.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click before the ids below are checked.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.zfb_seller_takemoney_rl:
                if (StringUtils.isEmpty(savepic)) {
                    showChoiceDialog(CropType.need_crop_use_cropimage, zfb_seller_takemoney_img);
                } else {
                    Intent it = new Intent(SellerTakeMoneyZFB.this, ShowImageActivity.class);
                    showpic = new ArrayList<>();
                    if (savepic.startsWith("http")) {
                        showpic.add(savepic);
                    } else {
                        showpic.add("file:///" + savepic);
                    }
                    // ShowImageActivity receives the one-entry list under the "images" key.
                    it.putStringArrayListExtra("images", showpic);
                    startActivity(it);
                }
                break;
            case R.id.zfb_seller_takemoney_chahao_img:
                savepic = null;
                zfb_seller_takemoney_img.setImageResource(R.drawable.jia_icon);
                zfb_seller_takemoney_chahao_img.setVisibility(View.GONE);
                break;
            case R.id.zfb_seller_takemoney_bt:
                // The submit button only shows a toast.
                showToast("提现");
                break;
        }
    }

    @Override
    public void OnCropSuccess(String photo_path) {
        // 图片裁剪完成后，接受返回的地址值
        if (!StringUtils.isEmpty(photo_path)) {
            // Showing the clear icon here ties it to a stored path, so the clear icon appears only
            // once a picture exists.
            savepic = photo_path;
            zfb_seller_takemoney_chahao_img.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A failed crop changes nothing; savepic and both icons keep their current state.
     */
    @Override
    public void OnCropFail(String error_tx) {

    }
}
