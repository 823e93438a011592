/*
 * Shows a withdrawal form with a balance passed in by the caller, account fields, and one optional
 * picture slot. The slot's state is the savepic path. While it is empty, tapping the slot opens
 * the base class's choice dialog for a cropped image. Once a path is set, tapping opens a
 * full-screen viewer, and the clear icon returns the slot to empty. OnCropSuccess is the only code
 * here that fills savepic and reveals the clear icon, so the order is pick, crop, then view or
 * clear.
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

public class SellerTakeMoneyWX extends BaseForCropActivity {

    private EditText wx_seller_account_number, wx_seller_account_name,wx_seller_account_how;
private TextView wx_seller_account_balance;
    private Button wx_seller_takemoney_bt;
    private RelativeLayout wx_seller_takemoney_rl;
    private ImageView wx_seller_takemoney_img,wx_seller_takemoney_chahao_img;
    /**
     * Path of the chosen picture; null or empty means no picture, and it decides which branch a
     * tap on the slot takes.
     */
    private String savepic;
    /**
     * Rebuilt on every viewer launch and holds exactly one entry.
     */
    public ArrayList<String> showpic;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setXBContentView(R.layout.activity_seller_takemoney_wx);
        setTopTiltle("提现到微信");
        initview();
    }

    public void initview() {
        wx_seller_account_number = (EditText) findViewById(R.id.wx_seller_account_number);
        wx_seller_account_name = (EditText) findViewById(R.id.wx_seller_account_name);
        wx_seller_account_balance = (TextView) findViewById(R.id.wx_seller_account_balance);
        wx_seller_account_how = (EditText) findViewById(R.id.wx_seller_account_how);
        wx_seller_takemoney_rl = (RelativeLayout) findViewById(R.id.wx_seller_takemoney_rl);
        wx_seller_takemoney_img = (ImageView) findViewById(R.id.wx_seller_takemoney_img);
        wx_seller_takemoney_chahao_img = (ImageView) findViewById(R.id.wx_seller_takemoney_chahao_img);

        wx_seller_takemoney_bt = (Button) findViewById(R.id.wx_seller_takemoney_bt);

        // The launching intent must carry a Bundle extra under "money" whose "money" string
        // becomes the balance text; nothing here parses or checks it.
        Bundle bb = getIntent().getBundleExtra("money");
        String money = bb.getString("money");
        wx_seller_account_balance.setText(money);
        wx_seller_takemoney_rl.setOnClickListener(this);
        wx_seller_takemoney_bt.setOnClickListener(this);
        wx_seller_takemoney_chahao_img.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.wx_seller_takemoney_rl:
                if (StringUtils.isEmpty(savepic)) {
                    showChoiceDialog(CropType.need_crop_use_cropimage, wx_seller_takemoney_img);
                } else {
                    Intent it = new Intent(SellerTakeMoneyWX.this, ShowImageActivity.class);
                    showpic = new ArrayList<>();
                    if (savepic.startsWith("http")) {
                        showpic.add(savepic);
                    } else {
                        showpic.add("file:///" + savepic);
                    }
                    it.putStringArrayListExtra("images", showpic);
                    startActivity(it);
                }
                break;
            case R.id.wx_seller_takemoney_chahao_img:
                // Clearing puts the add icon back and hides the clear icon, so the next tap on the
                // slot asks for a new picture.
                savepic = null;
                wx_seller_takemoney_img.setImageResource(R.drawable.jia_icon);
                wx_seller_takemoney_chahao_img.setVisibility(View.GONE);
                break;
            case R.id.wx_seller_takemoney_bt:
                // The submit button only shows a toast; the account fields are not read here.
                showToast("提现");
                break;
        }

    }

    @Override
    public void OnCropSuccess(String photo_path) {
        // 图片裁剪完成后，接受返回的地址值
        if (!StringUtils.isEmpty(photo_path)) {
            // An empty path from the cropper is ignored, leaving any earlier picture in place.
            savepic = photo_path;
            wx_seller_takemoney_chahao_img.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void OnCropFail(String error_tx) {

    }
}
