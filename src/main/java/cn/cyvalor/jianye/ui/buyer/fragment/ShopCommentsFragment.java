/*
 * Shows a shop's rating summary, which is an overall score plus four sub-scores drawn as star
 * bars, above the first comments fetched for that shop. It also offers comment, certification,
 * rules and all-comments actions, which depend on whether the shop is certified and whether the
 * user type is "1". The host passes its values through setCommentData before the view is built.
 * onCreateView inflates and wires the view only once, but it reapplies ChangeView and refetches
 * comments on every call. The fetched comments go into ShopDatas, a list the fragment shares with
 * CommentAdapter. Scroll offsets go to the static scrollToMidelListner, which hideShopBgLayout
 * must set before the user scrolls.
 */
package cn.cyvalor.jianye.ui.buyer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.api.ShopApi;
import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.base.BaseXlistFragment;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.MyScrollView;
import cn.cyvalor.jianye.lib.view.ShopNewListView;
import cn.cyvalor.jianye.lib.view.StarBar;
import cn.cyvalor.jianye.lib.view.pullview.AbPullToRefreshView;
import cn.cyvalor.jianye.lib.view.roundView.AbRoundImageView;
import cn.cyvalor.jianye.model.CommentList;
import cn.cyvalor.jianye.model.ShopCommentBean;
import cn.cyvalor.jianye.ui.buyer.AllCommentActivity;
import cn.cyvalor.jianye.ui.buyer.BuyerCommentActivity;
import cn.cyvalor.jianye.ui.pub.RulesActivity;
import cn.cyvalor.jianye.ui.seller.SellerRenzhengActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

import org.apache.http.Header;

// 卖家点评
public class ShopCommentsFragment extends BaseXlistFragment implements View.OnClickListener, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener{
    private TextView show_tv_score;

    private TextView limit_scroe;
    private TextView quality_scroe;

    private TextView logistics_scroe;

    private TextView service_scroe;
    private TextView want_coments;
    private TextView seller_coments;
    private TextView customer_comments;

    /**
     * This same list object is handed to CommentAdapter, so the success handler changes the
     * adapter's rows by clearing and refilling it in place.
     */
    private ArrayList<CommentList> ShopDatas;

    private CommentAdapter MyAdapter;
    private View view;
    private StarBar limit_star;
    private StarBar quality_star;
    private StarBar logistics_star;

    private StarBar service_star;

    private ShopNewListView Comment_listview;
    private LinearLayout ll_AllComments;
    private LinearLayout ll_comment;

    /**
     * These are set only through setCommentData, so they are null until the host calls it. setView
     * reads the score strings and draws them only on the first inflation.
     */
    private String compId;
    private String score;
    private String service;
    private String delivery;
    private String quanlity;
    private String logistics;
    private String certifiedShop;
    private String Title = "";
    private String extra;

    private MyScrollView mScollView;
    /**
     * This is static, so every instance of this fragment reports to whichever listener was
     * registered last. The scroll callback calls it without a null check.
     */
    public static ScrollToMidelListner4 scrollToMidelListner;//滑动的listner

    /**
     * This is the scroll offset at the last moment the header was shown or hidden, not the latest
     * offset. It changes only when a show or hide threshold is crossed.
     */
    private int lastPositin;

    private TextView tv_warning;
    private TextView tv_rules;

