/*
 * Shows a seller's report menu whose rows and group headings are revealed by the comma-separated
 * privilege codes on the inherited user, and opens the matching report screen when a row is
 * tapped. onCreate inflates the layout, then initUi binds every view and applies the privileges,
 * and only after that does initListener register this activity as the click handler of the seven
 * rows. onClick turns the tapped view's id into an Intent. The privilege step only ever sets views
 * VISIBLE and never hides one, so with an empty privilege string every row keeps the visibility
 * the layout gives it.
 */
package cn.cyvalor.jianye.ui.seller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.xbu.R;

public class SellerMasterDataActivity extends BaseActivity {

	//销售清单
	private LinearLayout sales_list_layout;
	//客户
	private LinearLayout customer_layout;
	//需求报表
	private LinearLayout need_statement_layout;
	//市场报表
	private LinearLayout market_statement_layout;
	//库存报表
	private LinearLayout repertory_layout;
	//经营状况
	private LinearLayout state_operation_layout;
	//收益报表
	private LinearLayout performance_layout;
	//经营操作统计
	private TextView Businessoperations_tv;
	//商品统计
	private TextView Commoditystatistics_tv;
	//财务统计
	private TextView Financialstatistics_tv;
	//是否是要显示“经营操作统计”布尔变量
	private boolean isBusiness = false;
	//是否是要显示“商品统计”布尔变量
	private boolean isCommodity = false;
	//是否是要显示“财务统计”布尔变量
	private boolean isFinancial = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_masterdata);
		// initUi must run before initListener, because initListener calls setOnClickListener on
		// the fields that initUi assigns; in the reverse order those fields would still be null
		// and the calls would throw.
		initUi();
		initListener();
	}

	private void initUi() {
		setTitle("了如指掌", "", "", true, false, false);
		sales_list_layout = (LinearLayout) findViewById(R.id.sales_list_layout);
		customer_layout = (LinearLayout) findViewById(R.id.customer_layout);
		need_statement_layout = (LinearLayout) findViewById(R.id.need_statement_layout);
		market_statement_layout = (LinearLayout) findViewById(R.id.market_statement_layout);
		repertory_layout = (LinearLayout) findViewById(R.id.repertory_layout);
		state_operation_layout = (LinearLayout) findViewById(R.id.state_operation_layout);
		performance_layout = (LinearLayout) findViewById(R.id.performance_layout);
		Businessoperations_tv = (TextView) findViewById(R.id.Businessoperations_tv);
		Commoditystatistics_tv = (TextView) findViewById(R.id.Commoditystatistics_tv);
		Financialstatistics_tv = (TextView) findViewById(R.id.Financialstatistics_tv);
		//设置权限
		if(StringUtils.isNoEmpty(user.getPrivileges_jxc())){
			// setPrivileges compares each code exactly, so in "inventory, cust_info" the second
			// code, with its leading space, matches nothing. sales_order and cust_info reveal the
			// sales list and customer rows and the operations heading; purchase_report,
			// sales_report and inventory reveal the demand, market and inventory rows and the
			// goods heading; operations_report and performance_report reveal the operating-status
			// and earnings rows and the finance heading. Unknown or repeated codes add nothing, so
			// "inventory,cust_info" shows two rows and two headings.
			setPrivileges();
		}
	}

	/**
	 * 设置权限
	 */
	private void setPrivileges() {
		//从当前用户中取出privileges_jxc字段中的值  
		String privileges = user.getPrivileges_jxc();
		//判断privileges字段是否非空（单个权限时也无“,”）
		if(!privileges.isEmpty()){
			//将privileges(字符串)转化成String数组
			String[] strings = privileges.split(",");
			//判断strings是不是为空或是长度为0
			if(strings != null && strings.length > 0){
				//遍历strings(String数组)
				for (int i = 0; i < strings.length; i++) {
					//如果当前变量值等于某“**”
					if(strings[i].equals("sales_order")){
						//则显示**的view
						sales_list_layout.setVisibility(View.VISIBLE);
						//更改isBusiness值
						isBusiness = true;
					}else if(strings[i].equals("cust_info")){
						//则显示**的view
						customer_layout.setVisibility(View.VISIBLE);
						//更改isBusiness值
						isBusiness = true;
					}else if(strings[i].equals("purchase_report")){
						//则显示**的view
						need_statement_layout.setVisibility(View.VISIBLE);
						//更改isCommodity值
						isCommodity = true;
					}else if(strings[i].equals("sales_report")){
						//则显示**的view
						market_statement_layout.setVisibility(View.VISIBLE);
						//更改isCommodity值
						isCommodity = true;
					}else if(strings[i].equals("inventory")){
						//则显示**的view
						repertory_layout.setVisibility(View.VISIBLE);
						//更改isCommodity值
						isCommodity = true;
					}else if(strings[i].equals("operations_report")){
						//则显示**的view
						state_operation_layout.setVisibility(View.VISIBLE);
						//更改isFinancial值
						isFinancial = true;
					}else if(strings[i].equals("performance_report")){
						//则显示**的view
						performance_layout.setVisibility(View.VISIBLE);
						//更改isFinancial值
						isFinancial = true;
					}
				}//for循环结束，遍历完
				/*
				 * for循环中只要遇到有一个符合下列中的任一一种，
				 * isBusiness、isCommodity、isFinancial
				 * 中就会有true
				 */
				
				//如果isBusiness变量是true
				if(isBusiness){
					//则显示Businessoperations_tv，也就是“经营操作统计”一栏
					Businessoperations_tv.setVisibility(View.VISIBLE);
				}
				//如果isCommodity变量是true
				if(isCommodity){
					//则显示Commoditystatistics_tv，也就是“商品统计”一栏
					Commoditystatistics_tv.setVisibility(View.VISIBLE);
				}
				//如果isFinancial变量是true
				if(isFinancial){
					//则显示Financialstatistics_tv，也就是“财务统计”一栏
					Financialstatistics_tv.setVisibility(View.VISIBLE);
				}
			}
		}
		
		
		
	}

	/**
	 * Listeners go on all seven rows whatever the privileges are, and each of these ids has a case
	 * in onClick.
	 */
	private void initListener() {
		sales_list_layout.setOnClickListener(this);
		customer_layout.setOnClickListener(this);
		need_statement_layout.setOnClickListener(this);
		market_statement_layout.setOnClickListener(this);
		repertory_layout.setOnClickListener(this);
		state_operation_layout.setOnClickListener(this);
		performance_layout.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// super.onClick runs first for every click, and this method then handles only the seven
		// row ids.
		super.onClick(v);
		Intent intent = null;
		switch (v.getId()) {
		case R.id.sales_list_layout://销售清单
			intent = new Intent(context,SellerSalesListAcitvity.class);
			break;
		case R.id.customer_layout://客户
			intent = new Intent(context,SellerClientListActivity.class);
			break;
		case R.id.need_statement_layout://需求报表
			intent = new Intent(context, SellerNeedStatementActivity.class);
			break;
		case R.id.market_statement_layout://市场报表
			// The market report opens the same screen as the demand report, and the boolean extra
			// "Tag" set to true is the only difference between the two intents.
			intent = new Intent(context, SellerNeedStatementActivity.class);
			intent.putExtra("Tag", true);
			break;
		case R.id.repertory_layout://库存报表
			intent = new Intent(context, SellerInventoryReportActivity.class);
			break;
		case R.id.state_operation_layout://经营状况
			intent = new Intent(context, SellerRapportDeGestionActivity.class);
			break;
		case R.id.performance_layout://收益报表
			intent = new Intent(context, SellerEarningReportActivity.class);
			break;
		default:
			break;
		}
		// Any id not listed above leaves intent null, so nothing is started for it.
		if(intent != null)
			startActivity(intent);
	}
	
	
	
	
}
