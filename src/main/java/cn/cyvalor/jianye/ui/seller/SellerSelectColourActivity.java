/*
 * Lets the user pick one colour of a material and returns it to the calling screen. The material
 * id comes from the "MatRId" intent extra. onCreate builds the views, registers the listeners and
 * starts a refresh. onRefresh calls getData, which requests colours using the user's mid, that id
 * and the search text. DataCallBack parses the reply into a ColorNewBean and hands its colorList
 * to setAdapter. Tapping a row's header puts the chosen ColorBeanInfoBean into the result intent
 * under code 1912 and closes the screen.
 */
package cn.cyvalor.jianye.ui.seller;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.api.JXCApi;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.MyEditText;
import cn.cyvalor.jianye.lib.view.xListView.XListView;
import cn.cyvalor.jianye.model.ColorBeanInfoBean;
import cn.cyvalor.jianye.model.ColorNewBean;
import cn.cyvalor.jianye.model.WarehouseInfoBean;
import cn.cyvalor.jianye.ui.seller.adapter.SellerInventoryQueryContentAdapter;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

/**
 * 颜色选择
 */
public class SellerSelectColourActivity extends BaseActivity implements XListView.IXListViewListener {
    private XListView xListview;
    /**
     * Search box. Its editor action sets cust and triggers a new refresh.
     */
    private MyEditText new_search_et;
    /**
     * Set to 1 on refresh and incremented on load-more. getData does not send it.
     */
    private int page;
    private ArrayList<WarehouseInfoBean> lists;
    /**
     * Search text. It stays null until the first editor action; getData sends "" in that case.
     */
    private String cust;
    private ListViewAdapter listViewAdapter;
    /**
     * Material id read from the launching intent. It stays null when the "MatRId" extra is absent.
     */
    private String MatRId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXBContentView(R.layout.activity_warehouse_layout);
        initView();
        initListener();
        // Runs after initListener, so this first refresh reaches the listener that initListener
        // registers.
        xListview.autoRefresh();
    }

    private void initView() {
        setTitle("颜色选择", "", "", true, false, false);
        xListview = (XListView) findViewById(R.id.xListview);
        new_search_et = (MyEditText) findViewById(R.id.new_search_et);

        if (getIntent() != null) {
            MatRId = getIntent().getStringExtra("MatRId");
        }

        // Installs an adapter with a null list, which shows zero rows. Every later setAdapter call
        // reuses this adapter instead of creating a new one.
        setAdapter(null);
    }

    private void initListener() {
        xListview.setXListViewListener(this);
        // Only pull-to-refresh is offered; the colour list is loaded in one request.
        xListview.setPullLoadEnable(false);
        xListview.setPullRefreshEnable(true);
        new_search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Blank text is stored as "". Clearing the box and confirming reloads the
                // unfiltered list.
                if (StringUtils.isNoEmpty(v.getText().toString())) {
                    cust = v.getText().toString();
                } else {
                    cust = "";
                }
                xListview.autoRefresh();
                // Returning true consumes every editor action, whatever its actionId.
                return true;
            }
        });
    }

    private void getData() {
        JXCApi.salOrderColorList(user.getMid(), MatRId , cust != null ? cust : "", new DataCallBack());
    }

    class DataCallBack extends AsyncHttpResponseHandler {

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            // A null body, an unparsable body or a missing retCode leaves the list unchanged and
            // shows no message.
            if (content != null) {
                ColorNewBean colorBean = JsonUtils.getDatas(content, ColorNewBean.class);
                if (colorBean != null && StringUtils.isNoEmpty(colorBean.getRetCode())) {
                    // "0" means success. Any other code shows the server's message, or a generic
                    // retry toast when the message is empty.
                    if (colorBean.getRetCode().equals("0")) {

                        if (colorBean.getDatas() != null) {
                            // A non-empty colorList replaces the rows. An empty or missing one
                            // clears them and shows no toast.
                            if (colorBean.getDatas().getColorList() != null && colorBean.getDatas().getColorList().size() > 0) {
                                setAdapter(colorBean.getDatas().getColorList());
                            } else {
                                setAdapter(null);
                            }
                        } else {
                            // Only a missing datas object triggers this toast; an empty colour
                            // list does not.
                            showToast("暂无数据");
                        }
                    } else {
                        if (StringUtils.isNoEmpty(colorBean.getMessage())) {
                            showToast(colorBean.getMessage());
                        } else {
                            showToast("数据异常，请稍后重试");
                        }
                    }
                }
            }
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // onFinish runs for both success and failure. It resets both list timestamps and
            // clears the inherited pull flags that onRefresh and onLoadMore set.
            xListview.setRefleahTime(0);
            xListview.setRefleahTime(1);
            isPullLoading = false;
            isPullRefleshing = false;
            xListview.TakeHeader();
        }
    }

    /**
     * Creates and attaches the adapter on the first call. Later calls swap in the new list and
     * notify the view. A null list shows no rows.
     */
    private void setAdapter(ArrayList<ColorBeanInfoBean> list) {
        if (listViewAdapter == null) {
            listViewAdapter = new ListViewAdapter(list);
            xListview.setAdapter(listViewAdapter);
        } else {
            listViewAdapter.setList_data(list);
        }
    }

    /**
     * Item列表类
     */
    public class ListViewAdapter extends BaseAdapter {
        private ArrayList<ColorBeanInfoBean> lists;

        public void setList_data(ArrayList<ColorBeanInfoBean> lists) {
            this.lists = lists;
            notifyDataSetChanged();
        }

        public ListViewAdapter(ArrayList<ColorBeanInfoBean> lists) {
            this.lists = lists;
        }

        @Override
        public int getCount() {
            // A null or empty list both give 0 rows, so getView is not asked for rows before data
            // arrives.
            return lists != null && lists.size() != 0 ? lists.size() : 0;
        }

        @Override
        public Object getItem(int positon) {
            // This assumes a non-null list. With a null list the count is 0, so no position is
            // valid.
            return lists.get(positon);
        }

        @Override
        public long getItemId(int positon) {
            return positon;
        }

        @Override
        public View getView(int positon, View view, ViewGroup viewGroup) {

            // A fresh row is inflated on every call and the recycled view is not reused. Each row
            // therefore rebuilds its nested warehouse list too.
            View views = View.inflate(context, R.layout.item_inventoryquery_layout, null);
            LinearLayout list_header_layout = (LinearLayout) views.findViewById(R.id.list_header_layout);
            LinearLayout list_content_layout = (LinearLayout) views.findViewById(R.id.list_content2_layout);
            ImageView check_img = (ImageView) views.findViewById(R.id.check_img);
            TextView color_tv = (TextView) views.findViewById(R.id.color_tv);
            TextView price_tv = (TextView) views.findViewById(R.id.price_tv);

            final ColorBeanInfoBean colorBeanInfoBean = lists.get(positon);
            if (colorBeanInfoBean != null) {
                // Every row shows the unchecked icon; this screen keeps no selection state.
                check_img.setImageResource(R.drawable.fitting_uncheck_on_seller);

                if (StringUtils.isNoEmpty(colorBeanInfoBean.getMatProp1())) {
                    color_tv.setText(colorBeanInfoBean.getMatProp1());
                } else {
                    color_tv.setText("");
                }

                if (StringUtils.isNoEmpty(colorBeanInfoBean.getBigPrice())) {
                    // Example: bigPrice "12" and cutPrice "15" give "大货价：12  散剪价：15". Only
                    // bigPrice decides which format is used.
                    price_tv.setText("大货价：" + colorBeanInfoBean.getBigPrice() + "  " + "散剪价：" + colorBeanInfoBean.getCutPrice());
                } else {
                    price_tv.setText("大货价： " + "散剪价：");
                }

                // Fills the row's second content layout with one entry per item of this colour's
                // wareList.
                SellerInventoryQueryContentAdapter ContentAdapter = new SellerInventoryQueryContentAdapter(context, list_content_layout);
                ContentAdapter.addItems(colorBeanInfoBean.getWareList());

                // Only the header area is clickable; taps on the nested warehouse rows do not
                // return a result.
                list_header_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.putExtra("colorBeanInfoBean", colorBeanInfoBean);
                        setResult(1912, intent);
                        finish();
                    }
                });
            }
            return views;
        }
    }

    @Override
    public void onRefresh() {
        isPullRefleshing = true;
        xListview.setRefleahTime(0);
        // Refresh always restarts from page 1.
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        isPullLoading = true;
        xListview.setRefleahTime(1);
        // Load-more is disabled in initListener, so this only runs if that setting is changed. It
        // then refetches the same request, because getData sends only MatRId and cust.
        page++;
        getData();


    }
}
