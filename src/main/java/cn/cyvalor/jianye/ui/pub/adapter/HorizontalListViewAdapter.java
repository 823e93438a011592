package cn.cyvalor.jianye.ui.pub.adapter;

import android.app.Activity;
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
import cn.cyvalor.jianye.xbu.R;

import java.util.List;

public class HorizontalListViewAdapter extends BaseAdapter {
	private List<String> urls;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private Context mContext;
	private FrameLayout.LayoutParams params;
	private LayoutInflater mInflater;


	public HorizontalListViewAdapter(Activity context,
			ImageLoader imageLoader, DisplayImageOptions options,List<String> urls,LayoutInflater mInflater,int mSize) {  
		this.mInflater = mInflater;
		mContext = context;
		this.imageLoader = imageLoader;
		this.options = options;  
		this.urls = urls;
		// Both sides use mSize, so each thumbnail is square; for example, mSize 60 gives a 60dp by
		// 60dp image with 3dp on each side.
		params = new FrameLayout.LayoutParams((AbViewUtil.dip2px(mContext,mSize)),(AbViewUtil.dip2px(mContext, mSize)));  
		params.setMargins(AbViewUtil.dip2px(mContext, 3), 0, AbViewUtil.dip2px(mContext, 3), 0);  
	}  

	public int getCount() {  
		return urls.size();  
	}  

	public Object getItem(int position) {  
		return urls.get(position);  
	}  

	public long getItemId(int position) {  
		return position;  
	}  

	@Override  
	public View getView(final int position, View convertView, ViewGroup parent) {  
		// A recycled row is reused as it is. Only a null convertView is inflated, with parent
		// passed for layout params but not attached.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_detail_xiangsibu_img, parent, false);  
		}	
		ImageView mPlayImage = AbViewHolder.get(convertView, R.id.mPlayImage);  
		mPlayImage.setLayoutParams(params); 
		ImageView mPlayImage2 = AbViewHolder.get(convertView, R.id.mPlayImage2);  
		mPlayImage2.setLayoutParams(params); 
		// Only the first image view gets the picture; the second gets only the shared sizing.
		XBuApplication.getXbuClientApplication().ImageLoaderInitial("file:///"+urls.get(position), mPlayImage);
		return convertView;  
	}  

}
