/*
 * Sends a share either to the in-app share-to-friend screen or to the system share chooser. The
 * two shorter overloads only supply defaults. The app share uses the server base as its link, has
 * no image and goes to friends, while the five-argument form goes to the chooser. When sharing to
 * friends without a login, the login screen opens instead, with a Login code of 7, and the same
 * share extras are attached to that intent.
 */
package cn.cyvalor.jianye.config;

import android.content.Context;
import android.content.Intent;

import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.app.XbuUrls;
import cn.cyvalor.jianye.ui.pub.NewLoginActivity;
import cn.cyvalor.jianye.ui.pub.ShareToShopFriendActivity;

/**
 * 分享面板。
 * 分享给小布商友：已登录时打开 ShareToShopFriendActivity；未登录时先去登录(Login=7)，登录后再打开它。
 * 不分享给商友时交给系统的分享选择框。
 */
public class ShareConfig {

    /**
     * 分享小布App
     */
    public static void showShare(Context context) {
        showShare(context, "小布App", XbuUrls.SERVER, "",
                "拍布找布，拍布试衣。首次以图像识别技术，以布料为核心，智能匹配买卖家，让买卖家轻松在线交易。", true);
    }

    public static void showShare(Context context, String title, String url, String imageUrl, String text) {
        showShare(context, title, url, imageUrl, text, false);
    }

    /**
     * @param isShareFriend 是否分享给小布商友
     */
    public static void showShare(Context context, String title, String url, String imageUrl, String text,
                                 boolean isShareFriend) {
        Intent intent;
        if (isShareFriend) {
            if (XBuApplication.getXbuClientApplication().isLogin()) {
                intent = new Intent(context, ShareToShopFriendActivity.class);
            } else {
                intent = new Intent(context, NewLoginActivity.class);
                // The four share extras below are put on whichever intent was picked, so the login
                // screen receives them too.
                intent.putExtra("Login", 7);
            }
            intent.putExtra("share_title", title);
            intent.putExtra("share_url", url);
            intent.putExtra("image_url", imageUrl);
            intent.putExtra("share_content", text);
        } else {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_SUBJECT, title);
            // The chooser gets one text field that joins body and link with a space: text "hi" and
            // url "u" give "hi u". imageUrl is not used on this path.
            send.putExtra(Intent.EXTRA_TEXT, text + " " + url);
            intent = Intent.createChooser(send, title);
        }
        // NEW_TASK is needed because context may be a non-Activity context, and starting an
        // activity from one without this flag throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
