package cn.cyvalor.jianye.lib.task;

/**
 * The Class AbTaskObjectListener.
 */
public abstract class AbTaskObjectListener extends AbTaskListener{

	/**
	 * Gets the object.
	 *
	 * @return the object
	 */
	public abstract <T> T getObject();

	/**
	 * Update.
	 *
	 * @param result the result
	 */
	public abstract <T> void update(T result);
	
}
