/*
 * Lets a user pick up to nine pictures for a publish flow, shows them in a three-column grid, and,
 * for user types other than "1", collects a colour and a stock text for each picture. li_imageUrl
 * is the list behind the grid: it holds picture paths plus a trailing "add" entry that draws as
 * the add-picture tile. Pictures arrive either from cropping (OnCropSuccess) or from an album
 * selection, which is compressed off the UI thread and delivered back through handler. Deletions
 * come back from ShowImageActivity through onActivityResult. The next button passes the paths on
 * to PublishSelectComponentActivity and copies the typed colour and stock texts into the static
 * picColor and picStocks lists.
 */
package cn.cyvalor.jianye.ui.pub;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.cyvalor.jianye.config.XBconfig;
import cn.cyvalor.jianye.lib.base.BaseForCropActivity;
import cn.cyvalor.jianye.lib.imageloader.core.DisplayImageOptions;
import cn.cyvalor.jianye.lib.imageloader.core.ImageLoader;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.util.Tools;
import cn.cyvalor.jianye.lib.view.NoScrollGridView;
import cn.cyvalor.jianye.ui.buyer.BuyerPublishCommit;
import cn.cyvalor.jianye.ui.seller.SellerPublishCommitActivity;
import cn.cyvalor.jianye.xbu.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择图片
 */
public class PublishSelectPictureAcivity extends BaseForCropActivity {

	private NoScrollGridView gv_moreImage;
	private DynamicSharingGridAdapter moreImageAdapter;
	private ArrayList<String> li_imageUrl;
	private View parentView;
	private ProgressDialog mProgressDialog;

	private File imageFile;

	/**
	 * Static so other classes can read it: set to 10 minus the list size when the picker opens,
	 * and reset to 0 in onCreate.
	 */
	public static int currentCunt = 0;
	List<String> urls = new ArrayList<String>();
	/**
	 * Maps each selected source path to the target path of its compressed copy; it is never
	 * cleared here, so its size counts every path mapped during this activity's life.
	 */
	private Map<String, String> imageMap = new HashMap<String, String>();

	private Context mContext;

	private static final int TAKE_IMGAGE_FINISH = 2;
	private static final int CAMERA_REQUEST_CODE = 0;
	private static final int SELECTIMAGE = 1;
	private static final int CHECK_OR_DELETE_IMAGE = 2;
	private static final int SELECT_IMGAGE_FINISH = 31;

	List<String> li_zoomImage = new ArrayList<String>();

	private LinearLayout line_image;

