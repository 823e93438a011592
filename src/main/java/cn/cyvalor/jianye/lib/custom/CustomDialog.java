package cn.cyvalor.jianye.lib.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 以给定 View 为内容、给定样式的弹框。设置了 OnDialogBackKeyDown 时，返回键交给监听者处理，
 * 弹框本身不因返回键关闭（常与 setCancelable(false) 一起用）。
 */
public class CustomDialog extends Dialog {

	private View layout;
	private OnDialogBackKeyDown onBackListener;

	public interface OnDialogBackKeyDown {
		void onBackClick();
	}

	public CustomDialog(Context context, int theme, View layout) {
		super(context, theme);
		this.layout = layout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup parent = (ViewGroup) layout.getParent();
		if (parent != null) {
			parent.removeView(layout);
		}
		setContentView(layout);
	}

	public void setOnBackListener(OnDialogBackKeyDown onBackListener) {
		this.onBackListener = onBackListener;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && onBackListener != null) {
			onBackListener.onBackClick();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
