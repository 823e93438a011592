package cn.cyvalor.jianye.lib.view.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮适配器接口
 */
public interface WheelViewAdapter {
	
	/**
	 * 获取项目的数量
	 * @return 项的数量
	 */
	public int getItemsCount();
	
	/**
	 * 返回View滚轮项目
	 * @param index the item index
	 * @param convertView the old view to reuse if possible
	 * @param parent the parent that this view will eventually be attached to
	 * @return the wheel item View
	 */
    public View getItem(int index, View convertView, ViewGroup parent);

    /**
     * 返回空的轮view项目
     * @param convertView the old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the empty item View
     */
    public View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * 注册一个DataSetObserver
	 * @param observer the object to notify of data set changes
     */
	public void registerDataSetObserver(DataSetObserver observer);

    /**
     * 注销DataSetObserver
     * @param observer the object to unregister
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
