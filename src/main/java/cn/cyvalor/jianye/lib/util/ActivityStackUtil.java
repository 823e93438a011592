/*
 * Lazily created singleton that tracks open activities so that other code can finish them. The
 * main registry, activityStack, is used by most methods, and a separate friend registry is used
 * only by AddFriendActivity and killFriendActivity. pushActivity creates activityStack, so it must
 * run before popActivity, removeActivity, currentActivity or KillActivity, which use the stack
 * without a null check.
 */
package cn.cyvalor.jianye.lib.util;

import android.app.Activity;

import java.util.Stack;

public class ActivityStackUtil {

	private static ActivityStackUtil instance;

	private Stack<Activity> activityStack;
	
	/**
	 * Creates the single instance on the first call; there is no locking around this check.
	 */
	public static ActivityStackUtil getInstance() {
		if (instance == null) {
			instance = new ActivityStackUtil();
		}
		return instance;
	}

	private String TAG = ActivityStackUtil.class.getSimpleName();

	private ActivityStackUtil() {
	}
	/**
	 * 从栈中移除某个活动
	 * 
	 * @param activity
	 */
	public void popActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
		}
	}
	public void removeActivity(Activity activity){
		if(activity!=null){
			boolean result = activityStack.remove(activity);
			LogUtil.debugD("移除", result+"");
		}
	}

	/**
	 * 返回当前活动
	 * 
	 * @return
	 */
	public Activity currentActivity() {
		// lastElement throws NoSuchElementException on an empty stack, so at least one pushed
		// activity must still be registered.
		Activity activity = activityStack.lastElement();
		return activity;
	}

	/**
	 * 存值
	 * 
	 * @param activity
	 */
	public void pushActivity(Activity activity) {
		if (activityStack == null) {
			activityStack = new Stack<Activity>();
		}
		activityStack.add(activity);
	}
	
	
	
	private Stack<Activity> mactivityStack;
	
	public void AddFriendActivity(Activity activity){
		if (mactivityStack == null) {
			mactivityStack = new Stack<Activity>();
		}
		mactivityStack.add(activity);
	}
	
	public void popAllActivity() {
		if (activityStack != null) {
			// finish() only asks each activity to close; the entries stay in the stack, unlike in
			// KillActivity, which also clears it.
			for (Activity actv : activityStack) {
				actv.finish();
			}
		}
	}

	/**
	 * 销毁所有Activity，除了当前的activity
	 * 
	 * @param me
	 */
	public void popAllWithOutMeActivity(Activity me) {
		if (activityStack != null) {
			for (Activity actv : activityStack) {
				if (me != actv) {
					actv.finish();
				}
			}
		}
	}
	
	// 清除mactivityStack
		public void killFriendActivity() {
			if (mactivityStack != null) {
				LogUtil.debugD(TAG,"mactivityStack.size()="+mactivityStack.size());
				for (Activity actv : mactivityStack) {
					actv.finish();
				}
				// Clearing after finishing means a second call finds nothing to finish.
				mactivityStack.clear();
			}
		}
		//按类名销毁活动
	public void killAnActivity(String className){
		System.out.println("=========================================");
		if(activityStack != null){
			LogUtil.debugD(TAG,"activityStack.size()="+activityStack.size());
			for (Activity actv : activityStack) {
				String name = actv.getClass().getSimpleName();
				// Matches on the simple class name, so every registered instance of that class is
				// finished; the entries are not removed from the stack.
				if(className.equals(name)){
					System.out.println("=================finshh、========================");
					actv.finish();
				}
			}
		}
		
	}

	public void KillActivity() {
		for (Activity actv : activityStack) {
			actv.finish();
		}
		activityStack.clear();
	}
}
