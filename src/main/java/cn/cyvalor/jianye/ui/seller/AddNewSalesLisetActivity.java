/*
 * Builds and submits a new sales order. The screen collects a bill type, customer, warehouse,
 * pre-warehouse, salesman, sales group, collection mode, settlement group, sale date, deposit and
 * a list of product lines, then posts them in one request when the title bar's right button is
 * pressed. Most selections open a picker screen with startActivityForResult, and onActivityResult
 * stores the returned bean and shows its name. Product lines live in one ArrayList that
 * productList and the inner SwipeLayoutAdapter share; the adapter redraws the rows, and edits
 * recompute the order total and deposit ratio. A scanned barcode is looked up on the server, and
 * the first match goes to the product editor.
 */
package cn.cyvalor.jianye.ui.seller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Time;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.api.JXCApi;
import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.base.BaseForCropActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.AbDialogUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.util.Util;
import cn.cyvalor.jianye.lib.view.MonPickerDialog;
import cn.cyvalor.jianye.lib.view.SwipeLayout;
import cn.cyvalor.jianye.model.BillSingleInfoBean;
import cn.cyvalor.jianye.model.BillingMethodInfoBean;
import cn.cyvalor.jianye.model.CustInfoBean;
import cn.cyvalor.jianye.model.NewPostResultBean;
import cn.cyvalor.jianye.model.OrderProductBean;
import cn.cyvalor.jianye.model.PriceInfoBean;
import cn.cyvalor.jianye.model.ProductBeanInfo;
import cn.cyvalor.jianye.model.ProductListBean;
import cn.cyvalor.jianye.model.SalesGroupInfoBean;
import cn.cyvalor.jianye.model.SalesManInfoBean;
import cn.cyvalor.jianye.model.SettlementGroupInfoBean;
import cn.cyvalor.jianye.model.WarehouseInfoBean;
import cn.cyvalor.jianye.xbu.R;
import cn.cyvalor.jianye.zxing.CaptureActivity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 功能：新增销售单
 */
public class AddNewSalesLisetActivity extends BaseForCropActivity {

