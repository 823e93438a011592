package cn.cyvalor.jianye.lib.model;

/**
 * 屏幕宽高（像素）
 */
public class AbDisplayMetrics {

    /** 屏幕宽度 */
    public int displayWidth;

    /** 屏幕高度 */
    public int displayHeight;
}
