/*
 * Base for the tab-host screen. It builds one set of image display options in onCreate, fetches
 * the shared ImageLoader on first use, and manages a single reusable progress dialog and toast.
 * Subclasses receive image results through the two abstract callbacks. The dialog is dismissed in
 * onDestroy so it does not outlive the activity's window.
 */
package cn.cyvalor.jianye.lib.base;

import android.app.Dialog;
import android.app.TabActivity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import cn.cyvalor.jianye.lib.imageloader.core.DisplayImageOptions;
import cn.cyvalor.jianye.lib.imageloader.core.ImageLoader;
import cn.cyvalor.jianye.lib.imageloader.core.assist.ImageScaleType;
import cn.cyvalor.jianye.xbu.R;

/**
 * 首页 TabHost 的父类（TabActivity，各页是子 Activity）：图片加载配置、进度框、提示，
 * 以及取图结果的回调 OnCropSuccess / OnCropFail。
 */
@SuppressWarnings("deprecation")
public abstract class BaseForCropAndTabHostActivity extends TabActivity {

	public ImageLoader imageLoader;
	public DisplayImageOptions options;
	public Dialog mProgressDialog;
	private Toast mtoast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same placeholder is used while loading, for an empty uri and on failure. RGB_565 and
		// power-of-two sampling reduce memory per bitmap, and both memory and disk caching are on.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.image_default)
				.showImageForEmptyUri(R.drawable.image_default)
				.showImageOnFail(R.drawable.image_default)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	@Override
	protected void onDestroy() {
		removeProgressDialog();
		super.onDestroy();
	}

	public ImageLoader getImageLoader() {
		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance();
		}
		return imageLoader;
	}

	/** 显示进度框；已在显示时不重复显示。返回键可关闭，点外面不关闭 */
	public void showProgressDialog() {
		// Showing a dialog on a finishing activity can fail with a bad window token, so the method
		// returns early.
		if (isFinishing()) {
			return;
		}
		if (mProgressDialog == null) {
			mProgressDialog = new Dialog(this, R.style.DialogStyle);
		}
		if (!mProgressDialog.isShowing()) {
			try {
				mProgressDialog.show();
				// setContentView runs after show() has created the dialog window, and it runs
				// again on every later show of the same instance.
				mProgressDialog.setContentView(R.layout.dialog_base_progress);
				WindowManager.LayoutParams lp = mProgressDialog.getWindow().getAttributes();
				// Dim amount 0 together with FLAG_DIM_BEHIND leaves the window behind the dialog
				// looking unchanged.
				lp.dimAmount = 0.0f;
				mProgressDialog.getWindow().setAttributes(lp);
				mProgressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				mProgressDialog.setCanceledOnTouchOutside(false);
				mProgressDialog.setCancelable(true);
			} catch (Exception e) {
				// A failure while showing is only printed, and the screen is left without a
				// dialog.
				e.printStackTrace();
			}
		}
	}

	public void removeProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	/** 复用同一个 Toast，连续调用时替换文字而不排队 */
	public void showToast(String msg) {
		if (mtoast == null) {
			mtoast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		} else {
			mtoast.setText(msg);
		}
		mtoast.show();
	}

	/** 图片处理完成，path 为图片的本地路径 */
	public abstract void OnCropSuccess(String path);

	/** 图片处理失败 */
	public abstract void OnCropFail(String erro_text);
}
