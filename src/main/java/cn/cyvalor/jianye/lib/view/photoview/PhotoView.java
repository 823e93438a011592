/*
 * An ImageView that draws its drawable through a matrix built from three parts. mBaseMatrix fits
 * the image centred in the view, mSuppMatrix holds pinch, drag and double-tap zoom, and
 * mDrawMatrix is their product. Gesture detectors edit mSuppMatrix and call applyMatrix.
 * applyMatrix builds the product, corrects it so the image stays centred or edge to edge, stores
 * that correction in mSuppMatrix and sets the result as the image matrix. A new drawable or a size
 * change rebuilds the base and clears the user matrix.
 */
package cn.cyvalor.jianye.lib.view.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、拖动、双击放大的图片控件。图片先按 FIT_CENTER 显示，缩放范围 1 到 3 倍。
 */
public class PhotoView extends ImageView {

	private static final float MAX_SCALE = 3f;
	private static final float DOUBLE_TAP_SCALE = 2f;

	private Matrix mBaseMatrix = new Matrix();
	private Matrix mSuppMatrix = new Matrix();
	private Matrix mDrawMatrix = new Matrix();
	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// super.setScaleType is called because this class's override ignores every call.
		super.setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scale = getScale();
				float factor = detector.getScaleFactor();
				// 限制在 1 到 MAX_SCALE 之间
				factor = Math.max(1f / scale, Math.min(factor, MAX_SCALE / scale));
				mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				applyMatrix();
				return true;
			}
		});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Drags are ignored during a pinch, because the scale detector moves the image
				// then.
				if (mScaleDetector.isInProgress()) {
					return false;
				}
				// The distances are old minus new position, so negating them makes the image
				// follow the finger.
				mSuppMatrix.postTranslate(-distanceX, -distanceY);
				applyMatrix();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Comparing with 1.01 rather than 1 tolerates float drift from repeated scaling.
				if (getScale() > 1.01f) {
					mSuppMatrix.reset();
				} else {
					// setScale replaces any pan with a 2x zoom centred on the tapped point.
					mSuppMatrix.setScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
				}
				applyMatrix();
				return true;
			}
		});
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		// 始终用 MATRIX，由本类控制显示
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		resetMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		resetMatrix();
	}

	private float getScale() {
		// mSuppMatrix only ever gets uniform scales and translations, so MSCALE_X is its zoom
		// factor.
		float[] values = new float[9];
		mSuppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/** 按 FIT_CENTER 算出基础矩阵，清除缩放 */
	private void resetMatrix() {
		if (mSuppMatrix == null) {
			// 父类构造时调用，尚未初始化
			return;
		}
		mSuppMatrix.reset();
		mBaseMatrix.reset();
		Drawable d = getDrawable();
		int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		// Without a drawable of positive intrinsic size and a laid-out view, the base matrix stays
		// identity.
		if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && viewWidth > 0 && viewHeight > 0) {
			mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
		}
		applyMatrix();
	}

	/** 限制平移使图片不留多余空白，然后显示 */
	private void applyMatrix() {
		Drawable d = getDrawable();
		if (d != null) {
			mDrawMatrix.set(mBaseMatrix);
			// postConcat applies the user matrix after the base fit, so pinch focus and drag
			// coordinates act in view space.
			mDrawMatrix.postConcat(mSuppMatrix);
			RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			mDrawMatrix.mapRect(rect);
			int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
			int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
			float dx = fix(rect.left, rect.right, viewWidth);
			float dy = fix(rect.top, rect.bottom, viewHeight);
			// The correction also goes into mSuppMatrix, so it carries over to the next gesture.
			mSuppMatrix.postTranslate(dx, dy);
			mDrawMatrix.postTranslate(dx, dy);
			setImageMatrix(mDrawMatrix);
		}
	}

	/** 图片比控件小时居中，否则边缘不离开控件边 */
	private float fix(float start, float end, int size) {
		float length = end - start;
		// For a view of 1000 and an image spanning 50..650, the result is 200 - 50 = 150, which
		// moves the image to 200..800.
		if (length <= size) {
			return (size - length) / 2 - start;
		}
		// A larger image is pulled back so its leading edge is not inside the view and its
		// trailing edge does not stop short of it.
		if (start > 0) {
			return -start;
		}
		if (end < size) {
			return size - end;
		}
		return 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getDrawable() == null) {
			return super.onTouchEvent(event);
		}
		// 放大后拖动图片时不让父控件（如 ViewPager）抢走事件
		if (getParent() != null) {
			// Stops the parent from intercepting when zoomed in or when several fingers are down;
			// at scale 1 a one-finger drag can still go to the parent.
			getParent().requestDisallowInterceptTouchEvent(getScale() > 1.01f || event.getPointerCount() > 1);
		}
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		return true;
	}
}
