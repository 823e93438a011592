/*
 * Builds the pull-down header: a spinner beside a vertical column that holds a tip line and a
 * last-refresh time line. setState switches the spinner and the tip together. setRefreshTime
 * reveals the time line, which makes the header taller, so whoever hides the header by its height
 * must measure it again afterwards.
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * AbPullToRefreshView 的下拉头部：进度圈、提示文字和上次刷新时间。
 */
public class AbListViewHeader extends LinearLayout {

	public static final int STATE_NORMAL = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_REFRESHING = 2;

	private ProgressBar mProgressBar;
	private TextView mTipsTextView;
	private TextView mTimeTextView;
	/**
	 * -1 is no state, so the setState call at the end of the constructor is never skipped.
	 */
	private int mState = -1;

	public AbListViewHeader(Context context) {
		this(context, null);
	}

	public AbListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		int pad = (int) (10 * getResources().getDisplayMetrics().density);
		setPadding(0, pad, 0, pad);
		mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		addView(mProgressBar);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		texts.setPadding(pad, 0, 0, 0);
		mTipsTextView = new TextView(context);
		mTipsTextView.setTextSize(15);
		mTimeTextView = new TextView(context);
		mTimeTextView.setTextSize(12);
		// Hidden until the first finished refresh; while GONE it adds nothing to the measured
		// height.
		mTimeTextView.setVisibility(View.GONE);
		texts.addView(mTipsTextView);
		texts.addView(mTimeTextView);
		addView(texts);
		setState(STATE_NORMAL);
	}

	public void setState(int state) {
		// The early return keeps per-move calls cheap and avoids setting the same text again.
		if (state == mState) {
			return;
		}
		mState = state;
		// The spinner is visible only while refreshing; unknown values fall back to the normal
		// pull-down text.
		mProgressBar.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
		if (state == STATE_REFRESHING) {
			mTipsTextView.setText("正在刷新...");
		} else if (state == STATE_READY) {
			mTipsTextView.setText("松开刷新");
		} else {
			mTipsTextView.setText("下拉刷新");
		}
	}

	/** 记下本次刷新时间 */
	public void setRefreshTime() {
		// Stamps the current time in month-day hour:minute form, using Locale.CHINA whatever the
		// device locale is.
		mTimeTextView.setText("最后刷新：" + new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date()));
		mTimeTextView.setVisibility(View.VISIBLE);
	}

	/** 设置刷新进度圈的图片 */
	public void setHeaderProgressBarDrawable(Drawable drawable) {
		mProgressBar.setIndeterminateDrawable(drawable);
	}
}
