/*
 * Adapts the library's rounded-corner displayer to this package's BitmapDisplayer. The source enum
 * is converted by constant name before the superclass does the drawing.
 */
package cn.cyvalor.jianye.lib.imageloader.core.display;

import android.graphics.Bitmap;

import cn.cyvalor.jianye.lib.imageloader.core.assist.LoadedFrom;
import cn.cyvalor.jianye.lib.imageloader.core.imageaware.ImageAware;

/**
 * 以圆角显示图片(只能用于 ImageView)。
 */
public class RoundedBitmapDisplayer extends com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer
		implements BitmapDisplayer {

	/**
	 * @param cornerRadiusPixels 圆角半径(像素)
	 */
	public RoundedBitmapDisplayer(int cornerRadiusPixels) {
		super(cornerRadiusPixels);
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		// The conversion works only while both LoadedFrom enums have the same names; a null value
		// throws at name().
		super.display(bitmap, imageAware,
				com.nostra13.universalimageloader.core.assist.LoadedFrom.valueOf(loadedFrom.name()));
	}
}
