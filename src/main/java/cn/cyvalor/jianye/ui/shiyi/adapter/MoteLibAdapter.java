/*
 * Shows the model library as a two-column grid of ModelLibBean cards, each with picture, name,
 * price and a download control. Cell size is derived once in the constructor from the list width.
 * Tapping the download area of an unchosen card shows a progress bar in the role's colour. A
 * Handler message one second later restores the card, reports the bean through
 * onMoteDownLoadListener and marks it chosen. A tag on the download layout links each row to the
 * bean it currently shows, so the delayed update skips the views of a row that has been rebound.
 */
package cn.cyvalor.jianye.ui.shiyi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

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
 * 试衣界面模特库相关适配器
 */
public class MoteLibAdapter extends BaseAdapter {
	private List<ModelLibBean> list;
	private LayoutInflater mInflater;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private AbsListView.LayoutParams photoPam;
	private boolean ifBuyer = true;
	/**
	 * Optional; when null, a finished download only updates the views and the bean is not marked
	 * chosen.
	 */
	private onMoteDownLoadListener moteDownListener;
	private Context context;

	public MoteLibAdapter(Context context, List<ModelLibBean> texts,
			LayoutInflater inflater, boolean ifBuyer, ImageLoader imageLoader,
			int mote_photo_list_w) {
		this.context = context;
		this.mInflater = inflater;
		list = texts;
		this.ifBuyer = ifBuyer;
		this.imageLoader = imageLoader;
		int margins = AbViewUtil.dip2px(context, 8);

		// Two columns with three gaps: with a 720px list width and 8dp at 16px, the width is (720
		// - 48) / 2 = 336px and the height is 336 * 25 / 14 = 600px.
		int mote_photo_list_pic_w = (int) ((mote_photo_list_w - 3.0 * margins) / 2.0);
		int mote_photo_list_pic_h = (int) ((mote_photo_list_pic_w * 25.0) / 14.0);
		photoPam = new AbsListView.LayoutParams(mote_photo_list_pic_w,
				mote_photo_list_pic_h);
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
			convertView = mInflater.inflate(
					R.layout.item_shiyi_mote_lib_photo, parent, false);
		}
		// Applied on every bind, including recycled rows, so every cell gets the computed size.
		convertView.setLayoutParams(photoPam);

		ImageView img_shiyi_motelib = AbViewHolder.get(convertView,
				R.id.img_shiyi_motelib);
		TextView text_title_shiyi_motelib = AbViewHolder.get(convertView,
				R.id.text_title_shiyi_motelib);
		final ProgressBar progressbar_motelib_green = AbViewHolder.get(
				convertView, R.id.progressbar_motelib_green);
		final ProgressBar progressbar_motelib_orange = AbViewHolder.get(
				convertView, R.id.progressbar_motelib_orange);
		final TextView text_value_shiyi_motelib = AbViewHolder.get(convertView,
				R.id.text_value_shiyi_motelib);
		final LinearLayout ll_downno_shiyi_motelib = AbViewHolder.get(
				convertView, R.id.ll_downno_shiyi_motelib);
		final LinearLayout ll_downyes_shiyi_motelib = AbViewHolder.get(
				convertView, R.id.ll_downyes_shiyi_motelib);
		ImageView img_motelib_right = AbViewHolder.get(convertView,
				R.id.img_motelib_right);

		final ModelLibBean bean = list.get(position);
		// Keyed by the view id, this records which bean the row shows now; the delayed handler
		// compares it to detect a rebound row.
		ll_downno_shiyi_motelib.setTag(R.id.ll_downno_shiyi_motelib, bean);

		XBuApplication.getXbuClientApplication().ImageLoaderInitial(bean.getModel_url(),
				img_shiyi_motelib);
		text_title_shiyi_motelib.setText(bean.getModelName());
		if (ifBuyer) {
			img_motelib_right
					.setImageResource(R.drawable.icon_shiyi_mote_right_green);
		} else {
			img_motelib_right
					.setImageResource(R.drawable.icon_shiyi_mote_right_orange);
		}
		// Free when isFree is 1 or money is 0; otherwise the escaped prefix character comes first,
		// e.g. money 30 gives that character, a space and 30.
		int money = bean.getMoney();

