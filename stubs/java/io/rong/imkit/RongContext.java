/*
 * Stand-in for the RongCloud IM kit (io.rong.imkit.RongContext): the kit's application context,
 * holding what RongIM's static setters hand it (user info provider, behaviour listeners, message
 * item providers, input extensions) and telling open conversations about received messages.
 */
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imkit.widget.provider.TextMessageItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RongContext extends ContextWrapper {

    private static RongContext instance;

    private RongIM.UserInfoProvider userInfoProvider;
    private boolean cacheUserInfo;
    private final Map<String, UserInfo> userInfoCache = new HashMap<String, UserInfo>();
    private RongIM.ConversationBehaviorListener conversationBehaviorListener;
    private RongIM.ConversationListBehaviorListener conversationListBehaviorListener;
    private final Map<Class<? extends MessageContent>, IContainerItemProvider.MessageProvider<?>> messageProviders =
            new HashMap<Class<? extends MessageContent>, IContainerItemProvider.MessageProvider<?>>();
    private final Map<Conversation.ConversationType, InputProvider.ExtendProvider[]> inputExtensions =
            new HashMap<Conversation.ConversationType, InputProvider.ExtendProvider[]>();
    private final List<RongIMClient.OnReceiveMessageListener> receiveObservers = new ArrayList<RongIMClient.OnReceiveMessageListener>();

    private RongContext(Context base) {
        super(base);
        messageProviders.put(TextMessage.class, new TextMessageItemProvider());
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new RongContext(context.getApplicationContext());
        }
    }

    public static RongContext getInstance() {
        return instance;
    }

    void setUserInfoProvider(RongIM.UserInfoProvider provider, boolean cache) {
        userInfoProvider = provider;
        cacheUserInfo = cache;
        userInfoCache.clear();
    }

    /** The user's info from the cache or the app's provider; null when neither knows the user. */
    public UserInfo getUserInfo(String userId) {
        UserInfo info = userInfoCache.get(userId);
        if (info == null && userInfoProvider != null) {
            info = userInfoProvider.getUserInfo(userId);
            if (info != null && cacheUserInfo) {
                userInfoCache.put(userId, info);
            }
        }
        return info;
    }

    void setConversationBehaviorListener(RongIM.ConversationBehaviorListener listener) {
        conversationBehaviorListener = listener;
    }

    public RongIM.ConversationBehaviorListener getConversationBehaviorListener() {
        return conversationBehaviorListener;
    }

    void setConversationListBehaviorListener(RongIM.ConversationListBehaviorListener listener) {
        conversationListBehaviorListener = listener;
    }

    public RongIM.ConversationListBehaviorListener getConversationListBehaviorListener() {
        return conversationListBehaviorListener;
    }

    void registerMessageProvider(Class<? extends MessageContent> type, IContainerItemProvider.MessageProvider<?> provider) {
        messageProviders.put(type, provider);
    }

    /** The provider drawing this message type, or null when the stock rendering is used. */
    public IContainerItemProvider.MessageProvider<?> getMessageProvider(Class<? extends MessageContent> type) {
        return messageProviders.get(type);
    }

    void setInputExtensions(Conversation.ConversationType type, InputProvider.ExtendProvider[] providers) {
        inputExtensions.put(type, providers);
    }

    public InputProvider.ExtendProvider[] getInputExtensions(Conversation.ConversationType type) {
        return inputExtensions.get(type);
    }

    /** Open conversations watch received messages through this. */
    public void addReceiveObserver(RongIMClient.OnReceiveMessageListener observer) {
        receiveObservers.add(observer);
    }

    public void removeReceiveObserver(RongIMClient.OnReceiveMessageListener observer) {
        receiveObservers.remove(observer);
    }

    void notifyReceived(Message message) {
        for (RongIMClient.OnReceiveMessageListener observer : new ArrayList<RongIMClient.OnReceiveMessageListener>(receiveObservers)) {
            // Observers always get 0 as the count of messages still to come in this stub, whereas
            // in the RongCloud kit the second argument of onReceived tells how many messages are
            // still left to be received.
            observer.onReceived(message, 0);
        }
    }
}
