/*
 * Adds photo picking to a fragment-hosting activity. A bottom dialog offers camera or gallery.
 * Depending on the CropType set by showChoiceDialog, the chosen file goes to CropImageActivity or
 * is scaled and saved as JPEG here, and the subclass receives the result through OnCropSuccess or
 * OnCropFail. The camera's target file is kept in mCurrentPhotoFile and saved across recreation.
 * onActivityResult dispatches by request code and ignores any result that is not RESULT_OK.
 */
package cn.cyvalor.jianye.lib.base;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;

import cn.cyvalor.jianye.lib.util.AbDialogUtil;
import cn.cyvalor.jianye.lib.util.AbFileUtil;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.ui.pub.CropImageActivity;
import cn.cyvalor.jianye.xbu.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 带 Fragment 的界面里的取图：拍照或从相册选一张，按 CropType 处理后回调 OnCropSuccess(路径)
 * 或 OnCropFail(原因)；扫码界面（请求码 PHOTO_EWM_WITH_DATA）的结果回调 OnErwmCallBack。
 * 与 BaseForCropActivity 的同名类型、请求码含义相同。
 */
public abstract class BaseForCropFragmentActivity extends BaseFragmentActivity {

	public enum CropType {
		/** 不进裁剪界面，直接缩放到 500x500 以内保存 */
		need_crop_no_cropimage_erweima,
		/** 进裁剪界面裁成 500x500 */
		need_crop_use_cropimage
	}

	private static final String TAG = "BaseForCropFragmentActivity";
	private static final int PHOTO_PICKED_WITH_DATA = 3021;// 从相册选择返回
	private static final int CAMERA_CROP_DATA = 3022; // 从剪切界面返回
	private static final int CAMERA_WITH_DATA = 3023;// 从相机界面返回
	/**
	 * The only protected request code. Results that come back with it are passed to
	 * OnErwmCallBack.
	 */
	protected static final int PHOTO_EWM_WITH_DATA = 3024;// 从二维码界面返回

	/**
	 * Set by each showChoiceDialog call and read when the picked image comes back. By default the
	 * image goes through the crop screen.
	 */
	private CropType type = CropType.need_crop_use_cropimage;
	private static final int quality = 95;
	private static final int width = 500;
	private static final int height = 500;
	/** 图片保存目录，存储卡不可用时为 null */
	private File PHOTO_DIR = null;
	private File mCurrentPhotoFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An empty directory means no usable storage. PHOTO_DIR then stays null, which blocks the
		// camera option and makes saving fail.
		String photo_dir = AbFileUtil.getImageDownFullDir();
		if (StringUtils.isEmpty(photo_dir)) {
			showToast("存储卡不存在");
		} else {
			PHOTO_DIR = new File(photo_dir);
		}
		// Restores the camera target path so that a result arriving after the activity was
		// recreated can still find the photo.
		if (savedInstanceState != null) {
			String photo_file = savedInstanceState.getString("mCurrentPhotoFile");
			if (photo_file != null) {
				mCurrentPhotoFile = new File(photo_file);
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mCurrentPhotoFile != null) {
			outState.putString("mCurrentPhotoFile", mCurrentPhotoFile.getPath());
		}
	}

