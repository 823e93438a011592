package cn.cyvalor.jianye.lib.view.wheel;

/**
 * 滚轮点击监听器的接口。
 */
public interface OnWheelClickedListener {
    /**
     * 滚轮上的项点击时调用
     * @param wheel
     * @param itemIndex
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
