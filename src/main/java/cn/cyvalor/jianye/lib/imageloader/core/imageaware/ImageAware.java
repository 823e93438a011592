package cn.cyvalor.jianye.lib.imageloader.core.imageaware;

/**
 * 显示图片的目标(通常包着一个 ImageView)，即 universal-image-loader 的 ImageAware。
 */
public interface ImageAware extends com.nostra13.universalimageloader.core.imageaware.ImageAware {
}
