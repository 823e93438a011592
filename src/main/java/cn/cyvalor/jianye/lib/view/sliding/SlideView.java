/*
 * A list row whose content fills the width and whose fixed-width delete area sits just past the
 * right edge; scrolling the row horizontally reveals it. Touch events are passed in to
 * onRequireTouchEvent, which decides once per gesture whether it is a horizontal slide, follows
 * the finger while it is, and on release snaps open or closed through a Scroller driven by
 * computeScroll. The listener hears START_SCROLL when a slide begins and ON or OFF when it
 * settles.
 */
package cn.cyvalor.jianye.lib.view.sliding;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import cn.cyvalor.jianye.xbu.R;

/**
 * 可左滑露出"删除"的列表行。内容放在 view_content 里，右侧删除区的 id 为 holder。
 * 触摸由所在的 ListViewCompat 通过 onRequireTouchEvent 转给本控件。
 */
public class SlideView extends LinearLayout {

	/** 已收起 */
	public static final int SLIDE_STATUS_OFF = 0;
	/** 开始滑动 */
	public static final int SLIDE_STATUS_START_SCROLL = 1;
	/** 已展开 */
	public static final int SLIDE_STATUS_ON = 2;

	private FrameLayout mViewContent;
	/**
	 * Width of the delete area, 80 dp truncated to pixels; scrollX runs from 0 (closed) to this
	 * value (open).
	 */
	private int mHolderWidth;
	private Scroller mScroller;
	private OnSlideListener mOnSlideListener;
	private int mTouchSlop;

	/**
	 * The down point is used for the direction decision, and mLastX for per-move deltas.
	 */
	private float mDownX, mDownY, mLastX;
	private boolean mSliding;
	/**
	 * Set once the finger passes the touch slop in either direction; the slide-or-not choice is
	 * then fixed for the rest of the gesture.
	 */
	private boolean mDecided;

	public SlideView(Context context) {
		super(context);
		init(context);
	}

	public SlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHolderWidth = (int) (80 * getResources().getDisplayMetrics().density);

		mViewContent = new FrameLayout(context);
		mViewContent.setId(R.id.view_content);
		addView(mViewContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		FrameLayout holder = new FrameLayout(context);
		holder.setId(R.id.holder);
		holder.setBackgroundColor(Color.parseColor("#FF3B30"));
		TextView delete = new TextView(context);
		delete.setId(R.id.delete);
		delete.setText("删除");
		delete.setTextColor(Color.WHITE);
		delete.setTextSize(16);
		holder.addView(delete, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		addView(holder, new LayoutParams(mHolderWidth, LayoutParams.MATCH_PARENT));
	}

	/** 放入行的内容 */
	public void setContentView(View view) {
		mViewContent.removeAllViews();
		mViewContent.addView(view);
	}

	public void setOnSlideListener(OnSlideListener listener) {
		mOnSlideListener = listener;
	}

	/** 收起删除区 */
	public void shrink() {
		// Only a row that is at least partly open is animated back and reported OFF.
		if (getScrollX() != 0) {
			smoothScrollTo(0);
			notifySlide(SLIDE_STATUS_OFF);
		}
	}

	/**
	 * 处理列表转来的触摸。
	 * @return true 表示正在横向滑动，列表不应再处理这次手势
	 */
	public boolean onRequireTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch stops any snap animation where it is, so the finger picks up from the
			// current offset.
			mScroller.forceFinished(true);
			mDownX = mLastX = x;
			mDownY = y;
			mSliding = false;
			mDecided = false;
			// Down is never consumed, so the list can still handle taps and vertical scrolls.
			return false;
		case MotionEvent.ACTION_MOVE:
			if (!mDecided) {
				float dx = Math.abs(x - mDownX);
				float dy = Math.abs(y - mDownY);
				if (dx > mTouchSlop || dy > mTouchSlop) {
					mDecided = true;
					// Whichever axis moved further wins; a tie counts as vertical.
					mSliding = dx > dy;
					if (mSliding) {
						// The anchor moves to the decision point, so the row does not jump by the
						// slop distance.
						mLastX = x;
						notifySlide(SLIDE_STATUS_START_SCROLL);
					}
				}
			}
			if (mSliding) {
				// Moving the finger left raises scrollX and reveals the delete area; the result is
				// kept within 0 to mHolderWidth.
				int newX = getScrollX() + (int) (mLastX - x);
				scrollTo(Math.max(0, Math.min(newX, mHolderWidth)), 0);
				mLastX = x;
			}
			return mSliding;
		// Up, cancel and any other action end a slide.
		default:
			if (mSliding) {
				mSliding = false;
				// Snaps open past the halfway point; e.g. with a 160 px area, a release at 90
				// opens and one at 80 closes.
				boolean open = getScrollX() > mHolderWidth / 2;
				smoothScrollTo(open ? mHolderWidth : 0);
				notifySlide(open ? SLIDE_STATUS_ON : SLIDE_STATUS_OFF);
				return true;
			}
			return false;
		}
	}

	private void notifySlide(int status) {
		if (mOnSlideListener != null) {
			mOnSlideListener.onSlide(this, status);
		}
	}

	private void smoothScrollTo(int x) {
		mScroller.forceFinished(true);
		// Duration grows with the distance, 2 ms per pixel plus 100, e.g. 70 px takes 240 ms.
		mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, Math.abs(x - getScrollX()) * 2 + 100);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	/** 滑动状态回调 */
	public interface OnSlideListener {
		/**
		 * @param view 本行
		 * @param status SLIDE_STATUS_OFF、SLIDE_STATUS_START_SCROLL 或 SLIDE_STATUS_ON
		 */
		void onSlide(View view, int status);
	}
}
