/*
 * Fills a grid with activity items taken from a list of HuasuanDetailBean.ActivityList, one cell
 * per entry. Each text field is tested with StringUtils.isNoEmpty. Price, title and goods name are
 * blanked when empty, while the market price, stock and days-left views are hidden instead. A tap
 * on a cell opens ProductDetailsActivityForPub with the item's goods id under the key "goodsId".
 */
package cn.cyvalor.jianye.ui.buyer.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.model.HuasuanDetailBean;
import cn.cyvalor.jianye.ui.pub.ProductDetailsActivityForPub;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

public class HusuanGridviewAdapter extends BaseAdapter {
	private ArrayList<HuasuanDetailBean.ActivityList> activityLists;
    private Context context;
	/**
	 * The list is held by reference and must not be null; getCount reads its size directly.
	 */
	public HusuanGridviewAdapter(Context context,ArrayList<HuasuanDetailBean.ActivityList> activityLists){
		this.activityLists=activityLists;
		this.context=context;
	}

	@Override
	public int getCount() {
		return activityLists.size();
	}

	@Override
	public Object getItem(int position) {
		return activityLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A cell is inflated only when there is no recycled view; the field views are then
			// looked up on every bind.
			convertView =View.inflate(context,R.layout.item_hsgridview,null);
		}
		TextView tv_bargain=(TextView)convertView.findViewById(R.id.tv_bargain);
		TextView tv_price=(TextView)convertView.findViewById(R.id.tv_price);
		TextView tv_cover=(TextView)convertView.findViewById(R.id.tv_cover);
		TextView tv_discount=(TextView)convertView.findViewById(R.id.tv_discount);
		TextView tv_title=(TextView)convertView.findViewById(R.id.tv_title);
		TextView tv_disc=(TextView)convertView.findViewById(R.id.tv_disc);
		TextView tv_time=(TextView)convertView.findViewById(R.id.tv_time);
		ImageView show_img=(ImageView)convertView.findViewById(R.id.show_img);
	    // The market price is prefixed with the yuan sign, so "99" shows as "￥99". tv_cover is
	    // shown and hidden together with it.
	    if (StringUtils.isNoEmpty(activityLists.get(position).getMarketPrice())) {
			tv_price.setText("￥"+activityLists.get(position).getMarketPrice());
			tv_cover.setVisibility(View.VISIBLE);
			tv_price.setVisibility(View.VISIBLE);
		}
		else {
			tv_cover.setVisibility(View.GONE);
			tv_price.setVisibility(View.GONE);
		}
		// An empty price leaves the view visible with empty text, so the cell keeps its space;
		// stock, by contrast, is hidden.
		if (StringUtils.isNoEmpty(activityLists.get(position).getPrice())) {
			tv_bargain.setText(activityLists.get(position).getPrice());
		}
		else{
			tv_bargain.setText("");
		}
		if (StringUtils.isNoEmpty(activityLists.get(position).getStock())) {
			tv_discount.setText(activityLists.get(position).getStock());
			tv_discount.setVisibility(View.VISIBLE);
		}
		else{
			tv_discount.setVisibility(View.GONE);
		}
		if (StringUtils.isNoEmpty(activityLists.get(position).getActiveTitle())) {
			tv_title.setText(activityLists.get(position).getActiveTitle());
		}
		else{
			tv_title.setText("");
		}
		if (StringUtils.isNoEmpty(activityLists.get(position).getGoodsName())) {
			tv_disc.setText(activityLists.get(position).getGoodsName());
		}
		else{
			tv_disc.setText("");
		}
		// The picture is requested only when the pic string is non-empty.
		if (StringUtils.isNoEmpty(activityLists.get(position).getPic())) {
			XBuApplication.getXbuClientApplication().ImageLoaderInitial(activityLists.get(position).getPic(),show_img);
		}
		// The days-left text appears only when present; otherwise the whole view is gone.
		if (StringUtils.isNoEmpty(activityLists.get(position).getLeftDay())) {
			tv_time.setText(activityLists.get(position).getLeftDay());
			tv_time.setVisibility(View.VISIBLE);
		}
		else{
			tv_time.setVisibility(View.GONE);
		}
		// The click handler reads the list at click time through the captured position, so it
		// sends whatever item occupies that index then.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(context, ProductDetailsActivityForPub.class);
				intent.putExtra("goodsId",activityLists.get(position).getGoodsId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

}
