package cn.cyvalor.jianye.lib.base;

import android.os.Bundle;

/**
 * 聊天界面的父类。与 BaseActivity 相同，只是点屏幕时不收起软键盘，便于边看边输入。
 */
public abstract class ChatBaseActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideJianPan = false;
	}
}
