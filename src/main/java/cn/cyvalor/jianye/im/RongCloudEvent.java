/*
 * Routes RongCloud IM SDK callbacks into the app: one shared instance, built once by init,
 * registers itself as the receive, send, user-info, conversation, conversation-list and
 * connection-status listener, and sets image and camera input extensions for private and
 * customer-service chats. Incoming messages are sorted by content type, and most of them end in a
 * "com.xb.cp.TMD" broadcast with a msgType1 tag. Text whose extra and JSON body mark it as a push
 * goes to PushMessgeDisposeUtil. User info comes from DemoContext, and "0xb"-prefixed ids that are
 * missing from the local UserInfos table are fetched through RegUserApi into the callback given to
 * init. Clicks on rich messages parse the extra string's key=value pairs to open detail screens,
 * and a kicked-offline status is passed on to the handler given to init.
 */
package cn.cyvalor.jianye.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import cn.cyvalor.jianye.api.RegUserApi;
import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.im.database.DBManager;
import cn.cyvalor.jianye.im.database.UserInfos;
import cn.cyvalor.jianye.im.database.UserInfosDao;
import cn.cyvalor.jianye.lib.http.AbHttpUtils;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.ActivityStackUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.PushMessgeDisposeUtil;
import cn.cyvalor.jianye.lib.util.SharedPreferencesUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.model.ContentBaen;
import cn.cyvalor.jianye.model.LoginBean;
import cn.cyvalor.jianye.ui.buyer.BuyerPublishDetail;
import cn.cyvalor.jianye.ui.pub.FriendsDetailInforActivity;
import cn.cyvalor.jianye.ui.pub.ProductDetailsActivityForPub;
import cn.cyvalor.jianye.ui.pub.ShopDetailsFragmentActivity;
import cn.cyvalor.jianye.ui.pub.WebViewActivity;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.CameraInputProvider;
import io.rong.imkit.widget.provider.ImageInputProvider;
import io.rong.imkit.widget.provider.InputProvider;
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
import io.rong.push.notification.PushNotificationMessage;

import java.util.Locale;

/**
 * 融云SDK事件监听处理。
 */
