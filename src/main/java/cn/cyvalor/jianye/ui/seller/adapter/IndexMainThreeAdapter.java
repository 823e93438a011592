/*
 * Binds index items into grid cells whose width and height are both half the screen width less a
 * small margin. Each cell shows a picture, a hit badge, a title, an amount with units and a
 * formatted send date. Every getView call resizes the cell, chooses an image address by its
 * prefix, and sets or clears each text, so no value from a recycled row remains.
 */
package cn.cyvalor.jianye.ui.seller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.model.AbDisplayMetrics;
import cn.cyvalor.jianye.lib.util.AbDateUtil;
import cn.cyvalor.jianye.lib.util.AbViewHolder;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.model.NewBuyerIndexBean;
import cn.cyvalor.jianye.xbu.R;

import java.util.List;

public class IndexMainThreeAdapter extends BaseAdapter {

	private Context context;
    private List<NewBuyerIndexBean.IndexBeanInfoItem> additem;
    private LayoutInflater inflater;
    private AbDisplayMetrics display;
    /**
     * The display metrics are read once here and used to size every cell.
     */
    public IndexMainThreeAdapter(Context context,List<NewBuyerIndexBean.IndexBeanInfoItem> additem,LayoutInflater inflater){
        this.additem=additem;
        this.inflater=inflater;
        this.context=context;
        display=XBuApplication.getXbuClientApplication().getDisplayMetrics();
        
    }
	@Override
	public int getCount() {
		// A null or empty list reports zero items.
		return additem!=null&&additem.size()!=0?additem.size():0;
	}

	@Override
	public Object getItem(int index) {
		return additem.get(index);
	}

	@Override
	public long getItemId(int index) {
		
		return index;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			// Inflating with a null parent means the root's layout params from the XML are not
			// applied; the size set below replaces them.
			convertView=inflater.inflate(R.layout.item_seller_three_show, null);
		}
		
			// Width and height are equal; example: with displayWidth 1080 and 5 dp as 15 px, each
			// side is (1080-15)/2 = 532 after integer division.
			LinearLayout.LayoutParams   params=new LinearLayout.LayoutParams((display.displayWidth-AbViewUtil.dip2px(context, 5))/2, (display.displayWidth-AbViewUtil.dip2px(context, 5))/2);
	        LinearLayout item_show_ly=AbViewHolder.get(convertView, R.id.item_show_ly);
	        item_show_ly.setLayoutParams(params);
			ImageView item_take_img=AbViewHolder.get(convertView, R.id.item_take_img);
			RelativeLayout item_take_img_ok=AbViewHolder.get(convertView, R.id.item_take_img_ok);
			TextView  itemt_show_name=AbViewHolder.get(convertView, R.id.itemt_show_name);
			TextView  item_show_unit=AbViewHolder.get(convertView, R.id.item_show_unit);
			TextView  item_show_time=AbViewHolder.get(convertView, R.id.item_show_time);
		// The hit badge shows only when hit is exactly "1".
		if(StringUtils.isNoEmpty(additem.get(position).getHit()) && additem.get(position).getHit().equals("1")){
			item_take_img_ok.setVisibility(View.VISIBLE);
		}else{
			item_take_img_ok.setVisibility(View.GONE);
		}
		String bu_url= additem.get(position).getPic();
			if (StringUtils.isNoEmpty(bu_url)&&bu_url.startsWith("http")) {
				//网络地址
				XBuApplication.getXbuClientApplication().ImageLoaderInitial(bu_url, item_take_img);
			} else if (StringUtils.isNoEmpty(bu_url)&&bu_url.startsWith("file")){
				//判断本地地址
				XBuApplication.getXbuClientApplication().ImageLoaderInitial(bu_url, item_take_img);
			} else {
				XBuApplication.getXbuClientApplication().ImageLoaderInitial("file:///" + bu_url, item_take_img);
			}
	    // Text fields are set when the value is non-empty and cleared otherwise, so a reused row
	    // keeps no earlier text.
	    if(StringUtils.isNoEmpty(additem.get(position).getTitle())) {
	    	itemt_show_name.setText(additem.get(position).getTitle());
	    } else {
	    	itemt_show_name.setText("");
	    }
	    if(StringUtils.isNoEmpty(additem.get(position).getAmount_units())) {
	    	item_show_unit.setText(additem.get(position).getAmount_units());
	    } else {
	    	item_show_unit.setText("");
	    }
	    if(StringUtils.isNoEmpty(additem.get(position).getSenddate())) {
			// The raw send date is formatted by AbDateUtil.formatDisplayTimes with the full
			// date-time pattern, and the row shows whatever text that helper returns.
			item_show_time.setText(
					AbDateUtil.formatDisplayTimes(additem.get(position).getSenddate(),
							"yyyy-MM-dd HH:mm:ss"));
		} else {
			item_show_time.setText("");
		}

		return convertView;
	}

}
