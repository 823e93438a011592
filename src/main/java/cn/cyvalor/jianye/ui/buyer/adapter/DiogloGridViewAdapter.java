/*
 * Gives a grid one cell per image URL. Each cell is inflated from item_radio_image, sized as a
 * square from the application's display width, and filled through the application's
 * ImageLoaderInitial. The red line shows only on the cell at position 0; nothing here tracks a
 * different selection.
 */
package cn.cyvalor.jianye.ui.buyer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

/**
 * 选规格对话框里的颜色图片格子：每格一张图，选中的格子下方显示红线（第一格初始选中）。
 */
public class DiogloGridViewAdapter extends BaseAdapter {

	private ArrayList<String> urls;
	private Context context;

	public DiogloGridViewAdapter(ArrayList<String> picUrls, Context context) {
		super();
		this.urls = picUrls;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list yields an empty grid instead of an exception.
		return urls == null ? 0 : urls.size();
	}

	@Override
	public Object getItem(int position) {
		return urls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_radio_image, null);
		}
		ImageView imageV = (ImageView) convertView.findViewById(R.id.radio_imageview);
		FrameLayout radio_frame = (FrameLayout) convertView.findViewById(R.id.radio_frame);
		// 一行五格：(屏宽 - 60dp) / 5 的正方形
		int width = (XBuApplication.getXbuClientApplication().getDisplayMetrics().displayWidth
				- AbViewUtil.dip2px(context, 60)) / 5;
		// With a 1080 px display and 60dp as 180 px, each side is (1080 - 180) / 5 = 180 px; this
		// is recomputed on every getView.
		radio_frame.setLayoutParams(new LinearLayout.LayoutParams(width, width));

		XBuApplication.getXbuClientApplication().ImageLoaderInitial(urls.get(position), imageV);
		// Both branches set visibility because a recycled view may come from another position.
		if (position == 0) {
			convertView.findViewById(R.id.red_line_view).setVisibility(View.VISIBLE);
		} else {
			convertView.findViewById(R.id.red_line_view).setVisibility(View.GONE);
		}
		return convertView;
	}

}
