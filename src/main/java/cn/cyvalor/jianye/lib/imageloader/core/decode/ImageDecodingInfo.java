/*
 * A subclass of the library's ImageDecodingInfo that adds nothing. The constructor passes every
 * argument straight to the superclass, so code here can name this type while the library keeps all
 * the decoding state.
 */
package cn.cyvalor.jianye.lib.imageloader.core.decode;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

/**
 * 解码一张图片所需的信息(地址、目标大小、缩放方式、下载器、解码选项)，
 * 即 universal-image-loader 的 ImageDecodingInfo。
 */
public class ImageDecodingInfo extends com.nostra13.universalimageloader.core.decode.ImageDecodingInfo {

	public ImageDecodingInfo(String imageKey, String imageUri, String originalImageUri, ImageSize targetSize,
			ViewScaleType viewScaleType, ImageDownloader downloader, DisplayImageOptions displayOptions) {
		super(imageKey, imageUri, originalImageUri, targetSize, viewScaleType, downloader, displayOptions);
	}
}
