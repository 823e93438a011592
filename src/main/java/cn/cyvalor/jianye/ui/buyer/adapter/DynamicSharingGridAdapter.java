package cn.cyvalor.jianye.ui.buyer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.imageloader.core.DisplayImageOptions;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;
import java.util.List;

public class DynamicSharingGridAdapter extends BaseAdapter {
	private List<String> li_fileUrl;
	private cn.cyvalor.jianye.lib.imageloader.core.ImageLoader imageloader;
	private DisplayImageOptions options;
	private Context mContext;
	private boolean flag = false;
	private RelativeLayout.LayoutParams params;

	public DynamicSharingGridAdapter(List<String> li_fileUrl,
                                     cn.cyvalor.jianye.lib.imageloader.core.ImageLoader imageLoader, DisplayImageOptions options,
                                     Context mContext) {
		this.li_fileUrl = li_fileUrl;
		this.li_fileUrl.add("add");
		this.imageloader = imageLoader;
		this.options = options;
		this.mContext = mContext;
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		// If dip2px(40) yields 120 on a 1080-pixel-wide display, each cell is (1080-120)/3 = 320
		// px square.
		int width = (wm.getDefaultDisplay().getWidth() - AbViewUtil.dip2px(mContext, 40)) / 3;
		params = new RelativeLayout.LayoutParams(width, width);
		params.setMargins(0, AbViewUtil.dip2px(mContext, 5), 0, AbViewUtil.dip2px(mContext, 5));

	}

	public DynamicSharingGridAdapter(List<String> li_fileUrl,
                                     cn.cyvalor.jianye.lib.imageloader.core.ImageLoader imageLoader, DisplayImageOptions options,
                                     Context mContext, boolean flag) {
		this.li_fileUrl = li_fileUrl;
		this.li_fileUrl.add("add");
		this.imageloader = imageLoader;
		this.options = options;
		this.mContext = mContext;
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		// A quarter of the display width per cell, with only a bottom margin.
		int width = wm.getDefaultDisplay().getWidth() / 4;
		params = new RelativeLayout.LayoutParams(width, width);
		params.setMargins(0, 0, 0, AbViewUtil.dip2px(mContext, 10));

	}

	@Override
	public int getCount() {
		// Ten entries means nine images plus "add", so only the nine images show. With four images
		// plus "add", five cells show.
		return li_fileUrl.size() == 10 ? 9 : li_fileUrl.size();
	}

	@Override
	public String getItem(int arg0) {
		return li_fileUrl.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a fresh view on every call and never reuses convertView.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.item_quotedprice_imageview, null);
		ImageView img_item = (ImageView) view.findViewById(R.id.PlayImage);
		img_item.setLayoutParams(params);
		// Fills the cell only when the parent's child count equals position; any other call
		// returns the cell with no image or add button set.
		if (parent.getChildCount() == position) {
			if (li_fileUrl.get(position).equals("add")) {
				img_item.setBackgroundResource(R.drawable.upload_img);
			} else {
				if (li_fileUrl.get(position).contains("http://") || li_fileUrl.get(position).contains("https://")) {
					XBuApplication.getXbuClientApplication().ImageLoaderInitial(li_fileUrl.get(position), img_item);
				} else {
					XBuApplication.getXbuClientApplication().ImageLoaderInitial( "file://" + li_fileUrl.get(position), img_item);
				}

			}

		}
		return view;
	}

	/**
	 * Copies into a new list so later edits to Data do not reach the adapter, and it appends no
	 * "add" entry, unlike the constructors. A null Data keeps the old list but still redraws.
	 */
	public void updateData(List<String> Data) {
		if (Data != null) {
			li_fileUrl = new ArrayList<String>();
			for (String string : Data) {
				li_fileUrl.add(string);
			}
		}
		notifyDataSetChanged();

	}
	
	/**
	 * Swaps the list without notifyDataSetChanged, so the caller has to trigger the redraw.
	 */
	public void setListDate(List<String> li_fileUrl) {
		this.li_fileUrl = li_fileUrl;
	}
}
