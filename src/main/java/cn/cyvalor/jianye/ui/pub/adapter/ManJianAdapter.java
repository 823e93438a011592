/*
 * Lists discount activities, showing each entry's title and description with nulls shown as empty
 * text. setManjData swaps in a whole new list and redraws.
 */
package cn.cyvalor.jianye.ui.pub.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cyvalor.jianye.model.GoodsDetailBean.ManActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

/**
 * 商品详情的满减信息列表：每行一条满减活动的标题和说明。
 */
public class ManJianAdapter extends BaseAdapter {

	private ArrayList<ManActivity> manjData;

	public ManJianAdapter(ArrayList<ManActivity> manjData) {
		this.manjData = manjData;
	}

	public void setManjData(ArrayList<ManActivity> manjData) {
		this.manjData = manjData;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list shows no rows, so getItem and getView are never asked for a position.
		return manjData == null ? 0 : manjData.size();
	}

	@Override
	public Object getItem(int position) {
		return manjData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_manjian, parent, false);
		}
		// The views are looked up on every call, recycled rows included, and both texts are reset
		// for each row.
		TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		TextView tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
		ManActivity item = manjData.get(position);
		tv_title.setText(item.getTitle() == null ? "" : item.getTitle());
		tv_desc.setText(item.getDesc() == null ? "" : item.getDesc());
		return convertView;
	}

}
