package cn.cyvalor.jianye.lib.task;

import java.util.List;

/**
 * The Class AbTaskListListener.
 */
public abstract class AbTaskListListener extends AbTaskListener{

	/**
	 * Gets the list.
	 * @return the list
	 */
	public abstract List<?> getList();

	/**
	 * Update.
	 *
	 * @param list the list
	 */
	public abstract void update(List<?> list);
	
}
