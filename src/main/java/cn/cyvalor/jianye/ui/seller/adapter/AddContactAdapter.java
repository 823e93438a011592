/*
 * Fills a caller-supplied LinearLayout with one inflated row per contact instead of backing a
 * ListView, so every addItems call rebuilds all rows. Each row shows a numbered label and the
 * contact's name, and a tap opens the contact detail screen carrying that contact. The last
 * non-empty list passed in is kept and returned by getList_data.
 */
package cn.cyvalor.jianye.ui.seller.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.model.ContactBean;
import cn.cyvalor.jianye.ui.seller.SellerContactDetasilActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

public class AddContactAdapter {

	private Context context;
	private LinearLayout layouts;
	private ArrayList<ContactBean> list_data;
	
	public LinearLayout getLayouts() {
		return layouts;
	}

	public ArrayList<ContactBean> getList_data() {
		return list_data;
	}

	public AddContactAdapter(Context context, LinearLayout layouts) {
		this.context = context;
		this.layouts = layouts;
	}

	/**
	 * Old rows are cleared first. With null or empty input the layout ends up empty, but list_data
	 * keeps its previous value.
	 */
	public void addItems(ArrayList<ContactBean> list_data) {
		if (layouts != null) {
			layouts.removeAllViews();
		}
		if (list_data != null && list_data.size() > 0) {
			this.list_data=list_data;
			for (int i = 0; i < list_data.size(); i++) {
				View v = View.inflate(context, R.layout.contac_swipe_layout,
						null);
				// Each row is tagged with its zero-based index as a string, so the first row's tag
				// is "0".
				v.setTag("" + (i));
				initItemview(v, list_data.get(i), i);
				layouts.addView(v);
			}
		}
	}

	private void initItemview(View layout, final ContactBean bean,
			final int position) {

		if (layout != null) {
			RelativeLayout swipe_relative_layout = (RelativeLayout) layout
					.findViewById(R.id.swipe_relative_layout);
			TextView contact_tv = (TextView) layout
					.findViewById(R.id.contact_tv);
			TextView contact_name = (TextView) layout
					.findViewById(R.id.contact_name);
			contact_tv.setText("其他联系人" + position);
			if (StringUtils.isNoEmpty(bean.getName())){
				contact_name.setText(bean.getName());
			}
			swipe_relative_layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context,SellerContactDetasilActivity.class);
					// The row index is stamped onto the shared bean just before it is sent, so the
					// index travels with it. putExtra here requires ContactBean to be Serializable
					// or Parcelable.
					bean.setPosition(position);
					intent.putExtra("contactBean",bean);
					context.startActivity(intent);
				}
			});
		}
	}
}
