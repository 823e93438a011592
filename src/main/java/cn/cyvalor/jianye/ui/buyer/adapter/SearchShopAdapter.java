/*
 * Binds seller search results to recycled rows of item_add_seller, each showing a background
 * image, a certification badge, a shop or personal name and a product line. setBuyer_list swaps
 * the data and calls notifyDataSetChanged so the list redraws. getView then sets every widget on
 * each call, because a reused row would otherwise keep the previous seller's state.
 */
package cn.cyvalor.jianye.ui.buyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.constant.StaticHashKey;
import cn.cyvalor.jianye.lib.imageloader.core.DisplayImageOptions;
import cn.cyvalor.jianye.lib.imageloader.core.ImageLoader;
import cn.cyvalor.jianye.lib.util.AbViewHolder;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.model.AddFriendSellerBean;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

/**
 * 买家搜索商家页面adapter
 *
 */
public class SearchShopAdapter extends BaseAdapter {

    // 上下文
    private Context context;
    // 数据
    private ArrayList<AddFriendSellerBean.SellerListBean> buyer_list;
    // 图片下载器
    private ImageLoader imageLoader;

    public DisplayImageOptions options;

    public ArrayList<AddFriendSellerBean.SellerListBean> getBuyer_list() {
        return buyer_list;
    }

    /**
     * Replacing the list without this notify would leave the shown rows out of step with the data.
     */
    public void setBuyer_list(ArrayList<AddFriendSellerBean.SellerListBean> buyer_list) {
        this.buyer_list = buyer_list;
        notifyDataSetChanged();
    }

    /**
     * 构造方法
     *
     * @param context
     */
    public SearchShopAdapter(Context context,
                             ArrayList<AddFriendSellerBean.SellerListBean> buyer_list,
                             ImageLoader imageLoader,
                             DisplayImageOptions options) {
        this.context = context;
        this.buyer_list = buyer_list;
        this.imageLoader = imageLoader;
        this.options = options;
    }

    /**
     * 获取数量
     */
    public int getCount() {
        // A null or empty list counts as zero rows.
        return buyer_list != null && buyer_list.size() != 0 ? buyer_list.size() : 0;
    }

    public Object getItem(int position) {
        return buyer_list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new layout is inflated only when Android offers no recycled row.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_add_seller, null);
        }
        ImageView renzhen_userback_img = (ImageView) AbViewHolder.get(convertView,
                R.id.renzhen_userback_img);
        ImageView itemfriendlist_renzhen_tv = (ImageView) AbViewHolder.get(convertView,
                R.id.itemfriendlist_renzhen_tv);
        TextView tv_shop_name = (TextView) AbViewHolder.get(convertView,
                R.id.tv_shop_name);

        TextView tv_shop_product = (TextView) AbViewHolder.get(convertView, R.id.tv_shop_product);

        AddFriendSellerBean.SellerListBean buyerListBean = buyer_list.get(position);

        // The empty-string prefix turns a null background into the text "null" before the check
        // below.
        String background = "" + buyerListBean.getBackground();
        // 无背景时使用默认商家背景
        if (StringUtils.isEmpty2(background)
                && !StringUtils.isEmpty2(StaticHashKey.getDefaultSellerBackground())) {
            XBuApplication.getXbuClientApplication().ImageLoaderInitial(
                    StaticHashKey.getDefaultSellerBackground(), renzhen_userback_img);
        } else {
            XBuApplication.getXbuClientApplication().ImageLoaderInitial(
                    background, renzhen_userback_img);
        }

        int certified = buyerListBean.getCertified();
        // The badge shows only for exactly 1; any other value, including 0, hides it, so a
        // recycled row does not keep it.
        if (certified == 1) {
            itemfriendlist_renzhen_tv.setVisibility(View.VISIBLE);
        } else {
            itemfriendlist_renzhen_tv.setVisibility(View.GONE);
        }

        String name = buyerListBean.getName();

        // The shop name is used when present; otherwise the personal name is shown, and a null
        // name shows as "null" because of the prefix.
        if (StringUtils.isEmpty2(buyerListBean.getShopName())) {
            tv_shop_name.setText("" + name);
        } else {
            tv_shop_name.setText("" + buyerListBean.getShopName());
        }

        // Set when product text exists. Otherwise the text on the reused row is cleared.
        if (StringUtils.isNoEmpty(buyerListBean.getProductStr())) {
            tv_shop_product.setText(buyerListBean.getProductStr());
        } else {
            tv_shop_product.setText("");
        }

        return convertView;
    }
}
