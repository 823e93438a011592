/*
 * A pull-to-refresh header inflated from pull_to_refresh_header_vertical, showing an arrow image,
 * a progress view, a status line and an optional sub-line. PullToRefreshBase drives it through
 * setState as a pull crosses its threshold and while a refresh runs. It styles the header through
 * the package-private setters.
 */
package cn.cyvalor.jianye.lib.view.newpullview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyvalor.jianye.xbu.R;

/**
 * 下拉刷新的头部，布局 pull_to_refresh_header_vertical。
 */
public class LoadingLayout extends FrameLayout {

	private ImageView mImage;
	private View mProgress;
	private TextView mText;
	private TextView mSubText;

	public LoadingLayout(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_vertical, this);
		mImage = (ImageView) findViewById(R.id.pull_to_refresh_image);
		mProgress = findViewById(R.id.pull_to_refresh_progress);
		mText = (TextView) findViewById(R.id.pull_to_refresh_text);
		mSubText = (TextView) findViewById(R.id.pull_to_refresh_sub_text);
		// Starts with the sub-line hidden and in the idle pull state.
		setLastUpdatedLabel(null);
		setState(false, false);
	}

	/** 头部下方的小字，一般是上次刷新时间；为空时隐藏 */
	public void setLastUpdatedLabel(CharSequence label) {
		// mSubText is checked for null here and in setSubTextColor; the other views are used
		// directly.
		if (mSubText != null) {
			mSubText.setText(label);
			mSubText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * @param ready 已拉过头部高度，松开即刷新
	 * @param refreshing 正在刷新
	 */
	void setState(boolean ready, boolean refreshing) {
		// While refreshing, the progress view replaces the arrow. INVISIBLE keeps the arrow's
		// space, so the text does not shift.
		mProgress.setVisibility(refreshing ? View.VISIBLE : View.GONE);
		mImage.setVisibility(refreshing ? View.INVISIBLE : View.VISIBLE);
		// A 180-degree turn flips the arrow once releasing would start a refresh.
		mImage.setRotation(ready ? 180 : 0);
		mText.setText(refreshing ? "正在刷新..." : (ready ? "松开刷新" : "下拉刷新"));
	}

	void setTextColor(ColorStateList color) {
		mText.setTextColor(color);
	}

	void setSubTextColor(ColorStateList color) {
		if (mSubText != null) {
			mSubText.setTextColor(color);
		}
	}

	void setLoadingDrawable(Drawable drawable) {
		mImage.setImageDrawable(drawable);
	}
}
