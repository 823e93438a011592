/*
 * Lists the seller's pickup points fetched from RegUserApi.getPickupList and lets the user open
 * one for editing or add a new one; both actions go to sellerNewTakegoodsActivity. The activity
 * and AddressListAdapter share one ArrayList. AddressListCallBack replaces the list's contents on
 * each response and notifies the adapter, which reads that same list when drawing rows. onCreate
 * registers a callback with sellerNewTakegoodsActivity, so a true result there calls initDatas and
 * reloads the list. user and inflater come from BaseActivity.
 */
package cn.cyvalor.jianye.ui.seller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyvalor.jianye.api.RegUserApi;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.model.ReceiptSellerAddressListBean;
import cn.cyvalor.jianye.xbu.R;

import java.io.Serializable;
import java.util.ArrayList;

public class SellerTakegoods extends BaseActivity {

    private ListView seller_takegoods_lv;
    private AddressListAdapter listAdapter;
    /**
     * The adapter holds this same instance, so it must be cleared and refilled in place rather
     * than reassigned, or the adapter would keep drawing the old list.
     */
    private ArrayList<ReceiptSellerAddressListBean.AddressList> addresList;
    private ReceiptSellerAddressListBean.AddressList oneselfAddress;
    private TextView Seller_prompt;
    private Button seller_add_address;// 添加自提点

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setXBContentView(R.layout.activity_take_goods_address);
        setTopTiltle("自提点");
        initview();
        initDatas();
        // The listener is handed over through a method on sellerNewTakegoodsActivity; only a true
        // argument reloads, while false leaves the list as it is.
        sellerNewTakegoodsActivity.finishAddNewAddrssListner(new sellerNewTakegoodsActivity.FinishAdddNewAddress() {
            @Override
            public void initData(boolean a) {
                if (a) {
                    initDatas();

                }
            }
        });

    }

    public void initview() {
        seller_takegoods_lv = (ListView) findViewById(R.id.seller_takegoods_lv);
        Seller_prompt = (TextView) findViewById(R.id.Seller_prompt);
        seller_add_address = (Button) findViewById(R.id.seller_add_address);
        seller_add_address.setOnClickListener(this);

        // Created before the adapter so that both hold the same list from the start.
        addresList = new ArrayList<>();
        listAdapter = new AddressListAdapter(addresList);
        seller_takegoods_lv.setAdapter(listAdapter);
        seller_takegoods_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SellerTakegoods.this, sellerNewTakegoodsActivity.class);
                // The clicked entry is cast to Serializable so it can travel as an intent extra
                // under "addressId"; position indexes the shared list directly.
                intent.putExtra("addressId", (Serializable) addresList.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Opens sellerNewTakegoodsActivity without extras, which is the add path, as opposed
            // to the edit path from a row tap that passes "addressId".
            case R.id.seller_add_address:
                showToast("增加自提点");
                Intent intent = new Intent(SellerTakegoods.this, sellerNewTakegoodsActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void initDatas() {
        // Called from onCreate and again after a true result from sellerNewTakegoodsActivity; the
        // member and company ids come from the base class's user.
        RegUserApi.getPickupList(user.getMid(), user.getCompId(), new AddressListCallBack());

    }

    class AddressListCallBack extends AsyncHttpResponseHandler {

        @Override
        public void onStart() {
            super.onStart();
            // The progress dialog covers the whole request: it is shown here and removed in
            // onFinish.
            showProgressDialog();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            removeProgressDialog();
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            showToast("网络异常");
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            super.onSuccess(statusCode, content);
            System.out.println("" + content);
            // A null body is skipped and the old rows stay. Otherwise there are three outcomes. A
            // non-empty list replaces the rows, so 3 addresses from the server give 3 rows. An
            // empty or missing list clears the rows. A missing datas object clears the rows and
            // also sets Seller_prompt as the list's empty view.
            if (content != null) {
                ReceiptSellerAddressListBean bean = JsonUtils.getData(content, ReceiptSellerAddressListBean.class);
                if (bean.getDatas() != null) {
                    if (bean.getDatas().getList() != null && bean.getDatas().getList().size() > 0) {
                        addresList.clear();
                        addresList.addAll(bean.getDatas().getList());
                        listAdapter.notifyDataSetChanged();
                    } else {
                        addresList.clear();
                        listAdapter.notifyDataSetChanged();
                    }
                } else {
                    addresList.clear();
                    seller_takegoods_lv.setEmptyView(Seller_prompt);
                    listAdapter.notifyDataSetChanged();
                }
            }

        }

        /**
         * Adds nothing beyond the base handling.
         */
        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
        }
    }

    class AddressListAdapter extends BaseAdapter {

        /**
         * A reference to the activity's list, not a copy, so counts and rows follow the latest
         * response once notifyDataSetChanged is called.
         */
        private ArrayList<ReceiptSellerAddressListBean.AddressList> addresList;

        public AddressListAdapter(ArrayList<ReceiptSellerAddressListBean.AddressList> addresList) {
            this.addresList = addresList;
        }

        @Override
        public int getCount() {
            return addresList.size();
        }

        @Override
        public Object getItem(int position) {
            return addresList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, but the four child views are looked up again on every
            // call.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_seller_address, null);
            }
            TextView seller_shop_name = (TextView) convertView.findViewById(R.id.seller_shop_name);
            TextView seller_phone = (TextView) convertView.findViewById(R.id.seller_phone);
            TextView take_goods_time = (TextView) convertView.findViewById(R.id.take_goods_time);
            TextView take_address = (TextView) convertView.findViewById(R.id.take_address);
            final ReceiptSellerAddressListBean.AddressList address = addresList.get(position);
            seller_shop_name.setText(address.getShop_name());
            seller_phone.setText(address.getContact_way());
            take_goods_time.setText(address.getBusiness_hours());
            // Province, city, district and street are joined into one line with no separator.
            take_address.setText(address.getProvince() + address.getCity() + address.getDistrict() + address.getAddress
                    ());
            return convertView;
        }
    }

}
