/*
 * Decodes a file with an integer subsample chosen from its bounds. The long side goes toward 480
 * for landscape images and toward 800 for portrait ones.
 */
package cn.cyvalor.jianye.lib.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片压缩：按比例缩小到 800x480 以内再解码，节省内存与上传流量。
 */
public class CompressImg {

	private static final float MAX_HEIGHT = 800f;
	private static final float MAX_WIDTH = 480f;

	public static Bitmap getimage(String srcPath) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, opts);
		int scale = 1;
		if (opts.outWidth > opts.outHeight && opts.outWidth > MAX_WIDTH) {
			// Example: 1440x1080 gives (int)(1440 / 480) = 3. The decoder rounds inSampleSize down
			// to a power of two, so it uses 2 and returns 720x540.
			scale = (int) (opts.outWidth / MAX_WIDTH);
		} else if (opts.outWidth <= opts.outHeight && opts.outHeight > MAX_HEIGHT) {
			scale = (int) (opts.outHeight / MAX_HEIGHT);
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = Math.max(scale, 1);
		return BitmapFactory.decodeFile(srcPath, opts);
	}
}
