/*
 * Shows the chat screen: it loads the chat layout into the base activity's content area and sets
 * the "聊天" title.
 */
package cn.cyvalor.jianye.ui.pub;

import android.os.Bundle;

import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.xbu.R;

public class ChatActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_chat);
		setTitle("聊天", "", "", false, false, false);
	}
}
