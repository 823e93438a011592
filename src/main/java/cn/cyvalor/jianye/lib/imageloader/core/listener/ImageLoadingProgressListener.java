package cn.cyvalor.jianye.lib.imageloader.core.listener;

import android.view.View;

/**
 * Listener for loading progress. Listener fires events about loading progress
 * of image. ImageLoadingProgressListener在图片获取过程中的进度
 */
public interface ImageLoadingProgressListener {
	/**
	 * 图片获取过程中的进度信息 Is called when image loading progress changed.
	 * 
	 * @param imageUri
	 *            Loading image URI
	 * @param view
	 *            View for image. Can be null.
	 * @param current
	 *            Downloaded size in bytes
	 * @param total
	 *            Total size in bytes
	 */
	void onProgressUpdate(String imageUri, View view, int current, int total);
}