	/**
	 * Display fields. combined_monye holds the order total, which the deposit watchers and the
	 * submit step parse as a number.
	 */
	private TextView number_name, Single_tv, sele_salesman_tv,
			sele_salesmangroup_tv, sele_customer_tv, sele_warehouse_tv,
			add_products, combined_monye, collection_tv, settlement_tv,
			change_number, sele__Prewarehouse_tv, sales_tv,
			saoma_add_products;
	/**
	 * Editable inputs. Two TextWatchers keep deposit_monye and deposit_proportion in step,
	 * prepaid_monye is sent as RecdDepositAmt, and note_tv is sent as Memo.
	 */
	private EditText  deposit_monye, deposit_proportion,
			note_tv,prepaid_monye;
	/**
	 * Row containers. Most are tap targets wired in initListener, while product_layout hosts the
	 * drawn product rows.
	 */
	private LinearLayout  sele_salesman_layout,
			sele_salesmangroup_layout, sele_customer_layout,
			sele_warehouse_layout, product_layout, collection_layout,
			settlement_layout, sales_layout, Single_layout,
			sele__Prewarehouse_layout;
	/**
	 * Beans last returned by the pickers. ringhtClick reads their RIds, and a null bean or empty
	 * RId leaves that post field unchanged.
	 */
	private BillingMethodInfoBean billingMethodInfoBean;
	private CustInfoBean custInfoBean;
	private SalesGroupInfoBean salesGroupInfoBean;
	private SalesManInfoBean salesManInfoBean;
	/**
	 * warehouseBean also scopes the product picker and the barcode lookup by its RId.
	 * prewarehouseBean comes from the same warehouse screen, opened with the Tag extra.
	 */
	private WarehouseInfoBean warehouseBean, prewarehouseBean;
	/**
	 * Created on first use and reused afterwards, so every redraw goes into the same
	 * product_layout.
	 */
	private SwipeLayoutAdapter swipelayoutAadpter;
	/**
	 * Same list object that the adapter keeps once it has drawn at least one row, so edits made
	 * through either reference show in both.
	 */
	private ArrayList<OrderProductBean> productList;
	private SettlementGroupInfoBean settlementGroupInfoBean;
	private BillSingleInfoBean singleInfoBean;
	/***** Post params **********/
	private String TransDate, CustRId, MatList, BillTypeRId, WareRId,
			SalManRId, SalGroupRId, DepositRate, DepositAmt, RecdDepositAmt,
			Amt, RecModeRId, FinGroupRId, Memo, C_PreWareRId, ChangeSeq;
	/**
	 * Used only to build the default sale date text in initView.
	 */
	private Time time;
	private String timeDateS;
	/**
	 * Last date confirmed in the picker, with the month already made 1-based.
	 */
	private int startYear, startMonth, startDay;
	/**
	 * Built on the first tap and kept, so later taps reshow the same dialog.
	 */
	private MonPickerDialog timeDialog;
	// Guards against the two deposit watchers re-triggering each other
	private boolean isEditMoneyTag, isMoneyTag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters. setXBContentView must run before initView, whose findViewById calls
		// need the layout. initListener needs those views, and initData needs product_layout for
		// the adapter.
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_addnewsalesliset_layout);
		initView();
		initListener();
		initData();
	}

	private void initData() {
		// Optional list the caller passes under productList. Without it the order starts empty.
		ArrayList<OrderProductBean> arrayList = (ArrayList<OrderProductBean>) getIntent()
				.getSerializableExtra("productList");
		if (arrayList == null) {
			productList = new ArrayList<OrderProductBean>();
		} else {
			productList = arrayList;
		}
		// With an empty list the adapter only clears the layout and does not yet keep a list
		// reference.
		setSwipLayoutAdapter(productList);
	}

	/**
	 * Creates the adapter on the first call in swipe mode (false selects the swipe row layout),
	 * then redraws every row from the given list.
	 */
	private void setSwipLayoutAdapter(ArrayList<OrderProductBean> swipListData) {
		if (swipelayoutAadpter == null) {
			swipelayoutAadpter = new SwipeLayoutAdapter(this, product_layout,
					false );
		}
		swipelayoutAadpter.addItems(swipListData);
	}

	private void initView() {
		setTitle("新增销售单", "保存", "", true, false, true);
		time = new Time();
		time.setToNow();
		// Builds the default date with the zero-based month plus one and no zero padding; for
		// example, month index 0 and day 5 give year-1-5. The date dialog writes the same format.
		timeDateS = time.year + "-" + (time.month + 1) + "-" + time.monthDay;
		number_name = ((TextView) findViewById(R.id.number_name));
		Single_tv = ((TextView) findViewById(R.id.Single_tv));
		sele_salesman_tv = ((TextView) findViewById(R.id.sele_salesman_tv));
		sele_salesmangroup_tv = ((TextView) findViewById(R.id.sele_salesmangroup_tv));
		sele_customer_tv = ((TextView) findViewById(R.id.sele_customer_tv));
		sele_warehouse_tv = ((TextView) findViewById(R.id.sele_warehouse_tv));
		add_products = ((TextView) findViewById(R.id.add_products));
		saoma_add_products = ((TextView) findViewById(R.id.saoma_add_products));
		combined_monye = ((TextView) findViewById(R.id.combined_monye));
		prepaid_monye= ((EditText) findViewById(R.id.prepaid_monye));
		collection_tv = ((TextView) findViewById(R.id.collection_tv));
		settlement_tv = ((TextView) findViewById(R.id.settlement_tv));
		change_number = ((TextView) findViewById(R.id.change_number));
		sele__Prewarehouse_tv = ((TextView) findViewById(R.id.sele__Prewarehouse_tv));
		sales_tv = ((TextView) findViewById(R.id.sales_tv));
		deposit_monye = ((EditText) findViewById(R.id.deposit_monye));
		deposit_proportion = ((EditText) findViewById(R.id.deposit_proportion));
		note_tv = ((EditText) findViewById(R.id.note_tv));
		sele_salesman_layout = ((LinearLayout) findViewById(R.id.sele_salesman_layout));
		sele_salesmangroup_layout = ((LinearLayout) findViewById(R.id.sele_salesmangroup_layout));
		sele_customer_layout = ((LinearLayout) findViewById(R.id.sele_customer_layout));
		sele_warehouse_layout = ((LinearLayout) findViewById(R.id.sele_warehouse_layout));
		product_layout = ((LinearLayout) findViewById(R.id.product_layout));
		collection_layout = ((LinearLayout) findViewById(R.id.collection_layout));
		settlement_layout = ((LinearLayout) findViewById(R.id.settlement_layout));
		sales_layout = ((LinearLayout) findViewById(R.id.sales_layout));
		Single_layout = ((LinearLayout) findViewById(R.id.Single_layout));
		sele__Prewarehouse_layout = ((LinearLayout) findViewById(R.id.sele__Prewarehouse_layout));

		// Preselects the logged-in user's salesman and sales group only when both the id and the
		// name are present, so ringhtClick can send them without a pick.
		user = XBuApplication.getXbuClientApplication().getUser_2();
        if (StringUtils.isNoEmpty(user.getSalManRId()) && StringUtils.isNoEmpty(user.getSalManName())){
            salesManInfoBean = new SalesManInfoBean();
            salesManInfoBean.setRId(user.getSalManRId());
            salesManInfoBean.setEmpName(user.getSalManName());
            sele_salesman_tv.setText(salesManInfoBean.getEmpName());
        }
        if (StringUtils.isNoEmpty(user.getSalGroupRId()) && StringUtils.isNoEmpty(user.getSalGroupName())){
            salesGroupInfoBean = new SalesGroupInfoBean();
            salesGroupInfoBean.setRId(user.getSalGroupRId());
            salesGroupInfoBean.setGroupName(user.getSalGroupName());
            sele_salesmangroup_tv.setText(salesGroupInfoBean.getGroupName());
        }
        sales_tv.setText(timeDateS);
	}
	
	private void initListener() {
		sele_salesman_layout.setOnClickListener(this);
		sele_salesmangroup_layout.setOnClickListener(this);
		sele_customer_layout.setOnClickListener(this);
		sele_warehouse_layout.setOnClickListener(this);
		sele__Prewarehouse_layout.setOnClickListener(this);
		add_products.setOnClickListener(this);
		saoma_add_products.setOnClickListener(this);
		collection_layout.setOnClickListener(this);
		settlement_layout.setOnClickListener(this);
		Single_layout.setOnClickListener(this);
		sales_layout.setOnClickListener(this);
		// Typing a deposit amount rewrites the ratio as amount / total * 100. For example, 50 on a
		// total of 200 gives 25 before Util.retainDigit formats it.
		deposit_monye.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// The ratio watcher raises isMoneyTag just before it writes this field. That echo
				// is skipped once and the flag cleared, so the two watchers do not keep rewriting
				// each other.
				if (!isMoneyTag) {
					// Skips an empty field, a lone decimal point that parseDouble would reject,
					// and an empty total.
					if (StringUtils.isNoEmpty(arg0.toString())
							&& !arg0.toString().equals(".")
							&& StringUtils.isNoEmpty(combined_monye.getText()
									.toString())) {
						Double allmoney = Double.parseDouble(combined_monye
								.getText().toString());
						Double deposoit = Double.parseDouble(arg0.toString());
						// A zero total would make the division meaningless, and a zero deposit
						// leaves the ratio as it was.
						if (allmoney != 0 && deposoit != 0) {
							Double money = deposoit / allmoney * 100;
							// Raised before setText, because setText fires the ratio watcher at
							// once and that watcher must skip this programmatic change.
							isEditMoneyTag = true;
							deposit_proportion.setText(Util.retainDigit(
									money + "").toString());
						}
					}
				} else {
					isMoneyTag = false;
				}
			}
		});
		// Typing a ratio rewrites the amount as ratio * total / 100. For example, 10 on a total of
		// 200 gives 20.
		deposit_proportion.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// Mirrors the amount watcher: a change that watcher caused is skipped once and
				// isEditMoneyTag is reset.
				if (!isEditMoneyTag) {
					if (StringUtils.isNoEmpty(arg0.toString())
							&& !arg0.toString().equals(".")
							&& StringUtils.isNoEmpty(combined_monye.getText()
									.toString())) {
						Double allmoney = Double.parseDouble(combined_monye
								.getText().toString());
						String ed = arg0.toString();
						Double deposoit = Double.parseDouble(ed);
						if (allmoney != 0 && deposoit != 0) {
							Double money = deposoit * allmoney / 100;
							// Raised before setText so the amount watcher ignores this write.
							isMoneyTag = true;
							deposit_monye.setText(Util.retainDigit(
									money + "").toString());
						}
					}
				} else {
					isEditMoneyTag = false;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		boolean isClickItem = false;
		Intent intent = null;
		switch (v.getId()) {
		// Each picker gets its own request code. onActivityResult matches on the returned
		// resultCode, though, so a pick is applied only when the picker finishes with that same
		// number as its result code.
		case R.id.sele_salesman_layout:
			intent = new Intent(context , SellerSalesManActivity.class);
			startActivityForResult(intent, 1917);
			break;
		case R.id.sele_salesmangroup_layout:
			intent = new Intent(context , SellerSalesGroupActivity.class);
			startActivityForResult(intent, 1916);
			break;
		case R.id.sele_customer_layout:
			intent = new Intent(context , SalesCustomerSeleActivity.class);
			startActivityForResult(intent, 1910);
			break;
		case R.id.sele_warehouse_layout:
			intent = new Intent(context , SellerWarehouseActivity.class);
			startActivityForResult(intent, 1911);
			break;
		case R.id.Single_layout:
			intent = new Intent(context, SellerOrderSingleActivity.class);
			startActivityForResult(intent, 2017);
			break;
		// Reuses the warehouse picker with Tag set to true and code 1929, so its result fills the
		// pre-warehouse rather than the main warehouse.
		case R.id.sele__Prewarehouse_layout:
			intent = new Intent(context , SellerWarehouseActivity.class);
			intent.putExtra("Tag", true);
			startActivityForResult(intent, 1929);
			break;
		case R.id.add_products:
			intent = new Intent(context , SellingProductsActivity.class);
			// Passes the chosen warehouse to the product screen. Without one, the extra is left
			// out.
			if(warehouseBean!=null&&StringUtils.isNoEmpty(warehouseBean.getRId())){
				intent.putExtra("WareRId", warehouseBean.getRId());
			}
			startActivityForResult(intent, 1915);
			break;
		case R.id.saoma_add_products:
			// Clears any dialog shown through AbDialogUtil before opening the scanner, with goOn
			// set to false.
			AbDialogUtil.removeDialog(context);
			Intent intent2 = new Intent(this, CaptureActivity.class);
            intent2.putExtra("goOn", false);
			startActivityForResult(intent2, 3024);
			break;
		case R.id.collection_layout:
			intent = new Intent(context , SellerBillingMethodActivity.class);
			startActivityForResult(intent, 1913);
			break;
		case R.id.settlement_layout:
			intent = new Intent(context , SellerSettlementGroupActivity.class);
			startActivityForResult(intent, 1914);
			break;
		case R.id.sales_layout:
			showMonPicker();
			break;
		default:
			break;
		}
		if (isClickItem) {
			startActivity(intent);
		}
	}

    @Override
    public void ringhtClick() {
		super.ringhtClick();
		    // Gathers every post field from the screen. Optional selections overwrite their field
		    // only when the bean has a non-empty RId, so an unpicked value stays null and a value
		    // from an earlier submit is kept.
		    TransDate = "" + sales_tv.getText().toString();
		    if (custInfoBean!=null&&StringUtils.isNoEmpty(custInfoBean.getRId())){
			    CustRId = custInfoBean.getRId();
		    }
		    if (singleInfoBean!=null&&StringUtils.isNoEmpty(singleInfoBean.getRId())){
			    BillTypeRId = singleInfoBean.getRId();
		    }
	        if (warehouseBean!=null&&StringUtils.isNoEmpty(warehouseBean.getRId())){
	        	WareRId = warehouseBean.getRId();
	        }
	        if (prewarehouseBean!=null&&StringUtils.isNoEmpty(prewarehouseBean.getRId())){
	        	C_PreWareRId = prewarehouseBean.getRId();
	        }
	        if (salesManInfoBean!=null&&StringUtils.isNoEmpty(salesManInfoBean.getRId())){
	        	SalManRId = salesManInfoBean.getRId();
	        }
	        if (salesGroupInfoBean!=null&&StringUtils.isNoEmpty(salesGroupInfoBean.getRId())){
	        	SalGroupRId = salesGroupInfoBean.getRId();
	        }
	        // Text boxes are sent as typed, with no parsing, so an empty box sends an empty
	        // string.
	        DepositRate = ""+deposit_proportion.getText().toString();
	        DepositAmt = ""+deposit_monye.getText().toString();
	        RecdDepositAmt= ""+prepaid_monye.getText().toString();
	        Amt = combined_monye.getText().toString();
	        if (billingMethodInfoBean!=null&&StringUtils.isNoEmpty(billingMethodInfoBean.getRId())){
	        	RecModeRId = billingMethodInfoBean.getRId();
	        }
	        if (settlementGroupInfoBean!=null&&StringUtils.isNoEmpty(settlementGroupInfoBean.getRId())){
	        	FinGroupRId = settlementGroupInfoBean.getRId();
	        }
	        Memo = note_tv.getText().toString();
	        // Reads the adapter's list rather than productList. If no row was ever drawn this
	        // returns null, and MatList keeps its previous value, which is null on a first submit.
	        if (swipelayoutAadpter != null){
                productList = swipelayoutAadpter.getList_data();
            }
	        if (productList !=null){
		        // Serialises the product lines with Gson into the JSON string sent as MatList.
		        Gson gson = new Gson();
		        MatList = gson.toJson(productList);
	        }
		    // Arguments follow the positional order the API method takes, and DataCallBack handles
		    // the reply.
		    JXCApi.salOrderAdd(user.getMid(), user.getCompId(), "",
				BillTypeRId, "0", TransDate, CustRId, WareRId,
				C_PreWareRId, SalManRId, SalGroupRId, DepositRate,
				DepositAmt, RecdDepositAmt, Amt, RecModeRId, FinGroupRId,
				Memo,MatList, new DataCallBack());
	
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {	
    super.onActivityResult(requestCode, resultCode, data);
    // Dispatches on resultCode, not requestCode. Each branch stores the returned bean even when it
    // is null, and updates the label only when the display name is non-empty.
    if(resultCode == 1910 && data != null){
    	custInfoBean = (CustInfoBean)data.getSerializableExtra("custInfoBean");
    	    if (custInfoBean!=null&&StringUtils.isNoEmpty(custInfoBean.getCustName())){
    	    	sele_customer_tv.setText(custInfoBean.getCustName());
    	    }
    }
    if (resultCode == 2017 && data != null){
	    singleInfoBean = (BillSingleInfoBean)data.getSerializableExtra("singleInfoBean");
	     if(singleInfoBean !=null && StringUtils.isNoEmpty(singleInfoBean.getBillTypeName())){
		     Single_tv.setText(singleInfoBean.getBillTypeName());
	     }
    }
    if(resultCode == 1916 && data != null){
    	salesGroupInfoBean = (SalesGroupInfoBean)data.getSerializableExtra("salesGroupInfoBean");
    	    if (salesGroupInfoBean!=null&&StringUtils.isNoEmpty(salesGroupInfoBean.getGroupName())){
    	    	sele_salesmangroup_tv.setText(salesGroupInfoBean.getGroupName());
    	    }
    }
    if(resultCode == 1917 && data != null){
    	salesManInfoBean = (SalesManInfoBean)data.getSerializableExtra("salesManInfoBean");
    	if (salesManInfoBean!=null&&StringUtils.isNoEmpty(salesManInfoBean.getEmpName())){
    		sele_salesman_tv.setText(salesManInfoBean.getEmpName());
    	}
    }
    if(resultCode == 1911 && data != null){
    	warehouseBean = (WarehouseInfoBean)data.getSerializableExtra("warehouseBean");
        if(warehouseBean != null && StringUtils.isNoEmpty(warehouseBean.getWareName())){
        	sele_warehouse_tv.setText(warehouseBean.getWareName());
        }
    }
    if(resultCode == 1929 && data != null){
    	// Reads the same warehouseBean extra as the main warehouse branch, but stores it in
    	// prewarehouseBean.
    	prewarehouseBean = (WarehouseInfoBean)data.getSerializableExtra("warehouseBean");
        if(prewarehouseBean != null && StringUtils.isNoEmpty(prewarehouseBean.getWareName())){
        	sele__Prewarehouse_tv.setText(prewarehouseBean.getWareName());
        }
    }
    if(resultCode == 1913 && data != null){
    	billingMethodInfoBean = (BillingMethodInfoBean)data.getSerializableExtra("billingMethodInfoBean");
    	  if  (billingMethodInfoBean != null && StringUtils.isNoEmpty(billingMethodInfoBean.getRecModeName())){
    	  	collection_tv.setText(billingMethodInfoBean.getRecModeName());
    	  }
    }
    if(resultCode == 1914 && data != null){
    	settlementGroupInfoBean = (SettlementGroupInfoBean)data.getSerializableExtra("settlementGroupInfoBean");
    	  if(settlementGroupInfoBean != null && StringUtils.isNoEmpty(settlementGroupInfoBean.getGroupName())){
    	  	settlement_tv.setText(settlementGroupInfoBean.getGroupName());
    	  }
    }
    // A returned line with position -1 is new (from add, copy or scan) and is appended. Any other
    // position replaces that row in place, and both paths redraw every row.
    if (resultCode == 1915 && data !=null){
    	OrderProductBean orderProductBean = (OrderProductBean) data.getSerializableExtra("orderProductBean");
    	if (orderProductBean!=null&&orderProductBean.getPosition()==-1){
    		productList.add(orderProductBean);
    		setSwipLayoutAdapter(productList);
		}else{
			productList.set(orderProductBean.getPosition(), orderProductBean);
			setSwipLayoutAdapter(productList);
		}
    	// Recomputes the total from all rows, using the text before the first 元 of each amount.
    	// For example, 12.5元 and 7 sum to 19.5, and rows without an amount add nothing.
    	Double allMoney = 0d;
    	for (int i = 0; i < productList.size(); i++) {
    		if (StringUtils.isNoEmpty(productList.get(i).getAmt())){
    			allMoney = Double.parseDouble(productList.get(i).getAmt().split("元")[0])+allMoney;
    		}
		}
    	combined_monye.setText(Util.retainDigit(allMoney+"").toString());
    	// When a deposit exists, only the ratio is refreshed against the new total, and
    	// isEditMoneyTag stops the ratio watcher from rewriting the amount. For example, a deposit
    	// of 50 with the total going from 200 to 250 gives a ratio of 20.
    	if (StringUtils.isNoEmpty(combined_monye.getText().toString())&&StringUtils.isNoEmpty(deposit_monye.getText().toString())){
    		Double allmoney = Double.parseDouble(combined_monye.getText().toString());
    		Double deposoit = Double.parseDouble(deposit_monye.getText().toString()); 
    		if (allmoney!=0&&deposoit!=0){
    			Double money= deposoit / allmoney * 100;
    			isEditMoneyTag = true;
    			deposit_proportion.setText(Util.retainDigit(money+"").toString());
    		}
    	}
    }
}

    /**
     * Shows the sale date dialog. It is created once, starting at the current year, month index
     * and day taken from Calendar.
     */
    public void showMonPicker(){
	    if (timeDialog == null) {
		    Calendar localCalendar = Calendar.getInstance();
		    int YyyyDefault = localCalendar.get(Calendar.YEAR);
		    int MmDefault = localCalendar.get(Calendar.MONTH);
		    int SrtDayDefault = localCalendar.get(Calendar.DAY_OF_MONTH);
		    this.timeDialog = new MonPickerDialog(this, null,YyyyDefault, MmDefault, SrtDayDefault, 0);
		    this.timeDialog
				    .setButton(DialogInterface.BUTTON_POSITIVE, "完成", new DialogInterface.OnClickListener() {
					    public void onClick(
							    DialogInterface dialog,
							    int which) {
						    DatePicker localDatePicker = timeDialog
								    .getDatePicker();
						    // DatePicker months are zero-based, so adding 1 gives the same text
						    // format as the default date.
						    startYear = localDatePicker.getYear();
						    startMonth = localDatePicker
								    .getMonth() + 1;
						    startDay = localDatePicker.getDayOfMonth();
						    sales_tv.setText(
								    startYear
										    + "-"
										    + startMonth
										    + "-"
										    + startDay);
					    }
				    });
		    this.timeDialog
				    .setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
					    public void onClick(
							    DialogInterface dialog,
							    int which) {

					    }
				    });
	    }
	    this.timeDialog.show();
    }

	/**
	 * Handles the reply to the order post. A progress dialog spans onStart to onFinish, and a
	 * retCode of "0" counts as success.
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
            if (content != null){
                NewPostResultBean bean = JsonUtils.getDatas(content, NewPostResultBean.class);
                // On success, the static listener, if set, is told before finish closes the
                // screen. Otherwise the server message is shown, or the fixed fallback when there
                // is none; a null body shows nothing.
                if (bean != null && bean.getRetCode().equals("0")){
                    showToast("新增成功");
					if(onAddSalesListener!=null){
						onAddSalesListener.success();
					}
                    finish();
                    return;
                }else if (bean != null && StringUtils.isNoEmpty(bean.getMessage())){
                    showToast(bean.getMessage());
                    return;
                }
                showToast("操作失败");
            }
		}

		@Override
		public void onFailure(Throwable error) {
			super.onFailure(error);
			showToast("网络异常，请稍后重试");
		}

		@Override
		public void onFinish() {
			super.onFinish();
			removeProgressDialog();
		}

	}
    /**
     * Static, so it outlives this activity instance until it is reassigned. success() runs after a
     * successful post and before finish.
     */
    public static OnAddSalesListener onAddSalesListener;
    public static void setOnAddSalesListener(OnAddSalesListener onAddSalesListener){
        AddNewSalesLisetActivity.onAddSalesListener = onAddSalesListener;
    }
	public interface OnAddSalesListener{

        void success();
	}

	/**
	 * Draws one row view per product into the given layout. The boolean picks swipe rows with a
	 * delete action (false) or plain read-only rows (true). As an inner class it also updates the
	 * activity's total and deposit ratio when a row is deleted.
	 */
	public class SwipeLayoutAdapter {
		private Activity context;
		private ArrayList<OrderProductBean> list_data;
		private LinearLayout layouts;
		/**
		 * Chooses the row layout in addItems. This activity always passes false.
		 */
		private boolean isTag;

		public LinearLayout getLayouts() {
			return layouts;
		}

		public ArrayList<OrderProductBean> getList_data() {
			return list_data;
		}

		public SwipeLayoutAdapter(Activity context,
								  LinearLayout layouts, boolean boo) {
			super();
			this.context = context;
			this.layouts = layouts;
			this.isTag = boo;
		}

		/**
		 * Removes all views first, so each call is a full redraw. Row i's view is tagged with the
		 * text of i.
		 */
		public void addItems(ArrayList<OrderProductBean> list) {
			if (layouts != null) {
				layouts.removeAllViews();
			}
			// A null or empty list leaves the layout empty and keeps the old list_data reference.
			if (list != null && list.size() > 0) {
				this.list_data = list;
				for (int i = 0; i < list.size(); i++) {
					View v;
					if (!isTag) {
						v = View.inflate(context, R.layout.swipelayout_layout,
								null);
						initItemview(v, list.get(i), i);
					} else {
						v = View.inflate(context, R.layout.content_swipe, null);
						initItemviews(v, list.get(i), i);
					}

					v.setTag("" + i);
					layouts.addView(v);
				}
			}
		}

		/**
		 * Fills one swipe row. content holds the product text and right holds the delete button;
		 * both are inflated here and attached to the SwipeLayout at the end.
		 */
		private void initItemview(View layout, final OrderProductBean bean, final int position) {
			if (layout != null) {
				SwipeLayout mSwipeLayout = (SwipeLayout) layout
						.findViewById(R.id.swipe);
				View content = View.inflate(context,R.layout.content_swipe, null);
				View  right = View.inflate(context,R.layout.right_swipe,null);
				RelativeLayout swipe_relative_layout = (RelativeLayout) content
						.findViewById(R.id.swipe_relative_layout);
				TextView product_name = (TextView) content
						.findViewById(R.id.product_name);
				TextView product_number = (TextView) content
						.findViewById(R.id.product_number);
				TextView product_money = (TextView) content
						.findViewById(R.id.product_money);
				TextView tv_right = (TextView) right
						.findViewById(R.id.tv_right);
				if (bean != null) {
					if (StringUtils.isNoEmpty(bean.getMatName())) {
						product_name.setText(bean.getMatName());
					} else {
						product_name.setText("");
					}
					// With a price, the second line reads price, quantity and unit, prefixed by
					// MatProp1 and spaces when present. For example, price 3, quantity 4 and unit
					// box give ￥3*4box. Without a price, only MatProp1 is shown.
					if (StringUtils.isNoEmpty(bean.getPrice())) {
						if (StringUtils.isNoEmpty(bean.getMatProp1())) {
							product_number.setText(bean.getMatProp1() + "     ￥"
									+ bean.getPrice() + "*" + bean.getFinQty()
									+ bean.getFinUnit());
						} else {
							product_number.setText("￥" + bean.getPrice() + "*"
									+ bean.getFinQty() + bean.getFinUnit());
						}
					} else {
						if (StringUtils.isNoEmpty(bean.getMatProp1())) {
							product_number.setText(bean.getMatProp1());
						} else {
							product_number.setText("");
						}
					}

					if (StringUtils.isNoEmpty(bean.getAmt())) {
						product_money.setText("￥" + bean.getAmt());
					} else {
						product_money.setText("");
					}
				}
				// A tap sends the row's bean, marked with its index, to the product editor. The
				// edited bean returns under 1915 and replaces that index.
				swipe_relative_layout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						Intent intent = new Intent(context , SellingProductsActivity.class);
						bean.setPosition(position);
						intent.putExtra("orderProductBean", bean);
						context.startActivityForResult(intent, 1915);
					}
				});
				// The single long-press item copies the row. Position -1 and an empty RId make the
				// edited result append as a new line; these setters act on the row's own bean
				// object.
				swipe_relative_layout.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View view) {
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						String[] arrayStr = new String[]{"复制"};
						builder.setItems(arrayStr, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								switch (i){
									case 0:
										Intent intent = new Intent(context , SellingProductsActivity.class);
										bean.setPosition(-1);
										bean.setRId("");
										intent.putExtra("orderProductBean", bean);
										context.startActivityForResult(intent, 1915);
										break;
									default:
										break;
								}
							}
						});
						builder.show();
						// Returning true consumes the long press, so the tap listener does not
						// also fire.
						return true;
					}
				});
				tv_right.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// Deletes by the index captured when the row was drawn. addItems then
						// redraws every row, so the captured indexes match the list again.
						list_data.remove(position);
						addItems(list_data);
						// Same total and ratio recomputation as in onActivityResult, so deleting a
						// row keeps the total and the deposit ratio in step.
						Double allMoney = 0d;
						for (int i = 0; i < list_data.size(); i++) {
							if (StringUtils.isNoEmpty(list_data.get(i).getAmt())){
								allMoney = Double.parseDouble(list_data.get(i).getAmt().split("元")[0])+allMoney;
							}
						}
						combined_monye.setText(Util.retainDigit(allMoney+"").toString());
						if (StringUtils.isNoEmpty(combined_monye.getText().toString())&&StringUtils.isNoEmpty(deposit_monye.getText().toString())){
							Double allmoney = Double.parseDouble(combined_monye.getText().toString());
							Double deposoit = Double.parseDouble(deposit_monye.getText().toString());
							if (allmoney!=0&&deposoit!=0){
								Double money= deposoit / allmoney * 100;
								isEditMoneyTag = true;
								deposit_proportion.setText(Util.retainDigit(money+"").toString());
							}
						}
					}
				});
				mSwipeLayout.setRightView(right);
				mSwipeLayout.setContentView(content);
			}
		}
		/**
		 * Fills a plain row in place and hides its swipe image. No click handlers are attached.
		 */
		private void initItemviews(View layout, OrderProductBean bean,
								   int position) {
			if (layout != null) {
				TextView product_name = (TextView) layout
						.findViewById(R.id.product_name);
				TextView product_number = (TextView) layout
						.findViewById(R.id.product_number);
				TextView product_money = (TextView) layout
						.findViewById(R.id.product_money);
				ImageView image_swipe = (ImageView) layout.findViewById(R.id.image_swipe);
				image_swipe.setVisibility(View.GONE);
				if (bean != null) {
					if (StringUtils.isNoEmpty(bean.getMatName())) {
						product_name.setText(bean.getMatName());
					} else {
						product_name.setText("");
					}
					if (StringUtils.isNoEmpty(bean.getPrice())) {
						if (StringUtils.isNoEmpty(bean.getMatProp1())) {
							product_number.setText(bean.getMatProp1() + "     ￥"
									+ bean.getPrice() + "*" + bean.getFinQty()
									+ bean.getFinUnit());
						} else {
							product_number.setText("￥" + bean.getPrice() + "*"
									+ bean.getFinQty() + bean.getFinUnit());
						}
					} else {
						if (StringUtils.isNoEmpty(bean.getMatProp1())) {
							product_number.setText(bean.getMatProp1());
						} else {
							product_number.setText("");
						}
					}

					if (StringUtils.isNoEmpty(bean.getAmt())) {
						product_money.setText("￥" + bean.getAmt());
					} else {
						product_money.setText("");
					}
				}

			}
		}
	}
    @Override
    public void OnCropSuccess(String photo_path) {

    }

    @Override
    public void OnCropFail(String error_tx) {

    }

    @Override
    public void OnErwmCallBack(String result) {
        // A non-empty scan is looked up on the server. An empty one opens the manual product
        // picker, scoped to the warehouse, and shows a not-found message.
        if (StringUtils.isNoEmpty(result)){
            getData(result);
        }else{
            Intent intent = new Intent(context, SellingProductsActivity.class);
            if(warehouseBean!=null&&StringUtils.isNoEmpty(warehouseBean.getRId())){
                intent.putExtra("WareRId", warehouseBean.getRId());
            }
            startActivityForResult(intent, 1915);
            showToast("没有找到相关数据");
        }
    }
	/**
	 * Looks up the scanned code, scoped to the chosen warehouse when there is one.
	 * SaoMaDataCallBack receives the product list.
	 */
	private void getData(String result) {
		if (warehouseBean!=null&&StringUtils.isNoEmpty(warehouseBean.getRId())){
			WareRId = warehouseBean.getRId();
		}
		JXCApi.salOrderMat(user.getMid(), user.getCompId(), result, "", WareRId, "",
				"1", "10", new SaoMaDataCallBack());
	}

	/**
	 * 请求扫码信息接口
	 *
	 */
	class SaoMaDataCallBack extends AsyncHttpResponseHandler {

		@Override
		public void onStart() {
			super.onStart();
			showProgressDialog();
		}

		/**
		 * Only the first match is used. Its fields are copied into a new order line, with each
		 * null replaced by an empty string.
		 */
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			if (content != null) {
				ProductListBean productListBean = JsonUtils
						.getDatas(content, ProductListBean.class);
				// An unparsable body or an empty retCode ends here without any message.
				if (productListBean != null && StringUtils.isNoEmpty(productListBean.getRetCode())) {
					if (productListBean.getRetCode().equals("0")) {
						if (productListBean.getDatas().getMatList() != null && productListBean.getDatas().getMatList().size() > 0) {
							ProductBeanInfo productBeanInfo = productListBean
									.getDatas().getMatList().get(0);
							if (productBeanInfo != null) {
								OrderProductBean orderProductBean = new OrderProductBean();
								PriceInfoBean priceInfoBean=new PriceInfoBean();
								if(productBeanInfo.getRId()!=null){
									orderProductBean.setMatRId(productBeanInfo.getRId()); // 商品RId
								}else{
									orderProductBean.setMatRId("");
								}
								if(productBeanInfo.getMatNo()!=null){
									orderProductBean.setMatNo(productBeanInfo.getMatNo());
								}else{
									orderProductBean.setMatNo("");
								}
								if(productBeanInfo.getMatName()!=null){
									orderProductBean.setMatName(productBeanInfo.getMatName());
								}else{
									orderProductBean.setMatName("");
								}
								if(productBeanInfo.getMatProp1()!=null){
									orderProductBean.setMatProp1(productBeanInfo
											.getMatProp1());
								}else{
									orderProductBean.setMatProp1("");
								}
								if(productBeanInfo.getUnitRId()!=null){
									orderProductBean.setUnitRId(productBeanInfo
											.getUnitRId());
								}else{
									orderProductBean.setUnitRId("");
								}
								if (productBeanInfo.getUnit()!=null){
									orderProductBean.setUnit(productBeanInfo
											.getUnit());
								}else{
									orderProductBean.setUnit("");
								}
								if (productBeanInfo.getSalUnitRId()!=null){
									orderProductBean.setSalUnitRId(productBeanInfo
											.getSalUnitRId());
								}else{
									orderProductBean.setSalUnitRId("");
								}
								if (productBeanInfo.getSalUnit()!=null){
									orderProductBean.setSalUnit(productBeanInfo
											.getSalUnit());
								}else{
									orderProductBean.setSalUnit("");
								}
								if (productBeanInfo.getC_Quantificat()!=null){
									orderProductBean.setC_Quantificat(productBeanInfo
											.getC_Quantificat());
								}else{
									orderProductBean.setC_Quantificat("");
								}
								// A missing price list becomes a PriceInfoBean with empty big and
								// cut prices, so the scanned line never carries a null price list.
								if (productBeanInfo.getPriceList()!=null){
									orderProductBean.setPriceList(productBeanInfo
											.getPriceList());
								}else{
									priceInfoBean.setBigPrice("");
									priceInfoBean.setCutPrice("");
									orderProductBean.setPriceList(priceInfoBean);
								}
								Intent intent = new Intent(context,
										SellingProductsActivity.class);
								// Position -1 makes the edited result append as a new row in
								// onActivityResult.
								orderProductBean.setPosition(-1);
								intent.putExtra("orderProductBean",
										orderProductBean);
								context.startActivityForResult(intent, 1915);
							}
						} else {
							// No match: opens the manual picker, scoped to the warehouse, and
							// shows a not-found message.
							Intent intent = new Intent(context, SellingProductsActivity.class);
							if(warehouseBean!=null&&StringUtils.isNoEmpty(warehouseBean.getRId())){
								intent.putExtra("WareRId", warehouseBean.getRId());
							}
							startActivityForResult(intent, 1915);
							showToast("没有找到相关数据");
						}
					} else {
						// A non-zero retCode with a message falls back to the manual picker and
						// shows that message. Without a message, only a generic error toast
						// appears.
						if (StringUtils.isNoEmpty(productListBean.getMessage())) {
							Intent intent = new Intent(context, SellingProductsActivity.class);
							if(warehouseBean!=null&&StringUtils.isNoEmpty(warehouseBean.getRId())){
								intent.putExtra("WareRId", warehouseBean.getRId());
							}
							startActivityForResult(intent, 1915);
							showToast(productListBean.getMessage());
						} else {
							showToast("数据异常，请稍后重试");
						}
					}
				}
			}
		}

		@Override
		public void onFailure(Throwable error) {
			super.onFailure(error);
			showToast("网络异常，请稍后重试");
		}

		@Override
		public void onFinish() {
			// Closes the progress dialog opened in onStart, after either success or failure.
			super.onFinish();
			removeProgressDialog();
		}
	}

}
