package cn.cyvalor.jianye.lib.imageloader.cache.memory.impl;

/**
 * 按最近最少使用淘汰的内存缓存，总大小以字节计。
 */
public class LruMemoryCache extends com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache {

	/**
	 * @param maxSize 缓存的最大字节数
	 */
	public LruMemoryCache(int maxSize) {
		super(maxSize);
	}
}
