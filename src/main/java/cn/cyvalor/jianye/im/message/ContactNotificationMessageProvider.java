/*
 * Defines through its ProviderTag how contact notification messages appear in a conversation:
 * centered, with no portrait, as small gray text. newView builds one bare TextView and bindView
 * fills it with the message text. The view given to bindView must therefore be one that newView
 * created.
 */
package cn.cyvalor.jianye.im.message;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.message.ContactNotificationMessage;

/**
 * 好友请求通知在聊天界面中显示为居中的灰色提示文字。
 */
@ProviderTag(messageContent = ContactNotificationMessage.class, showPortrait = false, centerInHorizontal = true)
public class ContactNotificationMessageProvider extends IContainerItemProvider.MessageProvider<ContactNotificationMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        // Size 12 is in scaled pixels, so the text follows the user's font-size setting.
        TextView text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        text.setTextColor(Color.GRAY);
        return text;
    }

    @Override
    public void bindView(View view, int position, ContactNotificationMessage content, Message message) {
        ((TextView) view).setText(content.getMessage());
    }
}
