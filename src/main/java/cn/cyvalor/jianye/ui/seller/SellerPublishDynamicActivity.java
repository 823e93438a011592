/*
 * Lets a seller write a text post with pictures and publish it through ShopApi.newsPublish for the
 * shop id passed in the "compID" intent extra. The grid adapter and every callback share
 * li_imageUrl, which holds picture paths plus an "add" sentinel tile that opens the picture
 * chooser. Pictures come either from the cropper (OnCropSuccess) or from album selection in
 * onActivityResult, where they are compressed by Tools.zoomImage and appended in the handler. The
 * "add" entry is removed before publishing and put back when publishing fails. On success the
 * static dinamicListener is notified.
 */
package cn.cyvalor.jianye.ui.seller;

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
import android.widget.EditText;

import cn.cyvalor.jianye.api.ShopApi;
import cn.cyvalor.jianye.config.XBconfig;
import cn.cyvalor.jianye.lib.base.BaseForCropActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.util.Tools;
import cn.cyvalor.jianye.lib.view.NoScrollGridView;
import cn.cyvalor.jianye.model.SellerShopDateInfo;
import cn.cyvalor.jianye.ui.pub.PublishSelectPictureAcivity;
import cn.cyvalor.jianye.ui.pub.ShowImageActivity;
import cn.cyvalor.jianye.ui.seller.adapter.QuotedPriceAdapter;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商家（发布动态）
 * 
 */
public class SellerPublishDynamicActivity extends BaseForCropActivity implements View.OnClickListener {
	
	private Context mContext;
	private EditText share_edit;
	private NoScrollGridView gv_moreImage;
	private QuotedPriceAdapter moreImageAdapter;
	/**
	 * Backs the grid, because the adapter is built on this same list object; picture paths come
	 * first and the "add" tile is kept last so it shows as the final cell.
	 */
	private ArrayList<String> li_imageUrl;
	/**
	 * Album paths accepted from the latest selection under the nine-picture cap; cleared at the
	 * start of every selection.
	 */
	List<String> urls = new ArrayList<String>();
	List<String> li_zoomImage = new ArrayList<String>(); 
	/**
	 * Maps each picked source path to the file name for its compressed copy; the name joins a
	 * timestamp and the loop index so files from one batch differ.
	 */
	private Map<String, String> imageMap = new HashMap<String, String>();
	private String compID;
	
