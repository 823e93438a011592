/*
 * Shows a beginner's guide of six stacked images. Each image is set to the full display width,
 * with a height that keeps a 1028:1738 width-to-height ratio.
 */
package cn.cyvalor.jianye.ui.pub;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.model.AbDisplayMetrics;
import cn.cyvalor.jianye.xbu.R;

/**
 *	新手指引
 */
public class NewPersonPointActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_new_person_point);
		setTopTiltle("新手指引");
		AbDisplayMetrics display = app.getDisplayMetrics();
		// The height is width × 1738 / 1028, cut down to an int. On a 1080 px wide display, 1080 ×
		// 1738 / 1028 ≈ 1825.9 gives 1825 px.
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(display.displayWidth, (int)(display.displayWidth*1738.0/1028.0));
		ImageView imageview1 = (ImageView)findViewById(R.id.imageView1);
		// All six images share this one params object, so they get identical size and layout
		// settings.
		imageview1.setLayoutParams(params1);
		ImageView imageview2 = (ImageView)findViewById(R.id.imageView2);
		imageview2.setLayoutParams(params1);
		ImageView imageview3 = (ImageView)findViewById(R.id.imageView3);
		imageview3.setLayoutParams(params1);
		ImageView imageview4 = (ImageView)findViewById(R.id.imageView4);
		imageview4.setLayoutParams(params1);
		ImageView imageview5 = (ImageView)findViewById(R.id.imageView5);
		imageview5.setLayoutParams(params1);
		ImageView imageview6 = (ImageView)findViewById(R.id.imageView6);
		imageview6.setLayoutParams(params1);
	}
}
