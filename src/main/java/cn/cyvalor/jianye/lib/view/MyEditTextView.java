/*
 * An EditText subclass that adds no behaviour. Each of its four constructors only passes its
 * arguments to the matching EditText constructor, so it acts exactly like an EditText.
 */
package cn.cyvalor.jianye.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class MyEditTextView extends EditText {
    public MyEditTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public MyEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditTextView(Context context) {
        super(context);
    }
}
