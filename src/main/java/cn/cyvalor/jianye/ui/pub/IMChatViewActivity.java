/*
 * Hosts the instant messaging chat view for one partner and adds a settings button that opens
 * ChatSetting. initData reads the partner's details from the intent and builds the chat view, then
 * onCreate installs it as the content and initHeader sets the title and the button. ringhtClick
 * passes the stored partner details on to ChatSetting. Activity results and key presses are
 * forwarded to the chat view.
 */
package cn.cyvalor.jianye.ui.pub;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import cn.cyvalor.jianye.lib.base.ChatBaseActivity;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.xbu.R;

import imsdk.views.IMChatView;

/**
 * 聊天页面
 */
public class IMChatViewActivity extends ChatBaseActivity {
	private IMChatView mChatView;
	private String mCustomUserID;
	private String userName; //对方用户名
	private boolean isFriend;
	private String friendId;
	private String friendType;
	private String wait = "aaa";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		initData();
		// mChatView stays null only when its constructor threw in initData. That path has already
		// called finish, so the layout is skipped.
		if (mChatView == null) { return; }
		setXBContentView(mChatView);
		initHeader();
		mChatView.setOnHeadPhotoClickListener(new IMChatView.OnHeadPhotoClickListener() {

			@Override
			public void onClick(View v, String customUserID) {
			}
		});
	}

	private void initData() {
		mCustomUserID = getIntent().getStringExtra("CustomUserID");
		userName = getIntent().getStringExtra("UserName");
		friendId = getIntent().getStringExtra("FriendId");
		friendType = getIntent().getStringExtra("UserType");
		isFriend = getIntent().getBooleanExtra("IsFriend", false);
		wait = getIntent().getStringExtra("State");
		// finish only schedules the close, so the method goes on and still builds the chat view
		// when an id or type is missing.
		if(StringUtils.isEmpty2(friendId)||StringUtils.isEmpty2(friendType)){
			showToast("缺少参数");
			finish();
		}
		if(StringUtils.isEmpty2(userName)){
			userName = "";
		}
		// The chat view is created with the CustomUserID extra. Any exception ends the screen with
		// a "会话出错" toast before the view's options are set.
		try {
			mChatView = new IMChatView(this,mCustomUserID);
		} catch (Exception e) {
			showToast("会话出错");
			finish();
			return;
		}
		mChatView.setMaxGifCountInMessage(10);
		mChatView.setUserMainPhotoVisible(true);
		mChatView.setUserMainPhotoCornerRadius(10);// 圆角展示，如果不需要可注掉
		mChatView.setTitleBarVisible(false);// 聊天界面可能需要与系统原生title样式统一
	}
	
	/**
	 * Sets the title to the partner's name and shapes right_btn into a 27x25dp settings icon at
	 * the right edge, vertically centred.
	 */
	private void initHeader() {
		//初始化title
		setTitle(userName, "", "", true, false, true);
		//聊天详情
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				AbViewUtil.dip2px(this, 27), AbViewUtil.dip2px(this, 25));
		// setMargins takes raw pixels, so these gaps do not scale with screen density as the dp
		// size does.
		params.setMargins(8, 8, 22, 8);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		right_btn.setLayoutParams(params);
		right_btn.setBackgroundResource(R.drawable.setting_chat);
		showOrHideRightBtn(true);
	}

	@Override
	public void ringhtClick() {		
		// The extras are passed on under ChatSetting's lower-case keys, which differ from the keys
		// this activity reads ("FriendId", "UserType", "IsFriend").
		Intent intent = new Intent(this, ChatSetting.class);
		intent.putExtra("State", wait);
		intent.putExtra("userName", userName);//用户名
		intent.putExtra("friendId", friendId);//用户名id
		intent.putExtra("friendType", friendType);//客商类型
		intent.putExtra("isFriend", isFriend);/*是否是好友*/
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mChatView.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Whatever the chat view returns here is ignored, so the base activity's key handling
		// always runs as well.
		mChatView.onKeyDown(keyCode, event);
		return super.onKeyDown(keyCode, event);
	}
	
	

}
