/*
 * Lazily builds one greenDAO session over the IM user-info database and hands it to all callers.
 * It uses the application context so the singleton holds no activity.
 */
package cn.cyvalor.jianye.im.database;

import android.content.Context;

/**
 * 融云用户信息数据库（greenDAO）的单例入口。
 */
public class DBManager {

    private static final String DB_NAME = "xbu_im_userinfo.db";

    private static DBManager mInstance;

    private final DaoSession mDaoSession;

    private DBManager(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME, null);
        mDaoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
    }

    /**
     * Synchronized so that concurrent first calls build only one instance. The context argument is
     * ignored after the first call.
     */
    public static synchronized DBManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DBManager(context);
        }
        return mInstance;
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }
}
