/*
 * Renders per-warehouse inventory rows into a plain LinearLayout rather than an adapter view.
 * addItems wipes the container, then inflates and fills one row per Ware in list order. Each row
 * shows counts, the expected in/out quantity and the warehouse name, and a tap opens the detail
 * screen for that record.
 */
package cn.cyvalor.jianye.ui.seller.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.model.ProductstatisticsBean;
import cn.cyvalor.jianye.ui.seller.SellerInventoryDetailQueryActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

public class SellerInventoryQueryContentAdapter {

	private LinearLayout layout;
	private Context context;
	
	public SellerInventoryQueryContentAdapter(Context context, LinearLayout layouts) {
		this.context = context;
		this.layout = layouts;
	}

	public void addItems(ArrayList<ProductstatisticsBean.Ware> list_data) {
		if (layout != null) {
			// Clearing first makes each call a full replacement, so a null or empty list just
			// empties the container.
			layout.removeAllViews();
		}
		if (list_data != null && list_data.size() > 0) {

			for (int i = 0; i < list_data.size(); i++) {
				View v = View.inflate(context,
						R.layout.item_sellerinventoryquery_content_layout, null);
				v.setTag("" + i);
				initItemview(v, list_data.get(i), i);
				
				layout.addView(v);
			}
		}
	}

	private void initItemview(View layout, final ProductstatisticsBean.Ware bean, int position) {
		if (layout != null) {
			
			LinearLayout item_layout;
			TextView textView1, textView2, textView3;
			
			item_layout = (LinearLayout) layout.findViewById(R.id.item_layout);
			textView1 = (TextView) layout.findViewById(R.id.textView1);
			textView2 = (TextView) layout.findViewById(R.id.textView2);
			textView3 = (TextView) layout.findViewById(R.id.textView3);
			
			if (bean != null) {
				
				textView1.setText("条数:" + bean.getED1Qty()+"  数量:"+bean.getEQty());
				
				// An empty expected quantity or warehouse name leaves the text blank while the
				// view stays visible.
				if (StringUtils.isNoEmpty(bean.getENAQty())) {
					textView2.setText("预计出入库数量:" +bean.getENAQty());
				}else{
					textView2.setText("");
				}
				
				if (StringUtils.isNoEmpty(bean.getWareName())) {
					textView3.setText("仓库:" +bean.getWareName());
				}else{
					textView3.setText("");
				}
				

				item_layout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if(bean!=null){
							// The detail screen receives the record's ID and WareRId as extras
							// under exactly these keys.
							Intent intent = new Intent(context,SellerInventoryDetailQueryActivity.class);
							intent.putExtra("ID", bean.getID());
							intent.putExtra("WareRId", bean.getWareRId());
							context.startActivity(intent);
						}
					}
				});
			}
			
		}
	}

}
