/*
 * Lets the user choose a product line and a warehouse for the stock report and sends that choice
 * back. It starts from the four ids and names passed in the intent. It updates them from results
 * returned by SellerMatClassiFicationActivity (result code 11021) and SellerWarehouseActivity
 * (result code 1911). When ringhtClick runs, it returns all four values with result code 1918 and
 * finishes.
 */
package cn.cyvalor.jianye.ui.seller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.model.MatInfoBean;
import cn.cyvalor.jianye.model.WarehouseInfoBean;
import cn.cyvalor.jianye.xbu.R;

/**
 * 描述 : 库存报表-筛选
 */
public class  SellerInventoryReportFilterActivity   extends BaseActivity {
    private RelativeLayout group_layout,ware_layout;// 产品线 仓库
    private TextView group_tv,ware_tv ;// 产品线，，仓库
    private String GroupRId =""; // 产品线id
    private String GroupName = "";//产品线名字
    private String WareRId = ""; // 仓库id
    private String WareName ="";// 仓库名字
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXBContentView(R.layout.activity_inventoryfilter);
        initView();
        initListener();
    }

    private void initView(){
        setTitle("筛选库存", "筛选", "", true, false, true);
        group_layout = (RelativeLayout) findViewById(R.id.group_layout);
        ware_layout = (RelativeLayout) findViewById(R.id.ware_layout);

        group_tv =(TextView) findViewById(R.id.group_tv);// 产品线
        ware_tv =(TextView) findViewById(R.id.ware_tv);// 仓库
        // The report screen puts all four extras into the intent when it opens this screen.
        GroupRId =  getIntent().getStringExtra("GroupRId");// 产品线id
        GroupName = getIntent().getStringExtra("GroupName");//产品线名字
        WareRId = getIntent().getStringExtra("WareRId"); // 仓库id
        WareName = getIntent().getStringExtra("WareName");// 仓库名字
        group_tv.setText(GroupName);
        ware_tv.setText(WareName);
    }
    public void initListener(){
        group_layout.setOnClickListener(this);
        ware_layout.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.group_layout://产品线
                Intent intentLine =  new Intent(this, SellerMatClassiFicationActivity.class);
                // Both pickers are told apart by the result code they return, not by these request
                // codes.
                startActivityForResult(intentLine, 11021);
                break;
            case R.id.ware_layout://仓库
                Intent intent = new Intent(context, SellerWarehouseActivity.class);// 仓库列表
                startActivityForResult(intent,1911);
                break;
        }
    }
    @Override
    public void ringhtClick() {
        super.ringhtClick();
        handleDate();
    }
    private void handleDate(){
        Intent intent = new Intent();
        intent.putExtra("GroupRId",GroupRId);
        intent.putExtra("GroupName",GroupName);
        intent.putExtra("WareRId",WareRId);
        intent.putExtra("WareName",WareName);
        // Result code 1918 is what the report screen checks for. All four values are sent even
        // when none of them has changed.
        setResult(1918, intent);
        finish();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A product line result supplies both the id and the name; a null bean leaves the current
        // choice as it was.
        if(resultCode == 11021 && data != null) {
            MatInfoBean matInfoBean = (MatInfoBean) data.getSerializableExtra("matInfoBean");
            if (matInfoBean != null)
            {
                GroupRId = matInfoBean.getRId();
                GroupName = matInfoBean.getGroupName();
                group_tv.setText(GroupName);
            }
        }
        if (resultCode == 1911 && data != null)
        {// 仓库
            WarehouseInfoBean prewarehouseBean = (WarehouseInfoBean) data.getSerializableExtra("warehouseBean");
            if (prewarehouseBean != null) {
                // A warehouse is taken only when it has a non-empty name, so an unnamed pick keeps
                // the earlier warehouse.
                if (StringUtils.isNoEmpty(prewarehouseBean.getWareName()))
                {
                    WareRId = prewarehouseBean.getRId();
                    WareName = prewarehouseBean.getWareName();
                    ware_tv.setText(WareName);
                }
            }
        }
    }
}
