package cn.cyvalor.jianye.lib.imageloader.core.process;

import android.graphics.Bitmap;

/**
 * 对图片做一些处理 Provided for decoded bitmap pre-processing and
 * after-processing.
 */
public interface BitmapProcessor {
	/**
	 * Process incoming {@link Bitmap}. It returns another new or the same
	 * incoming {@link Bitmap} object.
	 * 
	 * @param bitmap
	 *            Incoming {@linkplain Bitmap} for processing
	 * @return Result {@linkplain Bitmap image}.
	 */
	Bitmap process(Bitmap bitmap);
}
