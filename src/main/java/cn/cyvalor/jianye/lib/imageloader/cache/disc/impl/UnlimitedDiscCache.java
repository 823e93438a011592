package cn.cyvalor.jianye.lib.imageloader.cache.disc.impl;

import java.io.File;

/**
 * 不限大小的磁盘缓存。
 */
public class UnlimitedDiscCache extends com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache {

	/**
	 * @param cacheDir 缓存目录
	 */
	public UnlimitedDiscCache(File cacheDir) {
		super(cacheDir);
	}
}
