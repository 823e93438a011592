/*
 * Lets subclasses get an image from the camera, the system picker or a multi-select screen, or a
 * scan result from the capture screen, and then returns a file path through OnCropSuccess or a
 * message through OnCropFail. showChoiceDialog stores the target view, CropType, quality and size,
 * then shows a bottom dialog. onClick starts the chosen activity with its own request code, and
 * onActivityResult passes image paths to DoCropChoice. DoCropChoice scales and re-encodes the
 * image, or forwards it to CropImageActivity, whose result comes back through CAMERA_CROP_DATA. It
 * also wraps the application's shared Baidu location client, and initBaiduLocation must run before
 * the start, stop or register methods.
 */
package cn.cyvalor.jianye.lib.base;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.bitmap.AbImageCache;
import cn.cyvalor.jianye.lib.util.AbDialogUtil;
import cn.cyvalor.jianye.lib.util.AbFileUtil;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.util.Tools;
import cn.cyvalor.jianye.ui.buyer.SelectMoreImageActivity;
import cn.cyvalor.jianye.ui.pub.CropImageActivity;
import cn.cyvalor.jianye.ui.pub.PublishSelectPictureAcivity;
import cn.cyvalor.jianye.xbu.R;
import cn.cyvalor.jianye.zxing.CaptureActivity;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 涉及到图片的处理，包括拍照、选照、裁剪图片大小等。
 */
public abstract class BaseForCropActivity extends BaseActivity {

	/**
	 * Request code for SelectMoreImageActivity; onActivityResult in this class has no case for it.
	 */
	protected static final int SELECTIMAGE = 1;
	/**
	 * Chooses both the dialog layout and the post-processing. Overloads of showChoiceDialog that
	 * take no type keep the last value set.
	 */
	private CropType type = CropType.need_crop_use_cropimage;

	/**
	 * Album choice goes to the multi-select screen for need_corp_use_cropimage_other_album and
	 * need_crop_no_cropimage_shiyi_seller. Only need_crop_use_cropimage and
	 * need_corp_use_cropimage_other_album go through CropImageActivity.
	 */
	public enum CropType {
		need_crop_no_cropimage, need_crop_use_cropimage, no_need_crop, need_crop_no_cropimage_erweima, need_crop_no_cropimage_erweima_cotinue, need_corp_use_cropimage_other_album, need_crop_no_cropimage_shiyi_buyer, need_crop_no_cropimage_shiyi_seller
	}

	protected String[] goods;
	/**
	 * Filled by SaveGoods or SaveReason; show_reason holds the current choice.
	 */
	protected String[] reason;
	protected String show_reason;

	private String TAG = "BaseForCropActivity";
	/**
	 * 图片保存到哪个文件夹中
	 */
	private File PHOTO_DIR = null;
	/**
	 * The four request codes differ so onActivityResult can tell the returning screens apart.
	 */
	private static final int PHOTO_PICKED_WITH_DATA = 3021;// 从相册选择返回
	private static final int CAMERA_CROP_DATA = 3022; // 从剪切界面返回
	private static final int CAMERA_WITH_DATA = 3023;// 从相机界面返回
	protected static final int PHOTO_EWM_WITH_DATA = 3024;// 从二维码界面返回
	private String old_path = "";
	private String new_path = "";
	/**
	 * JPEG quality, used by saveToLocal and passed to the crop screen. Only the five-argument
	 * showChoiceDialog changes it and the 500×500 bounds.
	 */
	private int quality = 95;
	private int width = 500;
	private int height = 500;
	//这是装饰性功能，设置tag的目的是用于加载不同的View，看是需要多一个汉堡包选项功能还是不需要
	private boolean tag = false;

	/**
	 * Optional preview target; when it is null, setResulIMG does nothing.
	 */
	private ImageView result_img;
	
