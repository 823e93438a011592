/*
 * Binds the buyer's own goods requests to list rows. Each row shows a status switch, a bold red
 * count of quoting traders, the goods name, the month and day cut from the goods date, and a grid
 * of thumbnails. Row views are inflated once and reused through a holder kept in the view's tag,
 * and every bind reattaches listeners that capture the row's position. Toggling the switch posts a
 * status change for that goods id through MyPublishListApi, and SetGoodStutasCallBack toasts any
 * result other than "0". Tapping the row body or a thumbnail opens BuyerPublishDetail with the
 * goods id, the user's mid and "Enter" set to "myneed".
 */
package cn.cyvalor.jianye.ui.buyer.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyvalor.jianye.api.MyPublishListApi;
import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.imageloader.core.DisplayImageOptions;
import cn.cyvalor.jianye.lib.imageloader.core.ImageLoader;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.view.MySwitchoverWidget;
import cn.cyvalor.jianye.lib.view.NoScrollGridView;
import cn.cyvalor.jianye.model.BuyerPublishListBean;
import cn.cyvalor.jianye.model.PostResultBean;
import cn.cyvalor.jianye.ui.buyer.BuyerPublishDetail;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

public class MyneedsAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied: getCount and every bind read this list directly, so a caller
     * that changes it must call notifyDataSetChanged.
     */
    private ArrayList<BuyerPublishListBean.GoodsList> goodsList;
    private Context context;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public MyneedsAdapter(Context context, ImageLoader imageLoader,
                          ArrayList<BuyerPublishListBean.GoodsList> goodsList, DisplayImageOptions options) {
        this.context = context;
        this.imageLoader = imageLoader;
        this.options = options;
        this.goodsList = goodsList;
    }


    @Override
    public int getCount() {
        return goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final HoderView hoderView;
        // A new row is inflated and its child views looked up once, then stored as the view's tag;
        // a recycled row gets the same holder back from the tag, so no lookup runs on rebind.
        if (view == null) {
            view = View.inflate(context, R.layout.myneeds_item_list, null);
            hoderView = new HoderView();
            hoderView.myswitch = (MySwitchoverWidget) view.findViewById(R.id.myswitch);
            hoderView.quote_number_people = (TextView) view.findViewById(R.id.quote_number_people);
            hoderView.gridView = (NoScrollGridView) view.findViewById(R.id.gridView);
            hoderView.needs_contents = (TextView) view.findViewById(R.id.needs_contents);
            hoderView.myneeds_layout = (RelativeLayout) view.findViewById(R.id.myneeds_layout);
            hoderView.needs_tiems = (TextView) view.findViewById(R.id.needs_tiems);
            hoderView.needs_number = (TextView) view.findViewById(R.id.needs_number);
            view.setTag(hoderView);

        } else {
            hoderView = (HoderView) view.getTag();


        }
        // Status "1" shows the right button checked and any other value the left one; a null
        // status throws here.
        if (goodsList.get(position).getStatus().equals("1")) {
            hoderView.myswitch.setRigthButtonCheck();
        } else {
            hoderView.myswitch.setLeftButtonCheck();
        }
        // A new listener is set on every bind, so a recycled row's switch acts on the goods at its
        // current position. A tag of true sends status "0" and false sends "1", together with that
        // goods id and the current user's mid.
        hoderView.myswitch.setOnSwitchListener(new MySwitchoverWidget.OnSwitchListener() {
            @Override
            public void setTag(boolean tag) {
                if (tag) {

                    MyPublishListApi.setRequireStatus(XBuApplication.getXbuClientApplication().getHttpUtil(), new SetGoodStutasCallBack(),
                            XBuApplication.getXbuClientApplication().getUser_2().getMid(), goodsList.get(position).getGoods_id(), "0");
                } else {
                    MyPublishListApi.setRequireStatus(XBuApplication.getXbuClientApplication().getHttpUtil(), new SetGoodStutasCallBack(),
                            XBuApplication.getXbuClientApplication().getUser_2().getMid(), goodsList.get(position).getGoods_id(), "1");

                }

            }
        });
        // The trader count is wrapped in font and bold tags and parsed by Html.fromHtml, so only
        // the number shows in bold red inside the sentence.
        hoderView.quote_number_people.setText(Html.fromHtml("有<font color='red'><b>" + goodsList.get(position).getTrader_count() + "</b></font>商家报价"));
        hoderView.needs_contents.setText("" + goodsList.get(position).getGoods_name());
        // The date is split on "-" and read as three parts: part 1 is shown with the suffix 月 and
        // part 2 as the day, so "a-b-c" shows "b月" and "c". Fewer than three parts throws
        // ArrayIndexOutOfBoundsException.
        String tiems[]=goodsList.get(position).getGoods_date().split("-");
        hoderView.needs_tiems.setText(tiems[1]+"月");
        hoderView.needs_number.setText(tiems[2]);
        // The picture list is copied into a new list for the grid's adapter; a null litpic makes
        // addAll throw.
        ArrayList<String> list = new ArrayList<String>();
        list.addAll(goodsList.get(position).getLitpic());
        hoderView.gridView.setAdapter(new FindGridViewAdapter(context, list, imageLoader, options, "1"));
        hoderView.gridView.setVisibility(View.VISIBLE);
        hoderView.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int imagePosition, long id) {
                // open the goods of this row, whichever picture was tapped
                Intent intent = new Intent(context, BuyerPublishDetail.class);
                intent.putExtra("id", goodsList.get(position).getGoods_id());
                intent.putExtra("buyerId", XBuApplication.getXbuClientApplication().getUser_2().getMid());
                intent.putExtra("Enter", "myneed");
                context.startActivity(intent);
            }
        });
        // The row body opens the same detail screen with the same extras as a thumbnail tap.
        hoderView.myneeds_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BuyerPublishDetail.class);
                intent.putExtra("id", goodsList.get(position).getGoods_id());
                intent.putExtra("buyerId", XBuApplication.getXbuClientApplication().getUser_2().getMid());
                intent.putExtra("Enter", "myneed");
                context.startActivity(intent);
            }
        });

        return view;
    }

    /**
     * Only onSuccess acts; onStart, onFinish and onFailure just defer to the base handler, so a
     * failed request shows nothing to the user.
     */
    class SetGoodStutasCallBack extends AsyncHttpResponseHandler {

        @Override
        public void onStart() {
            super.onStart();
        }


        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            super.onSuccess(statusCode, content);
            PostResultBean bean = JsonUtils.getData(content, PostResultBean.class);
            if (bean != null) {
                // A result of "0" passes silently and any other result shows the server's message.
                // A reply that JsonUtils cannot turn into a bean shows a generic retry toast.
                if (!bean.getResult().equals("0")) {
                    Toast.makeText(context, bean.getMessage(), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(context, "操作失败，请稍后重试", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
        }


    }

    /**
     * Caches a row's child views so getView can set text and listeners without searching the
     * layout again.
     */
    public class HoderView {
        private TextView quote_number_people;
        private NoScrollGridView gridView;
        private TextView needs_contents;
        private MySwitchoverWidget myswitch;
        private RelativeLayout myneeds_layout;
        private TextView needs_tiems;
        private TextView needs_number;

    }

}