    /**
     * This only stores the values. It must run before onCreateView so that setView, ChangeView and
     * the comment request see them.
     */
    public void setCommentData(String compId, String score, String service, String delivery, String quanlity, String logistics, String certifiedShop, String Title, String extra) {
        this.compId = compId;
        this.score = score;
        this.service = service;
        this.delivery = delivery;
        this.quanlity = quanlity;
        this.logistics = logistics;
        this.certifiedShop = certifiedShop;
        this.Title = Title;
        this.extra = extra;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated and wired once. Later calls reuse it, yet still rerun ChangeView
        // and getComentData so the visibility rules and comment list are refreshed.
        if (isFirst) {
            isFirst = false;
            view = inflater.inflate(R.layout.comments_fragment, null);
            initView(view);
        }
        ChangeView();

        getComentData();
        // A reused view may still be attached to the container from a previous creation. Android
        // allows a view only one parent, so returning it without detaching it would fail when it
        // is added again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initView(View view) {
        ShopDatas = new ArrayList<>();
        show_tv_score = (TextView) view.findViewById(R.id.show_tv_score);

        service_scroe = (TextView) view.findViewById(R.id.service_scroe);
        service_star = (StarBar) view.findViewById(R.id.service_star);//服务态度

        limit_scroe = (TextView) view.findViewById(R.id.limit_scroe);
        limit_star = (StarBar) view.findViewById(R.id.limit_star);//发货限时

        quality_scroe = (TextView) view.findViewById(R.id.quality_scroe);
        quality_star = (StarBar) view.findViewById(R.id.quality_star);//商品质量

        logistics_scroe = (TextView) view.findViewById(R.id.logistics_scroe);
        logistics_star = (StarBar) view.findViewById(R.id.logistics_star);//物流速度

        tv_warning = (TextView) view.findViewById(R.id.tv_warning);//未开通点评警示文字
        want_coments = (TextView) view.findViewById(R.id.want_coments);//我要点评
        seller_coments = (TextView) view.findViewById(R.id.seller_coments);//认证店铺

        ll_comment = (LinearLayout) view.findViewById(R.id.ll_comment);
        ll_AllComments = (LinearLayout) view.findViewById(R.id.ll_AllComments);
        // This stays disabled until a response reports more than 5 comments in total.
        ll_AllComments.setEnabled(false);

        customer_comments = (TextView) view.findViewById(R.id.customer_comments);//客户点评

        tv_rules = (TextView) view.findViewById(R.id.tv_rules);
        tv_rules.setOnClickListener(this);

        Comment_listview = (ShopNewListView) view.findViewById(R.id.Comment_listview);

        // For a user type other than "1", the scores switch to the seller colour and the rules
        // link is shown.
        if (!user.getUserType().equals("1")) {
            setSellerView();
            tv_rules.setVisibility(View.VISIBLE);
        } else {
            tv_rules.setVisibility(View.GONE);
        }
        // The scores are written here, so only values set before the first inflation appear.
        setView();
        MyAdapter = new CommentAdapter(ShopDatas);
        Comment_listview.setAdapter(MyAdapter);
        /**
         * 我要点评
         */
        want_coments.setOnClickListener(this);
        seller_coments.setOnClickListener(this);
        ll_AllComments.setOnClickListener(this);

        mScollView = (MyScrollView) view.findViewById(R.id.Shop_commentScrollView);
        mScollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // Every scroll event forwards the raw offset first. Then the header is hidden or
                // shown only when the offset passes a threshold in the direction of travel.
                scrollToMidelListner.getScrollHeight(scrollY);
                System.out.println("scrollView滑动记录" + scrollY);
                // Example at a density where 107dp is 214px: moving down from 0 to 250 hides the
                // header and sets lastPositin to 250. Moving up to 100, which lies between 20px
                // (10dp) and 214px, shows it again and sets lastPositin to 100. Moving up to 5
                // does nothing because it is below 10dp.
                if (scrollY > lastPositin) {
                    if (scrollY > AbViewUtil.dip2px(getActivity(), 107)) {
                        scrollToMidelListner.hideShopBg(true);//隐藏掉店铺信息
                        lastPositin = scrollY;
                    }
                } else if (scrollY < lastPositin) {
                    if (scrollY > AbViewUtil.dip2px(getActivity(), 10) && scrollY < AbViewUtil.dip2px(getActivity(), 107)) {
                        scrollToMidelListner.hideShopBg(false);//显示掉店铺信息
                        lastPositin = scrollY;
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // This registers a callback with BuyerCommentActivity. The list is refetched when that
        // callback reports true, so the comment list can reload after a comment is posted.
        BuyerCommentActivity.LoadData(new BuyerCommentActivity.CommentLoad() {
            @Override
            public void getData(boolean isComment) {
                if (isComment){
                    getComentData();
                }
            }
        });
    }

    /**
     * The result depends on certifiedShop and the user type. For a certified shop and type "1",
     * the comment button shows and is enabled. For a certified shop and another type, the whole
     * comment row is hidden. For an uncertified shop, the comment button is disabled: type "1"
     * sees the button and a warning, while another type sees the certification link and a warning,
     * with the row hidden unless the user's mid equals compId.
     */
    private void ChangeView() {
        if (StringUtils.isNoEmpty(certifiedShop) && certifiedShop.equals("1")) {//是认证卖家
            want_coments.setEnabled(true);
            if (!user.getUserType().equals("1")) {//是卖家
                ll_comment.setVisibility(View.GONE);
            } else {
                ll_comment.setVisibility(View.VISIBLE);
                want_coments.setVisibility(View.VISIBLE);
                seller_coments.setVisibility(View.GONE);
                tv_warning.setVisibility(View.GONE);
            }
        } else {//不是认证卖家
            ll_comment.setVisibility(View.VISIBLE);
            want_coments.setEnabled(false);
            if (!user.getUserType().equals("1")) {//是卖家
                // If compId is null, equals returns false, so the row is hidden.
                if (!user.getMid().equals(compId)){
                    ll_comment.setVisibility(View.GONE);
                }
                seller_coments.setVisibility(View.VISIBLE);
                tv_warning.setText("点评功能尚未开通,认证店铺即可开通!");
                tv_warning.setVisibility(View.VISIBLE);
                want_coments.setVisibility(View.GONE);
            } else {//是买家
                tv_warning.setVisibility(View.VISIBLE);
                tv_warning.setText("该商家未开通点评功能，赶快告诉卖家开通吧!");
                want_coments.setVisibility(View.VISIBLE);
                seller_coments.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置卖家样式
     */
    private void setSellerView() {
        show_tv_score.setTextColor(getResources().getColor(R.color.seller_background));
        service_scroe.setTextColor(getResources().getColor(R.color.seller_background));
        limit_scroe.setTextColor(getResources().getColor(R.color.seller_background));
        quality_scroe.setTextColor(getResources().getColor(R.color.seller_background));
        logistics_scroe.setTextColor(getResources().getColor(R.color.seller_background));
    }

    /**
     * 设置评价分数
     */
    private void setView() {
        // An empty or missing value leaves that field as the layout drew it. A non-numeric
        // sub-score would make Double.parseDouble throw NumberFormatException.
        if (StringUtils.isNoEmpty(score)) {
            show_tv_score.setText(score);
        }

        if (StringUtils.isNoEmpty(service)) {
            service_star.setStarMark(Double.parseDouble(service));
            service_scroe.setText(service);
        }

        if (StringUtils.isNoEmpty(delivery)) {
            limit_star.setStarMark(Double.parseDouble(delivery));
            limit_scroe.setText(delivery);
        }

        if (StringUtils.isNoEmpty(quanlity)) {
            quality_star.setStarMark(Double.parseDouble(quanlity));
            quality_scroe.setText(quanlity);
        }

        if (StringUtils.isNoEmpty(logistics)) {
            logistics_star.setStarMark(Double.parseDouble(logistics));
            logistics_scroe.setText(logistics);
        }
    }

    private void getComentData() {
        // The literal "5" matches the threshold of 5 in the success handler, which enables the
        // all-comments link when more comments exist than this request asks for.
        ShopApi.commentLists(compId, "5", "1", new ShopCommentBack());
    }

    class ShopCommentBack extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String content) {
            super.onSuccess(statusCode, headers, content);
            // A null bean or null datas leaves the current list untouched. Non-null datas clears
            // it first, so a null comment list leaves the list empty.
            ShopCommentBean bean = JsonUtils.getData(content, ShopCommentBean.class);
            if (bean != null) {
                if (bean.getDatas() != null) {
                    ShopDatas.clear();
                    MyAdapter.notifyDataSetChanged();
                    if (bean.getDatas().getCommentLists() != null) {
                        ShopDatas.addAll(bean.getDatas().getCommentLists());
                        MyAdapter.setData(ShopDatas);
                        // The total comes from pageinfo, not from the list size. For example, a
                        // total of 12 with 5 rows enables the link and shows "(12)".
                        if (bean.getPageinfo().getTotalCount() > 5) {
                            ll_AllComments.setEnabled(true);
                        }
                        customer_comments.setText("(" + bean.getPageinfo().getTotalCount() + ")");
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
        }
    }

    class CommentAdapter extends BaseAdapter {
        /**
         * This starts as the fragment's own ShopDatas. setData reassigns it and calls
         * notifyDataSetChanged, which onSuccess uses by passing the same list back.
         */
        private ArrayList<CommentList> ShopDatas;

        public CommentAdapter(ArrayList<CommentList> ShopDatas) {
            this.ShopDatas = ShopDatas;
        }

        public void setData(ArrayList<CommentList> ShopDatas) {
            this.ShopDatas = ShopDatas;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return ShopDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return ShopDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated with the application context and reused. That is why every field
            // below is set or cleared on each call.
            if (convertView == null) {
                convertView = View.inflate(XBuApplication.getXbuClientApplication(), R.layout.item_shop_comment, null);
            }
            AbRoundImageView face_img = (AbRoundImageView) convertView.findViewById(R.id.face_img);
            TextView show_name = (TextView) convertView.findViewById(R.id.show_name);
            TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            TextView show_time = (TextView) convertView.findViewById(R.id.show_time);
            StarBar star_view = (StarBar) convertView.findViewById(R.id.star_view);

            // Each field is written from the item when it has a non-empty value, and cleared
            // otherwise. Rows are reused through convertView.
            if (StringUtils.isNoEmpty(ShopDatas.get(position).getFace()) && ShopDatas.get(position).getFace() != null) {
                XBuApplication.getXbuClientApplication().ImageLoaderInitial(ShopDatas.get(position).getFace(), face_img);
            } else {
                face_img.setImageDrawable(null);
            }
            if (StringUtils.isNoEmpty(ShopDatas.get(position).getUserName()) && ShopDatas.get(position).getUserName() != null) {
                show_name.setText(ShopDatas.get(position).getUserName());
            } else {
                show_name.setText("");
            }
            if (StringUtils.isNoEmpty(ShopDatas.get(position).getContent()) && ShopDatas.get(position).getContent() != null) {
                tv_content.setText(ShopDatas.get(position).getContent());
            } else {
                tv_content.setText("");
            }
            if (StringUtils.isNoEmpty(ShopDatas.get(position).getDate()) && ShopDatas.get(position).getDate() != null) {
                show_time.setText(ShopDatas.get(position).getDate());
            } else {
                show_time.setText("");
            }
            if (StringUtils.isNoEmpty(ShopDatas.get(position).getScore()) && ShopDatas.get(position).getScore() != null) {
                // A non-numeric score would make Double.parseDouble throw NumberFormatException.
                // An empty score draws zero stars.
                star_view.setStarMark(Double.parseDouble(ShopDatas.get(position).getScore()));
            } else {
                star_view.setStarMark(0);
            }
            return convertView;
        }
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {

    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_rules:
                Intent intentt = new Intent(getActivity(), RulesActivity.class);
                startActivity(intentt);
                break;
            case R.id.want_coments:
                // The comment screen receives compId, Title and extra. The button is disabled for
                // uncertified shops, so this branch runs only for certified ones.
                Intent intenss = new Intent(getActivity(), BuyerCommentActivity.class);
                intenss.putExtra("compId", compId);
                intenss.putExtra("Title", Title);
                intenss.putExtra("extra", extra);

                startActivity(intenss);
                break;
            case R.id.seller_coments:
                Intent intents = new Intent(getActivity(), SellerRenzhengActivity.class);
                startActivity(intents);
                break;
            case R.id.ll_AllComments:
                //查看更多评论
                Intent intent = new Intent(getActivity(), AllCommentActivity.class);
                // This screen reads the shop id under the key "comId", not "compId".
                intent.putExtra("comId",compId);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
    @Override
    protected void lazyLoad() {

    }

    /**
     * 设置滑动的listner
     */
    public static void hideShopBgLayout(ScrollToMidelListner4 scrollToMidelListner4) {
        scrollToMidelListner = scrollToMidelListner4;
    }

    /**
     * getScrollHeight receives the ScrollView offset on every scroll event. hideShopBg(true) asks
     * for the shop header to be hidden and false asks for it to be shown.
     */
    public interface ScrollToMidelListner4 {
        public void getScrollHeight(int scrollY);

        public void hideShopBg(boolean isFlag);
    }
}
