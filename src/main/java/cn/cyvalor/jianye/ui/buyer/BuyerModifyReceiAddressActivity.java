/*
 * Edits one saved delivery address. The address from the intent fills the form and supplies its
 * id; the title-bar save checks the form and sends it with that id through
 * RegUserApi.addConsignee, and the delete button confirms and calls RegUserApi.delConsignee. The
 * region lives in two sets of names: the inherited mCurrent* names follow the wheels as they turn,
 * while mSelected* change only when done_tv confirms, and only mSelected* are sent and returned.
 * After either request succeeds, the locally stored default address is updated or cleared when
 * this address is that default.
 */
package cn.cyvalor.jianye.ui.buyer;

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
import cn.cyvalor.jianye.model.AddressList;
import cn.cyvalor.jianye.model.PostResultBean;
import cn.cyvalor.jianye.xbu.R;

/**
 * 修改收货地址。地址由 "address" 传入；保存成功以结果码 8766 带回修改后的地址，
 * 删除成功以结果码 8767 带回 "finish"=true。
 */
public class BuyerModifyReceiAddressActivity extends BaseForCityFiltrateActivity
        implements OnWheelChangedListener {
    private EditText et_buyer_name, et_buyer_phone, et_address_code, et_address_detail;
    private TextView selected_address_tv, buyer_modify_dele;
    private LinearLayout select_address_ly;
    private View mWheelView;
    private WheelView mViewProvince;
    private WheelView mViewCity;
    private WheelView mViewDistrict;
    private View mView;
    /** 保存成功的结果码 */
    private static int requestCode = 8766;
    /** 删除成功的结果码 */
    private static int requestCode2 = 8767;
    /**
     * The address being edited; when null the form stays empty and both save and delete return
     * without doing anything.
     */
    private AddressList data;
    /** 已确认的地区 */
    private String mSelectedProvince, mSelectedCity, mSelectedDistrict;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXBContentView(R.layout.activity_buyer_modify_recie_adrs);
        setTitle("修改收货地址", "保存", "", true, false, true);
        initView();
    }

    private void initView() {
        selected_address_tv = (TextView) findViewById(R.id.selected_address_tv);
        et_address_code = (EditText) findViewById(R.id.et_address_code);
        select_address_ly = (LinearLayout) findViewById(R.id.select_address_ly);
        select_address_ly.setOnClickListener(this);
        et_buyer_name = (EditText) findViewById(R.id.et_buyer_name);
        et_buyer_phone = (EditText) findViewById(R.id.et_buyer_phone);
        et_address_detail = (EditText) findViewById(R.id.et_address_detail);
        buyer_modify_dele = (TextView) findViewById(R.id.buyer_modify_dele);
        buyer_modify_dele.setOnClickListener(this);

        // Null when the "address" extra is missing.
        data = (AddressList) getIntent().getSerializableExtra("address");
        if (data != null) {
            et_buyer_name.setText(data.getConsignee());
            et_buyer_phone.setText(data.getMobile());
            et_address_code.setText(data.getZipcode());
            et_address_detail.setText(data.getAddress());
            // The names are joined with no separator here, while a wheel confirmation writes them
            // joined by commas, for example "P,C,D".
            selected_address_tv.setText(data.getProvince() + data.getCity() + data.getDistrict());
            // 不打开地区选择也能按原地区保存
            mCurrentProviceName = data.getProvince();
            mCurrentCityName = data.getCity();
            mCurrentDistrictName = data.getDistrict();
            mSelectedProvince = mCurrentProviceName;
            mSelectedCity = mCurrentCityName;
            mSelectedDistrict = mCurrentDistrictName;
        }
    }

    /**
     * The title-bar save button: fields are checked in order (name, phone, region, zip code,
     * detail), and the first failure shows a toast and stops.
     */
    @Override
    public void ringhtClick() {
        super.ringhtClick();
        // Without the original address there is no id to send, so nothing is saved.
        if (data == null) {
            return;
        }
        // Concatenating with "" turns each Editable into a String.
        String buyerName = "" + et_buyer_name.getText();
        String bueryPhone = "" + et_buyer_phone.getText();
        String addressCode = "" + et_address_code.getText();
        String addressDetatil = "" + et_address_detail.getText();
        String addres = "" + selected_address_tv.getText();
        if (StringUtils.isEmpty2(buyerName)) {
            showToast("收货人未填写哦=-=");
            return;
        }
        // The phone must be non-empty and must also pass StringUtils.isMobileNo.
        if (StringUtils.isEmpty2(bueryPhone) || !StringUtils.isMobileNo(bueryPhone)) {
            showToast("收货联系号码错误！");
            return;
        }
        // The placeholder "请选择所在地区" counts as no region chosen; only the label is checked, while
        // the values sent are mSelectedProvince, mSelectedCity and mSelectedDistrict.
        if (StringUtils.isEmpty2(addres) || addres.equals("请选择所在地区")) {
            showToast("所在地区未选择哦=-=");
            return;
        }
        // A zip code is required; it comes from et_address_code, not from the wheels.
        if (StringUtils.isEmpty2(addressCode)) {
            showToast("邮政编码未填写哦=-=");
            return;
        }
        if (StringUtils.isEmpty2(addressDetatil)) {
            showToast("别漏了详细地址哦=-=");
            return;
        }
        // 带上原地址 id 即为修改
        RegUserApi.addConsignee(user.getMid(), data.getAddress_id(), buyerName, mSelectedProvince,
                mSelectedCity, mSelectedDistrict, addressDetatil, addressCode,
                data.getTel() == null ? "" : data.getTel(), bueryPhone, new ModifyAddressCallBack());
    }

    /**
     * Handles the region row, the delete button and the wheel dialog's done_tv; super.onClick runs
     * first.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.select_address_ly:
                showWheel();
                break;
            case R.id.buyer_modify_dele:
                showDeleteDialog();
                break;
            // Confirming copies the mCurrent* names into the label and into mSelected*; closing
            // the dialog any other way keeps the earlier mSelected* values.
            case R.id.done_tv:
                selected_address_tv.setText(mCurrentProviceName + "," + mCurrentCityName + "," + mCurrentDistrictName);
                mSelectedProvince = mCurrentProviceName;
                mSelectedCity = mCurrentCityName;
                mSelectedDistrict = mCurrentDistrictName;
                AbDialogUtil.removeDialog(this);
                break;
            default:
                break;
        }
    }

    /**
     * 删除确认框，确认后删除该地址
     */
    private void showDeleteDialog() {
        // Nothing to delete without an address id.
        if (data == null) {
            return;
        }
        // A new dialog view is inflated on every call, so nothing carries over from the previous
        // dialog.
        mView = inflater.inflate(R.layout.dialog_text_button, null);
        AbDialogUtil.showDialog(mView, R.animator.fragment_top_enter,
                R.animator.fragment_top_exit,
                R.animator.fragment_pop_top_enter,
                R.animator.fragment_pop_top_exit);
        TextView leftBtn1 = (TextView) mView.findViewById(R.id.left_btn);
        TextView rightBtn1 = (TextView) mView.findViewById(R.id.right_btn);
        TextView content = (TextView) mView.findViewById(R.id.choice_one_text);
        TextView title = (TextView) mView.findViewById(R.id.title_choices);
        title.setText("删除确认");
        content.setText("确认删除该地址？");
        // Cancel only closes the dialog.
        leftBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AbDialogUtil.removeDialog(BuyerModifyReceiAddressActivity.this);
            }
        });
        // Confirm closes the dialog first, then sends the delete with the original address id.
        rightBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AbDialogUtil.removeDialog(BuyerModifyReceiAddressActivity.this);
                RegUserApi.delConsignee(user.getMid(), data.getAddress_id(), new DeleteAddressCallBack());
            }
        });
    }

    /** 是否是本地保存的默认地址 */
    private boolean isDefaultAddress() {
        // Compares address ids only: it is false when no default is stored or this address has no
        // id. It reads data, so it may run only while data is non-null, which holds for both
        // callbacks because their requests start only when data exists.
        AddressList defaut = app.getDefautReceiptAddress(context);
        return defaut != null && data.getAddress_id() != null
                && data.getAddress_id().equals(defaut.getAddress_id());
    }

    /**
     * Builds a fresh wheel dialog on each call. updateCities and updateAreas fill the city and
     * district wheels from whatever the province wheel shows, which overwrites the mCurrent*
     * names; mSelected* stay the same until done_tv.
     */
    public void showWheel() {
        mWheelView = inflater.inflate(R.layout.dialog_province_wheel, null);
        mWheelView.findViewById(R.id.done_tv).setOnClickListener(this);
        mViewProvince = (WheelView) mWheelView.findViewById(R.id.id_province);
        mViewCity = (WheelView) mWheelView.findViewById(R.id.id_city);
        mViewDistrict = (WheelView) mWheelView.findViewById(R.id.id_district);
        // The activity itself listens to all three wheels; onChanged tells them apart by
        // reference.
        mViewProvince.addChangingListener(this);
        mViewCity.addChangingListener(this);
        mViewDistrict.addChangingListener(this);
        initProvinceDatas();
        mViewProvince.setViewAdapter(new ArrayWheelAdapter(this, mProvinceDatas));
        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        mViewDistrict.setVisibleItems(7);
        updateCities();
        updateAreas();
        AbDialogUtil.showDialog(mWheelView, Gravity.BOTTOM);
    }

    /**
     * A province change rebuilds the cities and, through updateCities, the districts; a city
     * change rebuilds only the districts; a district change only reads the new name and its zip
     * code.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == mViewProvince) {
            updateCities();
        } else if (wheel == mViewCity) {
            updateAreas();
        } else if (wheel == mViewDistrict) {
            // newValue indexes the same array updateAreas gave the district wheel; for example,
            // newValue 2 picks the third district of mCurrentCityName.
            mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[newValue];
            mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
        }
    }

    /**
     * 根据当前的省，更新市WheelView的信息
     */
    private void updateCities() {
        int pCurrent = mViewProvince.getCurrentItem();
        mCurrentProviceName = mProvinceDatas[pCurrent];
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);
        // A province with no cities gets one blank entry, so index 0 still exists.
        if (cities == null) {
            cities = new String[]{""};
        }
        mViewCity.setViewAdapter(new ArrayWheelAdapter(this, cities));
        // The city wheel must be reset to 0 before updateAreas reads its current item; otherwise
        // the district list could be built for the wrong city.
        mViewCity.setCurrentItem(0);
        updateAreas();
    }

    /**
     * 根据当前的市，更新区WheelView的信息
     */
    private void updateAreas() {
        int pCurrent = mViewCity.getCurrentItem();
        // The city name is taken from the map again by province, at the position the city wheel
        // now shows.
        mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
        String[] areas = mDistrictDatasMap.get(mCurrentCityName);
        if (areas == null) {
            areas = new String[]{""};
        }
        // The first district becomes current, so confirming without turning the district wheel
        // still has a name; with no districts that name is "".
        mCurrentDistrictName = areas[0];
        mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
        mViewDistrict.setViewAdapter(new ArrayWheelAdapter(this, areas));
        // Kept at 0 so the wheel matches areas[0] chosen above.
        mViewDistrict.setCurrentItem(0);
    }

    /**
     * A progress dialog shows from onStart to onFinish; only a result of "0" counts as saved.
     */
    class ModifyAddressCallBack extends AsyncHttpResponseHandler {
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
            // If the reply parses to null, the callback returns without a toast.
            PostResultBean datas = JsonUtils.getData(content, PostResultBean.class);
            if (datas == null) {
                return;
            }
            if ("0".equals(datas.getResult())) {
                showToast("保存成功");
                // A new AddressList is built from the form rather than changing data: the id and
                // tel come from the original, the region from mSelected*, and everything else from
                // the fields.
                AddressList address = new AddressList();
                address.setAddress_id(data.getAddress_id());
                address.setConsignee("" + et_buyer_name.getText());
                address.setMobile("" + et_buyer_phone.getText());
                address.setTel(data.getTel());
                address.setZipcode("" + et_address_code.getText());
                address.setAddress("" + et_address_detail.getText());
                address.setProvince(mSelectedProvince);
                address.setCity(mSelectedCity);
                address.setDistrict(mSelectedDistrict);
                // Keeps the locally stored default in step when this address is that default.
                if (isDefaultAddress()) {
                    app.saveDefautReceiptAddress(address);
                }
                Intent intent = new Intent();
                intent.putExtra("address", address);
                // The caller receives the new address with result code 8766.
                setResult(requestCode, intent);
                finish();
            } else {
                showToast("" + datas.getMessage());
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            showToast("网络异常");
        }
    }

    /**
     * A progress dialog shows from onStart to onFinish; only a result of "0" counts as deleted.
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
            PostResultBean datas = JsonUtils.getData(content, PostResultBean.class);
            if (datas == null) {
                return;
            }
            if ("0".equals(datas.getResult())) {
                showToast("已删除该地址");
                // The stored default is cleared only when it points to this address id.
                if (isDefaultAddress()) {
                    app.clearDefautReceiptAddress();
                }
                Intent intent = new Intent();
                intent.putExtra("finish", true);
                // Result code 8767, with "finish" set to true.
                setResult(requestCode2, intent);
                finish();
            } else {
                showToast("" + datas.getMessage());
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            showToast("网络异常");
        }
    }
}
