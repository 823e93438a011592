/*
 * Stand-in for the RongCloud IM kit (io.rong.imkit.model.ProviderTag): marks a message item
 * provider with the message type it draws and how ConversationFragment places its items.
 */
package io.rong.imkit.model;

import io.rong.imlib.model.MessageContent;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProviderTag {
    Class<? extends MessageContent> messageContent();

    /** Whether the sender line is shown above the item. */
    boolean showPortrait() default true;

    /** Whether the item is centred instead of placed by direction. */
    boolean centerInHorizontal() default false;
}
