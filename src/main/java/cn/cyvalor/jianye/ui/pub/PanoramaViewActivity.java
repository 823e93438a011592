/*
 * Shows a street-level panorama for coordinates passed in the launching intent. onCreate makes
 * sure the application holds a BMapManager, configures the panorama view, then either loads the
 * position or closes with a toast when no coordinates arrived; onDestroy releases the view.
 */
package cn.cyvalor.jianye.ui.pub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.xbu.R;

import com.baidu.lbsapi.BMapManager;
import com.baidu.lbsapi.panoramaview.PanoramaView;

/**
 * 使用panoramaView展示全景图
 *
 */
public class PanoramaViewActivity extends Activity {

	PanoramaView mPanoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.panodemo_main);
		// Runs before any PanoramaView setter is called, so the shared manager exists by the time
		// the view is configured.
		initBMapManager();
		mPanoView = (PanoramaView) findViewById(R.id.panorama);
		mPanoView.setShowTopoLink(true);
		mPanoView.setPanoramaZoomLevel(5);
		mPanoView.setArrowTextureByUrl("http://d.lanrentuku.com/down/png/0907/system-cd-disk/arrow-up.png");
		mPanoView.setPanoramaImageLevel(PanoramaView.ImageDefinition.ImageDefinitionMiddle);

		if(getIntent()!=null){
			Intent intent = getIntent();
			double lat = intent.getDoubleExtra("lat", 0.0);
			double lon = intent.getDoubleExtra("lon", 0.0);
			// getDoubleExtra falls back to 0.0, so a missing extra and an explicit (0.0, 0.0) are
			// both treated as having no location.
			if (lat == 0.0 && lon == 0.0) {
				Toast.makeText(this, "抱歉，没有找到全景地址", Toast.LENGTH_SHORT).show();
				// finish() does not return from onCreate; the else branch is what keeps
				// setPanorama from running here.
				this.finish();
			}else{
				// 设置全景图的位置
				mPanoView.setPanorama(lon, lat);
			}
		}

	}

	/**
	 * 使用百度全景图时，必须先初始化BMapManager
	 */
	private void initBMapManager() {
		// 使用PanoramaView前，需要创建mBMapManager并使用它来初始化PanoramaView
		XBuApplication app = (XBuApplication) this.getApplication();
		// The manager lives on the application object, so it is created once and reused by later
		// instances of this screen.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(app);
		}
	}

	@Override
	protected void onDestroy() {
		// 退出时销毁mPanoView
		if (mPanoView != null) {
			// Null only if onCreate stopped before the view was looked up.
			mPanoView.destroy();
		}
		super.onDestroy();
	}

}
