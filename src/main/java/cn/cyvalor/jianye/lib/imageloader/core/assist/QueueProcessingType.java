package cn.cyvalor.jianye.lib.imageloader.core.assist;

/**
 * 加载任务的排队顺序：FIFO 先请求先加载，LIFO 最后请求的先加载。
 */
public enum QueueProcessingType {
	FIFO, LIFO
}
