/*
 * Screen for editing a purchase request, with a panel of extra fields that opens and closes and a
 * grid of chosen pictures. The list li_imageUrl backs the grid adapter and holds image paths, with
 * the marker "add" appended as the last entry to serve as the add-picture tile. Tapping that tile
 * opens the photo-choice dialog, and tapping any other tile opens ShowImageActivity with deletion
 * enabled. Album picks are scaled by Tools.zoomImage, which reports back through the handler with
 * SELECT_IMGAGE_FINISH, while cropped photos arrive in OnCropSuccess. Scaled files under
 * XBconfig.FILEPATH_ZOOM_IMAGE are deleted in onDestroy.
 */
package cn.cyvalor.jianye.ui.buyer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.cyvalor.jianye.config.XBconfig;
import cn.cyvalor.jianye.lib.base.BaseForCropActivity;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.util.Tools;
import cn.cyvalor.jianye.lib.view.NoScrollGridView;
import cn.cyvalor.jianye.ui.buyer.adapter.DynamicSharingGridAdapter;
import cn.cyvalor.jianye.ui.pub.PublishSelectPictureAcivity;
import cn.cyvalor.jianye.ui.pub.ShowImageActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 编辑求购
 */

public class BuyerPublishReedit extends BaseForCropActivity{

	private LinearLayout more_info_tv;
	private ImageView more_info_arrow_img;
	private LinearLayout more_info_ly;
	/**
	 * True while moreInfo is attached to more_info_ly, and flipped on each tap of more_info_tv.
	 */
	private boolean hasChild = false;
	/**
	 * Inflated once in initView and re-added on every expand, so field values survive collapsing.
	 */
	private View moreInfo;
	private Context mContext;
	private NoScrollGridView gv_moreImage;
	/**
	 * The same list object is handed to the adapter, so changes here show after updateData or
	 * notifyDataSetChanged.
	 */
	private ArrayList<String> li_imageUrl;

	List<String> li_zoomImage = new ArrayList<String>();
	/**
	 * Maps each picked source path to the file its scaled copy is written to; it is never cleared,
	 * so its size counts every image queued on this screen.
	 */
	private Map<String,String> imageMap=new HashMap<String,String>();
	
	private DynamicSharingGridAdapter moreImageAdapter;
	
