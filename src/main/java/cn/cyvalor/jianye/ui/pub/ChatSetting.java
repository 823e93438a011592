/*
 * Shows the settings for one conversation and acts on the friendship with the other user. onCreate
 * reads the partner's id, type, friend flag and request state from the launching intent, then
 * initView picks the visible rows and buttons and initDatas starts a network request for the
 * partner's published list. Two response handlers fill the header with the partner's name and
 * photo, and add a row of square image tiles sized in initDatas. The other handlers delete the
 * friend or accept a pending request, and close this screen when the server reports result "0".
 * The fields filled in onCreate are read later by onClick and the handlers, so onCreate must run
 * first.
 */
package cn.cyvalor.jianye.ui.pub;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.api.FriendApi;
import cn.cyvalor.jianye.api.MyPublishListApi;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.custom.CustomDialog;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.roundView.AbRoundImageView;
import cn.cyvalor.jianye.model.PostResultBean;
import cn.cyvalor.jianye.model.RerchaseListBean;
import cn.cyvalor.jianye.model.SellerMyPublicBean;
import cn.cyvalor.jianye.xbu.R;

import imsdk.data.localchatmessagehistory.IMMyselfLocalChatMessageHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话设置
 */
public class ChatSetting extends BaseActivity {
	private static final String TAG = "ChatSetting";
	private Button btn_chatsetting_delf;
	private Button btn_chatsetting_addf;
	private View delFriendDialogView;
	private CustomDialog delFriends;
	/**
	 * Read from the "friendType" extra; "1" selects the buyer request and "2" the seller request
	 * in initDatas, and any other non-empty value sends no request.
	 */
	private String friendType;
	/** 是否是好友 true:是 */
	private boolean isFriend;
	/** 与他聊天的id */
	private String friendId;
	private LinearLayout chatsetting_addimg_ly;
	/**
	 * Built once in initDatas and shared by every image tile that the list handlers add.
	 */
	private LinearLayout.LayoutParams params;
	/**
	 * Filled from the goods list of the latest list response and cleared before each refill.
	 */
	private List<String> urls;

