/*
 * A small strip for the bottom of AbPullToRefreshView: a spinner followed by a tip text, both
 * switched together by setState, which the container calls as the pull-up distance and the load
 * status change.
 */
package cn.cyvalor.jianye.lib.view.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * AbPullToRefreshView 的上拉底部：进度圈和提示文字。
 */
public class AbListViewFooter extends LinearLayout {

	public static final int STATE_NORMAL = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_LOADING = 2;
	public static final int STATE_NO_MORE = 3;

	private ProgressBar mProgressBar;
	private TextView mTipsTextView;
	/**
	 * Starts at -1, which matches no state, so the constructor's setState(STATE_NORMAL) passes the
	 * equality guard and fills in the text.
	 */
	private int mState = -1;

	public AbListViewFooter(Context context) {
		this(context, null);
	}

	public AbListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		// Ten density-independent pixels truncated to whole pixels, e.g. density 2.75 gives 27;
		// used for the vertical padding and the gap before the text.
		int pad = (int) (10 * getResources().getDisplayMetrics().density);
		setPadding(0, pad, 0, pad);
		mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		addView(mProgressBar);
		mTipsTextView = new TextView(context);
		mTipsTextView.setTextSize(15);
		mTipsTextView.setPadding(pad, 0, 0, 0);
		addView(mTipsTextView);
		setState(STATE_NORMAL);
	}

	public void setState(int state) {
		// Repeated calls with the same state return early, so the container can call this on every
		// move event without resetting the views.
		if (state == mState) {
			return;
		}
		mState = state;
		// The spinner shows only while loading; any value other than the four constants falls
		// through to the normal pull-up text.
		mProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		if (state == STATE_LOADING) {
			mTipsTextView.setText("正在加载...");
		} else if (state == STATE_READY) {
			mTipsTextView.setText("松开加载更多");
		} else if (state == STATE_NO_MORE) {
			mTipsTextView.setText("没有更多数据了");
		} else {
			mTipsTextView.setText("上拉加载更多");
		}
	}

	/** 设置加载进度圈的图片 */
	public void setFooterProgressBarDrawable(Drawable drawable) {
		mProgressBar.setIndeterminateDrawable(drawable);
	}
}
