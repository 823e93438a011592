/*
 * Shows a full-screen image pager over a private copy of the passed list and keeps the page
 * counter in sync through the page-change listener. Deleting removes the current entry from that
 * copy and records its index in afterDel. finish() adds afterDel to the result only when deletion
 * was enabled, so closing by a tap on the image and closing after the last delete return the same
 * record.
 */
package cn.cyvalor.jianye.ui.pub;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

/**
 * 看大图：左右滑动浏览 extra "images"（网址或本地路径），从第 "index" 张开始，点图片关闭。
 * extra "hasDel" 为真时可删除当前这张；关闭时以结果码 CHECK_OR_DELETE_IMAGE(2) 返回
 * "afterDel"：依次删除的位置，每个位置都按前面删除之后的列表计，调用方按顺序 remove 即可。
 */
public class ShowImageActivity extends BaseActivity {

	/** 带删除时返回的结果码 */
	public static final int CHECK_OR_DELETE_IMAGE = 2;

	private ViewPager viewpager;
	private TextView count_tv;
	private ArrayList<String> images;
	private boolean hasDel;
	private final ArrayList<Integer> afterDel = new ArrayList<Integer>();
	private ImagePagerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_image);
		Intent intent = getIntent();
		ArrayList<String> list = intent.getStringArrayListExtra("images");
		// Copies the extra so deletions here never change the caller's list; a missing extra gives
		// an empty pager with a blank counter.
		images = list == null ? new ArrayList<String>() : new ArrayList<String>(list);
		hasDel = intent.getBooleanExtra("hasDel", false);
		int index = intent.getIntExtra("index", 0);

		viewpager = (ViewPager) findViewById(R.id.viewpager);
		count_tv = (TextView) findViewById(R.id.count_tv);
		View btn_del = findViewById(R.id.btn_del);
		btn_del.setVisibility(hasDel ? View.VISIBLE : View.GONE);
		btn_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteCurrent();
			}
		});

		adapter = new ImagePagerAdapter();
		viewpager.setAdapter(adapter);
		viewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showCount();
			}
		});
		// An out-of-range index leaves the pager on its first page; for example, index 5 with 3
		// images shows "1/3".
		if (index >= 0 && index < images.size()) {
			viewpager.setCurrentItem(index);
		}
		showCount();
	}

	private void showCount() {
		// The counter is 1-based: page 0 of 3 shows "1/3", and an empty list shows nothing.
		count_tv.setText(images.isEmpty() ? "" : (viewpager.getCurrentItem() + 1) + "/" + images.size());
	}

	private void deleteCurrent() {
		if (images.isEmpty()) {
			return;
		}
		// The index is taken against the list as it is before this removal. With [A,B,C], deleting
		// page 1 twice records [1,1] and leaves [A], so the caller calls remove(1) twice.
		int position = viewpager.getCurrentItem();
		images.remove(position);
		afterDel.add(position);
		// Removing the last image closes the screen at once, and finish() still returns afterDel.
		if (images.isEmpty()) {
			finish();
			return;
		}
		// Notifying first makes getCount shrink before the current item is clamped. min keeps the
		// same index, which now shows the next image, or steps back one page when the last page
		// was deleted.
		adapter.notifyDataSetChanged();
		viewpager.setCurrentItem(Math.min(position, images.size() - 1), false);
		showCount();
	}

	@Override
	public void finish() {
		// Only the deletable mode reports afterDel; in view-only mode no result data is set here.
		if (hasDel) {
			Intent data = new Intent();
			data.putIntegerArrayListExtra("afterDel", afterDel);
			setResult(CHECK_OR_DELETE_IMAGE, data);
		}
		super.finish();
	}

	class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A new ImageView is built for each page, and destroyItem removes it again.
			ImageView imageView = new ImageView(ShowImageActivity.this);
			imageView.setBackgroundColor(Color.BLACK);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			String url = images.get(position);
			// 本地路径交给图片加载器时要带 file:// 前缀
			if (url != null && url.startsWith("/")) {
				url = "file://" + url;
			}
			ImageLoaderInitial(url, imageView);
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		/** 删除后让每页都重建，以显示删除后对应位置的图片 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}
}
