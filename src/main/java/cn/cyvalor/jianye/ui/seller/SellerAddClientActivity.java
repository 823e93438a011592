/*
 * Provides one screen that both creates a customer record and edits an existing one; which mode it
 * uses depends on whether a ClientDetailsBean arrives in the launching intent. Picker screens are
 * opened with startActivityForResult, and the bean each one returns is stored in a field and its
 * name shown as text. Other contacts live in contactBeenList and are drawn as swipeable rows by
 * the inner AddContactAdapter. Saving, in ringhtClick, copies every input and selected RId into
 * string fields, turns the contacts into JSON with Gson and sends everything through
 * JXCApi.salCustAdd. DataCallBack reads the reply; on success in edit mode it writes the same
 * fields back into the bean and returns it as the result before finishing.
 */
package cn.cyvalor.jianye.ui.seller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.api.JXCApi;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.MySwitchoverWidget;
import cn.cyvalor.jianye.lib.view.SwipeLayout;
import cn.cyvalor.jianye.model.AreaInfoBean;
import cn.cyvalor.jianye.model.BillingMethodInfoBean;
import cn.cyvalor.jianye.model.ClientDetailsBean;
import cn.cyvalor.jianye.model.CommonlyUsedInfoBean;
import cn.cyvalor.jianye.model.ContactBean;
import cn.cyvalor.jianye.model.ContactInfoBean;
import cn.cyvalor.jianye.model.CurrencyInfoBean;
import cn.cyvalor.jianye.model.CustGroupInfoBean;
import cn.cyvalor.jianye.model.CustInfoBean;
import cn.cyvalor.jianye.model.NewPostResultBean;
import cn.cyvalor.jianye.model.PriceLeveInfoBean;
import cn.cyvalor.jianye.model.SalesGroupInfoBean;
import cn.cyvalor.jianye.model.SalesManInfoBean;
import cn.cyvalor.jianye.xbu.R;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Description:新增客户/修改 客户页面
 */
public class SellerAddClientActivity extends BaseActivity {
    /**
     * Views bound in initView; the TextViews show names chosen on picker screens, while the
     * EditTexts are read directly when saving.
     */
    private TextView salesman;//选择业务员
    private EditText in_code;//简码
    private EditText institutions_code;//机构编码
    private EditText client_whole;//客户全称
    private EditText client_referred;//客户简称
    private EditText client_code;// 客户编号
    private TextView salesman_group;//选择业务员组
    private TextView pricelevel;//选择价格级别
    private TextView currency;//选择币别
    private TextView tax_tv;//常用的交易税
    private MySwitchoverWidget is_tax_amount;//在用/停用开关
    private TextView methods_tv;//收款方式
    private TextView classification;//选择客户分类

    private LinearLayout is_tax_amount_layout;

    private TextView area_tv;//地区选择
    private EditText city;//城市
    private EditText zip_code;//邮编
    private EditText address_tv;//地址
    private EditText delivery_address_tv;//送货地址
    private EditText open_back;//开户行
    private EditText back_number;//开户行账号
    private EditText ein_tv;//纳税人识别号
    private EditText webpage_tv;//公司网页
    private EditText E_mai_tv;//Email
    private EditText phone_tv;//电话
    private EditText fax_tv;//传真

    private EditText contact_tv;// 联系人
    private EditText contact_phone_tv;//联系电话
    private EditText contact_name_tv;//职务
    private EditText note_tv;//备注

    private EditText sorting_tv;//排序号

    private LinearLayout sele_classification_layout;
    private LinearLayout sele_salesman_layout;
    private LinearLayout sele_salesmangruop_layout;
    private LinearLayout sele_pricelevel_layout;
    private LinearLayout sele_currency_layout;
    private LinearLayout sele_tax_layout;
    private LinearLayout sele_methods_layout;
    private LinearLayout sele_area_layout;

    private TextView add_contact;
    private LinearLayout add_contact_layout;
    /**
     * Contacts shown on the screen; this same list object is handed to the adapter, so
     * replacements from onActivityResult and deletions in the adapter both act on it.
     */
    private ArrayList<ContactBean> contactBeenList;
    /**
     * Non-null only in edit mode; the form is prefilled from it and, after a successful save, it
     * is updated and sent back as the result.
     */
    private ClientDetailsBean clientDetailsBean;


