/*
 * Binds ModelLibBean items to model thumbnails, one item_shiyi_mote_photo row each. Each bind
 * tints the frame by the buyer flag, loads the model URL through the application's
 * ImageLoaderInitial and sizes the image by the item's is_choice flag. The constructor computes
 * both size variants once, so binding only swaps shared LayoutParams.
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

import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.imageloader.core.DisplayImageOptions;
import cn.cyvalor.jianye.lib.imageloader.core.ImageLoader;
import cn.cyvalor.jianye.lib.imageloader.core.assist.ImageScaleType;
import cn.cyvalor.jianye.lib.util.AbViewHolder;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.ui.shiyi.bean.ModelLibBean;
import cn.cyvalor.jianye.xbu.R;

import java.util.List;

/**
 * 试衣界面模特相关适配器
 */
public class MoteAdapter extends BaseAdapter {
	private List<ModelLibBean> list;
	private LayoutInflater mInflater;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private FrameLayout.LayoutParams params_choice;
	private FrameLayout.LayoutParams params_no_choice;
	private boolean ifBuyer = true;
	private Context context;

	public MoteAdapter(Context context, List<ModelLibBean> texts,
			LayoutInflater inflater, boolean ifBuyer, ImageLoader imageLoader) {
		this.mInflater = inflater;
		this.context = context;
		this.list = texts;
		this.ifBuyer = ifBuyer;
		this.imageLoader = imageLoader;

		int margins6 = AbViewUtil.dip2px(context, 6);
		int margins5 = AbViewUtil.dip2px(context, 5);
		int margins15 = AbViewUtil.dip2px(context, 15);
		int margins1 = AbViewUtil.dip2px(context, 1);

		// Portrait 43x68dp when chosen against 45x70dp unchosen; the chosen image's left and top
		// margins are 1dp larger, so it sits inset by 1dp, while both keep 15dp on the right.
		params_choice = new FrameLayout.LayoutParams(
				AbViewUtil.dip2px(context, 43),
				AbViewUtil.dip2px(context, 68));
		params_choice.setMargins(margins1, margins6, margins15, 0);

		params_no_choice = new FrameLayout.LayoutParams(
				AbViewUtil.dip2px(context, 45),
				AbViewUtil.dip2px(context, 70));
		params_no_choice.setMargins(0, margins5, margins15, 0);

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.shiyi_viewbg_img_loading) // 加载中图片
				.showImageForEmptyUri(R.drawable.shiyi_viewbg_img_loading) // 空白图片
				.showImageOnFail(R.drawable.shiyi_viewbg_img_loading) // 加载失败图片
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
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
			convertView = mInflater.inflate(R.layout.item_shiyi_mote_photo,
					parent, false);
		}
		ModelLibBean string = list.get(position);
		ImageView imgbtn_shiyi_bu = AbViewHolder.get(convertView,
				R.id.imgbtn_shiyi_bu);
		View view_shiyi_bg = AbViewHolder.get(convertView, R.id.view_shiyi_bg);

		// Green frame for buyers, orange otherwise; set on every bind because rows are reused.
		if (ifBuyer) {
			view_shiyi_bg.setBackgroundResource(R.drawable.shiyi_viewbg_green);
		} else {
			view_shiyi_bg.setBackgroundResource(R.drawable.shiyi_viewbg_orange);
		}

		// Appending "" turns a null URL into the text "null", so ImageLoaderInitial never receives
		// null.
		XBuApplication.getXbuClientApplication().ImageLoaderInitial(
				string.getModel_url() + "", imgbtn_shiyi_bu);

		// Choice state decides the size on every bind, so a recycled row picks up the right one.
		if (string.isIs_choice()) {
			imgbtn_shiyi_bu.setLayoutParams(params_choice);
		} else {
			imgbtn_shiyi_bu.setLayoutParams(params_no_choice);
		}
		return convertView;
	}

}
