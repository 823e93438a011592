/*
 * Wraps the universal-image-loader configuration builder. Each Builder setter forwards its value
 * to a library Builder made from the Context and returns this so calls can be chained. build()
 * wraps the library's finished configuration in the package-private configuration field.
 * tasksProcessingOrder converts this package's QueueProcessingType to the library enum by constant
 * name, so the two enums must keep the same names.
 */
package cn.cyvalor.jianye.lib.imageloader.core;

import android.content.Context;

import cn.cyvalor.jianye.lib.imageloader.core.assist.QueueProcessingType;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;

/**
 * ImageLoader 的全局配置(线程、内存缓存、磁盘缓存、任务顺序)，由 Builder 创建，交给 ImageLoader.init。
 */
public final class ImageLoaderConfiguration {

	/** universal-image-loader 的配置 */
	final com.nostra13.universalimageloader.core.ImageLoaderConfiguration configuration;

	/**
	 * Private, so the only way to get an instance is Builder.build().
	 */
	private ImageLoaderConfiguration(com.nostra13.universalimageloader.core.ImageLoaderConfiguration configuration) {
		this.configuration = configuration;
	}

	public static class Builder {

		/**
		 * Every setter below writes to this library builder; the wrapper holds no settings of its
		 * own.
		 */
		private final com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder builder;

		public Builder(Context context) {
			builder = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(context);
		}

		public Builder threadPriority(int threadPriority) {
			builder.threadPriority(threadPriority);
			return this;
		}

		public Builder threadPoolSize(int threadPoolSize) {
			builder.threadPoolSize(threadPoolSize);
			return this;
		}

		/** 同一张图片在内存里只缓存一个尺寸 */
		public Builder denyCacheImageMultipleSizesInMemory() {
			builder.denyCacheImageMultipleSizesInMemory();
			return this;
		}

		public Builder memoryCache(MemoryCache memoryCache) {
			builder.memoryCache(memoryCache);
			return this;
		}

		public Builder memoryCacheSize(int memoryCacheSize) {
			builder.memoryCacheSize(memoryCacheSize);
			return this;
		}

		public Builder discCache(DiskCache diskCache) {
			builder.diskCache(diskCache);
			return this;
		}

		public Builder discCacheSize(int maxCacheSize) {
			builder.diskCacheSize(maxCacheSize);
			return this;
		}

		public Builder discCacheFileNameGenerator(FileNameGenerator fileNameGenerator) {
			builder.diskCacheFileNameGenerator(fileNameGenerator);
			return this;
		}

		/**
		 * valueOf maps by name. A constant missing from the library enum makes it throw
		 * IllegalArgumentException, and a null argument throws NullPointerException at name().
		 */
		public Builder tasksProcessingOrder(QueueProcessingType tasksProcessingType) {
			builder.tasksProcessingOrder(
					com.nostra13.universalimageloader.core.assist.QueueProcessingType.valueOf(tasksProcessingType.name()));
			return this;
		}

		/**
		 * Wraps whatever the library builder's build() returns for the settings made so far.
		 */
		public ImageLoaderConfiguration build() {
			return new ImageLoaderConfiguration(builder.build());
		}
	}
}
