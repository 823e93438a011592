/*
 * Stand-in for the RongCloud IM kit (io.rong.imkit.widget.provider.IContainerItemProvider):
 * MessageProvider draws one message type in ConversationFragment. A provider carries
 * @ProviderTag and is registered with RongIM.registerMessageTemplate.
 */
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public interface IContainerItemProvider {

    abstract class MessageProvider<T extends MessageContent> implements IContainerItemProvider {

        public abstract View newView(Context context, ViewGroup group);

        public abstract void bindView(View view, int position, T content, Message message);
    }
}
