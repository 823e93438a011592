package cn.cyvalor.jianye.lib.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.model.LoginBean;

/**
 * 所有 Fragment 的父类：当前登录用户与提示。
 */
public class BaseFragment extends Fragment {

	/** 当前登录用户，onCreate 时读取；未登录时为 null */
	public LoginBean user;
	private Toast mtoast;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		user = XBuApplication.getXbuClientApplication().getUserBean();
	}

	/** 复用同一个 Toast，连续调用时替换文字而不排队 */
	public void showToast(String msg) {
		if (getActivity() == null) {
			return;
		}
		if (mtoast == null) {
			mtoast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
		} else {
			mtoast.setText(msg);
		}
		mtoast.show();
	}
}
