/*
 * Shows image URLs as square thumbnails in a nested grid; DynamicAdapter uses it once per post
 * row. The cell side is (displayWidth - 65dp)/3 and is set only when a view is first inflated, so
 * recycled views keep their size. Images load through the application's ImageLoaderInitial rather
 * than the stored imageLoader and options. An ispublic value of "1" hides the label, and any other
 * value shows it.
 */
package cn.cyvalor.jianye.ui.buyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.imageloader.core.DisplayImageOptions;
import cn.cyvalor.jianye.lib.model.AbDisplayMetrics;
import cn.cyvalor.jianye.lib.util.AbViewHolder;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

public class FindGridViewAdapter extends BaseAdapter {
	private Context context;
	private cn.cyvalor.jianye.lib.imageloader.core.ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ArrayList<String> list_url;
	private String ispublic;
	private AbDisplayMetrics display;
	/**
	 * @Description: 构造函数
	 * @param context
	 *            上下文对象
	 * 
	 */

	public FindGridViewAdapter(Context context, ArrayList<String> list_url,
                               cn.cyvalor.jianye.lib.imageloader.core.ImageLoader imageLoader, DisplayImageOptions options,
                               String ispublic) {
		super();
		this.context = context;
		this.list_url = list_url;
		this.imageLoader = imageLoader;
		this.options = options;
		this.ispublic = ispublic;
		// Display metrics are read once here and reused for every cell.
		display = XBuApplication.getXbuClientApplication().getDisplayMetrics();

	}

	@Override
	public int getCount() {
		return list_url != null && list_url.size() != 0 ? list_url.size() : 0;

	}

	@Override
	public Object getItem(int position) {
		return list_url.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.good_img_item, null);
			// If dip2px(65) gives 195 on a 1080-pixel display, each side is (1080-195)/3 = 295 px.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					(display.displayWidth - AbViewUtil.dip2px(context, 65)) / 3,
					(display.displayWidth - AbViewUtil.dip2px(context, 65)) / 3);
			FrameLayout fl_search_result_photo = AbViewHolder.get(convertView,
					R.id.item_image_framelayout);
			fl_search_result_photo.setLayoutParams(params);
		}
		// Looked up through AbViewHolder on each bind, whether the view is new or recycled.
		ImageView good_img = AbViewHolder.get(convertView, R.id.good_img);
		TextView ispublic_text = AbViewHolder.get(convertView, R.id.ispublic);

		String url = list_url.get(position);

		// Null or empty URLs skip loading.
		if (null != url && !url.equals("") ) {
			XBuApplication.getXbuClientApplication().ImageLoaderInitial(url, good_img);
		}
		// ispublic must not be null, because equals is called on it.
		if (ispublic.equals("1")) {
			ispublic_text.setVisibility(View.GONE);
		} else {
			ispublic_text.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

}
