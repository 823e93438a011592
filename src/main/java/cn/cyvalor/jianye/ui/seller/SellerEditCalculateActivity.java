/*
 * Lets a seller add a new discount activity, view an existing one read-only, or edit it, depending
 * on the extras it is started with. onCreate finds the views, wires the clicks, then initData
 * fills the form from a passed bean and decides which controls show. Clicks open the crop dialog,
 * a product picker and a calendar, and their results come back through onActivityResult and
 * OnCropSuccess into the fields and url. saveActive checks each input, joins the product ids and
 * sends everything through ActivityApi. The callback finishes the screen and, after an edit,
 * writes the new values into the bean and notifies the static listeners.
 */
package cn.cyvalor.jianye.ui.seller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.api.ActivityApi;
import cn.cyvalor.jianye.lib.base.BaseForCropActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.model.NewPostResultBean;
import cn.cyvalor.jianye.model.SellerCalculateListBean;
import cn.cyvalor.jianye.model.SellerGoodBean;
import cn.cyvalor.jianye.model.WeighDataBean;
import cn.cyvalor.jianye.ui.pub.CalendarActivity;
import cn.cyvalor.jianye.ui.pub.ShowImageActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

public class SellerEditCalculateActivity extends
		BaseForCropActivity {

	private LinearLayout add_image_layout;
	private LinearLayout calulate_bottom_layout;
	private ImageView activity_image;
	private ImageView activity_change_image;
	private LinearLayout activity_product_layout;
	private LinearLayout activity_start_time_layout;
	private LinearLayout activity_end_time_layout;
	private EditText add_activity_name;
	private TextView activity_product_ed;
	private TextView activity_start_time;
	private TextView activity_end_time;
	private EditText discount_edit;
	private Button add_commit_button;
	/**
	 * Holds either the poster value copied from the passed bean or the local path of a freshly
	 * cropped image. saveActive refuses to submit while it is empty.
	 */
	private String url = "";
	/**
	 * Selected products. Created in initView, so initData can only add ids to it because onCreate
	 * runs initView first.
	 */
	private ArrayList<SellerGoodBean> result_list;
	protected final int SHOP_PICK_PRODUCT = 3054;
	private WeighDataBean StartDataBean;
	private WeighDataBean EndDataBean;
	private final int DATA_CODE = 11111;
	/**
	 * false means the calendar was opened for the start time, true for the end time. Both launches
	 * share DATA_CODE, so this flag is the only way onActivityResult knows which field to fill.
	 */
	private boolean is_StartAdnEnd = false;
	/**
	 * Only set from a passed bean, so it stays null when adding a new activity and is sent as null
	 * to saveActive.
	 */
	private String actId;
	private String actName;
	private String discount;
	private String startTime;
	private String endTime;
	private String goodsIds;
	private TextView dele_tv;
	private TextView edit_tv;
	private ArrayList<String> list;
	private SellerCalculateListBean.SellerCalculateListInfoBean Bean;
	private boolean is_Edit;
	/**
	 * Static, so the listeners are shared by every instance and stay set until a setter replaces
	 * them.
	 */
	public static EditActivityListenern activityListenern;
	public static EditRefreshActivityListenern editRefreshActivityListenern;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_adcalculate);
		initView();
		initListener();
		initData();
	}

	/**
	 * With no "Bean" extra, the screen is in add mode and shows the add button and the empty image
	 * slot. Otherwise the bean fills the form.
	 */
	private void initData() {
		if (getIntent() != null) {
			Bean = (SellerCalculateListBean.SellerCalculateListInfoBean) getIntent()
					.getSerializableExtra("Bean");
			is_Edit = getIntent().getBooleanExtra("is_Edit", false);

			if (Bean != null) {
				fillActivityData(Bean);
			} else {
				add_commit_button.setVisibility(View.VISIBLE);
				add_commit_button.setText("添加");
				add_image_layout.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Each field is copied only when the bean value is non-empty, so a missing value leaves the
	 * view and field at their defaults.
	 */
	private void fillActivityData(SellerCalculateListBean.SellerCalculateListInfoBean bean) {
		if (StringUtils.isNoEmpty(bean.getActId())) {
			actId = bean.getActId();
		}
		if (StringUtils.isNoEmpty(bean.getActName())) {
			actName = bean.getActName();
			add_activity_name.setText(actName);
		}
		if (StringUtils.isNoEmpty(bean.getGoodsCount())) {
			activity_product_ed.setText(bean.getGoodsCount() + "个");
		}

		if (StringUtils.isNoEmpty(bean.getStartTime())) {
			startTime = bean.getStartTime();
			activity_start_time.setText(bean.getStartTime());
		}
		if (StringUtils.isNoEmpty(bean.getEndTime())) {
			endTime = bean.getEndTime();
			activity_end_time.setText(bean.getEndTime());
		}
		if (StringUtils.isNoEmpty(bean.getPoster())) {
			url = bean.getPoster();
			ImageLoaderInitial(url, activity_image);
		}

		if (StringUtils.isNoEmpty(bean.getDiscount())) {
			discount = bean.getDiscount();
			discount_edit.setText(bean.getDiscount());
		}

		// Rebuilds the selection from the stored id string. For example, "12,34" gives two beans
		// holding only ids "12" and "34", and a lone "12" goes through the else branch as one
		// bean.
		if (StringUtils.isNoEmpty(bean.getGoodsIds())) {
			goodsIds = bean.getGoodsIds();
			if (goodsIds.contains(",")) {
				String[] ids = goodsIds.split(",");
				for (int i = 0; i < ids.length; i++) {
					SellerGoodBean sellerGoodBean = new SellerGoodBean();
					sellerGoodBean.setGoods_id(ids[i]);
					result_list.add(sellerGoodBean);
				}
			} else {
				SellerGoodBean sellerGoodBean = new SellerGoodBean();
				sellerGoodBean.setGoods_id(goodsIds);
				result_list.add(sellerGoodBean);
			}

		}

		// Edit mode shows the save button and the change-image icon. Otherwise the form is
		// read-only: inputs and pickers are disabled and the bottom layout is shown instead.
		if (is_Edit) {
			add_commit_button.setVisibility(View.VISIBLE);
			activity_change_image.setVisibility(View.VISIBLE);
			add_commit_button.setText("保存");
		} else {
			calulate_bottom_layout.setVisibility(View.VISIBLE);
			activity_change_image.setVisibility(View.GONE);
			add_activity_name.setEnabled(false);
			discount_edit.setEnabled(false);
			activity_product_layout.setEnabled(false);
			activity_start_time_layout.setEnabled(false);
			activity_end_time_layout.setEnabled(false);
		}

	}

	private void initView() {
		setTitle("编辑划算活动", "", "", true, false, false);
		add_image_layout = (LinearLayout) findViewById(R.id.add_image_layout);
		activity_image = (ImageView) findViewById(R.id.activity_image);
		activity_change_image = (ImageView) findViewById(R.id.activity_change_image);
		activity_product_layout = (LinearLayout) findViewById(R.id.activity_product_layout);
		activity_start_time_layout = (LinearLayout) findViewById(R.id.activity_start_time_layout);
		activity_end_time_layout = (LinearLayout) findViewById(R.id.activity_end_time_layout);
		calulate_bottom_layout = (LinearLayout) findViewById(R.id.calulate_bottom_layout);
		add_activity_name = (EditText) findViewById(R.id.add_activity_name);
		activity_product_ed = (TextView) findViewById(R.id.activity_product_ed);
		activity_start_time = (TextView) findViewById(R.id.activity_start_time);
		activity_end_time = (TextView) findViewById(R.id.activity_end_time);
		discount_edit = (EditText) findViewById(R.id.discount_edit);
		add_commit_button = (Button) findViewById(R.id.add_commit_button);
		dele_tv = (TextView) findViewById(R.id.dele_tv);
		edit_tv = (TextView) findViewById(R.id.edit_tv);
		result_list = new ArrayList<SellerGoodBean>();
	}

	private void initListener() {

		add_image_layout.setOnClickListener(this);
		activity_image.setOnClickListener(this);
		activity_change_image.setOnClickListener(this);
		activity_product_layout.setOnClickListener(this);
		activity_start_time_layout.setOnClickListener(this);
		activity_end_time_layout.setOnClickListener(this);
		add_commit_button.setOnClickListener(this);
		dele_tv.setOnClickListener(this);
		edit_tv.setOnClickListener(this);
	}

	/**
	 * Cases that return launch a screen for a result. Cases that break fall through to the plain
	 * startActivity below, but only if they built an intent.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = null;
		switch (v.getId()) {

		case R.id.add_image_layout:
		case R.id.activity_change_image:
			// The empty image slot and the change icon both open the same crop choice dialog.
			showChoiceDialog(CropType.need_crop_no_cropimage);
			break;
		case R.id.activity_product_layout:
			intent = new Intent(context, SelectProductActivity.class);
			intent.putExtra("if_choice_more", true);
			intent.putExtra("is_activityTag", true);
			// The current selection is passed so the picker receives the products already chosen.
			intent.putExtra("data", result_list);
			startActivityForResult(intent, SHOP_PICK_PRODUCT);
			return;
		case R.id.activity_start_time_layout:
			// Set before launching so the shared result code can be told apart later.
			is_StartAdnEnd = false;
			intent = new Intent(context, CalendarActivity.class);
			intent.putExtra("dataBean", StartDataBean);
			startActivityForResult(intent, DATA_CODE);
			return;
		case R.id.activity_end_time_layout:
			is_StartAdnEnd = true;
			intent = new Intent(context, CalendarActivity.class);
			intent.putExtra("dataBean", EndDataBean);
			startActivityForResult(intent, DATA_CODE);
			return;
		case R.id.add_commit_button:
			saveActive();
			break;
		case R.id.activity_image:
			// Nothing opens when no image is set. The one-element list is reused between clicks
			// and emptied first, so it always holds only the current url.
			if (StringUtils.isNoEmpty(url)) {
				if (list == null) {
					list = new ArrayList<String>();
				}else{
					list.removeAll(list);
				}
				list.add(url);
				intent = new Intent(context, ShowImageActivity.class);
				intent.putStringArrayListExtra("images", list);
				intent.putExtra("index", 0);
			}

			break;
		case R.id.edit_tv:
			// Opens a second instance with the same bean in edit mode. This read-only screen stays
			// underneath.
			intent = new Intent(context, SellerEditCalculateActivity.class);
			intent.putExtra("Bean", Bean);
			intent.putExtra("is_Edit", true);

			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}

	/**
	 * Checks in a fixed order: image, name, products, start time, end time, discount. The first
	 * missing value shows a toast and returns, so nothing is sent.
	 */
	private void saveActive() {

		if (StringUtils.isEmpty(url)) {
			showToast("请选择活动代表图片");
			return;
		}

		if (StringUtils.isNoEmpty(add_activity_name.getText().toString())) {
			actName = add_activity_name.getText().toString();
		} else {
			showToast("请输入活动名称");
			return;
		}

		if (result_list.size() > 0) {
			goodsIds = "";
			// A single product's id is used as is, with no comma.
			if (result_list.size() == 1) {
				goodsIds = result_list.get(0).getGoods_id();
			} else {
				// Joins the ids with commas, e.g. "12", "34", "56" gives "12,34,56", the same form
				// that fillActivityData() splits.
				for (int i = 0; i < result_list.size(); i++) {
					if (i == 0) {
						goodsIds = result_list.get(i).getGoods_id();

					} else {
						goodsIds = goodsIds + ","
								+ result_list.get(i).getGoods_id();
					}
				}
			}
		} else {
			showToast("请选择产品");
			return;
		}

		if (StringUtils.isNoEmpty(activity_start_time.getText().toString())) {
			startTime = activity_start_time.getText().toString();
		} else {
			showToast("请选择开始时间");
			return;
		}
		if (StringUtils.isNoEmpty(activity_end_time.getText().toString())) {
			endTime = activity_end_time.getText().toString();
		} else {
			showToast("请选择结束时间");
			return;
		}
		if (StringUtils.isNoEmpty(discount_edit.getText().toString())) {
			discount = discount_edit.getText().toString();
		} else {
			showToast("请输入折扣");
			return;
		}
		// The same call serves add and edit; actId is null in add mode.
		ActivityApi.saveActive(user.getMid(), actId, actName, startTime,
				endTime, url, discount, goodsIds, new saveActiveCallBack());

	}

	/**
	 * Shows a progress dialog for the length of the request, removed in onFinish whether it
	 * succeeds or fails.
	 */
	class saveActiveCallBack extends AsyncHttpResponseHandler {

		@Override
		public void onStart() {
			super.onStart();
			showProgressDialog();
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			if (StringUtils.isNoEmpty(content)) {
				NewPostResultBean datas = JsonUtils.getDatas(content,
						NewPostResultBean.class);
				if (datas != null) {
					// Only a retCode of "0" counts as success. The screen is finished first, then
					// the toast and the listener updates run.
					if (StringUtils.isNoEmpty(datas.getRetCode())
							&& datas.getRetCode().equals("0")) {
						finish();
						if (is_Edit) {
							showToast("编辑成功");
							// The bean is only updated when the edit listener is set. The refresh
							// listener sits inside this block, so it fires only when both are set.
							if (activityListenern != null) {
								Bean.setActName(actName);
								Bean.setDiscount(discount);
								Bean.setEndTime(endTime);
								Bean.setStartTime(startTime);
								Bean.setGoodsIds(goodsIds);
								Bean.setPoster(url);
								// Recovers the count from the label. "3个" from fillActivityData
								// and "3个产品" from the picker both split on the unit character to
								// give "3".
								if (StringUtils.isNoEmpty(activity_product_ed.getText().toString())) {
									String s = activity_product_ed.getText().toString();
									if (s.contains("个")) {
										String[] ss = s.split("个");
										Bean.setGoodsCount(ss[0]);
									}
									
								}

								if (activityListenern != null) {
									activityListenern.onEditSucces(Bean);
								}
								if (editRefreshActivityListenern != null) {
									editRefreshActivityListenern.onSucces();
								}
							}

						}

					} else if (StringUtils.isNoEmpty(datas.getMessage())) {
						showToast(datas.getMessage());
					} else {
						showToast("数据异常");
					}
				}
			} else {
				showToast("数据异常");
			}
		}

		@Override
		public void onFailure(Throwable error) {
			super.onFailure(error);
			showToast("网络异常，请检查网络");
		}

		@Override
		public void onFinish() {
			super.onFinish();
			removeProgressDialog();
		}
	}

	// Results of the product picker and the calendar
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {

			case SHOP_PICK_PRODUCT:
				// The picker's list replaces the selection wholesale. The count label changes only
				// when the new list is non-empty.
				Object srl = data.getSerializableExtra("data");
				if (srl != null) {
					result_list = (ArrayList<SellerGoodBean>) srl;
					if (result_list != null && result_list.size() > 0) {
						activity_product_ed
								.setText(result_list.size() + "个产品");
					}
				}
				break;
			case DATA_CODE:
				Object dataBean = data.getSerializableExtra("dataBean");

				if (dataBean != null) {
					// The returned bean is kept so the next calendar launch for the same field
					// passes it back as "dataBean".
					if (is_StartAdnEnd) {
						// 结束
						if (EndDataBean == null) {
							EndDataBean = new WeighDataBean();
						}
						EndDataBean = (WeighDataBean) dataBean;
						activity_end_time.setText(EndDataBean.getData());
					} else {
						// 开始
						if (StartDataBean == null) {
							StartDataBean = new WeighDataBean();
						}
						StartDataBean = (WeighDataBean) dataBean;
						activity_start_time.setText(StartDataBean.getData());
					}
				}
				break;
			}
		}
	}

	@Override
	public void OnCropSuccess(String photo_path) {
		if (photo_path != null && StringUtils.isNoEmpty(photo_path)) {
			add_image_layout.setVisibility(View.GONE);
			url = photo_path;
			ImageLoaderInitial("file:///" + photo_path, activity_image);
			activity_change_image.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void OnCropFail(String error_tx) {

	}

	public interface EditActivityListenern {
		void onEditSucces(
				SellerCalculateListBean.SellerCalculateListInfoBean listInfoBean);
	}

	/**
	 * Registers a listener for every instance until the next call replaces it.
	 */
	public static void setOnEditActivityListenern(
			EditActivityListenern activityListenern2) {
		activityListenern = activityListenern2;
	}

	public interface EditRefreshActivityListenern {
		void onSucces();
	}

	public static void setOnEditRefreshActivityListenern(
			EditRefreshActivityListenern activityListenern2) {
		editRefreshActivityListenern = activityListenern2;
	}

}
