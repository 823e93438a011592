/*
 * Shows caller-built views as dialogs by attaching a ViewDialogFragment under one fixed tag to the
 * Activity that owns the view. show() walks the view's Context up to that Activity, dismisses
 * whatever fragment holds the tag, then adds the new fragment and runs the transaction at once.
 * removeDialog finds the fragment by the same tag and closes it, playing the exit animator first
 * when one was given. The fragment keeps the view, gravity and animator ids only in plain fields,
 * so after the Activity is recreated the view is gone and the fragment dismisses itself. Two more
 * entry points build dialogs from the stored update info and from a DialogInfo list.
 */
package cn.cyvalor.jianye.lib.util;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.constant.ShareKey;
import cn.cyvalor.jianye.model.DialogInfo;
import cn.cyvalor.jianye.model.LoginBean;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

/**
 * 弹框工具。showDialog 把一个 View 放进弹框显示在它所属的 Activity 上（View 须由该 Activity 的
 * inflater 生成），每个 Activity 同时只有一个这样的弹框，再次 showDialog 会先关掉前一个；
 * removeDialog 关掉该 Activity 上的弹框。
 */
public class AbDialogUtil {

	/**
	 * Every dialog shown here uses this one tag. That limits each Activity's FragmentManager to
	 * one such dialog and lets removeDialog find it.
	 */
	private static final String TAG = "AbDialogUtil";

	/** 在屏幕中间显示 */
	public static void showDialog(View view) {
		showDialog(view, Gravity.CENTER);
	}

	/** 按 gravity 显示；靠上或靠下时占满屏宽，其他位置按内容大小 */
	public static void showDialog(View view, int gravity) {
		show(view, gravity, 0, 0);
	}

	/**
	 * 从顶部弹出并占满屏宽。enter、exit 是 animator 资源，分别在弹出和 removeDialog 关闭时作用在
	 * view 上；popEnter、popExit 没有回退栈可用，不起作用。
	 */
	public static void showDialog(View view, int enter, int exit, int popEnter, int popExit) {
		show(view, Gravity.TOP, enter, exit);
	}

	private static void show(View view, int gravity, int enter, int exit) {
		// Unwraps ContextWrapper layers. A view inflated with an application context yields null,
		// and nothing is shown.
		Activity activity = findActivity(view.getContext());
		// Returns quietly rather than adding a fragment to an Activity that is already finishing.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		FragmentManager fm = activity.getFragmentManager();
		Fragment old = fm.findFragmentByTag(TAG);
		// Dismisses the earlier dialog first so at most one stays under TAG. The state-loss
		// variant avoids an IllegalStateException if state has already been saved.
		if (old instanceof DialogFragment) {
			((DialogFragment) old).dismissAllowingStateLoss();
		}
		ViewDialogFragment fragment = new ViewDialogFragment();
		// These values go into fields, not fragment arguments, so they do not survive Activity
		// recreation; onStart handles that case.
		fragment.contentView = view;
		fragment.gravity = gravity;
		fragment.enterAnim = enter;
		fragment.exitAnim = exit;
		// commitAllowingStateLoss lets this run even after onSaveInstanceState, though the
		// transaction is then not part of the saved state.
		fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
		// 立即执行，调用方随后就要在 view 里找控件、设置文字
		fm.executePendingTransactions();
	}

	/** 关掉 context 所属 Activity 上由 showDialog 显示的弹框；有退出动画时先播放动画 */
	public static void removeDialog(Context context) {
		Activity activity = findActivity(context);
		if (activity == null) {
			return;
		}
		Fragment fragment = activity.getFragmentManager().findFragmentByTag(TAG);
		// A ViewDialogFragment goes through dismissWithAnim so its exit animator plays. Any other
		// DialogFragment under the tag is dismissed directly. When no fragment is there, nothing
		// happens.
		if (fragment instanceof ViewDialogFragment) {
			((ViewDialogFragment) fragment).dismissWithAnim();
		} else if (fragment instanceof DialogFragment) {
			((DialogFragment) fragment).dismissAllowingStateLoss();
		}
	}

