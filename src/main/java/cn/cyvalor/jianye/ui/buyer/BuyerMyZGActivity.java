/*
 * Shows the chat layout under the title "我的诸葛", with the three boolean title flags all false.
 */
package cn.cyvalor.jianye.ui.buyer;

import android.os.Bundle;

import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.xbu.R;

public class BuyerMyZGActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_chat);
		setTitle("我的诸葛", "", "", false,false, false);
		
	}

}
