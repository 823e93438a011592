/*
 * Binds the same purchase-request fields from SellerSearchNeedBean.Good as the grid search
 * adapter, but into rows of item_search_result_lv. No sizing is done, so rows take the size their
 * layout declares. Every text and image field is rebound on each call, so recycled rows never keep
 * another item's data.
 */
package cn.cyvalor.jianye.ui.seller.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.imageloader.core.DisplayImageOptions;
import cn.cyvalor.jianye.lib.imageloader.core.ImageLoader;
import cn.cyvalor.jianye.lib.model.AbDisplayMetrics;
import cn.cyvalor.jianye.lib.util.AbViewHolder;
import cn.cyvalor.jianye.model.SellerSearchNeedBean;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

/** 类说明 ListView 内容响应*/
public class SellerSearchResultListAdapter extends BaseAdapter {
	private BaseActivity context;
	private ArrayList<SellerSearchNeedBean.Good> list;
	private ImageLoader imageloader;
	private LayoutInflater inflater;
	private DisplayImageOptions options;
	private AbDisplayMetrics display;
	
	public SellerSearchResultListAdapter(BaseActivity context, ArrayList<SellerSearchNeedBean.Good> goodslist,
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
		// Uses the list reference given to the constructor, so adding to that list and notifying
		// the adapter updates the rows.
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
			convertView = inflater.inflate(R.layout.item_search_result_lv, parent, false);
		}
		TextView tx_search_name = AbViewHolder.get(convertView, R.id.tx_search_name);
		TextView tv_search_result_value = AbViewHolder.get(convertView, R.id.tv_search_result_value);
		TextView tx_search_time = AbViewHolder.get(convertView, R.id.tx_search_time);
		TextView tx_search_city = AbViewHolder.get(convertView, R.id.tx_search_city);
		ImageView img_search_result_photo = AbViewHolder.get(convertView, R.id.img_search_result_photo);
		

		// The photo is loaded through the application-wide helper using the item's single URL.
		XBuApplication.getXbuClientApplication().ImageLoaderInitial(good.getUrl(), img_search_result_photo);
		tx_search_name.setText(good.getGoods_name()+"");
		// Only a count of exactly "0" selects the negotiable text; any other value, including an
		// empty string, goes into the red span after the grey 采购 label.
		if(!good.getBuy_count().equals("0")){
			tv_search_result_value.setText(Html
					.fromHtml("<font color='#222222'>"+ "采购"
							+ "</font><font color='#ff0000'>"
							+ good.getBuy_count()+good.getBuy_units()+"</font>"));
		}else{
			tv_search_result_value.setText("采购量面议");
		}
		
		tx_search_time.setText(good.getGoods_date());
		// Appending "" turns the address into a string, so a null address displays as the text
		// "null".
		tx_search_city.setText(good.getAddress()+"");

		
		return convertView;
	}
	
	
}
