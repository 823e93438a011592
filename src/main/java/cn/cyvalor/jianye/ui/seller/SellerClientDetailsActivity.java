/*
 * Shows one customer's full record to a seller and lets the seller open an editor for it. onCreate
 * binds the views, attaches the switch listener and then requests the details using the rId of the
 * CustInfoBean passed in under "custInfoBean". DataCallBack shows a progress dialog during the
 * request. On a reply whose retCode is "0" it keeps the bean and fills the views through
 * setViewData. The title's right button sends that bean to SellerAddClientActivity, and an edited
 * bean coming back with result code 1200 is redrawn through the same setViewData.
 * clientDetailsBean is the state shared by the reply handler, the editor launch and the result
 * handler.
 */
package cn.cyvalor.jianye.ui.seller;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.api.JXCApi;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.MySwitchoverWidget;
import cn.cyvalor.jianye.model.ClientDetailsBean;
import cn.cyvalor.jianye.model.ContactBean;
import cn.cyvalor.jianye.model.CustInfoBean;
import cn.cyvalor.jianye.ui.seller.adapter.AddContactAdapter;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

public class SellerClientDetailsActivity extends BaseActivity {

    /**
     * Each of these views appears in three places: bound in initView, listed in the clearing array
     * in setViewData, and filled by one block there. A new field needs all three, or it can keep
     * text from an earlier bean.
     */
    private TextView client_code, client_referred, client_whole, institutions_code, in_code, classification, salesman, salesman_group, pricelevel, currency, tax_tv, methods_tv, area_tv, city, zip_code, phone_tv, address_tv, delivery_address_tv, open_back, back_number,
            ein_tv, webpage_tv, E_mai_tv, fax_tv, contact_tv, contact_phone_tv, contact_name_tv, note_tv, sorting_tv;
    /**
     * Shows the loaded bean's getUnused flag: setViewData puts it on the right for "Y" and on the
     * left otherwise. Its listener only shows a toast.
     */
    private MySwitchoverWidget is_tax_amount;
    private LinearLayout add_contact_layout;//联系人列表
    /**
     * Stays null until a successful reply or an editor result arrives. ringhtClick does nothing
     * while it is null.
     */
    private ClientDetailsBean clientDetailsBean;//客户详情
    /**
     * Comes from the list screen's intent. Its rId selects which customer getData asks for.
     */
    private CustInfoBean custInfoBean;
    /**
     * Created on the first contact list and then reused for every later list.
     */
    private AddContactAdapter addContactAdapter;//联系人适配器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXBContentView(R.layout.activity_clientdetail_layout);
        // initView also reads custInfoBean from the intent, and getData needs it, so initView must
        // run before getData.
        initView();
        initListener();
        getData();
    }

    //获取控件
    private void initView() {
        if (getIntent() != null) {
            custInfoBean = (CustInfoBean) getIntent().getSerializableExtra("custInfoBean");
        }
        // "修改" is the right-button text. A tap on that button reaches ringhtClick.
        setTitle("客户详情", "修改", "", true, false, true);
        client_code = (TextView) findViewById(R.id.client_code);
        client_referred = (TextView) findViewById(R.id.client_referred);
        client_whole = (TextView) findViewById(R.id.client_whole);
        institutions_code = (TextView) findViewById(R.id.institutions_code);
        in_code = (TextView) findViewById(R.id.in_code);
        classification = (TextView) findViewById(R.id.classification);
        salesman = (TextView) findViewById(R.id.salesman);
        salesman_group = (TextView) findViewById(R.id.salesman_group);
        pricelevel = (TextView) findViewById(R.id.pricelevel);
        currency = (TextView) findViewById(R.id.currency);
        tax_tv = (TextView) findViewById(R.id.tax_tv);
        methods_tv = (TextView) findViewById(R.id.methods_tv);
        area_tv = (TextView) findViewById(R.id.area_tv);
        city = (TextView) findViewById(R.id.city);
        zip_code = (TextView) findViewById(R.id.zip_code);
        address_tv = (TextView) findViewById(R.id.address_tv);
        delivery_address_tv = (TextView) findViewById(R.id.delivery_address_tv);
        open_back = (TextView) findViewById(R.id.open_back);
        back_number = (TextView) findViewById(R.id.back_number);
        ein_tv = (TextView) findViewById(R.id.ein_tv);
        webpage_tv = (TextView) findViewById(R.id.webpage_tv);
        E_mai_tv = (TextView) findViewById(R.id.E_mai_tv);
        phone_tv = (TextView) findViewById(R.id.phone_tv);
        fax_tv = (TextView) findViewById(R.id.fax_tv);
        contact_tv = (TextView) findViewById(R.id.contact_tv);
        contact_phone_tv = (TextView) findViewById(R.id.contact_phone_tv);
        contact_name_tv = (TextView) findViewById(R.id.contact_name_tv);
        note_tv = (TextView) findViewById(R.id.note_tv);
        sorting_tv = (TextView) findViewById(R.id.sorting_tv);
        is_tax_amount = (MySwitchoverWidget) findViewById(R.id.is_tax_amount);
        add_contact_layout = (LinearLayout) findViewById(R.id.add_contact_layout);
    }

    //监听
    private void initListener() {
        // Switching only shows a toast ("停用" for true, "不停用" for false). It neither changes
        // clientDetailsBean nor sends anything.
        is_tax_amount.setOnSwitchListener(new MySwitchoverWidget.OnSwitchListener() {
            @Override
            public void setTag(boolean tag) {
                if (tag) {
                    showToast("停用");
                } else {
                    showToast("不停用");
                }
            }
        });
    }

    /**
     * Sends the logged-in user's mid and compId together with the customer's rId. The reply
     * arrives later in DataCallBack.
     */
    private void getData() {
        // The reply is handled by DataCallBack. That handler stores the parsed bean in
        // clientDetailsBean only when retCode is "0".
        JXCApi.salCustDetail(user.getMid(), user.getCompId(), custInfoBean.getRId(), new DataCallBack());
    }

    /**
     * Each view is cleared first and then written only when its value is non-empty, so an empty
     * or null value shows an empty field.
     */
    private void setViewData(ClientDetailsBean clientDetailsBean) {
        if (clientDetailsBean != null) {
            // Clearing first means a value that was set before and is now empty, for example a
            // city edited to "", shows as blank instead of the old text.
            for (TextView tv : new TextView[]{client_code, client_referred, client_whole, institutions_code, in_code, classification, salesman, salesman_group, pricelevel, currency, tax_tv, methods_tv, area_tv, city, zip_code, phone_tv, address_tv, delivery_address_tv, open_back, back_number, ein_tv, webpage_tv, E_mai_tv, fax_tv, contact_tv, contact_phone_tv, contact_name_tv, note_tv, sorting_tv}) {
                tv.setText("");
            }
            if (StringUtils.isNoEmpty(clientDetailsBean.getCustNo())) {
                client_code.setText(clientDetailsBean.getCustNo());
            }
            if (StringUtils.isNoEmpty(clientDetailsBean.getCustName())) {
                client_referred.setText(clientDetailsBean.getCustName());
            }
            if (StringUtils.isNoEmpty(clientDetailsBean.getCustFullName())) {
                client_whole.setText(clientDetailsBean.getCustFullName());
            }
            if (StringUtils.isNoEmpty(clientDetailsBean.getCustOrgCode())) {
                institutions_code.setText(clientDetailsBean.getCustOrgCode());
            }
            if (StringUtils.isNoEmpty(clientDetailsBean.getCustShortCode())) {
                in_code.setText(clientDetailsBean.getCustShortCode());
            }
            if (StringUtils.isNoEmpty(clientDetailsBean.getGroupName())) {
                classification.setText(clientDetailsBean.getGroupName());
            }
            if (StringUtils.isNoEmpty(clientDetailsBean.getSalManName())) {
                salesman.setText(clientDetailsBean.getSalManName());
            }
            if (StringUtils.isNoEmpty(clientDetailsBean.getSalGroupName())) {
                salesman_group.setText(clientDetailsBean.getSalGroupName());
            }
            if (StringUtils.isNoEmpty(clientDetailsBean.getPriceLevelName())) {
                pricelevel.setText(clientDetailsBean.getPriceLevelName());
            }
            if (StringUtils.isNoEmpty(clientDetailsBean.getCurrName())) {
                currency.setText(clientDetailsBean.getCurrName());
            }
            if (StringUtils.isNoEmpty(clientDetailsBean.getTaxName())) {
                tax_tv.setText(clientDetailsBean.getTaxName());
            }
            if (StringUtils.isNoEmpty(clientDetailsBean.getRecModeName())) {
                methods_tv.setText(clientDetailsBean.getRecModeName());
            }
            if (StringUtils.isNoEmpty(clientDetailsBean.getAreaName())) {
                area_tv.setText(clientDetailsBean.getAreaName());
            }
            if (StringUtils.isNoEmpty(clientDetailsBean.getCity())) {
                city.setText(clientDetailsBean.getCity());
            }
            if (StringUtils.isNoEmpty(clientDetailsBean.getZipCode())) {
                zip_code.setText(clientDetailsBean.getZipCode());
            }
            if (StringUtils.isNoEmpty(clientDetailsBean.getTel())) {
                phone_tv.setText(clientDetailsBean.getTel());
            }
            if (StringUtils.isNoEmpty(clientDetailsBean.getAddress())) {
                address_tv.setText(clientDetailsBean.getAddress());
            }
            if (StringUtils.isNoEmpty(clientDetailsBean.getDelAddress())) {
                delivery_address_tv.setText(clientDetailsBean.getDelAddress());
            }
            if (StringUtils.isNoEmpty(clientDetailsBean.getBankName())) {
                open_back.setText(clientDetailsBean.getBankName());
            }
            if (StringUtils.isNoEmpty(clientDetailsBean.getBankAcct())) {
                back_number.setText(clientDetailsBean.getBankAcct());
            }
            if (StringUtils.isNoEmpty(clientDetailsBean.getTaxpayerNo())) {
                ein_tv.setText(clientDetailsBean.getTaxpayerNo());
            }
            if (StringUtils.isNoEmpty(clientDetailsBean.getWebAddress())) {
                webpage_tv.setText(clientDetailsBean.getWebAddress());
            }
            if (StringUtils.isNoEmpty(clientDetailsBean.getEmail())) {
                E_mai_tv.setText(clientDetailsBean.getEmail());
            }
            if (StringUtils.isNoEmpty(clientDetailsBean.getFax())) {
                fax_tv.setText(clientDetailsBean.getFax());
            }
            if (StringUtils.isNoEmpty(clientDetailsBean.getLinkman())) {
                contact_tv.setText(clientDetailsBean.getLinkman());
            }
            if (StringUtils.isNoEmpty(clientDetailsBean.getLinkmanMobile())) {
                contact_phone_tv.setText(clientDetailsBean.getLinkmanMobile());
            }
            if (StringUtils.isNoEmpty(clientDetailsBean.getLinkmanJob())) {
                contact_name_tv.setText(clientDetailsBean.getLinkmanJob());
            }
            if (StringUtils.isNoEmpty(clientDetailsBean.getMemo())) {
                note_tv.setText(clientDetailsBean.getMemo());
            }
            if (StringUtils.isNoEmpty(clientDetailsBean.getOrderSeq())) {
                sorting_tv.setText(clientDetailsBean.getOrderSeq());
            }
            // The switch is moved to the right only for exactly "Y"; any other value moves it back
            // to the left, so redisplaying an edited customer shows its new state.
            if (StringUtils.isNoEmpty(clientDetailsBean.getUnused()) && clientDetailsBean.getUnused().equals("Y")) {
                is_tax_amount.setRigthButtonCheck();
            } else {
                is_tax_amount.setLeftButtonCheck();
            }

            // The contact adapter is touched whenever a contact list comes. An empty list clears
            // add_contact_layout, so contacts deleted in the edit screen go from here too.
            if (clientDetailsBean.getOthersLinkman() != null) {
                setSwipLayoutAdapter(clientDetailsBean.getOthersLinkman());
            }
        }
    }

    //联系人集合
    private void setSwipLayoutAdapter(ArrayList<ContactBean> addContactData) {
        // The adapter is bound to add_contact_layout once. Each later call passes the new list to
        // that same adapter through addItems.
        if (addContactAdapter == null) {
            addContactAdapter = new AddContactAdapter(context, add_contact_layout);
        }
        addContactAdapter.addItems(addContactData);
    }

    @Override
    public void ringhtClick() {
        super.ringhtClick();
        Intent intent = new Intent(this, SellerAddClientActivity.class);
        // With no details loaded yet, the tap builds the intent but starts nothing.
        if (clientDetailsBean != null) {
            intent.putExtra("clientDetailsBean", clientDetailsBean);
            // The editor receives the current bean. An edited copy is expected back in
            // onActivityResult.
            startActivityForResult(intent, 1200);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked: 1200 with a "clientDetailsBean" extra redraws the
        // screen, and any other result leaves it as it was.
        if (resultCode == 1200) {
            if (data != null) {
                // The stored bean is replaced, so a second edit starts from the edited values and
                // not from the first reply.
                clientDetailsBean = (ClientDetailsBean) data.getSerializableExtra("clientDetailsBean");
                if (clientDetailsBean != null) {
                    setViewData(clientDetailsBean);
                }
            }
        }

    }

    //网络响应
    class DataCallBack extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
            // onFinish removes the dialog after success and after failure alike.
            showProgressDialog();
        }

        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            // A null body leaves the views unchanged and shows no message.
            if (content != null) {
                ClientDetailsBean bean = JsonUtils.getDatas(content, ClientDetailsBean.class);
                if (bean != null && bean.getRetCode().equals("0")) {
                    clientDetailsBean = bean;
                    setViewData(bean);
                } else {
                    // A server message is preferred. The generic retry text shows only when the
                    // bean is null or has no message.
                    if (bean != null && StringUtils.isNoEmpty(bean.getMessage())) {
                        showToast(bean.getMessage());
                    } else {
                        showToast("获取数据失败，请稍后重试");
                    }
                }
            }
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            // A network failure leaves clientDetailsBean and the views as they were.
            showToast("网络异常，请稍后重试");
        }

        @Override
        public void onFinish() {
            super.onFinish();
            removeProgressDialog();
        }
    }

}