	// 图片颜色
	public static ArrayList<String> picColor;
	// 图片库存
	public static ArrayList<String> picStocks;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_buyerpublis_selectpic);
		// User type "1" gets the purchase title and the compact picture cells without text boxes;
		// every other type gets the product title.
		if (user.getUserType().equals("1")) {
			setTopTiltle("发布采购");
		} else {
			setTopTiltle("发布产品");
		}
		mContext = this;
		initUi();
		currentCunt = 0;

		// Both commit screens can report that publishing finished, and this picker then closes
		// itself.
		SellerPublishCommitActivity.onFinishPicListener(new SellerPublishCommitActivity.FinishPic() {

			@Override
			public void finishPic(boolean isFinish) {
				if (isFinish)
					finish();
			}
		});

		BuyerPublishCommit.onFinishPicListener(new BuyerPublishCommit.FinishPic() {

			@Override
			public void finishPic(boolean isFinish) {
				if (isFinish)
					finish();
			}
		});

	}

	@SuppressLint("InflateParams")
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.next_bt://发布

			// A size of 1 means the list holds only the "add" entry, so no picture has been added
			// yet.
			if (li_imageUrl.size() <= 1) {
				showToast("您未添加图片哦！");
			} else {
				Intent intent = new Intent(this, PublishSelectComponentActivity.class);
				intent.putExtra("picUrls", li_imageUrl);
				startActivity(intent);
			}

			picColor = new ArrayList<String>();
			picStocks = new ArrayList<String>();
			// Colour and stock are read from the grid's child views, not the adapter's maps. The
			// last child is the add tile and is skipped unless the list has 10 entries, where
			// getCount hides that tile; for example, 4 pictures plus "add" give 5 children and 4
			// rows read.
			int SIZE = gv_moreImage.getChildCount();
			if (li_imageUrl.size() != 10) {
				SIZE = SIZE - 1;
			}
			for (int i = 0; i < SIZE; i++) {
				View itemView = gv_moreImage.getChildAt(i);
				LinearLayout ly = (LinearLayout) itemView.findViewById(R.id.lin_ly);
				EditText textColor = (EditText) ly.findViewById(R.id.text_color);
				EditText text_repertory = (EditText) ly.findViewById(R.id.text_repertory);

				picColor.add("颜色：" + textColor.getText());// 拼接颜色
				picStocks.add("库存：" + text_repertory.getText());// 拼接库存
			}

			break;
		}
	}

	private void initUi() {
		gv_moreImage = (NoScrollGridView) findViewById(R.id.gv_moreImage);
		gv_moreImage.setSelector(new ColorDrawable(0));// 取消GridView中Item选中时默认的背景色
		li_imageUrl = new ArrayList<String>();
		// The adapter constructor appends "add" to this same list object, so li_imageUrl starts as
		// just the add entry.
		moreImageAdapter = new DynamicSharingGridAdapter(li_imageUrl, getImageLoader(), options, mContext);
		gv_moreImage.setAdapter(moreImageAdapter);
		findViewById(R.id.next_bt).setOnClickListener(this);

		if (!user.getUserType().equals("1")) {
			findViewById(R.id.next_bt).setBackground(getResources().getDrawable(R.drawable.btn_sel_crop_orange));
		}
	}

	/**
	 * @category 展示选择文件popuoWindow
	 */
	public void showSelectPhonePopuoWindow(View view) {
		// For example, 3 pictures plus the add entry give a size of 4, so currentCunt becomes 6.
		currentCunt = 10 - li_imageUrl.size();
		showChoiceDialog(CropType.need_corp_use_cropimage_other_album);

	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			if (requestCode == SELECTIMAGE) {
				List<String> li_myImageUrl = data.getStringArrayListExtra("fileUrls");
				if (null != li_myImageUrl && li_myImageUrl.size() > 0) {
					urls = new ArrayList<String>();
					for (int i = 0; i < li_myImageUrl.size(); i++) {
						// Stops once 10 paths have been mapped across all selections so far. Later
						// paths in this result are dropped.
						if (imageMap.size() >= 10) {
							showToast("最多选择9张图片");
							break;
						}
						urls.add(li_myImageUrl.get(i));
						// The index i is appended after the timestamp so that target names created
						// within the same moment stay distinct.
						imageMap.put(li_myImageUrl.get(i), XBconfig.FILEPATH_ZOOM_IMAGE + "/" + StringUtils.getDate("yyyyMMddHHmmssss") + i + ".png");
					}

					if (!urls.isEmpty() && urls.size() != 0) {
						// 选择图片压缩
						Tools.zoomImage(urls, imageMap, handler, SELECT_IMGAGE_FINISH);

						mProgressDialog = ProgressDialog.show(PublishSelectPictureAcivity.this, null, "请稍后...");
					}
				}
			}
		} else if (resultCode == CHECK_OR_DELETE_IMAGE) {
			// Indices of the pictures that were deleted in ShowImageActivity. That screen was
			// given the list without its "add" entry, so each index refers to a picture.
			ArrayList<Integer> delList = data.getIntegerArrayListExtra("afterDel");

			for (int i = 0; i < delList.size(); i++) {
				int index = delList.get(i);
				try {
					// Each removal shifts later items down, so a later index can fall out of
					// range; the catch then removes the first item instead.
					li_imageUrl.remove(index);
				} catch (Exception e) {
					li_imageUrl.remove(0);
				}
				System.out.println("delList>>>>>>>>>>>>>>>>>>>" + delList.get(i));
			}
			// The "add" entry was stripped before ShowImageActivity was launched, so it is put
			// back at the end here.
			li_imageUrl.add("add");

			if (moreImageAdapter == null)
				return;

			// The adapter now shares li_imageUrl itself instead of holding a copy.
			moreImageAdapter.setListDate(li_imageUrl);
			moreImageAdapter.notifyDataSetChanged();

		}
	}

	/**
	 * Builds one cell per list entry. Cell sizes come from the screen width, and colour and stock
	 * texts are kept per picture path so they survive when cells are rebuilt.
	 */
	class DynamicSharingGridAdapter extends BaseAdapter {
		private List<String> li_fileUrl;
		private ImageLoader imageloader;
		private DisplayImageOptions options;
		private Context mContext;
		/**
		 * Square picture size; width is (screen width − 40dp) / 3. For example, on a 1080px screen
		 * at density 3, (1080 − 120) / 3 = 320px.
		 */
		private LinearLayout.LayoutParams params;
		/**
		 * Height for each of the colour and stock text boxes.
		 */
		private LinearLayout.LayoutParams params2;
		/**
		 * A whole seller cell: the square picture plus 60dp for the two text boxes, with 10dp
		 * margins above and below.
		 */
		private LinearLayout.LayoutParams params3;
		/**
		 * Keyed by picture path; saveTo fills these maps as the user types, and getView reads them
		 * back.
		 */
		private Map<String, String> colorMap = new HashMap<String, String>();
		private Map<String, String> stockMap = new HashMap<String, String>();

		public DynamicSharingGridAdapter(List<String> li_fileUrl, ImageLoader imageLoader, DisplayImageOptions options, Context mContext) {
			this.li_fileUrl = li_fileUrl;
			li_fileUrl.add("add");
			this.imageloader = imageLoader;
			this.options = options;
			this.mContext = mContext;
			WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
			int width = (wm.getDefaultDisplay().getWidth() - AbViewUtil.dip2px(mContext, 40)) / 3;
			params = new LinearLayout.LayoutParams(width, width);

			params2 = new LinearLayout.LayoutParams(width, AbViewUtil.dip2px(mContext, 20));

			params3 = new LinearLayout.LayoutParams(width, AbViewUtil.dip2px(mContext, 60) + width);
			params3.setMargins(0, AbViewUtil.dip2px(mContext, 10), 0, AbViewUtil.dip2px(mContext, 10));
		}

		/**
		 * Returns a watcher that stores the field's latest full text under key each time the text
		 * changes.
		 */
		private TextWatcher saveTo(final Map<String, String> map, final String key) {
			return new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					map.put(key, s.toString());
				}
			};
		}

		@Override
		public int getCount() {
			// Ten entries means nine pictures plus "add", so only the nine pictures are shown and
			// the add tile disappears.
			return li_fileUrl.size() == 10 ? 9 : li_fileUrl.size();
		}

		@Override
		public String getItem(int position) {
			return li_fileUrl.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new view is inflated on every call rather than reusing convertView. Typed text is
			// therefore restored from colorMap and stockMap.
			final View view = LayoutInflater.from(mContext).inflate(R.layout.item_imageview, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.mPlayImage);
			LinearLayout lin_ly = (LinearLayout) view.findViewById(R.id.lin_ly);
			EditText text_color = (EditText) view.findViewById(R.id.text_color);
			EditText text_repertory = (EditText) view.findViewById(R.id.text_repertory);
			final String key = li_fileUrl.get(position);
			// The stored text is set before the watchers are attached, so restoring it does not
			// write back into the maps.
			text_color.setText(colorMap.get(key));
			text_repertory.setText(stockMap.get(key));
			text_color.addTextChangedListener(saveTo(colorMap, key));
			text_repertory.addTextChangedListener(saveTo(stockMap, key));

			if (user.getUserType().equals("1")) {
				// 采购发布界面，图片选择设置样式
				params.setMargins(0, AbViewUtil.dip2px(mContext, 5), 0, AbViewUtil.dip2px(mContext, 5));
				lin_ly.setLayoutParams(params);
			} else {
				// 设置线性图片上下距10
				lin_ly.setLayoutParams(params3);
				// 设置图片宽高
				imageView.setLayoutParams(params);
				// 设置颜色文本框
				text_color.setLayoutParams(params2);
				// 设置库存文本框
				text_repertory.setLayoutParams(params2);
			}

			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clicking the add tile opens the picker. Clicking any other picture opens the
					// full-size viewer with the option to delete.
					if (li_imageUrl.get(position).equals("add")) {
						showSelectPhonePopuoWindow(view);
					} else {
						Intent intent = new Intent(PublishSelectPictureAcivity.this, ShowImageActivity.class);

						// The "add" entry is removed from li_imageUrl itself, so the viewer
						// receives only pictures; onActivityResult appends it again.
						for (int i = 0; i < li_imageUrl.size(); i++) {
							if (li_imageUrl.get(i).equals("add")) {
								li_imageUrl.remove(i);
							}
						}
						intent.putStringArrayListExtra("images", li_imageUrl);
						intent.putExtra("index", position);
						intent.putExtra("hasDel", true);
						startActivityForResult(intent, CHECK_OR_DELETE_IMAGE);
					}
				}
			});

			// The picture and text visibility are set only when this position is the next child
			// the grid is adding. Otherwise the view is returned without a loaded image.
			if (parent.getChildCount() == position) {
				if (li_fileUrl.get(position).equals("add")) {
					// 添加按钮：显示上传图片，隐藏颜色文本和库存文本
					imageView.setBackgroundResource(R.drawable.upload_img);
					text_color.setVisibility(View.GONE);
					text_repertory.setVisibility(View.GONE);
				} else {
					// 如果是采购，颜色和库存的文本框不显示
					if (!user.getUserType().equals("1")) {
						text_color.setVisibility(View.VISIBLE);
						text_repertory.setVisibility(View.VISIBLE);
					}
					if (li_fileUrl.get(position).contains("http://") || li_fileUrl.get(position).contains("https://")) {
						ImageLoaderInitial(li_fileUrl.get(position), imageView);
					} else {
						ImageLoaderInitial("file://" + li_fileUrl.get(position), imageView);
					}
				}
			}

			return view;
		}

		/**
		 * @category 更新照片列表数据
		 * @param Data
		 */
		public void updateData(List<String> Data) {
			// Copies the entries into a new list, so afterwards the adapter no longer shares
			// li_imageUrl. A null argument keeps the current list and only refreshes the view.
			if (Data != null) {
				li_fileUrl = new ArrayList<String>();
				for (String item : Data) {
					li_fileUrl.add(item);
				}
			}
			notifyDataSetChanged();
		}

		/**
		 * Unlike updateData, keeps the caller's list object itself, and it does not notify the
		 * view.
		 */
		public void setListDate(List<String> li_fileUrl) {
			this.li_fileUrl = li_fileUrl;
		}
	}

	@Override
	public void OnCropFail(String error_tx) {
	}

	@Override
	public void OnCropSuccess(String photo_path) {
		// The "add" entry is removed so that the new path can be appended before it. The entry is
		// then re-added as the last item.
		for (int i = 0; i < li_imageUrl.size(); i++) {
			if (li_imageUrl.get(i).equals("add")) {
				li_imageUrl.remove(i);
			}
		}
		li_imageUrl.add(photo_path);
		li_imageUrl.add("add");
		if (moreImageAdapter == null)
			return;
		moreImageAdapter.updateData(li_imageUrl);
		moreImageAdapter.notifyDataSetChanged();
	}

	/**
	 * 图片压缩回调
	 */
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case SELECT_IMGAGE_FINISH:
				mProgressDialog.dismiss();
				// An empty result list means compression produced nothing, so only the error toast
				// is shown.
				if (((List<String>) msg.obj).size() == 0) {
					showToast("很抱歉,图片处理出错,请重试.");
				} else {
					li_zoomImage = (List<String>) msg.obj;
					for (int i = 0; i < li_imageUrl.size(); i++) {
						if (li_imageUrl.get(i).equals("add")) {
							li_imageUrl.remove(i);
						}
					}
					// Compressed paths are appended in the order they were returned, with "add"
					// kept as the last entry.
					li_imageUrl.addAll(li_zoomImage);
					li_imageUrl.add("add");
					if (null != moreImageAdapter) {
						moreImageAdapter.updateData(li_imageUrl);
					}
				}
			default:
				break;
			}

		}

	};

}
