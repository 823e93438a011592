/*
 * Offers two withdrawal choices. Each tap opens the matching withdrawal screen with an amount
 * string packed into a Bundle under the extra key "money".
 */
package cn.cyvalor.jianye.ui.seller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.xbu.R;

/**
 * 选择提现方式界面
 * 
 */
public class SellerTakeMoneyMode extends BaseActivity  {
	private LinearLayout takemoney_wx,takemoney_zfb;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		setXBContentView(R.layout.activity_seller_takemoney);
		setTopTiltle("提现");
		
		initview();
		
	}

	/**
	 * 加载控件
	 */
	public void initview() {
		takemoney_wx = (LinearLayout) findViewById(R.id.takemoney_wx);
		takemoney_zfb = (LinearLayout) findViewById(R.id.takemoney_zfb);
		// Both rows use the activity as their listener, so taps are handled by onClick below
		// through the click interface of BaseActivity.
		takemoney_wx.setOnClickListener(this);
		takemoney_zfb.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = null;
		switch (v.getId()) {
		case R.id.takemoney_wx://微信提现
			intent = new Intent(this, SellerTakeMoneyWX.class);
			// The amount is nested in a Bundle, so the receiving screen must read the Bundle extra
			// "money" and then the string "money" inside it. This branch always sends "50.00".
			String	money="50.00";
			Bundle value = new Bundle();
			value.putString("money", money);
			intent.putExtra("money", value);
			startActivity(intent);
			break;
		case R.id.takemoney_zfb://支付宝提现
			Intent intents = new Intent(this, SellerTakeMoneyZFB.class);
			// The same Bundle layout is used here, carrying "100.00".
			String moneys="100.00";
			Bundle values = new Bundle();
			values.putString("money", moneys);
			intents.putExtra("money", values);
			startActivity(intents);
			break;
		default:
			break;
		}
	}

}
