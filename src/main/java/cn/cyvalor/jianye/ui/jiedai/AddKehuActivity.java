/*
 * Lets the user create a customer record or edit an existing one. A record has a name, three
 * choices picked from lists kept as JSON in shared preferences, and up to ten photos. onCreate
 * reads the mode and any bean from the intent, loads the three lists, then builds the views,
 * filling them from the bean when editing. Each picked photo is appended both to urls and as a
 * thumbnail to the horizontal strip, in the same order, so a child's index also indexes its path.
 * The header's right button validates the form and sends an add or edit request. A successful
 * reply returns the bean to the caller and closes the screen.
 */
package cn.cyvalor.jianye.ui.jiedai;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.api.JiedaiKehuApi;
import cn.cyvalor.jianye.lib.base.BaseForCropActivity;
import cn.cyvalor.jianye.lib.http.AbHttpUtils;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.AbDialogUtil;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.SharedPreferencesUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.MyEditText;
import cn.cyvalor.jianye.lib.view.wheel.WheelView;
import cn.cyvalor.jianye.lib.view.wheel.adapters.ArrayIDNAMEWheelAdapter;
import cn.cyvalor.jianye.model.PostResultBean;
import cn.cyvalor.jianye.ui.jiedai.model.ID_keyvalue_NAME;
import cn.cyvalor.jianye.ui.jiedai.model.KehuDetailBean;
import cn.cyvalor.jianye.ui.jiedai.model.KehuPhotosBean;
import cn.cyvalor.jianye.ui.pub.ShowImageActivity;
import cn.cyvalor.jianye.xbu.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for one customer. Its picked values are held as list ids, not as the names shown.
 */
@SuppressLint("CutPasteId")
public class AddKehuActivity extends BaseForCropActivity {

	private LinearLayout add_kehu_ll_baojia;
	private TextView add_kehu_tv_baojia;
	private LinearLayout add_kehu_ll_zhanhui;
	private TextView add_kehu_tv_zhanhui;
	private LinearLayout add_kehu_ll_junjia;
	private TextView add_kehu_tv_junjia;
	private LinearLayout buyerpublish_horilin_ly;
	private MyEditText add_kehu_et_name;
	private TextView add_kehu_photo_count;
	
	String keyWord = "";
	boolean ifAdd = false;// false 是编辑

	private AbHttpUtils httpUtil;
	/**
	 * Member id of the logged-in user as a string, sent with both the add and the edit request.
	 */
	private String mid;
	
	/**
	 * Ids of the chosen price type, exhibition type and price. They stay empty until chosen and
	 * are matched against ID_keyvalue_NAME ids to find display names and wheel positions.
	 */
	private String priceType = "";
	private String exhibitionType = "";
	private String price = "";
	/**
	 * Set only in edit mode, from the intent's "bean" extra. It is rewritten from the form before
	 * the edit request and handed back as the result.
	 */
	private KehuDetailBean detailBean ;
	
	/**
	 * Choice lists parsed from shared preferences in initData. initWheel shows them, and initView
	 * uses them to map stored ids to names.
	 */
	List<ID_keyvalue_NAME> allExhibition = null;
	List<ID_keyvalue_NAME> allPriceType = null;
	List<ID_keyvalue_NAME> allPrice = null;
	
	/**
	 * Size and margins for every photo thumbnail, used by initView and OnCropSuccess. It is built
	 * in initData, so it exists before either runs.
	 */
	private FrameLayout.LayoutParams params;

    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setXBContentView(R.layout.activity_add_kehu);
        // Must run before initView, because it sets ifAdd and detailBean, which decide whether the
        // form is pre-filled.
        initHeader();
        initData();
        initView();
        getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

	private void initHeader() {
		// A missing "add" extra means edit mode.
		ifAdd = getIntent().getBooleanExtra("add", false);
		Serializable beanExtra = getIntent().getSerializableExtra("bean");
		if (ifAdd){
			setTitle("添加", "保存", "", true, true, true);
		}else{
			setTitle("编辑", "保存", "", true, true, true);
			// Edit mode without a bean only shows a toast. The screen stays open, and ringhtClick
			// refuses to save.
			if(beanExtra == null){
				showToast("编辑失败");
			}else{
				detailBean = (KehuDetailBean)beanExtra;
			}
		}
	}