    /**
     * Current selection from each picker: setViewData seeds them from the loaded record,
     * onActivityResult replaces them and ringhtClick reads their RIds. In add mode each stays null
     * until its picker returns.
     */
    private CustGroupInfoBean custGroupInfoBean;
    private SalesManInfoBean salesManInfoBean;
    private SalesGroupInfoBean salesGroupInfoBean;
    private PriceLeveInfoBean priceLeveInfoBean;
    private CurrencyInfoBean currencyInfoBean;
    private CommonlyUsedInfoBean commonlyUsedInfoBean;
    private BillingMethodInfoBean billingMethodInfoBean;
    private AreaInfoBean areaInfoBean;
    private CustInfoBean custInfoBean;

    /**
     * Created lazily by setSwipLayoutAdapter the first time there is a contact to show, so it is
     * null while no contact has ever been listed.
     */
    private AddContactAdapter addContactAdapter;

    /**
     * Values staged by ringhtClick for the request and reused by DataCallBack.onSuccess to update
     * clientDetailsBean; CustRId is set only in setViewData, so it stays null when adding a
     * customer.
     */
    private String CustRId;//修改时的客户R ID
    private String CustNo;//客户编号
    private String CustName;//客户简称	客户名称
    private String CustFullName;//客户全称
    private String CustOrgCode;//机构编码
    private String CustShortCode;//简码
    private String GroupRId;//客户分类 R ID	String
    private String TaxRId;//常用税种
    private String PriceLevelRId;//价格级别R ID
    private String CurrRId;//币别R ID
    private String RecModeRId;//收款方式R ID
    private String SalManRId;//业务人员ID
    private String SalGroupRId;//业务分组R ID
    private String AreaRId;//地区R ID
    private String City;//城市
    private String ZipCode;//	邮政编码
    private String Address;//地址
    private String DelAddress;//收货地址
    private String BankName;//开户银行
    private String BankAcct;//银行账号
    private String TaxpayerNo;//纳税人识别号
    private String WebAddress;//公司网页
    private String Email;//email
    private String Tel;//电话
    private String Fax;//传真
    private String Linkman;//联系人
    private String LinkmanMobile;// 联系电话
    private String LinkmanJob;// 职务
    private String Memo;//备注
    private String OrderSeq;//排序号
    private String Unused;//在用/停用	N:在用；Y：停用
    /**
     * Built in ringhtClick from the adapter's list as a JSON array of ContactInfoBean objects.
     */
    private String OthersLinkman;//其他联系人集合（JSON）： RId, Name, SexRId, DegreeRId, Birth, JobName, Mobile, Tel, Email, Memo, Sep

    /**
     * Static, so every instance of this screen shares it and it stays set after the screen
     * finishes; DataCallBack calls it once after a successful save, just before finish.
     */
    public static OnAddClientListener onAddClientListener;

    /**
     * Callback for a successful add or edit; it carries no data about the saved customer.
     */
    public interface OnAddClientListener {
        void success();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initListener because the listeners are attached to the views it
        // looks up.
        setXBContentView(R.layout.activity_addclient_layout);
        initView();
        initListener();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // An extra named clientDetailsBean switches the screen into edit mode; without it the bean
        // stays null and the screen adds a new customer.
        if (getIntent() != null) {
            clientDetailsBean = (ClientDetailsBean) getIntent().getSerializableExtra("clientDetailsBean");
        }
        setTitle("", "保存", "", true, false, true);
        add_contact_layout = (LinearLayout) findViewById(R.id.add_contact_layout);
        add_contact = (TextView) findViewById(R.id.add_contact);
        client_code = (EditText) findViewById(R.id.client_code);
        client_referred = (EditText) findViewById(R.id.client_referred);
        client_whole = (EditText) findViewById(R.id.client_whole);
        institutions_code = (EditText) findViewById(R.id.institutions_code);
        in_code = (EditText) findViewById(R.id.in_code);


        classification = (TextView) findViewById(R.id.classification);
        salesman = (TextView) findViewById(R.id.salesman);
        salesman_group = (TextView) findViewById(R.id.salesman_group);
        pricelevel = (TextView) findViewById(R.id.pricelevel);
        currency = (TextView) findViewById(R.id.currency);
        tax_tv = (TextView) findViewById(R.id.tax_tv);
        methods_tv = (TextView) findViewById(R.id.methods_tv);
        area_tv = (TextView) findViewById(R.id.area_tv);
        city = (EditText) findViewById(R.id.city);
        zip_code = (EditText) findViewById(R.id.zip_code);
        address_tv = (EditText) findViewById(R.id.address_tv);
        delivery_address_tv = (EditText) findViewById(R.id.delivery_address_tv);
        open_back = (EditText) findViewById(R.id.open_back);
        back_number = (EditText) findViewById(R.id.back_number);
        ein_tv = (EditText) findViewById(R.id.ein_tv);
        webpage_tv = (EditText) findViewById(R.id.webpage_tv);
        E_mai_tv = (EditText) findViewById(R.id.E_mai_tv);
        phone_tv = (EditText) findViewById(R.id.phone_tv);
        fax_tv = (EditText) findViewById(R.id.fax_tv);
        contact_tv = (EditText) findViewById(R.id.contact_tv);
        contact_phone_tv = (EditText) findViewById(R.id.contact_phone_tv);
        contact_name_tv = (EditText) findViewById(R.id.contact_name_tv);
        note_tv = (EditText) findViewById(R.id.note_tv);
        sorting_tv = (EditText) findViewById(R.id.sorting_tv);
        sele_classification_layout = (LinearLayout) findViewById(R.id.sele_classification_layout);


