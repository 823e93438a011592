/*
 * Fills a list of fabric thumbnails from SameBuliaoBean items, one row per item, reusing recycled
 * rows. Each row's image is loaded through the supplied ImageLoader with display options built in
 * the constructor. Its frame is tinted green or orange by the buyer flag, and an apply label is
 * shown according to the item's public and friend flags. The chosen item is drawn with a smaller
 * image inside the same footprint. A caller can set firstUrl, which then overwrites the first
 * item's URL whenever any row is bound.
 */
package cn.cyvalor.jianye.ui.shiyi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyvalor.jianye.lib.imageloader.core.DisplayImageOptions;
import cn.cyvalor.jianye.lib.imageloader.core.ImageLoader;
import cn.cyvalor.jianye.lib.imageloader.core.assist.ImageScaleType;
import cn.cyvalor.jianye.lib.util.AbViewHolder;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.ui.shiyi.bean.SameBuliaoBean;
import cn.cyvalor.jianye.xbu.R;

import java.util.List;

/**
 * 试衣界面布料相关适配器
 */
public class BuliaoAdapter extends BaseAdapter {
	private List<SameBuliaoBean> list;
	private LayoutInflater mInflater;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private FrameLayout.LayoutParams params_choice;
	private FrameLayout.LayoutParams params_no_choice;
	private boolean ifBuyer = true;
	/**
	 * Empty by default; while StringUtils.isEmpty2 reports it empty, item 0 keeps its own URL.
	 */
	private String firstUrl = "";

	public BuliaoAdapter(Context context, List<SameBuliaoBean> texts,
			LayoutInflater inflater, boolean ifBuyer, ImageLoader imageLoader,
			DisplayImageOptions options) {
		this.mInflater = inflater;
		this.list = texts;
		this.imageLoader = imageLoader;
		this.ifBuyer = ifBuyer;
		int margins6 = AbViewUtil.dip2px(context, 6);
		int margins5 = AbViewUtil.dip2px(context, 5);

		// Chosen is 68dp square plus 6dp on each side, and unchosen is 70dp plus 5dp, so both take
		// 80dp overall and selection only shrinks the image by 2dp per side.
		params_choice = new FrameLayout.LayoutParams(
				AbViewUtil.dip2px(context, 68),
				AbViewUtil.dip2px(context, 68));
		params_choice.setMargins(margins6, margins6, margins6, margins6);

		params_no_choice = new FrameLayout.LayoutParams(
				AbViewUtil.dip2px(context, 70),
				AbViewUtil.dip2px(context, 70));
		params_no_choice.setMargins(margins5, margins5, margins5, margins5);

		// These options, not the constructor argument, are what getView passes to the loader; one
		// picture stands for loading, empty URI and failure, and RGB_565 with power-of-two
		// sampling keeps thumbnails small in memory.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.shiyi_viewbg_img_loading) // 加载中图片
				.showImageForEmptyUri(R.drawable.shiyi_viewbg_img_loading) // 空白图片
				.showImageOnFail(R.drawable.shiyi_viewbg_img_loading) // 加载失败图片
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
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

	/**
	 * Takes effect only when rows are next bound, so the caller must refresh the list to see it.
	 */
	public void setFirstUrl(String firstUrl) {
		this.firstUrl = firstUrl;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A recycled row keeps its old content, so every view below is reset on each call.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_shiyi_bu_photo,
					parent, false);
		}
		SameBuliaoBean string = list.get(position);

		ImageView imgbtn_shiyi_bu = AbViewHolder.get(convertView,
				R.id.imgbtn_shiyi_bu);
		View view_shiyi_bg = AbViewHolder.get(convertView, R.id.view_shiyi_bg);
		final TextView apply_tv = AbViewHolder.get(convertView, R.id.apply_tv);
		// Visible when is_public is "3", or when it is "2" and is_friend is "0"; every other case,
		// including either flag null, hides it, so a recycled row never keeps a stale label.
		if (list.get(position).getIs_public() != null
				&& list.get(position).getIs_friend() != null) {
			if (list.get(position).getIs_public().equals("3")) {
				apply_tv.setVisibility(View.VISIBLE);
			} else if (list.get(position).getIs_public().equals("2")) {
				if (list.get(position).getIs_friend().equals("0")) {
					apply_tv.setVisibility(View.VISIBLE);
				} else {
					apply_tv.setVisibility(View.GONE);
				}
			} else {
				apply_tv.setVisibility(View.GONE);
			}
		} else {
			apply_tv.setVisibility(View.GONE);
		}
		// Set on every bind because rows are reused across positions.
		if (ifBuyer) {
			view_shiyi_bg.setBackgroundResource(R.drawable.shiyi_viewbg_green);
		} else {
			view_shiyi_bg.setBackgroundResource(R.drawable.shiyi_viewbg_orange);
		}

		// Runs on every bind, not only for position 0, rewriting item 0's URL before any row is
		// drawn.
		if (!StringUtils.isEmpty2(firstUrl)) {
			list.get(0).setBu_url(firstUrl);
		}

		for (int i = 0; i < list.size(); i++) {
			System.out.println("所有试衣图片的路径" + position + ">>>>>>>>>>"
					+ list.get(position).getBu_url());
		}

		String bu_url = string.getBu_url();
		if (StringUtils.isNoEmpty(bu_url)) {
			if (bu_url.startsWith("http")) {
				imageLoader.displayImage(bu_url, imgbtn_shiyi_bu, options);
			} else {
				if (bu_url.startsWith("file")) {
					imageLoader.displayImage(bu_url, imgbtn_shiyi_bu, options);
				} else {
					imageLoader.displayImage("file:///" + bu_url,
							imgbtn_shiyi_bu, options);
				}
			}
		} else {
			// An empty URI makes the loader show the empty-URI picture from the options.
			imageLoader.displayImage("", imgbtn_shiyi_bu, options);
		}

		// params_choice and params_no_choice are each one object shared by every row's image.
		if (string.isIfChoice()) {
			imgbtn_shiyi_bu.setLayoutParams(params_choice);
		} else {
			imgbtn_shiyi_bu.setLayoutParams(params_no_choice);
		}
		return convertView;
	}
}
