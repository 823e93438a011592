/*
 * Adapts the library's fade-in displayer to this package's BitmapDisplayer. display converts this
 * package's LoadedFrom to the library enum by constant name and hands everything to the
 * superclass.
 */
package cn.cyvalor.jianye.lib.imageloader.core.display;

import android.graphics.Bitmap;

import cn.cyvalor.jianye.lib.imageloader.core.assist.LoadedFrom;
import cn.cyvalor.jianye.lib.imageloader.core.imageaware.ImageAware;

/**
 * 显示图片时淡入；静态方法 animate(View, int) 让任意控件淡入。
 */
public class FadeInBitmapDisplayer extends com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer
		implements BitmapDisplayer {

	/**
	 * @param durationMillis 淡入时长(毫秒)
	 */
	public FadeInBitmapDisplayer(int durationMillis) {
		super(durationMillis);
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		// valueOf needs the two enums to have the same constant names; a null loadedFrom throws
		// NullPointerException.
		super.display(bitmap, imageAware,
				com.nostra13.universalimageloader.core.assist.LoadedFrom.valueOf(loadedFrom.name()));
	}
}
