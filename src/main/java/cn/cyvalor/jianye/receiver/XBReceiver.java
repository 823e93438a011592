/*
 * Receives push callbacks and routes incoming chat messages by content type, turning them into
 * status-bar notifications and local broadcasts with the action com.xb.cp.TMD. MsgDispose does the
 * type dispatch. Text messages go on to XiaoBuMsgDispose or pushMessageManage, and both of those
 * parse the text content into a ContentBaen before acting. Every broadcast sets
 * FLAG_INCLUDE_STOPPED_PACKAGES, and receivers tell message kinds apart by the integer msgType1
 * extra.
 */
package cn.cyvalor.jianye.receiver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.cyvalor.jianye.lib.util.ActivityStackUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.PushMessgeDisposeUtil;
import cn.cyvalor.jianye.model.ContentBaen;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class XBReceiver extends PushMessageReceiver {
    /**
     * Returns false without looking at the notification, so no message handling happens in this
     * callback; the click callback below does the same.
     */
    @Override
    public boolean onNotificationMessageArrived(Context context, PushNotificationMessage pushNotificationMessage) {
        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushNotificationMessage pushNotificationMessage) {
        return false;
    }

    /**
     * 按消息类型分发处理，并发送 com.xb.cp.TMD 广播
     */
    private boolean MsgDispose(Context mContext, Message message, MessageContent messageContent) {
        if (messageContent instanceof TextMessage) {//小哺消息
            TextMessage textMessage = (TextMessage) messageContent;

            // Content that contains both braces is treated as a JSON payload and makes the method
            // return true. For example, extra "10" shows a notification and broadcasts msgType1
            // 6399, extra "3" or "4" goes to XiaoBuMsgDispose, and any other extra only shows a
            // notification. A null extra skips this block.
            if (textMessage.getExtra() != null && textMessage.getContent().contains("{") && textMessage.getContent().contains("}")) {
                if (textMessage.getExtra().equals("10")) {
                    //生成推送通知
                    pushMessageManage(mContext, textMessage);
                    //生成小红点提示

                    Intent intent = new Intent();
                    intent.setAction("com.xb.cp.TMD");
                    // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach apps that are in the
                    // stopped state.
                    intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                    intent.putExtra("msgType1", 6399);
                    mContext.sendBroadcast(intent);
                    return true;
                } else if (textMessage.getExtra().equals("3") || textMessage.getExtra().equals("4")) {
                    XiaoBuMsgDispose(mContext, textMessage);
                    return true;
                }
                pushMessageManage(mContext, textMessage);
                return true;
            }
            // Text without braces, or with a null extra, reaches this point. It is handled only
            // when there is no top activity or the top activity's class name lacks
            // ChatRongActivity, and the method returns false either way.
            ActivityStackUtil activityStackUtil = ActivityStackUtil.getInstance();
            Activity topActivity = null;
            topActivity = activityStackUtil.currentActivity();
            if (topActivity == null || !topActivity.getClass()
                    .getName()
                    .contains("ChatRongActivity")) {//当前不在聊天界面时才处理
                XiaoBuMsgDispose(mContext, textMessage);//小哺统一消息处
            }
        } else if (messageContent instanceof ImageMessage) {//图片消息
            //生成小红点提示
            Intent intent = new Intent();
            intent.setAction("com.xb.cp.TMD");
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            intent.putExtra("msgType1", 6394);

            mContext.sendBroadcast(intent);
        } else if (messageContent instanceof InformationNotificationMessage) {//通知消息
            //生成小红点
            Intent intent = new Intent();
            intent.setAction("com.xb.cp.TMD");
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            // Unlike the other branches, this broadcast carries no msgType1 extra.
            mContext.sendBroadcast(intent);
        } else if (messageContent instanceof VoiceMessage) {
            //生成小红点提示
            Intent intent = new Intent();
            intent.setAction("com.xb.cp.TMD");
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            intent.putExtra("msgType1", 6400);
            mContext.sendBroadcast(intent);
        } else if (messageContent instanceof RichContentMessage) {//富文本消息
            RichContentMessage content = (RichContentMessage) messageContent;
            if (content.getContent().equals("0")) {

            }
            //生成小红点提示
            Intent intent = new Intent();
            intent.setAction("com.xb.cp.TMD");
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            intent.putExtra("msgType1", 6396);
            mContext.sendBroadcast(intent);
        } else {
            System.out.println("onReceived-其他消息，自己来判断处理======>>>>>>");
            Intent intent = new Intent();
            intent.setAction("com.xb.cp.TMD");
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            intent.putExtra("msgType1", 6397);
            mContext.sendBroadcast(intent);
        }
        // Only the brace-containing text path above returns true; image, voice, rich text,
        // notification, other types and plain text all fall through to false.
        return false;
    }

    /**
     * 小哺消息进行分类处
     */
    private void XiaoBuMsgDispose(Context mContext, TextMessage textMessage) {
        // Extra "3" suppresses the notification, and a null extra skips it too; the broadcast
        // below still goes out in both cases.
        if (textMessage.getExtra() != null) {
            if (!textMessage.getExtra().equals("3")) {//extra 为 "3" 时不弹出通知
                pushMessageManage(mContext, textMessage);
            }
        }
        // When the content is null or empty, no broadcast is sent at all.
        if (textMessage.getContent() != null && !textMessage.getContent().equals("")) {
            ContentBaen contentBaen = JsonUtils.getDatas(textMessage.getContent(), ContentBaen.class);
            if (contentBaen != null) {
                Intent intent = new Intent();
                intent.setAction("com.xb.cp.TMD");
                intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                intent.putExtra("msgType1", 6393);
                intent.putExtra("extra", textMessage.getExtra());
                intent.putExtra("content", contentBaen.getText());
                // Only the parsed case is limited to this app's package and carries the extra and
                // content values; the broadcast sent on parse failure has neither.
                intent.setPackage(mContext.getPackageName());
                mContext.sendBroadcast(intent);
            } else {
                Intent intent = new Intent();
                intent.setAction("com.xb.cp.TMD");
                intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                intent.putExtra("msgType1", 6393);
                mContext.sendBroadcast(intent);
            }
        }
    }

    /**
     * 处理通知栏文本
     */
    private void pushMessageManage(Context mContext, TextMessage textMessage) {
        // A notification needs non-empty content that parses into a ContentBaen; otherwise the
        // method returns without doing anything. The third argument to NotificationOperation is
        // passed as null.
        if (textMessage.getContent() != null && !textMessage.getContent().equals("")) {//消息处理并弹出通知
            ContentBaen contentBaen = JsonUtils.getDatas(textMessage.getContent(), ContentBaen.class);
            if (contentBaen != null) {
                PushMessgeDisposeUtil.NotificationOperation(mContext, contentBaen, null, textMessage.getExtra());
            }
        }
    }

}