	private void initData() {
		httpUtil = app.getHttpUtil();
		mid = "" + user.getMid();
		// Each list is read from a stored JSON string. A failed check shows a toast and closes the
		// screen.
		String str_ex = SharedPreferencesUtil.getStr(this, "allexhibition_str", "null");
		if(StringUtils.isEmpty2(str_ex)){
			showToast("展会类型出错");
			finish();
		}
		allExhibition = JsonUtils.getIDNAMEListData(str_ex,ID_keyvalue_NAME.class);
		
		String str_pt = SharedPreferencesUtil.getStr(this, "allpricetype_str", "null");
		if(StringUtils.isEmpty2(str_pt)){
			showToast("报价方式出错");
			finish();
		}
		allPriceType = JsonUtils.getIDNAMEListData(str_pt,ID_keyvalue_NAME.class);
		
		String str_p = SharedPreferencesUtil.getStr(this, "allprice_str", "null");
		if(StringUtils.isEmpty2(str_p)){
			showToast("价格列表出错");
			finish();
		}
		allPrice = JsonUtils.getIDNAMEListData(str_p,ID_keyvalue_NAME.class);
		
		params = new FrameLayout.LayoutParams(AbViewUtil.dip2px(getApplicationContext(), 80), AbViewUtil.dip2px(getApplicationContext(), 80));
		params.setMargins(AbViewUtil.dip2px(getApplicationContext(), 5), 0, AbViewUtil.dip2px(getApplicationContext(), 3), 0);
		
	}

