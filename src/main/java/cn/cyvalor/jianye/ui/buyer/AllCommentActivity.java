/*
 * Shows a paged, pull-to-refresh list of comments, either for one shop (the "comId" extra) or,
 * when the "from" extra is "MyComment", for the current user's own comments. onCreate builds the
 * views and starts an automatic refresh. Refresh and load-more set the page counter and call Data,
 * which sends one of two ShopApi requests with a page size of 6. DataCallBack parses the reply,
 * fills the shared data list and turns load-more on or off. The isPullRefleshing and isPullLoading
 * flags are set by the listeners, read in the callback and cleared in onFinish.
 */
package cn.cyvalor.jianye.ui.buyer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.api.ShopApi;
import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.StarBar;
import cn.cyvalor.jianye.lib.view.roundView.AbRoundImageView;
import cn.cyvalor.jianye.lib.view.xListView.XListView;
import cn.cyvalor.jianye.model.CommentList;
import cn.cyvalor.jianye.model.ShopCommentBean;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

/**
 * 全部评价
 */
public class AllCommentActivity extends BaseActivity implements XListView.IXListViewListener {
    private Intent intent;
    private XListView list_view;
    private String comId = "";//店铺id
    private LinearLayout show_allcomment;//全部评价布局
    private StarBar allstar_view;//全部评价的总分
    private TextView tv_allcomment,show_score;//全部评价，和分数
    private myAdapter adapter;
    /**
     * 1-based page number sent to the server; it is moved ahead before a load-more request and
     * moved back when that page yields nothing.
     */
    private int page = 1;
    private boolean isMyComment = false;
    /**
     * The same list object is given to the adapter, so clearing or appending here changes what the
     * list view shows once notifyDataSetChanged runs.
     */
    private ArrayList<CommentList >  data = new ArrayList<CommentList>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXBContentView(R.layout.activity_allcomment);
        initView();
        list_view.autoRefresh();
    }

    private void initView() {
        show_allcomment = (LinearLayout) findViewById(R.id.show_allcomment);
        tv_allcomment = (TextView) findViewById(R.id.tv_allcomment);
        allstar_view = (StarBar) findViewById(R.id.allstar_view);
        show_score = (TextView) findViewById(R.id.show_score);

        intent = getIntent();

        if (intent != null) {
            comId = intent.getStringExtra("comId");
            // Only a non-empty "from" equal to "MyComment" selects my-comment mode; any other
            // non-empty value skips both branches, so isMyComment stays false and no title or
            // visibility is set here.
            if(StringUtils.isNoEmpty(intent.getStringExtra("from"))){
                if(intent.getStringExtra("from").equals("MyComment")){
                    isMyComment = true;
                    setTitle("我的评价","","",true,false,false);
                    show_allcomment.setVisibility(View.GONE);
                    tv_allcomment.setVisibility(View.GONE);
                }
            }
            else{
                isMyComment = false;
                setTitle("全部评价","","",true,false,false);
                show_allcomment.setVisibility(View.VISIBLE);
                tv_allcomment.setVisibility(View.VISIBLE);
                // The score colour depends on the user type: "1" gets buyer_login_bg and every
                // other value gets seller_login_bg.
                if(!user.getUserType().equals("1")){
                    show_score.setTextColor(getResources().getColor(R.color.seller_login_bg));
                }
                else{
                    show_score.setTextColor(getResources().getColor(R.color.buyer_login_bg));
                }
            }
        }

        list_view = (XListView) findViewById(R.id.list_view);
        initListener();
        // The views and listener must be ready before onCreate calls autoRefresh, which ends up in
        // onRefresh and Data.
        adapter = new myAdapter(data);
        list_view.setAdapter(adapter);
    }

    private void initListener(){
        list_view.setXListViewListener(this);
        list_view.setPullRefreshEnable(true);
        list_view.setPullLoadEnable(true);
    }

    private void Data(){
        if(isMyComment){//我的评论
            show_allcomment.setVisibility(View.GONE);
            tv_allcomment.setVisibility(View.GONE);
            // Both requests pass the page size and page number as strings; the page size must stay
            // equal to the 6 used in the load-more check.
            ShopApi.myComment(user.getMid(), "6", page + "", new DataCallBack());

        }else{//全部评论
            show_allcomment.setVisibility(View.VISIBLE);
            tv_allcomment.setVisibility(View.VISIBLE);
            ShopApi.commentLists(comId, "6", page + "", new DataCallBack());
        }
    }

    @Override
    public void onRefresh() {
        isPullRefleshing = true;
        list_view.setRefleahTime(0);
        // Refresh always restarts at page 1; the callback then clears the old rows because
        // isPullRefleshing is true.
        page = 1;
        Data();
    }

    @Override
    public void onLoadMore() {
        isPullLoading = true;
        list_view.setRefleahTime(1);
        // The page is raised before the request, so the callback and onFailure must lower it again
        // when nothing is loaded.
        page++;
        Data();
    }

    class DataCallBack extends AsyncHttpResponseHandler {

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            if (content != null) {
                ShopCommentBean Bean = JsonUtils.getData(content, ShopCommentBean.class);//把json数据转换成对应的实体类
                if (Bean != null) {
                    if(Bean.getDatas() != null){
                        if (isPullRefleshing) {
                            // Rows are cleared only on refresh, so a load-more reply is appended
                            // after the existing rows.
                            data.clear();
                        }
                        // 6 must match the page size sent in Data(). This compares the total
                        // count with the number of rows requested so far.
                        if (Bean.getPageinfo().getTotalCount() > page * 6) {
                            list_view.setPullLoadEnable(true);
                        } else {
                            list_view.setPullLoadEnable(false);
                        }
                        //评论总分数
                        if(!isMyComment){
                            // The average score arrives as a string and is parsed for the star
                            // bar, and the same text is shown beside it; my-comment mode hides
                            // this header.
                            allstar_view.setStarMark(Double.parseDouble(Bean.getDatas().getAvgScore()));
                            show_score.setText(Bean.getDatas().getAvgScore());
                        }
                        data.addAll(Bean.getDatas().getCommentLists());
                        adapter.setData(data);
                    }else{
                        showToast("没有更多数据");
                        // Steps the page back so the next load-more asks for the same page again.
                        page--;
                    }
                } else {
                    list_view.setPullLoadEnable(false);
                    showToast("没有更多数据");
                    page--;
                }
            }
            list_view.TakeHeader();
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            // Only a failed load-more rolls the page back, because a failed refresh has already
            // reset it to 1.
            if (isPullLoading) {
                page--;
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            list_view.setRefleahTime(0);
            list_view.setRefleahTime(1);
            // Both flags are cleared after every request, whether it succeeded or failed, so the
            // next reply is not treated as a refresh or load-more it was not.
            isPullLoading = false;
            isPullRefleshing = false;
        }
    }

    class myAdapter extends BaseAdapter {
        private ArrayList<CommentList > data;
        public myAdapter(ArrayList<CommentList > data ) {
            this.data = data;
        }

        /**
         * The activity passes its own list, so this mostly triggers a redraw; passing a different
         * list would replace the rows.
         */
        public void setData( ArrayList<CommentList > data ) {
            this.data = data;
            notifyDataSetChanged();
        }

        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they are not stable when the list is cleared or
            // reordered.
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are recycled, so each field below is written in both branches; otherwise a
                // reused row would keep the previous comment's avatar, name, text or stars.
                convertView = View.inflate(context, R.layout.item_shop_comment, null);
            }

            AbRoundImageView face_img = (AbRoundImageView) convertView.findViewById(R.id.face_img);
            TextView show_name = (TextView) convertView.findViewById(R.id.show_name);
            TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            TextView show_time = (TextView) convertView.findViewById(R.id.show_time);
            StarBar star_view = (StarBar) convertView.findViewById(R.id.star_view);

            if(StringUtils.isNoEmpty(data.get(position).getFace()) && data.get(position).getFace() != null ){
                XBuApplication.getXbuClientApplication().ImageLoaderInitial(data.get(position).getFace(), face_img);
            }else{
                face_img.setImageDrawable(null);
            }
            if(StringUtils.isNoEmpty(data.get(position).getUserName()) && data.get(position).getUserName() != null ){
                show_name.setText(data.get(position).getUserName());
            }else{
                show_name.setText("");
            }
            if(StringUtils.isNoEmpty(data.get(position).getContent()) && data.get(position).getContent() != null ){
                tv_content.setText(data.get(position).getContent());
            }else{
                // An empty comment body shows a fixed placeholder message instead of a blank line.
                tv_content.setText("该用户没有评论什么");
            }
            if(StringUtils.isNoEmpty(data.get(position).getDate()) && data.get(position).getDate() != null ){
                show_time.setText(data.get(position).getDate());
            }else{
                show_time.setText("");
            }
            if(StringUtils.isNoEmpty(data.get(position).getScore()) && data.get(position).getScore() != null ){
                star_view.setStarMark(Double.parseDouble(data.get(position).getScore()));
            }else{
                // A missing score shows zero stars instead of being parsed.
                star_view.setStarMark(0);
            }

            return convertView;
        }
    }
}
