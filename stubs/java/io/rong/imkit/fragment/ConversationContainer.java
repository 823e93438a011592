/*
 * Part of the RongCloud IM kit stand-in: the layout element that holds a ConversationFragment.
 * The kit's own layouts embed the fragment with a <fragment> tag, but on this platform level the
 * framework Activity takes every <fragment> tag for its own (android.app) fragments, so a
 * support-v4 fragment cannot be inflated that way. Put this view where the fragment goes, with
 * the id the screen looks the fragment up by:
 *   <io.rong.imkit.fragment.ConversationContainer android:id="@+id/tmd_rongyun" ... />
 * It adds a ConversationFragment to the hosting FragmentActivity under its own id at once, so
 * getSupportFragmentManager().findFragmentById(id) finds it right after setContentView.
 */
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ConversationContainer extends FrameLayout {

    public ConversationContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        Context host = context;
        while (!(host instanceof FragmentActivity) && host instanceof ContextWrapper) {
            host = ((ContextWrapper) host).getBaseContext();
        }
        if (host instanceof FragmentActivity && getId() != NO_ID) {
            FragmentManager fm = ((FragmentActivity) host).getSupportFragmentManager();
            if (fm.findFragmentById(getId()) == null) {
                fm.beginTransaction().add(getId(), new ConversationFragment()).commit();
                fm.executePendingTransactions();
            }
        }
    }
}
