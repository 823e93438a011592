/*
 * Stand-in for the RongCloud IM kit (io.rong.imkit.model.UIConversation): a conversation list
 * row, as handed to RongIM.ConversationListBehaviorListener.
 */
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

public class UIConversation {

    private final Conversation.ConversationType conversationType;
    private final String conversationTargetId;
    private final MessageContent messageContent;

    public UIConversation(Conversation.ConversationType conversationType, String conversationTargetId,
                          MessageContent messageContent) {
        this.conversationType = conversationType;
        this.conversationTargetId = conversationTargetId;
        this.messageContent = messageContent;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getConversationTargetId() {
        return conversationTargetId;
    }

    /** The content of the conversation's latest message. */
    public MessageContent getMessageContent() {
        return messageContent;
    }
}
