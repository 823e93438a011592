/*
 * Fills the search-results grid with purchase requests. Each cell shows a photo, the goods name, a
 * purchase amount, a date and an address from a SellerSearchNeedBean.Good. getView inflates a cell
 * only when none is recycled, sizing its photo frame from the display metrics passed to the
 * constructor. It then rebinds every field so recycled cells show the current item. The list-view
 * adapter binds the same fields with a different layout and no sizing.
 */
package cn.cyvalor.jianye.ui.seller.adapter;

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
import cn.cyvalor.jianye.model.SellerSearchNeedBean;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

/** 类说明 gridview 内容响应*/
public class SellerSearchResultGridAdapter extends BaseAdapter {
	private BaseActivity context;
	private ArrayList<SellerSearchNeedBean.Good> list;
	private ImageLoader imageloader;
	private LayoutInflater inflater;
	private DisplayImageOptions options;
	private AbDisplayMetrics display;
	
	public SellerSearchResultGridAdapter(BaseActivity context, ArrayList<SellerSearchNeedBean.Good> goodslist,
			LayoutInflater inflater, ImageLoader imageLoader, DisplayImageOptions options, AbDisplayMetrics display) {
		list = goodslist;
		this.context = context;
		this.imageloader = imageLoader;
		this.inflater = inflater;
		this.options = options;
		this.display=display;
	}

	@Override
	public int getCount() {
		// Counts the list passed to the constructor directly, so that list must be non-null.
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
		final SellerSearchNeedBean.Good good = list.get(position);
		
		if (convertView == null) {
			// Inflating against the parent without attaching lets the cell's layout parameters be
			// resolved for the grid.
			convertView = inflater.inflate(R.layout.item_search_result_gv, parent, false);
//			改变FrameLayout大小的方法
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					(display.displayWidth)/2 - AbViewUtil.dip2px(context, 15),
					(display.displayWidth)/2 - AbViewUtil.dip2px(context, 15));
			// The photo frame is square, half the screen width less 15 dip; on a 1080 px screen
			// where 15 dip is 45 px, that is 540 − 45 = 495 px per side.
			FrameLayout fl_search_result_photo = AbViewHolder.get(convertView, R.id.fl_search_result_photo);
			fl_search_result_photo.setLayoutParams(params);
		}
		TextView tx_search_name = AbViewHolder.get(convertView, R.id.tx_search_name);
		TextView tv_search_result_value = AbViewHolder.get(convertView, R.id.tv_search_result_value);
		TextView tx_search_time = AbViewHolder.get(convertView, R.id.tx_search_time);
		TextView tx_search_city = AbViewHolder.get(convertView, R.id.tx_search_city);
		ImageView img_search_result_photo = AbViewHolder.get(convertView, R.id.img_search_result_photo);
		
		XBuApplication.getXbuClientApplication().ImageLoaderInitial(good.getUrl(), img_search_result_photo);
		tx_search_name.setText(good.getGoods_name()+"");
		// Any count other than the string "0" shows a grey 采购 label followed by count plus unit in
		// red, so count "50" and unit "kg" give 采购 50kg; "0" shows the negotiable-amount text
		// instead.
		if(!good.getBuy_count().equals("0")){
			tv_search_result_value.setText(Html
					.fromHtml("<font color='#222222'>"+ "采购"
							+ "</font><font color='#ff0000'>"
							+ good.getBuy_count()+good.getBuy_units()+"</font>"));
		}else{
			tv_search_result_value.setText("采购量面议");
		}
		tx_search_time.setText(good.getGoods_date());
		tx_search_city.setText(good.getAddress()+"");

		
		return convertView;
	}
}
