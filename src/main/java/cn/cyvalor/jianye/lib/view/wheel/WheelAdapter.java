package cn.cyvalor.jianye.lib.view.wheel;

/**
 * String-based adapter contract, separate from the View-based WheelViewAdapter in the adapters
 * package.
 */
public interface WheelAdapter {
    /**
     * 获取项目的数量
     */
    int getItemsCount();

    /**
     * 返回滚轮项目条目。
     * @param index 项的索引
     * @return 项目的字符串或null
     */
    String getItem(int index);

    /**
     * 获取项目的最大长度。
     *
     * @return 项目的最大长度或-1
     */
    int getMaximumLength();
}
