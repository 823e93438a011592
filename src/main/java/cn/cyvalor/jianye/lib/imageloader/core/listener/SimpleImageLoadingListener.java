/*
 * Gives a no-op body for each ImageLoadingListener callback, so subclasses override only the
 * events they care about. Each method ignores its arguments and returns at once.
 */
package cn.cyvalor.jianye.lib.imageloader.core.listener;

import android.graphics.Bitmap;
import android.view.View;

import cn.cyvalor.jianye.lib.imageloader.core.assist.FailReason;

/**
 * ImageLoadingListener 的空实现，只需覆盖关心的回调。
 */
public class SimpleImageLoadingListener implements ImageLoadingListener {

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
