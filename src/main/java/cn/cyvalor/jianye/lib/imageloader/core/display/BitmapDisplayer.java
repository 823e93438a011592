package cn.cyvalor.jianye.lib.imageloader.core.display;

import android.graphics.Bitmap;

import cn.cyvalor.jianye.lib.imageloader.core.assist.LoadedFrom;
import cn.cyvalor.jianye.lib.imageloader.core.imageaware.ImageAware;

/**
 * Displays bitmap in {@link ImageAware}.
 * 
 * @see BitmapDisplayer 是扩展接口 ，实现者可以对图片绑定时做一些渐变动画
 */
public interface BitmapDisplayer {
	/**
	 * 通过 Bitmap绑定到ImageAware
	 * 
	 * @param bitmap
	 *            Bitmap which will be displayed in {@link ImageAware}
	 * @param imageAware
	 *            {@link ImageAware} which should display image
	 * @param loadedFrom
	 *            {@link LoadedFrom} value
	 */
	void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom);
}
