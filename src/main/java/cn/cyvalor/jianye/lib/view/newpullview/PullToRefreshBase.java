/*
 * A vertical LinearLayout that puts a pull-down header above a view supplied by a subclass and
 * runs the pull-to-refresh gesture. The header is measured once in the constructor and hidden by
 * an equal negative top padding; a pull scrolls the layout to a negative y so the header appears.
 * Touches pass through until a downward drag starts while the inner view is at its top. From then
 * on, onTouchEvent scrolls and updates the header, and on release either starts a refresh and
 * calls the listener or scrolls back. onRefreshComplete ends a refresh and hides the header.
 */
package cn.cyvalor.jianye.lib.view.newpullview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import cn.cyvalor.jianye.xbu.R;

/**
 * 下拉刷新的基类：头部 LoadingLayout 在上，可刷新的 View 在下。
 * 头部用负的上内边距藏起来，下拉时整体向下滚动露出头部。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** ptrMode 属性里"从顶部拉"的位 */
	private static final int MODE_PULL_FROM_START = 0x1;
	/**
	 * Scroll distance is the finger distance divided by this value.
	 */
	private static final float FRICTION = 2.0f;

	private T mRefreshableView;
	private LoadingLayout mHeader;
	/**
	 * Measured once with UNSPECIFIED specs; it is also the scroll distance a pull must reach to
	 * refresh.
	 */
	private int mHeaderHeight;

	private boolean mPullEnabled = true;
	/**
	 * While true, isReadyForPull refuses new pulls.
	 */
	private boolean mRefreshing;
	private boolean mBeingDragged;
	private float mStartY, mStartX;
	private int mTouchSlop;
	private Scroller mScroller;
	private OnRefreshListener<T> mOnRefreshListener;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mScroller = new Scroller(context);
		mHeader = new LoadingLayout(context);
		// This runs inside the base constructor, before any subclass field initialisers, so
		// implementations cannot rely on their own fields here.
		mRefreshableView = createRefreshableView(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh_new);
		// Pull is enabled when ptrMode has the start bit set, or when ptrMode is absent.
		mPullEnabled = (a.getInteger(R.styleable.PullToRefresh_new_ptrMode, MODE_PULL_FROM_START)
				& MODE_PULL_FROM_START) != 0;
		if (a.hasValue(R.styleable.PullToRefresh_new_ptrHeaderBackground)) {
			mHeader.setBackgroundDrawable(a.getDrawable(R.styleable.PullToRefresh_new_ptrHeaderBackground));
		}
		if (a.hasValue(R.styleable.PullToRefresh_new_ptrHeaderTextColor)) {
			mHeader.setTextColor(a.getColorStateList(R.styleable.PullToRefresh_new_ptrHeaderTextColor));
		}
		if (a.hasValue(R.styleable.PullToRefresh_new_ptrHeaderSubTextColor)) {
			mHeader.setSubTextColor(a.getColorStateList(R.styleable.PullToRefresh_new_ptrHeaderSubTextColor));
		}
		if (a.hasValue(R.styleable.PullToRefresh_new_ptrDrawable)) {
			mHeader.setLoadingDrawable(a.getDrawable(R.styleable.PullToRefresh_new_ptrDrawable));
		}
		if (a.hasValue(R.styleable.PullToRefresh_new_ptrRefreshableViewBackground)) {
			mRefreshableView.setBackgroundDrawable(
					a.getDrawable(R.styleable.PullToRefresh_new_ptrRefreshableViewBackground));
		}
		a.recycle();

		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		mHeader.measure(unspecified, unspecified);
		mHeaderHeight = mHeader.getMeasuredHeight();
		addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// A negative top padding equal to the header height pushes the header above the visible
		// area.
		setPadding(0, -mHeaderHeight, 0, 0);
	}

	/** 创建可刷新的 View（如 ListView） */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	/** 头部，可设置上次刷新时间 */
	public LoadingLayout getLoadingLayoutProxy() {
		return mHeader;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	/** 刷新结束，收起头部 */
	public void onRefreshComplete() {
		mRefreshing = false;
		mHeader.setState(false, false);
		smoothScrollTo(0);
	}

	private boolean isReadyForPull() {
		// canScrollVertically(-1) is false only at the inner view's top, so pulls start only
		// there.
		return mPullEnabled && !mRefreshing && !mRefreshableView.canScrollVertically(-1);
	}

	private boolean checkStartDrag(MotionEvent e) {
		float dy = e.getY() - mStartY;
		// A pull starts when downward travel passes the slop, exceeds sideways travel and the view
		// is ready. mStartY is reset so that the distance counts from this point rather than from
		// the down point.
		if (!mBeingDragged && dy > mTouchSlop && dy > Math.abs(e.getX() - mStartX) && isReadyForPull()) {
			mStartY = e.getY();
			mBeingDragged = true;
		}
		return mBeingDragged;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mStartY = e.getY();
			mStartX = e.getX();
			mBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Returning true once a drag has started takes the rest of the gesture away from the
			// child.
			return checkStartDrag(e);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mStartY = e.getY();
			mStartX = e.getX();
			// Claims the gesture on DOWN only when a pull could start, so an unconsumed touch on a
			// ready view can still be pulled.
			return isReadyForPull();
		case MotionEvent.ACTION_MOVE:
			if (checkStartDrag(e)) {
				// Finger distance over FRICTION, floored at 0: 200 px of travel scrolls 100 px. A
				// negative scroll y moves the content down.
				int distance = (int) Math.max(0, (e.getY() - mStartY) / FRICTION);
				scrollTo(0, -distance);
				mHeader.setState(distance >= mHeaderHeight, false);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mBeingDragged) {
				mBeingDragged = false;
				// Release refreshes once the header is fully shown; a 120 px header needs 240 px
				// of finger travel.
				if (-getScrollY() >= mHeaderHeight) {
					mRefreshing = true;
					mHeader.setState(false, true);
					// Keeps the header showing for as long as the refresh runs.
					smoothScrollTo(-mHeaderHeight);
					if (mOnRefreshListener != null) {
						mOnRefreshListener.onRefresh(this);
					}
				} else {
					smoothScrollTo(0);
				}
				return true;
			}
			break;
		}
		return false;
	}

	private void smoothScrollTo(int y) {
		mScroller.forceFinished(true);
		// Starts from the current scroll, so an interrupted animation continues from where it is,
		// over 300 ms.
		mScroller.startScroll(0, getScrollY(), 0, y - getScrollY(), 300);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// Called while drawing. Each step scrolls and schedules another frame until the Scroller
		// finishes.
		if (mScroller.computeScrollOffset()) {
			scrollTo(0, mScroller.getCurrY());
			postInvalidate();
		}
	}

	/** 刷新回调 */
	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}
}
