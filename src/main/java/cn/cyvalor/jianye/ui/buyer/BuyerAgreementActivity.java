/*
 * Shows a static agreement screen: it inflates the agreement layout and sets its title bar, and
 * has no other behaviour.
 */
package cn.cyvalor.jianye.ui.buyer;

import android.os.Bundle;

import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.xbu.R;

public class BuyerAgreementActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_agreement);
		setTitle("小布担保交易服务约定", "", "", true, false, false);
	}

}
