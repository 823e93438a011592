/*
 * Shows text messages through the provider tag, with no portrait and centred horizontally; the
 * rest comes from the base text provider.
 */
package cn.cyvalor.jianye.im.view;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.TextMessageItemProvider;
import io.rong.message.TextMessage;

/**
 * Description: (自定义的文本消息显示)
 */

@ProviderTag(messageContent = TextMessage.class, showPortrait = false, centerInHorizontal = true)
public class MyTextMessageItemProvider extends TextMessageItemProvider {
    public MyTextMessageItemProvider() {
        super();
    }
}
