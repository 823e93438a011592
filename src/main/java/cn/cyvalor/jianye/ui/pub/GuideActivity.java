/*
 * First-run guide: it pages through four full-screen images and then a final inflated page whose
 * button records the guide as done and moves on. One radio dot is built for each page and is kept
 * in step with the pager through an OnPageChangeListener.
 */
package cn.cyvalor.jianye.ui.pub;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.lib.util.SharedPreferencesUtil;
import cn.cyvalor.jianye.ui.pub.adapter.GuideAdapter;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

	private ViewPager vp;
	private RadioButton[] gallery_point;
	private RadioGroup gallery_points;
	private ImageView img;
	private LinearLayout layout;
	private LinearLayout imgbutton;

	private String TAG = "GuideActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		initViewPage();

	}

	private void initViewPage() {
		// The last page is inflated on its own because its button stores 4 under "frist_start_int"
		// in SharedPreferences, hands off to app.startActivity and finishes this screen.
		View lastView = inflater.inflate(R.layout.guide_page3, null);
		imgbutton = (LinearLayout) lastView.findViewById(R.id.guide_item_img);
		imgbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferencesUtil.saveInt(GuideActivity.this,
						"frist_start_int", 4);
				app.startActivity(GuideActivity.this, user);
				finish();
			}
		});
		int[] images = { R.drawable.guidepage_one, R.drawable.guidepage_two,
				R.drawable.guidepage_three, R.drawable.guidepage_four };
		vp = (ViewPager) findViewById(R.id.guide_viewpage);
		List<View> viewList = new ArrayList<View>();
		for (int i = 0; i < images.length; i++) {
			img = new ImageView(this);
			img.setBackgroundResource(images[i]);
			viewList.add(img);
		}
		viewList.add(lastView);
		gallery_points = (RadioGroup) findViewById(R.id.gallery_RaidoGroup);
		vp.setAdapter(new GuideAdapter(viewList));
		// The dots are counted from viewList, so four images plus the last page give five dots,
		// with ids 0 to 4 matching the page indexes.
		gallery_point = new RadioButton[viewList.size()];
		for (int i = 0; i < gallery_point.length; i++) {
			layout = (LinearLayout) inflater.inflate(R.layout.gallery_icon,
					null);
			gallery_point[i] = (RadioButton) layout
					.findViewById(R.id.gallery_radiobutton);
			gallery_point[i].setId(i);
			RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
					AbViewUtil.dip2px(getApplicationContext(), 10),
					AbViewUtil.dip2px(getApplicationContext(), 10));
			gallery_point[i].setLayoutParams(layoutParams);
			layoutParams.setMargins(8, 0, 8, 0);
			gallery_point[i].setClickable(false);
			// Each dot is detached from its inflated wrapper first, because a view can have only
			// one parent before it is added to the RadioGroup.
			layout.removeView(gallery_point[i]);
			gallery_points.addView(gallery_point[i]);
			// Checking id 0 selects the first dot, since the ids were set to the loop index above.
			gallery_points.check(0);
		}
		addEvn();

	}

	void addEvn() {
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {

				// The page index modulo the dot count picks the dot; with five pages at indexes 0
				// to 4 the index is unchanged, and the modulo only keeps it inside the array.
				gallery_points.check(gallery_point[arg0
						% (gallery_point.length)].getId());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

}