	public void SaveGoods()
    {
		// Replaces any earlier list with seven entries and preselects the first, so show_reason is
		// never null once this has run.
		reason=new String[7];
		reason[0]="收到商品破损";
		reason[1]="商品错发/漏发";
		reason[2]="商品需要维修";
		reason[3]="发票问题";
		reason[4]="收到商品与描述不符";
		reason[5]="商品质量问题";
		reason[6]="配送超时";
		show_reason=reason[0];
    }
	
	/***
	 * 原因选择
	 */
	public void SaveReason()
    {
		// Nine-entry variant of SaveGoods that adds the freight refund and not-received reasons;
		// again the first entry is preselected.
		reason=new String[9];
		reason[0]="退运费";
		reason[1]="收到商品破损";
		reason[2]="商品错发/漏发";
		reason[3]="商品需要维修";
		reason[4]="发票问题";
		reason[5]="收到商品与描述不符";
		reason[6]="商品质量问题";
		reason[7]="未收到货";
		reason[8]="配送超时";
		show_reason=reason[0];
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera output path, so CAMERA_WITH_DATA can still find the file if the
		// activity was recreated while the camera app was open.
		if (savedInstanceState != null) {
			String photo_path = savedInstanceState.getString("mCurrentPhotoFile");
			if (photo_path != null) {
				mCurrentPhotoFile = new File(photo_path);
			}
		}
		// PHOTO_DIR stays null when no download directory is available.
		String photo_dir = AbFileUtil.getImageDownFullDir();
		if (StringUtils.isEmpty(photo_dir)) {
			showToast("存储卡不存在");
		} else {
			PHOTO_DIR = new File(photo_dir);
		}
	}

	private LocationClient mLocClient;
	private XBuApplication.MyLocationListener mMyLocationListener;

	/**
	 * 初始化百度定位并设置相关定位param和监听器
	 */
	public void initBaiduLocation() {
		// Reuses the application's client and listener rather than creating new ones, so settings
		// made here apply app-wide.
		mMyLocationListener = app.mMyLocationListener;
		mLocClient = app.mLocationClient;
		LocationClientOption option = new LocationClientOption();
		startLocationListener();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 可选，设置定位模式，默认高精度
		option.setOpenGps(true);// 可选，默认false,设置是否使用gps
		option.setCoorType("bd09ll");// 可选，默认gcj02，设置返回的定位结果坐标系
		// 3000 ms gives repeated fixes every three seconds; a value of 0 would locate only once.
		option.setScanSpan(3000);// 可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
		option.setIsNeedAddress(true);// 可选，设置是否需要地址信息，默认不需要
		mLocClient.setLocOption(option);
	}

	/**
	 * 开启定位监听器
	 */
	public void startLocationListener() {
		// Only the listener is checked; mLocClient must already be set by initBaiduLocation.
		if (mMyLocationListener != null) {
			mLocClient.registerLocationListener(mMyLocationListener);
		}
	}

	/**
	 * 停止定位监听器
	 */
	public void unLocationListener() {
		if (mMyLocationListener != null) {
			mLocClient.unRegisterLocationListener(mMyLocationListener);
		}
	}

	/**
	 * 开始定位
	 */
	public void StartLocation() {
		// Throws if initBaiduLocation was never called, because mLocClient is still null.
		mLocClient.start();
	}

	/**
	 * 结束定位
	 */
	public void StopLocation() {
		mLocClient.stop();
	}