	private static final int SELECTIMAGE = 1;
	private static final int CHECK_OR_DELETE_IMAGE = 2;
	/**
	 * Message code on which the handler receives the list of compressed paths from
	 * Tools.zoomImage.
	 */
	private static final int SELECT_IMGAGE_FINISH = 31;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_seller_publishdynamic);
		initViwe();
	}
	
	private void initViwe() {
		mContext= this;
		setTitle("发布动态","发布","", true, false,true);
		compID = getIntent().getStringExtra("compID");
		right_btn.setTextSize(14);
		right_btn.setTextColor(getResources().getColor(R.color.darkgrad));
		share_edit = (EditText) findViewById(R.id.share_edit);
		gv_moreImage = (NoScrollGridView) findViewById(R.id.gv_moreImage);
		gv_moreImage.setSelector(new ColorDrawable(Color.TRANSPARENT));
		li_imageUrl = new ArrayList<String>();
		moreImageAdapter= new QuotedPriceAdapter(li_imageUrl, getImageLoader(), options, mContext, true);
		gv_moreImage.setAdapter(moreImageAdapter);
		gv_moreImage.setOnItemClickListener(gridImageItemClick);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.toptitle_right_btn:
			CommitDate();
			break;
		default:
			break;
		}
	}

	/**
	 * Removes the "add" tile so only picture paths are sent; if there is neither text nor a
	 * picture, the tile is put back and nothing is sent.
	 */
	private void CommitDate() {
		for(int i=0;i<li_imageUrl.size();i++){
			if(li_imageUrl.get(i).equals("add")){
				li_imageUrl.remove(i);
				}
		}
		// With blank text and just the tile, the list is empty after removal, so the toast shows
		// and "add" is restored to keep the grid usable.
		if(share_edit.getText().toString().trim().equals("")&&li_imageUrl.size()<=0){
			showToast("说点什么或者上传图片呗！");
			li_imageUrl.add("add");
		}else{
			ShopApi.newsPublish(compID,share_edit.getText().toString().trim(), li_imageUrl, new newsPublishCallBack());
		}
	}

	/**
	 * 查看大图
	 */
	AdapterView.OnItemClickListener gridImageItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Tapping the sentinel opens the chooser; any other cell opens ShowImageActivity with
			// the list minus "add", the tapped position and delete enabled.
			if(li_imageUrl.get(position).equals("add")){
				showSelectPhonePopuoWindow(view);
			}else{
			Intent intent = new Intent(SellerPublishDynamicActivity.this,ShowImageActivity.class);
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
	
	public void showSelectPhonePopuoWindow(View view){
		// Size still counts the "add" tile here, so three pictures plus the tile give 10 - 4 = 6.
		PublishSelectPictureAcivity.currentCunt=10-li_imageUrl.size();
		showChoiceDialog(CropType.need_corp_use_cropimage_other_album);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case SELECTIMAGE:
				// 选择图片返回
				List<String> li_myImageUrl = data.getStringArrayListExtra("fileUrls");
				if (li_myImageUrl != null && li_myImageUrl.size() > 0) {
					urls.clear();
					// Example: seven pictures plus "add" and four picked; after two are accepted,
					// 2 + 8 - 1 = 9, so the toast shows and only two are kept.
					for (int i = 0; i < li_myImageUrl.size(); i++) {
						// Pictures already in the grid, without the "add" tile, plus this batch may
						// not pass nine.
						if (urls.size() + li_imageUrl.size() - (li_imageUrl.contains("add") ? 1 : 0) >= 9) {
							showToast("最多选择9张图片");
							break;
						}
						urls.add(li_myImageUrl.get(i));
						imageMap.put(li_myImageUrl.get(i), XBconfig.FILEPATH_ZOOM_IMAGE + "/" + StringUtils.getDate("yyyyMMddHHmmssss") + i + ".png");
					}
					if (!urls.isEmpty() && urls.size() != 0) {
						// Compression runs apart from this call and reports back through handler,
						// which also dismisses the progress dialog opened next.
						Tools.zoomImage(urls, imageMap, handler, SELECT_IMGAGE_FINISH);
						mProgressDialog = ProgressDialog.show(this, null, "请稍后...");
					}
				}
				break;
			}
			
		} else if (resultCode == CHECK_OR_DELETE_IMAGE) {// 查看大图返回

			// Indexes come from the viewer, which was given the list without "add"; each is
			// removed in the order received, then the tile is appended again.
			ArrayList<Integer> delList = data.getIntegerArrayListExtra("afterDel");
			
			for (int i = 0; i < delList.size(); i++) {
				int index = delList.get(i);
				li_imageUrl.remove(index);
				System.out.println("delList>>>>>>>>>>>>>>>>>>>"+String.valueOf(delList.get(i)));
			}
			
			li_imageUrl.add("add");
			if (moreImageAdapter != null) {
				moreImageAdapter.setListDate(li_imageUrl);
				moreImageAdapter.notifyDataSetChanged();
			}
		}
	}
	
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SELECT_IMGAGE_FINISH:
				// 所有图片压缩
				mProgressDialog.dismiss();
				// An empty result list is how compression reports that it failed.
				if (((List<String>) msg.obj).size() == 0) {
					showToast("很抱歉,图片处理出错,请重试.");
				} else {
					li_zoomImage = (List<String>) msg.obj;
					for (int i = 0; i < li_imageUrl.size(); i++) {
						if (li_imageUrl.get(i).equals("add")) {
							li_imageUrl.remove(i);
						}
					}
				       // Compressed paths go after the existing pictures, and the tile goes back
				       // at the end.
				       li_imageUrl.addAll(li_zoomImage);
				       li_imageUrl.add("add");
					if (moreImageAdapter != null) {
						moreImageAdapter.updateData(li_imageUrl);
					}
				}
				break;

			default:
				break;
			}
		}
		
	};
	
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		// Compressed copies exist only while this screen lives; the whole folder is cleared when
		// it is destroyed.
		Tools.delAllFile(XBconfig.FILEPATH_ZOOM_IMAGE);
	}

	@Override
	public void OnCropSuccess(String photo_path) {
		// Drops the tile, appends the cropped picture, then re-adds the tile so it stays last.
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
	
	/**
	 * Shows a progress dialog for the request; on a nonzero retCode or a network failure, the
	 * "add" tile that CommitDate removed is restored.
	 */
	class newsPublishCallBack extends AsyncHttpResponseHandler{
		@Override
		public void onStart() {
			super.onStart();
			showProgressDialog();
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
			removeProgressDialog();
		}	
		
		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			SellerShopDateInfo datas = JsonUtils.getData(content,SellerShopDateInfo.class);
			if(datas.getRetCode()==0){
				showToast("发布成功");
				finish();
				// Called with no null check, so setOnDinamicListener must have run before a
				// publish succeeds.
				dinamicListener.setOnSuccess();
			}else{
				showToast(datas.getMessage());
				li_imageUrl.add("add");
				moreImageAdapter.updateData(li_imageUrl);
			}
		}
		
		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			showToast("发布失败,请检查网络");
			li_imageUrl.add("add");
			moreImageAdapter.updateData(li_imageUrl);
		}
	}
	
	public interface DinamicListener{  
		public void setOnSuccess(); 
	} 
	
	public static DinamicListener dinamicListener;  
	
	/**
	 * The listener is static, so it is shared by every instance of this screen until replaced.
	 */
	public static void setOnDinamicListener(DinamicListener dinamicListener) {  
		SellerPublishDynamicActivity.dinamicListener = dinamicListener;  
    }
}
