/*
 * Screen that adds a new delivery address, or shows an existing one read-only when an AddressList
 * arrives under "addressId". The title's right button either validates the form and sends it with
 * RegUserApi.addConsignee, or opens BuyerModifyReceiAddressActivity on the shown address, which
 * returns its result to onActivityResult. The region is chosen on three chained wheels in a bottom
 * dialog: changing the province reloads the cities, changing the city reloads the districts, and
 * done copies the current names into the confirmed fields. The static listener fnishAddNewAddress
 * is called after an add succeeds, after a default is set and on every activity result, so the
 * previous screen must register it first.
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
 * 新增收货地址
 */
public class BuyerReceiAddressDetailActivity extends BaseForCityFiltrateActivity
        implements OnWheelChangedListener {
    /**
     * Static, so it is shared by every instance and stays set until it is replaced.
     */
    public static FinishAdddNewAddress fnishAddNewAddress;
    private Intent intent;
    private EditText et_buyer_name,et_buyer_phone,et_address_code,et_address_detail;
    private TextView selected_address_tv,set_defaut_address_tv;
    private LinearLayout select_address_ly;
    private View mWheelView;
    private WheelView mViewProvince;
    private WheelView mViewCity;
    private WheelView mViewDistrict;
    /**
     * requestCode is both sent as the request code and compared against the result code;
     * requestCode2 is only compared against the result code.
     */
    private static int requestCode=8766;
    private static int requestCode2=8767;
    /**
     * Non-null means view mode for an existing address; null means a new address is being added.
     */
    private AddressList data;
    /** 已确认的地区 */
    private String mSelectedProvince, mSelectedCity, mSelectedDistrict;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXBContentView(R.layout.activity_buyer_add_new_recie_adrs);
        setTitle("新增收货地址","添加","",true,false,true);
        intent=getIntent();

        initView();
    }
    @Override
    public void ringhtClick() {
        super.ringhtClick();
        // Prefixing "" turns each Editable into a String.
        String buyerName=""+et_buyer_name.getText();
        String bueryPhone=""+et_buyer_phone.getText();
        String addressCode=""+et_address_code.getText();
        String addressDetatil=""+et_address_detail.getText();
        String addres=""+selected_address_tv.getText();
        //添加
        if (data==null) {
            if(StringUtils.isEmpty2(buyerName)){
                showToast("收货人未填写哦=-=");
                return;
            }
            if(StringUtils.isEmpty2(bueryPhone)||!StringUtils.isMobileNo(bueryPhone)){
                showToast("收货联系号码错误！");
                return;
            }
            // The label still holding the prompt "请选择所在地区" means no region was confirmed.
            if(StringUtils.isEmpty2(addres)||addres.equals("请选择所在地区")){
                showToast("所在地区未选择哦=-=");
                return;
            }
            if(StringUtils.isEmpty2(addressCode)){
                showToast("邮政编码未填写哦=-=");
                return;
            }
            if(StringUtils.isEmpty2(addressDetatil)){
                showToast("别漏了详细地址哦=-=");
                return;
            }
            // The region sent is the one last confirmed with done, not the label text.
            RegUserApi.addConsignee(user.getMid(), "",buyerName, mSelectedProvince, mSelectedCity,
                    mSelectedDistrict, addressDetatil,addressCode, "", bueryPhone, new AddNewAddressCallBack());
        }else{
            // In view mode the address object goes to the edit screen under "address".
            Intent intent=new Intent(this,BuyerModifyReceiAddressActivity.class);
            intent.putExtra("address",data);
            startActivityForResult(intent,requestCode);
        }

    }

    private void initView(){
        selected_address_tv= (TextView) findViewById(R.id.selected_address_tv);
        et_address_code= (EditText) findViewById(R.id.et_address_code);
        select_address_ly= (LinearLayout) findViewById(R.id.select_address_ly);
        select_address_ly.setOnClickListener(this);
        et_buyer_name= (EditText) findViewById(R.id.et_buyer_name);
        et_buyer_phone= (EditText) findViewById(R.id.et_buyer_phone);
        et_address_detail= (EditText) findViewById(R.id.et_address_detail);
        set_defaut_address_tv= (TextView) findViewById(R.id.set_defaut_address_tv);
        set_defaut_address_tv.setOnClickListener(this);
        if(intent!=null){

            // The "addressId" extra carries the whole AddressList, not an id.
            data= (AddressList) intent.getSerializableExtra("addressId");
            if (data!=null) {
                setTitle("收货地址","修改","",true,false,true);
                et_buyer_name.setEnabled(false);
                et_buyer_phone.setEnabled(false);
                et_address_code.setEnabled(false);
                et_address_detail.setEnabled(false);
                selected_address_tv.setEnabled(false);
                select_address_ly.setEnabled(false);
                et_buyer_name.setText(data.getConsignee());
                et_buyer_phone.setText(data.getMobile());
                et_address_code.setText(data.getZipcode());
                et_address_detail.setText(data.getAddress());
                selected_address_tv.setText(data.getProvince()+data.getCity()+data.getDistrict());
                // Seeds the current region names, which the set-default callback later copies into
                // the saved default.
                mCurrentProviceName=data.getProvince();
                mCurrentCityName=data.getCity();
                mCurrentDistrictName=data.getDistrict();
                // The set-default button is shown only when this address is not already the app's
                // default.
                if (!data.getAddress_id().equals(app.getDefautReceiptAddress(context).getAddress_id())) {
                    set_defaut_address_tv.setVisibility(View.VISIBLE);
                }
            }
        }

    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.select_address_ly:
                showWheel();
                break;
            case R.id.set_defaut_address_tv:
                // Only reachable in view mode, since the button stays hidden otherwise, so data is
                // set here.
                RegUserApi.setDefaultConsignee(user.getMid(),data.getAddress_id(),new SetDefaultAddressCallBack());
                break;
            case R.id.done_tv:
                // Names are joined with commas, while loaded addresses join them with no
                // separator.
                selected_address_tv.setText( mCurrentProviceName+","+mCurrentCityName+","+mCurrentDistrictName);
                // Only these confirmed copies are sent by addConsignee; later scrolling changes
                // just the mCurrent fields.
                mSelectedProvince = mCurrentProviceName;
                mSelectedCity = mCurrentCityName;
                mSelectedDistrict = mCurrentDistrictName;
                AbDialogUtil.removeDialog(this);
                break;
            default:
                break;
        }
    }
    class SetDefaultAddressCallBack extends AsyncHttpResponseHandler{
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
            PostResultBean datas = JsonUtils.getData(content, PostResultBean.class);
            // A result of "0" is treated as success.
            if (datas.getResult().equals("0")) {
                // Rebuilds the address from the form and the current region names and saves it as
                // the app's default.
                AddressList address=new AddressList();
                address.setAddress(""+et_address_detail.getText());
                address.setAddress_id(data.getAddress_id());
                address.setCity(mCurrentCityName);
                address.setConsignee(""+et_buyer_name.getText());
                address.setDistrict(mCurrentDistrictName);
                address.setMobile(""+et_buyer_phone.getText());
                address.setProvince(mCurrentProviceName);
                address.setTel("");
                address.setZipcode(""+et_address_code.getText());
                app.saveDefautReceiptAddress(address);
                fnishAddNewAddress.initData(true);
                showToast("已设为默认地址");
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
        }
    }
    public void showWheel() {
        // A new view is inflated each time, so the wheels start again at the first province.
        mWheelView =inflater.inflate(R.layout.dialog_province_wheel,null);
        mWheelView.findViewById(R.id.done_tv).setOnClickListener(this);
        mViewProvince = (WheelView) mWheelView.findViewById(R.id.id_province);
        mViewCity = (WheelView) mWheelView.findViewById(R.id.id_city);
        mViewDistrict = (WheelView) mWheelView.findViewById(R.id.id_district);

        mViewProvince.addChangingListener(this);
        // 添加change事件
        mViewCity.addChangingListener(this);
        // 添加change事件
        mViewDistrict.addChangingListener(this);
        // 添加change事件

        initProvinceDatas();
        // Province names come from initProvinceDatas, which fills mProvinceDatas in the base
        // class.
        mViewProvince.setViewAdapter(new ArrayWheelAdapter(this, mProvinceDatas));
        // 设置可见条目数量
        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        mViewDistrict.setVisibleItems(7);
        // updateCities already ends by calling updateAreas, so districts get filled twice here.
        updateCities();
        updateAreas();
        AbDialogUtil.showDialog(mWheelView, Gravity.BOTTOM);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == mViewProvince) {
            updateCities();
        } else if (wheel == mViewCity) {
            updateAreas();
        } else if (wheel == mViewDistrict) {
            // Picks the district by wheel index from the current city's list, then looks up its
            // zip code by district name.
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
        // A single empty entry keeps the wheel non-empty when a province has no cities.
        if (cities == null) {
            cities = new String[]{""
            };
        }
        ArrayWheelAdapter adapter = new ArrayWheelAdapter(this, cities);
        mViewCity.setViewAdapter(adapter);
        // Resets to the first city, then updateAreas reloads that city's districts.
        mViewCity.setCurrentItem(0);
        updateAreas();
    }

    /**
     * 根据当前的市，更新区WheelView的信息
     */
    private void updateAreas() {

        int pCurrent = mViewCity.getCurrentItem();
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);
        // With no city list the city name becomes empty, so the district lookup falls back to one
        // empty entry.
        mCurrentCityName = cities == null ? "" : cities[pCurrent];
        String[] areas = mDistrictDatasMap.get(mCurrentCityName);
        if (areas == null) {
            areas = new String[]{""
            };
        }
        // Defaults to the first district, e.g. a city listing A, B and C gives A until the
        // district wheel moves.
        mCurrentDistrictName = areas[0];
        mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
        mViewDistrict.setViewAdapter(new ArrayWheelAdapter(this, areas));
        mViewDistrict.setCurrentItem(0);
    }
    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // Branches on the result code: requestCode means an edited address came back, requestCode2
        // may ask this screen to close.
        if (resultCode == requestCode) {
            AddressList address= (AddressList) data.getSerializableExtra("address");
            // Replaces the shown address, so a later set-default uses the edited one.
            this.data = address;
            et_buyer_name.setText(address.getConsignee());
            et_buyer_phone.setText(address.getMobile());
            et_address_code.setText(address.getZipcode());
            et_address_detail.setText(address.getAddress());
            selected_address_tv.setText(address.getProvince()+address.getCity()+address.getDistrict());
            mCurrentProviceName=address.getProvince();
            mCurrentCityName=address.getCity();
            mCurrentDistrictName=address.getDistrict();
        }else if (resultCode==requestCode2) {
            boolean finish=data.getBooleanExtra("finish",false);
            if (finish) {
                finish();
            }
        }
        // Runs for every result, including a cancelled edit screen.
        fnishAddNewAddress.initData(true);
    }
    public static void finishAddNewAddrssListner(FinishAdddNewAddress listenr) {
        fnishAddNewAddress = listenr;
    }
    /**
     * 地址变更后，通知上个界面刷新
     */
    public interface FinishAdddNewAddress {
        void initData(boolean isReFresh);
    }
    /**
     * Handles the add request: success closes the screen and refreshes the previous one, and any
     * other result shows the server message.
     */
    class AddNewAddressCallBack extends AsyncHttpResponseHandler{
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
            // A null response body is ignored with no toast.
            if (content != null) {
                PostResultBean datas = JsonUtils.getData(content, PostResultBean.class);
                if (datas.getResult().equals("0")) {
                    showToast("新增地址成功");
                    finish();
                    // finish only schedules the close, so this listener call still runs.
                    fnishAddNewAddress.initData(true);
                } else {
                    showToast(""+datas.getMessage());
                }
            }

        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
        }
    }
}
