/*
 * An immutable pair of a failure category and the exception behind it, as passed to
 * onLoadingFailed.
 */
package cn.cyvalor.jianye.lib.imageloader.core.assist;

/**
 * 图片加载失败的原因。
 */
public class FailReason {

	private final FailType type;

	private final Throwable cause;

	public FailReason(FailType type, Throwable cause) {
		this.type = type;
		this.cause = cause;
	}

	/** 失败类型 */
	public FailType getType() {
		return type;
	}

	/** 引起失败的异常，可能为 null */
	public Throwable getCause() {
		return cause;
	}

	/**
	 * Its constant names are the same as universal-image-loader's FailType.
	 */
	public enum FailType {
		/** 读取或下载出错 */
		IO_ERROR,
		/** 无法解码成 Bitmap */
		DECODING_ERROR,
		/** 禁止网络下载而图片不在缓存里 */
		NETWORK_DENIED,
		/** 内存不足 */
		OUT_OF_MEMORY,
		/** 其他 */
		UNKNOWN
	}
}