	private void initView() {
		add_kehu_photo_count = (TextView)findViewById(R.id.add_kehu_photo_count);
		buyerpublish_horilin_ly = (LinearLayout) findViewById(R.id.buyerpublish_horilin_ly);
		findViewById(R.id.add_kehu_add_img).setOnClickListener(this);
		add_kehu_et_name = (MyEditText) findViewById(R.id.add_kehu_et_name);
		add_kehu_ll_baojia = (LinearLayout)findViewById(R.id.add_kehu_ll_baojia);
		add_kehu_tv_baojia = (TextView) findViewById(R.id.add_kehu_tv_baojia);
		add_kehu_ll_baojia.setOnClickListener(this);

		add_kehu_ll_zhanhui = (LinearLayout) findViewById(R.id.add_kehu_ll_zhanhui);
		add_kehu_tv_zhanhui = (TextView) findViewById(R.id.add_kehu_tv_zhanhui);
		add_kehu_ll_zhanhui.setOnClickListener(this);

		add_kehu_ll_junjia = (LinearLayout) findViewById(R.id.add_kehu_ll_junjia);
		add_kehu_tv_junjia = (TextView) findViewById(R.id.add_kehu_tv_junjia);
		add_kehu_ll_junjia.setOnClickListener(this);
		
		// In edit mode, rebuild the photo strip from the bean's URLs, show the saved name, and
		// look up the display names of the three stored ids.
		if(detailBean != null){
			List<KehuPhotosBean> photoUrls = detailBean.getPhotoUrls();
			if(photoUrls != null && photoUrls.size() > 0){
				for(int i = 0 ; i < photoUrls.size(); i++){
					final KehuPhotosBean photosBean = photoUrls.get(i);
					// Entries with no URL are skipped, so urls and the strip hold only photos that
					// have an address.
					if(photosBean != null && !StringUtils.isEmpty(photosBean.getUrl())){
						urls.add(photosBean.getUrl()+"");
						
						View v = inflater.inflate(R.layout.item_detail_xiangsibu_img, null);
						ImageView imag1 = (ImageView) v.findViewById(R.id.mPlayImage);
						ImageView imag2 = (ImageView) v.findViewById(R.id.mPlayImage2);
						imag1.setLayoutParams(params);
						imag2.setLayoutParams(params);

						getImageLoader().displayImage(photosBean.getUrl()+"", imag1, options);
						buyerpublish_horilin_ly.addView(v);
						// A long press scans the strip for the child whose isPressed() is true,
						// instead of using its own view. It removes that child and the url at the
						// same index, which relies on both lists being in the same order. For
						// example, with three photos and the second pressed, index 1 goes from
						// both and the counter reads "2/10".
						v.setOnLongClickListener(new View.OnLongClickListener() {
							@Override
							public boolean onLongClick(View arg0) {
								for (int i = 0; i < buyerpublish_horilin_ly.getChildCount(); i++) {
									if (buyerpublish_horilin_ly.getChildAt(i).isPressed()) {
										if (buyerpublish_horilin_ly.getChildAt(i) != null) {
											buyerpublish_horilin_ly.removeViewAt(i);
											urls.remove(i);
										}
									}
								}
								add_kehu_photo_count.setText(urls.size()+"/10");
								return true;
							}
						});
						
						// A tap opens ShowImageActivity with all paths and, as the starting image,
						// the index of the pressed child.
						v.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								for (int i = 0; i < buyerpublish_horilin_ly.getChildCount(); i++) {
									if (buyerpublish_horilin_ly.getChildAt(i).isPressed()) {
										Intent intent = new Intent(AddKehuActivity.this, ShowImageActivity.class);
										intent.putStringArrayListExtra("images", urls);
										intent.putExtra("index", i);
										startActivity(intent);
									}
								}
							}
						});
					}
				}
			}
			
			// Shown as count over the limit, e.g. "3/10".
			add_kehu_photo_count.setText(urls.size()+"/10");
			
			String name = ""+detailBean.getName();
			add_kehu_et_name.setText(name);
			add_kehu_et_name.setSelection(name.length());
			
			exhibitionType = detailBean.getExhibitionType();
			priceType = detailBean.getPriceType();
			price = detailBean.getPrice();
			
			// A name is shown only when a list entry's id equals the stored id. With duplicate ids
			// the last match wins. With no match, the label keeps its layout text.
			if(!StringUtils.isEmpty2(exhibitionType)){
				for(int i = 0 ; i < allExhibition.size() ; i++){
					ID_keyvalue_NAME keyvalue = allExhibition.get(i);
					if(keyvalue.getId().equals(exhibitionType)){
						add_kehu_tv_zhanhui.setText(""+keyvalue.getName());
					}
				}
			}
			if(!StringUtils.isEmpty2(priceType)){
				for(int i = 0 ; i < allPriceType.size() ; i++){
					ID_keyvalue_NAME keyvalue = allPriceType.get(i);
					if(keyvalue.getId().equals(priceType)){
						add_kehu_tv_baojia.setText(""+keyvalue.getName());
					}
				}
			}
			if(!StringUtils.isEmpty2(price)){
				for(int i = 0 ; i < allPrice.size() ; i++){
					ID_keyvalue_NAME keyvalue = allPrice.get(i);
					if(keyvalue.getId().equals(price)){
						add_kehu_tv_junjia.setText(""+keyvalue.getName());
					}
				}
			}
		}
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.add_kehu_add_img:
			// Ten photos is the limit, matching the "/10" counter. At ten, the picker is not
			// opened.
			if (urls.size() >= 10) {
				showToast("亲，图片不能超过10张哦");
			} else{
				showChoiceDialog(CropType.need_crop_no_cropimage);
			}
			break;

		case R.id.add_kehu_ll_baojia:
			initWheel(allPriceType, WheelType.baojia);
			break;

		case R.id.add_kehu_ll_zhanhui:
			initWheel(allExhibition, WheelType.zhanhui);
			break;
		
		case R.id.add_kehu_ll_junjia:
			initWheel(allPrice, WheelType.junjia);
			break;
		default:
			break;
		}
	}


	@Override
	public void ringhtClick() {
		// Checks run in order and stop at the first failure: at least one photo, then a non-blank
		// trimmed name, then price type, exhibition type and price.
		if(urls.size() <= 0){
			showToast("亲，你还没有上传需求图片哦");
		}else{
			String name = (""+add_kehu_et_name.getText()).trim();
			if(StringUtils.isEmpty2(name)){
				showToast("请填写客户姓名！");
			}else if(StringUtils.isEmpty2(priceType)){
				showToast("请选择报价方式！");
			}else if(StringUtils.isEmpty2(exhibitionType)){
				showToast("请选择展会类型！");
			}else if(StringUtils.isEmpty2(price)){
				showToast("请选择价格！");
			}else{
				// Add mode sends the fields and paths. Edit mode also needs the bean's id.
				if(ifAdd){
					JiedaiKehuApi.newCustomer(httpUtil, mid+"", name, priceType, exhibitionType, price, urls, new AddKehuCallBack(), this);
				}else if(detailBean == null){
					showToast("编辑失败");
				}else{
					// The bean is updated from the form before the request, so the caller receives
					// the edited copy on success. It is changed even if the request then fails.
					String id = ""+detailBean.getId();
					
					detailBean.setName(name);
					detailBean.setPrice(price);
					detailBean.setPriceType(priceType);
					detailBean.setExhibitionType(exhibitionType);
					ArrayList<KehuPhotosBean> list = new ArrayList<KehuPhotosBean>();
					for(int i = 0 ; i < urls.size(); i++){
						KehuPhotosBean bean = new KehuPhotosBean();
						if(urls.get(i).startsWith("http")){
							bean.setLitPic(urls.get(i));
							bean.setUrl(urls.get(i));
						}else{
							bean.setLitPic("file:///"+urls.get(i));
							bean.setUrl("file:///"+urls.get(i));
						}
						list.add(bean);
					}
					detailBean.setPhotoUrls(list);
					
					JiedaiKehuApi.editCustomer(httpUtil, mid+"", id, name, priceType, exhibitionType, price, urls, new AddKehuCallBack(), this);
				}
			}
		}
	}
	
	/**
	 * Response handler shared by the add and edit requests. It shows a progress dialog while the
	 * request runs and treats retCode 0 in the JSON body as success.
	 */
	class AddKehuCallBack extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {// 开始执行前
			super.onStart();
			showProgressDialog();
		}

		@Override
		public void onFinish() {// 执行完毕后
			super.onFinish();
			removeProgressDialog();
		}

		@Override
		public void onSuccess(int statusCode, String content) {// 成功
			super.onSuccess(statusCode, content);
			LogUtil.debugD("AddKehuCallBack====>"+content);
			PostResultBean data_ = JsonUtils.getData(content,PostResultBean.class);
			if(data_ != null && data_.getRetCode() == 0){
				if(ifAdd){
					showToast("客户添加成功");
				}else{
					showToast("客户资料修改成功");
				}
				Intent intent=new Intent();
				Bundle b=new Bundle();
				// In add mode detailBean is never set, so the "bean" extra is null.
				b.putSerializable("bean", detailBean);
				intent.putExtras(b);
				setResult(RESULT_OK, intent);
				finish();
			}else{
				if(ifAdd){
					showToast("客户添加失败");
				}else{
					showToast("客户资料修改失败");
				}
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {// 失败
			super.onFailure(error, content);
		}

	}
	

	private enum WheelType{baojia,zhanhui,junjia}
	/**
	 * Shows a bottom dialog with one wheel over the given list and preselects the entry whose id
	 * matches the current choice for that type. OK stores the picked id, shows its name and saves
	 * the id to shared preferences under a per-type key. Cancel only closes the dialog.
	 */
	public void initWheel(final List<ID_keyvalue_NAME> list,final WheelType type) {
		View mWheelView = inflater.inflate(R.layout.dialog_one_wheel, null);
		final WheelView mWheel = (WheelView) mWheelView.findViewById(R.id.wheelView1);
		mWheel.setCyclic(false);
		mWheel.setVisibleItems(7);
		mWheel.setViewAdapter(new ArrayIDNAMEWheelAdapter(
				this, list));

		// 滚轮定位到当前已选的项（已选值保存的是 id）
		switch (type) {
		case baojia:
			if(StringUtils.isEmpty2(priceType)){
				// No choice yet, so start at the first entry.
				mWheel.setCurrentItem(0);
			}else{
				// There is no break, so with repeated ids the last match is selected. If none
				// match, setCurrentItem is not called here.
				for(int i = 0 ; i < list.size() ; i++){
					ID_keyvalue_NAME keyvalue = list.get(i);
					if(priceType.equals(keyvalue.getId())){
						mWheel.setCurrentItem(i);
					}
				}
			}
			break;
		case zhanhui:
			if(StringUtils.isEmpty2(exhibitionType)){
				mWheel.setCurrentItem(0);
			}else{
				for(int i = 0 ; i < list.size() ; i++){
					ID_keyvalue_NAME keyvalue = list.get(i);
					if(exhibitionType.equals(keyvalue.getId())){
						mWheel.setCurrentItem(i);
					}
				}
			}
			break;
		case junjia:
			if(StringUtils.isEmpty2(price)){
				mWheel.setCurrentItem(0);
			}else{
				for(int i = 0 ; i < list.size() ; i++){
					ID_keyvalue_NAME keyvalue = list.get(i);
					if(price.equals(keyvalue.getId())){
						mWheel.setCurrentItem(i);
					}
				}
			}
			break;
		default:
			break;
		}
		
		Button okBtn = (Button) mWheelView.findViewById(R.id.okBtn);
		Button cancelBtn = (Button) mWheelView.findViewById(R.id.cancelBtn);
		okBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The wheel index maps straight into the same list that was given to the adapter.
				int index = mWheel.getCurrentItem();
				ID_keyvalue_NAME keyvalue = list.get(index);
				switch (type) {
				case baojia:
					priceType = keyvalue.getId()+"";
					add_kehu_tv_baojia.setText(keyvalue.getName()+"");
					SharedPreferencesUtil.saveStr(AddKehuActivity.this, "defaul_pricetype", priceType);
					break;
				case zhanhui:
					exhibitionType = keyvalue.getId()+"";
					add_kehu_tv_zhanhui.setText(keyvalue.getName()+"");
					SharedPreferencesUtil.saveStr(AddKehuActivity.this, "defaul_zhanhui", exhibitionType);
					break;
				case junjia:
					price = keyvalue.getId()+"";
					add_kehu_tv_junjia.setText(keyvalue.getName()+"");
					SharedPreferencesUtil.saveStr(AddKehuActivity.this, "default_price", price);
					break;
				default:
					break;
				}
				AbDialogUtil.removeDialog(v.getContext());
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AbDialogUtil.removeDialog(v.getContext());
			}
		});
		AbDialogUtil.showDialog(mWheelView, Gravity.BOTTOM);
	}

	/**
	 * Paths of the photos in the strip, in the same order as its children. They are remote URLs
	 * from the bean or local file paths from the crop flow.
	 */
	ArrayList<String> urls = new ArrayList<String>();
	
	@Override
	public void OnCropSuccess(String photo_path) {
		// An empty path adds nothing, but the counter below is still refreshed.
		if (!StringUtils.isEmpty(photo_path)) {
			urls.add(photo_path);
			
			View v = inflater.inflate(R.layout.item_detail_xiangsibu_img, null);
			ImageView imag1 = (ImageView) v.findViewById(R.id.mPlayImage);
			ImageView imag2 = (ImageView) v.findViewById(R.id.mPlayImage2);
			imag1.setLayoutParams(params);
			imag2.setLayoutParams(params);
			
			getImageLoader();
			imageLoader.displayImage("file:///"+photo_path, imag1, options);
			buyerpublish_horilin_ly.addView(v);
			// The same removal and preview listeners as in initView, which depend on urls and the
			// strip staying aligned.
			v.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View arg0) {
					for (int i = 0; i < buyerpublish_horilin_ly.getChildCount(); i++) {
						if (buyerpublish_horilin_ly.getChildAt(i).isPressed()) {
							if (buyerpublish_horilin_ly.getChildAt(i) != null) {
								buyerpublish_horilin_ly.removeViewAt(i);
								urls.remove(i);
							}
						}
					}
					add_kehu_photo_count.setText(urls.size()+"/10");
					return true;
				}
			});
			
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					for (int i = 0; i < buyerpublish_horilin_ly.getChildCount(); i++) {
						if (buyerpublish_horilin_ly.getChildAt(i).isPressed()) {
							Intent intent = new Intent(AddKehuActivity.this, ShowImageActivity.class);
							intent.putStringArrayListExtra("images", urls);
							intent.putExtra("index", i);
							startActivity(intent);
						}
					}
				}
			});
			
			
		}
		add_kehu_photo_count.setText(urls.size()+"/10");
	}
	
	@Override
	public void OnCropFail(String error_tx) {
	}

}
