package cn.cyvalor.jianye.lib.http;

import android.content.Context;

/**
 * 持久化 cookie 存储(保存在 SharedPreferences 里)，由 android-async-http 1.4.4 完成。
 */
public class PersistentCookieStore extends com.loopj.android.http.PersistentCookieStore {

	public PersistentCookieStore(Context context) {
		super(context);
	}
}