	/** 弹出底部的"拍照/相册/取消"选择框，选到的图片按 type 处理 */
	public void showChoiceDialog(CropType type) {
		this.type = type;
		// The layout's scan entry is hidden, so this dialog offers only album, camera and cancel,
		// all handled in onClick.
		View view = inflater.inflate(R.layout.dialog_choose_photo, null);
		view.findViewById(R.id.choose_album).setOnClickListener(this);
		view.findViewById(R.id.choose_cam).setOnClickListener(this);
		view.findViewById(R.id.choose_cancel).setOnClickListener(this);
		view.findViewById(R.id.erweima).setVisibility(View.GONE);
		AbDialogUtil.showDialog(view, Gravity.BOTTOM);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.choose_cancel:
			AbDialogUtil.removeDialog(context);
			break;
		case R.id.choose_cam:
			AbDialogUtil.removeDialog(context);
			// The camera needs both mounted external storage and a photo directory, because it
			// writes straight into a file there.
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && PHOTO_DIR != null) {
				doTakePhoto();
			} else {
				showToast("没有可用的存储卡");
			}
			break;
		case R.id.choose_album:
			AbDialogUtil.removeDialog(context);
			try {
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
			} catch (ActivityNotFoundException e) {
				showToast("没有找到照片");
			}
			break;
		}
	}

	private void doTakePhoto() {
		try {
			// The file is named after the current time in milliseconds, so successive photos get
			// different names.
			mCurrentPhotoFile = new File(PHOTO_DIR, System.currentTimeMillis() + ".jpg");
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
			// EXTRA_OUTPUT makes the camera write the full image to this file, which is why the
			// result is later read from mCurrentPhotoFile and not from the returned intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
			startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch (Exception e) {
			showToast("未找到系统相机程序");
		}
	}

	/** 扫码结果回调，result 为扫到的文字 */
	public void OnErwmCallBack(String result) {
	}

	/** 图片处理失败 */
	public abstract void OnCropFail(String erro_text);

	/** 图片处理完成，path 为处理后图片的本地路径 */
	public abstract void OnCropSuccess(String path);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 取消等非 RESULT_OK 的结果不回调
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case PHOTO_PICKED_WITH_DATA:
			// The gallery returns a Uri in data, and getPath turns it into a file path. Null data
			// gives a null path, which doCropChoice reports as a missing file.
			doCropChoice(data == null ? null : getPath(data.getData()));
			break;
		case CAMERA_WITH_DATA:
			// A null mCurrentPhotoFile, for example when no photo was started, is reported as a
			// missing file.
			doCropChoice(mCurrentPhotoFile == null ? null : mCurrentPhotoFile.getPath());
			break;
		case CAMERA_CROP_DATA:
			// The crop screen reports its saved file in the PATH extra. An empty or missing value
			// counts as failure.
			String path = data == null ? null : data.getStringExtra("PATH");
			if (StringUtils.isEmpty(path)) {
				OnCropFail("裁剪后出错");
			} else {
				OnCropSuccess(path);
			}
			break;
		case PHOTO_EWM_WITH_DATA:
			// A missing intent gives OnErwmCallBack a null result.
			OnErwmCallBack(data == null ? null : data.getStringExtra("result"));
			break;
		}
	}

	private void doCropChoice(String path) {
		// Checks both modes up front: a null, empty or nonexistent path fails before any cropping
		// or decoding.
		if (StringUtils.isEmpty(path) || !new File(path).exists()) {
			OnCropFail("未在存储卡中找到这个文件");
			return;
		}
		LogUtil.debugD(TAG, "将要处理的图片的路径是 = " + path);
		// In crop mode the result arrives later under CAMERA_CROP_DATA, so nothing is reported
		// here.
		if (type == CropType.need_crop_use_cropimage) {
			Intent intent = new Intent(this, CropImageActivity.class);
			intent.putExtra("PATH", path);
			intent.putExtra("width", width);
			intent.putExtra("height", height);
			intent.putExtra("quality", quality);
			startActivityForResult(intent, CAMERA_CROP_DATA);
			return;
		}
		// Loads the image bounded by width and height, both 500. A null bitmap means it could not
		// be decoded.
		Bitmap bitmap = AbFileUtil.getBitmapFromSD(new File(path), 1, width, height);
		if (bitmap == null) {
			OnCropFail("图片不存在bitmap");
			return;
		}
		String filename = saveToLocal(bitmap);
		if (filename != null) {
			OnCropSuccess(filename);
		} else {
			OnCropFail("图片裁减出错");
		}
	}

	private String saveToLocal(Bitmap bitmap) {
		if (PHOTO_DIR == null) {
			return null;
		}
		// The result is written as a new time-named file in PHOTO_DIR, not over the source image.
		String filename = PHOTO_DIR + File.separator + System.currentTimeMillis() + ".jpg";
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(filename);
			// JPEG at quality 95. The stream is closed here on success and in the catch block on
			// failure.
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
			fos.flush();
			fos.close();
			return filename;
		} catch (Exception e) {
			e.printStackTrace();
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception ignored) {
				}
			}
			return null;
		}
	}

	private String getPath(Uri uri) {
		if (uri == null) {
			return null;
		}
		// A Uri without an authority, such as a file Uri, already holds the filesystem path.
		if (StringUtils.isEmpty(uri.getAuthority())) {
			return uri.getPath();
		}
		// Other Uris are resolved through the MediaStore DATA column. A null cursor or an empty
		// result gives null.
		Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null,
				null, null);
		if (cursor == null) {
			return null;
		}
		try {
			// The cursor is closed in finally even when reading it throws.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}
}
