/*
 * Hosts the app's main four-tab screen and chooses each tab's activities, icons and labels by the
 * user's type: "1", or no user at all, gets one set and any other type gets the other. Red badges
 * on tabs 1 and 3 are switched by a Handler, a broadcast receiver, cart and order counts and a
 * user-data request. Deep-link URIs with authority "go" go either to a scheme jump or to login.
 * Crop results from the base class are uploaded as an image search or a face change, chosen by
 * camera_type. Back must be pressed twice within 1.5 seconds to exit, and static listeners let
 * other screens react to searches, notifications and push keywords.
 */
package cn.cyvalor.jianye.ui.pub;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import cn.cyvalor.jianye.api.RegUserApi;
import cn.cyvalor.jianye.api.SearchApi;
import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.config.XBconfig;
import cn.cyvalor.jianye.lib.base.BaseForCropAndTabHostActivity;
import cn.cyvalor.jianye.lib.custom.CustomDialog;
import cn.cyvalor.jianye.lib.http.AbHttpUtils;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.AbDialogUtil;
import cn.cyvalor.jianye.lib.util.ActivityStackUtil;
import cn.cyvalor.jianye.lib.util.CartAndOrderDisposeUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.OtherUtil;
import cn.cyvalor.jianye.lib.util.PushMessgeDisposeUtil;
import cn.cyvalor.jianye.lib.util.SharedPreferencesUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.util.Tools;
import cn.cyvalor.jianye.lib.view.roundView.AbRoundImageView;
import cn.cyvalor.jianye.lib.view.slidingmenu.SlidingMenu;
import cn.cyvalor.jianye.model.BuyerSearchBean;
import cn.cyvalor.jianye.model.GoodBean;
import cn.cyvalor.jianye.model.GoodData;
import cn.cyvalor.jianye.model.LoginBean;
import cn.cyvalor.jianye.model.PostResultBean;
import cn.cyvalor.jianye.model.SellerMyPublicBean;
import cn.cyvalor.jianye.ui.buyer.BuyerNewIndexActivity;
import cn.cyvalor.jianye.ui.buyer.BuyerPublishRequire;
import cn.cyvalor.jianye.ui.seller.SellerINewndexActivity;
import cn.cyvalor.jianye.xbu.R;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import io.rong.imkit.RongIM;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class TabHostActivity extends BaseForCropAndTabHostActivity {
	private String TAG = "TabHostActivity";

	private ReceiveBroadCast receiveBroadCast;

	private AbHttpUtils httpUtil;
	/** 拍摄回调方式 "0"为以图搜图，"1"为买家头像，"2"为卖家头像 */
	private int camera_type = -1;

	private XBuApplication app;
	private LoginBean user;
	private String userType;
	private String mid;

	private View ifPublicRequireView;
	private CustomDialog ifPublicRequireDialog;
	private NotificationManager mNotificationManager;
	private SlidingMenu menu;
	private View slidingView;

	private AbRoundImageView buyer_user_face;
	private AbRoundImageView img_serller_face;
	/**
	 * Message codes for the handler below: the Remove codes hide, and the Add codes show, the
	 * badge of tab 1 or tab 3.
	 */
	public final static int RemoveRedPoint1 = 3241;
	public final static int RemoveRedPoint3 = 3242;
	public final static int AddRedPoint1 = 3243;
	public final static int AddRedPoint3 = 3244;
	/**
	 * getMenuItem stores each tab's badge view at its point index, so indices 0 to 3 are filled.
	 * Every badge change in this class touches only index 1 or 3.
	 */
	public TextView[] red_points = new TextView[5];

	private AbDialogUtil abDialogUtil;
	private String hadCustomer;
	private int notify_id = -1;
	/**
	 * Created while the activity is constructed, so it runs on the main thread and other code can
	 * toggle badges by sending the codes above. Unknown codes are ignored.
	 */
	public Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) { 
			case RemoveRedPoint1:
				red_points[1].setVisibility(View.GONE);
				break;
			case RemoveRedPoint3:
				red_points[3].setVisibility(View.GONE);
				break;
			case AddRedPoint1:
				red_points[1].setVisibility(View.VISIBLE);
				break;
			case AddRedPoint3:
				red_points[3].setVisibility(View.VISIBLE);
				break;
			}

		}

	};

	public TabHost tabHost;
	private Context context;

	/**
	 * Static, so the selected tab outlives this activity instance and any tab rebuild. onResume
	 * and initTabHostView both reselect it.
	 */
	public static int index_view = 0;

	public ActivityStackUtil activityStackUtil;

	private View mView;
	Dialog alertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// The activity is pushed onto the shared stack so that exitBy2Click's KillActivity also
		// closes it; onDestroy pops it again.
		activityStackUtil = ActivityStackUtil.getInstance();
		activityStackUtil.pushActivity(this);
		app = (XBuApplication) getApplication();
		httpUtil = app.getHttpUtil();
		setContentView(R.layout.activity_tabhost);
		user = app.getUserBean();
		UmengUpdateAgent.update(this);
		OtherUtil otherUtil = new OtherUtil();
		otherUtil.getData();
		// A deep link that launched the activity is dispatched before the tabs are built; later
		// links arrive through onNewIntent.
		Uri uri = getIntent().getData();
		System.out.println("onCreateUri>>>" + uri);
		if (uri != null) {
			dispatchUri(uri);
		}
		initTabHostView();
	}

	/**
	 * Can run more than once, because broadcast code 6433 calls it again. That is why it clears
	 * the old tabs and unregisters the old receiver before building new ones.
	 */
	private void initTabHostView() {

		String TAB_ITEM_3;
		String TAB_ITEM_4;
		// With no user, type "1" is assumed and mid stays null, so the user-data request further
		// down is skipped.
		if (user == null) {
			userType = "1";
		} else {
			userType = "" + user.getUserType();
			mid = "" + user.getMid();

		}
		if (userType.equals("1")) {

			TAB_ITEM_4 = "个人中心";
			TAB_ITEM_3 = "新品";
		} else {

			TAB_ITEM_4 = "商户中心";
			TAB_ITEM_3 = "抢单";
		}

		if (tabHost != null) {
			tabHost.clearAllTabs();
		}
		tabHost = (TabHost) findViewById(android.R.id.tabhost);

		// setup must get the LocalActivityManager because every tab's content is an Intent that
		// starts an activity.
		tabHost.setup(this.getLocalActivityManager());

		// The tags double as ids for onTabChanged. Tags 3 and 4 change with user type, which is
		// why the listener compares them with TAB_ITEM_3 and TAB_ITEM_4 instead of fixed strings.
		TabSpec tab1 = tabHost.newTabSpec("首页");
		TabSpec tab2 = tabHost.newTabSpec("我的商友");
		TabSpec tab3 = tabHost.newTabSpec(TAB_ITEM_3);
		TabSpec tab4 = tabHost.newTabSpec(TAB_ITEM_4);

		// The two branches differ in icons and in the first tab's activity. Only the non-"1"
		// branch passes hadCustomer to its home screen.
		if (userType.equals("1")) {

			Intent intent1 = new Intent(this, BuyerNewIndexActivity.class);
			tab1.setIndicator(getMenuItem(R.drawable.tab_buy_home, "首页", 0))
					.setContent(intent1);

			Intent intent2 = new Intent(this, TemporaryActivity.class);

			tab2.setIndicator(
					getMenuItem(R.drawable.tab_buy_shopfriend, "我的商友", 1))
					.setContent(intent2);

			Intent intent3 = new Intent(this, FindFragmentActiviyt.class);
			tab3.setIndicator(
					getMenuItem(R.drawable.tab_buy_discovery, TAB_ITEM_3, 2))
					.setContent(intent3);

			Intent intent4 = new Intent(this, PersonCenterActivity.class);

			tab4.setIndicator(
					getMenuItem(R.drawable.tab_buy_personcenter, TAB_ITEM_4, 3))
					.setContent(intent4);
		} else {

			Intent intent1 = new Intent(this, SellerINewndexActivity.class);
			intent1.putExtra("hadCustomer", hadCustomer);
			tab1.setIndicator(getMenuItem(R.drawable.tab_sel_home, "首页", 0))
					.setContent(intent1);

			Intent intent2 = new Intent(this, TemporaryActivity.class);

			tab2.setIndicator(
					getMenuItem(R.drawable.tab_sel_shopfriend, "我的商友", 1))
					.setContent(intent2);

			Intent intent3 = new Intent(this, FindFragmentActiviyt.class);
			tab3.setIndicator(
					getMenuItem(R.drawable.tab_sel_find, TAB_ITEM_3, 2))
					.setContent(intent3);

			Intent intent4 = new Intent(this, PersonCenterActivity.class);

			tab4.setIndicator(
					getMenuItem(R.drawable.tab_sel_mypublic, TAB_ITEM_4, 3))
					.setContent(intent4);

		}

		tabHost.addTab(tab1);
		tabHost.addTab(tab2);
		tabHost.addTab(tab3);
		tabHost.addTab(tab4);
		// The stored index is applied before the colours are set, so the highlighted label matches
		// the open tab.
		tabHost.setCurrentTab(index_view);
		changeTextColor(tabHost);
		// Maps a tab's tag back to its position so index_view stays in step with the tab the user
		// chose.
		tabHost.setOnTabChangedListener(new OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				if (tabId.equals("我的商友")) {
					index_view = 1;
					changeTextColor(tabHost);
				} else if (tabId.equals("首页")) {
					index_view = 0;
					changeTextColor(tabHost);
				} else if (tabId.equals(TAB_ITEM_4)) {
					index_view = 3;
					changeTextColor(tabHost);
				} else if (tabId.equals(TAB_ITEM_3)) {
					index_view = 2;
					changeTextColor(tabHost);
				}

			}

		});

		// Clicks on tabs 1 and 3 replace the default switching. The tab changes only when
		// app.isStartLogin returns false for that tab index; otherwise the current tab stays.
		tabHost.getTabWidget().getChildAt(1)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!app.isStartLogin(TabHostActivity.this, 1)) {
							index_view = 1;
							changeTextColor(tabHost);
							tabHost.setCurrentTab(index_view);
						}

					}
				});
		tabHost.getTabWidget().getChildAt(3)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!app.isStartLogin(TabHostActivity.this, 3)) {
							index_view = 3;
							changeTextColor(tabHost);
							tabHost.setCurrentTab(index_view);
						}

					}
				});
		// On a rebuild the earlier receiver is unregistered first, so one broadcast is never
		// handled twice.
		if (receiveBroadCast != null) {
			unregisterReceiver(receiveBroadCast);
		}
		receiveBroadCast = new ReceiveBroadCast();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.xb.cp.TMD");
		intentFilter.addAction("RECEIVER_ORDERNUMBER");

		// From API 33 the flagged overload is used with RECEIVER_NOT_EXPORTED, so broadcasts from
		// other apps do not reach this receiver.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(receiveBroadCast, intentFilter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiveBroadCast, intentFilter);
		}
		// mid is set only when a user exists; GetUserCallBack may then hide badge 3.
		if (StringUtils.isNoEmpty(mid)) {
			RegUserApi.getUserData(httpUtil, mid, "", new GetUserCallBack());
		}

		// The cart count sets badge 3 first, and getOrderRedPoint then gets the same badge view to
		// update from order state.
		if (user != null) {
			CartAndOrderDisposeUtil cartAndOrderDisposeUtil = new CartAndOrderDisposeUtil(
					context, user);
			int cartRedPointNumber = cartAndOrderDisposeUtil
					.getNoticationNumber("cart_red_point_key");
			if (cartRedPointNumber > 0) {
				red_points[3].setVisibility(View.VISIBLE);
			} else {
				red_points[3].setVisibility(View.GONE);
			}
			cartAndOrderDisposeUtil.getOrderRedPoint(red_points[3]);

		}

		abDialogUtil = new AbDialogUtil();
		// The IsUpdate preference, false by default, decides whether the update dialog appears
		// when the tabs are built.
		boolean isUpdate = SharedPreferencesUtil.getBoolean(context,
				"IsUpdate", false);
		if (isUpdate) {

			abDialogUtil.showDialog(context);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Reselects the stored tab on every return, because index_view may have changed while
		// another screen was in front.
		tabHost.setCurrentTab(index_view);
		if (getIntent() != null) {
			// A push launch is recorded in preferences and reported to the static keyword listener
			// if one is set.
			if (getIntent().getBooleanExtra("is_Push", false)) {
				SharedPreferencesUtil.saveBoolean(context, "is_Push", true);
				if (pushKeyWordListener != null) {
					pushKeyWordListener.OnPushKeyWord();
				}

			}
		}
		// Resets the two-press exit so a press made before leaving does not count.
		isExit = false;

		// The registration-success dialog list takes precedence; the new-user list is shown only
		// when the first is null or empty.
		if (XBuApplication.getRegSuccessDialog() != null
				&& XBuApplication.getRegSuccessDialog().size() > 0) {

			abDialogUtil.showTabHostDialog(context,
					XBuApplication.getRegSuccessDialog(), user);

		} else if (XBuApplication.getNewUserDialog() != null
				&& XBuApplication.getNewUserDialog().size() > 0) {

			abDialogUtil.showTabHostDialog(context,
					XBuApplication.getNewUserDialog(), user);

		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes onResume's getIntent read this intent's extras, such as is_Push, and not
		// the launch intent's.
		setIntent(intent);
		Uri uri = intent.getData();
		System.out.println("onCreateUri>>>" + uri);
		if (uri != null) {
			dispatchUri(uri);
		}
	}

	/**
	 * Only authority "go" is handled. Its query values type, id, from, extra and keyword are read,
	 * and any that are absent are null. For example, query type=a&id=7 gives type "a", id "7" and
	 * keyword null. A logged-in user goes to SchemeJump; anyone else gets NewLoginActivity with
	 * Scheme set to true and the same values, except from.
	 */
	private void dispatchUri(Uri uri) {
		String domain = uri.getAuthority();
		System.out.println("domain>>>" + domain);
		if (TextUtils.equals("go", domain)) {
			String type = uri.getQueryParameter("type");
			String id = uri.getQueryParameter("id");
			String from = uri.getQueryParameter("from");
			String extra = uri.getQueryParameter("extra");
			String keyword = uri.getQueryParameter("keyword");

			System.out.println("type>>>" + type + "------" + "id>>>" + id
					+ "------" + "from>>>" + from + "------" + "extra>>>"
					+ extra + "------" + "keyword>>>" + keyword);

			if (XBuApplication.getXbuClientApplication().isLogin()) {
				PushMessgeDisposeUtil.SchemeJump(context, type, id, keyword,
						extra);
			} else {
				Intent loginintent = new Intent(context, NewLoginActivity.class);
				loginintent.putExtra("Scheme", true);
				loginintent.putExtra("type", type);
				loginintent.putExtra("id", id);
				loginintent.putExtra("keyword", keyword);
				loginintent.putExtra("extra", extra);
				context.startActivity(loginintent);

			}

		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/*****
	 * @param point
	 *            消息点ID
	 */
	public View getMenuItem(int imgID, String textID, int point) {
		View ll = LayoutInflater.from(this).inflate(R.layout.item_tab,
				null);
		ImageView img_view = (ImageView) ll.findViewById(R.id.icon);
		img_view.setImageResource(imgID);
		TextView textView = (TextView) ll.findViewById(R.id.name);
		textView.setText(textID);
		red_points[point] = (TextView) ll.findViewById(R.id.tv_noread_count);

		return ll;
	}

	/**
	 * Colours the selected tab's label with the accent for the user type and all other labels
	 * grey. It must run after each tab change, because the labels are plain TextViews that keep
	 * their colour.
	 */
	private void changeTextColor(TabHost tabHost) {
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i)
					.findViewById(R.id.name);
			if (userType.equals("1")) {
				if (tabHost.getCurrentTab() == i) { // 选中
					tv.setTextColor(Color.parseColor("#9dc815"));
				} else { // 不选中
					tv.setTextColor(Color.parseColor("#646464"));
				}
			} else {
				if (tabHost.getCurrentTab() == i) { // 选中
					tv.setTextColor(Color.parseColor("#fb9d2a"));
				} else { // 不选中
					tv.setTextColor(Color.parseColor("#646464"));
				}
			}
		}
	}

	/**
	 * A label-less tab button with no badge slot; initTabHostView does not use it.
	 */
	public View getMenuItem(int imgID) {

		LinearLayout ll = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.item_tab_camera, null);
		ImageView img_view = (ImageView) ll.findViewById(R.id.icon);
		img_view.setImageResource(imgID);
		return ll;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Matches the registration made in initTabHostView, then removes this activity from the
		// shared stack.
		if (receiveBroadCast != null)
			unregisterReceiver(receiveBroadCast);
		activityStackUtil.popActivity(this);

	}

	@Override
	public void OnCropSuccess(String photo_path) {
		switch (camera_type) {
		case 0:
			if (!app.mLongitude.equals("0")) {
				SearchApi.upload(httpUtil, mid, photo_path, app.mLatitude,
						app.mLongitude, userType, new SearchCallBack(photo_path));
			} else {

				String mLatitude = SharedPreferencesUtil.getStr(this,
						"shareLatitude", "23.089985");
				String mLongitude = SharedPreferencesUtil.getStr(this,
						"shareLongitude", "113.3066");
				SearchApi.upload(httpUtil, mid, photo_path, mLatitude,
						mLongitude, userType, new SearchCallBack(photo_path));

			}

			break;
		case 1:

			if (null != user) {
				RegUserApi.changeFace(app.getHttpUtil(),
						new changeImageCallBack(camera_type, photo_path),
						user.getMid(), photo_path);

			}

			break;
		case 2:

			if (null != user) {
				RegUserApi.changeFace(app.getHttpUtil(),
						new changeImageCallBack(camera_type, photo_path),
						user.getMid(), photo_path);

			}

			break;

		}

		// Cleared after every result, so each upload needs camera_type to be set again.
		camera_type = -1;
	}

	@Override
	public void OnCropFail(String error_tx) {
		LogUtil.debugE(error_tx);
	}

	/***
	 * 以图搜图查询数据
	 */
	class SearchCallBack extends AsyncHttpResponseHandler {

		private String up_load_file = "";

		public SearchCallBack(String path) {
			up_load_file = path;
		}

		public void onSuccess(int errorCode, String content) {
			LogUtil.debugD(TAG, "拍布CallBack onSuccess = " + content);
			if (content != null) {
				// The loop strips every leading U+FEFF before JSON parsing, so two marks followed
				// by an object leave just the object.
				if (content != null && content.startsWith("\ufeff")) {
					while (content.startsWith("\ufeff")) {
						content = content.substring(1);
						System.out.println("搜索结果>>>>>>>>>>>>>>>>>>>>"
								+ content);
					}

				}
				// Type "1" parses a BuyerSearchBean and opens PhotoSearchResultActivity when goods
				// come back. An empty list or a nonzero retCode offers the publish dialog. Other
				// types parse a SellerMyPublicBean and open TextSearchActivity with
				// if_photo_search set; every miss there just shows a toast.
				if (userType.equals("1")) {
					BuyerSearchBean result = JsonUtils
							.getData(content, BuyerSearchBean.class);
					if (result.getRetCode() == 0) {
						BuyerSearchBean.Data data = result.getDatas();
						if (data != null && data.getGoodsList() != null
								&& data.getGoodsList().size() > 0) {
							Bundle arg = new Bundle();
							arg.putSerializable("result", result);
							Intent intent = new Intent(TabHostActivity.this,
									PhotoSearchResultActivity.class);
							intent.putExtras(arg);
							TabHostActivity.this.startActivity(intent);
							// The search listener is told only when a result screen was actually
							// opened.
							if (hasSeachListener != null) {
								hasSeachListener.hasSeach(true);
							}
						} else {
							showChoicePublicRequire(up_load_file);
						}

					} else {

						showChoicePublicRequire(up_load_file);
					}
				} else {
					SellerMyPublicBean result = JsonUtils
							.getData(content, SellerMyPublicBean.class);

					if (result != null) {

						if (result.getRetCode() == 0) {
							GoodData data = result.getDatas();
							if (data != null) {
								ArrayList<GoodBean> list = data.getGoodsList();
								if (list != null && list.size() > 0) {
									Intent intent = new Intent(
											TabHostActivity.this,
											TextSearchActivity.class);
									Bundle arg = new Bundle();
									arg.putSerializable("result", data);
									intent.putExtra("if_photo_search", true);
									intent.putExtras(arg);
									TabHostActivity.this
											.startActivity(intent);

									if (hasSeachListener != null) {
										hasSeachListener.hasSeach(true);
									}
								} else {
									showToast("亲，没有找到...");
								}
							} else {
								showToast("亲，没有找到...");
							}
						} else {
							showToast("亲，没有找到...");
						}
					} else {
						showToast("亲，没有找到...");
					}

				}

			}
		}

		@Override
		public void onStart() {
			LogUtil.debugD(TAG, "onStart");
			// The progress dialog opened here is closed in onFinish, after either outcome.
			showProgressDialog();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			LogUtil.debugD(TAG, "onFailure ==>" + error.getMessage());
			showToast("系统繁忙，请稍后再试！");
			System.out.println("查询失败");
		}

		@Override
		public void onFinish() {
			LogUtil.debugD(TAG, "onFinish");
			removeProgressDialog();
		}
	}

	/**
	 * The view and dialog are created once and then reused. The click listeners are attached again
	 * on each call so that the confirm button sends the latest path; a null path is sent as "null"
	 * because of the string concatenation.
	 */
	private void showChoicePublicRequire(final String up_load_file) {
		if (ifPublicRequireView == null) {
			ifPublicRequireView = LayoutInflater.from(this).inflate(
					R.layout.dialog_to_public_require, null);
		}
		if (ifPublicRequireDialog == null) {
			ifPublicRequireDialog = new CustomDialog(this, R.style.customDialog,
					ifPublicRequireView);
			ifPublicRequireDialog.setCancelable(true);
		}
		ifPublicRequireView.findViewById(R.id.tobefriend_shenqing_tv)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ifPublicRequireDialog.dismiss();
						Intent intent = new Intent(TabHostActivity.this,
								BuyerPublishRequire.class);
						intent.putExtra("up_load_file", "" + up_load_file);
						startActivity(intent);
					}
				});
		ifPublicRequireView.findViewById(R.id.tobefriend_quxiao_tv)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ifPublicRequireDialog.dismiss();
					}
				});

		ifPublicRequireDialog.show();

	}

	/**
	 * RECEIVER_ORDERNUMBER refreshes badge 3 from the order count. Every other action switches on
	 * the msgType1 extra, and -1 or any unlisted code does nothing.
	 */
	public class ReceiveBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (!intent.getAction().equals("RECEIVER_ORDERNUMBER")) {
				int msgType = intent.getIntExtra("msgType1", -1);
				switch (msgType) {
				// Code 6392 hides badge 3 and tells the notify listener.
				case 6392:
					red_points[3].setVisibility(View.GONE);

					if (hasNotifyListener != null) {
						hasNotifyListener.hasNotifyRed();
					}
					break;

				// Code 6393 branches on the extra. "3" shows the content in a dialog. "4" stores
				// the content and a flag under keys prefixed with the user's mid, then shows badge
				// 1. An empty or missing extra shows badge 1 and reports 6393. Any other value
				// does nothing.
				case 6393:
					String name = intent.getStringExtra("extra");
					String content = intent.getStringExtra("content");
					if (name != null && !name.equals("")) {
						if (name.equals("3")) {
							showDialog(content);
						} else if (name.equals("4")) {
							SharedPreferencesUtil.saveStr(context, user.getMid()
									+ "XiaoBuMsgTemporaty", content);
							SharedPreferencesUtil.saveBoolean(context, user.getMid()
									+ "XiaoBuMsgTemporatytag", true);
							red_points[1].setVisibility(View.VISIBLE);
							if (hasNotifyListener != null) {
								hasNotifyListener.hasXbNotMessage(content);
							}
						}

					} else {
						red_points[1].setVisibility(View.VISIBLE);
						if (hasNotifyListener != null) {
							hasNotifyListener.hasNewMessage(msgType);
						}
					}

					break;
				// 6399 passes its own code to the listener, while 6394, 6395 to 6398 and 6400 all
				// pass -1.
				case 6399:
					red_points[1].setVisibility(View.VISIBLE);
					if (hasNotifyListener != null) {
						hasNotifyListener.hasNewMessage(msgType);
					}
					break;
				case 6394:
					red_points[1].setVisibility(View.VISIBLE);
					if (hasNotifyListener != null) {
						hasNotifyListener.hasNewMessage(-1);
					}
					break;

				case 6395:
				case 6396:
				case 6397:
				case 6398:
				case 6400:
					red_points[1].setVisibility(View.VISIBLE);
					if (hasNotifyListener != null) {
						hasNotifyListener.hasNewMessage(-1);
					}
					break;
				// Rebuilds the whole tab bar from the current user field; this also replaces this
				// receiver with a new registration.
				case 6433:
					initTabHostView();
					break;

				}
			} else {

				// Order count above zero shows badge 3; zero or less hides it, even if the cart
				// count had turned it on.
				CartAndOrderDisposeUtil cartAndOrderDisposeUtil = new CartAndOrderDisposeUtil(
						context, user);
				int orderRedPointNumber = cartAndOrderDisposeUtil
						.getNoticationNumber("order_red_point_key");
				if (orderRedPointNumber > 0) {
					if (red_points[3].getVisibility() == View.GONE) {
						red_points[3].setVisibility(View.VISIBLE);
					}

				} else {
					red_points[3].setVisibility(View.GONE);
				}
			}

		}
	}

	/**
	 * Static and shared by every instance; it is cleared by the timer after 1500 ms or in
	 * onResume.
	 */
	private static Boolean isExit = false;

	/**
	 * The first Back sets the flag and schedules its reset. A second Back while the flag is still
	 * set logs out of RongIM, deletes the zoom-image files, closes the stacked activities and ends
	 * the process. The timer runs on its own thread and writes the static flag.
	 */
	private void exitBy2Click() {
		if (isExit == false) {
			isExit = true; // 准备退出

			showToast("再按一次退出程序");
			Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 1.5秒取消，恢复默认值
				}
			}, 1500);
		} else {
			if (RongIM.getInstance() != null) {
				LogUtil.debugD("loginOut========>>>>>>");
				RongIM.getInstance().logout();
			}
			Tools.delAllFile(XBconfig.FILEPATH_ZOOM_IMAGE);
			ActivityStackUtil.getInstance().KillActivity();
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}

	/**
	 * 换头像
	 */
	class changeImageCallBack extends AsyncHttpResponseHandler {

		private int callback_type = -1;
		private String url = "";

		public changeImageCallBack(int type, String url) {
			this.callback_type = type;
			this.url = url;
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			LogUtil.debugD(TAG, "forgetPswCallBack onSuccess = " + content);
			if (content == null)
				return;
			if (content != null && content.startsWith("\ufeff")) {
				while (content.startsWith("\ufeff")) {
					content = content.substring(1);
				}
			}
			PostResultBean psb = JsonUtils.getData(content,
					PostResultBean.class);
			int retCode = psb.getRetCode();
			if (retCode == 0) {
				showToast("修改成功");
				getImageLoader();

				// The old face is deleted from the image loader's disk cache. Any exception while
				// finding or deleting it is printed and ignored, so the update goes on.
				try {
					File oldFile = imageLoader.getDiskCache()
							.get("" + user.getFace()).getAbsoluteFile();
					if (oldFile != null && oldFile.exists()) {
						oldFile.delete();
					}
				} catch (Exception e) {

					e.printStackTrace();
				}

				switch (callback_type) {
				case 1:

					imageLoader.displayImage("file:///" + url, buyer_user_face,
							options);
					break;
				case 2:

					imageLoader.displayImage("file:///" + url,
							img_serller_face, options);
					break;

				}
				// The saved user now points at the local file URI, so later screens show the new
				// face without downloading it.
				user.setFace("file:///" + url);
				app.saveUser(user);
				Message msg = new Message();
				msg.what = 0x6f;
				msg.obj = "" + url;

			} else {
				// When retCode is nonzero, the server's message is shown; a null message shows as
				// "null".
				String tipString = psb.getMessage() + "";
				showToast(tipString + "");
			}
		}

		@Override
		public void onStart() {
			LogUtil.debugD(TAG, "onStart");
			showProgressDialog();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			LogUtil.debugD(TAG, "onFailure ==>" + error.getMessage());
			showToast("请求失败,请稍后重试..");
		}

		@Override
		public void onFinish() {
			LogUtil.debugD(TAG, "onFinish");
			removeProgressDialog();
		}

	}

	/** 监听返回--是否退出程序 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {

			exitBy2Click();

		} else {
			return super.dispatchKeyEvent(event);
		}
		return true;

	}

	/**
	 * Only one listener per static field: each setter call replaces the previous one, and it
	 * outlives any single activity instance.
	 */
	public static HasSeachListener hasSeachListener;

	public static void setHasSeachListener(HasSeachListener listener) {
		hasSeachListener = listener;
	}

	public interface HasSeachListener {
		public void hasSeach(boolean has);
	}

	public static HasNotifyListener hasNotifyListener;

	/**
	 * Though an instance method, it writes the static field, so every instance sees the same
	 * listener.
	 */
	public void setHasNotifyListener(HasNotifyListener listener) {
		hasNotifyListener = listener;
	}

	public interface HasNotifyListener {
		public void hasNewMessage(int msgType);

		public void hasNotifyRed();

		public void hasXbNotMessage(String content);
	}

	/**
	 * The first call builds and shows the dialog. Later calls reuse it, replace the message text
	 * and show it again only if hidden. Both buttons only dismiss it.
	 */
	private void showDialog(String content) {

		if (alertDialog == null) {
			mView = View.inflate(
					XBuApplication.getXbuClientApplication(),
					R.layout.dialog_text_button, null);
			alertDialog = new Dialog(this);
			alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			alertDialog.setContentView(mView);
			TextView leftBtn1 = (TextView) mView.findViewById(R.id.left_btn);
			TextView rightBtn1 = (TextView) mView.findViewById(R.id.right_btn);

			TextView title_choices = (TextView) mView.findViewById(R.id.title_choices);
			TextView choice_one_text = (TextView) mView.findViewById(R.id.choice_one_text);

			title_choices.setText("站内消息");

			choice_one_text.setText(content);

			leftBtn1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					alertDialog.dismiss();

				}
			});
			rightBtn1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					alertDialog.dismiss();

				}
			});

			alertDialog.show();
		} else {
			((TextView) mView.findViewById(R.id.choice_one_text)).setText(content);
			if (!alertDialog.isShowing()) {
				alertDialog.show();
			}
		}
	}

	/***
	 * 获得用户数据
	 */
	class GetUserCallBack extends AsyncHttpResponseHandler {

		public void onSuccess(int errorCode, String content) {
			super.onSuccess(errorCode, content);
			if (!StringUtils.isEmpty2(content)) {
				LoginBean newUser = JsonUtils.getData(content,
						LoginBean.class);

				if (newUser != null) {
					String mid = newUser.getMid();
					if (!StringUtils.isEmpty2(mid)) {
						int totalMsg = newUser.getTotalMsg();
						int totalNoSawMsg = newUser.getTotalNoSawMsg();
						int totalNoSawOrder = newUser.getTotalNoSawOrder();
						int totalOrder = newUser.getTotalOrder();
						if (totalNoSawOrder <= 0 && totalNoSawMsg <= 0) {

							TabHostActivity.this.red_points[3]
									.setVisibility(View.GONE);

						}

					}
				}
			}
		}
	}

	/**
	 * Called from onResume when the intent carries is_Push; null means nobody is listening.
	 */
	public static PushKeyWordListener pushKeyWordListener;

	public static void setOnKeyWordListener(PushKeyWordListener listener) {
		TabHostActivity.pushKeyWordListener = listener;
	}

	public interface PushKeyWordListener {
		public void OnPushKeyWord();
	}

}
