/*
 * Lets the user choose one material group and returns it to the caller. A group passed in under
 * salesSearbean is shown first. Tapping the row opens the classification screen for a result, and
 * onActivityResult replaces GroupRId and GroupName with the picked MatInfoBean. Confirming returns
 * both in a new SalesSearBean with result code 1230 and closes the screen.
 */
package cn.cyvalor.jianye.ui.seller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.model.SalesSearBean;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.model.MatInfoBean;
import cn.cyvalor.jianye.xbu.R;

/**
 * describe：物料分类筛选
 */
public class SellerSearchMatActivity extends BaseActivity {
    private RelativeLayout mat_layout;//物料分类
    private TextView mat_tv;//物料分类

    /**
     * Used as the request code when opening the classification screen, and also as the result code
     * onActivityResult expects back from it.
     */
    private int code = 11021;

    private int PRODUCTSCODE = 1230;

    /**
     * Both stay empty when nothing was passed in or picked, and confirming then returns empty
     * strings.
     */
    private String GroupRId = "";//物料分类RID
    private String GroupName = "";//物料分类Name

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXBContentView(R.layout.activity_searchmat_layout);
        initView();
        initListener();
    }

    private void initView() {
        setTitle("物料筛选", "筛选", "", true, false, true);
        mat_layout = (RelativeLayout) findViewById(R.id.mat_layout);
        mat_tv = (TextView) findViewById(R.id.mat_tv);

        if (getIntent() != null) {
            // The incoming bean sets the label and the current GroupRId and GroupName, so confirming
            // right away returns the existing group.
            SalesSearBean salesSearbean = (SalesSearBean) getIntent().getSerializableExtra("salesSearbean");
            if (salesSearbean != null && StringUtils.isNoEmpty(salesSearbean.getGroupName())) {
                GroupRId = salesSearbean.getGroupRId();
                GroupName = salesSearbean.getGroupName();
                mat_tv.setText(salesSearbean.getGroupName());
            }
        }
    }

    private void initListener() {
        mat_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.mat_layout:
                Intent intent = new Intent(this, SellerMatClassiFicationActivity.class);
                startActivityForResult(intent, code);
                break;

            default:
                break;
        }
    }

    /***
     * 确定按钮
     */
    @Override
    public void ringhtClick() {
        super.ringhtClick();
        Intent intent = new Intent();
        SalesSearBean salesSearbean = new SalesSearBean();
        salesSearbean.setGroupRId(GroupRId);
        salesSearbean.setGroupName(GroupName);
        intent.putExtra("salesSearbean", salesSearbean);
        // The caller reads the bean under the key salesSearbean with result code PRODUCTSCODE,
        // which is 1230.
        setResult(PRODUCTSCODE, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing matInfoBean leaves the current group and its label untouched.
        if (resultCode == code && data != null) {
            MatInfoBean matInfoBean = (MatInfoBean) data.getSerializableExtra("matInfoBean");
            if (matInfoBean != null) {
                GroupRId = matInfoBean.getRId();
                GroupName = matInfoBean.getGroupName();
                mat_tv.setText(matInfoBean.getGroupName());
            }
        }
    }
}
