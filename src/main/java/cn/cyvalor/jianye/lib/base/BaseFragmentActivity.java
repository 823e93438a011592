/*
 * A base FragmentActivity for screens that share a title bar, a progress dialog, image loading and
 * keyboard handling. onCreate registers the activity on the ActivityStackUtil stack, reads the
 * logged-in user to pick a theme color, and builds the image display options; onDestroy removes
 * the activity from that stack. A subclass calls setXBContentView to place its page inside the
 * shared frame, and this also fills in the title fields. The title helpers read those fields, so
 * they expect setXBContentView to have run first. Title button clicks pass through onClick to hook
 * methods that subclasses override, and every touch first hides the soft keyboard.
 */
package cn.cyvalor.jianye.lib.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.imageloader.core.DisplayImageOptions;
import cn.cyvalor.jianye.lib.imageloader.core.ImageLoader;
import cn.cyvalor.jianye.lib.imageloader.core.assist.ImageScaleType;
import cn.cyvalor.jianye.lib.imageloader.core.display.FadeInBitmapDisplayer;
import cn.cyvalor.jianye.lib.imageloader.core.listener.ImageLoadingListener;
import cn.cyvalor.jianye.lib.imageloader.core.listener.SimpleImageLoadingListener;
import cn.cyvalor.jianye.lib.util.ActivityStackUtil;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.model.LoginBean;
import cn.cyvalor.jianye.xbu.R;

