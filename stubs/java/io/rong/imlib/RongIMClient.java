/*
 * Stand-in for the RongCloud IM SDK (io.rong.imlib.RongIMClient) and its server: a small
 * messaging service that lives in this JVM.
 *
 * - Token: the app's server issues "uid:<user id>" (RegUserApi getRongCloudToken); connecting
 *   with it makes the client that user. Any other token is refused (onTokenIncorrect).
 * - Every user's conversations and messages are kept in memory, shared by all clients in the
 *   JVM. A sent message goes into the sender's conversation and into the receiver's (as unread),
 *   and is handed to the receive listener of the client connected as the receiver.
 * - A user connects from one client at a time: connecting again elsewhere kicks the older client
 *   (KICKED_OFFLINE_BY_OTHER_CLIENT).
 * - A receiver who is connected nowhere but whose app connected as them and did not log out gets
 *   a push: PushMessageReceiver.ACTION_ARRIVED broadcast to that app.
 * - Each user keeps a blacklist: a message from a user on the receiver's blacklist is refused
 *   (REJECTED_BY_BLACKLIST).
 * - Only private chats are carried.
 * Callbacks and listeners run on the main looper. getInstance() is the app's client; a further
 * client (another user in the same JVM) is made with new RongIMClient() and connectAs(...).
 */
