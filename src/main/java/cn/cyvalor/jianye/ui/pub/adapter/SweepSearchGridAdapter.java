/*
 * Shows a grid of search-history images, each cell loaded from a SearchHistoryInfo url through the
 * application's ImageLoaderInitial. Tapping a cell starts IdSearchResultActivity with the item's
 * supplier_item under the extra "historyCheckId". The display width is read once from the
 * application in the constructor and used to size cells. Every getView inflates a fresh
 * item_imageview layout rather than reusing convertView.
 */
package cn.cyvalor.jianye.ui.pub.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.imageloader.core.DisplayImageOptions;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.model.NewSearchHistoryBean.SearchHistoryInfo;
import cn.cyvalor.jianye.ui.pub.IdSearchResultActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

public class SweepSearchGridAdapter extends BaseAdapter {

	private Context context;
	private DisplayImageOptions options;
	private ArrayList<SearchHistoryInfo> goodsList;
	private AbsListView.LayoutParams parmas;

	private int displayWidth;

	public SweepSearchGridAdapter(Context context,
			DisplayImageOptions options, ArrayList<SearchHistoryInfo> photo_goodsList) {
		super();
		this.context = context;
		this.options = options;
		this.goodsList = photo_goodsList;
		// The width is cached here, so later changes to the display width do not reach cell sizes.
		displayWidth = XBuApplication.getXbuClientApplication().getDisplayMetrics().displayWidth;

		parmas = new AbsListView.LayoutParams(
				(displayWidth - AbViewUtil.dip2px(context, 6)) / 3,
				(displayWidth - AbViewUtil.dip2px(context, 6)) / 3);

	}

	@Override
	public int getCount() {
		// Null or empty history yields zero cells.
		return (goodsList == null || goodsList.size() <= 0) ? 0 : goodsList
				.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_imageview, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.mPlayImage);
		LinearLayout lin_ly = (LinearLayout) view.findViewById(R.id.lin_ly);
		// 设置宽高
		int width = (displayWidth - AbViewUtil.dip2px(context, 40)) / 3;
		// Square cell: with a 1080-pixel display and 120 from dip2px for 40, (1080 - 120) / 3 =
		// 320 pixels per side, plus a bottom margin of dip2px(10) between rows.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				width,width);
		params.setMargins(0, 0, 0, AbViewUtil.dip2px(context, 10));
		lin_ly.setLayoutParams(params);
		// Final so the click listener below captures the item for this exact position.
		final SearchHistoryInfo searchHistoryInfo = goodsList.get(position);

		String url = searchHistoryInfo.getUrl();

		XBuApplication.getXbuClientApplication().ImageLoaderInitial(url, imageView);

		lin_ly.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, IdSearchResultActivity.class);
				intent.putExtra("historyCheckId",searchHistoryInfo.getSupplier_item());
				context.startActivity(intent);
			}
		});

		return view;
	}

}
