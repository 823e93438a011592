/*
 * Fills the fabric grid from SameBuliaoBean items using the item_shiyi_bu_item row layout. Each
 * bound row is tinted by the buyer flag, and its image URL is normalised to an http or file form.
 * That URL goes to the application's ImageLoaderInitial rather than to the stored ImageLoader, and
 * the image size follows the item's choice state.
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
import cn.cyvalor.jianye.lib.util.AbViewHolder;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.ui.shiyi.bean.SameBuliaoBean;
import cn.cyvalor.jianye.xbu.R;

import java.util.List;

/**
 * 试衣界面布料区域GridView适配器
 */
public class BuliaoItemsAdapter extends BaseAdapter {
	private List<SameBuliaoBean> list;
	private LayoutInflater mInflater;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private FrameLayout.LayoutParams params_choice;
	private FrameLayout.LayoutParams params_no_choice;
	private boolean ifBuyer = true;

	public BuliaoItemsAdapter(Context context, List<SameBuliaoBean> texts,
			LayoutInflater inflater, boolean ifBuyer, ImageLoader imageLoader,
			DisplayImageOptions options) {
		this.mInflater = inflater;
		this.list = texts;
		this.imageLoader = imageLoader;
		this.ifBuyer = ifBuyer;

		int margins9 = AbViewUtil.dip2px(context, 9);
		int margins10 = AbViewUtil.dip2px(context, 10);
		int margins1 = AbViewUtil.dip2px(context, 1);
		// Chosen is 40dp with 1dp side and 10dp top and bottom margins, 42 by 60dp overall;
		// unchosen is 42dp with 9dp top and bottom, also 42 by 60dp, so the cell keeps its size
		// while the chosen image shrinks.
		params_choice = new FrameLayout.LayoutParams(
				AbViewUtil.dip2px(context, 40),
				AbViewUtil.dip2px(context, 40));
		params_choice.setMargins(margins1, margins10, margins1, margins10);

		params_no_choice = new FrameLayout.LayoutParams(
				AbViewUtil.dip2px(context, 42),
				AbViewUtil.dip2px(context, 42));
		params_no_choice.setMargins(0, margins9, 0, margins9);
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

		// Recycled rows are rebound fully: background, image and size are set every time.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_shiyi_bu_item,
					parent, false);
		}
		SameBuliaoBean string = list.get(position);

		ImageView imgbtn_shiyi_bu_item = AbViewHolder.get(convertView,
				R.id.imgbtn_shiyi_bu_item);
		View view_shiyi_item_bg = AbViewHolder.get(convertView,
				R.id.view_shiyi_item_bg);
		if (ifBuyer) {
			view_shiyi_item_bg
					.setBackgroundResource(R.drawable.shiyi_viewbg_green);
		} else {
			view_shiyi_item_bg
					.setBackgroundResource(R.drawable.shiyi_viewbg_orange);
		}

		String bu_url = string.getBu_url();
		// A null or "" URL shows the empty-URL picture (and drops a load still pending for this
		// view); the size always follows the item's choice state.
		if (bu_url != null && !bu_url.equals("")) {

			if (bu_url.startsWith("http")) {
				XBuApplication.getXbuClientApplication().ImageLoaderInitial(
						bu_url, imgbtn_shiyi_bu_item);
			} else {
				if (bu_url.startsWith("file")) {
					XBuApplication.getXbuClientApplication().ImageLoaderInitial(
							bu_url, imgbtn_shiyi_bu_item);
				} else {
					XBuApplication.getXbuClientApplication().ImageLoaderInitial(
							"file:///" + bu_url, imgbtn_shiyi_bu_item);
				}
			}
		} else {
			XBuApplication.getXbuClientApplication().ImageLoaderInitial(
					"", imgbtn_shiyi_bu_item);
		}

		// The same two params objects are shared by every row's image.
		if (string.isIfChoice()) {
			imgbtn_shiyi_bu_item.setLayoutParams(params_choice);
		} else {
			imgbtn_shiyi_bu_item.setLayoutParams(params_no_choice);
		}
		return convertView;
	}
}
