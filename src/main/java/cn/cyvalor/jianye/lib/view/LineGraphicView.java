package cn.cyvalor.jianye.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * 折线图：纵轴 0 到 maxValue 等分为 averageValue 格，横轴为各点的标签，每个点上方标出其数值文字。
 */
public class LineGraphicView extends View {

	private static final int LINE_COLOR = Color.parseColor("#FF8C00");
	private static final int GRID_COLOR = Color.parseColor("#DDDDDD");
	private static final int TEXT_COLOR = Color.parseColor("#888888");

	private ArrayList<Double> mYRawData = new ArrayList<Double>();
	private ArrayList<String> mXRawData = new ArrayList<String>();
	private ArrayList<String> mValueTexts = new ArrayList<String>();
	private int mMaxValue;
	private int mSpacingCount;

	private Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mDensity;

	public LineGraphicView(Context context) {
		this(context, null);
	}

	public LineGraphicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = getResources().getDisplayMetrics().density;
		mLinePaint.setColor(LINE_COLOR);
		mLinePaint.setStrokeWidth(2 * mDensity);
		mLinePaint.setStyle(Paint.Style.STROKE);
		mGridPaint.setColor(GRID_COLOR);
		mGridPaint.setStrokeWidth(1);
		mTextPaint.setColor(TEXT_COLOR);
		mTextPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
	}

	/**
	 * @param yRawData 各点的值
	 * @param xRawData 各点横轴标签
	 * @param valueTexts 各点上方显示的数值文字
	 * @param maxValue 纵轴最大值
	 * @param averageValue 纵轴等分格数
	 */
	public void setData(ArrayList<Double> yRawData, ArrayList<String> xRawData, ArrayList<String> valueTexts,
			int maxValue, int averageValue) {
		mYRawData = yRawData == null ? new ArrayList<Double>() : yRawData;
		mXRawData = xRawData == null ? new ArrayList<String>() : xRawData;
		mValueTexts = valueTexts == null ? new ArrayList<String>() : valueTexts;
		mMaxValue = Math.max(1, maxValue);
		mSpacingCount = Math.max(1, averageValue);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float textHeight = mTextPaint.getTextSize();
		float left = mTextPaint.measureText(String.valueOf(mMaxValue)) + 8 * mDensity;
		float right = getWidth() - 16 * mDensity;
		float top = textHeight * 2;
		float bottom = getHeight() - textHeight * 2;
		if (right <= left || bottom <= top) {
			return;
		}

		// 横向网格线与纵轴刻度
		mTextPaint.setTextAlign(Paint.Align.RIGHT);
		for (int i = 0; i <= mSpacingCount; i++) {
			float y = bottom - (bottom - top) * i / mSpacingCount;
			canvas.drawLine(left, y, right, y, mGridPaint);
			canvas.drawText(String.valueOf((long) mMaxValue * i / mSpacingCount), left - 4 * mDensity,
					y + textHeight / 3, mTextPaint);
		}

		int count = mYRawData.size();
		if (count == 0) {
			return;
		}
		float step = count > 1 ? (right - left) / (count - 1) : 0;
		float[] xs = new float[count];
		float[] ys = new float[count];
		for (int i = 0; i < count; i++) {
			Double value = mYRawData.get(i);
			xs[i] = count > 1 ? left + step * i : (left + right) / 2;
			ys[i] = bottom - (float) ((value == null ? 0 : value) / mMaxValue * (bottom - top));
		}

		// 折线
		Path path = new Path();
		path.moveTo(xs[0], ys[0]);
		for (int i = 1; i < count; i++) {
			path.lineTo(xs[i], ys[i]);
		}
		canvas.drawPath(path, mLinePaint);

		// 点、数值和横轴标签
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mLinePaint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(xs[i], ys[i], 3 * mDensity, mLinePaint);
			if (i < mValueTexts.size()) {
				canvas.drawText(mValueTexts.get(i), xs[i], ys[i] - 6 * mDensity, mTextPaint);
			}
			if (i < mXRawData.size()) {
				canvas.drawText(mXRawData.get(i), xs[i], bottom + textHeight * 1.5f, mTextPaint);
			}
		}
		mLinePaint.setStyle(Paint.Style.STROKE);
	}
}
