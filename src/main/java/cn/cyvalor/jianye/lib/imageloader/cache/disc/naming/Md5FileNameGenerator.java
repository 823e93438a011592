package cn.cyvalor.jianye.lib.imageloader.cache.disc.naming;

/**
 * 以图片地址的 MD5 作为缓存文件名。
 */
public class Md5FileNameGenerator extends com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator {
}