import com.umeng.analytics.MobclickAgent;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {
	private String TAG = BaseFragmentActivity.class.getSimpleName();
	public BaseFragmentActivity context;
	public LayoutInflater inflater;

	public XBuApplication app = null;
	public LoginBean user;

	public ImageLoader imageLoader;
	/**
	 * Both sets of options use memory and disk caching. optionsForHasloading sets no loading
	 * placeholder, so the view keeps whatever it already shows until the new bitmap arrives.
	 */
	public DisplayImageOptions options/*一般图片配置*/, optionsForHasloading/*有本地加载*/;
	public ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private Toast mtoast;
	/**
	 * Set once in onCreate: the buyer color when nobody is logged in or userType is "1", and the
	 * seller color otherwise.
	 */
	public int User_Color = 0;
	public View titleView;// 顶部的title布局
	public TextView back_text/*顶部返回键*/, title/*顶部标题*/, right_btn/*顶部右侧按钮*/;
	public ImageView back_btn;// 顶部返回按钮
	public View mContentView = null;
	public boolean isPullRefleshing = false;// 是否正在刷新
	public boolean isPullLoading = false;// 是否正在上加载更多 
	public boolean isLoading = false;
	/**
	 * Shared by showProgressDialog and showBlankProgressDialog. Both skip showing while it is
	 * already visible, so only one of the two can be on screen.
	 */
	public Dialog mProgressDialog;
	private String mProgressMessage = "请稍候...";
	public ActivityStackUtil activityStackUtil;
	public ImageLoader getImageLoader() {
		// Lazily caches the loader singleton. ImageLoaderInitial does the same check.
		if (imageLoader == null) imageLoader = ImageLoader.getInstance();
		return imageLoader;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		activityStackUtil = ActivityStackUtil.getInstance();
		// Popped again in onDestroy, so the stack holds this activity from creation until
		// destruction.
		activityStackUtil.pushActivity(this);
		super.onCreate(savedInstanceState);
		context = this;
		inflater = LayoutInflater.from(context);
		app = XBuApplication.getXbuClientApplication();
		// May be null when no one is logged in. The color choice below handles that case.
		user = app.getUserBean();
		// RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, and power-of-two
		// downsampling shrinks large images further to cut memory.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_default)
				.showImageForEmptyUri(R.drawable.image_default)
				.showImageOnFail(R.drawable.image_default).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).build();
		optionsForHasloading = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.image_default)
				.showImageOnFail(R.drawable.image_default).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).build();
		// Created up front. The show methods create a new one if this is null or the activity is
		// finishing.
		mProgressDialog = new Dialog(BaseFragmentActivity.this, R.style.DialogStyle);
		if (user == null) {
			User_Color = getResources().getColor(R.color.buyer_login_bg);
		} else if (user.getUserType().equals("1")) {
			User_Color = getResources().getColor(R.color.buyer_login_bg);
		} else {
			User_Color = getResources().getColor(R.color.seller_background);
		}
	}

	/**
	 * An id of 0 gives only the frame with its title bar. content_layout must be a LinearLayout
	 * whose parent is also a LinearLayout, or the casts below throw.
	 */
	public void setXBContentView(int id) {
		setContentView(R.layout.activity_base);
		titleView = findViewById(R.id.titleview);
		mContentView = findViewById(R.id.content_layout);
		if (id != 0) {
			// The container's own LayoutParams object is set to MATCH_PARENT in both directions
			// and passed for the child. Inflating with a null parent drops the page root's own
			// params, so these are supplied instead.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ((LinearLayout) mContentView)
					.getLayoutParams();
			lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
			lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
			((LinearLayout) mContentView)
					.addView(LayoutInflater.from(BaseFragmentActivity.this).inflate(id, null), lp);
		}
		// Must come after setContentView so that findViewById can locate the title views. Until
		// then the title fields stay null.
		initBaseTitle();
	}

	public void setXBContentView(View view) {
		setContentView(R.layout.activity_base);
		titleView = findViewById(R.id.titleview);
		mContentView = findViewById(R.id.content_layout);
		if (view != null) {
			((LinearLayout) mContentView).addView(view);
		}
		initBaseTitle();
	}

	/** 隐藏顶部 */
	public void hideTitle() {
		// Needs setXBContentView to have run, since titleView is null before that.
		titleView.setVisibility(View.GONE);
	}

	public void hideBackBt() {
		back_btn.setVisibility(View.GONE);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}

	private void initBaseTitle() {
		// Wires the back image, back text and right button to this activity's onClick.
		title = (TextView) titleView.findViewById(R.id.top_title1);
		back_btn = (ImageView) titleView.findViewById(R.id.toptitle_back_img);
		back_text = (TextView) titleView.findViewById(R.id.toptitle_back_text);
		right_btn = (TextView) titleView.findViewById(R.id.toptitle_right_btn);
		back_text.setOnClickListener(this);
		back_btn.setOnClickListener(this);
		right_btn.setOnClickListener(this);
	}

	public void showOrHideRightBtn(boolean isshow) {
		if (right_btn != null) {
			right_btn.setVisibility(isshow ? View.VISIBLE : View.GONE);
		}
	}

	public void setRightBtnIcon(int id) {
		if (right_btn != null) {
			right_btn.setBackgroundResource(id);
		}
	}

	public void showOrHideBack(boolean isshow) {
		if (back_btn != null) {
			back_btn.setVisibility(isshow ? View.VISIBLE : View.GONE);
		}
	}

	public void setTopTiltle(String name) {
		if (name != null) {
			if (name.endsWith("@imsdk.im")) {
				name = name.substring(0, name.indexOf("@imsdk.im"));
			}
			title.setText(name);
		}

	}

	public void setRightBtnTxt(String name) {
		if (right_btn != null) {
			right_btn.setText(name);
		}
	}

	public void setTopTitleColor(int colorBg) {
		titleView.setBackgroundColor(colorBg);
	}

	/**
	 * isleftimg controls the back image, isleft the back text and isright the right button. The
	 * three texts are set without null checks, so the title views and title_name must exist.
	 */
	public void setTitle(String title_name, String right_name, String left_name, boolean isleftimg, boolean isleft, boolean isright) {
		if (back_btn != null) {
			back_btn.setVisibility(isleftimg ? View.VISIBLE : View.GONE);
		}
		if (back_text != null) {
			back_text.setVisibility(isleft ? View.VISIBLE : View.GONE);
		}
		if (right_btn != null) {
			right_btn.setVisibility(isright ? View.VISIBLE : View.GONE);
		}
		if (title_name.endsWith("@imsdk.im")) {
			title_name = title_name.substring(0, title_name.indexOf("@imsdk.im"));
		}
		title.setText(title_name);
		right_btn.setText(right_name);
		back_text.setText(left_name);
	}

	@Override
	public void onClick(View v) {
		// Routes by view id to the overridable hooks. Ids other than the three title views are
		// ignored.
		switch (v.getId()) {
			case R.id.toptitle_right_btn:
				ringhtClick();
				break;
			case R.id.toptitle_back_text:
				onBackTextClick();
				break;
			case R.id.toptitle_back_img:
				onBackImgClick();
				break;

			default:
				break;
		}
	}

	/**
	 * Empty by default. Subclasses override it to react to the right button.
	 */
	public void ringhtClick() {}

	public void onBackTextClick() {
		// Default back behaviour closes the screen. onBackImgClick does the same.
		finish();
	}

	public void onBackImgClick() {
		finish();
	}

	/********************
	 * 输入法自动退出在base
	 ***********************/
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Runs on every touch before normal dispatch, so tapping anywhere hides the keyboard. The
		// event is still passed on, not consumed.
		dissJianPan();
		return super.dispatchTouchEvent(ev);
	}

	/** pop键盘 toggleSoftInput() */
	public void showJianPan() {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/** 隐藏键盘 */
	public void dissJianPan() {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		/** 如果处于显示状态，则退出 */
		boolean isOpen = imm.isActive();
		// Hides only when the focused view exists and is attached to a window, since
		// hideSoftInputFromWindow needs its token.
		if (isOpen) {
			if (context != null && context.getCurrentFocus() != null) {
				if (context.getCurrentFocus().getWindowToken() != null) {
					imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), 0);
				}
			}
		}
	}

	/** 关闭进度dialog */
	public void removeProgressDialog() {
		// Dismisses only a dialog that is showing.
		if (mProgressDialog != null && mProgressDialog.isShowing())
			mProgressDialog.dismiss();
	}

	/** 显示进度dialog */
	public void showProgressDialog() {
		if (isFinishing() || mProgressDialog == null) {
			LogUtil.debugE("baseActivity ====>isFinishing() || mProgressDialog == null");
			mProgressDialog = new Dialog(BaseFragmentActivity.this, R.style.DialogStyle);
		}
		if (mProgressDialog != null && !mProgressDialog.isShowing()) {
			try {
				// The dialog is shown before its content and window attributes are set, so
				// getWindow reflects the live window.
				mProgressDialog.show();
				mProgressDialog.setContentView(R.layout.dialog_base_progress);

				WindowManager.LayoutParams lp = mProgressDialog.getWindow().getAttributes();
				// FLAG_DIM_BEHIND stays on but with a dim amount of zero, so the screen behind is
				// not darkened.
				lp.dimAmount = 0.0f; // 去背景遮盖
				mProgressDialog.getWindow().setAttributes(lp);
				mProgressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

				// Touching outside cannot close it, but the back key still cancels it.
				mProgressDialog.setCanceledOnTouchOutside(false);
				mProgressDialog.setCancelable(true);
			} catch (Exception e) {
				// Any exception from showing or configuring the dialog is printed and not
				// rethrown.
				e.printStackTrace();
			}
		}
	}

	/** 显示透明进度dialog */
	public void showBlankProgressDialog() {
		if (isFinishing() || mProgressDialog == null) {
			LogUtil.debugE("baseActivity ====>isFinishing() || mProgressDialog == null");
			mProgressDialog = new Dialog(BaseFragmentActivity.this, R.style.DialogStyle);
		}
		if (mProgressDialog != null && !mProgressDialog.isShowing()) {
			try {
				mProgressDialog.show();
				// Same flow as showProgressDialog, but with the blank layout, giving a transparent
				// blocker instead of a visible spinner.
				mProgressDialog.setContentView(R.layout.dialog_blank);

				WindowManager.LayoutParams lp = mProgressDialog.getWindow().getAttributes();
				lp.dimAmount = 0.0f; // 去背景遮盖
				mProgressDialog.getWindow().setAttributes(lp);
				mProgressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

				mProgressDialog.setCanceledOnTouchOutside(false);
				mProgressDialog.setCancelable(true);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Reports the pause to the analytics agent for session tracking.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		LogUtil.debugE("注意base Onstop！");
		app.getHttpUtil();
	}

	/** ---------ImageLoader图片加载------------ **/
	public void ImageLoaderInitial(String ImageUrl, ImageView imageview) {
		if (imageLoader == null)
			imageLoader = ImageLoader.getInstance();
		// Uses the general options, so the default drawable appears while loading, for an empty
		// URL and on failure.
		imageLoader.displayImage(ImageUrl, imageview, options, animateFirstListener);
	}

	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static, so one list is shared by every activity. It grows with each distinct URI and is
		 * not cleared here.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Example: the first completed load of URI A fades in over 1000 ms and records A.
				// Later loads of A show without animation.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 1000);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	public void showToast(String str) {
		// Reuses one Toast, so rapid calls replace the text rather than queueing several toasts.
		if (mtoast == null) {
			mtoast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
		} else {
			mtoast.setText(str);
		}
		mtoast.show();
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before super.onDestroy, and the activity is popped from the
		// stack after it.
		removeProgressDialog();
		super.onDestroy();
		activityStackUtil.popActivity(this);
	}
}
