/*
 * A vertical letter index that splits its height into equal cells, one per string, and draws each
 * string centred in its cell. A touch maps its y to a cell, bolds it and calls onBack with that
 * string, but only when the cell changes. Any action other than down or move clears the highlight.
 * The default list is A to Z plus "#", and setBarData replaces it.
 */
package cn.cyvalor.jianye.lib.view.listviewindexbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * 列表右侧的字母索引条：竖排画出各字母，手指按到或滑过某个字母时回调 onBack(字母)。
 */
public class QuickindexBar extends View {

	/**
	 * setBarData stores the given list itself.
	 */
	private ArrayList<String> mLetters = new ArrayList<String>();
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Index of the highlighted cell, or -1 when none is highlighted.
	 */
	private int mTouchIndex = -1;
	private OnSlideTouchListener mListener;

	public QuickindexBar(Context context) {
		this(context, null);
	}

	public QuickindexBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(Color.parseColor("#666666"));
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
		for (char c = 'A'; c <= 'Z'; c++) {
			mLetters.add(String.valueOf(c));
		}
		mLetters.add("#");
	}

	/** 设置要显示的字母 */
	public void setBarData(ArrayList<String> letters) {
		mLetters = letters == null ? new ArrayList<String>() : letters;
		mTouchIndex = -1;
		invalidate();
	}

	public void setOnSlideTouchListener(OnSlideTouchListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = mLetters.size();
		if (count == 0) {
			return;
		}
		float cellHeight = (float) getHeight() / count;
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		for (int i = 0; i < count; i++) {
			// Baseline that centres the text in cell i. Ascent is negative, so subtracting half of
			// ascent plus descent moves the baseline below the cell's middle.
			float y = cellHeight * i + cellHeight / 2 - (fm.ascent + fm.descent) / 2;
			mPaint.setFakeBoldText(i == mTouchIndex);
			canvas.drawText(mLetters.get(i), getWidth() / 2f, y, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int count = mLetters.size();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (count > 0) {
				// Height 540 with 27 letters gives 20 px cells, so y 105 maps to index 5. Clamping
				// keeps a drag above or below the bar on the first or last letter.
				int index = (int) (event.getY() / getHeight() * count);
				index = Math.max(0, Math.min(index, count - 1));
				if (index != mTouchIndex) {
					mTouchIndex = index;
					invalidate();
					if (mListener != null) {
						mListener.onBack(mLetters.get(index));
					}
				}
			}
			break;
		default:
			// Up, cancel and any other action clear the highlight without a callback.
			mTouchIndex = -1;
			invalidate();
			break;
		}
		return true;
	}

	/** 选中字母回调 */
	public interface OnSlideTouchListener {
		void onBack(String str);
	}
}
