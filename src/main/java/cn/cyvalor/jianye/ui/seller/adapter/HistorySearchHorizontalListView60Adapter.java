/*
 * Shows search-history goods as a horizontal strip of pictures. A bean whose goods_id is "-1" is
 * drawn as a loading placeholder, with a progress bar in place of the images; any other bean has
 * its url loaded by the shared ImageLoader with the given options. Taps on the picture are passed
 * to the listener set through setOnItemViewClickLister, whose type comes from the buyer-side
 * adapter.
 */
package cn.cyvalor.jianye.ui.seller.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.cyvalor.jianye.lib.imageloader.core.DisplayImageOptions;
import cn.cyvalor.jianye.lib.imageloader.core.ImageLoader;
import cn.cyvalor.jianye.lib.imageloader.core.assist.FailReason;
import cn.cyvalor.jianye.lib.imageloader.core.listener.ImageLoadingListener;
import cn.cyvalor.jianye.lib.util.AbViewHolder;
import cn.cyvalor.jianye.model.UploadSearchHistoryBean;
import cn.cyvalor.jianye.ui.buyer.adapter.HistorySearchHorizontalListViewAdapter;
import cn.cyvalor.jianye.xbu.R;

import java.util.List;

public class HistorySearchHorizontalListView60Adapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private List<UploadSearchHistoryBean.HistoryGoodBean> list;

	public HistorySearchHorizontalListView60Adapter(Activity context, ImageLoader imageLoader,
			DisplayImageOptions options, List<UploadSearchHistoryBean.HistoryGoodBean> urls, LayoutInflater inflater) {
		this.mInflater = inflater;
		this.mContext = context;
		this.imageLoader = imageLoader;
		this.options = options;
		this.list = urls;
	}

	public int getCount() {
		// The list has no null guard, so it must be non-null before the adapter is attached.
		return list.size();
	}

	public Object getItem(int position) {

		return list.get(position);
	}

	public long getItemId(int position) {

		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with the parent and false applies the parent's layout params without
			// attaching the row.
			convertView = mInflater.inflate(R.layout.item_search_history60, parent, false);
		}
		final UploadSearchHistoryBean.HistoryGoodBean bean = list.get(position);

		final String url = bean.getUrl();
		final ImageView mPlayImage = AbViewHolder.get(convertView, R.id.mPlayImage);
		ImageView mPlayImage2 = AbViewHolder.get(convertView, R.id.mPlayImage2);
		ProgressBar progressBar1 = AbViewHolder.get(convertView, R.id.progressBar1);
        // A goods_id of "-1" marks a placeholder: both images are hidden and only the progress bar
        // shows.
        if(bean.getGoods_id().equals("-1")){
        	mPlayImage.setVisibility(View.GONE);
        	mPlayImage2.setVisibility(View.GONE);
        	progressBar1.setVisibility(View.VISIBLE);
        }else{
        	mPlayImage.setVisibility(View.VISIBLE);
        	mPlayImage2.setVisibility(View.VISIBLE);
        	progressBar1.setVisibility(View.GONE);
        	// Concatenating with "" makes the tag a non-null string, so a null url becomes "null"
        	// and the later equals check cannot fail on null.
        	mPlayImage.setTag(""+url);
        	// Only completion is handled; the bitmap is set only if the tag still matches this
        	// url, because the view may have been recycled for another row by then.
        	imageLoader.displayImage(""+url, mPlayImage, options, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// 只在视图仍对应此地址时显示，避免复用错位
					if (mPlayImage.getTag().equals(""+url)) {
						mPlayImage.setImageBitmap(loadedImage);
					}

				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
        }
		

		// The click handler is set on placeholder rows too; it hands the bean to the listener when
		// one has been set.
		mPlayImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkClickLister != null) {
					checkClickLister.imageClick(bean);
				}
			}
		});
		return convertView;
	}
	/**
	 * Public and possibly null; every tap checks it before calling imageClick.
	 */
	public HistorySearchHorizontalListViewAdapter.onCheckedChangeClickListener checkClickLister;

	public void setOnItemViewClickLister(HistorySearchHorizontalListViewAdapter.onCheckedChangeClickListener checkClickLister) {
		this.checkClickLister = checkClickLister;
	}
}
