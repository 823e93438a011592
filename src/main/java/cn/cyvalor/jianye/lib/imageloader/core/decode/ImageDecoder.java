package cn.cyvalor.jianye.lib.imageloader.core.decode;

import android.graphics.Bitmap;

import java.io.IOException;

/**
 * Provides decoding of image to {@link Bitmap}.
 * 
 * @see BaseImageDecoder
 */
public interface ImageDecoder {
	/**
	 * Decodes image from incoming {@link ImageDecodingInfo} to {@link Bitmap}.
	 * 
	 * @param imageDecodingInfo
	 *            Needed information for decoding image
	 * @return Decoded {@link Bitmap}
	 * 
	 * @throws IOException
	 *             if some I/O exception occurs during image reading
	 */
	Bitmap decode(ImageDecodingInfo imageDecodingInfo) throws IOException;
}