        sele_salesman_layout = (LinearLayout) findViewById(R.id.sele_salesman_layout);
        sele_salesmangruop_layout = (LinearLayout) findViewById(R.id.sele_salesmangruop_layout);
        sele_pricelevel_layout = (LinearLayout) findViewById(R.id.sele_pricelevel_layout);
        sele_currency_layout = (LinearLayout) findViewById(R.id.sele_currency_layout);
        sele_tax_layout = (LinearLayout) findViewById(R.id.sele_tax_layout);
        sele_methods_layout = (LinearLayout) findViewById(R.id.sele_methods_layout);
        sele_area_layout = (LinearLayout) findViewById(R.id.sele_area_layout);
        is_tax_amount_layout = (LinearLayout) findViewById(R.id.is_tax_amount_layout);
        is_tax_amount = (MySwitchoverWidget) findViewById(R.id.is_tax_amount);

        // Created before setViewData runs so the prefill can append the record's other contacts to
        // it.
        contactBeenList = new ArrayList<>();


        // The title text set here is compared in DataCallBack.onSuccess to decide whether to
        // return the edited record, so the two strings must stay identical.
        if (clientDetailsBean != null) {
            setTopTiltle("修改客户资料");
            setViewData(clientDetailsBean);
        } else {
            setTopTiltle("新增客户");
        }
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        add_contact.setOnClickListener(this);
        sele_classification_layout.setOnClickListener(this);

        sele_salesman_layout.setOnClickListener(this);
        sele_salesmangruop_layout.setOnClickListener(this);
        sele_pricelevel_layout.setOnClickListener(this);
        sele_currency_layout.setOnClickListener(this);
        sele_tax_layout.setOnClickListener(this);
        sele_methods_layout.setOnClickListener(this);
        sele_area_layout.setOnClickListener(this);

        // The widget reports its side as a boolean; true maps to in use and false to stopped, with
        // a toast for each.
        is_tax_amount.setOnSwitchListener(new MySwitchoverWidget.OnSwitchListener() {
            @Override
            public void setTag(boolean tag) {
                if (tag) {
                    showToast("使用");
                    // This listener and setViewData assign Unused ("N" in use, "Y" stopped). A
                    // save made without touching the switch sends whatever value it last held,
                    // which is null on a fresh screen in add mode.
                    Unused = "N";
                } else {
                    showToast("停用");
                    Unused = "Y";
                }
            }
        });

    }

    /**
     * 设置联系人滑动控件适配器
     */
    private void setSwipLayoutAdapter(ArrayList<ContactBean> addContactData) {
        // The adapter is built once and reused; later calls only redraw its rows into
        // add_contact_layout.
        if (addContactAdapter == null) {
            addContactAdapter = new AddContactAdapter(context, add_contact_layout);
        }
        // addItems clears and rebuilds every row, so passing the whole list each time keeps the
        // labels and positions numbered in list order.
        addContactAdapter.addItems(addContactData);
    }

