/*
 * Binds search-history goods to rows that hold a picture and a toggle, using the
 * item_search_history layout. The toggle starts checked when the bean's good value is 1. A bean
 * with goods id "-1" is a placeholder that shows only a progress bar. Pictures load through the
 * ImageLoader and options passed in. The completion callback sets the bitmap only while the view's
 * tag still holds this bind's url. Image clicks and toggle clicks are both forwarded to the nested
 * onCheckedChangeClickListener, which the 60-variant adapter also reuses.
 */
package cn.cyvalor.jianye.ui.buyer.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ToggleButton;

import cn.cyvalor.jianye.lib.imageloader.core.DisplayImageOptions;
import cn.cyvalor.jianye.lib.imageloader.core.ImageLoader;
import cn.cyvalor.jianye.lib.imageloader.core.assist.FailReason;
import cn.cyvalor.jianye.lib.imageloader.core.listener.ImageLoadingListener;
import cn.cyvalor.jianye.lib.util.AbViewHolder;
import cn.cyvalor.jianye.model.UploadSearchHistoryBean;
import cn.cyvalor.jianye.xbu.R;

import java.util.List;

public class HistorySearchHorizontalListViewAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<UploadSearchHistoryBean.HistoryGoodBean> list;
 	private ImageLoader imageLoader;
	private DisplayImageOptions options;
 	/**
 	 * Null until setOnItemViewClickLister is called; both click handlers check for null first.
 	 */
 	public onCheckedChangeClickListener checkClickLister;
	public HistorySearchHorizontalListViewAdapter(Activity context, ImageLoader imageLoader,
			DisplayImageOptions options,
			List<UploadSearchHistoryBean.HistoryGoodBean> urls, LayoutInflater inflater) {
		mInflater = inflater;
		mContext = context;
		this.imageLoader = imageLoader;
		this.options = options;
		this.list = urls;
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
			// Inflated against the parent so its layout params apply, with false so the list
			// attaches the row itself.
			convertView = mInflater.inflate(R.layout.item_search_history,parent, false);
		}

		final UploadSearchHistoryBean.HistoryGoodBean bean = list.get(position);
		final String url=bean.getUrl();
 		final ImageView mPlayImage=(ImageView) AbViewHolder.get(convertView, R.id.mPlayImage);
		ImageView mPlayImage2=(ImageView) AbViewHolder.get(convertView, R.id.mPlayImage2);
		final ToggleButton checkBox1=(ToggleButton) AbViewHolder.get(convertView, R.id.checkBox1);
		ProgressBar progressBar1=(ProgressBar) AbViewHolder.get(convertView, R.id.progressBar1);
		// Only a value of exactly 1 checks the toggle; 0, 2 or any other value leaves it
		// unchecked.
		int good=bean.getGood();
		if(good==1){
			checkBox1.setChecked(true);
		}
		else{
			checkBox1.setChecked(false);
		}
		// Placeholder rows hide the image, the second image and the toggle, and show only the
		// spinner.
		if(bean.getGoods_id().equals("-1")){
			mPlayImage.setVisibility(View.GONE);
			mPlayImage2.setVisibility(View.GONE);
			checkBox1.setVisibility(View.GONE);
			progressBar1.setVisibility(View.VISIBLE);
		}else{
			mPlayImage.setVisibility(View.VISIBLE);
			mPlayImage2.setVisibility(View.VISIBLE);
			checkBox1.setVisibility(View.VISIBLE);
			progressBar1.setVisibility(View.GONE);
			// The tag must be set before displayImage starts, so that a load finishing after the
			// view is recycled can be told apart.
			mPlayImage.setTag(""+url);
			imageLoader.displayImage("" + url, mPlayImage, options,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
						}

						// The bitmap is applied by hand here, after comparing tags; a null url
						// gives "null" on both sides, so the comparison still matches.
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							// only apply if the view has not been recycled for another url
							if (mPlayImage.getTag().equals(""+url)) {
								mPlayImage.setImageBitmap(loadedImage);
							}
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {

						}

					});
		}
		mPlayImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(checkClickLister!=null)
					checkClickLister.imageClick(bean);
			}
		});
		// A ToggleButton flips its own checked state before onClick runs. This adapter never
		// writes that state back to the bean, so the next getView resets it from getGood() unless
		// the listener updates the bean.
		checkBox1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(checkClickLister!=null)
					checkClickLister.CheckChange(bean, checkBox1);
			}
		});
 		return convertView;
	}
	public void setOnItemViewClickLister(onCheckedChangeClickListener checkClickLister){
		this.checkClickLister=checkClickLister;
	}
	/**
	 * CheckChange is fired by the toggle and imageClick by the picture; the 60-variant adapter
	 * fires only imageClick.
	 */
	public interface onCheckedChangeClickListener{
		public void CheckChange(UploadSearchHistoryBean.HistoryGoodBean bean,ToggleButton checkBox);
		public void imageClick(UploadSearchHistoryBean.HistoryGoodBean bean);
	}
}
