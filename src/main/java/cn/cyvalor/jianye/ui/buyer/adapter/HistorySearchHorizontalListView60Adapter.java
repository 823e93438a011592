/*
 * Binds a list of search-history goods to the rows of a horizontal list, one row per bean, using
 * the item_search_history60 layout. A bean whose goods id is "-1" shows only a progress bar; any
 * other bean shows its picture, loaded through the application object. A delete mark appears when
 * the bean's chahao flag is set. Image clicks go to the listener interface declared in
 * HistorySearchHorizontalListViewAdapter, which the owner supplies through
 * setOnItemViewClickLister. The list is kept by reference, so the owner edits it in place and then
 * notifies the adapter.
 */
package cn.cyvalor.jianye.ui.buyer.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.imageloader.core.DisplayImageOptions;
import cn.cyvalor.jianye.lib.imageloader.core.ImageLoader;
import cn.cyvalor.jianye.lib.util.AbViewHolder;
import cn.cyvalor.jianye.model.UploadSearchHistoryBean;
import cn.cyvalor.jianye.xbu.R;

import java.util.List;

public class HistorySearchHorizontalListView60Adapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private View childV;
	private List<UploadSearchHistoryBean.HistoryGoodBean> list;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Null until setOnItemViewClickLister is called; until then, image clicks do nothing.
	 */
	public HistorySearchHorizontalListViewAdapter.onCheckedChangeClickListener checkClickLister;
	/**
	 * The list is stored as given, not copied, and getCount reads its size on every call, so it
	 * must not be null.
	 */
	public HistorySearchHorizontalListView60Adapter(Activity context, ImageLoader imageLoader,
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
			// Inflated with a null root, so the layout is not attached to the list here;
			// AdapterView adds it itself.
			convertView = mInflater.inflate(R.layout.item_search_history60, null, false);
		}
		final UploadSearchHistoryBean.HistoryGoodBean bean = list.get(position);
		String url=bean.getUrl();
		ImageView mPlayImage=(ImageView) AbViewHolder.get(convertView, R.id.mPlayImage);
		ImageView mPlayImage2=(ImageView) AbViewHolder.get(convertView, R.id.mPlayImage2);
		ProgressBar progressBar1=(ProgressBar) AbViewHolder.get(convertView, R.id.progressBar1);
		// The delete mark is looked up on every bind and set both ways, so a recycled row never
		// keeps the previous bean's mark.
		if(bean.isChahao())
			convertView.findViewById(R.id.dele_imhs_iv).setVisibility(View.VISIBLE);
		else
			convertView.findViewById(R.id.dele_imhs_iv).setVisibility(View.GONE);
		// "-1" marks a placeholder row that shows only the spinner; the goods id must be non-null,
		// because equals is called on it.
		if(bean.getGoods_id().equals("-1")){
			mPlayImage.setVisibility(View.GONE);
			mPlayImage2.setVisibility(View.GONE);
			progressBar1.setVisibility(View.VISIBLE);
		}else{
			mPlayImage.setVisibility(View.VISIBLE);
			mPlayImage2.setVisibility(View.GONE);
			progressBar1.setVisibility(View.GONE);
			// Concatenating with "" turns a null url into the text "null" instead of passing null
			// on.
			mPlayImage.setTag(""+url);
			XBuApplication.getXbuClientApplication().ImageLoaderInitial(""+url,mPlayImage);
		}
		// A new listener replaces the old one on every bind, so a recycled row reports the bean it
		// currently shows.
		mPlayImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(checkClickLister!=null)
					checkClickLister.imageClick(bean);
			}
		});
		return convertView;
	}
	public void setOnItemViewClickLister(HistorySearchHorizontalListViewAdapter.onCheckedChangeClickListener checkClickLister){
		this.checkClickLister=checkClickLister;
	}
}
