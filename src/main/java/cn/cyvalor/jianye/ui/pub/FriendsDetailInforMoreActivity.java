/*
 * Settings screen for one contact: the user can blacklist or unblacklist them with a slide switch
 * and, when they are a friend, delete them after a confirmation dialog. A blacklist change goes
 * first to the RongIM client's blacklist and, only if that succeeds, to the server through
 * FriendApi.move2Black, whose LaBlakCallBack updates ifBlackFriend; the failure paths snap the
 * switch back to ifBlackFriend. ifHttpRequest stays true from the start of a change until the
 * server call finishes or the RongIM step fails, and toggles made meanwhile are undone. A
 * successful delete calls the static listeners that other screens registered, closes this screen
 * and sends a broadcast.
 */
package cn.cyvalor.jianye.ui.pub;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.cyvalor.jianye.api.FriendApi;
import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.AbDialogUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.custom.SlideSwitch;
import cn.cyvalor.jianye.model.PostResultBean;
import cn.cyvalor.jianye.xbu.R;

import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imlib.RongIMClient;

public class FriendsDetailInforMoreActivity extends BaseActivity {

	private Intent intent;
	private String friendId;
	private View mView;
	private boolean ifFriend;
	/**
	 * Last blacklist state confirmed by the server; the switch is reset to it whenever a change is
	 * refused or fails.
	 */
	private boolean ifBlackFriend;
	/**
	 * Static hooks set through the static setters below, so screens opened earlier can be told to
	 * close when a delete succeeds; being static, a registration stays until it is replaced.
	 */
	public static FinishFriends finishPic;
	public static FinishCom finishCom;
	public static RefurbishListener refurbishListener;
	private SlideSwitch switch_btn;
	private Button delete_friend;
	/**
	 * True while a blacklist change is in flight, so the switch cannot start a second one.
	 */
	private boolean ifHttpRequest = false;

	public interface FinishFriends {
		void finishPic();
	}
	public interface FinishCom {
		void finishCom();

	}