	/**
	 * Replaced in onCreate by the "State" extra, so the starting value is never read. Only "wait"
	 * and "agree" change the add button; an empty value makes it open the friend request screen.
	 */
	private String wait = "aaa";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view and title are set before super.onCreate is called here.
		setXBContentView(R.layout.activity_chat_setting);
		setTopTiltle("会话设置");
		super.onCreate(savedInstanceState);
		isFriend = getIntent().getBooleanExtra("isFriend", false);
		friendId = getIntent().getStringExtra("friendId");
		friendType = getIntent().getStringExtra("friendType");
		wait = getIntent().getStringExtra("State");
		initView();
		// Without a type there is no way to choose which list to load, so the screen closes after
		// the toast.
		if(!StringUtils.isEmpty(friendType)){
			initDatas(friendType);
		}else{
			showToast("无法获取用户类型");
			finish();
		}
	}

	/**
	 * Binds the rows and buttons to this activity's onClick. Friends see the delete button and the
	 * history rows; other users see only the add button and the clear-history row.
	 */
	private void initView() {
		btn_chatsetting_delf = (Button) findViewById(R.id.btn_chatsetting_delf);
		btn_chatsetting_delf.setOnClickListener(this);
		btn_chatsetting_addf = (Button) findViewById(R.id.btn_chatsetting_addf);
		btn_chatsetting_addf.setOnClickListener(this);
		findViewById(R.id.chatsetting_fenzu_ly).setOnClickListener(this);
		findViewById(R.id.chat_setting_jiluly).setOnClickListener(this);
		findViewById(R.id.chat_setting_wenjianly).setOnClickListener(this);
		findViewById(R.id.chat_setting_clearjiluly).setOnClickListener(this);
		chatsetting_addimg_ly = (LinearLayout) findViewById(R.id.chatsetting_addimg_ly);
		// Reads the intent extra again rather than the isFriend field, with the same key and
		// default.
		if (getIntent().getBooleanExtra("isFriend", false)) {
			btn_chatsetting_delf.setVisibility(View.VISIBLE);
			findViewById(R.id.chatsetting_fenzu_ly).setVisibility(View.GONE);
			findViewById(R.id.chat_setting_wenjianly).setVisibility(View.GONE);
			btn_chatsetting_addf.setVisibility(View.GONE);
		} else {
			btn_chatsetting_addf.setVisibility(View.VISIBLE);
			btn_chatsetting_delf.setVisibility(View.GONE);
			findViewById(R.id.chatsetting_fenzu_ly).setVisibility(View.GONE);
			findViewById(R.id.chat_setting_jiluly).setVisibility(View.GONE);
			findViewById(R.id.chat_setting_wenjianly).setVisibility(View.GONE);
		}
		// "wait" shows a pending label and stops the button taking clicks; "agree" relabels it so
		// that onClick sends an accept request.
		if(!StringUtils.isEmpty2(wait)){
			if(wait.equals("wait")){
				btn_chatsetting_addf.setText("对方审核中");
				btn_chatsetting_addf.setClickable(false);
			}else if(wait.equals("agree")){
				btn_chatsetting_addf.setText("同意");
			}
		}
	}

	/**
	 * Sizes the image tiles and starts the list request for the partner. Its results come back
	 * through buyerPublishListCallBack or SellerPublishListCallBack.
	 */
	private void initDatas(String type) {
		if(friendType.equals("1")&&user.getUserType().equals("2")){//卖家不能加入买家
			btn_chatsetting_addf.setVisibility(View.GONE);
		}
		WindowManager wm = (WindowManager) this.getBaseContext().getSystemService(Context.WINDOW_SERVICE);

		int width = wm.getDefaultDisplay().getWidth();
		// Five square tiles share the screen width less 80dp. For example, a 1080 px wide screen
		// where 80dp is 240 px gives (1080 - 240) / 5 = 168 px per side.
		params = new LinearLayout.LayoutParams((width - AbViewUtil.dip2px(context, 80)) / 5, (width - AbViewUtil.dip2px(context, 80)) / 5);
		urls = new ArrayList<String>();
		if(type.equals("1")){//买家
			MyPublishListApi.buyPublishList(app.getHttpUtil(), new buyerPublishListCallBack(), friendId, "1");
		}else if(type.equals("2")){//卖家
			MyPublishListApi.getSellList(app.getHttpUtil(), new SellerPublishListCallBack(), friendId, "", "1", "15");
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Clicks from both the page and the delete dialog come to this method, since initView and
		// the dialog setup register this activity as their listener.
		switch (v.getId()) {
		case R.id.chat_setting_clearjiluly:
			// 清除
			IMMyselfLocalChatMessageHistory.removeAllChatMessage("xb"+friendId);
			showToast("清除记录成功!");
			break;
		case R.id.btn_chatsetting_delf:
			// The dialog view and the dialog are built on the first click and reused afterwards,
			// so their listeners are set only once.
			if (delFriendDialogView == null) {
				delFriendDialogView = inflater.inflate(R.layout.dialog_del_friend, null);
				delFriendDialogView.findViewById(R.id.tobefriend_shenqing_tv).setOnClickListener(this);
				delFriendDialogView.findViewById(R.id.tobefriend_quxiao_tv).setOnClickListener(this);
			}
			if (delFriends == null) {
				delFriends = new CustomDialog(context, R.style.customDialog, delFriendDialogView);
				delFriends.setCancelable(true);
			}
			delFriends.show();
			break;
		case R.id.btn_chatsetting_addf:
			// A non-empty state other than "agree" or "wait" matches neither branch, so the click
			// does nothing. Only an empty state opens the friend request screen.
			if(!StringUtils.isEmpty2(wait)){
				if(wait.equals("agree")){
					FriendApi.agree(app.getHttpUtil(), new AgreeCallBack(), user.getMid(), friendId, "1");//同意
				}else if(wait.equals("wait")){
				}
			}else{
				Intent intent = new Intent(this, ApplyShopFriendActivity.class);
				intent.putExtra("friendId", friendId);
				startActivity(intent);
			}
			break;
		// The confirm button inside the delete dialog sends the delete request.
		case R.id.tobefriend_shenqing_tv:
			FriendApi.delFriend(app.getHttpUtil(), user.getMid(), friendId, new DelFriend());
			break;
		case R.id.tobefriend_quxiao_tv:
			// delFriends is not null here, because the cancel button exists only in the dialog
			// view built in the delete-button case.
			delFriends.dismiss();
			break;
		default:
			break;
		}

	}

	// 解除好友
	class DelFriend extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();
			showProgressDialog();// 加载进度框
		}

		@Override
		public void onFinish() {
			super.onFinish();
			removeProgressDialog(); // 隐藏进度框
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			System.out.println("DelCallBackonSuccess>>>>>>>" + content);
			PostResultBean data = JsonUtils.getData(content, PostResultBean.class);
			if (data != null) {
				// The activity stack helper closes the chat page by its class name, so no screen
				// for the removed friend is left open behind this one.
				if (data.getResult().equals("0")) {
					showToast("已删除该商友");
					activityStackUtil.killAnActivity("IMChatViewActivity");
					isFriend = false;
					finish();
				} else if (!StringUtils.isEmpty(data.getMessage())) {
					showToast(data.getMessage());
				}
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
		}
	}

	// 同意
	class AgreeCallBack extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();
			showProgressDialog();// 加载进度框
		}

		@Override
		public void onFinish() {
			super.onFinish();
			removeProgressDialog(); // 隐藏进度框
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			System.out.println("AgreeCallBackonSuccess>>>>>>>" + content);
			PostResultBean data = JsonUtils.getData(content, PostResultBean.class);
			if (data != null) {
				if (data.getResult().equals("0")) {
					showToast("已同意");
					
					finish();
				} else if (!StringUtils.isEmpty(data.getMessage())) {
					showToast("" + data.getMessage());
				}
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
		}
	}

	/**
	 * Fills the header with the seller's company, main product and photo, then adds one image tile
	 * for each goods entry. A null parse is ignored, and a non-zero retCode shows the server
	 * message.
	 */
	class SellerPublishListCallBack extends AsyncHttpResponseHandler {

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			LogUtil.debugD(TAG, content);
			SellerMyPublicBean data = JsonUtils.getData(content, SellerMyPublicBean.class);
			if (data == null) {
				return;
			}
			if (data.getRetCode() == 0) {
				TextView company = (TextView) findViewById(R.id.itemfriendlist_name_tv);
				company.setText(data.getSeller_company() + "");
				TextView product = (TextView) findViewById(R.id.itemfriendlist_maingood_tv);
				product.setText("主营：" + data.getSeller_product());
				AbRoundImageView face = (AbRoundImageView) findViewById(R.id.lianxifangshi_photo_img);
				getImageLoader().displayImage(data.getSeller_face()+"", face, options);
				// If the goods list exists but is empty, no tiles are added and no toast is shown.
				// The "没有找到产品图片" toast appears only when the list or its container is null.
				if (data.getDatas() != null && data.getDatas().getGoodsList() != null) {
					urls.clear();
					for (int i = 0; i < data.getDatas().getGoodsList().size(); i++) {
						urls.add(data.getDatas().getGoodsList().get(i).getUrl());
					}
					// Each tile gets the shared square params from initDatas and is appended to
					// the image row. The row itself is not emptied first.
					for (int i = 0; i < urls.size(); i++) {
						View v = inflater.inflate(R.layout.item_conerimageview, null);
						FrameLayout fl_search_result_photo = (FrameLayout) v.findViewById(R.id.fl_search_result_photo);
						fl_search_result_photo.setLayoutParams(params);
						ImageView imageView = (ImageView) v.findViewById(R.id.img_search_result_photo);
						getImageLoader().displayImage(urls.get(i), imageView, options);
						chatsetting_addimg_ly.addView(v);
					}
				} else {
					showToast("没有找到产品图片");
				}
			} else {
				showToast(data.getMessage() + "");
			}
		}

		/**
		 * The progress dialog appears here and is removed in onFinish, so the request keeps it on
		 * screen from start to end.
		 */
		@Override
		public void onStart() {
			LogUtil.debugD(TAG, "onStart");
			showProgressDialog();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			LogUtil.debugD(TAG, "onFailure ==>" + error.getMessage());
		}

		@Override
		public void onFinish() {
			LogUtil.debugD(TAG, "onFinish");
			removeProgressDialog();
		}

	}

	/**
	 * Buyer version of the seller handler. It shows the buyer's name and photo and builds the same
	 * tiles from the goods list.
	 */
	class buyerPublishListCallBack extends AsyncHttpResponseHandler {

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			LogUtil.debugD(TAG, content);
			RerchaseListBean data = JsonUtils.getData(content, RerchaseListBean.class);
			System.out.println("查看买家发布message=" + data.getMessage() + "查看买家发布result" + data.getResult() + data.toString());
			if (data.getRetCode() == 0) {
				TextView name = (TextView) findViewById(R.id.itemfriendlist_name_tv);
				name.setText(data.getBuyer_name()+"");
				AbRoundImageView face = (AbRoundImageView) findViewById(R.id.lianxifangshi_photo_img);
				getImageLoader().displayImage(data.getBuyer_face()+"", face, options);
				// Unlike the seller handler, this checks for a non-empty list, so an empty list
				// shows the "没有找到需求图片" toast.
				if (data.getDatas() != null && data.getDatas().getGoodsList() != null && data.getDatas().getGoodsList().size() > 0) {
					urls.clear();
					for (int i = 0; i < data.getDatas().getGoodsList().size(); i++) {
						urls.add(data.getDatas().getGoodsList().get(i).getUrl());
					}
					for (int i = 0; i < urls.size(); i++) {
						View v = inflater.inflate(R.layout.item_conerimageview, null);
						FrameLayout fl_search_result_photo = (FrameLayout) v.findViewById(R.id.fl_search_result_photo);
						fl_search_result_photo.setLayoutParams(params);
						ImageView imageView = (ImageView) v.findViewById(R.id.img_search_result_photo);
						getImageLoader().displayImage(urls.get(i), imageView, options);
						chatsetting_addimg_ly.addView(v);
					}
				} else {
					showToast("没有找到需求图片");
				}
			} else {
				showToast(data.getMessage() + "");
			}
		}

		@Override
		public void onStart() {
			LogUtil.debugD(TAG, "onStart");
			showProgressDialog();
		}

		/**
		 * Besides logging, this shows the error message as a toast.
		 */
		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			LogUtil.debugD(TAG, "onFailure ==>" + error.getMessage());
			showToast(error.getMessage() + "");
		}

		@Override
		public void onFinish() {
			LogUtil.debugD(TAG, "onFinish");
			removeProgressDialog();
		}

	}

}
