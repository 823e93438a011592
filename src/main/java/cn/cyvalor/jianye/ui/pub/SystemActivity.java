/*
 * Runs the settings screen. initView binds each row to this activity as its click listener, shows
 * the app version and the combined byte size of four configured paths, and hides one row depending
 * on the user type. onClick then dispatches by view id. Navigation rows build an Intent that is
 * started once at the end. Clearing the cache and logging out first show a confirm dialog, and
 * only its right button does the work: deleting the four paths and re-measuring them, or resetting
 * the session and opening the login screen.
 */
package cn.cyvalor.jianye.ui.pub;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.config.ShareConfig;
import cn.cyvalor.jianye.config.XBconfig;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.util.AbDialogUtil;
import cn.cyvalor.jianye.lib.util.AbFileUtil;
import cn.cyvalor.jianye.lib.util.OtherUtil;
import cn.cyvalor.jianye.lib.util.SharedPreferencesUtil;
import cn.cyvalor.jianye.model.LoginBean;
import cn.cyvalor.jianye.ui.buyer.BuyerReceiptAddressListActivity;
import cn.cyvalor.jianye.ui.seller.SellerTakegoods;
import cn.cyvalor.jianye.xbu.R;

import java.io.File;

public class SystemActivity extends BaseActivity {
    private TextView current_version;
    private View takegoods_view, mView;
    private LinearLayout ll_system_yjfk, // 意见反馈
            ll_system_about_us, ll_system_takegoods,// 关于小布
            ll_system_sharexb, // 分享小布
            ll_system_bbgx, // 版本更新
            ll_buyer_grzl_address,// 地址管理
            ll_buyer_grzl_changepwd, // 修改密码
            ll_buyer_grzl_Clear; // 清除缓存
    private TextView size;
    /**
     * Total in bytes measured again after a clear; the confirm handler writes it here before
     * formatting it into the size label.
     */
    private long big;
    private String TAG = "SystemActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXBContentView(R.layout.activity_system);
        setTitle("设置", "", "", true, false, false);
        initView();
    }

    private void initView() {
        ll_system_yjfk = (LinearLayout) this.findViewById(R.id.ll_system_yjfk);
        // Every row registers the activity itself, so all taps reach the single onClick below and
        // are told apart by view id.
        ll_system_yjfk.setOnClickListener(this);
        ll_system_about_us = (LinearLayout) this
                .findViewById(R.id.ll_system_about_us);
        ll_system_about_us.setOnClickListener(this);
        ll_system_sharexb = (LinearLayout) this
                .findViewById(R.id.ll_system_sharexb);
        ll_system_sharexb.setOnClickListener(this);
        ll_system_bbgx = (LinearLayout) this.findViewById(R.id.ll_system_bbgx);
        ll_system_bbgx.setOnClickListener(this);
        ll_system_takegoods = (LinearLayout) this.findViewById(R.id.ll_system_takegoods);
        takegoods_view = findViewById(R.id.takegoods_view);
        ll_system_takegoods.setOnClickListener(this);

        // 清理缓存
        ll_buyer_grzl_Clear = (LinearLayout) this.findViewById(R.id.ll_buyer_grzl_Clear);
        size = (TextView) this.findViewById(R.id.size);
        ll_buyer_grzl_Clear.setOnClickListener(this);
        // Measured once while the screen is built; afterwards only the clear dialog's confirm
        // button refreshes the label.
        long big = getSize();
        size.setText(AbFileUtil.getFormatSize(big));
        // 地址管理
        ll_buyer_grzl_address = (LinearLayout) this.findViewById(R.id.ll_buyer_grzl_address);
        ll_buyer_grzl_address.setOnClickListener(this);
        // 修改密码
        ll_buyer_grzl_changepwd = (LinearLayout) this.findViewById(R.id.ll_buyer_grzl_changepwd);
        ll_buyer_grzl_changepwd.setOnClickListener(this);
        current_version = (TextView) findViewById(R.id.current_version);
        String version = OtherUtil.getVersion(this);
        current_version.setText("" + version);
        this.findViewById(R.id.system_exit).setOnClickListener(this);
        // Exactly one of the two rows is hidden: any user type other than "1" loses the address
        // row, while type "1" loses the takegoods row together with its takegoods_view separator.
        if (!user.getUserType().equals("1")) {
            ll_buyer_grzl_address.setVisibility(View.GONE);
        } else {
            ll_system_takegoods.setVisibility(View.GONE);
            takegoods_view.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the sizes of the four configured paths in bytes, counting the files inside folders. A
     * path that does not exist adds 0.
     * The result is formatted for the size label by AbFileUtil.getFormatSize.
     */
    public long getSize() {
        File file1 = new File(XBconfig.FILEPATH_CACHE);
        File file2 = new File(XBconfig.FILEPATH_RECEIVERFILE);
        File file3 = new File(XBconfig.FILEPATH_ZOOM_IMAGE);
        File file4 = new File(XBconfig.FILEPATH_SHIYI_IMAGE);
        long length = sizeOf(file1) + sizeOf(file2) + sizeOf(file3) + sizeOf(file4);
        System.out.println("==============length=" + length);
        return length;
    }

    /**
     * Removes each configured path whole, folder included, not just its contents. A path that does
     * not exist is not a directory and its delete simply fails, so missing paths are skipped
     * without error.
     */
    public void DeleFile() {
        File file1 = new File(XBconfig.FILEPATH_CACHE);
        deleteTree(file1);
        File file2 = new File(XBconfig.FILEPATH_RECEIVERFILE);
        deleteTree(file2);
        File file3 = new File(XBconfig.FILEPATH_ZOOM_IMAGE);
        deleteTree(file3);
        File file4 = new File(XBconfig.FILEPATH_SHIYI_IMAGE);
        deleteTree(file4);
    }

    /**
     * Recurses into folders and sums only file lengths; a folder entry itself adds nothing.
     * Example: a folder holding a 100-byte file and a subfolder with a 50-byte file gives 150. A
     * missing path is not a directory and File.length returns 0 for it, and a folder whose
     * listFiles returns null counts as 0.
     */
    private long sizeOf(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += sizeOf(child);
            }
        }
        return total;
    }

    /**
     * Children are deleted before their parent because File.delete fails on a non-empty directory.
     * Failed deletes are ignored, so whatever remains is still counted by the next getSize.
     */
    private void deleteTree(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteTree(child);
                }
            }
        }
        file.delete();
    }

    @Override
    public void onClick(View v) {
        // Stays null for the clear, share and logout cases, so the check at the end starts nothing
        // for them.
        Intent it = null;
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_buyer_grzl_address:
                it = new Intent(this, BuyerReceiptAddressListActivity.class);
                break;
            case R.id.ll_system_takegoods:
                it = new Intent(this, SellerTakegoods.class);
                break;
            case R.id.ll_buyer_grzl_changepwd:
                it = new Intent(this, ChangePsw.class);
                break;
            case R.id.ll_buyer_grzl_Clear:
                // A fresh dialog view is inflated on every tap. It shares its layout with the
                // logout dialog, but only this one overrides the title and message text.
                final View clearView = inflater.inflate(
                        R.layout.dialog_text_button, null);
                AbDialogUtil.showDialog(clearView, R.animator.fragment_top_enter,
                        R.animator.fragment_top_exit,
                        R.animator.fragment_pop_top_enter,
                        R.animator.fragment_pop_top_exit);
                TextView choice_one_text = (TextView) clearView
                        .findViewById(R.id.choice_one_text);
                TextView leftBtn2 = (TextView) clearView.findViewById(R.id.left_btn);
                TextView rightBtn2 = (TextView) clearView
                        .findViewById(R.id.right_btn);
                TextView title_choices1 = (TextView) clearView
                        .findViewById(R.id.title_choices);
                title_choices1.setText("清除缓存");
                choice_one_text.setText("确定清除缓存？");

                // Types "2" and "3" recolor both buttons and the title with seller_background;
                // every other type keeps the layout's colors.
                if (user.getUserType().equals("2")
                        || user.getUserType().equals("3")) {
                    leftBtn2.setTextColor(getResources().getColor(
                            R.color.seller_background));
                    rightBtn2.setTextColor(getResources().getColor(
                            R.color.seller_background));
                    title_choices1.setTextColor(getResources().getColor(
                            R.color.seller_background));
                }
                leftBtn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AbDialogUtil.removeDialog(SystemActivity.this);
                    }
                });
                rightBtn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletes, re-measures, then updates the label before dismissing.
                        // Re-measuring shows whatever could not be deleted instead of assuming
                        // zero.
                        DeleFile();
                        big = getSize();
                        size.setText(AbFileUtil.getFormatSize(big));
                        AbDialogUtil.removeDialog(SystemActivity.this);
                    }
                });
                break;
            case R.id.ll_system_yjfk:
                it = new Intent(this, FeedBackActivity.class);
                break;
            case R.id.ll_system_about_us:
                it = new Intent(this, AboutXbActivity.class);
                break;
            case R.id.ll_system_sharexb:
                //分享
                ShareConfig.showShare(this);
                break;
            case R.id.system_exit:// 退出登录
                // Unlike the clear dialog, this view is kept in the mView field.
                mView = inflater.inflate(R.layout.dialog_text_button, null);
                AbDialogUtil.showDialog(mView, R.animator.fragment_top_enter,
                        R.animator.fragment_top_exit,
                        R.animator.fragment_pop_top_enter,
                        R.animator.fragment_pop_top_exit);
                TextView leftBtn1 = (TextView) mView.findViewById(R.id.left_btn);
                TextView rightBtn1 = (TextView) mView.findViewById(R.id.right_btn);
                TextView title_choices = (TextView) mView.findViewById(R.id.title_choices);
                if (user.getUserType().equals("2")
                        || user.getUserType().equals("3")) {
                    leftBtn1.setTextColor(getResources().getColor(R.color.seller_background));
                    rightBtn1.setTextColor(getResources().getColor(R.color.seller_background));
                    title_choices.setTextColor(getResources().getColor(R.color.seller_background));
                }
                leftBtn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AbDialogUtil.removeDialog(SystemActivity.this);
                    }
                });
                rightBtn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Resets the session in order: pops the activity stack via
                        // popAllWithOutMeActivity, replaces the user bean with a new LoginBean of
                        // type "1", saves isLogin as false and sends loginOutCode to the IM
                        // handler. Only then does it close the dialog, start the login screen and
                        // finish this activity.
                        activityStackUtil.popAllWithOutMeActivity(SystemActivity.this);
                        LoginBean loginBean = new LoginBean();
                        loginBean.setUserType("1");
                        app.setUserBean(loginBean);
                        SharedPreferencesUtil.saveBoolean(context,
                                "isLogin", false);
                        // 通知 IM 处理退出登录
                        app.imHandler.sendEmptyMessage(XBuApplication.loginOutCode);
                        AbDialogUtil.removeDialog(SystemActivity.this);
                        Intent intent = new Intent(context,
                                NewLoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
                break;
        }
        // Single start point for the navigation cases set in the switch.
        if (it != null) {
            startActivity(it);
        }
    }
}
