/*
 * Adapts a list of ID_keyvalue_NAME entries to a text wheel. getItemsCount reports the list size,
 * and getItemText returns each entry's name, while AbstractWheelTextAdapter handles the rest of
 * item rendering. The list reference is stored as given, so later changes to that list appear on
 * the next query.
 */
package cn.cyvalor.jianye.lib.view.wheel.adapters;

import android.content.Context;

import cn.cyvalor.jianye.ui.jiedai.model.ID_keyvalue_NAME;

import java.util.List;

/**
 * 显示ID_keyvalue_NAME列表中名称的滚轮适配器。
 */
public class ArrayIDNAMEWheelAdapter extends AbstractWheelTextAdapter {

    // items
    private List<ID_keyvalue_NAME> items;

    /**
     * Constructor
     * @param context the current context
     * @param items a list of items
     */
    public ArrayIDNAMEWheelAdapter(Context context, List<ID_keyvalue_NAME> items) {
        super(context);
        
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        // Indices outside 0..size-1 and null entries give null rather than throwing; for example,
        // index 3 on a three-item list returns null.
        if (index >= 0 && index < items.size()) {
            ID_keyvalue_NAME item = items.get(index);
            if (item != null){
            	CharSequence chars = item.getName();
                if (chars instanceof CharSequence) {
                    return chars;
                }
                return chars != null ? chars.toString() : null;
            }
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }
    
}
