package cn.cyvalor.jianye.lib.imageloader.core.assist;

/**
 * 图片解码时的缩放方式，与 universal-image-loader 的 ImageScaleType 一一对应(按名字)。
 */
public enum ImageScaleType {
	/** 不缩放 */
	NONE,
	/** 只在超出 GL 纹理上限时缩小 */
	NONE_SAFE,
	/** 按 2 的幂缩小到接近控件大小 */
	IN_SAMPLE_POWER_OF_2,
	/** 按整数倍缩小到接近控件大小 */
	IN_SAMPLE_INT,
	/** 缩小到控件大小 */
	EXACTLY,
	/** 缩放(放大或缩小)到控件大小 */
	EXACTLY_STRETCHED
}