	/**
	 * 新版本提示：内容与下载地址取自 Util.getVersion 存下的 UpdateContent、UpdateUrl；
	 * loseUpdate 为真（强制更新）时不能取消。点"立即更新"用浏览器打开下载地址。
	 */
	public static void showDialog(final Context context) {
		// The four stored values fall back to empty or false. With nothing stored, the dialog has
		// a generic title and message and can be cancelled.
		String content = SharedPreferencesUtil.getStr(context, ShareKey.UpdateContent, "");
		final String url = SharedPreferencesUtil.getStr(context, ShareKey.UpdateUrl, "");
		String number = SharedPreferencesUtil.getStr(context, ShareKey.UpdateNumber, "");
		boolean force = SharedPreferencesUtil.getBoolean(context, ShareKey.loseUpdate, false);
		// With a stored number N, the title gets a space and N appended. An empty or "null" number
		// leaves only the fixed text.
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setTitle("发现新版本" + (StringUtils.isEmpty2(number) ? "" : " " + number))
				.setMessage(StringUtils.isEmpty2(content) ? "有新版本可以更新" : content)
				.setCancelable(!force)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// With an empty url, the button only closes the dialog. If no app can open
						// the url, startActivity throws and the catch swallows it.
						if (StringUtils.isNoEmpty(url)) {
							try {
								context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
		// A forced update has no negative button and cannot be cancelled, which leaves only the
		// update button.
		if (!force) {
			builder.setNegativeButton("以后再说", null);
		}
		builder.show();
	}

	/**
	 * 首页活动弹框：显示列表里第一条的图片(pic)，点图片按它的 typeId、value 跳转（同小布消息），
	 * 点关闭或弹框外面只关闭。显示过的一条从列表里去掉，下次显示下一条。
	 */
	public static void showTabHostDialog(final Context context, ArrayList<DialogInfo> list,
			final LoginBean user) {
		if (list == null || list.isEmpty()) {
			return;
		}
		// remove(0) changes the caller's list, so each call uses up one entry.
		final DialogInfo info = list.remove(0);
		// The view is inflated with the given context, and show() looks up the Activity from it.
		// With an application context here the dialog would never appear.
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_tabhost_layout, null);
		ImageView image = (ImageView) view.findViewById(R.id.dialog_image);
		XBuApplication.getXbuClientApplication().ImageLoaderInitial(info.getPic(), image);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeDialog(context);
				PushMessgeDisposeUtil.XbMessgeDispose(info.getTypeId(), info.getValue(), context, user);
			}
		});
		view.findViewById(R.id.closeImageView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeDialog(context);
			}
		});
		// Centered, so the window wraps its content rather than filling the screen width.
		showDialog(view, Gravity.CENTER);
	}

	private static Activity findActivity(Context context) {
		// Stops at the first Activity in the chain. A chain that ends in a context that is not a
		// wrapper gives null.
		while (context instanceof ContextWrapper) {
			if (context instanceof Activity) {
				return (Activity) context;
			}
			context = ((ContextWrapper) context).getBaseContext();
		}
		return null;
	}

	/**
	 * 装着调用方 View 的弹框。Activity 重建后 View 已不在，这时直接关掉。
	 */
	public static class ViewDialogFragment extends DialogFragment {
		/**
		 * show() sets these package-private fields right after construction. A fragment recreated
		 * by the system gets none of them, so contentView is null and the animator ids are 0.
		 */
		View contentView;
		int gravity = Gravity.CENTER;
		int enterAnim;
		int exitAnim;
		/**
		 * Stops a second removeDialog from starting another exit animation while the first is
		 * running.
		 */
		private boolean dismissing;

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			Dialog dialog = new Dialog(getActivity());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			if (contentView != null) {
				// A view can have only one parent. Detaching it first avoids IllegalStateException
				// when the same view is shown again while an earlier dialog window still holds it.
				ViewGroup parent = (ViewGroup) contentView.getParent();
				if (parent != null) {
					parent.removeView(contentView);
				}
				dialog.setContentView(contentView);
			}
			Window window = dialog.getWindow();
			// A transparent window background lets the view's own background and shape show.
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setGravity(gravity);
			// Only the vertical bits decide the width. TOP or BOTTOM, even combined with a
			// horizontal flag, gives full width; CENTER masks to CENTER_VERTICAL and gives
			// wrap-content.
			int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
			boolean fullWidth = vertical == Gravity.TOP || vertical == Gravity.BOTTOM;
			window.setLayout(fullWidth ? WindowManager.LayoutParams.MATCH_PARENT
					: WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
			return dialog;
		}

		@Override
		public void onStart() {
			super.onStart();
			// Reached after recreation, when the view reference was not restored.
			if (contentView == null) {
				dismissAllowingStateLoss();
				return;
			}
			if (enterAnim != 0 && getDialog() != null) {
				Animator animator = AnimatorInflater.loadAnimator(getActivity(), enterAnim);
				animator.setTarget(contentView);
				animator.start();
				// Set to 0 so the enter animation plays once, not again each time the fragment is
				// started.
				enterAnim = 0;
			}
		}

		void dismissWithAnim() {
			if (dismissing) {
				return;
			}
			dismissing = true;
			// Without an exit animator, a view or an attached Activity, the dialog closes at once.
			if (exitAnim == 0 || contentView == null || getActivity() == null) {
				dismissAllowingStateLoss();
				return;
			}
			Animator animator = AnimatorInflater.loadAnimator(getActivity(), exitAnim);
			animator.setTarget(contentView);
			animator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					// The dialog closes only when the animation ends; closing earlier would remove
					// the view before the animation could be seen.
					dismissAllowingStateLoss();
				}
			});
			animator.start();
		}
	}
}
