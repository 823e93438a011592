/*
 * Backs a list of model-type labels, inflating item_shiyi_mote_text rows and coloring each label
 * by the item's choice flag. Chosen items show shiyi_green when the adapter was built for a buyer
 * and shiyi_orange otherwise, while unchosen items show white. The adapter keeps the caller's list
 * rather than a copy, so changing an item's flag shows only after the list view redraws.
 */
package cn.cyvalor.jianye.ui.shiyi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cyvalor.jianye.lib.util.AbViewHolder;
import cn.cyvalor.jianye.ui.shiyi.bean.ModelType;
import cn.cyvalor.jianye.xbu.R;

import java.util.List;

/**
 * 模特分类
 * 
 * 
 */
public class MoteTypeAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context context;
	private boolean ifBuyer = true;
	private List<ModelType> list;

	public MoteTypeAdapter(Context context, List<ModelType> texts, boolean ifBuyer, LayoutInflater inflater) {
		this.context = context;
		this.mInflater = inflater;
		this.ifBuyer = ifBuyer;
		this.list = texts;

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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_shiyi_mote_text, parent, false);
		}
		ModelType modelType = list.get(position);
		TextView tv_shiyi_mote_text = AbViewHolder.get(convertView, R.id.tv_shiyi_mote_text);
		// Every branch sets a color, so a recycled row never keeps the previous item's color.
		if (modelType.isIs_choice()) {
			if (ifBuyer) {
				tv_shiyi_mote_text.setTextColor(context.getResources().getColor(R.color.shiyi_green));
			} else {
				tv_shiyi_mote_text.setTextColor(context.getResources().getColor(R.color.shiyi_orange));
			}
		} else {
			tv_shiyi_mote_text.setTextColor(context.getResources().getColor(R.color.white));
		}
		// Concatenating "" turns a null type name into the text "null" instead of passing null to
		// setText.
		tv_shiyi_mote_text.setText(modelType.getTypeName() + "");

		return convertView;
	}

}
