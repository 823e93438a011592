package cn.cyvalor.jianye.lib.bitmap;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片内存缓存，按占用字节计，上限为可用内存的八分之一。
 */
public class AbImageCache {

	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getByteCount();
		}
	};

	/** 取缓存里 key（如图片路径）对应的图片，没有时为 null */
	public static Bitmap getBitmapFromCache(String key) {
		return key == null ? null : cache.get(key);
	}
}
