/*
 * Grid adapter that shows a shop's goods, one cell per GoodBean, with its picture, name and date.
 * Each cell's image frame is made square, with side length equal to a third of the screen width
 * minus 50 dp. When a recycled view is passed in, the layout is reused and only the image and
 * texts are bound again.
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
import cn.cyvalor.jianye.lib.model.AbDisplayMetrics;
import cn.cyvalor.jianye.lib.util.AbViewHolder;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.model.GoodBean;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

public class ShopGoodListGirdViewAdapter extends BaseAdapter {

	private ArrayList<GoodBean> list;

	private LayoutInflater inflater;

	private AbDisplayMetrics display;

	private DisplayImageOptions options;
	private BaseActivity context;
	private cn.cyvalor.jianye.lib.imageloader.core.ImageLoader imageloader;

	public ShopGoodListGirdViewAdapter(BaseActivity context, ArrayList<GoodBean> goodslist, LayoutInflater inflater,
			cn.cyvalor.jianye.lib.imageloader.core.ImageLoader imageloader, DisplayImageOptions options, AbDisplayMetrics display) {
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
		// The position doubles as the id, so ids follow list order rather than the goods
		// themselves.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodBean good = list.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_sellermyshop_gridview, parent, false);
			// Example: a screen width of 1080 px where 50 dp converts to 150 px gives (1080 − 150)
			// / 3 = 310 px per side. The size is set only on newly inflated views, and recycled
			// views keep it.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((display.displayWidth - AbViewUtil.dip2px(context, 50)) / 3,
					(display.displayWidth - AbViewUtil.dip2px(context, 50)) / 3);
			FrameLayout fl_search_result_photo = (FrameLayout) AbViewHolder.get(convertView, R.id.item_sellershop_fl);
			fl_search_result_photo.setLayoutParams(params);
		}
		TextView tx_search_name = (TextView) AbViewHolder.get(convertView, R.id.item_sellershop_name_tv);
		TextView tx_search_time = (TextView) AbViewHolder.get(convertView, R.id.item_sellershop_time_tv);
		ImageView img_search_result_photo = (ImageView) AbViewHolder.get(convertView, R.id.mPlayImage0);
		XBuApplication.getXbuClientApplication().ImageLoaderInitial(good.getUrl(),img_search_result_photo);
		// Prefixing an empty string turns a null name into the text "null" instead of passing null
		// to setText.
		tx_search_name.setText("" + good.getGoods_name());
		tx_search_time.setText(good.getGoods_date());
		return convertView;
	}
}
