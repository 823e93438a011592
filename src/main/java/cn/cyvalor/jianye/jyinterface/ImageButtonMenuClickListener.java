/*
 * Declares the callbacks for a menu button click, which receives the clicked view, and for a
 * choice between the two ClickType values.
 */
package cn.cyvalor.jianye.jyinterface;

import android.view.View;

/**
 * 监听器
 *
 */
public interface ImageButtonMenuClickListener {

    public void menuClick(View view);
    public void click(ClickType clickType);
    enum ClickType
    {
        myXuqiu,myGoods
    }
}
