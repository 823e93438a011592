/*
 * Binds a list of GoodBean items to grid cells showing a square photo, name, price, date and a
 * city line. getView inflates item_search_result_gv only when no recycled cell is offered and
 * sizes its photo frame at that point. It sets the text and image on every call.
 */
package cn.cyvalor.jianye.ui.buyer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.imageloader.core.DisplayImageOptions;
import cn.cyvalor.jianye.lib.imageloader.core.ImageLoader;
import cn.cyvalor.jianye.lib.model.AbDisplayMetrics;
import cn.cyvalor.jianye.lib.util.AbViewHolder;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.model.GoodBean;
import cn.cyvalor.jianye.xbu.R;

import java.util.List;

public class SeeAgainGridViewAdapger extends BaseAdapter{

    private BaseActivity context;
    private List<GoodBean> list;
    private DisplayImageOptions options;
    private ImageLoader imageloader;
    private LayoutInflater inflater;
    private AbDisplayMetrics display;

    /**
     * goodslist must not be null, because getCount reads its size directly.
     */
    public SeeAgainGridViewAdapger(BaseActivity context, List<GoodBean> goodslist, LayoutInflater inflater,ImageLoader imageloader,DisplayImageOptions options,AbDisplayMetrics display){
        this.list =goodslist;
        this.context = context;
        this.imageloader=imageloader;
        this.inflater=inflater;
        this.options=options;
        this.display = display;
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

        final GoodBean good = list.get(position);
        if (convertView == null){
            convertView = inflater.inflate(R.layout.item_search_result_gv,parent, false);

            // Width and height take the same value, so the frame is square and two fit across the
            // screen after 60 dp of total margin. With displayWidth 1080 and dip2px giving 180 for
            // 60, each side is (1080 - 180) / 2 = 450 px. Recycled cells keep the size set here.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((display.displayWidth - AbViewUtil.dip2px(context, 60))/2,(display.displayWidth - AbViewUtil.dip2px(context, 60))/2);
            FrameLayout fl_search_result_photo=AbViewHolder.get(convertView, R.id.fl_search_result_photo);
            fl_search_result_photo.setLayoutParams(params);

        }
        TextView tx_search_name = AbViewHolder.get(convertView, R.id.tx_search_name);
        TextView tv_search_result_value=AbViewHolder.get(convertView, R.id.tv_search_result_value);
        TextView tx_search_time = AbViewHolder.get(convertView, R.id.tx_search_time);
        TextView tx_search_city = AbViewHolder.get(convertView, R.id.tx_search_city);
        ImageView img_search_result_photo = AbViewHolder.get(convertView, R.id.img_search_result_photo);
        String url=good.getUrl();
        XBuApplication.getXbuClientApplication().ImageLoaderInitial(url,img_search_result_photo);
        // Appending an empty string shows a null name as "null".
        tx_search_name.setText(good.getGoods_name()+"");

        // An empty price or "0" shows 价格面议. Any other price is shown as the price, 元/ and the
        // units, so "12" and "米" give "12元/米".
        if (!StringUtils.isEmpty(good.getPrice())){
            if (good.getPrice().equals("0")){
                tv_search_result_value.setText("价格面议");

            }else {
                tv_search_result_value.setText(good.getPrice()+"元/"+good.getUnits());

            }
        }else {
            tv_search_result_value.setText("价格面议");

        }

        tx_search_time.setText(good.getGoods_date());
        // The city line always shows this fixed text, whatever the good holds.
        tx_search_city.setText("没有数据");

        return convertView;

    }
}
