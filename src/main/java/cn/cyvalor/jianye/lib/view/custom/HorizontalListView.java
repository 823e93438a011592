/*
 * A horizontally scrolling AdapterView that creates only the adapter views that fit on screen and
 * recycles those scrolled out. Gesture callbacks and the Scroller only change the target position
 * mNextX and request layout. onLayout then moves from mCurrentX to mNextX: it removes items that
 * left the view, adds items at either edge, and places the children starting at mDisplayOffset.
 * mLeftViewIndex and mRightViewIndex bracket the adapter positions shown, and mMaxX becomes known
 * once the last item is added.
 */
package cn.cyvalor.jianye.lib.view.custom;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 横向滚动的列表，只创建看得见的项，移出的项回收给 adapter 复用。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/** 最左边已显示项左侧那一项的位置 */
	private int mLeftViewIndex = -1;
	/** 最右边已显示项右侧那一项的位置，即下一个要加在右边的项 */
	private int mRightViewIndex = 0;
	/**
	 * Scroll position, in pixels from the start, that the current child layout reflects.
	 */
	private int mCurrentX;
	/**
	 * Scroll position the next layout pass should reach; gestures and the Scroller write it.
	 */
	private int mNextX;
	/**
	 * Largest scroll position; it stays MAX_VALUE until the last adapter item has been added.
	 */
	private int mMaxX = Integer.MAX_VALUE;
	/**
	 * Left x of the first child relative to this view; it goes negative as items scroll off to the
	 * left.
	 */
	private int mDisplayOffset = 0;
	private Scroller mScroller;
	private GestureDetector mGesture;
	/**
	 * Views removed from either edge, passed back to getView as convertView.
	 */
	private Queue<View> mRemovedViewQueue = new LinkedList<View>();
	private boolean mDataChanged = false;

	private DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// onChanged keeps the scroll position and lets onLayout rebuild, while onInvalidated
			// returns to the start.
			mDataChanged = true;
			invalidate();
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			reset();
			invalidate();
			requestLayout();
		}
	};

	/**
	 * Posted from onLayout while the Scroller still runs, so each frame of a fling triggers
	 * another layout.
	 */
	private Runnable mRequestLayoutTask = new Runnable() {
		@Override
		public void run() {
			requestLayout();
		}
	};

	public HorizontalListView(Context context) {
		super(context);
		init(context);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is positive when the finger moves left, which advances toward later
				// items.
				mNextX += (int) distanceX;
				requestLayout();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// The velocity is negated because a leftward fling has a negative velocityX but
				// must increase x. The fling is bounded to 0..mMaxX.
				mScroller.fling(mNextX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				Rect rect = new Rect();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.getHitRect(rect);
					if (rect.contains((int) e.getX(), (int) e.getY())) {
						// Child i shows adapter position mLeftViewIndex + 1 + i, since
						// mLeftViewIndex is the item just before the first child.
						int position = mLeftViewIndex + 1 + i;
						performItemClick(child, position, mAdapter.getItemId(position));
						break;
					}
				}
				return true;
			}
		});
	}

	private void reset() {
		mLeftViewIndex = -1;
		mRightViewIndex = 0;
		mDisplayOffset = 0;
		mCurrentX = 0;
		mNextX = 0;
		mMaxX = Integer.MAX_VALUE;
		mScroller.forceFinished(true);
		mRemovedViewQueue.clear();
		// Drops every child and the recycle queue, so the next layout builds again from position
		// 0.
		removeAllViewsInLayout();
		requestLayout();
	}

	/** 下一个要加在右边的项的位置；等于项数时说明已显示到最后一项 */
	public int getmRightViewIndex() {
		return mRightViewIndex;
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		reset();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	private void addAndMeasureChild(View child, int viewPos) {
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, viewPos, params, true);
		// A positive fixed size is measured EXACTLY. WRAP_CONTENT and MATCH_PARENT, both negative
		// constants, fall back to AT_MOST this view's current size.
		int heightSpec = params.height > 0 ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST);
		int widthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST);
		child.measure(widthSpec, heightSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mAdapter == null) {
			return;
		}
		if (mDataChanged) {
			// 数据变了：保持滚动位置，重建所有项
			int oldCurrentX = mCurrentX;
			mDataChanged = false;
			mLeftViewIndex = -1;
			mRightViewIndex = 0;
			mDisplayOffset = 0;
			mCurrentX = 0;
			mMaxX = Integer.MAX_VALUE;
			removeAllViewsInLayout();
			// With mCurrentX at 0 and mNextX at the old position, dx is minus the old position.
			// fillList then builds from position 0 until the old position plus the width is
			// covered, and positionItems shifts everything back left.
			mNextX = oldCurrentX;
		}
		// While a fling runs, the Scroller supplies the next position.
		if (mScroller.computeScrollOffset()) {
			mNextX = mScroller.getCurrX();
		}
		// Clamping to 0 and to mMaxX also stops a fling at either end.
		if (mNextX <= 0) {
			mNextX = 0;
			mScroller.forceFinished(true);
		}
		if (mNextX >= mMaxX) {
			mNextX = mMaxX;
			mScroller.forceFinished(true);
		}
		// dx is negative when scrolling toward later items. For example, current 100 and next 130
		// give -30, and every child moves 30 px left.
		int dx = mCurrentX - mNextX;
		removeNonVisibleItems(dx);
		fillList(dx);
		positionItems(dx);
		mCurrentX = mNextX;
		if (!mScroller.isFinished()) {
			post(mRequestLayoutTask);
		}
	}

	private void fillList(int dx) {
		int edge = 0;
		View child = getChildAt(getChildCount() - 1);
		if (child != null) {
			edge = child.getRight();
		}
		// 右边补项
		while (edge + dx < getWidth() && mRightViewIndex < mAdapter.getCount()) {
			child = mAdapter.getView(mRightViewIndex, mRemovedViewQueue.poll(), this);
			addAndMeasureChild(child, -1);
			edge += child.getMeasuredWidth();
			if (mRightViewIndex == mAdapter.getCount() - 1) {
				// Max scroll is the content's overflow past the visible width, floored at 0 so
				// that a short list cannot scroll.
				mMaxX = Math.max(0, mCurrentX + edge - getWidth());
			}
			mRightViewIndex++;
		}
		// 左边补项
		edge = 0;
		child = getChildAt(0);
		if (child != null) {
			edge = child.getLeft();
		}
		// mLeftViewIndex reaches -1 once position 0 is shown, which ends this loop.
		while (edge + dx > 0 && mLeftViewIndex >= 0) {
			child = mAdapter.getView(mLeftViewIndex, mRemovedViewQueue.poll(), this);
			addAndMeasureChild(child, 0);
			edge -= child.getMeasuredWidth();
			mLeftViewIndex--;
			mDisplayOffset -= child.getMeasuredWidth();
		}
	}

	private void removeNonVisibleItems(int dx) {
		View child = getChildAt(0);
		// Children whose right edge will be at or left of 0 after the shift are dropped.
		// mDisplayOffset grows by their width, so the new first child keeps its place.
		while (child != null && child.getRight() + dx <= 0) {
			mDisplayOffset += child.getMeasuredWidth();
			mRemovedViewQueue.offer(child);
			removeViewInLayout(child);
			mLeftViewIndex++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		while (child != null && child.getLeft() + dx >= getWidth()) {
			mRemovedViewQueue.offer(child);
			removeViewInLayout(child);
			mRightViewIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void positionItems(int dx) {
		if (getChildCount() > 0) {
			// Children are laid out edge to edge from mDisplayOffset, each at its measured size
			// with top 0.
			mDisplayOffset += dx;
			int left = mDisplayOffset;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				int childWidth = child.getMeasuredWidth();
				child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
				left += childWidth;
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		// The gesture detector sees every event even when a child handles it, so scrolling and
		// flinging also work over children.
		handled |= mGesture.onTouchEvent(ev);
		return handled;
	}
}
