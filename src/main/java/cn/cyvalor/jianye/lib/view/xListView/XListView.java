package cn.cyvalor.jianye.lib.view.xListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.cyvalor.jianye.xbu.R;

/**
 * 下拉刷新、上拉加载更多的列表。
 * 头部布局 xlistview_header，底部布局 xlistview_footer。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;

	private static final int SCROLL_DURATION = 400;
	/** 手指移动距离与头部/底部变化的比例 */
	private static final float OFFSET_RADIO = 1.8f;

	private float mLastY = -1;
	/** 使用者的滚动监听：只在列表滚动时回调，设置时不回调 */
	private OnScrollListener mScrollListener;
	private Scroller mScroller;
	/** true 时 mScroller 在回弹头部，false 时回弹底部 */
	private boolean mScrollHeader;
	private IXListViewListener mListener;

	// 头部
	private LinearLayout mHeaderView;
	private View mHeaderRoot;
	private View mHeaderContent;
	private ImageView mHeaderArrow;
	private View mHeaderProgress;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private int mHeaderHeight;
	private int mHeaderState = -1;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	// 底部
	private LinearLayout mFooterView;
	private View mFooterContent;
	private View mFooterProgress;
	private TextView mFooterHint;
	private View mFooterImage;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	private boolean mFooterAdded;
	private int mPullLoadDelta;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		super.setOnScrollListener(this);
		mScroller = new Scroller(context);
		mPullLoadDelta = (int) (50 * getResources().getDisplayMetrics().density);
		LayoutInflater inflater = LayoutInflater.from(context);

		mHeaderView = new LinearLayout(context);
		mHeaderRoot = inflater.inflate(R.layout.xlistview_header, mHeaderView, false);
		mHeaderView.addView(mHeaderRoot, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0));
		mHeaderContent = mHeaderRoot.findViewById(R.id.xlistview_header_content);
		mHeaderArrow = (ImageView) mHeaderRoot.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = mHeaderRoot.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = (TextView) mHeaderRoot.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderRoot.findViewById(R.id.xlistview_header_time);
		setHeaderState(STATE_NORMAL);
		addHeaderView(mHeaderView);

		mFooterView = new LinearLayout(context);
		View footerRoot = inflater.inflate(R.layout.xlistview_footer, mFooterView, false);
		mFooterView.addView(footerRoot, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mFooterContent = footerRoot.findViewById(R.id.xlistview_footer_content);
		mFooterProgress = footerRoot.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) footerRoot.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterImage = footerRoot.findViewById(R.id.xlistview_footer_hint_imageview);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		setFooterState(STATE_NORMAL);
		mFooterContent.setVisibility(View.GONE);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部只加一次，且要在 setAdapter 之前
		if (!mFooterAdded) {
			mFooterAdded = true;
			addFooterView(mFooterView);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	/** 是否允许下拉刷新 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable && !mPullRefreshing) {
			setVisibleHeight(0);
		}
	}

	/** 是否允许上拉加载更多，不允许时隐藏底部 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!enable) {
			mPullLoading = false;
			mFooterContent.setVisibility(View.GONE);
			mFooterView.setPadding(0, 0, 0, 0);
		} else {
			mFooterContent.setVisibility(View.VISIBLE);
			setFooterState(mPullLoading ? STATE_LOADING : STATE_NORMAL);
		}
	}

	/** 停止刷新，头部收起 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
		}
		setHeaderState(STATE_NORMAL);
		springBackHeader();
	}

	/** 停止加载更多 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
		}
		setFooterState(STATE_NORMAL);
	}

	/**
	 * 结束刷新或加载，并记下时间。
	 * @param type 0 结束下拉刷新（头部显示本次刷新时间），1 结束加载更多
	 */
	public void setRefleahTime(int type) {
		if (type == 0) {
			if (mHeaderTime != null) {
				mHeaderTime.setText(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date()));
			}
			stopRefresh();
		} else {
			stopLoadMore();
		}
	}

	/** 收起头部（刷新结束） */
	public void resetHeaderHeight() {
		stopRefresh();
	}

	/** 隐藏头部：立即收起，不做动画 */
	public void TakeHeader() {
		mPullRefreshing = false;
		mScroller.forceFinished(true);
		setHeaderState(STATE_NORMAL);
		setVisibleHeight(0);
	}

	/** 头部恢复为初始（未刷新）状态 */
	public void setHeaderView() {
		TakeHeader();
	}

	/** 代码触发刷新：回调 onRefresh，头部不展开，只在下拉时露出 */
	public void autoRefresh() {
		if (!mEnablePullRefresh || mPullRefreshing) {
			return;
		}
		mPullRefreshing = true;
		setHeaderState(STATE_LOADING);
		setSelection(0);
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	private int getHeaderHeight() {
		if (mHeaderHeight == 0) {
			mHeaderContent.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			mHeaderHeight = mHeaderContent.getMeasuredHeight();
		}
		return mHeaderHeight;
	}

	private int getVisibleHeight() {
		return mHeaderRoot.getLayoutParams().height;
	}

	private void setVisibleHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderRoot.getLayoutParams();
		lp.height = Math.max(height, 0);
		mHeaderRoot.setLayoutParams(lp);
	}

	private void setHeaderState(int state) {
		if (state == mHeaderState) {
			return;
		}
		mHeaderState = state;
		if (state == STATE_LOADING) {
			mHeaderArrow.setVisibility(View.INVISIBLE);
			mHeaderProgress.setVisibility(View.VISIBLE);
			mHeaderHint.setText("正在刷新...");
		} else {
			mHeaderArrow.setVisibility(View.VISIBLE);
			mHeaderProgress.setVisibility(View.INVISIBLE);
			mHeaderArrow.setRotation(state == STATE_READY ? 180 : 0);
			mHeaderHint.setText(state == STATE_READY ? "松开刷新数据" : "下拉刷新");
		}
	}

	private void setFooterState(int state) {
		mFooterProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
		mFooterHint.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
		if (mFooterImage != null) {
			mFooterImage.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
		}
		mFooterHint.setText(state == STATE_READY ? "松开载入更多" : "查看更多");
	}

	private void updateHeaderHeight(float delta) {
		setVisibleHeight((int) delta + getVisibleHeight());
		if (!mPullRefreshing) {
			setHeaderState(getVisibleHeight() > getHeaderHeight() ? STATE_READY : STATE_NORMAL);
		}
		setSelection(0);
	}

	private void updateFooterHeight(float delta) {
		int bottom = Math.max(mFooterView.getPaddingBottom() + (int) delta, 0);
		if (!mPullLoading) {
			setFooterState(bottom > mPullLoadDelta ? STATE_READY : STATE_NORMAL);
		}
		mFooterView.setPadding(0, 0, 0, bottom);
	}

	/** 头部回弹：刷新中回到头部高度，否则收起 */
	private void springBackHeader() {
		int height = getVisibleHeight();
		int finalHeight = mPullRefreshing ? getHeaderHeight() : 0;
		if (mPullRefreshing && height <= finalHeight) {
			return;
		}
		mScrollHeader = true;
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	private void springBackFooter() {
		int bottom = mFooterView.getPaddingBottom();
		if (bottom > 0) {
			mScrollHeader = false;
			mScroller.startScroll(0, bottom, 0, -bottom, SCROLL_DURATION);
			invalidate();
		}
	}

	private void startRefresh() {
		mPullRefreshing = true;
		setHeaderState(STATE_LOADING);
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	private void startLoadMore() {
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		setFooterState(STATE_LOADING);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	private boolean footerVisible() {
		return mFooterAdded && getLastVisiblePosition() == getCount() - 1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& (getVisibleHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (mEnablePullLoad && footerVisible()
					&& (mFooterView.getPaddingBottom() > 0 || deltaY < 0)) {
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		default:
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				if (mEnablePullRefresh && !mPullRefreshing && getVisibleHeight() > getHeaderHeight()) {
					startRefresh();
				}
				springBackHeader();
			}
			if (footerVisible()) {
				if (mEnablePullLoad && mFooterView.getPaddingBottom() > mPullLoadDelta) {
					startLoadMore();
				}
				springBackFooter();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			if (mScrollHeader) {
				setVisibleHeight(mScroller.getCurrY());
			} else {
				mFooterView.setPadding(0, 0, 0, mScroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	/** 刷新、加载更多的回调 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
