/*
 * A ListView that measures itself tall enough for every row, so it never scrolls on its own inside
 * a scrolling parent.
 */
package cn.cyvalor.jianye.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 高度随内容展开、自身不滚动的 ListView，用于店铺页的 ScrollView 里。
 */
public class ShopNewListView extends ListView {

	public ShopNewListView(Context context) {
		super(context);
	}

	public ShopNewListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ShopNewListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting MAX_VALUE right by two gives the largest size a MeasureSpec can hold beside its
		// two mode bits, so AT_MOST lets the list report its full content height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
