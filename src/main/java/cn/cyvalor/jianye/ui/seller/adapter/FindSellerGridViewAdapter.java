package cn.cyvalor.jianye.ui.seller.adapter;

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
import cn.cyvalor.jianye.lib.imageloader.core.ImageLoader;
import cn.cyvalor.jianye.lib.model.AbDisplayMetrics;
import cn.cyvalor.jianye.lib.util.AbViewHolder;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

public class FindSellerGridViewAdapter extends BaseAdapter {

	private ArrayList<String> list_url;
	private Context context;
	private DisplayImageOptions options;
	private AbDisplayMetrics display;
	private int  count;
	
	public FindSellerGridViewAdapter(Context context,
			ArrayList<String> list_goodImage, ImageLoader imageLoader,
			DisplayImageOptions options) {
		this.context = context;
		this.list_url = list_goodImage;
		this.options = options;
		this.display = XBuApplication.getXbuClientApplication().getDisplayMetrics();
	}

	@Override
	public int getCount() {
		// A null or empty URL list gives zero tiles.
		return (list_url == null || list_url.size() == 0) ? 0 : list_url.size();
	}

	@Override
	public Object getItem(int position) {
		return count>=6?list_url.get(5):list_url.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.good_img_item,
					null);
			// The tile side is the screen width minus 65dp, split three ways. For example, a
			// 1080px screen where dip2px returns 195 gives (1080-195)/3 = 295px. The size is only
			// set when a tile is first inflated, because recycled views keep their params.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((display.displayWidth - AbViewUtil.dip2px(context, 65))/3, (display.displayWidth - AbViewUtil.dip2px(context, 65))/3);
			FrameLayout fl_search_result_photo = AbViewHolder.get(convertView, R.id.item_image_framelayout);
			fl_search_result_photo.setLayoutParams(params);
		}

		ImageView good_img = AbViewHolder.get(convertView, R.id.good_img);
		TextView ispublic = AbViewHolder.get(convertView, R.id.ispublic);

		ispublic.setVisibility(View.GONE);

		String url = list_url.get(position);
		// Null or empty URLs skip the load call entirely.
		if (url != null && !url.equals("")) {
			XBuApplication.getXbuClientApplication().ImageLoaderInitial(url,
					good_img);
		} 
		return convertView;
	}
}
