/*
 * Stand-in for the RongCloud IM kit (io.rong.imkit.widget.provider.TextMessageItemProvider): the
 * stock item for text messages.
 */
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

@ProviderTag(messageContent = TextMessage.class)
public class TextMessageItemProvider extends IContainerItemProvider.MessageProvider<TextMessage> {

    public TextMessageItemProvider() {
    }

    /**
     * This stub draws a bare 16sp TextView, where the kit's own provider inflates a chat bubble
     * layout.
     */
    @Override
    public View newView(Context context, ViewGroup group) {
        TextView text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return text;
    }

    @Override
    public void bindView(View view, int position, TextMessage content, Message message) {
        ((TextView) view).setText(content.getContent());
    }
}