		if (bean.getIsFree() == 1 || money == 0) {
			text_value_shiyi_motelib.setText("免费");
		} else {
			text_value_shiyi_motelib.setText("\uffe5 " + money);
		}

		// A chosen bean shows the downloaded layout; a click listener from an earlier bind may
		// stay on the hidden layout, but a GONE view takes no clicks.
		if (bean.isIs_choice()) {
			text_value_shiyi_motelib.setVisibility(View.VISIBLE);
			ll_downyes_shiyi_motelib.setVisibility(View.VISIBLE);
			ll_downno_shiyi_motelib.setVisibility(View.GONE);
			progressbar_motelib_green.setVisibility(View.GONE);
			progressbar_motelib_orange.setVisibility(View.GONE);
		} else {
			text_value_shiyi_motelib.setVisibility(View.VISIBLE);
			ll_downno_shiyi_motelib.setVisibility(View.VISIBLE);
			ll_downyes_shiyi_motelib.setVisibility(View.GONE);
			progressbar_motelib_green.setVisibility(View.GONE);
			progressbar_motelib_orange.setVisibility(View.GONE);
			// Each bind of an unchosen bean sets a fresh listener that captures this position,
			// bean and views.
			ll_downno_shiyi_motelib.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Hides price and both layouts so only the progress bar in the role's colour
					// is visible.
					text_value_shiyi_motelib.setVisibility(View.GONE);
					ll_downno_shiyi_motelib.setVisibility(View.GONE);
					ll_downyes_shiyi_motelib.setVisibility(View.GONE);
					if (ifBuyer) {
						progressbar_motelib_green.setVisibility(View.VISIBLE);
						progressbar_motelib_orange.setVisibility(View.GONE);
					} else {
						progressbar_motelib_orange.setVisibility(View.VISIBLE);
						progressbar_motelib_green.setVisibility(View.GONE);
					}

					// Shows the progress for one second, then marks the model as downloaded
					Handler handler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							// The message code is position + 72, e.g. position 3 sends 75; any
							// other code is ignored.
							if (position + 72 == msg.what) {
								// If the row now shows a different bean, its views are left alone,
								// but the listener call and choice flag below still apply to the
								// tapped bean.
								if (ll_downno_shiyi_motelib.getTag(R.id.ll_downno_shiyi_motelib) == bean) {
								text_value_shiyi_motelib
										.setVisibility(View.VISIBLE);
								ll_downyes_shiyi_motelib
										.setVisibility(View.VISIBLE);
								ll_downno_shiyi_motelib
										.setVisibility(View.GONE);
								progressbar_motelib_green
										.setVisibility(View.GONE);
								progressbar_motelib_orange
										.setVisibility(View.GONE);
								}

								// is_choice is set only after the listener has run, and not at all
								// without a listener.
								if (moteDownListener != null) {
									moteDownListener.moteDownLoad(bean);

									bean.setIs_choice(true);
								}
							}
						}
					};
					// new Handler() binds to the looper of the thread running onClick, the UI
					// thread, so handleMessage runs there after about 1000 ms.
					handler.sendEmptyMessageDelayed(position + 72, 1000);

				}
			});
		}
		return convertView;
	}

	/**
	 * Because the handler reads the field when it fires, a listener set after a tap still receives
	 * that pending download.
	 */
	public void setOnMoteDownLoadListener(onMoteDownLoadListener listener) {
		this.moteDownListener = listener;
	}

	/**
	 * Called once per finished download with the bean that was tapped.
	 */
	public interface onMoteDownLoadListener {
		public void moteDownLoad(ModelLibBean bean);
	}
}