package io.rong.imlib;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RongIMClient {

    private static final String TOKEN_PREFIX = "uid:";

    /**
     * This stub has only four error codes, while the SDK's ErrorCode enum has many more.
     */
    public enum ErrorCode {
        UNKNOWN, PARAMETER_ERROR, NOT_CONNECTED, REJECTED_BY_BLACKLIST
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);

        public abstract void onTokenIncorrect();
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class SendMessageCallback {
        public abstract void onSuccess(Integer messageId);

        public abstract void onError(Integer messageId, ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        /** @param left how many messages are still waiting to be handed over (always 0 here) */
        boolean onReceived(Message message, int left);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED, DISCONNECTED, CONNECTING, NETWORK_UNAVAILABLE, KICKED_OFFLINE_BY_OTHER_CLIENT
        }

        void onChanged(ConnectionStatus status);
    }

    /** One user's side of one conversation. */
    private static final class Record {
        final Conversation.ConversationType type;
        final String targetId;
        final List<Message> messages = new ArrayList<Message>();
        int unread;
        /** removeConversation takes it off the list; its messages stay, a new one lists it again. */
        boolean listed = true;

        Record(Conversation.ConversationType type, String targetId) {
            this.type = type;
            this.targetId = targetId;
        }
    }

    // ---- the service, shared by all clients in the JVM (guarded by RongIMClient.class) ----
    private static final Map<String, Map<String, Record>> conversations = new HashMap<String, Map<String, Record>>();
    private static final Map<String, RongIMClient> online = new HashMap<String, RongIMClient>();
    private static final Map<String, Context> pushTargets = new HashMap<String, Context>();
    /** Each user's blacklist: the users whose messages to them are refused. */
    private static final Map<String, Set<String>> blacklists = new HashMap<String, Set<String>>();
    private static final Set<Class<? extends MessageContent>> messageTypes = new HashSet<Class<? extends MessageContent>>();
    private static int lastMessageId;

    static {
        messageTypes.add(TextMessage.class);
        messageTypes.add(ImageMessage.class);
        messageTypes.add(VoiceMessage.class);
        messageTypes.add(RichContentMessage.class);
        messageTypes.add(InformationNotificationMessage.class);
        messageTypes.add(ContactNotificationMessage.class);
    }

    private static RongIMClient instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    /** The app this client runs in; pushes for its user go there. Null for clients made by new. */
    private Context context;
    private String userId;
    private OnReceiveMessageListener receiveListener;
    private ConnectionStatusListener statusListener;

    /**
     * The constructor is public here so that a second user can connect in the same JVM, while the
     * SDK gives out only its getInstance() singleton.
     */
    public RongIMClient() {
    }

    /**
     * This stub only keeps the application context, which it uses as the push target for the user
     * who connects, while the SDK's init also reads the app key from the manifest.
     */
    public static void init(Context context) {
        getInstance().context = context.getApplicationContext();
    }

    public static synchronized RongIMClient getInstance() {
        if (instance == null) {
            instance = new RongIMClient();
        }
        return instance;
    }

    public static RongIMClient connect(String token, ConnectCallback callback) {
        getInstance().connectAs(token, callback);
        return instance;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        synchronized (RongIMClient.class) {
            messageTypes.add(type);
        }
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        getInstance().receiveListener = listener;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        getInstance().statusListener = listener;
    }

    /** Connects this client as the user the token names. */
    public void connectAs(String token, final ConnectCallback callback) {
        // The user id is simply the text after "uid:", and a token without it gives an empty id,
        // which is refused. The SDK instead sends the token to RongCloud's server to check it.
        final String id = token != null && token.startsWith(TOKEN_PREFIX) ? token.substring(TOKEN_PREFIX.length()) : "";
        if (id.length() == 0) {
            post(new Runnable() {
                public void run() {
                    if (callback != null) {
                        callback.onTokenIncorrect();
                    }
                }
            });
            return;
        }
        if (userId != null && !userId.equals(id)) {
            disconnect();
        }
        RongIMClient kicked;
        synchronized (RongIMClient.class) {
            kicked = online.put(id, this);
            if (context != null) {
                pushTargets.put(id, context);
            }
        }
        userId = id;
        notifyStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        notifyStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        if (kicked != null && kicked != this) {
            kicked.userId = null;
            kicked.notifyStatus(ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
        }
        post(new Runnable() {
            public void run() {
                if (callback != null) {
                    callback.onSuccess(id);
                }
            }
        });
    }

    /** The user this client is connected as, or null. */
    public String getCurrentUserId() {
        return userId;
    }

    /** Goes offline; pushes for this user still reach this client's app. */
    public void disconnect() {
        leave(false);
    }

    /** Goes offline and stops pushes for this user. */
    public void logout() {
        leave(true);
    }

    private void leave(boolean stopPush) {
        if (userId == null) {
            return;
        }
        synchronized (RongIMClient.class) {
            if (online.get(userId) == this) {
                online.remove(userId);
            }
            if (stopPush && pushTargets.get(userId) == context) {
                pushTargets.remove(userId);
            }
        }
        userId = null;
        notifyStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    public Message sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                               String pushContent, String pushData, SendMessageCallback callback) {
        Message message = Message.obtain(targetId, type, content);
        sendMessage(message, pushContent, pushData, callback);
        return message;
    }

    /** Sends the message and fills in its id, sender, time and status. */
    public void sendMessage(final Message message, String pushContent, String pushData, final SendMessageCallback callback) {
        String sender = userId;
        MessageContent content = message.getContent();
        message.setSenderUserId(sender);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentTime(System.currentTimeMillis());
        final ErrorCode error;
        RongIMClient receiver = null;
        Context pushTo = null;
        Message received = null;
        synchronized (RongIMClient.class) {
            message.setMessageId(++lastMessageId);
            if (sender == null) {
                error = ErrorCode.NOT_CONNECTED;
            } else if (content == null || !messageTypes.contains(content.getClass())
                    || message.getConversationType() != Conversation.ConversationType.PRIVATE
                    || message.getTargetId() == null) {
                error = ErrorCode.PARAMETER_ERROR;
            } else if (blacklist(message.getTargetId()).contains(sender)) {
                error = ErrorCode.REJECTED_BY_BLACKLIST;
            } else {
                error = null;
                record(sender, message.getConversationType(), message.getTargetId()).messages.add(message);
                received = Message.obtain(sender, message.getConversationType(), content);
                received.setMessageId(++lastMessageId);
                received.setSenderUserId(sender);
                received.setMessageDirection(Message.MessageDirection.RECEIVE);
                received.setSentStatus(Message.SentStatus.RECEIVED);
                received.setSentTime(message.getSentTime());
                received.setReceivedTime(System.currentTimeMillis());
                Record other = record(message.getTargetId(), received.getConversationType(), sender);
                other.messages.add(received);
                other.unread++;
                receiver = online.get(message.getTargetId());
                if (receiver == null) {
                    pushTo = pushTargets.get(message.getTargetId());
                }
            }
        }
        message.setSentStatus(error == null ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
        if (receiver != null) {
            receiver.deliver(received);
        } else if (pushTo != null) {
            push(pushTo, received, pushContent, pushData);
        }
        post(new Runnable() {
            public void run() {
                if (callback == null) {
                    return;
                }
                if (error == null) {
                    callback.onSuccess(message.getMessageId());
                } else {
                    callback.onError(message.getMessageId(), error);
                }
            }
        });
    }

    /** This user's conversations, the latest first. */
    public List<Conversation> getConversationList() {
        List<Conversation> list = new ArrayList<Conversation>();
        synchronized (RongIMClient.class) {
            if (userId == null || conversations.get(userId) == null) {
                return list;
            }
            for (Record record : conversations.get(userId).values()) {
                if (!record.listed) {
                    continue;
                }
                Conversation conversation = new Conversation(record.type, record.targetId);
                conversation.setUnreadMessageCount(record.unread);
                if (!record.messages.isEmpty()) {
                    conversation.setSentTime(record.messages.get(record.messages.size() - 1).getSentTime());
                }
                list.add(conversation);
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(b.getSentTime(), a.getSentTime()));
        return list;
    }

    /** Up to count of the conversation's messages, the latest first. */
    public List<Message> getLatestMessages(Conversation.ConversationType type, String targetId, int count) {
        List<Message> list = new ArrayList<Message>();
        synchronized (RongIMClient.class) {
            Record record = userId == null ? null : find(userId, type, targetId);
            if (record != null) {
                for (int i = record.messages.size() - 1; i >= 0 && list.size() < count; i--) {
                    list.add(record.messages.get(i));
                }
            }
        }
        return list;
    }

    public boolean clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        synchronized (RongIMClient.class) {
            Record record = userId == null ? null : find(userId, type, targetId);
            if (record != null) {
                record.unread = 0;
            }
            return record != null;
        }
    }

    /** Takes the conversation off this user's list; its messages are kept. */
    public void removeConversation(Conversation.ConversationType type, String targetId, final ResultCallback<Boolean> callback) {
        final boolean removed;
        final boolean connected = userId != null;
        synchronized (RongIMClient.class) {
            Record record = connected ? find(userId, type, targetId) : null;
            removed = record != null && record.listed;
            if (record != null) {
                record.listed = false;
                record.unread = 0;
            }
        }
        post(new Runnable() {
            public void run() {
                if (callback == null) {
                    return;
                }
                if (connected) {
                    callback.onSuccess(removed);
                } else {
                    callback.onError(ErrorCode.NOT_CONNECTED);
                }
            }
        });
    }

    /** Puts userId on this user's blacklist. */
    public void addToBlacklist(String userId, final OperationCallback callback) {
        changeBlacklist(userId, true, callback);
    }

    /** Takes userId off this user's blacklist. */
    public void removeFromBlacklist(String userId, final OperationCallback callback) {
        changeBlacklist(userId, false, callback);
    }

    private void changeBlacklist(String userId, boolean add, final OperationCallback callback) {
        final boolean connected = this.userId != null;
        if (connected) {
            synchronized (RongIMClient.class) {
                if (add) {
                    blacklist(this.userId).add(userId);
                } else {
                    blacklist(this.userId).remove(userId);
                }
            }
        }
        post(new Runnable() {
            public void run() {
                if (callback == null) {
                    return;
                }
                if (connected) {
                    callback.onSuccess();
                } else {
                    callback.onError(ErrorCode.NOT_CONNECTED);
                }
            }
        });
    }

    private static Set<String> blacklist(String owner) {
        return blacklists.computeIfAbsent(owner, k -> new HashSet<String>());
    }

    private static Record find(String owner, Conversation.ConversationType type, String targetId) {
        Map<String, Record> own = conversations.get(owner);
        return own == null ? null : own.get(type + ":" + targetId);
    }

    private static Record record(String owner, Conversation.ConversationType type, String targetId) {
        Map<String, Record> own = conversations.get(owner);
        if (own == null) {
            own = new LinkedHashMap<String, Record>();
            conversations.put(owner, own);
        }
        Record record = own.get(type + ":" + targetId);
        if (record == null) {
            record = new Record(type, targetId);
            own.put(type + ":" + targetId, record);
        }
        record.listed = true;
        return record;
    }

    private void deliver(final Message message) {
        post(new Runnable() {
            public void run() {
                if (receiveListener != null) {
                    receiveListener.onReceived(message, 0);
                }
            }
        });
    }

    private void notifyStatus(final ConnectionStatusListener.ConnectionStatus status) {
        post(new Runnable() {
            public void run() {
                if (statusListener != null) {
                    statusListener.onChanged(status);
                }
            }
        });
    }

    private void post(Runnable runnable) {
        main.post(runnable);
    }

    private static void push(final Context context, Message message, String pushContent, String pushData) {
        MessageContent content = message.getContent();
        String senderName = content.getUserInfo() != null && content.getUserInfo().getName() != null
                ? content.getUserInfo().getName() : message.getSenderUserId();
        String text = pushContent != null && pushContent.length() > 0 ? pushContent : summary(content);
        PushNotificationMessage push = new PushNotificationMessage(message.getConversationType(), message.getTargetId(),
                message.getSenderUserId(), senderName, text, pushData, message.getReceivedTime());
        final Intent intent = new Intent(PushMessageReceiver.ACTION_ARRIVED).setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, push);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                context.sendBroadcast(intent);
            }
        });
    }

    /** The push text for messages sent without one. */
    private static String summary(MessageContent content) {
        if (content instanceof TextMessage) {
            return ((TextMessage) content).getContent();
        } else if (content instanceof ImageMessage) {
            return "[图片]";
        } else if (content instanceof VoiceMessage) {
            return "[语音]";
        } else if (content instanceof RichContentMessage) {
            return "[图文] " + ((RichContentMessage) content).getTitle();
        } else if (content instanceof InformationNotificationMessage) {
            return ((InformationNotificationMessage) content).getMessage();
        } else if (content instanceof ContactNotificationMessage) {
            return ((ContactNotificationMessage) content).getMessage();
        }
        return "[消息]";
    }
}
