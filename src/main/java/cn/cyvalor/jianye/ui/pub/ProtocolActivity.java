/*
 * Shows the service agreement page: it puts its layout into the base activity and sets the page
 * title.
 */
package cn.cyvalor.jianye.ui.pub;

import android.os.Bundle;

import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.xbu.R;

/**
 * 协议
 */
public class ProtocolActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_protocol);
		setTitle("服务协议", "", "", true, false, false);
	}
}
