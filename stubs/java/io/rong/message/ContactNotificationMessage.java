/*
 * Stand-in for the RongCloud IM SDK (io.rong.message.ContactNotificationMessage): a contact
 * (friend) request or answer.
 */
package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * Unlike the SDK class, which encodes these fields to JSON bytes for sending, this stub only keeps
 * them in memory.
 */
public class ContactNotificationMessage extends MessageContent {

    public static final String CONTACT_OPERATION_REQUEST = "Request";
    public static final String CONTACT_OPERATION_ACCEPT_RESPONSE = "AcceptResponse";
    public static final String CONTACT_OPERATION_REJECT_RESPONSE = "RejectResponse";

    private String operation;
    private String sourceUserId;
    private String targetUserId;
    private String message;

    public static ContactNotificationMessage obtain(String operation, String sourceUserId, String targetUserId, String message) {
        ContactNotificationMessage notification = new ContactNotificationMessage();
        notification.operation = operation;
        notification.sourceUserId = sourceUserId;
        notification.targetUserId = targetUserId;
        notification.message = message;
        return notification;
    }

    public String getOperation() {
        return operation;
    }

    public String getSourceUserId() {
        return sourceUserId;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public String getMessage() {
        return message;
    }
}
