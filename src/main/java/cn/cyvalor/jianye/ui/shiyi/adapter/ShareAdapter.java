/*
 * Shows goods as a grid of square image cells, each with a check-mark overlay drawn from a buyer
 * or non-buyer drawable. The constructor computes the cell size once from the display width, and
 * every row's views share that result. getView loads each image through the application's image
 * loader. A tap toggles the GoodBean's choice flag directly in the shared list, with selections
 * capped at 20, and reports the position to an optional ShareChoice listener.
 */
package cn.cyvalor.jianye.ui.shiyi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.imageloader.core.DisplayImageOptions;
import cn.cyvalor.jianye.lib.imageloader.core.ImageLoader;
import cn.cyvalor.jianye.lib.model.AbDisplayMetrics;
import cn.cyvalor.jianye.lib.util.AbViewHolder;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.model.GoodBean;
import cn.cyvalor.jianye.xbu.R;

import java.util.List;

public class ShareAdapter extends BaseAdapter {
	private boolean ifBuyer=true;
	private List<GoodBean> list;
	private LayoutInflater mInflater;
	private FrameLayout.LayoutParams params_choice;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	/**
	 * May stay null; taps still toggle selection but notify no one.
	 */
	private ShareChoice choice;

	/**
	 * Called after the tapped bean's flag has already been flipped, with that row's position.
	 */
	public interface ShareChoice {
		public void choice(int position);
	}

	public void setOnChoiceListener(ShareChoice choice) {
		this.choice = choice;
	}

	public ShareAdapter(Context context, List<GoodBean> texts, LayoutInflater inflater,
			final boolean ifBuyer, ImageLoader imageLoader, DisplayImageOptions options, AbDisplayMetrics
			 display) {
		mInflater = inflater;
		this.list = texts;
		this.imageLoader = imageLoader;
		this.ifBuyer=ifBuyer;

		// Applied on all four sides of every cell.
		int margin5 = AbViewUtil.dip2px(context, 5);
		// The subtracted margin is 35dp. If 35dp is 105px on a
		// 1080px-wide display, each cell is (1080 - 105) / 3 = 325px square.
		int margin35 = AbViewUtil.dip2px(context, 35);
		// The cast truncates, so fractional pixels are dropped: 1000px wide minus 105px is 895,
		// and 895 / 3.0 = 298.33 becomes 298.
		int cellSize = (int) ((display.displayWidth - margin35) / 3.0);
		// One LayoutParams object is shared by both views of every row, so changing it resizes all
		// cells.
		params_choice = new FrameLayout.LayoutParams(cellSize, cellSize);
		params_choice.setMargins(margin5, margin5, margin5, margin5);

		this.options = options;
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
			convertView = mInflater.inflate(R.layout.item_shiyi_share, parent, false);
		}
		final GoodBean bean = list.get(position);

		final ImageView imgbtn_shiyi_bu = AbViewHolder.get(convertView, R.id.imgbtn_shiyi_bu);
		final ImageView img_choice = AbViewHolder.get(convertView, R.id.img_choice);

		// Reapplied on each bind so recycled rows keep the computed size.
		imgbtn_shiyi_bu.setLayoutParams(params_choice);
		img_choice.setLayoutParams(params_choice);
		if(ifBuyer){
			img_choice.setImageResource(R.drawable.green_choice_right);
		}else{
			img_choice.setImageResource(R.drawable.huang_choice_right);
		}
		
		
		

		String bu_url =bean.getUrl();
		if (StringUtils.isNoEmpty(bu_url)) {
			if(bu_url.startsWith("http")){
				XBuApplication.getXbuClientApplication().ImageLoaderInitial(bu_url, imgbtn_shiyi_bu);
			}else if(bu_url.startsWith("file")){
				XBuApplication.getXbuClientApplication().ImageLoaderInitial(bu_url, imgbtn_shiyi_bu);
			}else{
				XBuApplication.getXbuClientApplication().ImageLoaderInitial("file:///" + bu_url, imgbtn_shiyi_bu);
			}
			
		}
		// Both branches set visibility so a recycled row never shows the previous item's overlay.
		if (bean.isIs_choice()) {
			img_choice.setVisibility(View.VISIBLE);
		} else {
			img_choice.setVisibility(View.GONE);
		}
		// A new listener is attached on each bind and captures this row's bean, position and
		// overlay, so a click acts on the item currently shown.
		imgbtn_shiyi_bu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean is_choice = bean.isIs_choice();
				// Deselecting is always allowed, with no count check.
				if (is_choice) {
					img_choice.setVisibility(View.GONE);
					bean.setIs_choice(!is_choice);
					if (choice != null) {
						choice.choice(position);
					}
				} else {
					// at most 20 items can be selected
					int count = 0;
					// Counts chosen items across the whole list on every tap: with 20 already
					// chosen the tap is ignored, with 19 it succeeds and makes 20.
					for (int i = 0; i < list.size(); i++) {
						if (list.get(i).isIs_choice()) {
							count++;
						}
					}
					if (count < 20) {
						// is_choice is false on this path, so this always sets the flag to true.
						bean.setIs_choice(is_choice ? false : true);
						if (choice != null) {
							choice.choice(position);
						}
						img_choice.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		return convertView;
	}

}