	public interface RefurbishListener {
		void RefurbishData();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_frienddetailimformore);
		setTopTiltle("资料设置");
		intent = getIntent();
		user = app.getUserBean();
		// The friend id is needed for every request; without it the screen shows an error toast
		// and calls finish().
		if (intent.getStringExtra("friend_id") != null) {
			friendId = intent.getStringExtra("friend_id");
		} else {
			showToast("获取id失败");
			finish();
		}
		// Both flags default to false when the caller leaves them out, which hides the delete
		// button and shows the switch off.
		ifFriend = intent.getBooleanExtra("ifFriend", false);
		ifBlackFriend = intent.getBooleanExtra("ifBlackFriend", false);
		initView();

	}

	private void initView() {
		switch_btn = (SlideSwitch) findViewById(R.id.switch_btn);
		delete_friend = (Button) findViewById(R.id.delete_friend);
		delete_friend.setOnClickListener(this);
		if (ifFriend) {
			delete_friend.setVisibility(View.VISIBLE);
		} else {
			delete_friend.setVisibility(View.GONE);
		}
		// The switch starts at the known state; opening it blacklists (-1) and closing it removes
		// from the blacklist (1), matching moveBlak's moveStatus codes.
		switch_btn.setState(ifBlackFriend);
		switch_btn
				.setSlideListener(new cn.cyvalor.jianye.lib.view.custom.SlideSwitch.SlideListener() {

					@Override
					public void open() {
						if (!ifHttpRequest) {
							moveBlak(-1);
						}else{
							switch_btn.setState(ifBlackFriend);
						}
					}

					@Override
					public void close() {
						if (!ifHttpRequest) {
							moveBlak(1);
						}else{
							switch_btn.setState(ifBlackFriend);
						}

					}
				});

	}

	/**
	 * 是否拉黑，通过RongIM来拉黑
	 * @param moveStatus    1是取消拉黑，-1是拉黑
	 */
	private void moveBlak(final int moveStatus) {
		// The dialog and flag set here are cleared by onError, by the null-client branches, or by
		// LaBlakCallBack.onFinish once the server call ends.
		showProgressDialog();
		ifHttpRequest = true;
		RongIM rongIM = RongIM.getInstance();
		if (rongIM!=null){
			RongIMClientWrapper rongIMClient = rongIM.getRongIMClient();
			if (rongIMClient !=null){
				RongIMClient.OperationCallback callback = new RongIMClient.OperationCallback() {
					@Override
					public void onSuccess() {
						// The server is told only after RongIM accepted the change; the status is
						// sent as text, e.g. -1 becomes "-1".
						FriendApi.move2Black(app.getHttpUtil(), user.getMid()+"", friendId, moveStatus+"", new LaBlakCallBack(moveStatus));
					}
					@Override
					public void onError(RongIMClient.ErrorCode errorCode) {
						removeProgressDialog();
						ifHttpRequest = false;
						laHeiFaile(moveStatus,false);
					}
				};
				if (moveStatus==1){
					// RongIM addresses the contact by the friend id with a fixed prefix, not by
					// the bare id that FriendApi uses.
					rongIMClient.removeFromBlacklist("0xb"+friendId, callback);
				}else{
					rongIMClient.addToBlacklist("0xb"+friendId, callback);
				}
			}else{
				removeProgressDialog();
				ifHttpRequest = false;
				laHeiFaile(moveStatus, false);
			}
		}else{
			removeProgressDialog();
			ifHttpRequest = false;
			laHeiFaile(moveStatus, false);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.delete_friend:
			// A fresh dialog view is inflated on each click, so the listeners bound below belong
			// to this dialog only.
			mView = inflater.inflate(R.layout.dialog_text_button, null);
			AbDialogUtil.showDialog(mView, R.animator.fragment_top_enter,
					R.animator.fragment_top_exit,
					R.animator.fragment_pop_top_enter,
					R.animator.fragment_pop_top_exit);
			TextView leftBtn = (TextView) mView.findViewById(R.id.left_btn);
			TextView rightBtn = (TextView) mView.findViewById(R.id.right_btn);
			TextView title_choices = (TextView) mView
					.findViewById(R.id.title_choices);
			title_choices.setText("删除确认");
			TextView choice_one_text = (TextView) mView
					.findViewById(R.id.choice_one_text);
			choice_one_text.setText("确定要删除该商友?");
			// User types "2" and "3" get the seller colour on the dialog's buttons and title;
			// other types keep the layout's colours.
			if (user.getUserType().equals("2")
					|| user.getUserType().equals("3")) {
				leftBtn.setTextColor(getResources().getColor(
						R.color.seller_background));
				rightBtn.setTextColor(getResources().getColor(
						R.color.seller_background));
				title_choices.setTextColor(getResources().getColor(
						R.color.seller_background));
			}
			leftBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AbDialogUtil.removeDialog(FriendsDetailInforMoreActivity.this);
				}
			});
			rightBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The request runs asynchronously; the dialog is removed right away, and
					// DelFriend shows its own progress dialog while the call runs.
					FriendApi.delFriend(app.getHttpUtil(),
							user.getMid(), friendId, new DelFriend());
					AbDialogUtil.removeDialog(FriendsDetailInforMoreActivity.this);

				}
			});
			break;

		default:
			break;
		}
	}

	private void laHeiFaile(int moveStatus,boolean isAddBlack) {
		// A failed removal from the blacklist shows no toast; only a failed blacklisting does. In
		// both cases the switch returns to the last confirmed state.
		if (moveStatus==1){
		}else{
			showToast("拉黑失败");
			if (isAddBlack) {
				RongIM.getInstance();
			}
		}
		switch_btn.setState(ifBlackFriend);
	}

	/**
	 * Each registration replaces the earlier listener; passing null clears it.
	 */
	public static void onFinishPicListener(FinishFriends fl) {
		finishPic = fl;
	}
	public static void onFinishComListener(FinishCom fc) {
		finishCom = fc;
	}
	public static void onrefurbishListener(RefurbishListener refurbishListener) {
		FriendsDetailInforMoreActivity.refurbishListener = refurbishListener;
	}

	class DelFriend extends AsyncHttpResponseHandler {

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			System.out.println("DelCallBackonSuccess>>>>>>>" + content);
			PostResultBean pBean = JsonUtils.getData(content,
					PostResultBean.class);
			if (pBean != null) {
				// Success here means the result field equals "0"; any other value shows the
				// server's message if it has one, and an unparsable body does nothing.
				if (pBean.getResult().equals("0")) {
					// The screens behind (profile, contact list) close if they registered.
					if (finishPic != null)
						finishPic.finishPic();
					if (finishCom != null)
						finishCom.finishCom();
					showToast("已删除该商友");
					FriendsDetailInforMoreActivity.this.finish();
					// The broadcast goes through the application context, so it can still be sent
					// after this screen's finish() just above.
					sendBroadct();
				} else {
					if (!StringUtils.isEmpty(pBean.getMessage())) {
						showToast(pBean.getMessage());
					}
				}
			}

		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			showToast("删除失败");
		}

		@Override
		public void onStart() {
			super.onStart();
			FriendsDetailInforMoreActivity.this.showProgressDialog();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			FriendsDetailInforMoreActivity.this.removeProgressDialog();
		}

	}

	private static void sendBroadct() {
		Intent mIntent = new Intent("com.cyvalor.xiaobu.notification");
		XBuApplication.getXbuClientApplication().sendBroadcast(mIntent);
	}

	class LaBlakCallBack extends AsyncHttpResponseHandler {

		private int moveStatus; // 1是取消拉黑，-1是拉黑

		public LaBlakCallBack(int moveStatus) {
			super();
			this.moveStatus = moveStatus;
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			 System.out.println("FriendsDetailInforActivity----->>>>"+content);
			// Unlike DelFriend, success here is a numeric retCode of 0; an empty body, an
			// unparsable body or any other code counts as failure and reverts the switch.
			if (!StringUtils.isEmpty2(content)) {
				PostResultBean resultBean = JsonUtils.getData(content,
						PostResultBean.class);
				if (resultBean != null
						&& resultBean.getRetCode() == 0) {
					if (moveStatus == 1) {
						showToast("取消黑名单成功");
						// ifBlackFriend changes only here, after both RongIM and the server
						// accepted, so later reverts land on the new state.
						ifBlackFriend = false;
					} else {
						showToast("成功添加为黑名单");
						ifBlackFriend = true;
					}
				}else{
					laHeiFaile(moveStatus,true);
				}
			} else {
				laHeiFaile(moveStatus,true);
			}
		}

		@Override
		public void onStart() {
			FriendsDetailInforMoreActivity.this.showProgressDialog();
			super.onStart();
		}

		@Override
		public void onFinish() {
			FriendsDetailInforMoreActivity.this.removeProgressDialog();
			// The flag is cleared whether the call succeeded or failed, which lets the switch
			// start a new change.
			ifHttpRequest = false;
			super.onFinish();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			laHeiFaile(moveStatus,true);

		}

	}

}
