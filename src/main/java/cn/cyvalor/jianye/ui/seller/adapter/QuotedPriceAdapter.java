/*
 * Shows a grid of chosen images followed by an "add" tile, with each tile sized so that four fit
 * across the screen. The constructor appends the marker string "add" to the caller's list, and
 * getView draws that entry as the upload icon. Every other entry is loaded as a web URL or, when
 * it has no http or https scheme, as a local file. getCount drops the last tile once the list
 * reaches ten entries, and updateData copies the given entries as they are without adding a
 * marker.
 */
package cn.cyvalor.jianye.ui.seller.adapter;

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
import cn.cyvalor.jianye.lib.imageloader.core.ImageLoader;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置图片GridView
 */
public class QuotedPriceAdapter extends BaseAdapter {

	private List<String> li_fileUrl;
	private ImageLoader imageloader;
	private DisplayImageOptions options;
	private Context mContext;
	private RelativeLayout.LayoutParams params;
	private boolean flag = false;

	public QuotedPriceAdapter(List<String> li_fileUrl,ImageLoader imageLoader,DisplayImageOptions options,Context mContext,boolean tag) {
		this.li_fileUrl = li_fileUrl;
		// The marker is appended to the same list object the caller passed in, so the caller's
		// list gains it too.
		this.li_fileUrl.add("add");
		this.imageloader = imageLoader;
		this.options = options;
		this.mContext = mContext;
		//获取生成屏幕的宽与高像素
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		//屏幕像素 - 50dp像素
		int width =(wm.getDefaultDisplay().getWidth() - AbViewUtil.dip2px(mContext, 50))/4;
		// Tiles are square; on a 1080 px wide screen where 50dp is 150 px, each side is
		// (1080-150)/4 = 232 px, with a 10dp bottom margin.
		params = new RelativeLayout.LayoutParams(width, width);
		params.setMargins(0, 0, 0, AbViewUtil.dip2px(mContext, 10));
	}

	@Override
	public int getCount() {
		// Ten entries means nine images plus the trailing marker, so only nine tiles show and the
		// add tile drops off; any other size shows every entry.
		return li_fileUrl.size() == 10 ? 9 : li_fileUrl.size();
	}

	@Override
	public String getItem(int position) {
		return li_fileUrl.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 设置图片
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new tile is inflated on every call, and the shared params object is applied to each
		// one.
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_quotedprice_imageview, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.PlayImage);
		RelativeLayout lin_ly = (RelativeLayout) view.findViewById(R.id.lin_ry);
		lin_ly.setLayoutParams(params);
		/*If the current children count and the positon value is equal
		Children count are loaded image count, the starting value from 0 all numbers
		 */
		if (parent.getChildCount() == position) {
			// Only the exact marker string shows the upload icon; every other entry is treated as
			// an image address or a file path.
			if (li_fileUrl.get(position).equals("add")) {
				imageView.setBackgroundResource(R.drawable.upload_img);
			} else {
				// 加载网络图片
				if(li_fileUrl.get(position).contains("http://") || li_fileUrl.get(position).contains("https://"))
				XBuApplication.getXbuClientApplication().ImageLoaderInitial( li_fileUrl.get(position),imageView);
				else
				XBuApplication.getXbuClientApplication().ImageLoaderInitial( "file://"+li_fileUrl.get(position),imageView);
			}
		}
		return view;
	}
	
	/**
	 * 修改数据，刷新View
	 */
	public void updateData(List<String> Data) {
		if (Data != null) {
			// Replaces the list with a new one that holds the same entries, so later changes to
			// Data don't reach the adapter; a null Data keeps the old list but still triggers a
			// redraw.
			this.li_fileUrl = new ArrayList<String>();
			for (String string : Data) {
				li_fileUrl.add(string);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Stores the reference without copying it and without notifying, so notifyDataSetChanged is
	 * needed for the grid to redraw.
	 */
	public void setListDate(List<String> li_fileUrl) {
		this.li_fileUrl = li_fileUrl;
	}
}
