package cn.cyvalor.jianye.lib.imageloader.core.listener;

import android.graphics.Bitmap;
import android.view.View;

import cn.cyvalor.jianye.lib.imageloader.core.assist.FailReason;

/**
 * Listener for image loading process.
 * ImageLoadingListener 是针对每个图片获取的状态进行回调
 */
public interface ImageLoadingListener {
	/**
	 * 图片获取第一步 Is called when image loading task was started
	 * 
	 * @param imageUri
	 *            Image URI
	 * @param view
	 *            Image view. Can be null.
	 */
	void onLoadingStarted(String imageUri, View view);

	/**
	 * 获取失败 Is called when an error was occurred during image loading
	 * 
	 * @param imageUri
	 *            Image URI
	 * @param view
	 *            Image view. Can be null.
	 * @param failReason
	 *            {@linkplain FailReason The reason} why image loading was failed
	 */
	void onLoadingFailed(String imageUri, View view, FailReason failReason);

	/**
	 * 图片获取完成 Is called when image is loaded successfully.
	 * 
	 * @param imageUri
	 *            Image URI
	 * @param view
	 *            Image view. Can be null.
	 * @param loadedImage
	 *            Bitmap of loaded image.
	 */
	void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

	/**
	 * 已取消 Is called when image loading task was cancelled.
	 *
	 * @param imageUri
	 *            Image URI
	 * @param view
	 *            Image view. Can be null.
	 */
	void onLoadingCancelled(String imageUri, View view);

}
