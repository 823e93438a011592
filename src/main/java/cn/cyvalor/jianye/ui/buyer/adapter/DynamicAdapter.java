/*
 * Binds a list of dynamic posts to rows, and each row shows a month label and a day number cut
 * from the post date, plus the body text and a nested thumbnail grid. The grid is filled by
 * FindGridViewAdapter with "1", so its public label is hidden. Tapping a thumbnail opens
 * ShowImageActivity with the post's URL list and the tapped index. The caller's list is held by
 * reference. setDatar and setDate swap it and call notifyDataSetChanged so visible rows rebind.
 * Inflated rows keep a HoderView in their tag, so recycled rows skip the findViewById lookups.
 */
package cn.cyvalor.jianye.ui.buyer.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.lib.imageloader.core.DisplayImageOptions;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.lib.view.NoScrollGridView;
import cn.cyvalor.jianye.model.DynamicBean;
import cn.cyvalor.jianye.ui.pub.ShowImageActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

public class DynamicAdapter extends BaseAdapter {


	private ArrayList<String> list_time;
	private ArrayList<DynamicBean.DynamiBeaninfo> list;
	private Context context;

	private cn.cyvalor.jianye.lib.imageloader.core.ImageLoader imageLoader;
	private DisplayImageOptions options;


	/**
	 * @Description: 构造函数
	 * @param context
	 *            上下文对象
	 */
	public DynamicAdapter(Context context, ArrayList<DynamicBean.DynamiBeaninfo> list,
                          cn.cyvalor.jianye.lib.imageloader.core.ImageLoader imageLoader, DisplayImageOptions options) {
		super();
		this.context = context;
		this.imageLoader = imageLoader;
		this.options = options;

		this.list = list;

		list_time = new ArrayList<String>();

	}

	/**
	 * Replaces every collaborator the constructor took, not just the list, then redraws all rows.
	 */
	public void setDatar(Context context, ArrayList<DynamicBean.DynamiBeaninfo> list,
                         cn.cyvalor.jianye.lib.imageloader.core.ImageLoader imageLoader, DisplayImageOptions options) {
		this.context = context;
		this.imageLoader = imageLoader;
		this.options = options;
		this.list = list;

		list_time = new ArrayList<String>();

		notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		// Reports zero rows for a null or empty list, so getItem and getView are not reached with
		// a null list.
		return list != null && list.size() != 0 ? list.size() : 0;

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
		final HoderView hoderView;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_dynamic_list, null);

			hoderView = new HoderView();

			hoderView.gridView = (NoScrollGridView) convertView.findViewById(R.id.gridView);
			hoderView.dynamic_contents = (TextView) convertView.findViewById(R.id.dynamic_contents);
			hoderView.dynamic_number = (TextView) convertView.findViewById(R.id.dynamic_number);
			hoderView.dynamic_tiems = (TextView) convertView.findViewById(R.id.dynamic_tiems);

			convertView.setTag(hoderView);

		} else {

			hoderView = (HoderView) convertView.getTag();
		}
		// Reads the bean by position, so the adapter must be told of every change to the shared
		// list before the view asks for rows again.
		final DynamicBean.DynamiBeaninfo dynamiBeaninfo = list.get(position);

		if (dynamiBeaninfo != null) {
			if (null != dynamiBeaninfo.getLitpicList() && dynamiBeaninfo.getLitpicList().size() > 0) {

				hoderView.gridView.setVisibility(View.VISIBLE);
				// A new grid adapter is built on each bind, so a recycled row never shows the
				// previous post's thumbnails.
				hoderView.gridView.setAdapter(new FindGridViewAdapter(context, dynamiBeaninfo.getLitpicList(), imageLoader, options, "1"));

				hoderView.gridView.setVisibility(View.VISIBLE);

				// The listener captures this bind's bean, and each rebind replaces it, so clicks
				// always use the row's current post.
				hoderView.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int pos, long id) {
						// The grid shows getLitpicList, but the viewer receives getUrlList, and
						// pos indexes into that second list; with no URLs the tap does nothing.
						if (null != dynamiBeaninfo.getUrlList() && dynamiBeaninfo.getUrlList().size() > 0) {
							Intent intent = new Intent(context, ShowImageActivity.class);
							intent.putStringArrayListExtra("images", dynamiBeaninfo.getUrlList());
							intent.putExtra("index", pos);
							context.startActivity(intent);
						}
					}
				});
			} else {
				hoderView.gridView.setVisibility(View.GONE);
			}


			if(dynamiBeaninfo.getBody() != null ) {

				hoderView.dynamic_contents.setText(dynamiBeaninfo.getBody());
				// A body of 30 chars or fewer gets a fixed 30dp height with bottom gravity so it
				// lines up with the date label; longer text wraps to its own height.
				if( dynamiBeaninfo.getBody().length() <= 30 ) {

					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							AbViewUtil.dip2px(context,30));

					// setMargins takes raw pixels, not dp.
					layoutParams.setMargins(6,0,0,2);
					layoutParams.addRule(RelativeLayout.RIGHT_OF,R.id.dynamic_tiems);
					hoderView.dynamic_contents.setLayoutParams(layoutParams);
					hoderView.dynamic_contents.setGravity(Gravity.BOTTOM);
					
				} else {
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);

					layoutParams.setMargins(6,0,0,2);
					layoutParams.addRule(RelativeLayout.RIGHT_OF,R.id.dynamic_tiems);
					hoderView.dynamic_contents.setLayoutParams(layoutParams);
				}
			} else {
				hoderView.dynamic_contents.setText("");
			}
			if (dynamiBeaninfo.getDate() != null) {
				// Expects the date to start as yyyy-MM-dd; a string shorter than 10 chars throws
				// StringIndexOutOfBoundsException. Splitting on "-" gives year, month and day, so
				// dates[1] plus "月" becomes the month label and dates[2] becomes the day number.
				String date = dynamiBeaninfo.getDate().substring(0, 10);
				String[] dates = date.split("-");

				hoderView.dynamic_tiems.setVisibility(View.VISIBLE);
				hoderView.dynamic_number.setVisibility(View.VISIBLE);
				hoderView.dynamic_tiems.setText(dates[1] + "月");
				hoderView.dynamic_number.setText(dates[2]);

			} else {
				hoderView.dynamic_tiems.setVisibility(View.GONE);
				hoderView.dynamic_number.setVisibility(View.GONE);
			}


		}
		return convertView;
	}

	/**
	 * Swaps only the list and keeps the context, loader and options from construction.
	 */
	public void setDate(ArrayList<DynamicBean.DynamiBeaninfo> list) {

		this.list = list;
		if (list_time != null)
			list_time.clear();

		notifyDataSetChanged();
	}

	/**
	 * Holds the four child views looked up once when a row is inflated.
	 */
	public class HoderView {
		private NoScrollGridView gridView;
		private TextView dynamic_contents;
		private TextView dynamic_number;
		private TextView dynamic_tiems;
	}

}
