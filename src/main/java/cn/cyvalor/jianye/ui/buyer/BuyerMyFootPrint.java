/*
 * Shows the signed-in user's browsing footprint as a paged, pull-to-refresh list of goods.
 * onResume and a header pull reset page to 1, clear the list and call SearchApi.myFootprint with
 * the user's mid and the page number, while a footer pull advances page first. Each request gets a
 * new SellerPublishListCallBack that replaces the list for page 1 and appends later pages, steps
 * page back on failure and ends both refresh indicators when done. myAdapter renders the same list
 * object the activity fills, and tapping a row opens product details.
 */
package cn.cyvalor.jianye.ui.buyer;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.api.SearchApi;
import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AbHttpUtils;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.AbDialogUtil;
import cn.cyvalor.jianye.lib.util.AbViewHolder;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.pullview.AbPullToRefreshView;
import cn.cyvalor.jianye.model.GoodBean;
import cn.cyvalor.jianye.model.SellerMyPublicBean;
import cn.cyvalor.jianye.ui.pub.ProductDetailsActivityForPub;
import cn.cyvalor.jianye.ui.pub.getgoodinfo.GetGoodsInfo;
import cn.cyvalor.jianye.ui.shiyi.ModelShiyiActivity;
import cn.cyvalor.jianye.xbu.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as both the header-refresh and the footer-load listener of the pull view, and
 * as the click listener of the optional dialog's buttons.
 */
