/*
 * Builds one order row per ShopCartInfo directly inside a LinearLayout instead of backing a list
 * view. addItems empties the layout, then inflates, fills and appends a row for each item in list
 * order. initItem fills the image, name, color, quantity and price, and for the "StayTakeover"
 * type also a refund status label. The two-argument constructor leaves type null, which keeps the
 * refund label hidden.
 */
package cn.cyvalor.jianye.ui.pub.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.imageloader.core.ImageLoader;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.model.ShopCartInfo;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

public class ProductItemAdapter {
	private Context context;
	private ImageLoader imageLoader;
	private LinearLayout layout;
	private int  position_number;
	private View convertView;
	private ViewGroup parent;
	private String type;
	public ProductItemAdapter(Context context,LinearLayout layout,int position_number,View convertView,ViewGroup parent,String type){
		this.context = context;
		this.layout = layout;
		this.position_number = position_number;
		this.convertView = convertView;
		this.parent = parent;
		this.type = type;
	}
	public ProductItemAdapter(Context context,LinearLayout layout){
		this.context = context;
		this.layout = layout;
	}
	
	/**
	 * A second call replaces the rows because the layout is emptied first; a null or empty list
	 * leaves it empty.
	 */
	public void addItems(
			ArrayList<ShopCartInfo> goods) {
		
		if(layout != null){
			layout.removeAllViews();
		}
		
		if (goods != null && goods.size() > 0) {
			for (int i = 0; i <  goods.size(); i++) {
				View v = View.inflate(context,R.layout.order_layout, null);
				// Each row is tagged with its index as a string, for example "0" or "1", so the
				// item's index can be read back from the view with getTag.
				v.setTag(""+i);
				initItem(v,  goods.get(i),i);

				layout.addView(v);
			}

		}
		
    }
	
	/**
	 * Name, quantity and price keep the text from order_layout when the item leaves them null or
	 * empty, and a null item leaves the whole row as inflated.
	 */
	private void initItem(View layoutView,
			ShopCartInfo shopCartInfo,int position) {
		if (layoutView != null) {
			ImageView product_photo = (ImageView) layoutView.findViewById(R.id.product_photo);
			TextView order_content = (TextView) layoutView.findViewById(R.id.order_content);
			TextView order_quantity = (TextView) layoutView.findViewById(R.id.order_quantity);
			TextView order_money = (TextView) layoutView.findViewById(R.id.order_money);
			TextView color_tv = (TextView) layoutView.findViewById(R.id.color_tv);
            if (shopCartInfo != null) {
            	
            	XBuApplication.getXbuClientApplication().ImageLoaderInitial(shopCartInfo.getLitpic(),product_photo);
            	
                if (shopCartInfo.getGoods_name() != null
                                && !shopCartInfo.getGoods_name().equals("")) {
                	order_content.setText(shopCartInfo
                                    .getGoods_name());
                }
               
                // When there is no color, the view is set to GONE so it takes no space.
                if (!StringUtils.isEmpty(shopCartInfo.getColor())) {
                	color_tv.setText(shopCartInfo.getColor());
                	color_tv.setVisibility(View.VISIBLE);
				}else {
					color_tv.setVisibility(View.GONE);
				}
                
                if (shopCartInfo.getGoods_number() != null
                                && !shopCartInfo.getGoods_number().equals("")) {
                	 
                	// Color-card items, where isColorCard is "1", show quantity and price as
                	// given. Other items get a formatted form: number "3" with units "m" becomes "
                	// x3m", and price "12.5" becomes "￥12.5".
                	if(!StringUtils.isEmpty(shopCartInfo.getIsColorCard()) && shopCartInfo.getIsColorCard().equals("1")){
                		order_quantity.setText(shopCartInfo.getGoods_number());
                	}else {
                		order_quantity.setText(" x"+shopCartInfo
                				.getGoods_number() + shopCartInfo.getUnits()  );
                	}              	
                }
                if (shopCartInfo.getGoods_price() != null
                                && !shopCartInfo.getGoods_price().equals("")) {
                	if(!StringUtils.isEmpty(shopCartInfo.getIsColorCard()) && shopCartInfo.getIsColorCard().equals("1")){
                		order_money.setText(shopCartInfo.getGoods_price());
                		
                	}else {
                		order_money.setText("￥"+shopCartInfo
                				.getGoods_price());
                	}
                               		
                }
                
                // The status view is made visible even when refund_cs_status is empty, and in that
                // case its text stays as inflated.
                if(type != null && type.equals("StayTakeover") ){
                	TextView order_status = (TextView) layoutView.findViewById(R.id.order_status);
                	order_status.setVisibility(View.VISIBLE);
                	String refund_cs_status = shopCartInfo.getRefund_cs_status();
                	if(StringUtils.isNoEmpty(refund_cs_status)){
                		// For "backing" the text depends on whether the current user's type is
                		// "1". "backed" and "back_fail" each have fixed text, and any other
                		// non-empty status clears the label.
                		if(refund_cs_status.equals("backing")){
                			if(XBuApplication.getXbuClientApplication().getUser_2().getUserType().equals("1")){
                				order_status.setText("退款中");
                			}else {
                				order_status.setText("买家申请退款");
							}
                			
                		}else if(refund_cs_status.equals("backed")){
                			order_status.setText("已退款");
                		}else if(refund_cs_status.equals("back_fail")){
                			order_status.setText("退款失败");
                		}else{
                			order_status.setText("");
                		}        
                	}
                }
                
        	}
     }
}

}
