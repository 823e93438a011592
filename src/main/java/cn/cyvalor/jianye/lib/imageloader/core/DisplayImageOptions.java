package cn.cyvalor.jianye.lib.imageloader.core;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import cn.cyvalor.jianye.lib.imageloader.core.assist.ImageScaleType;
import cn.cyvalor.jianye.lib.imageloader.core.assist.LoadedFrom;
import cn.cyvalor.jianye.lib.imageloader.core.display.BitmapDisplayer;
import cn.cyvalor.jianye.lib.imageloader.core.imageaware.ImageAware;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;

/**
 * 显示图片的选项(占位图、缓存、缩放、显示方式)，由 Builder 创建。
 */
public final class DisplayImageOptions {

	/** universal-image-loader 的选项 */
	final com.nostra13.universalimageloader.core.DisplayImageOptions options;

	private DisplayImageOptions(com.nostra13.universalimageloader.core.DisplayImageOptions options) {
		this.options = options;
	}

	public static class Builder {

		private final com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder =
				new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();

		/** 加载中显示的图片 */
		public Builder showImageOnLoading(int imageRes) {
			builder.showImageOnLoading(imageRes);
			return this;
		}

		/** 地址为空时显示的图片 */
		public Builder showImageForEmptyUri(int imageRes) {
			builder.showImageForEmptyUri(imageRes);
			return this;
		}

		/** 加载失败时显示的图片 */
		public Builder showImageOnFail(int imageRes) {
			builder.showImageOnFail(imageRes);
			return this;
		}

		public Builder cacheInMemory(boolean cacheInMemory) {
			builder.cacheInMemory(cacheInMemory);
			return this;
		}

		public Builder cacheOnDisk(boolean cacheOnDisk) {
			builder.cacheOnDisk(cacheOnDisk);
			return this;
		}

		public Builder imageScaleType(ImageScaleType imageScaleType) {
			builder.imageScaleType(
					com.nostra13.universalimageloader.core.assist.ImageScaleType.valueOf(imageScaleType.name()));
			return this;
		}

		public Builder bitmapConfig(Bitmap.Config bitmapConfig) {
			builder.bitmapConfig(bitmapConfig);
			return this;
		}

		/** 图片如何显示到控件上(圆角、淡入等) */
		public Builder displayer(BitmapDisplayer displayer) {
			if (displayer instanceof com.nostra13.universalimageloader.core.display.BitmapDisplayer) {
				builder.displayer((com.nostra13.universalimageloader.core.display.BitmapDisplayer) displayer);
			} else {
				builder.displayer(new DisplayerAdapter(displayer));
			}
			return this;
		}

		public DisplayImageOptions build() {
			return new DisplayImageOptions(builder.build());
		}
	}

	/** 把应用的 BitmapDisplayer 交给 universal-image-loader 使用 */
	private static class DisplayerAdapter implements com.nostra13.universalimageloader.core.display.BitmapDisplayer {

		private final BitmapDisplayer displayer;

		DisplayerAdapter(BitmapDisplayer displayer) {
			this.displayer = displayer;
		}

		@Override
		public void display(Bitmap bitmap, com.nostra13.universalimageloader.core.imageaware.ImageAware imageAware,
				com.nostra13.universalimageloader.core.assist.LoadedFrom loadedFrom) {
			displayer.display(bitmap, new ImageAwareAdapter(imageAware), LoadedFrom.valueOf(loadedFrom.name()));
		}
	}

	/** universal-image-loader 的 ImageAware 当作应用的 ImageAware */
	private static class ImageAwareAdapter implements ImageAware {

		private final com.nostra13.universalimageloader.core.imageaware.ImageAware aware;

		ImageAwareAdapter(com.nostra13.universalimageloader.core.imageaware.ImageAware aware) {
			this.aware = aware;
		}

		@Override
		public int getWidth() {
			return aware.getWidth();
		}

		@Override
		public int getHeight() {
			return aware.getHeight();
		}

		@Override
		public ViewScaleType getScaleType() {
			return aware.getScaleType();
		}

		@Override
		public View getWrappedView() {
			return aware.getWrappedView();
		}

		@Override
		public boolean isCollected() {
			return aware.isCollected();
		}

		@Override
		public int getId() {
			return aware.getId();
		}

		@Override
		public boolean setImageDrawable(Drawable drawable) {
			return aware.setImageDrawable(drawable);
		}

		@Override
		public boolean setImageBitmap(Bitmap bitmap) {
			return aware.setImageBitmap(bitmap);
		}
	}
}