	/**
	 * 如果只在这页面使用了定位功能，则调用此方法(退出的时候调用)
	 */
	@Override
	public void onDestroy() {
		// Stops the shared client only if this activity fetched it through initBaiduLocation.
		if (mLocClient != null) {
			mLocClient.stop();
		}
		super.onDestroy();
	}

	
	/**
	 * Set by showChoiceDialog for the two scan types and sent to CaptureActivity as the "goOn"
	 * extra.
	 */
	protected boolean goOn = false;
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Each dialog button has an ID in both layouts, so each pair shares one case. Every branch
		// removes the dialog before starting the next screen.
		switch (v.getId()) {
		case R.id.choose_cancel:
		case R.id.choose_cancel_forshiyi:
			AbDialogUtil.removeDialog(context);
			break;
		case R.id.choose_cam:
		case R.id.choose_cam_forshiyi:
			AbDialogUtil.removeDialog(context);
			// The camera writes into PHOTO_DIR on external storage, so it is not launched unless
			// the storage is mounted.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				doTakePhoto();
			} else {
				showToast("没有可用的存储卡");
			}
			break;
		case R.id.choose_album:
		case R.id.choose_album_forshiyi:
			// The seller and other_album types open the app's multi-select screen with
			// PublishSelectPictureAcivity.currentCunt. Every other type uses the system picker.
			switch (type) {
			case need_crop_no_cropimage_shiyi_seller:
			case need_corp_use_cropimage_other_album:
				Tools.startOtherActivityForResult(this, SelectMoreImageActivity.class, SELECTIMAGE, PublishSelectPictureAcivity.currentCunt);
				AbDialogUtil.removeDialog(context);
				break;

			default:
				AbDialogUtil.removeDialog(context);
				try {
					Intent intent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					intent.setDataAndType(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							"image/*");
					startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
				} catch (ActivityNotFoundException e) {
					showToast("没有找到照片");
				}
				break;
			}
			break;
		case R.id.erweima:
			AbDialogUtil.removeDialog(context);
			Intent intent;
			intent = new Intent(this, CaptureActivity.class);
			intent.putExtra("goOn",goOn);
			startActivityForResult(intent, PHOTO_EWM_WITH_DATA);
			break;
		// Forwards to the hook, which does nothing unless a subclass overrides it.
		case R.id.choose_product_forshiyi:
			OnduoxuanTupian();
			break;
		}
	}

	/** 多选图片回调 */
	public void OnduoxuanTupian() {
	};

	/**
	 * Receives the "result" extra from the capture screen, which may be null if the extra is
	 * absent.
	 */
	public void OnErwmCallBack(String content) {
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled screen is only logged; neither callback runs.
		if (resultCode != RESULT_OK) {
			LogUtil.debugD(TAG, "resultCode != RESULT_OK");
		} else {
			// Any exception below, such as null data or a failed cursor query, ends in
			// OnCropFail("图片处理出错").
			try {
				switch (requestCode) {
				case PHOTO_PICKED_WITH_DATA:
					Uri uri = data.getData();
					// 选择图片的真实路径
					old_path = getPath(uri);
					if (old_path != null) {
						DoCropChoice(old_path);
					} else {
						OnCropFail("图片路径出错");
					}
					break;
				case CAMERA_CROP_DATA:
					// The crop screen returns its output path in the "PATH" extra. A non-empty
					// path is read from storage for the preview and reported as success.
					new_path = data.getStringExtra("PATH");
					LogUtil.debugD(TAG, "裁剪后得到的图片的路径是 = "
							+ new_path);
					Bitmap bitmap = null;
					if (!StringUtils.isEmpty(new_path)) {
						// 显示图片
						bitmap = AbImageCache.getBitmapFromCache(new_path);
						bitmap = AbFileUtil.getBitmapFromSD(new File(new_path));
						OnCropSuccess(new_path);
					} else {
						OnCropFail("裁剪后出错");
					}
					// On an empty path the bitmap is still null, so the preview shows the default
					// drawable.
					setResulIMG(bitmap);
					break;
				case CAMERA_WITH_DATA:
					// The camera writes to the file chosen in doTakePhoto through EXTRA_OUTPUT, so
					// the path comes from that field and not from the returned intent. The field
					// is kept in the instance state in case the activity is recreated.
					old_path = mCurrentPhotoFile.getPath();
					if (old_path != null) {
						DoCropChoice(old_path);
					} else {
						OnCropFail("图片路径出错");
					}
					break;
				case PHOTO_EWM_WITH_DATA:
					// Scan text comes back in the "result" extra and goes straight to the subclass
					// hook.
					String result = data.getStringExtra("result");
					OnErwmCallBack(result);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				OnCropFail("图片处理出错");
			}
		}
	}

	/***
	 * 根据要求选择不同的方式处理图片
	 * 
	 * @param path
	 */
	private void DoCropChoice(String path) {
		// Both callers pass old_path as path, so testing the field is the same as testing the
		// argument.
		if (!StringUtils.isEmpty(old_path)) {
			LogUtil.debugD(TAG, "将要进行裁剪的图片的路径是 = "
					+ old_path);
			Bitmap bitmap;
			// Three outcomes: scale and save a new file, verify and pass on the original path, or
			// hand off to the crop screen.
			switch (type) {
			case need_crop_no_cropimage_shiyi_buyer:
			case need_crop_no_cropimage_erweima:
			case need_crop_no_cropimage_erweima_cotinue:
			case need_crop_no_cropimage:
			case need_crop_no_cropimage_shiyi_seller:
				// 不调用裁剪功能，直接读数据流执行图片裁剪程序
				bitmap = AbFileUtil.getBitmapFromSD(new File(path),
						1, width, height);
				if (bitmap != null) {
					// 接下来要进行二次裁剪
					String filename = saveToLocal(bitmap);
					if (filename != null) {
						OnCropSuccess(filename);
					} else {
						OnCropFail("图片裁减出错");
					}
				} else {
					OnCropFail("图片不存在bitmap");
				}
				setResulIMG(bitmap);
				break;
			// Decodes at a fixed 500×500 only to check the file and fill the preview. Success
			// reports the original path, not a copy.
			case no_need_crop:
				bitmap = AbFileUtil.getBitmapFromSD(new File(path),
						1, 500, 500);
				if (bitmap != null) {
					OnCropSuccess(path);
				} else {
					OnCropFail("图片不存在bitmap");
				}
				setResulIMG(bitmap);
				break;
			// No callback runs here; the result arrives later as CAMERA_CROP_DATA.
			case need_corp_use_cropimage_other_album:
			case need_crop_use_cropimage:
				// 调用裁剪功能
				Intent cropintent = new Intent(this, CropImageActivity.class);
				cropintent.putExtra("PATH", path);
				cropintent.putExtra("width", width);
				cropintent.putExtra("height", height);
				cropintent.putExtra("quality", quality);
				startActivityForResult(cropintent, CAMERA_CROP_DATA);
				break;
			}
		} else {
			OnCropFail("未在存储卡中找到这个文件");
		}
	}

	/***
	 * 将bitmap图片设置到显示框
	 * 
	 * @param bitmap
	 */
	private void setResulIMG(Bitmap bitmap) {
		// A null bitmap means failure, so the default image replaces any earlier preview.
		if (result_img != null) {
			if (bitmap != null) {
				result_img.setImageBitmap(bitmap);
			} else {
				result_img.setImageResource(R.drawable.image_default);
			}
		}
	}

	/***
	 * 当图片处理失败的时候执行的方法
	 * 
	 * @param erro_text
	 */
	public abstract void OnCropFail(String erro_text);

	/***
	 * 当图片完成的时候执行的方法
	 * 
	 * @param path
	 */
	public abstract void OnCropSuccess(String path);

	/***
	 * 通过uri获取图片的路径
	 * 
	 * @param uri
	 * @return
	 */
	public String getPath(Uri uri) {
		String path = null;
		if (uri != null) {
			if (!StringUtils.isEmpty(uri.getAuthority())) {
				String[] proj = { MediaStore.Images.Media.DATA };
				// managedQuery lets the activity manage the cursor's lifecycle. An empty result
				// makes getString throw, and onActivityResult turns that into OnCropFail.
				Cursor cursor = managedQuery(uri, proj, null, null, null);
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				path = cursor.getString(column_index);
			} else {
				path = uri.getPath();

			}
		}
		return path;
	}

	private File mCurrentPhotoFile;// 照相机拍照得到的图片
	private String mFileName;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the restore in onCreate so the camera output path survives recreation.
		if (mCurrentPhotoFile != null) {
			outState.putString("mCurrentPhotoFile", mCurrentPhotoFile.getPath());
		}
	}

	protected void doTakePhoto() {
		try {

			// The name is the current time in milliseconds plus .jpg; saveToLocal uses the same
			// pattern in the same directory.
			mFileName = System.currentTimeMillis() + ".jpg";
			mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
			final Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE, null);
			// EXTRA_OUTPUT makes the camera write the full image to this file, so the returned
			// intent's data is not read.
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(mCurrentPhotoFile));
			startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch (Exception e) {
			showToast("未找到系统相机程序");
		}
	}

	public View mDialogView;
	public Button camButton;
	public Button albumButton;
	public Button cancelButton;
	public Button choose_product;

	/**
	 * The only overload that sets every option. The others leave unset fields at their previous
	 * values, so a type from an earlier call stays in effect.
	 */
	public void showChoiceDialog(ImageView v, CropType type, int quality,
			int width, int height) {
		this.result_img = v;
		this.type = type;
		this.quality = quality;
		this.width = width;
		this.height = height;
		showChoiceDialog();
	}

	public void showChoiceDialog(ImageView v) {
		this.result_img = v;
		showChoiceDialog();
	}

	public void showChoiceDialog(CropType type) {
		this.type = type;
		showChoiceDialog();
	}

	/**
	 * tag only matters for the default layout, where it reveals the extra product button.
	 */
	public void showChoiceDialog(CropType type, boolean tag) {
		this.tag = tag;
		this.type = type;
		showChoiceDialog();
	}

	public void showChoiceDialog(CropType type, ImageView v) {
		this.type = type;
		this.result_img = v;
		showChoiceDialog();
	}

	/**
	 * Layout comes from type. The scan types use dialog_choose_photo, with the scan button hidden
	 * for need_crop_no_cropimage_erweima and shown for need_crop_no_cropimage_erweima_cotinue. The
	 * shiyi types use dialog_shiyi_show_choice, with a different label on the product button.
	 */
	public void showChoiceDialog() {
		switch (type) {
		case need_crop_no_cropimage_erweima:
			mDialogView = inflater.inflate(R.layout.dialog_choose_photo, null);
			albumButton = (Button) mDialogView.findViewById(R.id.choose_album);
			albumButton.setOnClickListener(this);
			camButton = (Button) mDialogView.findViewById(R.id.choose_cam);
			camButton.setOnClickListener(this);
			cancelButton = (Button) mDialogView
					.findViewById(R.id.choose_cancel);
			cancelButton.setOnClickListener(this);
			Button erweima = (Button) mDialogView.findViewById(R.id.erweima);
			// Hidden here, but the listener is attached anyway.
			erweima.setVisibility(View.GONE);
			erweima.setOnClickListener(this);
			// Sent to the capture screen as the "goOn" extra if the scan button is pressed.
			goOn = false;
			AbDialogUtil.showDialog(mDialogView, Gravity.BOTTOM);
			break;
		case need_crop_no_cropimage_erweima_cotinue:
			mDialogView = inflater.inflate(R.layout.dialog_choose_photo, null);
			albumButton = (Button) mDialogView.findViewById(R.id.choose_album);
			albumButton.setOnClickListener(this);
			camButton = (Button) mDialogView.findViewById(R.id.choose_cam);
			camButton.setOnClickListener(this);
			cancelButton = (Button) mDialogView
					.findViewById(R.id.choose_cancel);
			cancelButton.setOnClickListener(this);
			Button erweima2 = (Button) mDialogView.findViewById(R.id.erweima);
			erweima2.setVisibility(View.VISIBLE);
			erweima2.setOnClickListener(this);
			goOn = true;
			AbDialogUtil.showDialog(mDialogView, Gravity.BOTTOM);
			break;
		case need_crop_no_cropimage_shiyi_seller:
			mDialogView = inflater.inflate(R.layout.dialog_shiyi_show_choice,
					null);
			camButton = (Button) mDialogView
					.findViewById(R.id.choose_cam_forshiyi);
			albumButton = (Button) mDialogView
					.findViewById(R.id.choose_album_forshiyi);
			choose_product = (Button) mDialogView
					.findViewById(R.id.choose_product_forshiyi);
			cancelButton = (Button) mDialogView
					.findViewById(R.id.choose_cancel_forshiyi);
			// The seller label offers a pick from store products, and the buyer label on the same
			// button reads scan. Both go to OnduoxuanTupian.
			choose_product.setText("从店铺产品中选择");
			albumButton.setOnClickListener(this);
			choose_product.setOnClickListener(this);
			camButton.setOnClickListener(this);
			cancelButton.setOnClickListener(this);
			AbDialogUtil.showDialog(mDialogView, Gravity.BOTTOM);
			break;
		case need_crop_no_cropimage_shiyi_buyer:
			mDialogView = inflater.inflate(R.layout.dialog_shiyi_show_choice,
					null);
			camButton = (Button) mDialogView
					.findViewById(R.id.choose_cam_forshiyi);
			albumButton = (Button) mDialogView
					.findViewById(R.id.choose_album_forshiyi);
			choose_product = (Button) mDialogView
					.findViewById(R.id.choose_product_forshiyi);
			cancelButton = (Button) mDialogView
					.findViewById(R.id.choose_cancel_forshiyi);
			choose_product.setText("扫描");
			albumButton.setOnClickListener(this);
			choose_product.setOnClickListener(this);
			camButton.setOnClickListener(this);
			cancelButton.setOnClickListener(this);
			AbDialogUtil.showDialog(mDialogView, Gravity.BOTTOM);
			break;
		// Every other type, including the crop-screen and no_need_crop types, gets the plain photo
		// dialog.
		default:
			mDialogView = inflater.inflate(R.layout.dialog_choose_photo, null);
			albumButton = (Button) mDialogView.findViewById(R.id.choose_album);
			albumButton.setOnClickListener(this);
			camButton = (Button) mDialogView.findViewById(R.id.choose_cam);
			camButton.setOnClickListener(this);
			cancelButton = (Button) mDialogView
					.findViewById(R.id.choose_cancel);
			cancelButton.setOnClickListener(this);
			if (tag) {
				choose_product = (Button) mDialogView
						.findViewById(R.id.choose_product);
				choose_product.setVisibility(View.VISIBLE);
				choose_product.setOnClickListener(this);
			}
			AbDialogUtil.showDialog(mDialogView, Gravity.BOTTOM);
			break;
		}
	}

	/**
	 * Writes a JPEG at quality into PHOTO_DIR under a timestamp name and returns its full path. It
	 * returns null if opening, compressing or flushing throws.
	 */
	public String saveToLocal(Bitmap bitmap) {
		String filename = null;
		String mFileName = System.currentTimeMillis() + ".jpg";
		filename = PHOTO_DIR + File.separator + mFileName;
		FileOutputStream fos = null;
		try {
			// Logs the decoded size in bytes before compressing.
			LogUtil.debugD("tupandaxiao=" + getBitmapsize(bitmap));
			fos = new FileOutputStream(filename);
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
			filename = null;
		} finally {
			if (fos != null) {
				try {
					// Runs even after the close in the try block; closing a FileOutputStream twice
					// does nothing.
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return filename;
	}

	@SuppressLint("NewApi")
	public long getBitmapsize(Bitmap bitmap) {
		// getByteCount exists from API 12. Older versions multiply row bytes by height; for a
		// 500×500 ARGB_8888 bitmap that is 2000 × 500 = 1,000,000 bytes.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			return bitmap.getByteCount();
		}
		// Pre HC-MR1
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

}
