/*
 * Stand-in for the RongCloud push SDK (io.rong.push.notification.PushNotificationMessage): what a
 * push for a user who is connected nowhere carries. It rides in the push broadcast's "message"
 * extra.
 */
package io.rong.push.notification;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.Conversation;

/**
 * The SDK class has more fields, such as a push id, push title and sender portrait, filled through
 * setters; this stub holds only these seven, set once in the constructor.
 */
public class PushNotificationMessage implements Parcelable {

    private Conversation.ConversationType conversationType;
    private String targetId;
    private String senderId;
    private String senderName;
    private String pushContent;
    private String pushData;
    private long receivedTime;

    public PushNotificationMessage(Conversation.ConversationType conversationType, String targetId, String senderId,
                                   String senderName, String pushContent, String pushData, long receivedTime) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.senderId = senderId;
        this.senderName = senderName;
        this.pushContent = pushContent;
        this.pushData = pushData;
        this.receivedTime = receivedTime;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    /** The conversation's target as the receiver sees it (for a private chat, the sender). */
    public String getTargetId() {
        return targetId;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getPushContent() {
        return pushContent;
    }

    public String getPushData() {
        return pushData;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(conversationType.name());
        out.writeString(targetId);
        out.writeString(senderId);
        out.writeString(senderName);
        out.writeString(pushContent);
        out.writeString(pushData);
        out.writeLong(receivedTime);
    }

    public static final Creator<PushNotificationMessage> CREATOR = new Creator<PushNotificationMessage>() {
        @Override
        public PushNotificationMessage createFromParcel(Parcel in) {
            return new PushNotificationMessage(Conversation.ConversationType.valueOf(in.readString()),
                    in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readLong());
        }

        @Override
        public PushNotificationMessage[] newArray(int size) {
            return new PushNotificationMessage[size];
        }
    };
}
