/*
 * Stand-in for the RongCloud IM kit (io.rong.imkit.fragment.ConversationFragment): a plain
 * support-v4 Fragment showing one conversation's messages, oldest first, with a text box and a
 * send button. setUri takes the conversation URI that RongIM.startPrivateChat builds
 * (rong://<package>/conversation/<type>?targetId=<id>&title=<title>).
 *
 * Each message is drawn by the provider registered for its type (RongIM.registerMessageTemplate,
 * placed as its @ProviderTag says), otherwise as a line of text. Taps on the sender line and on a
 * message go to the app's RongIM.ConversationBehaviorListener. Opening the conversation and
 * receiving into it while shown mark it read.
 *
 * Views are built in code and tagged: "rc_list" (the message rows), "rc_input" (EditText),
 * "rc_send" (Button). Embed it with ConversationContainer (see there).
 */
package io.rong.imkit.fragment;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ConversationFragment extends Fragment {

    private Conversation.ConversationType conversationType;
    private String targetId;

    private ScrollView scroll;
    private LinearLayout list;
    private EditText input;

    private final RongIMClient.OnReceiveMessageListener observer = new RongIMClient.OnReceiveMessageListener() {
        @Override
        public boolean onReceived(Message message, int left) {
            if (message.getConversationType() == conversationType && TextUtils.equals(message.getTargetId(), targetId)) {
                refresh();
            }
            return false;
        }
    };

    public void setUri(Uri uri) {
        conversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.ROOT));
        targetId = uri.getQueryParameter("targetId");
        refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        scroll = new ScrollView(context);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setTag("rc_list");
        scroll.addView(list);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bar = new LinearLayout(context);
        input = new EditText(context);
        input.setTag("rc_input");
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setTag("rc_send");
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        bar.addView(send);
        root.addView(bar);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongContext.getInstance().addReceiveObserver(observer);
        refresh();
    }

    @Override
    public void onPause() {
        RongContext.getInstance().removeReceiveObserver(observer);
        super.onPause();
    }

    private void sendText() {
        String text = input.getText().toString().trim();
        if (text.length() == 0 || targetId == null || RongIM.getInstance() == null) {
            return;
        }
        RongIM.getInstance().sendMessage(conversationType, targetId, TextMessage.obtain(text), null, null,
                new RongIMClient.SendMessageCallback() {
                    @Override
                    public void onSuccess(Integer messageId) {
                        if (input != null) {
                            input.setText("");
                        }
                        refresh();
                    }

                    @Override
                    public void onError(Integer messageId, RongIMClient.ErrorCode errorCode) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "发送失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /** Rebuilds the rows from the conversation's messages and marks it read. */
    private void refresh() {
        if (list == null || targetId == null) {
            return;
        }
        RongIMClient client = RongIMClient.getInstance();
        client.clearMessagesUnreadStatus(conversationType, targetId);
        // The whole history is fetched at once and every row is rebuilt on each refresh, where the
        // kit's fragment shows history in a scrolling list and loads older messages in pages.
        List<Message> messages = client.getLatestMessages(conversationType, targetId, Integer.MAX_VALUE);
        Collections.reverse(messages);
        list.removeAllViews();
        for (int i = 0; i < messages.size(); i++) {
            list.addView(row(i, messages.get(i)));
        }
        scroll.post(new Runnable() {
            @Override
            public void run() {
                scroll.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private View row(int position, final Message message) {
        final Context context = getActivity();
        final MessageContent content = message.getContent();
        IContainerItemProvider.MessageProvider<MessageContent> provider =
                (IContainerItemProvider.MessageProvider<MessageContent>) RongContext.getInstance().getMessageProvider(content.getClass());
        ProviderTag tag = provider == null ? null : provider.getClass().getAnnotation(ProviderTag.class);

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(16, 8, 16, 8);
        if (tag != null && tag.centerInHorizontal()) {
            row.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            row.setGravity(message.getMessageDirection() == Message.MessageDirection.SEND ? Gravity.END : Gravity.START);
        }

        if (tag == null || tag.showPortrait()) {
            final UserInfo sender = sender(message);
            TextView name = new TextView(context);
            name.setTextColor(Color.GRAY);
            name.setText(sender.getName() != null ? sender.getName() : sender.getUserId());
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RongIM.ConversationBehaviorListener listener = RongContext.getInstance().getConversationBehaviorListener();
                    if (listener != null) {
                        listener.onUserPortraitClick(context, conversationType, sender);
                    }
                }
            });
            name.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    RongIM.ConversationBehaviorListener listener = RongContext.getInstance().getConversationBehaviorListener();
                    return listener != null && listener.onUserPortraitLongClick(context, conversationType, sender);
                }
            });
            row.addView(name);
        }

        View body;
        if (provider != null) {
            body = provider.newView(context, row);
            provider.bindView(body, position, content, message);
        } else {
            TextView text = new TextView(context);
            text.setText(summary(content));
            body = text;
        }
        body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RongIM.ConversationBehaviorListener listener = RongContext.getInstance().getConversationBehaviorListener();
                if (listener != null) {
                    listener.onMessageClick(context, v, message);
                }
            }
        });
        body.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                RongIM.ConversationBehaviorListener listener = RongContext.getInstance().getConversationBehaviorListener();
                return listener != null && listener.onMessageLongClick(context, v, message);
            }
        });
        row.addView(body);
        return row;
    }

    /** The sender's info: attached to the message, else from the app's provider, else just the id. */
    private UserInfo sender(Message message) {
        String id = message.getSenderUserId();
        if (message.getContent().getUserInfo() != null) {
            return message.getContent().getUserInfo();
        }
        UserInfo info = RongContext.getInstance().getUserInfo(id);
        return info != null ? info : new UserInfo(id, id, null);
    }

    private static String summary(MessageContent content) {
        if (content instanceof TextMessage) {
            return ((TextMessage) content).getContent();
        } else if (content instanceof RichContentMessage) {
            RichContentMessage rich = (RichContentMessage) content;
            return rich.getTitle() + "\n" + rich.getContent();
        } else if (content instanceof ImageMessage) {
            return "[图片]";
        } else if (content instanceof VoiceMessage) {
            return "[语音] " + ((VoiceMessage) content).getDuration() + "\"";
        } else if (content instanceof InformationNotificationMessage) {
            return ((InformationNotificationMessage) content).getMessage();
        } else if (content instanceof ContactNotificationMessage) {
            return ((ContactNotificationMessage) content).getMessage();
        }
        return "[消息]";
    }
}