public class BuyerMyFootPrint extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener{
    private final String TAG="SellerMyPublish";
    private AbPullToRefreshView mAbPullToRefreshView = null;
    private myAdapter adapter;
    /**
     * Backing list shared by reference with the adapter; it is only assigned once, in initView,
     * and is otherwise cleared and refilled in place, so the adapter keeps seeing the current
     * rows.
     */
    private ArrayList<GoodBean> list;
    private AbHttpUtils httpUtil;
    ListView lv;
    /**
     * Holds the goods of the latest non-first page; it is only written and read inside the
     * response callback.
     */
    private ArrayList<GoodBean> newlist;
    /**
     * One-based page number, sent to the server as a string, for example "1".
     */
    int page=1;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setXBContentView(R.layout.activity_buyer_mypublish);
        setTopTiltle("我的足迹");
        httpUtil =app.getHttpUtil();
        // initView builds list and adapter, which onResume's first request needs; Android calls
        // onCreate before onResume, so they exist in time.
        initView();
    }

    private void initView() {

        mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.myrefresh_search_lv);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        lv= (ListView) findViewById(R.id.lv_search_result);
        list=new ArrayList<>();
        adapter=new myAdapter(list);
        TextView emptyView= (TextView) findViewById(R.id.nodata_tv);
        // The ListView shows nodata_tv on its own whenever the adapter count is 0, for example
        // while a refresh has just cleared the list.
        lv.setEmptyView(emptyView);
        lv.setAdapter(adapter);
        findViewById(R.id.empty_tvv).setVisibility(View.GONE);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header view is added to this ListView, so the click position is a direct
                // index into list.
                GoodBean goodBean = list.get(position);
                Intent intent = new Intent(BuyerMyFootPrint.this, ProductDetailsActivityForPub.class);
                intent.putExtra("sellerId", goodBean.getSeller_id());
                intent.putExtra("goodsId", goodBean.getGoods_id());

                // A user type of "1" opens details as "buyer" and any other value as "seller"; a
                // null user type would throw here.
                if (user.getUserType().equals("1")) {
                    intent.putExtra("lookBy", "buyer");
                } else {
                    intent.putExtra("lookBy", "seller");
                }
                startActivity(intent);
            }
        });
        // With the showdialog extra (false when absent), a centred dialog is shown whose two
        // buttons report clicks to this activity's onClick.
        boolean is = getIntent().getBooleanExtra("showdialog", false);
        if(is) {
            View mDialogView =inflater.inflate(R.layout.dialog_continue_publish, null);
            TextView tv1=(TextView) mDialogView.findViewById(R.id.dialog_continuepublis_iv);
            tv1.setOnClickListener(this);
            TextView tv2=(TextView) mDialogView.findViewById(R.id.dialog_stay_iv);
            tv2.setOnClickListener(this);
            AbDialogUtil.showDialog(mDialogView, Gravity.CENTER_VERTICAL);
        }

    }

    @Override
    public void onClick(View v) {
        // super.onClick runs for every click; only the stay button is additionally handled here,
        // by closing the dialog.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.dialog_stay_iv:
                AbDialogUtil.removeDialog(context);
                break;
        }
    }

    @Override
    public void onResume() {
        // Reloads from page 1 each time the screen comes back to the front, for example after
        // returning from product details.
        super.onResume();
        page=1;
        list.clear();
        adapter.notifyDataSetChanged();
        SearchApi.myFootprint(app.getHttpUtil(), new SellerPublishListCallBack() ,user.getMid(),page+"");
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // page is advanced before the request and is stepped back only when the request fails, so
        // an empty load still moves the next request one page further.
        ++page;
        SearchApi.myFootprint(app.getHttpUtil(), new SellerPublishListCallBack() ,user.getMid(),page+"");
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Same reset as onResume: page back to 1 and the list emptied before the request, so the
        // empty view shows until the response arrives.
        page=1;
        list.clear();
        adapter.notifyDataSetChanged();
        SearchApi.myFootprint(app.getHttpUtil(), new SellerPublishListCallBack() ,user.getMid(),page+"");
    }

    /**
     * Adapter over the list it is given; item ids are plain positions.
     */
    public class myAdapter extends BaseAdapter {
        List<GoodBean> list;

        public myAdapter(List<GoodBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so a reused row keeps the visibility and text set for its
            // previous item unless the code below sets them again.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_search_result_lv, parent, false);
            }


            TextView tx_search_name = AbViewHolder.get(convertView,
                    R.id.tx_search_name);
            TextView tv_search_result_value = AbViewHolder.get(convertView,
                    R.id.tv_search_result_value);
            TextView tx_search_time = AbViewHolder.get(convertView,
                    R.id.tx_search_time);
            TextView tx_search_city = AbViewHolder.get(convertView,
                    R.id.tx_search_city);
            ImageView img_search_result_photo= AbViewHolder.get(convertView,
                    R.id.img_search_result_photo);
            ImageView serarc_item_shiyi= AbViewHolder.get(convertView,
                    R.id.serarc_item_shiyi);
            RelativeLayout show_old_price = AbViewHolder.get(convertView,
                    R.id.show_old_prices);
            TextView tv_search_goodstatus= AbViewHolder.get(convertView,
                    R.id.tv_search_goodstatus);
            TextView tv_search_old_price= AbViewHolder.get(convertView,
                    R.id.tv_search_old_prices);
            ImageView hs_falg= AbViewHolder.get(convertView,
                    R.id.hs_falg);

            // The listener is attached on every bind, so the captured position always matches the
            // row now shown; the whole list and that index go to ModelShiyiActivity, and the
            // static showType must be set before startActivity.
            serarc_item_shiyi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(BuyerMyFootPrint.this, ModelShiyiActivity.class);
                    Bundle b = new Bundle();
                    b.putSerializable("data", (Serializable) list);
                    b.putInt("index", position);
                    i.putExtras(b);
                    ModelShiyiActivity.showType= ModelShiyiActivity.ShiyiShowType.buyer_sou_photo_haslist;
                    startActivity(i);
                }
            });

            GoodBean good = list.get(position);
            // The hs_falg badge shows only when isActive is exactly "1"; a null, empty or any
            // other value hides it.
            if(StringUtils.isNoEmpty(good.getIsActive())){
                if(good.getIsActive().equals("1")){
                    hs_falg.setVisibility(View.VISIBLE);
                }else{
                    hs_falg.setVisibility(View.GONE);
                }
            }else{
                hs_falg.setVisibility(View.GONE);
            }
            ImageLoaderInitial("" + good.getUrl(), img_search_result_photo);
            img_search_result_photo.setTag(good.getUrl() + "");
            tx_search_name.setText(good.getGoods_name() + "");
            tx_search_time.setText(good.getGoods_date() + "");
            String s = good.getPrice() + "";

            // An empty is_friend counts as 0 (not a friend); other text must be an integer string.
            if (GetGoodsInfo.priceIsOpen(StringUtils.isEmpty(good.getIs_friend()) ? 0 : Integer.parseInt(good.getIs_friend()),
                    good.getIs_public(), good.getPrice_open(),
                    good.getCompId(),
                    XBuApplication.getXbuClientApplication()
                            .getUserBean())) {


                // Price is visible here. In-stock goods (status "1") show price_units in red, or
                // the negotiable-price text when price_units is empty, and hide the old-price row.
                if (good.getGoods_status().equals("1")) {//现货
                    show_old_price.setVisibility(View.GONE);
                    if (StringUtils.isEmpty(good.getPrice_units())) {
                        tv_search_result_value.setText(Html.fromHtml("<font color='#ff0000'>价格面议</font>"));

                    } else {
                        if ("0".equals(good.getPrice_open())) {
                            tv_search_result_value.setText(Html.fromHtml("<font color='#ff0000'>" + good.getPrice_units() + "</font>"));
                        } else {
                            tv_search_result_value.setText(Html.fromHtml("<font color='#ff0000'>" + good.getPrice_units() + "</font>"));
                        }
                    }
                    tv_search_goodstatus.setText(Html.fromHtml("<font color='#ffffff'>现货</font>"));
                }

                // The bargain check runs after the in-stock check, so its special-price label
                // replaces the in-stock one. The old price shows only when it is non-empty and not
                // "0.00"; for example "128.00" appears as ￥128.00.
                if (good.getBargain().equals("1")) {//特价
                    if ("0".equals(good.getPrice_open())) {
                        tv_search_result_value.setText(Html.fromHtml("<font color='#ff0000'>" + good.getPrice_units() + "</font>"));
                        if (StringUtils.isEmpty(good.getOld_price()) || good.getOld_price().equals("0.00")) {
                        } else {
                            tv_search_old_price.setText("￥" + good.getOld_price());
                            show_old_price.setVisibility(View.VISIBLE);
                        }
                    } else {

                        tv_search_result_value.setText(Html.fromHtml("<font color='#ff0000'>" + good.getPrice_units() + "</font>"));
                        if (StringUtils.isEmpty(good.getOld_price()) || good.getOld_price().equals("0.00")) {
                        } else {
                            tv_search_old_price.setText("￥" + good.getOld_price());
                            show_old_price.setVisibility(View.VISIBLE);
                        }
                    }
                    tv_search_goodstatus.setText(Html.fromHtml("<font color='#ffffff'>特价</font>"));
                }
                // This check runs last, so a good with status "2" and bargain "1" ends up labelled
                // custom, with the old-price row hidden.
                if (good.getGoods_status().equals("2")) {//定制

                    if (!(StringUtils.isEmpty(good.getPrice_units()))) {
                        tv_search_result_value.setText(Html.fromHtml("<font color='#ff0000'>" + good.getPrice_units() + "</font>"));
                    } else {
                        tv_search_result_value.setText(Html.fromHtml("<font color='#ff0000'>价格面议</font>"));
                    }
                    show_old_price.setVisibility(View.GONE);
                    tv_search_goodstatus.setText(Html.fromHtml("<font color='#ffffff'>定制</font>"));
                }

            } else {


                // Price is hidden: the label follows status, with any status other than "1"
                // labelled custom and bargain "1" overriding both, and the value is always the
                // negotiable-price text.
                if (good.getGoods_status().equals("1")) {//现货
                    show_old_price.setVisibility(View.GONE);

                    tv_search_goodstatus.setText(Html.fromHtml("<font color='#ffffff'>现货</font>"));
                } else {
                    show_old_price.setVisibility(View.GONE);
                    tv_search_goodstatus.setText(Html.fromHtml("<font color='#ffffff'>定制</font>"));
                }

                if (good.getBargain().equals("1")) {//特价
                    tv_search_goodstatus.setText(Html.fromHtml("<font color='#ffffff'>特价</font>"));
                }
                tv_search_result_value.setText(Html.fromHtml("<font color='#ff0000'>价格面议</font>"));

            }

            // A null address becomes the text "null" through the concatenation before the isEmpty2
            // check.
            String address = good.getAddress() + "";
            if (StringUtils.isEmpty2(address)) {
                tx_search_city.setText("未知");
            } else {
                tx_search_city.setText(good.getAddress() + "");
            }
            return convertView;
        }

    }


    /**
     * Response handler shared by all three request paths; it reads and changes the activity's
     * page, list and adapter.
     */
    class SellerPublishListCallBack extends AsyncHttpResponseHandler {

        @Override
        public void onSuccess(int statusCode, String content) {
            super.onSuccess(statusCode, content);
            LogUtil.debugD(TAG, content);
            // A body that does not parse into a bean, or any non-zero retCode, ends in the no-data
            // toast.
            SellerMyPublicBean bean=JsonUtils.getData(content,SellerMyPublicBean.class);
            if(bean!=null&&bean.getRetCode()==0) {
                if(bean.getDatas()!=null&&bean.getDatas().getGoodsList()!=null) {
                    // Page 1 clears the list again, so its result replaces whatever rows are
                    // present when the response arrives.
                    if (page == 1) {
                        list.clear();
                        ArrayList<GoodBean> liststary=bean.getDatas().getGoodsList();
                        list.addAll(liststary);
                        adapter.notifyDataSetChanged();
                    } else {
                        newlist = bean.getDatas().getGoodsList();
                        // Later pages are appended only while the list holds fewer than 20 rows.
                        // For example, 18 rows plus a 10-row page gives 28, after which further
                        // pages only show the no-more-data toast, although page keeps rising with
                        // each footer load.
                        if(list.size()<20){
                            list.addAll(newlist);
                        }else{
                            showToast("没有更多数据");
                        }
                        adapter.notifyDataSetChanged();
                    }
                }else{
                    // A missing datas object or goods list is reported as no more data.
                    showToast("没有更多数据");
                }
            }else{
                showToast("没有数据");
            }

        }

        @Override
        public void onStart() {
            LogUtil.debugD(TAG, "onStart");
            // The progress dialog opened here is closed in onFinish.
            showProgressDialog();
        }




        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            LogUtil.debugD(TAG, "onFailure ==>" + error.getMessage());
            // Undoes the increment made by onFooterLoad, so the next footer pull asks for the same
            // page again; page 1 is never lowered.
            if (page > 1) {
                --page;
            }
        }

        @Override
        public void onFinish() {
            LogUtil.debugD(TAG, "onFinish");
            removeProgressDialog();
            // Both indicators are finished because the same callback serves header refreshes,
            // footer loads and onResume loads.
            mAbPullToRefreshView.onHeaderRefreshFinish();
            mAbPullToRefreshView.onFooterLoadFinish();
        }
    }
}
