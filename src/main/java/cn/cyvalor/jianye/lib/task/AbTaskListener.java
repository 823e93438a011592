package cn.cyvalor.jianye.lib.task;

/**
 * The Class AbTaskListener.
 */
public class AbTaskListener {
	
	/**
	 * Get.
	 */
	public void get(){}

	
	/**
	 * Update.
	 */
	public void update(){}
	
	
	/**
	 * 进度更新.
	 *
	 * @param values the values
	 */
	public void onProgressUpdate(Integer... values) {}
	
}
