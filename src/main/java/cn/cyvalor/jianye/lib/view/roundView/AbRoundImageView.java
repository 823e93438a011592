/*
 * Replaces ImageView's drawing with a circular crop of the current drawable, optionally surrounded
 * by up to two stroke rings. onDraw turns the drawable into a bitmap, shrinks the circle to leave
 * room for the rings, scales and centers the bitmap through a shader matrix, then strokes the
 * rings outward from the image edge.
 */
package cn.cyvalor.jianye.lib.view.roundView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.cyvalor.jianye.xbu.R;

/**
 * 圆形头像：图片裁成圆形居中显示，可带内外两圈边框（属性 roundedimageview）。
 */
public class AbRoundImageView extends ImageView {

	/**
	 * Width of each ring in pixels; 0 draws no rings.
	 */
	private int mBorderThickness;
	private int mBorderInsideColor;
	private int mBorderOutsideColor;
	private Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Matrix mShaderMatrix = new Matrix();

	public AbRoundImageView(Context context) {
		this(context, null);
	}

	public AbRoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.roundedimageview);
		mBorderThickness = a.getDimensionPixelSize(R.styleable.roundedimageview_border_thickness, 0);
		// A color of 0 means that ring is absent.
		mBorderInsideColor = a.getColor(R.styleable.roundedimageview_border_inside_color, 0);
		mBorderOutsideColor = a.getColor(R.styleable.roundedimageview_border_outside_color, 0);
		a.recycle();
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setStrokeWidth(mBorderThickness);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int width = getWidth();
		int height = getHeight();
		// Nothing is drawn for an empty view or a missing drawable; super.onDraw is never called,
		// so scaleType has no effect.
		if (drawable == null || width == 0 || height == 0) {
			return;
		}
		Bitmap bitmap = toBitmap(drawable);
		if (bitmap == null) {
			return;
		}
		int rings = (mBorderInsideColor != 0 ? 1 : 0) + (mBorderOutsideColor != 0 ? 1 : 0);
		float cx = width / 2f;
		float cy = height / 2f;
		// Each ring that is present takes one thickness off the radius; e.g. a 100x100 view with
		// thickness 4 and both colors gives 50 - 8 = 42.
		float radius = Math.min(width, height) / 2f - rings * mBorderThickness;

		// 按 centerCrop 把图片铺进圆
		float scale = 2 * radius / Math.min(bitmap.getWidth(), bitmap.getHeight());
		// Scaling the shorter bitmap side to the circle's diameter covers the circle; e.g. a
		// 200x300 bitmap with radius 42 scales by 0.42 to 84x126, and the translate centers it on
		// (cx, cy).
		mShaderMatrix.setScale(scale, scale);
		mShaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2, cy - bitmap.getHeight() * scale / 2);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(mShaderMatrix);
		mBitmapPaint.setShader(shader);
		canvas.drawCircle(cx, cy, radius, mBitmapPaint);

		if (mBorderThickness > 0) {
			// Strokes are centered on their radius, so half a thickness outward puts the first
			// ring flush against the image: at thickness 4, 42 + 2 = 44 covers 42 to 46, and an
			// outer ring at 48 covers 46 to 50.
			float r = radius + mBorderThickness / 2f;
			if (mBorderInsideColor != 0) {
				mBorderPaint.setColor(mBorderInsideColor);
				canvas.drawCircle(cx, cy, r, mBorderPaint);
				r += mBorderThickness;
			}
			if (mBorderOutsideColor != 0) {
				mBorderPaint.setColor(mBorderOutsideColor);
				canvas.drawCircle(cx, cy, r, mBorderPaint);
			}
		}
	}

	private Bitmap toBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Other drawables are drawn into a new bitmap at their intrinsic size, falling back to the
		// view size when the drawable reports none.
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
