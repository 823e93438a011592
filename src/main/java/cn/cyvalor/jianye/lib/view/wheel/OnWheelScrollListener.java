package cn.cyvalor.jianye.lib.view.wheel;

/**
 * 滚轮滚动事件监听器的接口。监听器会在
 * 滚轮开始滚动时和结束滚动时被调用
 */
public interface OnWheelScrollListener {
    /**
     * 滚动动画开始时调用。
     * @param wheel the wheel view
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 滚动动画结束时调用。
     * @param wheel the wheel view
     */
    void onScrollingFinished(WheelView wheel);
}
