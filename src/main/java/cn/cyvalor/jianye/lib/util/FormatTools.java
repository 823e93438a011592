/*
 * Shares a single instance that writes a bitmap to a path as JPEG at the given quality. It creates
 * the parent folders first and closes the stream even if compression throws.
 */
package cn.cyvalor.jianye.lib.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片格式工具：把位图按 JPEG 存到文件。
 */
public class FormatTools {

	private static final FormatTools tools = new FormatTools();

	public static FormatTools getInstance() {
		return tools;
	}

	public void saveMyBitmap(String path, Bitmap bitmap, int quality) throws IOException {
		File file = new File(path);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			// quality is the Bitmap.compress value from 0 to 100; higher keeps more detail.
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} finally {
			out.close();
		}
	}
}
