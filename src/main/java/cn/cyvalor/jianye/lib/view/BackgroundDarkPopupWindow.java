package cn.cyvalor.jianye.lib.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 弹出时把背景变暗的 PopupWindow：在弹窗下方盖一层半透明颜色，弹窗关闭时移除。
 * darkBelow(view) 让暗层从该 View 的下边开始，resetDarkPosition() 恢复为整屏。
 */
public class BackgroundDarkPopupWindow extends PopupWindow {

	private int mDarkColor = 0x80000000;
	private int mDarkStyle = -1;
	/** 暗层顶部在屏幕上的 y，0 为整屏 */
	private int mDarkTop = 0;
	private View mDarkView;

	public BackgroundDarkPopupWindow(View contentView, int width, int height) {
		super(contentView, width, height);
	}

	/** 暗层的进出动画样式，-1 为无动画 */
	public void setDarkStyle(int style) {
		mDarkStyle = style;
	}

	public void setDarkColor(int color) {
		mDarkColor = color;
	}

	/** 暗层恢复为整屏 */
	public void resetDarkPosition() {
		mDarkTop = 0;
	}

	/** 暗层从 view 的下边开始，view 本身不变暗 */
	public void darkBelow(View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		mDarkTop = location[1] + view.getHeight();
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		showDark(anchor);
		super.showAsDropDown(anchor, xoff, yoff);
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		showDark(parent);
		super.showAtLocation(parent, gravity, x, y);
	}

	private void showDark(View anchor) {
		if (mDarkView != null || anchor.getWindowToken() == null) {
			return;
		}
		Context context = anchor.getContext();
		mDarkView = new View(context);
		mDarkView.setBackgroundColor(mDarkColor);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
		lp.token = anchor.getWindowToken();
		lp.format = PixelFormat.TRANSLUCENT;
		lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		lp.gravity = Gravity.TOP | Gravity.START;
		lp.x = 0;
		lp.y = mDarkTop;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = context.getResources().getDisplayMetrics().heightPixels - mDarkTop;
		if (mDarkStyle != -1) {
			lp.windowAnimations = mDarkStyle;
		}
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(mDarkView, lp);
	}

	@Override
	public void dismiss() {
		if (mDarkView != null) {
			((WindowManager) mDarkView.getContext().getSystemService(Context.WINDOW_SERVICE)).removeViewImmediate(mDarkView);
			mDarkView = null;
		}
		super.dismiss();
	}
}
