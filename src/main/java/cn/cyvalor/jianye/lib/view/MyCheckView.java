/*
 * A TextView that implements Checkable and shows its state only through its background: shop_check
 * when checked, shop_no_check otherwise. Every constructor starts it unchecked, with the unchecked
 * background. setChecked stores the flag and then calls toggle. Here toggle never inverts the
 * flag; it only chooses the background from the stored flag. So calling toggle directly leaves
 * isChecked unchanged.
 */
package cn.cyvalor.jianye.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.TextView;

import cn.cyvalor.jianye.xbu.R;

/**
 * 带有选中状态的textview
 */
public class MyCheckView extends TextView implements Checkable {

    private boolean IsCheck = false;

    public MyCheckView(Context context) {
        super(context);
        initView(context, null, 0, 0);
    }

    public MyCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0, 0);
    }

    public MyCheckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr, 0);
    }

    public MyCheckView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returns the same flag as isChecked.
     */
    public boolean isIsCheck() {
        return IsCheck;
    }

    @Override
    public boolean isChecked() {
        return IsCheck;
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        setBackground(getResources().getDrawable(R.drawable.shop_no_check));
    }

    @Override
    public void setChecked(boolean checked) {
        this.IsCheck = checked;
        this.toggle();
    }

    @Override
    public void toggle() {
        if (!IsCheck) {
            setBackground(getResources().getDrawable(R.drawable.shop_no_check));
        } else {
            setBackground(getResources().getDrawable(R.drawable.shop_check));
        }
    }
}
