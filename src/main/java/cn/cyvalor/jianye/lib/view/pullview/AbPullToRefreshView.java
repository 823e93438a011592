/*
 * Wraps one scrollable child between an added header and footer and turns vertical drags at the
 * child's edges into pull-to-refresh and pull-to-load gestures. Every offset is kept in one place,
 * the header's top margin: -headerHeight is rest, larger values reveal the header, and smaller
 * ones push the content up to reveal the footer. onInterceptTouchEvent takes a drag only when the
 * child cannot scroll further that way. onTouchEvent then moves the margin and updates header or
 * footer state, and release either calls a listener or snaps back. Callers end each cycle with
 * onHeaderRefreshFinish or onFooterLoadFinish, because no new pull starts while either flag is
 * set.
 */
package cn.cyvalor.jianye.lib.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 下拉刷新、上拉加载更多的容器。布局里放一个可滚动的子 View（ListView、GridView、ScrollView 等），
 * 头部和底部由本类加上。头部用负的上边距藏起来，拉动时改变这个边距。
 */
public class AbPullToRefreshView extends LinearLayout {

	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;
	/** 拉动距离与手指移动距离之比 */
	private static final float FRICTION = 0.4f;

	private AbListViewHeader mHeaderView;
	private AbListViewFooter mFooterView;
	/**
	 * The child at index 1 after inflation, found in onFinishInflate; when it is null no drag is
	 * ever taken.
	 */
	private View mContentView;
	/**
	 * Measured header height, which is also the size of the resting negative margin; it is
	 * measured again after each refresh.
	 */
	private int mHeaderHeight;
	private int mFooterHeight;
	private int mTouchSlop;

	/**
	 * Raw Y of the last handled event; each move applies only the change since then.
	 */
	private float mLastY;
	/**
	 * Direction chosen when a drag is first taken; reset to PULL_NONE on up or cancel.
	 */
	private int mPullState = PULL_NONE;
	private boolean mHeaderRefreshing;
	private boolean mFooterLoading;
	private boolean mEnablePullRefresh = true;
	private boolean mEnableLoadMore = true;
	/** 为 true 时已没有更多数据，上拉只提示不加载，下拉刷新后恢复 */
	private boolean mNoMoreData;

	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterLoadListener mOnFooterLoadListener;

	public AbPullToRefreshView(Context context) {
		super(context);
		init(context);
	}

