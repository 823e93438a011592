/*
 * Shows the sales totals of one staff member or customer, taken from the PieChatBean passed under
 * the extra "pieChatBean". A non-empty staff id selects the staff wording, otherwise the customer
 * wording. Tapping the detail row opens SellerStaffMarketWaterActivity with the same bean.
 */
package cn.cyvalor.jianye.ui.seller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.model.PieChatBean;
import cn.cyvalor.jianye.xbu.R;

/**
 * 員工销售统计
 * 
 */

public class SellerStaffMarketStatisticsActivity extends BaseActivity {
	private LinearLayout detailed_layout;
	private TextView timeperiod,name, market_number, market_money, sales_return_money, discount_money_tv,tv_content;
	private RelativeLayout sdiscount_layout;
	private PieChatBean pieChatBean;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setXBContentView(R.layout.activity_staffmarketstatistics);
		// The UI and its listener are set up only inside this check, so both depend on the bean
		// read here.
		if (getIntent() != null) {
			pieChatBean = (PieChatBean) getIntent().getSerializableExtra("pieChatBean");
			initUi();
			initListener();
		}
	}

	private void initUi() {
		tv_content = (TextView) findViewById(R.id.tv_content);
		// The staff id decides between the staff and customer titles and labels; the customer
		// wording is used whenever the id is empty.
		if(StringUtils.isNoEmpty(pieChatBean.getStaffRId())){
			setTitle("员工销售统计", "", "", true, false, false);
			tv_content.setText("员工销售流水");
		}else{
			setTitle("客户销售统计", "", "", true, false, false);
			tv_content.setText("客户销售流水");
		} 
		timeperiod=(TextView) findViewById(R.id.timeperiod);
		name=(TextView) findViewById(R.id.name);
		market_number = (TextView) findViewById(R.id.market_number);
		market_money = (TextView) findViewById(R.id.market_money);
		sales_return_money = (TextView) findViewById(R.id.sales_return_money);
		discount_money_tv = (TextView) findViewById(R.id.discount_money_tv);// 优惠金额
		detailed_layout = (LinearLayout) findViewById(R.id.detailed_layout);
		sdiscount_layout = (RelativeLayout) findViewById(R.id.sdiscount_layout);
		// Runs last because it writes into the views found just above.
		setData();
	}

	private void setData() {
		// Empty fields keep whatever text the layout gives them; only the discount row is hidden
		// when its value is missing.
		if (pieChatBean != null) {
			if (StringUtils.isNoEmpty(pieChatBean.getStaffName())) {
				name.setText(pieChatBean.getStaffName());
			}
			if (StringUtils.isNoEmpty(pieChatBean.getTime())) {
				timeperiod.setText("时间周期： "+pieChatBean.getTime());
			}
			if (StringUtils.isNoEmpty(pieChatBean.getOrderCount())) {
				market_number.setText(pieChatBean.getOrderCount());
			}
			if (StringUtils.isNoEmpty(pieChatBean.getTotalMoney())) {
				market_money.setText("￥" + pieChatBean.getTotalMoney());
			}
			if (StringUtils.isNoEmpty(pieChatBean.getTotalBackMoney())) {
				sales_return_money.setText("￥" + pieChatBean.getTotalBackMoney());
			}
			if (StringUtils.isNoEmpty(pieChatBean.getTotalDiscountMoney())) {
				discount_money_tv.setText("￥" + pieChatBean.getTotalDiscountMoney());
			} else {
				// Hides the whole discount row rather than showing a blank amount.
				sdiscount_layout.setVisibility(View.GONE);
			}
		}
	}

	private void initListener() {
		// Passes the activity itself as the listener, so this compiles only because BaseActivity
		// implements the click interface; taps arrive in onClick below.
		detailed_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Lets the base class handle its own view ids before this switch runs.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.detailed_layout://明细
			 Intent intent=new Intent(context,SellerStaffMarketWaterActivity.class);
			 // Forwards the same bean so the detail screen can derive its date range and staff or
			 // customer id from it.
			 intent.putExtra("pieChatBean", pieChatBean);
			 startActivity(intent);
			break;	
		default:
			break;
		}
	}
}
