/*
 * Lets a seller edit or delete one existing pickup point that arrives as the serialized "address"
 * extra. initView fills the form from that entry and seeds both the current and the confirmed
 * province, city and district names used by the city-filter base class. Bottom dialogs with wheels
 * pick a region (showWheel, updateCities, updateAreas, onChanged) or opening hours (timeWheel),
 * and their done and ok buttons copy the picks into the form. Commit sends the form through
 * RegUserApi.addPickup and delete goes through RegUserApi.delPickup; on success each callback
 * finishes the activity with its own result code and extras.
 */
package cn.cyvalor.jianye.ui.seller;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.api.RegUserApi;
import cn.cyvalor.jianye.lib.base.BaseForCityFiltrateActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.AbDialogUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.wheel.OnWheelChangedListener;
import cn.cyvalor.jianye.lib.view.wheel.WheelView;
import cn.cyvalor.jianye.lib.view.wheel.adapters.ArrayWheelAdapter;
import cn.cyvalor.jianye.model.PostResultBean;
import cn.cyvalor.jianye.model.ReceiptSellerAddressListBean;
import cn.cyvalor.jianye.xbu.R;

public class SelleModifyTakegoodsActivity extends BaseForCityFiltrateActivity
		implements OnWheelChangedListener {
	private EditText et_seller_modify_name;
	private EditText et_seller_modify_phone;
	private EditText seller_modify_address_detail;
	private TextView seller_modify_dele;
	private TextView seller_modify_commit_tv;
	/**
	 * The entry being edited, read from the launching Intent; its pickup id is sent with both the
	 * save and the delete requests.
	 */
	private ReceiptSellerAddressListBean.AddressList data;
	/** 已确认的地区 */
	private String mSelectedProvince, mSelectedCity, mSelectedDistrict;
	private LinearLayout seller_modify_time_ll;
	private TextView tv_seller_time2;
	private TextView tv_seller_region2;
	private WheelView mViewProvince;
	private WheelView mViewCity;
	private WheelView mViewDistrict;
	// 时间选择器
	private WheelView mViewAM_h;
	private WheelView mViewAM_s;
	private WheelView mViewPM_h;
	private WheelView mViewPM_s;
	private TextView ok;
	private LinearLayout ll_seller_modify_region;
	private View mView;
	/**
	 * Result code passed to setResult after a successful save, with the rebuilt entry under
	 * "address".
	 */
	private static int requestCode = 8766;
	/**
	 * Result code passed to setResult after a successful delete, with "finish" set to true;
	 * differing from requestCode lets the caller tell the two outcomes apart.
	 */
	private static int requestCode2 = 8767;
	/**
	 * Region dialog view, inflated anew on each showWheel call.
	 */
	private View mWheelView;
	/**
	 * Hours dialog view, inflated anew on each timeWheel call.
	 */
	private View mWheelView_time;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setXBContentView(R.layout.activity_seller_modify_address);
		setTopTiltle("修改自提点");
		// initView must run after the content view is set, since it looks up every widget by id.
		initView();
	}

	private void initView() {
		et_seller_modify_name = (EditText) findViewById(R.id.et_seller_modify_name);

		seller_modify_time_ll = (LinearLayout) findViewById(R.id.seller_modify_time_ll);
		tv_seller_time2 = (TextView) findViewById(R.id.tv_seller_time2);
		seller_modify_time_ll.setOnClickListener(this);

		et_seller_modify_phone = (EditText) findViewById(R.id.et_seller_modify_phone);
		ll_seller_modify_region = (LinearLayout) findViewById(R.id.ll_seller_modify_region);
		tv_seller_region2 = (TextView) findViewById(R.id.tv_seller_region2);
		ll_seller_modify_region.setOnClickListener(this);

		seller_modify_address_detail = (EditText) findViewById(R.id.seller_modify_address_detail);
		seller_modify_dele = (TextView) findViewById(R.id.seller_modify_dele);
		seller_modify_dele.setOnClickListener(this);
		seller_modify_commit_tv = (TextView) findViewById(R.id.seller_modify_commit_tv);
		seller_modify_commit_tv.setOnClickListener(this);

		// The region text joins province, city and district with no separator, while done later
		// writes them separated by commas.
		Intent intent = getIntent();
		if (intent != null) {
			data = (ReceiptSellerAddressListBean.AddressList) intent.getSerializableExtra("address");
			et_seller_modify_name.setText(data.getShop_name() + "");
			tv_seller_time2.setText(data.getBusiness_hours());
			et_seller_modify_phone.setText(data.getContact_way() + "");
			seller_modify_address_detail.setText(data.getAddress() + "");
			tv_seller_region2.setText(data.getProvince() + data.getCity()
					+ data.getDistrict());
			// Seeding both the current and the confirmed names lets a commit made without opening
			// the region wheel still send the stored region.
			mCurrentCityName = data.getCity();
			mCurrentDistrictName = data.getDistrict();
			mCurrentProviceName = data.getProvince();
			mSelectedProvince = mCurrentProviceName;
			mSelectedCity = mCurrentCityName;
			mSelectedDistrict = mCurrentDistrictName;
		}
	}

	@Override
	public void onClick(View v) {
		// Base-class click handling runs before the ids below are matched.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.seller_modify_time_ll:
			timeWheel();
			break;
		case R.id.ll_seller_modify_region:
			showWheel();
			break;
		case R.id.seller_modify_dele:
			// A new confirm dialog is built on each click; its left button only closes it, and its
			// right button sends the delete request.
			mView = inflater.inflate(R.layout.dialog_text_button, null);
			AbDialogUtil.showDialog(mView, R.animator.fragment_top_enter,
					R.animator.fragment_top_exit,
					R.animator.fragment_pop_top_enter,
					R.animator.fragment_pop_top_exit);
			TextView leftBtn1 = (TextView) mView.findViewById(R.id.left_btn);
			TextView rightBtn1 = (TextView) mView.findViewById(R.id.right_btn);

			TextView content = (TextView) mView
					.findViewById(R.id.choice_one_text);
			TextView title = (TextView) mView.findViewById(R.id.title_choices);
			title.setText("删除确认");
			content.setText("确认删除该地址？");

			title.setTextColor(getResources().getColor(
					R.color.seller_background));
			leftBtn1.setTextColor(getResources().getColor(
					R.color.seller_background));
			rightBtn1.setTextColor(getResources().getColor(
					R.color.seller_background));
			leftBtn1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AbDialogUtil.removeDialog(SelleModifyTakegoodsActivity.this);
				}
			});
			rightBtn1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// The dialog is not removed here; DeleteAddressCallBack finishes the activity
					// when the reply has retCode 0.
					RegUserApi.delPickup(user.getMid(), data.getPickup_id(),
							new DeleteAddressCallBack());
				}
			});
			break;
		case R.id.seller_modify_commit_tv:
			// Appending "" turns each Editable or CharSequence into a String.
			String name = et_seller_modify_name.getText() + "";
			String time = tv_seller_time2.getText() + "";
			String phone = et_seller_modify_phone.getText() + "";
			String detail = seller_modify_address_detail.getText() + "";
			String address = seller_modify_address_detail.getText() + "";
			// 先核对所有字段。。。。。
			if (StringUtils.isEmpty2(name)) {
				// The checks run in order and stop at the first failure, so only one toast shows;
				// the region and time checks also reject their fixed prompt strings.
				showToast("收货人未填写哦=-=");
			} else if (StringUtils.isEmpty2(phone)
					|| !StringUtils.isMobileNo(phone)) {
				showToast("收货联系号码错误！");
			} else if (StringUtils.isEmpty2(tv_seller_region2.getText() + "")
					|| (tv_seller_region2.getText() + "").equals("请选择所在地区")) {
				showToast("所在地区未选择哦=-=");
			} else if (StringUtils.isEmpty2(time)
					|| time.equals("请输入提货时间")) {
				showToast("邮政填写提货时间=-=");
			} else if (StringUtils.isEmpty2(detail)) {
				showToast("别漏了详细地址哦=-=");
			} else {
				// Sends the existing pickup id. The region comes from the names last confirmed
				// with done, not from the text shown in tv_seller_region2.
				RegUserApi.addPickup(user.getMid(), data.getPickup_id(), name,
						time, mSelectedProvince, mSelectedCity,
						mSelectedDistrict, address, phone,
						new ModityAddressCallBack());
			}
			break;

		// done_tv belongs to the region dialog and gets this activity as its listener in
		// showWheel. It shows the picked names and copies them into the confirmed fields that
		// commit sends. Moving the wheels and then closing the dialog without pressing done leaves
		// the confirmed names unchanged.
		case R.id.done_tv:
			tv_seller_region2.setText(mCurrentProviceName + ","
					+ mCurrentCityName + "," + mCurrentDistrictName);
			mSelectedProvince = mCurrentProviceName;
			mSelectedCity = mCurrentCityName;
			mSelectedDistrict = mCurrentDistrictName;
			AbDialogUtil.removeDialog(this);
			break;
		case R.id.ok:

			// ok belongs to the hours dialog from timeWheel. For example, picks of 8, 30, 18 and
			// 00 are shown as 8:30--18:00.
			tv_seller_time2.setText(show_amtime_h + ":" + show_amtime_s + "--"
					+ show_pmtime_h + ":" + show_pmtime_s);
			AbDialogUtil.removeDialog(this);
			break;
		}
	}

	/**
	 * 展示省市区wheel
	 */
	public void showWheel() {
		// Listeners and adapters are rebuilt on every call because the view is new each time.
		mWheelView = inflater.inflate(R.layout.dialog_province_wheel, null);
		mWheelView.findViewById(R.id.done_tv).setOnClickListener(this);
		mViewProvince = (WheelView) mWheelView.findViewById(R.id.id_province);
		mViewCity = (WheelView) mWheelView.findViewById(R.id.id_city);
		mViewDistrict = (WheelView) mWheelView.findViewById(R.id.id_district);
		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);
		mViewDistrict.addChangingListener(this);
		// Province data must be loaded before the province adapter is built and before
		// updateCities reads mProvinceDatas.
		initProvinceDatas();
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this,
				mProvinceDatas));
		// 设置可见条目数量
		mViewProvince.setVisibleItems(4);
		mViewCity.setVisibleItems(4);
		mViewDistrict.setVisibleItems(4);
		// updateCities sets the city wheel to item 0, so the dialog opens on the first city and
		// district of the province at the wheel's current item. This overwrites the current names
		// but not the confirmed ones.
		updateCities();
		updateAreas();
		AbDialogUtil.showDialog(mWheelView, Gravity.BOTTOM);

	}

	/**
	 * 省市区及时间wheel监听事件
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		System.out.println("===============================================1"
				+ newValue);
		// Province and city changes cascade to the wheels below them. The district wheel and the
		// four time wheels only store the picked entry, and ok later formats the time picks.
		if (wheel == mViewProvince) {
			updateCities();
		} else if (wheel == mViewCity) {
			updateAreas();
		} else if (wheel == mViewDistrict) {
			// The district name is taken by index from the current city's district list.
			mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[newValue];
			mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
		} else if (wheel == mViewAM_h) {
			show_amtime_h = amtime_h_datas[newValue];
		} else if (wheel == mViewAM_s) {
			show_amtime_s = amtime_s_datas[newValue];
		} else if (wheel == mViewPM_h) {
			show_pmtime_h = pmtime_h_datas[newValue];
		} else if (wheel == mViewPM_s) {
			show_pmtime_s = pmtime_s_datas[newValue];
		}
	}

	/**
	 * 根据当前的省，更新市WheelView的信息
	 */
	private void updateCities() {
		// Resetting the city to index 0 ensures a province change never keeps a city index from
		// the old list.
		int pCurrent = mViewProvince.getCurrentItem();
		mCurrentProviceName = mProvinceDatas[pCurrent];
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		// A province with no cities gets a one-item list holding an empty string, so the wheel
		// still has an adapter.
		if (cities == null) {
			cities = new String[] { "" };
		}
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this,
				cities);
		mViewCity.setViewAdapter(adapter);
		mViewCity.setCurrentItem(0);
		updateAreas();
	}

	/**
	 * 根据当前的市，更新区WheelView的信息
	 */
	private void updateAreas() {
		// The city is read from the current province's list at the city wheel's index, and the
		// district defaults to the first entry. A missing list yields an empty name.
		int pCurrent = mViewCity.getCurrentItem();
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		mCurrentCityName = cities == null ? "" : cities[pCurrent];
		String[] areas = mDistrictDatasMap.get(mCurrentCityName);
		mCurrentDistrictName = areas == null ? "" : areas[0];
		// The zip code follows the default district; onChanged updates it when the district wheel
		// moves.
		mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
		if (areas == null) {
			areas = new String[] { "" };
		}

		mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
		mViewDistrict.setCurrentItem(0);
	}

	/**
	 * 展示时间wheel
	 */
	public void timeWheel() {
		// initDatas fills the four arrays that the adapters below are built from, so it must run
		// first.
		mWheelView_time = inflater.inflate(R.layout.seller_time_wheel, null);
		mWheelView_time.findViewById(R.id.ok).setOnClickListener(this);
		mViewAM_h = (WheelView) mWheelView_time.findViewById(R.id.amtime_h);
		mViewAM_s = (WheelView) mWheelView_time.findViewById(R.id.amtime_s);
		mViewPM_h = (WheelView) mWheelView_time.findViewById(R.id.pmtime_h);
		mViewPM_s = (WheelView) mWheelView_time.findViewById(R.id.pmtime_s);

		mViewAM_h.addChangingListener(this);
		mViewAM_s.addChangingListener(this);
		mViewPM_h.addChangingListener(this);
		mViewPM_s.addChangingListener(this);
		// 初始化数据
		initDatas();

		mViewAM_h.setViewAdapter(new ArrayWheelAdapter<String>(this,
				amtime_h_datas));
		mViewAM_s.setViewAdapter(new ArrayWheelAdapter<String>(this,
				amtime_s_datas));

		mViewPM_h.setViewAdapter(new ArrayWheelAdapter<String>(this,
				pmtime_h_datas));
		mViewPM_s.setViewAdapter(new ArrayWheelAdapter<String>(this,
				pmtime_s_datas));
		// 设置可见条目数量
		mViewAM_h.setVisibleItems(4);
		mViewAM_s.setVisibleItems(4);
		mViewPM_h.setVisibleItems(4);
		mViewPM_s.setVisibleItems(4);
		AbDialogUtil.showDialog(mWheelView_time, Gravity.BOTTOM);
	}

	/**
	 * A progress dialog covers the delete request from onStart until onFinish.
	 */
	class DeleteAddressCallBack extends AsyncHttpResponseHandler {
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
			if (content != null) {
				System.out.println("" + content);
				PostResultBean datas = JsonUtils.getData(content,
						PostResultBean.class);
				// If content is null or does not parse, no toast is shown and the activity stays
				// open.
				if (datas != null) {
					// Delete success is judged by retCode, while the save callback checks
					// getResult.
					if (datas.getRetCode() == 0) {
						showToast("已删除该地址");
						Intent i = new Intent();
						i.putExtra("finish", true);
						setResult(requestCode2, i);
						finish();
					} else {
						showToast(datas.getMessage() + "");
					}
				}
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			showToast("网络异常");
		}

	}

	class ModityAddressCallBack extends AsyncHttpResponseHandler {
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
			if (content != null) {
				PostResultBean datas = JsonUtils.getData(content,
						PostResultBean.class);

				// A reply that does not parse shows the network-error toast and keeps the activity
				// open.
				if (datas == null) {
					showToast("网络异常");
					return;
				}
				// A result of "0" means saved; any other result shows the server message.
				if (datas.getResult().equals("0")) {
					showToast(" 保存成功");
					// The returned entry is rebuilt from the form and the confirmed region names,
					// not from the server reply.
					ReceiptSellerAddressListBean.AddressList address = new ReceiptSellerAddressListBean.AddressList();
					address.setPickup_id(data.getPickup_id() + "");
					address.setAddress(seller_modify_address_detail.getText()
							+ "");
					address.setShop_name(et_seller_modify_name.getText() + "");
					address.setContact_way(et_seller_modify_phone.getText()
							+ "");
					address.setBusiness_hours(tv_seller_time2.getText() + "");
					// 直接在这里单独的添加地区，时间，等
					address.setProvince(mSelectedProvince);
					address.setCity(mSelectedCity);
					address.setDistrict(mSelectedDistrict);
					Intent intent = new Intent();
					intent.putExtra("address", address);

					// The caller receives requestCode with the rebuilt entry, while the delete
					// path uses requestCode2.
					setResult(requestCode, intent);
					finish();
				} else {
					showToast(datas.getMessage() + "");
				}
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			showToast("网络异常");
		}

	}
}
