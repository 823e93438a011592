package cn.cyvalor.jianye.lib.view.wheel;

/**
 * 滚轮变化事件监听器的接口。当前项目更改时调用监听器。
 */
public interface OnWheelChangedListener {
    /**
     * 当当前项目改变时调用滚轮。
     * @param wheel this wheel
     * @param oldValue the old value of current item
     * @param newValue the new value of current item
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
