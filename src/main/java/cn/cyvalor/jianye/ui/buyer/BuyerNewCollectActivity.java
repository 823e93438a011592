/*
 * Collection screen with a product tab and a shop tab, each holding a list and an empty-state
 * text, plus an edit toggle in the title bar. isTag records which tab is active, true for
 * products. Clicks on the tab headers recolour them and swap the list layouts. The edit button
 * flips isEdit, pushes the flag into every shop item while the shop tab is showing, then swaps the
 * title area. Data is built locally in initData as ten blank shop entries and an empty product
 * list.
 */
package cn.cyvalor.jianye.ui.buyer;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.view.xListView.XListView;
import cn.cyvalor.jianye.model.EditBean;
import cn.cyvalor.jianye.ui.pub.adapter.ShopCollectAdapter;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

public class BuyerNewCollectActivity extends BaseActivity {

    private RelativeLayout Product_Listview_layout, Shop_Listview_layout;
    private XListView Product_Listview, Shop_Listview;
    private LinearLayout product_tv_layout, shop_tv_layout, top_title_layout;
    private TextView product_tv, shop_tv, top_title_text, toptitle_right_btn, product_empty_tv, Shop_empty_tv;
    private ImageView toptitle_back_img;
    private View product_line, shop_line;

    private ShopCollectAdapter shopCollectAdapter;

    /**
     * True while the product tab is active; switchView and switchListView both read it, so it must
     * be set before they run.
     */
    private boolean isTag = true;
    private boolean isEdit;

    /**
     * product_List stays empty, so selecting the product tab shows product_empty_tv instead of the
     * list.
     */
    private ArrayList<Object> product_List;
    private ArrayList<EditBean> shop_List;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newcollect_layout);
        initView();
        initListener();
        // initData binds to Shop_Listview, which initView looks up, so this call must come last.
        initData();
    }

    private void initView() {
        Product_Listview_layout = (RelativeLayout) this.findViewById(R.id.Product_Listview_layout);
        Shop_Listview_layout = (RelativeLayout) this.findViewById(R.id.Shop_Listview_layout);

        Product_Listview = (XListView) this.findViewById(R.id.Product_Listview);
        Shop_Listview = (XListView) this.findViewById(R.id.Shop_Listview);

        product_tv_layout = (LinearLayout) this.findViewById(R.id.product_tv_layout);
        shop_tv_layout = (LinearLayout) this.findViewById(R.id.shop_tv_layout);

        top_title_layout = (LinearLayout) this.findViewById(R.id.top_title_layout);

        product_tv = (TextView) this.findViewById(R.id.product_tv);
        shop_tv = (TextView) this.findViewById(R.id.shop_tv);

        top_title_text = (TextView) this.findViewById(R.id.top_title_text);
        toptitle_right_btn = (TextView) this.findViewById(R.id.toptitle_right_btn);

        product_empty_tv = (TextView) this.findViewById(R.id.product_empty_tv);
        Shop_empty_tv = (TextView) this.findViewById(R.id.Shop_empty_tv);

        toptitle_back_img = (ImageView) this.findViewById(R.id.toptitle_back_img);

        product_line = this.findViewById(R.id.product_line);
        shop_line = this.findViewById(R.id.shop_line);

        top_title_text.setText("编辑");
    }

    private void initListener() {
        product_tv_layout.setOnClickListener(this);
        shop_tv_layout.setOnClickListener(this);
        toptitle_right_btn.setOnClickListener(this);
        toptitle_back_img.setOnClickListener(this);
    }

    private void initData() {
        shop_List = new ArrayList<>();
        product_List = new ArrayList<>();
        // Ten default EditBean entries fill the shop list.
        for (int i = 0; i < 10; i ++){
            EditBean bean = new EditBean();
            shop_List.add(bean);
        }
        setShopAdapter(shop_List);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.toptitle_right_btn:
                if (isEdit) {
                    isEdit = false;
                } else {
                    isEdit = true;
                }
                // Items are updated before the title bar changes; setDataEdit only acts on the
                // shop tab, so toggling on the product tab changes only the title area.
                setDataEdit(isEdit);
                EditOperation();//操作编辑界面的方法
                break;
            case R.id.toptitle_back_img:
                finish();
                break;
            case R.id.product_tv_layout:
                isTag = true;
                switchView();//点击切换的方法
                switchListView();//切换显示隐藏ListView的方法
                break;
            case R.id.shop_tv_layout:
                isTag = false;
                switchView();//点击切换的方法
                switchListView();//切换显示隐藏ListView的方法
                break;
        }
    }

    /**
     * 点击切换
     */
    private void switchView() {
        if (isTag) {
            product_tv.setTextColor(getResources().getColor(R.color.buyer_login_bg));
            product_line.setVisibility(View.VISIBLE);
            shop_tv.setTextColor(getResources().getColor(R.color.black));
            shop_line.setVisibility(View.GONE);
        } else {
            product_tv.setTextColor(getResources().getColor(R.color.black));
            product_line.setVisibility(View.GONE);
            shop_tv.setTextColor(getResources().getColor(R.color.buyer_login_bg));
            shop_line.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 切換顯示隐藏ListView的方法
     */
    private void switchListView() {
        // Only one tab's layout is visible. Inside it, the list shows when it has items and the
        // empty text shows otherwise, with a null list counted as empty.
        if (isTag) {
            Product_Listview_layout.setVisibility(View.VISIBLE);
            Shop_Listview_layout.setVisibility(View.GONE);
            if (product_List != null && product_List.size() > 0) {
                Product_Listview.setVisibility(View.VISIBLE);
                product_empty_tv.setVisibility(View.GONE);
            } else {
                Product_Listview.setVisibility(View.GONE);
                product_empty_tv.setVisibility(View.VISIBLE);
            }
        } else {
            Product_Listview_layout.setVisibility(View.GONE);
            Shop_Listview_layout.setVisibility(View.VISIBLE);
            if (shop_List != null && shop_List.size() > 0) {
                Shop_Listview.setVisibility(View.VISIBLE);
                Shop_empty_tv.setVisibility(View.GONE);
            } else {
                Shop_Listview.setVisibility(View.GONE);
                Shop_empty_tv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 操作编辑界面的方法
     */
    private void EditOperation() {
        // In edit mode the header layout is hidden and top_title_text is shown instead, and the
        // button's label switches between "完成" and "编辑".
        if (isEdit) {
            top_title_layout.setVisibility(View.GONE);
            top_title_text.setVisibility(View.VISIBLE);
            toptitle_right_btn.setText("完成");
        } else {
            top_title_layout.setVisibility(View.VISIBLE);
            top_title_text.setVisibility(View.GONE);
            toptitle_right_btn.setText("编辑");
        }
    }

    /**
     * 设置店铺Adapter
     * */
    private void setShopAdapter(ArrayList<EditBean> list){
        // The list is bound only on the first call; later calls just notify, so callers must
        // change the same list instance the adapter already holds, as setDataEdit does with
        // shop_List.
        if (shopCollectAdapter == null){
            shopCollectAdapter = new ShopCollectAdapter(context,list);
            Shop_Listview.setAdapter(shopCollectAdapter);
        }else{
            shopCollectAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置编辑状态
     * */
    private void setDataEdit(boolean editTag){
        // Does nothing when the product tab is active or the shop list is empty, leaving shop
        // items in their previous edit state.
        if (!isTag && shop_List != null && shop_List.size() > 0){
            for (int i = 0; i < shop_List.size(); i++){
                shop_List.get(i).setEdit(editTag);
            }
            setShopAdapter(shop_List);
        }
    }
}
