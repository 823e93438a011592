/*
 * Screen for entering a seller's pickup point, or, when started with an existing one, showing it
 * read-only and handing it to a modify screen. In entry mode the region and hours rows open bottom
 * dialogs of wheels; wheel changes update current-selection fields from the base class, and each
 * dialog's confirm button copies them into the text rows. The title-bar save button validates the
 * form and sends one add request, whose handler closes the screen on success or allows saving
 * again on failure. Results from the modify screen refresh the display or close the screen, and a
 * successful add and every returned result notify a static listener.
 */
package cn.cyvalor.jianye.ui.seller;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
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

public class sellerNewTakegoodsActivity extends BaseForCityFiltrateActivity
        implements OnWheelChangedListener {

    private EditText new_takegoods_name, new_takegoods_phone,
            new_takegoods_address;
    private TextView new_takegoods_region2, new_takegoods_time2;

    private LinearLayout seller_new_takegoods_region,
            seller_new_takegoods_time;


    private View mWheelView;
    private WheelView mViewProvince;
    private WheelView mViewCity;
    private WheelView mViewDistrict;

    private View mWheelView_time;
    private WheelView mViewAM_h;
    private WheelView mViewAM_s;
    private WheelView mViewPM_h;
    private WheelView mViewPM_s;

    private TextView ok;
    private String amtime_h, amtime_s, pmtime_h, pmtime_s;
    private Intent intent;

    /**
     * Used both as the request code when starting the modify screen and as the result code
     * onActivityResult expects back with an updated point.
     */
    private static int requestCode = 8766;
    /**
     * Result code under which the returned intent may carry a "finish" flag that closes this
     * screen.
     */
    private static int requestCode2 = 8767;
    /**
     * Pickup point received under the "addressId" extra or returned from the modify screen; when
     * non-null the screen is in view mode and save opens the modify screen instead of adding.
     */
    private ReceiptSellerAddressListBean.AddressList data;
    /** 已确认的地区 */
    private String mSelectedProvince, mSelectedCity, mSelectedDistrict;
    /**
     * Starts true; every failure path in AddNewAddressCallBack sets it back to true.
     */
    private boolean IsOne = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXBContentView(R.layout.activity_take_goods_newaddress);

        // The right-hand title button is labelled save, and its taps arrive in ringhtClick.
        setTitle("新增自提点", "保存", "", true, false, true);

        // Read before initView, which uses it to choose between add and view mode.
        intent = getIntent();

        initView();
    }
    @Override
    public void ringhtClick() {
        super.ringhtClick();
        String name = "" + new_takegoods_name.getText();
        String phone = "" + new_takegoods_phone.getText();
        String time = "" + new_takegoods_time2.getText();
        String detail = "" + new_takegoods_address.getText();
        String address = "" + new_takegoods_region2.getText();
        // Add mode checks name, phone, region, hours and detail address in that order; the first
        // failure shows a toast and stops.
        if (data == null) {
            if (StringUtils.isEmpty2(name)) {
                showToast("提货点未填写哦=-=");
                return;
            } else {
                // The phone must be non-empty and also pass the mobile-number check.
                if (StringUtils.isEmpty2(phone) || !StringUtils.isMobileNo(phone)) {
                    showToast("联系号码填写错误=-=！");
                    return;
                } else {
                    // The row is also rejected while it still shows this prompt, meaning no region
                    // was confirmed in the dialog.
                    if (StringUtils.isEmpty2(address)||address.equals("请选择所在地区")) {
                        showToast("所在地区未选择哦=-=");
                        return;
                    } else {
                        // The hours row is likewise rejected while it still shows its prompt text.
                        if (StringUtils.isEmpty2(time)||time.equals("请输入提货时段")) {
                            showToast("提货时间没有填写=-=");
                            return;
                        } else {
                            if (StringUtils.isEmpty2(detail)) {
                                showToast("详细地址没有填写哦=-=");
                                return;
                            } else {
                                // Cleared once the add request is sent, so further taps on save
                                // send no second request until that request fails.
                                if(IsOne) {
                                    // The region parts come from mSelected*, which only the region
                                    // dialog's confirm button sets; the displayed row text is not
                                    // parsed.
                                    RegUserApi.addPickup(user.getMid(), "",
                                            name, time, mSelectedProvince,
                                            mSelectedCity, mSelectedDistrict, detail, phone,
                                            new AddNewAddressCallBack());
                                    IsOne = false;
                                }
                            }
                        }
                    }
                }
            }
        } else {

            // View mode: the current point is passed under "address", and the modify screen's
            // answer is handled in onActivityResult.
            Intent intent = new Intent(this, SelleModifyTakegoodsActivity.class);
            intent.putExtra("address", data);
            startActivityForResult(intent, requestCode);
        }

    }

    private void initView() {
        //自提点所在地区
        seller_new_takegoods_region = (LinearLayout) findViewById(R.id.seller_new_takegoods_region);
        seller_new_takegoods_region.setOnClickListener(this);
        new_takegoods_region2 = (TextView) findViewById(R.id.new_takegoods_region2);

        //自提点提货时间
        seller_new_takegoods_time = (LinearLayout) findViewById(R.id.seller_new_takegoods_time);
        seller_new_takegoods_time.setOnClickListener(this);
        new_takegoods_time2 = (TextView) findViewById(R.id.new_takegoods_time2);

        new_takegoods_name = (EditText) findViewById(R.id.new_takegoods_name);
        new_takegoods_phone = (EditText) findViewById(R.id.new_takegoods_phone);
        new_takegoods_phone.setInputType(InputType.TYPE_CLASS_PHONE);
        new_takegoods_address = (EditText) findViewById(R.id.new_takegoods_address);


        // Without an "addressId" extra the screen stays in add mode with empty, editable fields.
        if (intent == null) return;
        System.out.println("====================跳转有数据");
        data = (ReceiptSellerAddressListBean.AddressList) intent
                .getSerializableExtra("addressId");
        if (data == null) return;
        setTitle("修改自提点", "修改", "", true, false, true);
        // All inputs and both picker rows are disabled, so in view mode changes go only through
        // the modify screen.
        new_takegoods_name.setEnabled(false);
        new_takegoods_phone.setEnabled(false);
        new_takegoods_address.setEnabled(false);
        seller_new_takegoods_region.setEnabled(false);
        seller_new_takegoods_time.setEnabled(false);

        new_takegoods_name.setText(data.getShop_name());
        new_takegoods_phone.setText(data.getContact_way());
        new_takegoods_address.setText(data.getAddress());
        // Province, city and district are joined with no separator, unlike the comma-separated
        // text the region dialog writes.
        new_takegoods_region2.setText(data.getProvince()
                + data.getCity() + data.getDistrict());
        new_takegoods_time2.setText(data.getBusiness_hours());

        // Seeds the base-class current selection with the stored region.
        mCurrentProviceName = data.getProvince();
        mCurrentCityName = data.getCity();
        mCurrentDistrictName = data.getDistrict();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Handles the two picker rows plus buttons inside the dialogs, whose click listeners
        // showWheel and timeWheel point at this activity.
        switch (v.getId()) {
            case R.id.seller_new_takegoods_time:
                timeWheel();
                break;
            case R.id.seller_new_takegoods_region:
                showWheel();
                break;
            case R.id.done_tv:
                // Region confirm: province A, city B and district C give the text "A,B,C", and the
                // three names are copied to the fields the add request sends.
                new_takegoods_region2.setText(mCurrentProviceName + "," + mCurrentCityName
                        + "," + mCurrentDistrictName);
                mSelectedProvince = mCurrentProviceName;
                mSelectedCity = mCurrentCityName;
                mSelectedDistrict = mCurrentDistrictName;
                AbDialogUtil.removeDialog(this);
                break;
            // Only the hours dialog registers this button.
            case R.id.cancle_tv:
                AbDialogUtil.removeDialog(this);
                break;
            case R.id.ok:

                // Builds the hours text from the four values last picked, e.g. hours 8 and 18 with
                // minutes 30 and 00 give "8:30 - 18:00".
                new_takegoods_time2.setText(show_amtime_h + ":" + show_amtime_s
                        + " - " + show_pmtime_h + ":" + show_pmtime_s);
                AbDialogUtil.removeDialog(this);
                break;

        }
    }

    /**
     * 显示地址信息选择弹框
     */
    public void showWheel() {
        // The dialog view and its wheels are inflated anew on every open, so they are rebuilt each
        // time.
        mWheelView = inflater.inflate(R.layout.dialog_province_wheel, null);
        mWheelView.findViewById(R.id.done_tv).setOnClickListener(this);
        mViewProvince = (WheelView) mWheelView.findViewById(R.id.id_province);
        mViewCity = (WheelView) mWheelView.findViewById(R.id.id_city);
        mViewDistrict = (WheelView) mWheelView.findViewById(R.id.id_district);

        mViewProvince.addChangingListener(this);
        mViewCity.addChangingListener(this);
        mViewDistrict.addChangingListener(this);

        // mProvinceDatas is read right after by the adapter and by updateCities, so this call has
        // to come first.
        initProvinceDatas();
        mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(sellerNewTakegoodsActivity.this,
                mProvinceDatas));

        mViewProvince.setVisibleItems(4);
        mViewCity.setVisibleItems(4);
        mViewDistrict.setVisibleItems(4);

        // Derives the current city and district from the wheels' starting positions before the
        // dialog shows.
        updateCities();
        updateAreas();

        AbDialogUtil.showDialog(mWheelView, Gravity.BOTTOM);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        System.out.println("===============================================1"
                + newValue);
        if (wheel == mViewProvince) {
            updateCities();
        } else if (wheel == mViewCity) {
            updateAreas();
        } else if (wheel == mViewDistrict) {
            // Indexes the current city's district list, then looks up the zip code by district
            // name.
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
     * Resets the city wheel to its first entry whenever the province changes, then refreshes the
     * districts to match; a province with no city list gets a single empty entry so the wheel
     * still has an item.
     */
    private void updateCities() {
        int pCurrent = mViewProvince.getCurrentItem();
        mCurrentProviceName = mProvinceDatas[pCurrent];
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);
        if (cities == null) {
            cities = new String[]{""};
        }
        ArrayWheelAdapter adapter = new ArrayWheelAdapter<String>(this, cities);
        mViewCity.setViewAdapter(adapter);
        mViewCity.setCurrentItem(0);
        updateAreas();

    }

    /**
     * 根据当前的市，更新区WheelView的信息
     */
    private void updateAreas() {
        // Reads the city by wheel position from the current province's list, and the district
        // defaults to that city's first, e.g. choosing the third city makes its first district
        // current until the district wheel moves.
        int pCurrent = mViewCity.getCurrentItem();
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);
        mCurrentCityName = cities == null ? "" : cities[pCurrent];
        String[] areas = mDistrictDatasMap.get(mCurrentCityName);
        mCurrentDistrictName = areas == null ? "" : areas[0];
        mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
        // The empty-string fallback keeps the district wheel non-empty when the city has no
        // districts.
        if (areas == null) {
            areas = new String[]{""};
        }
        mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
        mViewDistrict.setCurrentItem(0);
    }


    /**
     * 显示时间
     */
    public void timeWheel() {
        // Rebuilt on each open like the region dialog; this layout's confirm button is ok and its
        // cancel button is cancle_tv.
        mWheelView_time = inflater.inflate(R.layout.seller_time_wheel, null);
        mWheelView_time.findViewById(R.id.ok).setOnClickListener(this);
        mWheelView_time.findViewById(R.id.cancle_tv).setOnClickListener(this);
        mViewAM_h = (WheelView) mWheelView_time.findViewById(R.id.amtime_h);
        mViewAM_s = (WheelView) mWheelView_time.findViewById(R.id.amtime_s);

        mViewPM_h = (WheelView) mWheelView_time.findViewById(R.id.pmtime_h);
        mViewPM_s = (WheelView) mWheelView_time.findViewById(R.id.pmtime_s);

        mViewAM_h.addChangingListener(this);
        mViewAM_s.addChangingListener(this);
        mViewPM_h.addChangingListener(this);
        mViewPM_s.addChangingListener(this);
        // Called before the adapters, because they read amtime_h_datas and the other three arrays.
        initDatas();
        mViewAM_h.setViewAdapter(new ArrayWheelAdapter<String>(
                sellerNewTakegoodsActivity.this, amtime_h_datas));
        mViewAM_s.setViewAdapter(new ArrayWheelAdapter<String>(
                sellerNewTakegoodsActivity.this, amtime_s_datas));
        mViewPM_h.setViewAdapter(new ArrayWheelAdapter<String>(
                sellerNewTakegoodsActivity.this, pmtime_h_datas));
        mViewPM_s.setViewAdapter(new ArrayWheelAdapter<String>(
                sellerNewTakegoodsActivity.this, pmtime_s_datas));


        mViewAM_h.setVisibleItems(4);
        mViewAM_s.setVisibleItems(4);
        mViewPM_h.setVisibleItems(4);
        mViewPM_s.setVisibleItems(4);


        AbDialogUtil.showDialog(mWheelView_time, Gravity.BOTTOM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches test the result code, not the request code: 8766 means the modify screen
        // returned an updated point under "address", which replaces data and is redisplayed.
        if (resultCode == sellerNewTakegoodsActivity.requestCode) {
            ReceiptSellerAddressListBean.AddressList address = (ReceiptSellerAddressListBean.AddressList) data
                    .getSerializableExtra("address");
            this.data = address;

            new_takegoods_name.setText(address.getShop_name());
            new_takegoods_phone.setText(address.getContact_way());
            new_takegoods_address.setText(address.getAddress());
            new_takegoods_region2.setText(address.getProvince()
                    + address.getCity() + address.getDistrict());
            new_takegoods_time2.setText(address.getBusiness_hours());

            mCurrentProviceName = address.getProvince();
            mCurrentCityName = address.getCity();
            mCurrentDistrictName = address.getDistrict();
        } else if (resultCode == requestCode2) {
            // Closes this screen too when the returning screen sets "finish" to true.
            boolean finish = data.getBooleanExtra("finish", false);
            if (finish)
                finish();
        }

        // Runs for any result, including a cancel, so a listener must have been registered through
        // finishAddNewAddrssListner before this screen gets a result.
        fnishAddNewAddress.initData(true);

    }

    /**
     * Callback that tells another screen the pickup points changed; this activity always passes
     * true.
     */
    public interface FinishAdddNewAddress {
        public void initData(boolean f);
    }

    /**
     * A single static slot: each registration replaces the previous listener, and the field is not
     * tied to any one activity instance.
     */
    public static FinishAdddNewAddress fnishAddNewAddress;

    public static void finishAddNewAddrssListner(
            FinishAdddNewAddress fnishAdddNewAddress) {
        sellerNewTakegoodsActivity.fnishAddNewAddress = fnishAdddNewAddress;
    }

    class SetDefaultAddressCallBack extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            super.onSuccess(statusCode, content);
            System.out.println(content);
            PostResultBean data = JsonUtils.getData(content, PostResultBean.class);

        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
        }

    }

    /**
     * Response handler for the add request; it shows a progress dialog from start to finish of the
     * request.
     */
    class AddNewAddressCallBack extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
            sellerNewTakegoodsActivity.this.showProgressDialog();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            sellerNewTakegoodsActivity.this.removeProgressDialog();
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            super.onSuccess(statusCode, content);
            if (content != null) {
                PostResultBean datas = JsonUtils.getData(content, PostResultBean.class);
                System.out.println("++++++++++++++++++++++++++++++++++++++++++++++");
                // A result of "0" counts as success: the screen closes and the listener is told to
                // reload; any other result shows the server's message and allows saving again.
                if (datas.getResult().equals("0")) {
                    sellerNewTakegoodsActivity.this.showToast("新增地址成功");
                    sellerNewTakegoodsActivity.this.finish();
                    fnishAddNewAddress.initData(true);
                } else {
                    IsOne = true;
                    sellerNewTakegoodsActivity.this.showToast(""
                            + datas.getMessage());
                }
            } else {
                // A response with no body is treated as a failed save.
                IsOne = true;
                sellerNewTakegoodsActivity.this.showToast("保存失败");
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            // A network or HTTP failure allows the save button to send again.
            IsOne = true;
            sellerNewTakegoodsActivity.this.showToast("网络异常");
        }

    }
}
