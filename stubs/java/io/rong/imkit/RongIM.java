/*
 * Stand-in for the RongCloud IM kit (io.rong.imkit.RongIM): the kit's entry point over the
 * in-process IM service (io.rong.imlib.RongIMClient, which describes the service and the token).
 *
 * startPrivateChat opens the app's chat screen through an implicit intent:
 *   ACTION_VIEW rong://<package>/conversation/private?targetId=<id>&title=<title>
 * set to the app's package; the chat activity declares that filter and shows a
 * io.rong.imkit.fragment.ConversationFragment.
 */
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class RongIM {

    public enum SentMessageErrorCode {
        UNKNOWN, NOT_IN_DISCUSSION, NOT_IN_GROUP, NOT_IN_CHATROOM, REJECTED_BY_BLACKLIST
    }

    public interface OnSendMessageListener {
        /** Called before sending; the returned message is sent, null cancels the send. */
        Message onSend(Message message);

        /** Called after sending; the error code is null when the message was sent. */
        boolean onSent(Message message, SentMessageErrorCode sentMessageErrorCode);
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    public interface ConversationListBehaviorListener {
        boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String targetId);

        boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String targetId);

        boolean onConversationLongClick(Context context, View view, UIConversation conversation);

        boolean onConversationClick(Context context, View view, UIConversation conversation);
    }

    private static RongIM instance;
    /** The app's receive listener (RongIMClientWrapper.setOnReceiveMessageListener). */
    static RongIMClient.OnReceiveMessageListener appReceiveListener;

    private final RongIMClientWrapper clientWrapper = new RongIMClientWrapper();
    private OnSendMessageListener sendMessageListener;
    private boolean messageAttachedUserInfo;

    private RongIM() {
    }

    public static void init(Context context) {
        RongContext.init(context);
        RongIMClient.init(context);
        if (instance == null) {
            instance = new RongIM();
        }
        RongIMClient.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int left) {
                boolean handled = appReceiveListener != null && appReceiveListener.onReceived(message, left);
                RongContext.getInstance().notifyReceived(message);
                return handled;
            }
        });
    }

    /** Null until init has run. */
    public static RongIM getInstance() {
        return instance;
    }

    public static RongIMClient connect(String token, RongIMClient.ConnectCallback callback) {
        return RongIMClient.connect(token, callback);
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        RongIMClient.registerMessageType(type);
    }

    /** The provider must carry @ProviderTag naming the message type it draws. */
    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider<?> provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        if (tag == null) {
            throw new IllegalArgumentException("ProviderTag not found on " + provider.getClass().getName());
        }
        RongContext.getInstance().registerMessageProvider(tag.messageContent(), provider);
    }

    /** @param isCacheUserInfo keep the provider's answers instead of asking again */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        RongContext.getInstance().setUserInfoProvider(provider, isCacheUserInfo);
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        RongContext.getInstance().setConversationBehaviorListener(listener);
    }

    public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
        RongContext.getInstance().setConversationListBehaviorListener(listener);
    }

    public static void resetInputExtensionProvider(Conversation.ConversationType type, InputProvider.ExtendProvider[] providers) {
        RongContext.getInstance().setInputExtensions(type, providers);
    }

    /** When on, each sent message carries the sender's user info from the UserInfoProvider. */
    public void setMessageAttachedUserInfo(boolean attached) {
        messageAttachedUserInfo = attached;
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        sendMessageListener = listener;
    }

    /** The client while connected; null when not connected. */
    public RongIMClientWrapper getRongIMClient() {
        return RongIMClient.getInstance().getCurrentUserId() != null ? clientWrapper : null;
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, final RongIMClient.SendMessageCallback callback) {
        String me = RongIMClient.getInstance().getCurrentUserId();
        if (messageAttachedUserInfo && me != null && content.getUserInfo() == null) {
            content.setUserInfo(RongContext.getInstance().getUserInfo(me));
        }
        Message message = Message.obtain(targetId, type, content);
        if (sendMessageListener != null) {
            message = sendMessageListener.onSend(message);
            if (message == null) {
                return;
            }
        }
        final Message sending = message;
        RongIMClient.getInstance().sendMessage(sending, pushContent, pushData, new RongIMClient.SendMessageCallback() {
            @Override
            public void onSuccess(Integer messageId) {
                if (sendMessageListener != null) {
                    sendMessageListener.onSent(sending, null);
                }
                if (callback != null) {
                    callback.onSuccess(messageId);
                }
            }

            @Override
            public void onError(Integer messageId, RongIMClient.ErrorCode errorCode) {
                if (sendMessageListener != null) {
                    // In this stub any error other than REJECTED_BY_BLACKLIST reaches onSent as
                    // UNKNOWN, whereas the RongCloud kit also reports not being in the discussion,
                    // group or chat room with their own codes.
                    sendMessageListener.onSent(sending, errorCode == RongIMClient.ErrorCode.REJECTED_BY_BLACKLIST
                            ? SentMessageErrorCode.REJECTED_BY_BLACKLIST : SentMessageErrorCode.UNKNOWN);
                }
                if (callback != null) {
                    callback.onError(messageId, errorCode);
                }
            }
        });
    }

    public void startPrivateChat(Context context, String targetUserId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetUserId, title);
    }

    private void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon()
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the app's public service profile screen, when the app has one. */
    public void startPublicServiceProfile(Context context, Conversation.ConversationType type, String targetId) {
        Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon()
                .appendPath("publicServiceProfile").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /** Goes offline and stops pushes for the user. */
    public void logout() {
        RongIMClient.getInstance().logout();
    }

    /** Goes offline; messages for the user then arrive as pushes (PushMessageReceiver). */
    public void disconnect() {
        RongIMClient.getInstance().disconnect();
    }
}