	public AbPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Header and footer are measured with an unspecified spec so their natural heights are known
	 * before layout; the header goes in at index 0 with a top margin of minus its height, which
	 * places it just above the visible area.
	 */
	private void init(Context context) {
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		mHeaderView = new AbListViewHeader(context);
		mHeaderView.measure(unspecified, unspecified);
		mHeaderHeight = mHeaderView.getMeasuredHeight();
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight);
		lp.topMargin = -mHeaderHeight;
		addView(mHeaderView, 0, lp);
		mFooterView = new AbListViewFooter(context);
		mFooterView.measure(unspecified, unspecified);
		mFooterHeight = mFooterView.getMeasuredHeight();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 布局里的子 View 在头部之后，底部加在最后
		mContentView = getChildCount() > 1 ? getChildAt(1) : null;
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterHeight));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		float y = e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = y - mLastY;
			if (isRefreshViewScroll(deltaY)) {
				// Resetting the anchor here makes the first move seen by onTouchEvent start from
				// the point of interception, not from the down point.
				mLastY = y;
				return true;
			}
			break;
		}
		return false;
	}

	/** 判断这次拖动是否由本控件处理 */
	private boolean isRefreshViewScroll(float deltaY) {
		View v = mContentView;
		// No new pull while a refresh or load is running, without a child, or for moves smaller
		// than the touch slop.
		if (mHeaderRefreshing || mFooterLoading || v == null || Math.abs(deltaY) < mTouchSlop) {
			return false;
		}
		// canScrollVertically(-1) false means the child is at its top, so a downward drag belongs
		// to the header.
		if (deltaY > 0 && mEnablePullRefresh && !v.canScrollVertically(-1)) {
			mPullState = PULL_DOWN;
			return true;
		}
		// In the same way, at the bottom an upward drag belongs to the footer.
		if (deltaY < 0 && mEnableLoadMore && !v.canScrollVertically(1)) {
			mPullState = PULL_UP;
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		float y = e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = y;
			return true;
		case MotionEvent.ACTION_MOVE:
			float deltaY = y - mLastY;
			// mLastY is not updated on this path, so small moves add up until together they pass
			// the slop.
			if (mPullState == PULL_NONE && !isRefreshViewScroll(deltaY)) {
				// 子 View 没接住按下事件时，拖动直接到这里
				return true;
			}
			mLastY = y;
			if (mPullState == PULL_DOWN) {
				// The margin moves by 0.4 of the finger travel and never goes below rest; e.g.
				// with a 60 px header resting at -60, a 100 px drag gives -60 + 40 = -20 (normal),
				// and once the margin reaches 0 the header is fully shown and turns ready.
				int top = Math.max(getHeaderTopMargin() + (int) (deltaY * FRICTION), -mHeaderHeight);
				setHeaderTopMargin(top);
				mHeaderView.setState(top >= 0 ? AbListViewHeader.STATE_READY : AbListViewHeader.STATE_NORMAL);
			} else if (mPullState == PULL_UP) {
				// Upward moves make the margin more negative and never raise it above rest, so the
				// header stays hidden; with a 60 px header and a 50 px footer, ready needs -110 or
				// lower, about 125 px of finger travel.
				int top = Math.min(getHeaderTopMargin() + (int) (deltaY * FRICTION), -mHeaderHeight);
				setHeaderTopMargin(top);
				if (mNoMoreData) {
					mFooterView.setState(AbListViewFooter.STATE_NO_MORE);
				} else {
					mFooterView.setState(Math.abs(top) >= mHeaderHeight + mFooterHeight
							? AbListViewFooter.STATE_READY : AbListViewFooter.STATE_NORMAL);
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Release decides from the final margin, using the same thresholds as the move branch.
			int top = getHeaderTopMargin();
			if (mPullState == PULL_DOWN) {
				if (top >= 0) {
					headerRefreshing();
				} else {
					setHeaderTopMargin(-mHeaderHeight);
				}
			} else if (mPullState == PULL_UP) {
				// With mNoMoreData set, the footer only shows its notice and snaps back without
				// calling the load listener.
				if (!mNoMoreData && Math.abs(top) >= mHeaderHeight + mFooterHeight) {
					footerLoading();
				} else {
					setHeaderTopMargin(-mHeaderHeight);
				}
			}
			// Cleared on every release, so the next gesture must pass isRefreshViewScroll again.
			mPullState = PULL_NONE;
			return true;
		}
		// Reached only for actions not handled above, such as extra pointers.
		return super.onTouchEvent(e);
	}

	private void headerRefreshing() {
		// Clearing mNoMoreData here lets load-more work again after a refresh.
		mHeaderRefreshing = true;
		mNoMoreData = false;
		// Margin 0 keeps the header fully visible while the listener works.
		setHeaderTopMargin(0);
		mHeaderView.setState(AbListViewHeader.STATE_REFRESHING);
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	private void footerLoading() {
		mFooterLoading = true;
		// Holds the footer in view: the content is shifted up by exactly the footer's height
		// beyond the hidden header.
		setHeaderTopMargin(-(mHeaderHeight + mFooterHeight));
		mFooterView.setState(AbListViewFooter.STATE_LOADING);
		if (mOnFooterLoadListener != null) {
			mOnFooterLoadListener.onFooterLoad(this);
		}
	}

	private int getHeaderTopMargin() {
		// Reads the margin straight from the layout params, which are the only record of the pull
		// offset.
		return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams lp = (LayoutParams) mHeaderView.getLayoutParams();
		lp.topMargin = topMargin;
		// setLayoutParams is what requests a new layout; changing the field alone would move
		// nothing.
		mHeaderView.setLayoutParams(lp);
	}

	/** 下拉刷新结束，收起头部 */
	public void onHeaderRefreshFinish() {
		// The time row is stamped only when a refresh was actually running; the height written
		// below takes effect when setHeaderTopMargin next calls setLayoutParams.
		if (mHeaderRefreshing) {
			mHeaderView.setRefreshTime();
			// 时间行显示后头部变高，重新测量
			int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			mHeaderView.measure(unspecified, unspecified);
			mHeaderHeight = mHeaderView.getMeasuredHeight();
			((LayoutParams) mHeaderView.getLayoutParams()).height = mHeaderHeight;
		}
		mHeaderRefreshing = false;
		mHeaderView.setState(AbListViewHeader.STATE_NORMAL);
		// While a footer load runs, the margin is left alone so the footer stays visible;
		// onFooterLoadFinish resets it later.
		if (!mFooterLoading) {
			setHeaderTopMargin(-mHeaderHeight);
		}
	}

	/** 上拉加载结束，收起底部 */
	public void onFooterLoadFinish() {
		mFooterLoading = false;
		mFooterView.setState(mNoMoreData ? AbListViewFooter.STATE_NO_MORE : AbListViewFooter.STATE_NORMAL);
		// Mirrors onHeaderRefreshFinish: a running header refresh keeps its margin until that
		// refresh finishes.
		if (!mHeaderRefreshing) {
			setHeaderTopMargin(-mHeaderHeight);
		}
	}

	/**
	 * 标记已没有更多数据：之后上拉只提示"没有更多数据了"，不再回调加载，直到下一次下拉刷新。
	 */
	public void setShopState(boolean noMoreData) {
		// The footer is updated at once, so the notice shows even before the next pull.
		mNoMoreData = noMoreData;
		mFooterView.setState(noMoreData ? AbListViewFooter.STATE_NO_MORE : AbListViewFooter.STATE_NORMAL);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	public void setLoadMoreEnable(boolean enable) {
		mEnableLoadMore = enable;
	}

	public AbListViewHeader getHeaderView() {
		return mHeaderView;
	}

	public AbListViewFooter getFooterView() {
		return mFooterView;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterLoadListener(OnFooterLoadListener listener) {
		mOnFooterLoadListener = listener;
	}

	/** 下拉刷新回调 */
	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(AbPullToRefreshView view);
	}

	/** 上拉加载回调 */
	public interface OnFooterLoadListener {
		void onFooterLoad(AbPullToRefreshView view);
	}
}
