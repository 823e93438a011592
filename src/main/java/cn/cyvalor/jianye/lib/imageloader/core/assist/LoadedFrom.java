/*
 * The image source; the displayers map it to the library enum by name.
 */
package cn.cyvalor.jianye.lib.imageloader.core.assist;

/**
 * 图片来源：网络、磁盘缓存或内存缓存。
 */
public enum LoadedFrom {
	NETWORK, DISC_CACHE, MEMORY_CACHE
}
