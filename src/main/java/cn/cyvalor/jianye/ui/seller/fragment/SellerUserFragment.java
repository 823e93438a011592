/*
 * Lists figures per customer for a date range, grouped by day, in a pull-to-refresh XListView, and
 * opens SellerStaffMarketWaterActivity for a tapped row. The host sets the range with setDate
 * before onCreate, and setCust changes the cust value and triggers a reload. onRefresh and
 * onLoadMore set page and call getData. DataCallBack cleans and parses the reply, flattens each
 * day's entries into matList and hands it to ListAdapter. The pull flags set by the handlers are
 * read in onSuccess and cleared in onFinish.
 */
package cn.cyvalor.jianye.ui.seller.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.api.JXCApi;
import cn.cyvalor.jianye.lib.base.BaseXlistFragment;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.xListView.XListView;
import cn.cyvalor.jianye.model.PieChatBean;
import cn.cyvalor.jianye.model.SalesUserBean;
import cn.cyvalor.jianye.ui.seller.SellerStaffMarketWaterActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

/**
 * 员工市场流水一级页面
 */
public class SellerUserFragment extends BaseXlistFragment {

    private View view;
    private XListView xlist_view;
    private View head_view;
    private TextView head_tv;
    private ArrayList<String> list;
    private ListAdapter listAdapter;
    private ImageView toptitle_right_image;
    private TextView empty_tv;
    private ArrayList<SalesUserBean.SalesUserInfo> matList;
    /**
     * Both must be set through setDate before onCreate, because setDataContent calls
     * fromDate.equals during initUi.
     */
    private String fromDate;
    private String endDate;
    /**
     * Label built by setDataContent; it is passed to the next screen as the time of each tapped
     * row.
     */
    private String DateContent;
    //请求第几页
    private int page = 1;
    private boolean Tag;
    /**
     * Sent to listCust as it stands, and stays an empty string until setCust is called.
     */
    private String cust = "";

    public void setDate(String fromDate, String endDate) {
        this.fromDate = fromDate;
        this.endDate = endDate;

    }

