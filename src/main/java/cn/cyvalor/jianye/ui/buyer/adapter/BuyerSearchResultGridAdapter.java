/*
 * Binds a list of GoodBean items to grid cells whose photo frame is square, half the display width
 * less 15dp. The frame is sized only when a cell is first inflated. An item whose no_saw is -100
 * shows only the ll_jsljdslfjsdlfjd view. Any other item shows its photo, name, price, date and
 * address. Photos load through the application-wide ImageLoaderInitial.
 */
package cn.cyvalor.jianye.ui.buyer.adapter;

import android.text.Html;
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

import java.util.ArrayList;

public class BuyerSearchResultGridAdapter extends BaseAdapter {
	private ArrayList<GoodBean> list;
	private BaseActivity context;
	private ImageLoader imageloader;
	private LayoutInflater inflater;
	private DisplayImageOptions options;
	private AbDisplayMetrics display;

	/**
	 * Keeps the caller's list reference itself, so the caller's later changes to that list are
	 * what getCount and getView read.
	 */
	public BuyerSearchResultGridAdapter(BaseActivity context,
			ArrayList<GoodBean> goodslist, LayoutInflater inflater,
			ImageLoader imageLoader, DisplayImageOptions options,
			AbDisplayMetrics display) {
		this.list = goodslist;
		this.context = context;
		this.imageloader = imageLoader;
		this.inflater = inflater;
		this.options = options;
		this.display = display;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		GoodBean good = list.get(position);
		// Only a freshly inflated cell gets the square size; a recycled convertView already has
		// it. For a 1080px-wide display at density 3, 15dp is 45px, so each side is 540 - 45 =
		// 495px.
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.item_search_result_gv,
					parent, false);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					(display.displayWidth / 2)
							- AbViewUtil.dip2px(context, 15),
					(display.displayWidth / 2)
							- AbViewUtil.dip2px(context, 15));

			FrameLayout fl_search_result_photo = AbViewHolder.get(convertView,
					R.id.fl_search_result_photo);

			fl_search_result_photo.setLayoutParams(params);
		}
		// These lookups run on every bind, new or recycled, because every branch below writes to
		// the views they return.
		TextView tx_search_name = AbViewHolder.get(convertView,
				R.id.tx_search_name);
		TextView tv_search_result_value = AbViewHolder.get(convertView,
				R.id.tv_search_result_value);
		TextView tx_search_time = AbViewHolder.get(convertView,
				R.id.tx_search_time);
		TextView tx_search_city = AbViewHolder.get(convertView,
				R.id.tx_search_city);
		ImageView img_search_result_photo = AbViewHolder.get(convertView,
				R.id.img_search_result_photo);
		FrameLayout fl_search_result_photo = AbViewHolder.get(convertView,
				R.id.fl_search_result_photo);
		LinearLayout ll_item_search_result_lv_tx = AbViewHolder.get(
				convertView, R.id.ll_item_search_result_lv_tx);

		LinearLayout ll_jsljdslfjsdlfjd = AbViewHolder.get(convertView,
				R.id.ll_jsljdslfjsdlfjd);
		// The -100 branch and the normal branch each set all three visibilities. A recycled cell
		// therefore cannot keep the layout of the item it showed before.
		if (good.getNo_saw() == -100) {
			ll_jsljdslfjsdlfjd.setVisibility(View.VISIBLE);
			fl_search_result_photo.setVisibility(View.GONE);
			ll_item_search_result_lv_tx.setVisibility(View.GONE);
		} else {

			ll_jsljdslfjsdlfjd.setVisibility(View.GONE);
			fl_search_result_photo.setVisibility(View.VISIBLE);
			ll_item_search_result_lv_tx.setVisibility(View.VISIBLE);

			// 加载图片
			String url = good.getUrl();
			XBuApplication.getXbuClientApplication().ImageLoaderInitial(url,
					img_search_result_photo);
			tx_search_name.setText("" + good.getGoods_name());
			// Prefixing with "" turns the price and units into text. A price of 12 with units 斤
			// renders as red "12元/斤". An empty price or "0" shows the red negotiable-price text
			// instead.
			String price = "" + good.getPrice();
			String units = "" + good.getUnits();
			if (StringUtils.isEmpty(price) || price.equals("0")) {
				tv_search_result_value.setText(Html
						.fromHtml("<font color='#ff0000'>" + "价格面议"
								+ "</font>"));
			} else {
				tv_search_result_value.setText(Html
						.fromHtml("<font color='#ff0000'>" + price + "元/"
								+ units + "</font>"));

			}

			tx_search_time.setText("" + good.getGoods_date());
			tx_search_city.setText("" + good.getAddress());

		}
		return convertView;
	}

}
