/*
 * Shows collected shops as rows with a CheckBox whose visibility follows each EditBean's edit flag
 * and whose state mirrors its isckeck flag. Tapping the checkbox, or the whole row in edit mode,
 * changes the check state and writes it back to the bean, so the bean list itself holds the
 * selection. A new row view is inflated on every call instead of reusing convertView.
 */
package cn.cyvalor.jianye.ui.pub.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.lib.view.StarBar;
import cn.cyvalor.jianye.model.EditBean;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

public class ShopCollectAdapter extends BaseAdapter{

	private ArrayList<EditBean> list;
	private Context context;
	public ShopCollectAdapter(Context context,ArrayList<EditBean> list){
		this.context=context;
		this.list=list;
	}
	
	@Override
	public int getCount() {
		return list.size()==0?0:list.size();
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
		// Because the view is always new, the checkbox has no listener left from an earlier bean
		// when setChecked runs below, so restoring its state cannot change another item.
		convertView = View.inflate(context,R.layout.item_newcollect_listview_layout, null);
		ImageView headImage=(ImageView) convertView.findViewById(R.id.head_image);
		final CheckBox check_image=(CheckBox) convertView.findViewById(R.id.check_image);
		TextView shopName=(TextView)convertView.findViewById(R.id.shop_name);
		TextView collectNumber=(TextView) convertView.findViewById(R.id.collect_number);
		StarBar bar=(StarBar) convertView.findViewById(R.id.star_viwe);
		LinearLayout listview_item_layout = (LinearLayout) convertView.findViewById(R.id.listview_item_layout);
		final EditBean bean=list.get(position);
			// A null entry yields a row with layout defaults and no listeners.
			if(bean!=null){
				if(bean.isEdit()){
					check_image.setVisibility(View.VISIBLE);
				}else{
					check_image.setVisibility(View.GONE);
				}
			if(bean.isckeck()){
				check_image.setChecked(true);
			}else{
				check_image.setChecked(false);
			}
			check_image.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
					if (arg1) {
						bean.setIsckeck(true);
					}else{
						bean.setIsckeck(false);
					}
				}
			});
			listview_item_layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(bean.isEdit()){
						// Outside edit mode the checkbox is hidden and row taps do nothing; in
						// edit mode an unchecked bean becomes checked in both the view and the
						// bean, and a checked one becomes unchecked.
						if (!bean.isckeck()) {
							check_image.setChecked(true);
							bean.setIsckeck(true);
						}else{
							check_image.setChecked(false);
							bean.setIsckeck(false);
						}
					}
				}
			});
		}
		return convertView;
	}

}
