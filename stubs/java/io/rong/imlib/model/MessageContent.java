/*
 * Stand-in for the RongCloud IM SDK (io.rong.imlib.model.MessageContent): the body of a message.
 * Messages travel inside this JVM only, so no encoding to bytes is needed.
 */
package io.rong.imlib.model;

public abstract class MessageContent {

    /** The sender's user info, attached when RongIM.setMessageAttachedUserInfo(true) is on. */
    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
