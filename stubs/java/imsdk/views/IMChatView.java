/*
 * Stand-in for the older IM kit's chat view (imsdk.views.IMChatView), used only by the old chat
 * screen ui/pub/IMChatViewActivity. That kit's service is not part of this machine: a plain view
 * naming the chat partner, so the screen opens.
 */
package imsdk.views;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

public class IMChatView extends TextView {

    public interface OnHeadPhotoClickListener {
        void onClick(View v, String customUserID);
    }

    public IMChatView(Context context, String customUserID) {
        super(context);
        setGravity(Gravity.CENTER);
        setText(customUserID);
    }

    public void setOnHeadPhotoClickListener(OnHeadPhotoClickListener listener) {
    }

    public void setMaxGifCountInMessage(int count) {
    }

    public void setUserMainPhotoVisible(boolean visible) {
    }

    public void setUserMainPhotoCornerRadius(int radius) {
    }

    public void setTitleBarVisible(boolean visible) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
