/*
 * Turns emoji code points in text into image spans. The watcher records the range that each edit
 * inserted and converts only that range, unless the parent's text size has changed. In that case
 * it rescans the whole text so every image matches the new size. The code-point-to-drawable table
 * is static, shared by all instances, and is filled lazily from two parallel resource arrays.
 */
package cn.cyvalor.jianye.im.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.SparseArray;
import android.widget.TextView;

import cn.cyvalor.jianye.xbu.R;

/**
 * 文本表情监听器
 */
public class EmojiTextWatcher implements TextWatcher {

    private TextView parent;
    /**
     * These hold the range from the last onTextChanged, plus the text size used in the last
     * conversion.
     */
    private int start, end, textSize;
    private static SparseArray<Integer> emojiResource = new SparseArray<>();

    public EmojiTextWatcher(TextView parent) {
        this.parent = parent;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        // For example, inserting two characters at index 3 gives start=3 and end=5.
        this.start = start;
        this.end = start + count;
    }

    @Override
    public void afterTextChanged(Editable editable) {

        int textSize = (int) parent.getTextSize();
        // The first call has a stored size of 0, so it scans the whole text.
        if (this.textSize != textSize) {
            start = 0;
            end = editable.length();
            this.textSize = textSize;
        }

        covertEmojiCode(parent.getContext(), editable, start, end, this.textSize);
    }

    /**
     * 根据emoji编码获取表情图片
     *
     * @param context 上下文
     * @param code    表情编码
     */
    public static Drawable getEmojiDrawable(Context context, int code) {
        // The table is loaded only while it is empty. Index i of the code array pairs with index i
        // of the resource array, and entries whose resource id is 0 are skipped.
        if (emojiResource.size() == 0) {
            int[] codes = context.getResources().getIntArray(R.array.rc_emoji_code);
            TypedArray emojis = context.getResources().obtainTypedArray(R.array.rc_emoji_res);
            for (int i = 0; i < codes.length; i++) {
                int resourceId = emojis.getResourceId(i, 0);

                if (resourceId != 0) emojiResource.append(codes[i], resourceId);
            }
            emojis.recycle();
        }

        Integer emojiId = emojiResource.get(code);
        // A code point with no mapped image returns null, and callers leave that text as it is.
        if (emojiId == null) return null;

        return context.getResources().getDrawable(emojiId);
    }

    /**
     * 将起始位置到结束位置之间的文本转换为表情文本
     *
     * @param context 上下文
     * @param editable 可编辑文本
     * @param start   起始位置
     * @param end     结束位置
     * @param textSize 显示的文本大小
     */
    public static void covertEmojiCode(Context context, Spannable editable, int start, int end,
                                       int textSize) {
        // The loop steps by code point, so a surrogate-pair emoji takes two chars and gets one
        // span over both.
        for (int i = start; i < end; ) {
            int emojiCode = Character.codePointAt(editable, i);
            Drawable emoji = EmojiTextWatcher.getEmojiDrawable(context, emojiCode);
            if (emoji != null) {
                // The image is square and 10 pixels larger than the text. For example, a text size
                // of 40 gives 50×50.
                emoji.setBounds(0, 0, textSize + 10, textSize + 10);
                ImageSpan imageSpan = new ImageSpan(emoji, ImageSpan.ALIGN_BOTTOM);
                editable.setSpan(imageSpan, i, i + Character.charCount(emojiCode),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i += Character.charCount(emojiCode);
        }
    }
}
