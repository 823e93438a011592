/*
 * Renders model categories as text tabs from ModelType items. A chosen category gets green or
 * orange text and background according to the buyer flag. The others share a gray text colour and
 * a neutral background. The stored Context supplies the colour resources, so it must be non-null.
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
 * 试衣界面模特库相关适配器
 */
public class MoteLibTypeAdapter extends BaseAdapter {
	private List<ModelType> list;
	private LayoutInflater mInflater;
	private boolean ifBuyer = true;
	/**
	 * Used only to resolve colours in getView.
	 */
	private Context context;

	public MoteLibTypeAdapter(Context context, List<ModelType> texts,
			boolean ifBuyer, LayoutInflater inflater) {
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

		// Rows are recycled, so style and text are both reset below on each call.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_shiyi_mote_lib_text,
					parent, false);
		}
		ModelType string = list.get(position);

		TextView tv_shiyi_mote_lib_text = AbViewHolder.get(convertView,
				R.id.tv_shiyi_mote_lib_text);

		// Every branch sets both text colour and background, so a recycled row never keeps the
		// previous tab's look.
		if (string.isIs_choice()) {
			if (ifBuyer) {
				tv_shiyi_mote_lib_text.setTextColor(context.getResources()
						.getColor(R.color.shiyi_green));
				tv_shiyi_mote_lib_text
						.setBackgroundResource(R.drawable.shiyi_viewbg_motelib_green);
			} else {
				tv_shiyi_mote_lib_text.setTextColor(context.getResources()
						.getColor(R.color.shiyi_orange));
				tv_shiyi_mote_lib_text
						.setBackgroundResource(R.drawable.shiyi_viewbg_motelib_orange);
			}

		} else {
			tv_shiyi_mote_lib_text.setTextColor(context.getResources()
					.getColor(R.color.shiyi_mote_lib_text_gray));
			tv_shiyi_mote_lib_text
					.setBackgroundResource(R.drawable.shiyi_viewbg_motelibtext);
		}
		// The label is set on every bind, after styling.
		tv_shiyi_mote_lib_text.setText(string.getTypeName());

		return convertView;
	}
}
