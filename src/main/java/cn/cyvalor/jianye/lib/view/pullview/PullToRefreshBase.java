/*
 * Abstract container that puts an inflated header above a view supplied by the subclass and lets
 * the user drag down from the top of that view to ask for a refresh. The container's top padding
 * hides the header, and every pull is a negative scrollY: dragging sets it directly, while release
 * and completion animate it with a Scroller that computeScroll advances frame by frame. A drag
 * starts only when pulling is enabled, no refresh is running and the view cannot scroll further
 * up. After onRefresh fires, the header stays shown until onRefreshComplete is called.
 */
package cn.cyvalor.jianye.lib.view.pullview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import cn.cyvalor.jianye.xbu.R;

/**
 * 下拉刷新的基类：头部（布局 pull_to_refresh_header）在上，可刷新的 View 在下。
 * 头部用负的上内边距藏起来，下拉时整体向下滚动露出头部。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** mode 属性里"从顶部下拉"的位 */
	private static final int MODE_PULL_DOWN = 0x1;
	/**
	 * Finger travel is divided by this, so the header moves half as far as the finger.
	 */
	private static final float FRICTION = 2.0f;

	private T mRefreshableView;
	private View mHeader;
	private TextView mHeaderText;
	private View mHeaderProgress;
	private View mHeaderImage;
	private int mHeaderHeight;

	private boolean mPullEnabled = true;
	/**
	 * Set on a successful release and cleared only by onRefreshComplete; while it is set no new
	 * pull starts.
	 */
	private boolean mRefreshing;
	private boolean mBeingDragged;
	/**
	 * Start of the gesture; mStartY moves to the point where the drag is accepted, so the pull
	 * distance counts from there.
	 */
	private float mStartY, mStartX;
	private int mTouchSlop;
	private Scroller mScroller;
	private OnRefreshListener mOnRefreshListener;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mScroller = new Scroller(context);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
		// The mode attribute defaults to the pull-down bit, so pulling is on unless a mode without
		// that bit is given.
		mPullEnabled = (a.getInteger(R.styleable.PullToRefresh_mode, MODE_PULL_DOWN) & MODE_PULL_DOWN) != 0;
		mHeader = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this, false);
		mHeaderText = (TextView) mHeader.findViewById(R.id.pull_to_refresh_text);
		mHeaderProgress = mHeader.findViewById(R.id.pull_to_refresh_progress);
		mHeaderImage = mHeader.findViewById(R.id.pull_to_refresh_image);
		if (a.hasValue(R.styleable.PullToRefresh_headerBackground)) {
			mHeader.setBackgroundDrawable(a.getDrawable(R.styleable.PullToRefresh_headerBackground));
		}
		if (a.hasValue(R.styleable.PullToRefresh_headerTextColor)) {
			mHeaderText.setTextColor(a.getColorStateList(R.styleable.PullToRefresh_headerTextColor));
		}
		// Called from this constructor, so a subclass override runs before that subclass's own
		// field initializers and must not rely on them.
		mRefreshableView = createRefreshableView(context, attrs);
		if (a.hasValue(R.styleable.PullToRefresh_adapterViewBackground)) {
			mRefreshableView.setBackgroundDrawable(a.getDrawable(R.styleable.PullToRefresh_adapterViewBackground));
		}
		a.recycle();

		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		mHeader.measure(unspecified, unspecified);
		mHeaderHeight = mHeader.getMeasuredHeight();
		addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// A negative top padding equal to the header height keeps the header above the visible
		// area while scrollY is 0.
		setPadding(0, -mHeaderHeight, 0, 0);
		setHeaderState(false);
	}

	/** 创建可刷新的 View（如 ScrollView） */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	/** 是否允许下拉刷新 */
	public void setPullToRefreshEnabled(boolean enable) {
		mPullEnabled = enable;
	}

	/** 刷新结束，收起头部 */
	public void onRefreshComplete() {
		mRefreshing = false;
		setHeaderState(false);
		smoothScrollTo(0);
	}

	private boolean isReadyForPull() {
		// canScrollVertically(-1) false means the view is at its top.
		return mPullEnabled && !mRefreshing && !mRefreshableView.canScrollVertically(-1);
	}

	/** ready: 已拉过头部高度，松开即刷新 */
	private void setHeaderState(boolean ready) {
		mHeaderProgress.setVisibility(View.GONE);
		// The image is optional in the header layout, hence the null checks here and on release.
		if (mHeaderImage != null) {
			mHeaderImage.setVisibility(View.VISIBLE);
			// A 180 degree turn shows that releasing now will refresh.
			mHeaderImage.setRotation(ready ? 180 : 0);
		}
		mHeaderText.setText(ready ? "松开刷新" : "下拉刷新");
	}

	private boolean checkStartDrag(MotionEvent e) {
		float dy = e.getY() - mStartY;
		// A drag starts only for a downward move beyond the touch slop that is steeper than it is
		// wide, and only when isReadyForPull holds; once started it stays on until release.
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
			// Returning false when not ready means this view gets no further events for that
			// gesture.
			return isReadyForPull();
		case MotionEvent.ACTION_MOVE:
			if (checkStartDrag(e)) {
				// The pull distance is kept at zero or more, so an upward move cannot scroll past
				// rest; e.g. a 200 px drag gives 100 px, which with an 80 px header already marks
				// it ready.
				int distance = (int) Math.max(0, (e.getY() - mStartY) / FRICTION);
				scrollTo(0, -distance);
				setHeaderState(distance >= mHeaderHeight);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mBeingDragged) {
				mBeingDragged = false;
				// scrollY is negative while pulled, so its negation is how much of the header is
				// shown.
				if (-getScrollY() >= mHeaderHeight) {
					mRefreshing = true;
					mHeaderProgress.setVisibility(View.VISIBLE);
					if (mHeaderImage != null) {
						mHeaderImage.setVisibility(View.INVISIBLE);
					}
					mHeaderText.setText("正在刷新...");
					// Settles at exactly the header height so the spinner stays visible during the
					// refresh.
					smoothScrollTo(-mHeaderHeight);
					if (mOnRefreshListener != null) {
						mOnRefreshListener.onRefresh();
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
		// Any running animation is cancelled first; the new one always takes 300 ms from the
		// current offset.
		mScroller.startScroll(0, getScrollY(), 0, y - getScrollY(), 300);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// Keeps asking for frames until the Scroller reports it has finished.
		if (mScroller.computeScrollOffset()) {
			scrollTo(0, mScroller.getCurrY());
			postInvalidate();
		}
	}

	/** 刷新回调 */
	public interface OnRefreshListener {
		void onRefresh();
	}
}
