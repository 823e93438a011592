/*
 * Shows a layout in an activity that has the crop support of BaseForCropActivity, and logs the
 * cropped photo path or the error text through the two crop callbacks.
 */
package cn.cyvalor.jianye.ui;

import android.os.Bundle;

import cn.cyvalor.jianye.lib.base.BaseForCropActivity;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.xbu.R;

/**
 * 在activity中使用截图的示例
 */
public class TestActivity extends BaseForCropActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_a_test);
	}

	@Override
	public void OnCropSuccess(String photo_path) {
		LogUtil.debugD("photo_path=>>>>>>" + photo_path);
	}

	@Override
	public void OnCropFail(String error_tx) {
		LogUtil.debugD("error_tx=>>>>>>" + error_tx);
	}

}
