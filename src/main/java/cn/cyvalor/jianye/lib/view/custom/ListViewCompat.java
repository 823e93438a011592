/*
 * A ListView that offers each touch event first to the SlideView row under the finger. On
 * ACTION_DOWN it finds that row, and for every event the row's onRequireTouchEvent decides whether
 * it claims the event. Once the row claims one, the list receives a single synthetic ACTION_CANCEL
 * and none of the claimed events, so it neither scrolls nor fires a click for them.
 */
package cn.cyvalor.jianye.lib.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import cn.cyvalor.jianye.lib.view.sliding.SlideView;

/**
 * 行为 SlideView 的列表：把触摸转给手指下的行，行在横向滑动时列表不滚动、不点击。
 */
public class ListViewCompat extends ListView {

	private SlideView mFocusedItemView;
	private boolean mCancelSent;

	public ListViewCompat(Context context) {
		super(context);
	}

	public ListViewCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewCompat(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mCancelSent = false;
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			// pointToPosition returns an adapter position, so subtracting the first visible
			// position gives the child index.
			View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
			mFocusedItemView = child instanceof SlideView ? (SlideView) child : null;
		}
		if (mFocusedItemView != null && mFocusedItemView.onRequireTouchEvent(ev)) {
			// 行在横向滑动：给列表发一次取消，之后的事件不再交给列表
			if (!mCancelSent) {
				mCancelSent = true;
				// The cancel is a copy of the current event with its action replaced, and it is
				// recycled after dispatch.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
			}
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
}