public final class RongCloudEvent implements
        RongIMClient.OnReceiveMessageListener, RongIM.OnSendMessageListener,
        RongIM.UserInfoProvider,
        RongIM.ConversationBehaviorListener, RongIMClient.ConnectionStatusListener,
        RongIM.ConversationListBehaviorListener, Handler.Callback {

    private static final String TAG = RongCloudEvent.class.getSimpleName();

    /**
     * Null until init runs, then set once. getInstance returns it as it is, so callers before init
     * get null.
     */
    private static RongCloudEvent mRongCloudInstance;

    /**
     * Used for broadcasts, the database and preferences for the whole life of the singleton, since
     * the instance is never rebuilt.
     */
    private Context mContext;


    /**
     * Receives XBuApplication.loginDiffCode from onChanged when the account is used on another
     * device.
     */
    private Handler imHandler;
    /**
     * The client and callback are only handed on to RegUserApi.getUserData. The fetched user data
     * is handled by that callback, not by this class.
     */
    private AbHttpUtils httpUtil;
    private AsyncHttpResponseHandler getUserInfoCallback;
    /**
     * Fetched again from DBManager on every getUserInfo call, not only here.
     */
    private UserInfosDao mUserInfosDao;

    /**
     * Built with this class as its Callback. handleMessage returns false, so messages fall through
     * to Handler's own handling.
     */
    private Handler mHandler;
    /**
     * The login user is read when the instance is built and again before it is used, and may be
     * null if nobody is logged in yet.
     */
    private LoginBean user = XBuApplication.getXbuClientApplication().getUserBean();

    /**
     * 初始化 RongCloud.
     *
     * @param context 上下文。
     */
    private RongCloudEvent(Context context, AbHttpUtils httpUtil, AsyncHttpResponseHandler getUserInfoCallback, Handler imHandler) {
        mContext = context;
        this.httpUtil = httpUtil;
        this.imHandler = imHandler;
        this.getUserInfoCallback = getUserInfoCallback;
        // The SDK listeners are registered here, before mHandler is assigned on the last line.
        initDefaultListener();
        setOtherListener();
        mHandler = new Handler(this);
    }

    /**
     * 初始化单例。
     *
     * @param context 上下文。
     */
    public static void init(Context context, AbHttpUtils httpUtil, AsyncHttpResponseHandler getUserInfoCallback, Handler imHandler) {

        // Double-checked creation. The outer check skips the lock once an instance exists, and the
        // inner check stops two threads that both passed the first check from each building one.
        // Later calls with other arguments change nothing, so the first context, HTTP client,
        // callback and handler stay in use.
        if (mRongCloudInstance == null) {

            synchronized (RongCloudEvent.class) {

                if (mRongCloudInstance == null) {
                    mRongCloudInstance = new RongCloudEvent(context, httpUtil, getUserInfoCallback, imHandler);
                }
            }
        }
    }

    /**
     * 初始化事件。
     */
    private void initDefaultListener() {

        // Passes true as the provider flag, and registers the same object for conversation and
        // conversation-list clicks.
        RongIM.setUserInfoProvider(this, true);
        RongIM.setConversationBehaviorListener(this);
        RongIM.setConversationListBehaviorListener(this);
        // Makes messages carry the sender's user info when they are sent.
        RongIM.getInstance().setMessageAttachedUserInfo(true);

    }

    /**
     * 其他事件。
     */
    public void setOtherListener() {
        RongIM.getInstance().getRongIMClient();
        // Both listener setters are static on RongIMClientWrapper and register this instance for
        // received messages and connection changes.
        RongIMClientWrapper.setOnReceiveMessageListener(this);
        RongIM.getInstance().setSendMessageListener(this);
        RongIM.getInstance().getRongIMClient();
        RongIMClientWrapper.setConnectionStatusListener(this);

        // Private and customer-service chats each get their own pair of provider objects, both
        // built on the SDK's shared RongContext.
        InputProvider.ExtendProvider[] provider = {
                new ImageInputProvider(RongContext.getInstance()),
                new CameraInputProvider(RongContext.getInstance()) };
        InputProvider.ExtendProvider[] provider1 = {
                new ImageInputProvider(RongContext.getInstance()),
                new CameraInputProvider(RongContext.getInstance())};
        RongIM.getInstance();
        // Resets the input extension panel for each conversation type to exactly the image and
        // camera providers listed above.
        RongIM.resetInputExtensionProvider(Conversation.ConversationType.PRIVATE, provider);
        RongIM.getInstance();
        RongIM.resetInputExtensionProvider(Conversation.ConversationType.CUSTOMER_SERVICE, provider1);
    }

    /**
     * Returns false for every push notification, whatever its conversation type.
     */
    public boolean onReceivePushMessage(PushNotificationMessage message) {
        Conversation.ConversationType conversationType = message.getConversationType();
        return false;
    }

    private Bitmap getAppIcon() {
        // The cast requires the application icon to load as a BitmapDrawable.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) RongContext.getInstance().getApplicationInfo().loadIcon(RongContext.getInstance().getPackageManager());
        Bitmap appIcon = bitmapDrawable.getBitmap();
        return appIcon;
    }


    /**
     * Returns the instance made by init, or null if init has not run yet.
     */
    public static RongCloudEvent getInstance() {

        return mRongCloudInstance;
    }

    /**
     * 接收消息的处理。
     *
     * @param message 接收到的消息的实体信息。
     * @param left    剩余未拉取消息数目。
     */
    @Override
    public boolean onReceived(Message message, int left) {
        // The result is whatever MsgDispose returns for this message and its content.
        MessageContent msgContent = message.getContent();

        return MsgDispose(message, msgContent);
    }

    /**
     * Branches on the content's runtime type. Only text gets detailed handling. Image, voice,
     * rich-content and other messages each just send a broadcast with their own msgType1 tag.
     * Returns true only for text that has a non-null extra and a body containing both braces;
     * every other path returns false.
     */
    private boolean MsgDispose(io.rong.imlib.model.Message message, MessageContent msgContent) {
        if (msgContent instanceof TextMessage) { //文本消息

            TextMessage textMessage = (TextMessage) msgContent;

            // Text counts as structured when its extra is non-null and its body contains "{" and
            // "}". For example, extra "10" with body {"text":"hi"} runs pushMessageManage, then
            // broadcasts tag 6399. Extra "3" or "4" goes to XiaoBuMsgDispose. Any other extra,
            // such as "7", only runs pushMessageManage and sends no broadcast here.
            if (textMessage.getExtra() != null && textMessage.getContent().contains("{") && textMessage.getContent().contains("}")) {
                if (textMessage.getExtra().equals("10")) {
                    pushMessageManage(textMessage);

                    Intent intent2 = new Intent();
                    intent2.setAction("com.xb.cp.TMD");
                    intent2.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                    intent2.putExtra("msgType1", 6399);
                    mContext.sendBroadcast(intent2);

                    return true;
                } else if (textMessage.getExtra().equals("3") || textMessage.getExtra().equals("4")) {
                    XiaoBuMsgDispose(textMessage);
                } else {
                    pushMessageManage(textMessage);
                }
                return true;
            } else {
                // Plain text, meaning a null extra or no braces, is ignored while the top
                // activity's class name contains "ChatRongActivity". Otherwise it goes to
                // XiaoBuMsgDispose. Either way the method returns false.
                ActivityStackUtil mInstance = ActivityStackUtil.getInstance();
                Activity activity = mInstance.currentActivity();
                if (activity != null && (activity.getClass().getName().contains("ChatRongActivity"))) {
                    // 当前在聊天界面，不另行处理
                } else {
                    XiaoBuMsgDispose(textMessage);
                }
            }

        } else if (msgContent instanceof ImageMessage) {
            ImageMessage imageMessage = (ImageMessage) msgContent;

            // Image messages only trigger a broadcast tagged 6394.
            Intent intent2 = new Intent();
            intent2.setAction("com.xb.cp.TMD");
            intent2.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            intent2.putExtra("msgType1", 6394);
            mContext.sendBroadcast(intent2);

        } else if (msgContent instanceof InformationNotificationMessage) {
            //获取用户信息，然后更新数据库

            InformationNotificationMessage informationNotificationMessage = (InformationNotificationMessage) msgContent;
            String message2 = informationNotificationMessage.getMessage();

            // The lookup runs only once DemoContext exists, and getUserInfo also reads user data
            // from DemoContext.
            if (DemoContext.getInstance() != null && message.getSenderUserId().startsWith("0xb")) {
                // Only sender ids that start with "0xb" are queried, with that prefix cut. For
                // example, "0xb123" queries user "123". The result arrives later through
                // getUserInfoCallback.
                RegUserApi.getUserData(httpUtil, message.getSenderUserId().substring(("0xb").length()), "", getUserInfoCallback);

            }

            // Unlike the other branches, this broadcast carries no msgType1 extra, so receivers
            // see whatever default they use for it.
            Intent intent2 = new Intent();
            intent2.setAction("com.xb.cp.TMD");
            intent2.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            mContext.sendBroadcast(intent2);
        } else if (msgContent instanceof VoiceMessage) {
            // Voice messages only trigger a broadcast tagged 6400.
            Intent intent2 = new Intent();
            intent2.setAction("com.xb.cp.TMD");
            intent2.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            intent2.putExtra("msgType1", 6400);
            mContext.sendBroadcast(intent2);
        } else if (msgContent instanceof RichContentMessage) {
            RichContentMessage richContentMessage = (RichContentMessage) msgContent;

            if (richContentMessage.getContent().equals("0")) {

            }
            // Rich-content messages only trigger a broadcast tagged 6396, whatever their content.
            Intent intent2 = new Intent();
            intent2.setAction("com.xb.cp.TMD");
            intent2.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            intent2.putExtra("msgType1", 6396);
            mContext.sendBroadcast(intent2);
        } else {
            System.out.println("onReceived-其他消息，自己来判断处理======>>>>>>");

            // Any other content type triggers a broadcast tagged 6397.
            Intent intent2 = new Intent();
            intent2.setAction("com.xb.cp.TMD");
            intent2.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            intent2.putExtra("msgType1", 6397);
            mContext.sendBroadcast(intent2);
        }
        return false;
    }

    /**
     * 处理你自己发送的消息的。
     *
     * @param message 发送的消息的实体信息。
     */
    @Override
    public Message onSend(Message message) {
        // Returns the message unchanged, so the SDK sends it exactly as it was built.
        return message;
    }

    /**
     * 处理发送消息后的处理。
     *
     * @param message              发送的消息的实体信息。
     * @param sentMessageErrorCode 发送失败的错误码。
     */
    @Override
    public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
        if (message.getSentStatus() == Message.SentStatus.FAILED) {
            if ((sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_CHATROOM)) {
                //不在聊天室
            } else if ((sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_DISCUSSION)) {
                //不在讨论组
            } else if ((sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_GROUP)) {
                //不在群组
            } else if ((sentMessageErrorCode == RongIM.SentMessageErrorCode.REJECTED_BY_BLACKLIST)) {
                //你在他(她)的黑名单中
            }
        }

        // Logs the sent content by type. The voice branch calls toString on getUri, so it needs a
        // non-null URI.
        MessageContent msgContent = message.getContent();

        if (msgContent instanceof TextMessage) {//文本消息
            final TextMessage textMessage = (TextMessage) msgContent;
            Log.d(TAG, "onSent-TextMessage:" + textMessage.getContent());
        } else if (msgContent instanceof ImageMessage) {//图片消息
            ImageMessage imageMessage = (ImageMessage) msgContent;
            Log.d(TAG, "onSent-ImageMessage:" + imageMessage.getRemoteUri());
        } else if (msgContent instanceof VoiceMessage) {//语音消息
            VoiceMessage voiceMessage = (VoiceMessage) msgContent;
            Log.d(TAG, "onSent-voiceMessage:" + voiceMessage.getUri().toString());
        } else if (msgContent instanceof RichContentMessage) {//图文消息
            RichContentMessage richContentMessage = (RichContentMessage) msgContent;
            Log.d(TAG, "onSent-RichContentMessage:" + richContentMessage.getContent());
        } else {
            Log.d(TAG, "onSent-其他消息，自己来判断处理");
        }
        // Broadcasts after every sent callback, whether the send succeeded or failed.
        sendBroadct();
        return false;
    }

    /**
     * Static, so it needs no instance. It sends through the application context, and unlike
     * XiaoBuMsgDispose it sets no target package.
     */
    private static void sendBroadct() {
        Intent mIntent = new Intent("com.cyvalor.xiaobu.notification");
        XBuApplication.getXbuClientApplication().sendBroadcast(mIntent);
    }

    /**
     * With extra "3" or a null extra, no push notification is made; any other non-null extra goes
     * through pushMessageManage first. Then a non-empty body is parsed as ContentBaen JSON. A
     * successful parse broadcasts tag 6393 with the extra and the parsed text. A failed parse
     * broadcasts tag 6393 alone. A null or empty body sends nothing.
     */
    private void XiaoBuMsgDispose(TextMessage textMessage) {
        if (textMessage.getExtra() != null) {
            if (!textMessage.getExtra().equals("3")) {
                pushMessageManage(textMessage);
            }
        }
        if (textMessage.getContent() != null && !textMessage.getContent().equals("")) {
            ContentBaen datas = JsonUtils.getDatas(textMessage.getContent(), ContentBaen.class);
            if (datas != null) {
                Intent intent = new Intent();
                intent.setAction("com.xb.cp.TMD");
                intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                intent.putExtra("msgType1", 6393);
                intent.putExtra("extra", textMessage.getExtra());
                intent.putExtra("content", datas.getText());
                // setPackage limits this broadcast to receivers in this app. The fallback
                // broadcast below has no such limit.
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
     * Does nothing for a null or empty body, or when JSON parsing gives null. The login user is
     * read again right before use, so the notification sees the current user, which may be null.
     */
    private void pushMessageManage(TextMessage textMessage) {
        if (textMessage.getContent() != null && !textMessage.getContent().equals("")) {
            ContentBaen datas = JsonUtils.getDatas(textMessage.getContent(), ContentBaen.class);
            if (datas != null) {
                user = XBuApplication.getXbuClientApplication().getUserBean();
                PushMessgeDisposeUtil.NotificationOperation(mContext, datas, user, textMessage.getExtra());
            }
        }
    }

    /**
     * 获取融云用户信息。
     *
     * @param userId 用户 id。
     */
    @Override
    public UserInfo getUserInfo(String userId) {
        // The local table only decides whether a network fetch is started. The value returned
        // always comes from DemoContext. A fetched user therefore shows up only on a later call,
        // after getUserInfoCallback has handled the reply.
        System.out.println("userID=========>>>>>>>>>" + userId);
        mUserInfosDao = DBManager.getInstance(mContext).getDaoSession().getUserInfosDao();
        if (userId == null) {
            return null;
        } else {
            UserInfos userInfo = mUserInfosDao.queryBuilder().where(UserInfosDao.Properties.Userid.eq(userId)).unique();
            // Fetches only when the row is missing, isEmpty2 is false and the id starts with
            // "0xb". For example, an absent "0xb42" requests user "42"; "abc" is never fetched.
            if (userInfo == null && !StringUtils.isEmpty2(userId) && userId.startsWith("0xb")) {
                System.out.println("userInfo==null=======>>>>>>>>>" + userId);
                RegUserApi.getUserData(httpUtil, userId.substring(("0xb").length()), "", getUserInfoCallback);
            } else {
                System.out.println("userInfo!=null=======>>>>>>>>>" + userId);
            }
            // Requires DemoContext.getInstance() to be non-null here, unlike the guarded call in
            // MsgDispose.
            return DemoContext.getInstance().getUserInfoById(userId);
        }
    }

    /**
     * 用户点击头像的处理。
     *
     * @param context          上下文。
     * @param conversationType 会话类型。
     * @param user             被点击的用户的信息。
     */
    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user) {
        Log.e(TAG, "----onUserPortraitClick");

        if (user != null) {
            // Public-service portraits open the SDK's profile page. Every other conversation type
            // opens FriendsDetailInforActivity.
            if (conversationType.equals(Conversation.ConversationType.PUBLIC_SERVICE)
                    || conversationType.equals(Conversation.ConversationType.APP_PUBLIC_SERVICE)) {
                RongIM.getInstance().startPublicServiceProfile(mContext, conversationType, user.getUserId());
            } else {
                XBuApplication.getXbuClientApplication().getUserBean();
                String userId = user.getUserId();
                // Matches "0xb" anywhere in the id and keeps the piece after its first occurrence.
                // For example, "0xb42" splits into "" and "42", so friend_id becomes "42". Ids
                // without "0xb" are passed on whole.
                if (userId.contains("0xb")) {
                    String[] split = userId.split("0xb");
                    userId = split[1];
                }
                Intent intent = new Intent(mContext, FriendsDetailInforActivity.class);
                intent.putExtra("friend_id", userId);
                context.startActivity(intent);
            }
        }

        // Returns true even when user is null and nothing was opened.
        return true;
    }

    /**
     * 用户长按头像后的处理。
     *
     * @param context          上下文。
     * @param conversationType 会话类型。
     * @param userInfo         被点击的用户的信息。
     */
    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        Log.e(TAG, "----onUserPortraitLongClick");

        // Only logs, yet still returns true for every long click.
        return true;
    }


    /**
     * 消息中的图片、位置、超链接，点击事件的处理。
     *
     * @param context 上下文
     * @param view    触发点击的View
     * @param message 被点击的消息的实体信息
     * @return 是否处理了该事件
     */
    @Override
    public boolean onMessageClick(final Context context, final View view, final Message message) {
        Log.e(TAG, "----onMessageClick");

        if (message.getContent() instanceof RichContentMessage) {
            RichContentMessage richcontentmessage = (RichContentMessage) message.getContent();

            // Concatenating with "" turns a null title, extra, image URL or content into the text
            // "null", so the contains checks below never see null.
            String tiltle = "" + richcontentmessage.getTitle();
            String value = "" + richcontentmessage.getExtra();
            String ImgUrl = "" + richcontentmessage.getImgUrl();
            String content = "" + richcontentmessage.getContent();
            System.out.println(value);
            // The markers are tested in this order and the first match wins. "pgyer" is checked
            // only when no action marker is present.
            if (value.contains("action=needDetail")) {
                // Requires "id=" to occur at least twice. For example,
                // "action=needDetail&id=7&buyerid=9" splits into "action=needDetail&", "7&buyer"
                // and "9", giving id "7" and buyerId "9".
                String[] split = value.split("id=");
                String id = split[1].split("&")[0];
                String buyerId = split[2];
                Intent intent = new Intent(context, BuyerPublishDetail.class);
                intent.putExtra("id", id);
                intent.putExtra("buyerId", buyerId);
                // Another buyer's need opens with Enter "FindEnter", and your own opens with
                // "myneed". The comparison needs a logged-in user.
                if (!buyerId.equals(XBuApplication.getXbuClientApplication().getUserBean().getMid())) {
                    intent.putExtra("Enter", "FindEnter");
                } else {
                    intent.putExtra("Enter", "myneed");
                }
                context.startActivity(intent);
                return true;
            } else if (value.contains("action=goods")) {
                // Reads the pairs by position. For example,
                // "action=goods&aid=5&fromUID=8&user_id=9" gives goodsId "5", fromUID "8" and
                // user_id "9". fromUID stays empty when the third piece is empty.
                String[] split = value.split("&");
                String goodsId = split[1].split("aid=")[1];
                String fromUID = "";
                if (StringUtils.isNoEmpty(split[2])) {
                    fromUID = split[2].split("fromUID=", -1)[1];
                }
                String user_id = split[3].split("user_id=")[1];

                // Another seller's goods page gets fromUID. Your own gets lookBy "self" and no
                // fromUID.
                if (!user_id.equals(XBuApplication.getXbuClientApplication().getUserBean().getMid())) {
                    Intent intent = new Intent(context, ProductDetailsActivityForPub.class);
                    intent.putExtra("sellerId", user_id);
                    intent.putExtra("goodsId", goodsId);
                    intent.putExtra("fromUID", fromUID);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, ProductDetailsActivityForPub.class);
                    intent.putExtra("lookBy", "self");
                    intent.putExtra("sellerId", user_id);
                    intent.putExtra("goodsId", goodsId);
                    context.startActivity(intent);
                }

                return true;
            } else if (value.contains("action=store")) {
                // Same positional layout as goods: the aid value becomes friendId, and fromUID
                // comes from the third piece.
                String[] split = value.split("&");
                String friendId = split[1].split("aid=")[1];
                String fromUID = "";
                if (StringUtils.isNoEmpty(split[2])) {
                    fromUID = split[2].split("fromUID=", -1)[1];
                }
                Intent intent = new Intent(context, ShopDetailsFragmentActivity.class);
                intent.putExtra("friendId", friendId);
                intent.putExtra("fromUID", fromUID);
                context.startActivity(intent);
                return true;
            } else if (value.contains("action=openShop")) {
                // Only a logged-in user whose type is "1" opens the web view, with inviteId read
                // from the second pair. In every other case the click is still reported as
                // handled.
                user = XBuApplication.getXbuClientApplication().getUserBean();
                if (user != null) {
                    if (user.getUserType().equals("1")) {

                        String[] split = value.split("&");
                        String inviteId = split[1].split("inviteId=")[1];
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("inviteId", inviteId);
                        context.startActivity(intent);
                    }
                }
                return true;
            } else if (value.contains("action=inviteComment")) {
                // Each value is read only when its piece contains the key, and otherwise stays
                // empty. The boolean extra "action" marks the store page as opened for this
                // action.
                String friendId = "";
                String fromUID = "";

                String[] split = value.split("&");
                if (split[1].contains("aid=")) {
                    friendId = split[1].split("aid=")[1];
                }

                if (StringUtils.isNoEmpty(split[2])) {
                    if (split[2].contains("fromUID=")) {
                        fromUID = split[2].split("fromUID=", -1)[1];
                    }
                }

                Intent intent = new Intent(context, ShopDetailsFragmentActivity.class);
                intent.putExtra("friendId", friendId);
                intent.putExtra("fromUID", fromUID);
                intent.putExtra("action", true);
                context.startActivity(intent);
                return true;
            } else if (value.contains("action=friend")) {
                // The aid value becomes goodsId and the third piece gives user_id. Another user's
                // item shows the dialog through the static listener, your own opens the product
                // page, and with no login user nothing happens.
                String[] split = value.split("&");
                String goodsId = split[1].split("aid=")[1];
                String user_id = split[2].split("user_id=")[1];

                // The login user is loaded again before comparing.
                user = XBuApplication.getXbuClientApplication().getUserBean();

                if (user != null) {
                    if (!user_id.equals(user.getMid())) {
                        showDialog(tiltle, content, ImgUrl, value, user_id, goodsId);
                    } else {
                        Intent intent = new Intent(context, ProductDetailsActivityForPub.class);
                        intent.putExtra("sellerId", user_id);
                        intent.putExtra("goodsId", goodsId);
                        context.startActivity(intent);
                    }
                }

                return true;
            } else if (value.contains("pgyer")) {

                try {
                    Uri content_url = Uri.parse(value);
                    String scheme = content_url.getScheme();
                    String host = content_url.getHost();
                    if (("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                            && host != null && host.toLowerCase(Locale.ROOT).contains("pgyer")) {
                        Intent intent2 = new Intent();
                        intent2.setAction(Intent.ACTION_VIEW);
                        intent2.setData(content_url);
                        context.startActivity(intent2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("title_name", tiltle);
                intent.putExtra("url", value);
            }

        } else if (message.getContent() instanceof ImageMessage) {

        } else if (message.getContent() instanceof VoiceMessage) {
            VoiceMessage content = (VoiceMessage) message.getContent();
        }

        // Reached by the pgyer branch, the last else branch, image, voice and any other content,
        // so those clicks are left to the SDK's own handling.
        return false;
    }

    /**
     * Delegates to the static listener, so setDialogListener must have been called before a
     * friend-action click on another user's item.
     */
    private void showDialog(String Title, String content, String imgUrl, String conentUrl, String sellerId, String goodsId) {
        dialogListener.showDialog(Title, content, imgUrl, conentUrl, sellerId, goodsId);
    }

    /**
     * Static and shared by every caller. Each setDialogListener call replaces the previous
     * listener.
     */
    private static DialogListener dialogListener;

    /**
     * The conentUrl argument receives the whole extra string of the clicked rich message, and
     * sellerId receives its user_id value.
     */
    public static interface DialogListener {
        public void showDialog(String Title, String content, String imgUrl, String conentUrl, String sellerId, String goodsId);
    }

    public static void setDialogListener(DialogListener dl) {
        dialogListener = dl;
    }

    /**
     * Only logs and returns false, leaving long clicks to the SDK.
     */
    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        Log.e(TAG, "----onMessageLongClick");
        return false;
    }

    @Override
    public boolean onMessageLinkClick(Context context, String s) {

        return false;
    }

    @Override
    public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
        // Only DISCONNECTED and KICKED_OFFLINE_BY_OTHER_CLIENT change state; every other status is
        // just logged.
        switch (connectionStatus) {
            case CONNECTED://连接成功。
                LogUtil.debugD(TAG, "onChanged:连接成功");
                break;
            case DISCONNECTED:
                LogUtil.debugD(TAG, "onChanged:断开连接");
                XBuApplication.getXbuClientApplication().isConnect = true;
                break;
            case CONNECTING:
                LogUtil.debugD(TAG, "onChanged:连接中");
                break;
            case NETWORK_UNAVAILABLE:
                LogUtil.debugD(TAG, "onChanged：网络不可用");
                break;
            case KICKED_OFFLINE_BY_OTHER_CLIENT:
                // 账号在其他设备登录
                LogUtil.debugD(TAG, "onChanged:异地登陆");

                // The handler given to init must handle loginDiffCode to react to the account
                // being used on another device.
                this.imHandler.sendEmptyMessage(XBuApplication.loginDiffCode);
                break;
            default:
                break;
        }
    }

    /**
     * Reads the stored int "frist_start_int" and gives 1 when no value has been saved.
     */
    public int isFristLogin() {
        int isFrist = SharedPreferencesUtil.getInt(mContext, "frist_start_int", 1);
        return isFrist;
    }

    @Override
    public boolean onConversationClick(Context context, View view, UIConversation uiConversation) {

        // Only contact-notification conversations are reported as handled. Text and every other
        // content type return false.
        MessageContent messageContent = uiConversation.getMessageContent();
        if (messageContent instanceof TextMessage) {//文本消息
            TextMessage textMessage = (TextMessage) messageContent;
        } else if (messageContent instanceof ContactNotificationMessage) {
            Log.e(TAG, "---onConversationClick--ContactNotificationMessage-");
            return true;
        }
        return false;
    }

    @Override
    public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String s) {
        return false;
    }

    @Override
    public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String s) {
        return false;
    }

    @Override
    public boolean onConversationLongClick(Context context, View view, UIConversation uiConversation) {
        return false;
    }

    @Override
    public boolean handleMessage(android.os.Message msg) {
        return false;
    }

}
