package cn.cyvalor.jianye.config;

import android.os.Environment;

import cn.cyvalor.jianye.app.XbuUrls;

/**
 * 应用配置：调试开关、本地文件目录、图片缓存目录、IM 用户前缀、试衣模特地址。
 */
public class XBconfig {

    /** 调试开关：打开时打印异常堆栈 */
    public static final boolean DEBUG = true;

    /** 应用主目录(外部存储下的 xiaobu) */
    public static final String FILEPATH_ROOT = Environment.getExternalStorageDirectory().getPath() + "/xiaobu";
    /** 缓存目录 */
    public static final String FILEPATH_CACHE = FILEPATH_ROOT + "/cache";
    /** 接收的文件(语音等) */
    public static final String FILEPATH_RECEIVERFILE = FILEPATH_ROOT + "/receiver_file";
    /** 压缩后待上传的图片 */
    public static final String FILEPATH_ZOOM_IMAGE = FILEPATH_ROOT + "/zoom_image";
    /** 试衣图片 */
    public static final String FILEPATH_SHIYI_IMAGE = FILEPATH_ROOT + "/shiyi_image";

    /** 融云 IM 用户 id 的前缀，加在会员 id 前面 */
    public static final String IM_Default_first = "0xb";

    /** 所有模特分类 */
    public static final String AllModelUrl = XbuUrls.TRY_CLOTHER + "getAllClother.php";

    /** 图片加载 */
    public static class ImageLoadContant {
        /** 图片磁盘缓存目录 */
        public static final String CACHEPATH = FILEPATH_ROOT + "/cache_images";
    }
}
