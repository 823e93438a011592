package cn.cyvalor.jianye.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.cyvalor.jianye.xbu.R;

/**
 * 标签下方的指示条：宽为控件宽除以标签数（属性 show_number），随 ViewPager 滑动而移动。
 */
public class IndicatorView extends View {

	private int mCount;
	private int mPosition;
	private float mOffset;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public IndicatorView(Context context) {
		this(context, null);
	}

	public IndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IndicatorView_attrs);
		mCount = Math.max(1, a.getInt(R.styleable.IndicatorView_attrs_show_number, 4));
		a.recycle();
	}

	/** 指示条颜色 */
	public void setPaintColor(int color) {
		mPaint.setColor(color);
		invalidate();
	}

	/**
	 * 跟随页面滑动。
	 * @param position 当前页
	 * @param offset 向下一页滑过的比例，0 到 1
	 */
	public void setScrool(int position, float offset) {
		mPosition = position;
		mOffset = offset;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float width = (float) getWidth() / mCount;
		float left = (mPosition + mOffset) * width;
		canvas.drawRect(left, 0, left + width, getHeight(), mPaint);
	}
}
