package cn.cyvalor.jianye.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import cn.cyvalor.jianye.xbu.R;

/**
 * 流式布局：子 View 从左到右排，放不下换行。
 * 属性 BGAFlowLayout：fl_horizontalChildGap、fl_verticalChildGap 间距，
 * fl_isDistributionWhiteSpacing 为 true 时把每行（末行除外）剩余宽度平分给该行各子 View。
 */
public class BGAFlowLayout extends ViewGroup {

	private int mHorizontalChildGap;
	private int mVerticalChildGap;
	private boolean mIsDistributionWhiteSpacing;
	private List<List<View>> mLines = new ArrayList<List<View>>();

	public BGAFlowLayout(Context context) {
		this(context, null);
	}

	public BGAFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BGAFlowLayout);
		mHorizontalChildGap = a.getDimensionPixelSize(R.styleable.BGAFlowLayout_fl_horizontalChildGap, dp2px(context, 10));
		mVerticalChildGap = a.getDimensionPixelSize(R.styleable.BGAFlowLayout_fl_verticalChildGap, dp2px(context, 10));
		mIsDistributionWhiteSpacing = a.getBoolean(R.styleable.BGAFlowLayout_fl_isDistributionWhiteSpacing, true);
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int available = widthSize - getPaddingLeft() - getPaddingRight();
		boolean unlimited = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
		mLines.clear();
		List<View> line = new ArrayList<View>();
		int lineWidth = 0;
		int maxLineWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = child.getMeasuredWidth();
			if (!line.isEmpty() && !unlimited && lineWidth + mHorizontalChildGap + w > available) {
				mLines.add(line);
				line = new ArrayList<View>();
				lineWidth = 0;
			}
			lineWidth += (line.isEmpty() ? 0 : mHorizontalChildGap) + w;
			maxLineWidth = Math.max(maxLineWidth, lineWidth);
			line.add(child);
		}
		if (!line.isEmpty()) {
			mLines.add(line);
		}

		int height = getPaddingTop() + getPaddingBottom();
		for (int i = 0; i < mLines.size(); i++) {
			List<View> views = mLines.get(i);
			int lineHeight = 0;
			int used = 0;
			for (View v : views) {
				lineHeight = Math.max(lineHeight, v.getMeasuredHeight());
				used += v.getMeasuredWidth();
			}
			used += mHorizontalChildGap * (views.size() - 1);
			if (mIsDistributionWhiteSpacing && !unlimited && i < mLines.size() - 1 && used < available) {
				int extra = (available - used) / views.size();
				for (View v : views) {
					v.measure(MeasureSpec.makeMeasureSpec(v.getMeasuredWidth() + extra, MeasureSpec.EXACTLY),
							MeasureSpec.makeMeasureSpec(v.getMeasuredHeight(), MeasureSpec.EXACTLY));
				}
			}
			height += lineHeight + (i > 0 ? mVerticalChildGap : 0);
		}
		int width = unlimited ? maxLineWidth + getPaddingLeft() + getPaddingRight() : widthSize;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int top = getPaddingTop();
		for (List<View> views : mLines) {
			int left = getPaddingLeft();
			int lineHeight = 0;
			for (View v : views) {
				v.layout(left, top, left + v.getMeasuredWidth(), top + v.getMeasuredHeight());
				left += v.getMeasuredWidth() + mHorizontalChildGap;
				lineHeight = Math.max(lineHeight, v.getMeasuredHeight());
			}
			top += lineHeight + mVerticalChildGap;
		}
	}

	public static int dp2px(Context context, float dpValue) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
				context.getResources().getDisplayMetrics());
	}
}
