/*
 * Reads device image paths once into paths, shows them in a three-column grid of square cells
 * through the inner adapter, and keeps the user's picks, in order, in selected. Each tap goes
 * through toggle, which updates selected, the count in the title button and the whole grid. The
 * order of selected sets both each cell's badge number and the order of the returned list.
 */
package cn.cyvalor.jianye.ui.buyer;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.xbu.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 从相册选多张图片：按时间倒序列出手机里的图片，最多选 extra "count" 张（不大于 0 时为 9 张），
 * 点右上角"完成"以 RESULT_OK 返回 "fileUrls"（所选图片的本地路径，按选择顺序）。
 */
public class SelectMoreImageActivity extends BaseActivity {

	private static final int COLUMNS = 3;

	private int maxCount;
	/**
	 * Every path the grid shows; adapter positions and click positions both index this list.
	 */
	private final ArrayList<String> paths = new ArrayList<String>();
	/**
	 * A path appears at most once, since toggle removes an existing entry instead of adding it
	 * again.
	 */
	private final ArrayList<String> selected = new ArrayList<String>();
	private ImageAdapter adapter;
	private int itemSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_select_more_image);
		maxCount = getIntent().getIntExtra("count", 9);
		if (maxCount <= 0) {
			maxCount = 9;
		}
		setTitle("选择图片", "", "", true, false, true);
		showSelectedCount();

		int spacing = AbViewUtil.dip2px(this, 2);
		// There are four gaps per row, one at each edge and one between each pair of columns. If
		// 2dp is 6 px on a 1080 px wide screen, each cell is (1080 - 24) / 3 = 352 px, with the
		// remainder dropped.
		itemSize = (getResources().getDisplayMetrics().widthPixels - spacing * (COLUMNS + 1)) / COLUMNS;
		GridView gridView = (GridView) findViewById(R.id.photo_gridview);
		gridView.setNumColumns(COLUMNS);
		gridView.setHorizontalSpacing(spacing);
		gridView.setVerticalSpacing(spacing);
		gridView.setPadding(spacing, spacing, spacing, spacing);
		adapter = new ImageAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				toggle(paths.get(position));
			}
		});
		// Runs after the adapter is attached, so its notifyDataSetChanged shows the loaded paths.
		loadImages();
	}

	/** 读出手机里的图片路径，最新的在前；已不存在的文件不列出 */
	private void loadImages() {
		Cursor cursor = null;
		try {
			// Only DATA is requested, so column 0 is the file path.
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA }, null, null,
					MediaStore.Images.Media.DATE_ADDED + " DESC");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String path = cursor.getString(0);
					if (path != null && new File(path).exists()) {
						paths.add(path);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if (paths.isEmpty()) {
			showToast("没有找到照片");
		}
		adapter.notifyDataSetChanged();
	}

	private void toggle(String path) {
		if (selected.contains(path)) {
			// Later picks shift down and their badges renumber: with A, B, C picked, dropping B
			// makes C show 2.
			selected.remove(path);
		} else if (selected.size() >= maxCount) {
			showToast("最多选择" + maxCount + "张图片");
			return;
		} else {
			selected.add(path);
		}
		showSelectedCount();
		// Redraws every cell because one change can renumber badges on other cells.
		adapter.notifyDataSetChanged();
	}

	private void showSelectedCount() {
		setRightBtnTxt("完成(" + selected.size() + "/" + maxCount + ")");
	}

	/** 完成 */
	@Override
	public void ringhtClick() {
		if (selected.isEmpty()) {
			showToast("请选择图片");
			return;
		}
		Intent data = new Intent();
		// A new list is passed, so the extra does not share the selected list.
		data.putStringArrayListExtra("fileUrls", new ArrayList<String>(selected));
		setResult(RESULT_OK, data);
		finish();
	}

	class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return paths.size();
		}

		@Override
		public Object getItem(int position) {
			return paths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled views are cells built below, with the image at child 0 and the badge at
			// child 1, which the casts further down rely on.
			FrameLayout item = (FrameLayout) convertView;
			if (item == null) {
				item = new FrameLayout(SelectMoreImageActivity.this);
				item.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
				ImageView image = new ImageView(SelectMoreImageActivity.this);
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				item.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				TextView mark = new TextView(SelectMoreImageActivity.this);
				mark.setGravity(Gravity.CENTER);
				mark.setTextColor(Color.WHITE);
				int size = AbViewUtil.dip2px(SelectMoreImageActivity.this, 24);
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT);
				lp.setMargins(0, size / 4, size / 4, 0);
				item.addView(mark, lp);
			}
			ImageView image = (ImageView) item.getChildAt(0);
			TextView mark = (TextView) item.getChildAt(1);
			String path = paths.get(position);
			// The tag records the path already loaded, so redraws after each toggle do not reload
			// unchanged cells, while a recycled cell given another path loads anew.
			if (!path.equals(image.getTag())) {
				image.setTag(path);
				ImageLoaderInitial("file://" + path, image);
			}
			// 选中的显示选择序号，未选中的显示空框
			int index = selected.indexOf(path);
			mark.setText(index >= 0 ? String.valueOf(index + 1) : "");
			mark.setBackgroundColor(index >= 0 ? 0xFF9DC815 : 0x66000000);
			return item;
		}
	}
}
