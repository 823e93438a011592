package cn.cyvalor.jianye.lib.base;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import cn.cyvalor.jianye.lib.imageloader.core.DisplayImageOptions;
import cn.cyvalor.jianye.lib.imageloader.core.ImageLoader;
import cn.cyvalor.jianye.lib.imageloader.core.assist.ImageScaleType;
import cn.cyvalor.jianye.lib.view.xListView.XListView;
import cn.cyvalor.jianye.xbu.R;

/**
 * 放在 ViewPager 里、带 XListView 的列表 Fragment 的父类。
 * 懒加载：页面对用户可见时（setUserVisibleHint）isVisible 为真并调用 lazyLoad，
 * 子类在 onCreateView 里置 isPrepared，在 lazyLoad 里按 isVisible、isPrepared、isLoad 决定是否取数据。
 * 下拉刷新、上拉加载的回调 onRefresh、onLoadMore 由子类覆盖。
 */
public abstract class BaseXlistFragment extends BaseFragment implements XListView.IXListViewListener {

	/** 当前是否对用户可见 */
	protected boolean isVisible;
	/** 视图是否已建好（子类维护） */
	protected boolean isPrepared;
	/** 是否第一次建视图（子类维护） */
	protected boolean isFirst = true;
	/** 是否已加载过数据（子类维护） */
	protected boolean isLoad;
	/** 是否正在下拉刷新 */
	public boolean isPullRefleshing = false;
	/** 是否正在上拉加载更多 */
	public boolean isPullLoading = false;
	/** 当前用户类型，"1" 为买家；未登录时为 "1" */
	protected String user_type = "1";

	public ImageLoader imageLoader;
	public DisplayImageOptions options;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (user != null && user.getUserType() != null) {
			user_type = user.getUserType();
		}
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.image_default)
				.showImageForEmptyUri(R.drawable.image_default)
				.showImageOnFail(R.drawable.image_default)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	public ImageLoader getImageLoader() {
		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance();
		}
		return imageLoader;
	}

	public void ImageLoaderInitial(String imageUrl, ImageView imageView) {
		getImageLoader().displayImage(imageUrl, imageView, options);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = isVisibleToUser;
		if (isVisibleToUser) {
			lazyLoad();
		}
	}

	/** 页面变为可见时调用 */
	protected abstract void lazyLoad();

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
	}
}