	/**
	 * Request codes for the image viewer and for album selection.
	 */
	private static final int CHECK_OR_DELETE_IMAGE = 2;
	private static final int SELECTIMAGE = 1;
	/** 选择图片结束标识 **/
	private static final int SELECT_IMGAGE_FINISH = 31;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_buyerpublis_reedit);
		setTopTiltle("编辑采购");
		mContext=this;
		
		initView();
	}

	private void initView() {
		moreInfo = inflater.inflate(R.layout.item_buyerpublis_commit_more,
				null);
		gv_moreImage = (NoScrollGridView) findViewById(R.id.gv_moreImage);
		
		gv_moreImage.setSelector(new ColorDrawable(Color.TRANSPARENT));// 更改默认点击时的背景色.
		more_info_arrow_img = (ImageView) findViewById(R.id.more_info_arrow_img);

		li_imageUrl = new ArrayList<String>();
		// The list starts empty, so the grid shows nothing until a picture or the "add" marker is
		// appended.
		moreImageAdapter = new DynamicSharingGridAdapter(li_imageUrl,
				getImageLoader(), options, mContext);
		gv_moreImage.setAdapter(moreImageAdapter);

		gv_moreImage.setOnItemClickListener(gridImageItemClick);
		more_info_tv = (LinearLayout) findViewById(R.id.more_info_tv);
		more_info_tv.setOnClickListener(this);
		more_info_ly = (LinearLayout) findViewById(R.id.more_info_ly);

	}
	
	AdapterView.OnItemClickListener gridImageItemClick = new AdapterView.OnItemClickListener() {
	
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The "add" marker entry is the add-picture tile.
			if (li_imageUrl.get(position).equals("add")) {
				showSelectPhonePopuoWindow(view);
	
			} else {
			
				Intent intent = new Intent(BuyerPublishReedit.this,
						ShowImageActivity.class);
				// Strips the marker so the viewer gets only real images; the grid's own list loses
				// it too until a result comes back.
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
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.more_info_tv:
			if (hasChild) {
				more_info_ly.removeAllViews();
				hasChild = false;

				more_info_arrow_img
						.setImageResource(R.drawable.arrow_down);
			} else {
				more_info_ly.addView(moreInfo);
				hasChild = true;

				more_info_arrow_img.setImageResource(R.drawable.arrow_up);
			}
			break;

		default:
			break;
		}
	}

	public void showSelectPhonePopuoWindow(View view) {
		// Tells the picker how many more it may select: 10 minus the entries shown, where the
		// count includes the marker, e.g. 3 photos plus "add" gives 6.
		PublishSelectPictureAcivity.currentCunt = 10 - li_imageUrl.size();

		// 选择照片
		showChoiceDialog(CropType.need_corp_use_cropimage_other_album);
	}
	
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case SELECT_IMGAGE_FINISH:
				mProgressDialog.dismiss();
				// An empty result list means scaling produced nothing, so it is reported as an
				// error.
				if (((List<String>) msg.obj).size() == 0) {
					showToast("很抱歉,图片处理出错,请重试.");
				} else {
					li_zoomImage = ((List<String>) msg.obj);

					// Removes the marker before appending so that "add" ends up last again.
					for (int i = 0; i < li_imageUrl.size(); i++) {
						if (li_imageUrl.get(i).equals("add")) {
							li_imageUrl.remove(i);
						}
					}

					li_imageUrl.addAll(li_zoomImage);
					li_imageUrl.add("add");
					if (moreImageAdapter != null) {
						moreImageAdapter.updateData(li_imageUrl);
					}
				}
				break;
			}
		}

	};
	/**
	 * Accumulates every selected path and is never cleared, so each zoomImage call also receives
	 * the paths from earlier selections.
	 */
	List<String> urls=new ArrayList<String>();
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == SELECTIMAGE) {
				List<String> li_myImageUrl = data
						.getStringArrayListExtra("fileUrls");

				if (li_myImageUrl != null && li_myImageUrl.size() > 0) {
					for (int i = 0; i < li_myImageUrl.size(); i++) {
						// Stops adding once ten images have been queued in total.
						if (imageMap.size()>= 10) {
							showToast("最多选择9张图片");
							break;
						}
						
						urls.add(li_myImageUrl.get(i));
						// Target name is the zoom directory plus a timestamp plus the loop index,
						// so files in one batch stay distinct even when they share a timestamp.
						imageMap.put(li_myImageUrl.get(i),XBconfig.FILEPATH_ZOOM_IMAGE+"/"+
								StringUtils.getDate("yyyyMMddHHmmssss")+i+".png");
					}
					if(urls.isEmpty()||urls.size()==0){
						return;
					}
					Tools.zoomImage(urls, imageMap, handler, SELECT_IMGAGE_FINISH);
					// Dismissed by the handler once scaling reports SELECT_IMGAGE_FINISH.
					mProgressDialog = ProgressDialog.show(this, null, "请稍后...");

				}
			}
		} else if (resultCode == CHECK_OR_DELETE_IMAGE) {//图片删除, 
			ArrayList<Integer> delList = data
					.getIntegerArrayListExtra("afterDel");
			//删除选中的图片
			for (int i = 0; i < delList.size(); i++) {
				// Unboxing into an int makes remove pick the element by position; each removal
				// shifts later items left before the next index is applied.
				int index=delList.get(i);
				
				li_imageUrl.remove(index);
				System.out.println("delList>>>>>>>>>>>>>>>>>>>"
						+ String.valueOf(delList.get(i)));
			}
			//补充添加操作按钮.
			li_imageUrl.add("add");
			
			//通知数据变化
			if (moreImageAdapter != null) {
				moreImageAdapter.setListDate(li_imageUrl);
				moreImageAdapter.notifyDataSetChanged();
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Deletes the scaled copies written for this screen.
		Tools.delAllFile(XBconfig.FILEPATH_ZOOM_IMAGE);
	}

	@Override
	public void OnCropSuccess(String photo_path) {
		// Same marker stripping as in the handler, so the cropped photo goes before "add".
		for (int i = 0; i < li_imageUrl.size(); i++) {
			if (li_imageUrl.get(i).equals("add")) {
				li_imageUrl.remove(i);
			}
		}

		li_imageUrl.add(photo_path);
		li_imageUrl.add("add");
		if (moreImageAdapter != null) {
			moreImageAdapter.updateData(li_imageUrl);
		}
	}

	@Override
	public void OnCropFail(String error_tx) {
		
	}

}
