/*
 * Caches child views per row. The first lookup of an id stores the findViewById result in a
 * SparseArray kept as the row view's tag; later calls with the same row and id return the cached
 * view.
 */
package cn.cyvalor.jianye.lib.util;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表项里的子 View 缓存：第一次按 id 查找后存进 convertView 的 tag，复用时直接取出。
 * convertView 的 tag 由这里占用，调用方不要再给它设别的 tag。
 */
public class AbViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        // If findViewById returned null, that null is stored and reads back as absent, so the
        // lookup runs again next time.
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
