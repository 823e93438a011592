/*
 * Stand-in for the RongCloud IM kit (io.rong.imkit.widget.provider.InputProvider): an extension
 * of the conversation's input bar. RongIM.resetInputExtensionProvider keeps them per
 * conversation type; this stand-in's ConversationFragment sends text only and shows none.
 */
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public abstract class InputProvider {

    private final RongContext context;

    public InputProvider(RongContext context) {
        this.context = context;
    }

    public RongContext getContext() {
        return context;
    }

    /** An extension offered in the input bar's "+" panel. */
    public abstract static class ExtendProvider extends InputProvider {
        public ExtendProvider(RongContext context) {
            super(context);
        }
    }
}