    /**
     * Each selectable row opens its picker with startActivityForResult under its own number.
     * onActivityResult matches these numbers against the result code the picker returns, not the
     * request code, so each picker must finish with that same number as its result code.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = null;
        boolean startActivity = false;
        switch (v.getId()) {
            case R.id.sele_classification_layout://客户分类
                intent = new Intent(SellerAddClientActivity.this, SellerCustGroupActivity.class);
                startActivityForResult(intent, 1112);
                break;
            case R.id.sele_salesmangruop_layout://业务员组
                intent = new Intent(context, SellerSalesGroupActivity.class);
                startActivityForResult(intent, 1916);
                break;
            case R.id.sele_salesman_layout://业务员
                intent = new Intent(context, SellerSalesManActivity.class);
                startActivityForResult(intent, 1917);
                break;
            case R.id.sele_pricelevel_layout://价格级别
                intent = new Intent(context, SellerPriceLevelActivity.class);
                startActivityForResult(intent, 1113);
                break;
            case R.id.sele_currency_layout://币别
                intent = new Intent(context, SellerCurrencyActivity.class);
                startActivityForResult(intent, 1114);
                break;
            case R.id.sele_tax_layout://税种
                intent = new Intent(context, CommonlyUsedTransactionActivity.class);
                startActivityForResult(intent, 1115);
                break;
            case R.id.sele_methods_layout://收款方式
                intent = new Intent(context, SellerBillingMethodActivity.class);
                startActivityForResult(intent, 1913);
                break;
            case R.id.sele_area_layout://市场地区
                intent = new Intent(context, SellerSelectAearActivity.class);
                startActivityForResult(intent, 1116);
                break;
            case R.id.add_contact://添加联系人
                intent = new Intent(SellerAddClientActivity.this, SellerContactActivity.class);
                // Request 1119 is also used when an existing row is tapped in the adapter; the two
                // cases are told apart only by the position inside the returned ContactBean.
                startActivityForResult(intent, 1119);
                break;
            default:
                if (startActivity) {
                    startActivity(intent);
                }
                break;
        }
    }


    /**
     * 设置初始值
     *
     * @param clientDetailsBean
     */
    private void setViewData(ClientDetailsBean clientDetailsBean) {
        if (clientDetailsBean != null) {
            // Fresh selection beans are created even for fields the record leaves empty, so
            // ringhtClick finds non-null beans whose RId is null and leaves that staged RId
            // unchanged.
            billingMethodInfoBean = new BillingMethodInfoBean();
            salesGroupInfoBean = new SalesGroupInfoBean();
            salesManInfoBean = new SalesManInfoBean();
            custGroupInfoBean = new CustGroupInfoBean();
            priceLeveInfoBean = new PriceLeveInfoBean();
            currencyInfoBean = new CurrencyInfoBean();
            commonlyUsedInfoBean = new CommonlyUsedInfoBean();
            areaInfoBean = new AreaInfoBean();

            // The record's RId is kept so that the save request carries it; it is the only value
            // that separates an edit from an add in the call.
            CustRId = clientDetailsBean.getCustRId();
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
            // Each picker bean is filled only when the record has a display name, and its RId is
            // copied inside the same check; a record with an RId but an empty name therefore
            // leaves that RId null on save.
            if (StringUtils.isNoEmpty(clientDetailsBean.getGroupName())) {
                classification.setText(clientDetailsBean.getGroupName());
                custGroupInfoBean.setRId(clientDetailsBean.getGroupRId());
                custGroupInfoBean.setGroupName(clientDetailsBean.getGroupName());
            }
            if (StringUtils.isNoEmpty(clientDetailsBean.getSalManName())) {
                salesman.setText(clientDetailsBean.getSalManName());
                salesManInfoBean.setRId(clientDetailsBean.getSalManRId());
                salesManInfoBean.setEmpName(clientDetailsBean.getSalManName());
            }
            if (StringUtils.isNoEmpty(clientDetailsBean.getSalGroupName())) {
                salesman_group.setText(clientDetailsBean.getSalGroupName());
                salesGroupInfoBean.setGroupName(clientDetailsBean.getSalGroupName());
                salesGroupInfoBean.setRId(clientDetailsBean.getSalGroupRId());
            }
            if (StringUtils.isNoEmpty(clientDetailsBean.getPriceLevelName())) {
                pricelevel.setText(clientDetailsBean.getPriceLevelName());
                priceLeveInfoBean.setRId(clientDetailsBean.getPriceLevelRId());
                priceLeveInfoBean.setPriceLevelName(clientDetailsBean.getPriceLevelName());
            }
            if (StringUtils.isNoEmpty(clientDetailsBean.getCurrName())) {
                currency.setText(clientDetailsBean.getCurrName());
                currencyInfoBean.setRId(clientDetailsBean.getCurrRId());
                currencyInfoBean.setCurrName(clientDetailsBean.getCurrName());
            }
            if (StringUtils.isNoEmpty(clientDetailsBean.getTaxName())) {
                tax_tv.setText(clientDetailsBean.getTaxName());
                commonlyUsedInfoBean.setRId(clientDetailsBean.getTaxRId());
                commonlyUsedInfoBean.setTaxName(clientDetailsBean.getTaxName());
            }
            if (StringUtils.isNoEmpty(clientDetailsBean.getRecModeName())) {
                methods_tv.setText(clientDetailsBean.getRecModeName());
                billingMethodInfoBean.setRecModeName(clientDetailsBean.getRecModeName());
                billingMethodInfoBean.setRId(clientDetailsBean.getRecModeRId());
            }
            if (StringUtils.isNoEmpty(clientDetailsBean.getAreaName())) {
                area_tv.setText(clientDetailsBean.getAreaName());
                areaInfoBean.setRId(clientDetailsBean.getAreaRId());
                areaInfoBean.setAreaName(clientDetailsBean.getAreaName());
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
            // Unused is copied as-is, so an edited record keeps its flag even if the switch is
            // never touched.
            Unused = clientDetailsBean.getUnused();
            // Only "Y" moves the switch to its right-hand position; any other value leaves the
            // widget as laid out.
            if (StringUtils.isNoEmpty(clientDetailsBean.getUnused()) && clientDetailsBean.getUnused().equals("Y")) {
                is_tax_amount.setRigthButtonCheck();
            }

            // contactBeenList receives a copy of the bean's entries and the adapter keeps
            // contactBeenList, so rows removed from the screen are removed from contactBeenList.
            if (clientDetailsBean.getOthersLinkman() != null && clientDetailsBean.getOthersLinkman().size() > 0) {
                contactBeenList.addAll(clientDetailsBean.getOthersLinkman());
                setSwipLayoutAdapter(contactBeenList);
            }
        }
    }


    @Override
    public void ringhtClick() {
        super.ringhtClick();

        // Text inputs are always read, so a blank box is sent as an empty string rather than null.
        CustNo = client_code.getText().toString();//  客户编号
        CustName = client_referred.getText().toString();//  客户简称
        CustFullName = client_whole.getText().toString();//  客户全称
        CustOrgCode = institutions_code.getText().toString();//  机构编码
        CustShortCode = in_code.getText().toString();//  简码

        // Each RId is taken only from a selection with a non-empty RId; otherwise the field keeps
        // its earlier value. For example, it stays null in add mode when the area picker was never
        // used, or keeps the value from an earlier save attempt on this screen.
        if (custGroupInfoBean != null && StringUtils.isNoEmpty(custGroupInfoBean.getRId())) {
            GroupRId = custGroupInfoBean.getRId();//  客户分类Id	
        }
        if (priceLeveInfoBean != null && StringUtils.isNoEmpty(priceLeveInfoBean.getRId())) {
            PriceLevelRId = priceLeveInfoBean.getRId();//价格级别R ID
        }
        if (currencyInfoBean != null && StringUtils.isNoEmpty(currencyInfoBean.getRId())) {
            CurrRId = currencyInfoBean.getRId();//币别R ID
        }
        if (commonlyUsedInfoBean != null && StringUtils.isNoEmpty(commonlyUsedInfoBean.getRId())) {
            TaxRId = commonlyUsedInfoBean.getRId();//	常用交易税种R ID
        }
        if (billingMethodInfoBean != null && StringUtils.isNoEmpty(billingMethodInfoBean.getRId())) {
            RecModeRId = billingMethodInfoBean.getRId();//	收款方式R ID
        }
        if (salesManInfoBean != null && StringUtils.isNoEmpty(salesManInfoBean.getRId())) {
            SalManRId = salesManInfoBean.getRId();//	业务人员ID
        }
        if (salesGroupInfoBean != null && StringUtils.isNoEmpty(salesGroupInfoBean.getRId())) {
            SalGroupRId = salesGroupInfoBean.getRId();//业务分组R ID
        }
        if (areaInfoBean != null && StringUtils.isNoEmpty(areaInfoBean.getRId())) {
            AreaRId = areaInfoBean.getRId();//市场地区R ID
        }
        City = city.getText().toString();//城市
        ZipCode = zip_code.getText().toString();//  邮编
        Address = address_tv.getText().toString();//  地址
        DelAddress = delivery_address_tv.getText().toString();//  	送货地址
        BankName = open_back.getText().toString();//  	开户银行
        BankAcct = back_number.getText().toString();//  	银行账号
        TaxpayerNo = ein_tv.getText().toString();//  	纳税人识别号
        WebAddress = webpage_tv.getText().toString();//  	公司网页
        Email = E_mai_tv.getText().toString();//  email
        Fax = fax_tv.getText().toString();//  传真
        Tel = phone_tv.getText().toString();//  电话


        Linkman = contact_tv.getText().toString();//  	联系人
        LinkmanMobile = contact_phone_tv.getText().toString();// 	联系人手机
        LinkmanJob = contact_name_tv.getText().toString();//  	联系人职务
        Memo = note_tv.getText().toString();//  	客户备注
        OrderSeq = sorting_tv.getText().toString();//  	排序号

        // OthersLinkman is assigned whenever the adapter holds a list, empty included. Otherwise it
        // keeps its previous value, which is null if it was never set on this screen.
        if (addContactAdapter != null && addContactAdapter.getList_data() != null) {
            // Each ContactBean is copied field by field into a ContactInfoBean, so the JSON
            // carries the eleven fields set below. Two contacts give a two-element JSON array and
            // none gives []; Gson leaves out fields that are null by default.
            Gson gson = new Gson();
            ArrayList<ContactBean> list = addContactAdapter.getList_data();

            ArrayList<ContactInfoBean> data_list = new ArrayList<>();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    ContactInfoBean contactInfoBean = new ContactInfoBean();
                    ContactBean contactBean = list.get(i);
                    contactInfoBean.setRId(contactBean.getRId());
                    contactInfoBean.setName(contactBean.getName());
                    contactInfoBean.setSexRId(contactBean.getSexRId());
                    contactInfoBean.setDegreeRId(contactBean.getDegreeRId());
                    contactInfoBean.setBirth(contactBean.getBirth());
                    contactInfoBean.setJobName(contactBean.getJobName());
                    contactInfoBean.setMobile(contactBean.getMobile());
                    contactInfoBean.setTel(contactBean.getTel());
                    contactInfoBean.setEmail(contactBean.getEmail());
                    contactInfoBean.setMemo(contactBean.getMemo());
                    contactInfoBean.setSep(contactBean.getSep());
                    data_list.add(contactInfoBean);
                }
            }
            OthersLinkman = gson.toJson(data_list);
        }
        // user comes from BaseActivity. The same call serves add and edit, with CustRId null for
        // an add, and each save gets its own DataCallBack.
        JXCApi.salCustAdd(user.getMid(), user.getCompId(), CustRId, CustNo, CustName, CustFullName, CustOrgCode, CustShortCode, GroupRId, TaxRId, PriceLevelRId, CurrRId, RecModeRId,
                SalManRId, SalGroupRId, AreaRId, City, ZipCode, Address, DelAddress, BankName, BankAcct, TaxpayerNo, WebAddress, Email, Tel, Fax, Linkman, LinkmanMobile, LinkmanJob, Memo,
                OrderSeq, Unused, OthersLinkman, new DataCallBack());
    }

    /**
     * Replaces the static listener; passing null stops the success call, since DataCallBack checks
     * for null.
     */
    public static void setOnAddClientListener(OnAddClientListener onAddClientListener) {
        SellerAddClientActivity.onAddClientListener = onAddClientListener;
    }

    /**
     * Handles one save request: a progress dialog spans onStart to onFinish, and onSuccess decides
     * between closing the screen and showing a message.
     */
    class DataCallBack extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
            showProgressDialog();
        }

        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            if (content != null) {
                // A null body is ignored without any toast; otherwise it is parsed into
                // NewPostResultBean, and a return code of "0" counts as success.
                NewPostResultBean bean = JsonUtils.getDatas(content, NewPostResultBean.class);
                if (bean != null && bean.getRetCode().equals("0")) {
                    showToast("操作成功");
                    // Edit mode is recognised by the title text set in initView; clientDetailsBean
                    // is non-null here because that title is set only when the bean was passed in.
                    if (title.getText().toString().equals("修改客户资料")) {
                        Intent intent = new Intent();
                        // The staged values are written back so the caller gets the new data. Only
                        // RIds are copied for picked fields, so display names such as GroupName
                        // keep the text they had when loaded.
                        clientDetailsBean.setCustNo(CustNo);
                        clientDetailsBean.setCustName(CustName);
                        clientDetailsBean.setCustFullName(CustFullName);
                        clientDetailsBean.setCustOrgCode(CustOrgCode);
                        clientDetailsBean.setCustShortCode(CustShortCode);
                        clientDetailsBean.setCustShortCode(CustShortCode);
                        clientDetailsBean.setGroupRId(GroupRId);
                        clientDetailsBean.setTaxRId(TaxRId);
                        clientDetailsBean.setPriceLevelRId(PriceLevelRId);
                        clientDetailsBean.setCurrRId(CurrRId);
                        clientDetailsBean.setRecModeRId(RecModeRId);
                        clientDetailsBean.setSalManRId(SalManRId);
                        clientDetailsBean.setSalGroupRId(SalGroupRId);
                        clientDetailsBean.setAreaRId(AreaRId);
                        clientDetailsBean.setCity(City);
                        clientDetailsBean.setZipCode(ZipCode);
                        clientDetailsBean.setAddress(Address);
                        clientDetailsBean.setDelAddress(DelAddress);
                        clientDetailsBean.setBankName(BankName);
                        clientDetailsBean.setBankAcct(BankAcct);
                        clientDetailsBean.setBankAcct(BankAcct);
                        clientDetailsBean.setTaxpayerNo(TaxpayerNo);
                        clientDetailsBean.setWebAddress(WebAddress);
                        clientDetailsBean.setEmail(Email);
                        clientDetailsBean.setTel(Tel);
                        clientDetailsBean.setFax(Fax);
                        clientDetailsBean.setLinkman(Linkman);
                        clientDetailsBean.setLinkmanMobile(LinkmanMobile);
                        clientDetailsBean.setLinkmanJob(LinkmanJob);
                        clientDetailsBean.setMemo(Memo);
                        clientDetailsBean.setOrderSeq(OrderSeq);
                        clientDetailsBean.setUnused(Unused);
                        // the adapter only exists once a contact has been shown
                        clientDetailsBean.setOthersLinkman(addContactAdapter != null ? addContactAdapter.getList_data() : null);
                        intent.putExtra("clientDetailsBean", clientDetailsBean);
                        // The launching screen receives result code 1200 with the updated bean
                        // under clientDetailsBean; in add mode no result is set.
                        setResult(1200, intent);
                    }
                    // The static listener is notified in both modes, before the screen closes.
                    if (onAddClientListener != null) {
                        onAddClientListener.success();
                    }
                    finish();
                } else if (bean != null && StringUtils.isNoEmpty(bean.getMessage())) {
                    showToast(bean.getMessage());
                } else {
                    showToast("操作失败");
                }
            }
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            // A network or HTTP failure keeps the screen open, and onFinish still closes the
            // progress dialog.
            showToast("网络异常，请稍后重试");
        }

        @Override
        public void onFinish() {
            super.onFinish();
            removeProgressDialog();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //客户分类
        if (resultCode == 1112 && data != null) {
            custGroupInfoBean = (CustGroupInfoBean) data.getSerializableExtra("custGroupInfoBean");
            if (custGroupInfoBean != null && StringUtils.isNoEmpty(custGroupInfoBean.getGroupName())) {
                classification.setText(custGroupInfoBean.getGroupName());
            }
        }
        //价格级别
        if (resultCode == 1113 && data != null) {
            priceLeveInfoBean = (PriceLeveInfoBean) data.getSerializableExtra("priceLeveInfoBean");
            if (priceLeveInfoBean != null && StringUtils.isNoEmpty(priceLeveInfoBean.getPriceLevelName())) {
                pricelevel.setText(priceLeveInfoBean.getPriceLevelName());
            }
        }
        //币别
        if (resultCode == 1114 && data != null) {
            currencyInfoBean = (CurrencyInfoBean) data.getSerializableExtra("currencyInfoBean");
            if (currencyInfoBean != null && StringUtils.isNoEmpty(currencyInfoBean.getCurrName())) {
                currency.setText(currencyInfoBean.getCurrName());
            }
        }

        //常用交易税种
        if (resultCode == 1115 && data != null) {
            commonlyUsedInfoBean = (CommonlyUsedInfoBean) data.getSerializableExtra("commonlyUsedInfoBean");
            if (commonlyUsedInfoBean != null && StringUtils.isNoEmpty(commonlyUsedInfoBean.getTaxName())) {
                tax_tv.setText(commonlyUsedInfoBean.getTaxName());
            }
        }

        //市场地区
        if (resultCode == 1116 && data != null) {
            areaInfoBean = (AreaInfoBean) data.getSerializableExtra("areaInfoBean");
            if (areaInfoBean != null && StringUtils.isNoEmpty(areaInfoBean.getAreaName())) {
                area_tv.setText(areaInfoBean.getAreaName());
            }
        }
        //业务部门	 
        if (resultCode == 1916 && data != null) {
            salesGroupInfoBean = (SalesGroupInfoBean) data.getSerializableExtra("salesGroupInfoBean");
            if (salesGroupInfoBean != null && StringUtils.isNoEmpty(salesGroupInfoBean.getGroupName())) {
                salesman_group.setText(salesGroupInfoBean.getGroupName());
            }
        }

        //业务人员
        if (resultCode == 1917 && data != null) {
            salesManInfoBean = (SalesManInfoBean) data.getSerializableExtra("salesManInfoBean");
            if (salesManInfoBean != null && StringUtils.isNoEmpty(salesManInfoBean.getEmpName())) {
                salesman.setText(salesManInfoBean.getEmpName());
            }
        }

        //收款方式 
        if (resultCode == 1913 && data != null) {
            billingMethodInfoBean = (BillingMethodInfoBean) data.getSerializableExtra("billingMethodInfoBean");
            if (billingMethodInfoBean != null && StringUtils.isNoEmpty(billingMethodInfoBean.getRecModeName())) {
                methods_tv.setText(billingMethodInfoBean.getRecModeName());
            }
        }
        //联系人
        if (resultCode == 1119 && data != null) {
            // Request 1119 returns here both from adding a new contact and from editing a listed
            // one.
            ContactBean contactBean = (ContactBean) data.getSerializableExtra("contactBean");
            if (contactBean != null) {
                // A position other than -1 replaces that entry; for example, editing the second
                // row returns position 1 and overwrites index 1. A position of -1 appends.
                // initItemview stamps the tapped bean with its index before opening the editor.
                if (contactBean.getPosition() != -1) {
                    contactBeenList.set(contactBean.getPosition(), contactBean);
                } else {
                    contactBeenList.add(contactBean);
                }
                // Redrawing from the whole list keeps the rows in step with contactBeenList after
                // either change.
                setSwipLayoutAdapter(contactBeenList);
            }
        }
    }


    /**
     * Draws contacts into a plain LinearLayout by inflating one swipe row per entry; the rows are
     * rebuilt in full on every change.
     */
    public class AddContactAdapter {
        private LinearLayout layouts;
        private Context context;
        /**
         * The last non-empty list passed to addItems; an empty list clears the rows but leaves
         * this reference as it was.
         */
        private ArrayList<ContactBean> list_data;

        public LinearLayout getLayouts() {
            return layouts;
        }

        public ArrayList<ContactBean> getList_data() {
            return list_data;
        }

        /**
         * 构造方法
         *
         * @param context
         * @param layouts
         */
        public AddContactAdapter(Context context, LinearLayout layouts) {
            this.context = context;
            this.layouts = layouts;
        }

        /**
         * 加载界面中可以滑动的item
         */
        public void addItems(ArrayList<ContactBean> list_data) {
            // Old rows are removed first, so repeated calls never duplicate entries.
            if (layouts != null) {
                layouts.removeAllViews();
            }
            if (list_data != null && list_data.size() > 0) {
                // The list is kept by reference, so the delete handler below removes entries from
                // the activity's contactBeenList.
                this.list_data = list_data;
                for (int i = 0; i < list_data.size(); i++) {
                    View v = View.inflate(context, R.layout.swipelayout_layout, null);
                    // The tag is the index as a string, for example "0" for the first row.
                    v.setTag(i + "");
                    initItemview(v, list_data.get(i), i);
                    layouts.addView(v);
                }
            }
        }

        /**
         * 设置itemview
         *
         * @param layout
         * @param bean
         * @param position
         */
        private void initItemview(View layout, final ContactBean bean, final int position) {
            // Each row is a SwipeLayout with the contact summary as its content and a delete
            // action as its right-hand view.
            if (layout != null) {
                SwipeLayout swipeLayout = (SwipeLayout) layout
                        .findViewById(R.id.swipe);
                // A fresh content view and right view are inflated for each row, so each row's
                // listeners capture their own bean and index.
                View content = View.inflate(context,
                        R.layout.contac_swipe_layout, null);
                View right = View.inflate(context, R.layout.right_swipe, null);
                RelativeLayout swipe_relative_layout = (RelativeLayout) content.findViewById(R.id.swipe_relative_layout);
                TextView contact_tv = (TextView) content.findViewById(R.id.contact_tv);
                TextView contact_name = (TextView) content.findViewById(R.id.contact_name);
                TextView tv_right = (TextView) right.findViewById(R.id.tv_right);
                // Labels are numbered from 1, so index 0 shows 其他联系人1.
                contact_tv.setText("其他联系人" + (position + 1));
                if (StringUtils.isNoEmpty(bean.getName())) {
                    contact_name.setText(bean.getName());
                }
                swipe_relative_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, SellerContactActivity.class);
                        // The tapped bean is stamped with its index and sent to the editor, which
                        // lets onActivityResult put the edited copy back in the same place.
                        bean.setPosition(position);
                        intent.putExtra("contactBean", bean);
                        SellerAddClientActivity.this.startActivityForResult(intent, 1119);
                    }
                });

                tv_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removing by the captured index works because addItems then rebuilds
                        // every row with new positions; deleting index 0 of three shifts the other
                        // two to indexes 0 and 1.
                        list_data.remove(position);
                        addItems(list_data);
                    }
                });


                swipeLayout.setContentView(content);
                swipeLayout.setRightView(right);
            }
        }
    }

}
