package cn.cyvalor.jianye.lib.view.slidingmenu;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import cn.cyvalor.jianye.xbu.R;

/**
 * 左侧滑出的菜单。布局里放一个横向 LinearLayout，第一个子 View 是菜单，第二个是内容。
 * 菜单宽度为屏幕宽减去 rightPadding；手指松开时按滑过的距离展开或收起。
 */
public class SlidingMenu extends HorizontalScrollView {

	private int mMenuRightPadding;
	private int mMenuWidth;
	private boolean mMeasured;

	public SlidingMenu(Context context) {
		this(context, null);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingMenu);
		mMenuRightPadding = a.getDimensionPixelSize(R.styleable.SlidingMenu_rightPadding,
				(int) (50 * getResources().getDisplayMetrics().density));
		a.recycle();
		setHorizontalScrollBarEnabled(false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!mMeasured && getChildCount() > 0) {
			ViewGroup wrapper = (ViewGroup) getChildAt(0);
			if (wrapper.getChildCount() >= 2) {
				int screenWidth = getResources().getDisplayMetrics().widthPixels;
				mMenuWidth = screenWidth - mMenuRightPadding;
				wrapper.getChildAt(0).getLayoutParams().width = mMenuWidth;
				wrapper.getChildAt(1).getLayoutParams().width = screenWidth;
				mMeasured = true;
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			// 初始收起菜单
			scrollTo(mMenuWidth, 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// 滑出超过一半展开，否则收起
			smoothScrollTo(getScrollX() >= mMenuWidth / 2 ? mMenuWidth : 0, 0);
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
