/*
 * Shows a QR-code screen whose avatar, name and code image come from the launching intent's
 * "face", "name" and "code" extras. The right title action turns the code_view layout into a
 * bitmap and saves it as a JPEG under the external storage Download folder. It then registers the
 * file with the system gallery and shows a success or failure toast.
 */
package cn.cyvalor.jianye.ui.pub;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.view.roundView.AbRoundImageView;
import cn.cyvalor.jianye.xbu.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * @Description: 我的二维码
 */
public class TwoCodeActivity extends BaseActivity {

	private LinearLayout code_view;
	private AbRoundImageView face_img;
	private TextView tv_name;
	private ImageView show_code;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_twocode);
		setTitle("我的二维码", "保存", "", true, false, true);

		inidView();
	}

	private void inidView() {
		code_view = (LinearLayout) findViewById(R.id.code_view);
		face_img = (AbRoundImageView) findViewById(R.id.face_img);
		tv_name = (TextView) findViewById(R.id.tv_name);
		show_code = (ImageView) findViewById(R.id.show_code);
		// 获取数据
		intent = getIntent();
		// getStringExtra returns null for a missing key, so a screen opened without extras shows
		// blank fields.
		if (intent != null) {
			ImageLoaderInitial(intent.getStringExtra("face"), face_img);
			tv_name.setText(intent.getStringExtra("name"));
			ImageLoaderInitial(intent.getStringExtra("code"), show_code);
		}
	}

	@Override
	public void ringhtClick() {
		// Captures the whole code_view container, so the avatar, name and QR image all land in one
		// saved picture.
		Bitmap bitmap = TakePic(code_view);
		SaveBitmap(bitmap);
	}

	/**
	 * 截屏图片
	 */
	private Bitmap TakePic(View v) {
		Bitmap bitmap = null;
		Bitmap.Config config = Bitmap.Config.ARGB_8888;
		// The view must already be laid out, because createBitmap rejects a zero width or height.
		// ARGB_8888 uses 4 bytes per pixel, so a 600×800 view needs about 1.9 MB.
		bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), config);
		Canvas canvas = new Canvas(bitmap);
		v.draw(canvas);
		return bitmap;
	}

	/**
	 * 保存bitmap
	 */
	private void SaveBitmap(Bitmap bitmap) {
		String path = Environment.getExternalStorageDirectory().toString();
		File filePic;
		File fileDic = new File(path + "/Download");
		if (!fileDic.exists()) {
			fileDic.mkdirs();
		}
		// The millisecond timestamp keeps file names distinct unless two saves happen within the
		// same millisecond.
		String fileName = System.currentTimeMillis() + ".jpg";
		filePic = new File(fileDic.getAbsolutePath(), fileName);

		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(
					new FileOutputStream(filePic));
			// A quality of 100 is the JPEG maximum, giving the largest file.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
			// 将图片插入到系统图库
			MediaStore.Images.Media.insertImage(getContentResolver(),
					filePic.getAbsolutePath(), fileName, null);
			// The scanner broadcast asks the media scanner to index the new file, so it shows up
			// without a rescan.
			Intent intent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri uri = Uri.fromFile(filePic);
			intent.setData(uri);
			context.sendBroadcast(intent);
			showToast("保存成功");
		} catch (Exception e) {
			// Any failure, such as a missing storage permission or an unwritable directory, ends
			// here and only shows the failure toast.
			e.printStackTrace();
			showToast("保存失败");
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
