/*
 * Decodes the image downsampled and upright, then lets CropView keep a fixed-ratio crop box, in
 * view coordinates, inside the fitted image. On done, the box is mapped back to bitmap pixels,
 * clamped, cut, scaled to the output size and written as a JPEG, and the new path is returned. The
 * activity owns the decoded bitmap and recycles it in onDestroy, while CropView draws that same
 * instance.
 */
package cn.cyvalor.jianye.ui.pub;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.util.AbFileUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.xbu.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 裁剪图片：显示 extra "PATH" 的图片和一个宽高比为 "width":"height" 的裁剪框，
 * 拖动移动裁剪框、双指缩放裁剪框，点"完成"把框内部分缩放成 width x height，
 * 以 JPEG 质量 "quality" 存到图片目录，结果 RESULT_OK 带 "PATH"（新图片路径）返回。
 */
public class CropImageActivity extends BaseActivity {

	/** 解码时的最大边长，避免大图占满内存 */
	private static final int MAX_SIDE = 1600;

	private int outWidth;
	private int outHeight;
	private int quality;
	private Bitmap bitmap;
	private CropView cropView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_crop_image);
		setTitle("裁剪图片", "完成", "", true, false, true);
		Intent intent = getIntent();
		String path = intent.getStringExtra("PATH");
		// Output size and JPEG quality default to 500, 500 and 95 when the extras are absent.
		outWidth = intent.getIntExtra("width", 500);
		outHeight = intent.getIntExtra("height", 500);
		quality = intent.getIntExtra("quality", 95);
		bitmap = StringUtils.isEmpty(path) ? null : loadBitmap(path);
		// Both output sides must be positive before the ratio below divides by the height.
		if (bitmap == null || outWidth <= 0 || outHeight <= 0) {
			showToast("图片不存在");
			finish();
			return;
		}
		cropView = new CropView(this, bitmap, (float) outWidth / outHeight);
		FrameLayout container = (FrameLayout) findViewById(R.id.crop_image);
		container.addView(cropView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** 按需缩小解码，并按 EXIF 方向转正 */
	private static Bitmap loadBitmap(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// The sample grows in powers of two: a 4000 x 3000 image tests 4000, 2000, then 1000, so
		// sample is 4 and the decode is about 1000 x 750.
		while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap src = BitmapFactory.decodeFile(path, opts);
		if (src == null) {
			return null;
		}
		int degrees = 0;
		try {
			// Any EXIF read error is logged and the image is kept unrotated.
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Orientations other than these three, mirrored ones included, leave degrees at 0.
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				degrees = 90;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				degrees = 180;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				degrees = 270;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (degrees == 0) {
			return src;
		}
		Matrix m = new Matrix();
		m.postRotate(degrees);
		Bitmap rotated = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
		// createBitmap may hand back its source, so the source is recycled only when a new bitmap
		// came back.
		if (rotated != src) {
			src.recycle();
		}
		return rotated;
	}

	/** 完成：裁剪、缩放、保存并返回路径 */
	@Override
	public void ringhtClick() {
		if (cropView == null) {
			return;
		}
		String dir = AbFileUtil.getImageDownFullDir();
		if (dir == null) {
			showToast("存储卡不存在");
			return;
		}
		// Rounding can push the box a pixel past the bitmap, so the origin is clamped at 0 and the
		// size to what remains. For example, left 600.4 and width 400.3 on a 1000 px bitmap give x
		// 600 and w 400.
		RectF r = cropView.getCropInBitmap();
		int x = Math.max(0, Math.round(r.left));
		int y = Math.max(0, Math.round(r.top));
		int w = Math.min(bitmap.getWidth() - x, Math.round(r.width()));
		int h = Math.min(bitmap.getHeight() - y, Math.round(r.height()));
		if (w <= 0 || h <= 0) {
			showToast("裁剪出错");
			return;
		}
		Bitmap cut = Bitmap.createBitmap(bitmap, x, y, w, h);
		// The box keeps the output ratio, so this scale stretches the cut only by rounding.
		Bitmap out = Bitmap.createScaledBitmap(cut, outWidth, outHeight, true);
		String newPath = dir + File.separator + "crop_" + System.currentTimeMillis() + ".jpg";
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(newPath);
			out.compress(Bitmap.CompressFormat.JPEG, quality, fos);
			fos.flush();
			fos.close();
			fos = null;
		} catch (Exception e) {
			e.printStackTrace();
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception ignored) {
				}
			}
			new File(newPath).delete();
			showToast("保存图片出错");
			return;
		}
		Intent data = new Intent();
		data.putExtra("PATH", newPath);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// CropView draws this same instance, so it is recycled only here.
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	/**
	 * 居中显示整张图片，上面是固定宽高比的裁剪框：单指拖动移动，双指缩放，框不出图片范围。
	 */
	static class CropView extends View {
		private final Bitmap bitmap;
		private final float ratio;
		private final RectF imageRect = new RectF();
		/**
		 * Crop box in view pixels; its width over height stays equal to ratio through every
		 * resize.
		 */
		private final RectF cropRect = new RectF();
		private final Paint dimPaint = new Paint();
		private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final ScaleGestureDetector scaleDetector;
		private float lastX;
		private float lastY;

		CropView(Context context, Bitmap bitmap, float ratio) {
			super(context);
			this.bitmap = bitmap;
			this.ratio = ratio;
			setBackgroundColor(Color.BLACK);
			dimPaint.setColor(0x99000000);
			linePaint.setColor(Color.WHITE);
			linePaint.setStyle(Paint.Style.STROKE);
			linePaint.setStrokeWidth(3);
			scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
				@Override
				public boolean onScale(ScaleGestureDetector detector) {
					scaleCrop(detector.getScaleFactor());
					return true;
				}
			});
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			// Fit-center: a 1000 x 750 bitmap in a 1080 x 1600 view scales by min(1.08, 2.13) =
			// 1.08 to 1080 x 810, placed 395 px from the top.
			float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
			float iw = bitmap.getWidth() * scale;
			float ih = bitmap.getHeight() * scale;
			imageRect.set((w - iw) / 2, (h - ih) / 2, (w + iw) / 2, (h + ih) / 2);
			// 初始裁剪框：图片内能放下的最大框的 90%，居中
			float cw = Math.min(iw, ih * ratio) * 0.9f;
			// At ratio 1 in that example, cw = min(1080, 810) * 0.9 = 729.
			float ch = cw / ratio;
			cropRect.set(imageRect.centerX() - cw / 2, imageRect.centerY() - ch / 2,
					imageRect.centerX() + cw / 2, imageRect.centerY() + ch / 2);
		}

		private void scaleCrop(float factor) {
			float cw = cropRect.width() * factor;
			// The widest box of this ratio that fits the image; the new width is kept between 60
			// px and this.
			float maxW = Math.min(imageRect.width(), imageRect.height() * ratio);
			cw = Math.max(Math.min(cw, maxW), 60);
			float ch = cw / ratio;
			float cx = cropRect.centerX();
			float cy = cropRect.centerY();
			// Scales about the current center; keepInside then shifts the box back over the image.
			cropRect.set(cx - cw / 2, cy - ch / 2, cx + cw / 2, cy + ch / 2);
			keepInside();
			invalidate();
		}

		/**
		 * Shifts the box without resizing it; on each axis only one edge is corrected, left or top
		 * first.
		 */
		private void keepInside() {
			float dx = 0;
			float dy = 0;
			if (cropRect.left < imageRect.left) {
				dx = imageRect.left - cropRect.left;
			} else if (cropRect.right > imageRect.right) {
				dx = imageRect.right - cropRect.right;
			}
			if (cropRect.top < imageRect.top) {
				dy = imageRect.top - cropRect.top;
			} else if (cropRect.bottom > imageRect.bottom) {
				dy = imageRect.bottom - cropRect.bottom;
			}
			cropRect.offset(dx, dy);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			scaleDetector.onTouchEvent(event);
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastX = event.getX();
				lastY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Drags only with one pointer and no pinch running; the last position is still
				// updated so a later drag starts without a jump.
				if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
					cropRect.offset(event.getX() - lastX, event.getY() - lastY);
					keepInside();
					invalidate();
				}
				lastX = event.getX();
				lastY = event.getY();
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// When one of two pointers lifts, the other pointer's position becomes the
				// reference, avoiding a jump on the next move.
				int keep = event.getActionIndex() == 0 ? 1 : 0;
				lastX = event.getX(keep);
				lastY = event.getY(keep);
				break;
			}
			return true;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			canvas.drawBitmap(bitmap, null, imageRect, null);
			// 框外变暗
			canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, dimPaint);
			canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, dimPaint);
			// The side strips span only the box's height, so they don't overlap the top and bottom
			// strips and darken the corners twice.
			canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, dimPaint);
			canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, dimPaint);
			canvas.drawRect(cropRect, linePaint);
		}

		/** 裁剪框在原图上的位置（原图像素） */
		RectF getCropInBitmap() {
			// One factor serves both axes because the fit keeps the aspect. With a 1000 px bitmap
			// shown 1080 px wide, a box edge 100 px into the image maps to about 92.6 px.
			float scale = bitmap.getWidth() / imageRect.width();
			return new RectF((cropRect.left - imageRect.left) * scale, (cropRect.top - imageRect.top) * scale,
					(cropRect.right - imageRect.left) * scale, (cropRect.bottom - imageRect.top) * scale);
		}
	}
}
