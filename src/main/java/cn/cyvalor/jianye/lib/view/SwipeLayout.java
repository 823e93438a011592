/*
 * A row whose content slides left on a horizontal drag to reveal a caller-supplied right view.
 * Touch handlers turn finger movement into mOffset through setOffset, which clamps it and requests
 * layout. onLayout then shifts the content left by mOffset and places the right view just past the
 * content's right edge, so both move together. On release, smoothTo animates mOffset to fully open
 * or fully closed. A tap on an open row closes it.
 */
package cn.cyvalor.jianye.lib.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 可左滑露出右侧按钮的行：setContentView 放内容，setRightView 放右侧按钮（如删除）。
 */
public class SwipeLayout extends FrameLayout {

	private View mContentView;
	private View mRightView;
	/** 内容左移的距离 */
	private int mOffset;
	/**
	 * mDownX and mDownY hold the ACTION_DOWN point for the slop tests. mLastX holds the previous
	 * x, so each move applies only its own delta.
	 */
	private float mDownX, mDownY, mLastX;
	private boolean mDragging;
	private int mTouchSlop;
	/**
	 * Kept so that a new snap animation can cancel one still running.
	 */
	private ValueAnimator mAnimator;

	public SwipeLayout(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public SwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setContentView(View view) {
		if (mContentView != null) {
			removeView(mContentView);
		}
		mContentView = view;
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setRightView(View view) {
		if (mRightView != null) {
			removeView(mRightView);
		}
		mRightView = view;
		// Index 0 makes the right view draw first, so the content paints over it wherever the two
		// overlap.
		addView(view, 0, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	private int rightWidth() {
		// Uses the measured width, so it is 0 until the first measure pass.
		return mRightView == null ? 0 : mRightView.getMeasuredWidth();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 右侧按钮与行同高
		if (mRightView != null) {
			// Re-measures the right view at its own width and exactly the row's measured height,
			// so the button fills a row whose height comes from the content.
			mRightView.measure(MeasureSpec.makeMeasureSpec(mRightView.getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int width = right - left;
		if (mContentView != null) {
			// offsetLeftAndRight is relative, so subtracting the current left first puts the
			// content at an absolute x of -mOffset, for example -40 for an offset of 40.
			mContentView.offsetLeftAndRight(-mOffset - mContentView.getLeft());
		}
		if (mRightView != null) {
			// At offset 0 the right view starts at the row's right edge, out of sight. At full
			// offset it ends exactly at that edge: width 300, button 80 and offset 80 give
			// 220..300.
			mRightView.layout(width - mOffset, 0, width - mOffset + mRightView.getMeasuredWidth(), bottom - top);
		}
	}

	private void setOffset(int offset) {
		// Clamps to 0..rightWidth(), so dragging past closed or past fully open stops there, and
		// without a right view the offset stays 0.
		mOffset = Math.max(0, Math.min(offset, rightWidth()));
		requestLayout();
	}

	private void smoothTo(boolean open) {
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		mAnimator = ValueAnimator.ofInt(mOffset, open ? rightWidth() : 0);
		mAnimator.setDuration(200);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setOffset((Integer) animation.getAnimatedValue());
			}
		});
		mAnimator.start();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mDownY = ev.getY();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - mDownX);
			// Intercepts only once horizontal travel passes the slop and exceeds vertical travel,
			// so taps reach children and vertical scrolling still reaches an enclosing list.
			if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
				mDragging = true;
				mLastX = ev.getX();
				getParent().requestDisallowInterceptTouchEvent(true);
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mDownY = ev.getY();
			// Returning true on DOWN keeps the MOVE and UP events coming here when no child took
			// the touch.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			if (mDragging) {
				// A finger moving left makes mLastX minus x positive and grows the offset. For
				// example, lastX 200 and x 190 add 10.
				setOffset(mOffset + (int) (mLastX - ev.getX()));
				mLastX = ev.getX();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				mDragging = false;
				// Snaps open when dragged past half the right view, otherwise closes. With an 80
				// px button, an offset of 41 opens and 40 closes.
				smoothTo(mOffset > rightWidth() / 2);
			} else if (mOffset > 0) {
				// 打开时点一下收起
				smoothTo(false);
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
