/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent). Usage statistics go
 * nowhere here: the calls do nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
