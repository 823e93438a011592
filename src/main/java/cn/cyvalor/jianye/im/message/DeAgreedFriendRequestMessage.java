/*
 * Holds a friend id and a message text as IM message content. Both fields are private and set only
 * by obtain, with no checks, so either may be null.
 */
package cn.cyvalor.jianye.im.message;

import io.rong.imlib.model.MessageContent;

/**
 * 自定义消息：对方已同意好友请求。
 */
public class DeAgreedFriendRequestMessage extends MessageContent {

    private String friendId;
    private String message;

    public static DeAgreedFriendRequestMessage obtain(String friendId, String message) {
        DeAgreedFriendRequestMessage agreed = new DeAgreedFriendRequestMessage();
        agreed.friendId = friendId;
        agreed.message = message;
        return agreed;
    }

    public String getFriendId() {
        return friendId;
    }

    public String getMessage() {
        return message;
    }
}
