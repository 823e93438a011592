/*
 * Fills a grid with one button per saved keyword; tapping a button starts NewTextSearchActivity
 * with that keyword under "keyWord".
 */
package cn.cyvalor.jianye.ui.pub.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import cn.cyvalor.jianye.ui.pub.NewTextSearchActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

/**
 * 文字搜索历史的 GridView 适配器：每格一个关键词按钮，点击后按该关键词搜索。
 */
public class SearchTextGrdiAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<String> textList;

	public SearchTextGrdiAdapter(Context context, ArrayList<String> textList) {
		this.context = context;
		this.textList = textList;
	}

	@Override
	public int getCount() {
		return textList == null ? 0 : textList.size();
	}

	@Override
	public Object getItem(int position) {
		return textList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with a null parent, so the item layout's own root layout params are dropped
			// and the grid's defaults apply.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_text_search_btn, null);
		}
		final Button bt = (Button) convertView.findViewById(R.id.item_btn);
		bt.setText(textList.get(position));
		// A new listener is set on every bind, so a recycled button always searches its current
		// text.
		bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, NewTextSearchActivity.class);
				// getText returns a CharSequence, so the extra is stored as a CharSequence rather
				// than a String.
				intent.putExtra("keyWord", bt.getText());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

}
