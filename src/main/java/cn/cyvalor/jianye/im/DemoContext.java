/*
 * Keeps a process-wide cache of chat users in the greenDAO USER_INFOS table, keyed by IM user id.
 * init must run before getInstance returns anything, and it obtains the DAO through the DBManager
 * singleton. Every public lookup and write goes through find, which queries by the userid column.
 * Results are converted between stored rows and the IM library's UserInfo objects.
 */
package cn.cyvalor.jianye.im;

import android.content.Context;
import android.net.Uri;

import cn.cyvalor.jianye.im.database.DBManager;
import cn.cyvalor.jianye.im.database.UserInfos;
import cn.cyvalor.jianye.im.database.UserInfosDao;

import io.rong.imlib.model.UserInfo;

/**
 * 融云用户信息的本地缓存（数据库 USER_INFOS），供聊天界面显示昵称和头像。
 */
public class DemoContext {

    private static DemoContext mDemoContext;

    private final UserInfosDao mUserInfosDao;

    private DemoContext(Context context) {
        mUserInfosDao = DBManager.getInstance(context).getDaoSession().getUserInfosDao();
    }

    /**
     * Each call replaces the current instance with a new one. The DAO behind it comes from the
     * shared DBManager either way.
     */
    public static void init(Context context) {
        mDemoContext = new DemoContext(context);
    }

    /**
     * Null until init has run.
     */
    public static DemoContext getInstance() {
        return mDemoContext;
    }

    private UserInfos find(String userId) {
        if (userId == null) {
            return null;
        }
        // unique() returns null when no row matches and throws when more than one row has this
        // userid, so each user id must stay on a single row.
        return mUserInfosDao.queryBuilder().where(UserInfosDao.Properties.Userid.eq(userId)).unique();
    }

    /**
     * 根据融云用户 id 取缓存的用户信息，没有则返回 null。
     */
    public UserInfo getUserInfoById(String userId) {
        UserInfos userInfos = find(userId);
        if (userInfos == null) {
            return null;
        }
        String portrait = userInfos.getPortrait();
        // A null stored portrait stays null instead of being parsed into a Uri.
        return new UserInfo(userInfos.getUserid(), userInfos.getUsername(), portrait == null ? null : Uri.parse(portrait));
    }

    public boolean hasUserId(String userId) {
        return find(userId) != null;
    }

    /**
     * 更新已缓存用户的状态标记。
     */
    public void updateUserInfos(String userId, String status) {
        UserInfos userInfos = find(userId);
        if (userInfos != null) {
            userInfos.setStatus(status);
            mUserInfosDao.update(userInfos);
        }
    }

    /**
     * 新增或覆盖一个用户的缓存信息（按融云用户 id）。
     */
    public void insertOrReplaceUserInfo(UserInfo info, String status) {
        // Reusing the found row keeps its primary key, so insertOrReplace overwrites that row
        // rather than adding a second row for the same user id. info must not be null.
        UserInfos userInfos = find(info.getUserId());
        if (userInfos == null) {
            userInfos = new UserInfos();
        }
        userInfos.setUserid(info.getUserId());
        userInfos.setUsername(info.getName());
        userInfos.setPortrait(info.getPortraitUri() == null ? null : info.getPortraitUri().toString());
        userInfos.setStatus(status);
        mUserInfosDao.insertOrReplace(userInfos);
    }
}
