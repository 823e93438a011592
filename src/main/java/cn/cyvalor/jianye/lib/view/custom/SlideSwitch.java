/*
 * A two-state switch drawn on a canvas: a rounded track, filled with the theme color when on and a
 * fixed color when off, plus a white knob at the right or left end. Color, initial state and shape
 * come from XML attributes. Every ACTION_UP flips the state, redraws and calls the listener's open
 * or close. setState changes the state without calling the listener.
 */
package cn.cyvalor.jianye.lib.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.cyvalor.jianye.xbu.R;

/**
 * 开关按钮：点击切换开/关并回调 SlideListener；开时轨道为主题色，关时为灰色，滑块在右/左。
 * 属性 slideswitch_btn：themeColor_btn 主题色，isOpen_btn 初始状态，shape_btn 形状（1 方角，2 圆角）。
 */
public class SlideSwitch extends View {

	public static final int SHAPE_RECT = 1;
	public static final int SHAPE_CIRCLE = 2;

	private int mThemeColor;
	private boolean mIsOpen;
	private int mShape;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF mRect = new RectF();
	private SlideListener mListener;

	public SlideSwitch(Context context) {
		this(context, null);
	}

	public SlideSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.slideswitch_btn);
		mThemeColor = a.getColor(R.styleable.slideswitch_btn_themeColor_btn, Color.parseColor("#ff00ee00"));
		mIsOpen = a.getBoolean(R.styleable.slideswitch_btn_isOpen_btn, false);
		// Rounded ends are the default when shape_btn is missing.
		mShape = a.getInt(R.styleable.slideswitch_btn_shape_btn, SHAPE_CIRCLE);
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// The desired size is 50 by 28 dp; resolveSize takes an EXACTLY size as given and caps
		// this size under AT_MOST.
		setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
				resolveSize((int) (28 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// The rounded shape uses half the height as its radius, which gives semicircular ends;
		// otherwise the radius is a fixed 3 dp.
		float corner = mShape == SHAPE_CIRCLE ? h / 2f : 3 * getResources().getDisplayMetrics().density;
		mPaint.setColor(mIsOpen ? mThemeColor : Color.parseColor("#ffcccccc"));
		mRect.set(0, 0, w, h);
		canvas.drawRoundRect(mRect, corner, corner, mPaint);
		// 滑块
		float inset = h / 10f;
		// The knob is a square inset by a tenth of the height on each side. For example, height 56
		// gives an inset of 5.6 and a knob of 44.8.
		float knob = h - 2 * inset;
		float left = mIsOpen ? w - inset - knob : inset;
		mPaint.setColor(Color.WHITE);
		mRect.set(left, inset, left + knob, inset + knob);
		// A rounded switch gets a circular knob; a square one reuses the track radius.
		float knobCorner = mShape == SHAPE_CIRCLE ? knob / 2 : corner;
		canvas.drawRoundRect(mRect, knobCorner, knobCorner, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		// Only ACTION_UP toggles, so any press and release, even a drag, counts as one toggle.
		// Returning true keeps the gesture coming here.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			mIsOpen = !mIsOpen;
			invalidate();
			if (mListener != null) {
				if (mIsOpen) {
					mListener.open();
				} else {
					mListener.close();
				}
			}
		}
		return true;
	}

	/** 设置开关状态，不回调监听 */
	public void setState(boolean isOpen) {
		mIsOpen = isOpen;
		invalidate();
	}

	public void setSlideListener(SlideListener listener) {
		mListener = listener;
	}

	/** 开关切换回调 */
	public interface SlideListener {
		void open();

		void close();
	}
}