    /**
     * Uses xlist_view, so it can only be called after onCreate; the list's autoRefresh then
     * reloads with the new value.
     */
    public void setCust(String cust) {
        this.cust = cust;
        xlist_view.autoRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = View.inflate(getActivity(), R.layout.activity_reportformsdetailed, null);
        initUi(view);

        // Creates ListAdapter with no list; its getCount treats null as zero rows until the first
        // reply.
        setAdapter(null);
        xlist_view.autoRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initUi(View view) {
        xlist_view = (XListView) view.findViewById(R.id.xlist_view);
        empty_tv = (TextView) view.findViewById(R.id.empty_tv);
        head_view = View.inflate(getActivity(), R.layout.listview_item_title_tv_layout, null);
        head_tv = (TextView) head_view.findViewById(R.id.head_tv);
        // The header row is added, but its label stays hidden. DateContent is still built, for the
        // row click handler.
        head_tv.setVisibility(View.GONE);
        setDataContent();
        xlist_view.addHeaderView(head_view);

        matList = new ArrayList<>();
        initListener();
    }

    private void initListener() {
        xlist_view.setXListViewListener(this);
        xlist_view.setPullRefreshEnable(true);
        xlist_view.setPullLoadEnable(false);
    }

    /**
     * Equal dates give just that date. An empty fromDate gives an up-to label with endDate.
     * Otherwise the two are joined with "~", so A and B give "A~B". The equality test comes first,
     * so two empty strings give an empty label.
     */
    private void setDataContent() {
        if (fromDate.equals(endDate)) {
            DateContent = fromDate;
        } else if (fromDate.equals("")) {
            DateContent = "截止到" + endDate;
        } else {
            DateContent = fromDate + "~" + endDate;
        }
        head_tv.setText(DateContent);
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void onRefresh() {
        isPullRefleshing = true;
        xlist_view.setRefleahTime(0);
        // page restarts at 1; onSuccess clears matList only because isPullRefleshing is set here.
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        isPullLoading = true;
        xlist_view.setRefleahTime(1);
        // page moves forward before the request, and onFailure steps it back: a failed load of
        // page 3 leaves page at 2.
        page++;
        getData();
    }

    private void setAdapter(ArrayList<SalesUserBean.SalesUserInfo> list) {
        if (listAdapter == null) {
            listAdapter = new ListAdapter(list);
            xlist_view.setAdapter(listAdapter);
        } else {
            listAdapter.setList_data(list);
        }
    }

    private void getData() {

        // user must be non-null here. The request asks for 10 per page.
        JXCApi.listCust(user.getMid(), user.getCompId(), cust, fromDate, endDate, page + "", "10", new DataCallBack());

    }

    class ListAdapter extends BaseAdapter {

        private ArrayList<SalesUserBean.SalesUserInfo> list_data;

        public void setList_data(ArrayList<SalesUserBean.SalesUserInfo> list_data) {
            this.list_data = list_data;
            notifyDataSetChanged();
        }

        public ListAdapter(ArrayList<SalesUserBean.SalesUserInfo> list_data) {
            this.list_data = list_data;
        }

        @Override
        public int getCount() {
            return list_data != null && list_data.size() != 0 ? list_data.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return list_data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // A fresh row is inflated on every call and convertView is ignored, so nothing from a
            // previous row carries over.
            View views = View.inflate(getActivity(), R.layout.item_selleruser_layout, null);
            LinearLayout item_layout = (LinearLayout) views.findViewById(R.id.item_layout);
            TextView time_tv = (TextView) views.findViewById(R.id.time_tv);
            TextView user_name = (TextView) views.findViewById(R.id.user_name);
            TextView nuber_tv = (TextView) views.findViewById(R.id.nuber_tv);
            TextView monye_tv = (TextView) views.findViewById(R.id.monye_tv);
            TextView refund_tv = (TextView) views.findViewById(R.id.refund_tv);
            final SalesUserBean.SalesUserInfo userbean = list_data.get(position);
            if (userbean != null) {

                // Only the first entry of each day has a day value, copied in onSuccess, so the
                // date appears once, above that day's rows.
                if (StringUtils.isNoEmpty(userbean.getDay())) {
                    time_tv.setText(userbean.getDay());
                    time_tv.setVisibility(View.VISIBLE);
                } else {
                    time_tv.setVisibility(View.GONE);
                }

                if (StringUtils.isNoEmpty(userbean.getCustName())) {
                    user_name.setText(userbean.getCustName());
                } else {
                    user_name.setText("");
                }

                if (StringUtils.isNoEmpty(userbean.getOrderCount())) {
                    nuber_tv.setText("销售笔数:  " + userbean.getOrderCount());
                } else {
                    nuber_tv.setText("销售笔数:  ");
                }

                if (StringUtils.isNoEmpty(userbean.getTotalMoney())) {
                    monye_tv.setText("销售额:  " + userbean.getTotalMoney());
                } else {
                    monye_tv.setText("销售额: ");
                }

                if (StringUtils.isNoEmpty(userbean.getTotalBackMoney())) {
                    refund_tv.setText("退货额:  " + userbean.getTotalBackMoney());
                } else {
                    refund_tv.setText("退货额: ");
                }

                // Copies DateContent and this row's figures into a PieChatBean, passed to the next
                // screen under "pieChatBean".
                item_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), SellerStaffMarketWaterActivity.class);
                        PieChatBean pieChatBean = new PieChatBean();
                        pieChatBean.setTime(DateContent);
                        pieChatBean.setStaffName(userbean.getCustName());
                        pieChatBean.setCustRId(userbean.getCustRId());
                        pieChatBean.setOrderCount(userbean.getOrderCount());
                        pieChatBean.setTotalMoney(userbean.getTotalMoney());
                        pieChatBean.setTotalBackMoney(userbean.getTotalBackMoney());
                        intent.putExtra("pieChatBean", pieChatBean);
                        startActivity(intent);
                    }
                });

            }
            return views;
        }
    }

    class DataCallBack extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            // An empty-string value where a list is expected is rewritten to null before parsing,
            // for both the matList and the mList key.
            if (content != null && content.contains("\"matList\":\"\"")) {
                content = content.replaceAll("\"matList\":\"\"", "\"matList\":null");
            }
            if (content != null && content.contains("\"mList\":\"\"")) {
                content = content.replaceAll("\"mList\":\"\"", "\"mList\":null");
            }
            if (content != null) {
                SalesUserBean userBean = JsonUtils.getDatas(content, SalesUserBean.class);
                if (userBean != null) {
                    // A reply with no retCode leaves the screen unchanged.
                    if (StringUtils.isNoEmpty(userBean.getRetCode())) {
                        if (userBean.getRetCode().equals("0")) {
                            if (userBean.getDatas() != null) {
                                if (userBean.getDatas().getmList() != null && userBean.getDatas().getmList().size() > 0) {
                                    ArrayList<SalesUserBean.NewSalesUserInfo> Lists = userBean.getDatas().getmList();
                                    // Copies each day group's day onto its first entry, which
                                    // ListAdapter uses to show the date once per group.
                                    for (int i = 0; i < Lists.size(); i++) {
                                        if (Lists.get(i).getDayList() != null && Lists.get(i).getDayList().size() > 0) {
                                            Lists.get(i).getDayList().get(0).setDay(Lists.get(i).getDay());
                                        }
                                    }

                                    // On refresh the old rows are dropped before the new ones are
                                    // added; on load-more they are kept and the new page is
                                    // appended.
                                    if (isPullRefleshing && matList != null) {
                                        matList.removeAll(matList);
                                    }

                                    // 每页10条，不足10条时关闭加载更多
                                    if (userBean.getDatas().getmList().size() <= 9) {
                                        // The count is of day groups in mList, not of flattened
                                        // rows: 9 groups turn loading off and 10 keep it on.
                                        xlist_view.setPullLoadEnable(false);
                                    } else {
                                        xlist_view.setPullLoadEnable(true);
                                    }

                                    // Flattens the groups into matList in order; a group with a
                                    // null dayList adds nothing.
                                    for (int i = 0; i < Lists.size(); i++) {
                                        if (Lists.get(i).getDayList() != null) {
                                            matList.addAll(Lists.get(i).getDayList());
                                        }
                                    }
                                    xlist_view.setVisibility(View.VISIBLE);
                                    empty_tv.setVisibility(View.GONE);
                                    // After the first reply the adapter already holds matList, so
                                    // this only redraws it.
                                    setAdapter(matList);

                                } else if (isPullLoading) {
                                    xlist_view.setPullLoadEnable(false);
                                } else {
                                    xlist_view.setVisibility(View.GONE);
                                    empty_tv.setVisibility(View.VISIBLE);
                                }
                            }
                        } else if (userBean != null && StringUtils.isNoEmpty(userBean.getMessage())) {
                            xlist_view.setVisibility(View.GONE);
                            empty_tv.setVisibility(View.VISIBLE);
                        } else {
                            xlist_view.setVisibility(View.GONE);
                            empty_tv.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    xlist_view.setVisibility(View.GONE);
                    empty_tv.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            // Only a load-more advance is undone; a failed refresh leaves page at 1.
            if (isPullLoading && page > 1) {
                page--;
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            xlist_view.setRefleahTime(0);
            xlist_view.setRefleahTime(1);
            // onSuccess reads these flags while handling the reply, so they are cleared only here.
            isPullLoading = false;
            isPullRefleshing = false;
            xlist_view.TakeHeader();//隐藏头部

        }
    }

}
