/*
 * TextView that draws emoji code points as image spans. Some constructors attach an
 * EmojiTextWatcher so that later edits are converted, and setText(String) converts the whole
 * string at the current text size before it is shown.
 */
package cn.cyvalor.jianye.im.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 可设置表情的TextView
 */
public class EmojiTextView extends TextView {

    private TextWatcher emojiWatcher;

    public EmojiTextView(Context context) {
        super(context);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addEmojiWatcher();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP) public EmojiTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        addEmojiWatcher();
    }

    /**
     * The null check means the watcher is added only once per view.
     */
    private void addEmojiWatcher() {
        if (emojiWatcher == null) {
            emojiWatcher = new EmojiTextWatcher(this);
            addTextChangedListener(emojiWatcher);
        }
    }

    /**
     * This covers the full range from 0 to text.length(), and the images are sized from the view's
     * text size.
     */
    public void setText(String text) {
        SpannableString spannableString = new SpannableString(text);
        EmojiTextWatcher.covertEmojiCode(getContext(), spannableString, 0, text.length(),
                (int) getTextSize());

        super.setText(spannableString);
    }
}
