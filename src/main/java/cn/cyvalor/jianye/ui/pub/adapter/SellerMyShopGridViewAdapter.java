/*
 * Fills a grid of a seller's goods from a list of GoodBean. An item whose goods id is "0" renders
 * as a fixed publishmore_icon tile with its text hidden. Any other item loads its url image
 * through the application's ImageLoaderInitial and shows its name and date. Cell frames are sized
 * into squares from the display width in the given AbDisplayMetrics, and child views are fetched
 * with AbViewHolder.get on each bind.
 */
package cn.cyvalor.jianye.ui.pub.adapter;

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
import cn.cyvalor.jianye.model.GoodBean;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

public class SellerMyShopGridViewAdapter extends BaseAdapter {

	private ArrayList<GoodBean> list;
	private int count = 0;
	private LayoutInflater inflater;
	private ImageLoader imageloader;
	private DisplayImageOptions options;
	private BaseActivity context;
	private AbDisplayMetrics display;

	public SellerMyShopGridViewAdapter(BaseActivity context,
			ArrayList<GoodBean> goodslist, LayoutInflater inflater,
			ImageLoader imageloader, DisplayImageOptions options,
			AbDisplayMetrics display) {
		this.list = goodslist;
		this.context = context;
		this.imageloader = imageloader;
		this.inflater = inflater;
		this.options = options;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodBean good = list.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_sellermyshop_gridview,
					parent, false);

			// Each side is a third of the display width minus what dip2px returns for 50; with a
			// 1080-pixel display and 150 from dip2px, (1080 - 150) / 3 = 310.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					(display.displayWidth - AbViewUtil.dip2px(context, 50)) / 3,
					(display.displayWidth - AbViewUtil.dip2px(context, 50)) / 3);
			FrameLayout fl_search_result_photo = AbViewHolder.get(convertView,
					R.id.item_sellershop_fl);
			// Size is applied only when a view is first inflated; recycled views keep the same
			// size they were given then.
			fl_search_result_photo.setLayoutParams(params);
		}

		// getGoods_id is dereferenced here, so it must be non-null for every item in the list.
		if (good.getGoods_id().equals("0")) {

			TextView tx_search_name = AbViewHolder.get(convertView,
					R.id.item_sellershop_name_tv);
			TextView tx_search_time = AbViewHolder.get(convertView,
					R.id.item_sellershop_time_tv);
			ImageView img_search_result_photo = AbViewHolder.get(convertView,
					R.id.mPlayImage0);
			img_search_result_photo
					.setImageResource(R.drawable.publishmore_icon);
			// Text is hidden here and made visible again in the else branch, because a recycled
			// cell may have shown either kind of item.
			tx_search_name.setVisibility(View.GONE);
			tx_search_time.setVisibility(View.GONE);
		} else {
			TextView tx_search_name = AbViewHolder.get(convertView,
					R.id.item_sellershop_name_tv);
			TextView tx_search_time = AbViewHolder.get(convertView,
					R.id.item_sellershop_time_tv);
			ImageView img_search_result_photo = AbViewHolder.get(convertView,
					R.id.mPlayImage0);

			XBuApplication.getXbuClientApplication().ImageLoaderInitial(
					good.getUrl(), img_search_result_photo);

			// Concatenating an empty string turns a null name into the text "null" instead of
			// passing null to setText.
			tx_search_name.setText(good.getGoods_name() + "");
			tx_search_time.setText(good.getGoods_date());
			tx_search_name.setVisibility(View.VISIBLE);
			tx_search_time.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

}
