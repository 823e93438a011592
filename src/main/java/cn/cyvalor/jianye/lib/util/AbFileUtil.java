/*
 * File and bitmap helpers. The directory getters create folders under XBconfig.FILEPATH_ROOT only
 * while external storage is mounted, and return null otherwise. getFormatSize renders byte counts
 * with 1024-based units. The SD readers decode a file either whole, or by reading its bounds
 * first, subsampling by powers of two, then cropping or shrinking to the requested size and
 * recycling intermediate bitmaps. The last helper decodes an image from a class-path resource.
 */
package cn.cyvalor.jianye.lib.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import cn.cyvalor.jianye.config.XBconfig;

import java.io.File;
import java.io.InputStream;
import java.text.DecimalFormat;

/**
 * 文件与图片读取工具
 */
public class AbFileUtil {

    /** getBitmapFromSD 的方式：裁剪成正好 宽 x 高 */
    private static final int CUTIMG = 0;

    /** 外部存储卡是否可用 */
    public static boolean isCanUseSD() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** 拍照、裁剪图片的保存目录，不存在时创建；存储卡不可用时为 null */
    public static String getImageDownFullDir() {
        return getFullDir(XBconfig.FILEPATH_ROOT + "/image");
    }

    /** 录音文件的保存目录，不存在时创建；存储卡不可用时为 null */
    public static String getYuyinFullDir() {
        return getFullDir(XBconfig.FILEPATH_ROOT + "/yuyin");
    }

    private static String getFullDir(String path) {
        if (!isCanUseSD()) {
            return null;
        }
        File dir = new File(path);
        // An existing directory passes. If mkdirs fails, the result is null rather than a path
        // that cannot be written.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir.getPath();
    }

    /** 字节数写成便于阅读的大小，如 0B、512B、12.50KB、3.20MB、1.05GB */
    public static String getFormatSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Example: 1536 is not below 1024 but is below 1048576, so 1536 / 1024.0 = 1.5 prints as
        // "1.50KB". A negative size takes this first branch.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /** 读出整张图片；文件不存在或不是图片时为 null */
    public static Bitmap getBitmapFromSD(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getPath());
    }

    /**
     * 读出图片并处理成 newWidth x newHeight：type 为 CUTIMG 时等比放大/缩小后居中裁剪成正好这个大小，
     * 其他值时等比缩放到这个大小以内（不放大）。文件不存在或不是图片时为 null。
     */
    public static Bitmap getBitmapFromSD(File file, int type, int newWidth, int newHeight) {
        // Targets of zero or less return null before any decoding. This also keeps the sample loop
        // below from doubling without end.
        if (file == null || !file.exists() || newWidth <= 0 || newHeight <= 0) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // A bounds-only decode fills outWidth and outHeight without allocating pixels. A file that
        // is not an image leaves them at zero or less.
        BitmapFactory.decodeFile(file.getPath(), opts);
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            return null;
        }
        // 先按 2 的幂粗略缩小解码，省内存
        int sample = 1;
        // Example: a 4000x3000 source with a 500x400 target. 2000 and 1500 pass, so sample is 2;
        // 1000 and 750 pass, so 4; then 500 passes but 375 is below 400, so it stops. Sample 4
        // decodes to 1000x750, which is never smaller than the target on either side.
        while (opts.outWidth / (sample * 2) >= newWidth && opts.outHeight / (sample * 2) >= newHeight) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        Bitmap src = BitmapFactory.decodeFile(file.getPath(), opts);
        if (src == null) {
            return null;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        Bitmap result;
        if (type == CUTIMG) {
            // Continuing 1000x750 to 500x400: scale = max(0.5, 0.533) = 0.533. The crop is
            // round(500 / 0.533) = 938 by 750 at offset (31, 0), then scaled to 500x400.
            float scale = Math.max((float) newWidth / w, (float) newHeight / h);
            int cw = Math.round(newWidth / scale);
            int ch = Math.round(newHeight / scale);
            // If rounding makes cw or ch one pixel larger than the source, (w - cw) / 2 truncates
            // to 0 and min keeps the crop inside the bitmap.
            Bitmap cut = Bitmap.createBitmap(src, (w - cw) / 2, (h - ch) / 2, Math.min(cw, w), Math.min(ch, h));
            result = Bitmap.createScaledBitmap(cut, newWidth, newHeight, true);
            // createBitmap and createScaledBitmap can return their input unchanged, so only a
            // separate intermediate bitmap is recycled.
            if (cut != src && cut != result) {
                cut.recycle();
            }
        } else {
            // Fits inside the target without enlarging. 1000x750 into 500x400 gives min(0.5,
            // 0.533) = 0.5, so 500x375. A source already within bounds is returned as decoded.
            float scale = Math.min(1f, Math.min((float) newWidth / w, (float) newHeight / h));
            if (scale >= 1f) {
                return src;
            }
            // max(1, ...) keeps a very thin image from rounding one side to zero pixels.
            result = Bitmap.createScaledBitmap(src, Math.max(1, Math.round(w * scale)),
                    Math.max(1, Math.round(h * scale)), true);
        }
        if (result != src) {
            src.recycle();
        }
        return result;
    }

    /** 从类路径资源读图片，如 "image/play_display.png"；找不到时为 null */
    public static Bitmap getBitmapFormSrc(String src) {
        InputStream in = null;
        try {
            in = AbFileUtil.class.getResourceAsStream("/" + src);
            return in == null ? null : BitmapFactory.decodeStream(in);
        } finally {
            // The stream is closed whether decoding returns or throws.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
