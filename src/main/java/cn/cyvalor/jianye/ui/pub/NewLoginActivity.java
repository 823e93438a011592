/*
 * Runs the login screen: the user enters a phone number and password, and a button click sends
 * them to the server through RegUserApi.login with a LoginCallBack. On a reply whose retCode is
 * "0", the callback saves the session cookies, the user and a salted SHA-256 digest of the
 * password. It then routes onward using extras read in onCreate: a scheme jump, one of several
 * destinations picked by the "Login" extra, or TabHostActivity when that extra is absent. The
 * launching Intent is kept in a field so the asynchronous callback can still read those routing
 * extras after the request returns.
 */
package cn.cyvalor.jianye.ui.pub;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.cyvalor.jianye.api.RegUserApi;
import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AbHttpUtils;
import cn.cyvalor.jianye.lib.http.AsyncHttpClient;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.http.PersistentCookieStore;
import cn.cyvalor.jianye.lib.util.AbDialogUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.OtherUtil;
import cn.cyvalor.jianye.lib.util.PushMessgeDisposeUtil;
import cn.cyvalor.jianye.lib.util.SharedPreferencesUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.util.Util;
import cn.cyvalor.jianye.lib.view.MyEditText;
import cn.cyvalor.jianye.model.LoginBean;
import cn.cyvalor.jianye.model.ShopCartModel;
import cn.cyvalor.jianye.ui.buyer.BuyerAffirmOrderActivity;
import cn.cyvalor.jianye.ui.buyer.BuyerShoppingCartActivity;
import cn.cyvalor.jianye.ui.buyer.CouponPayActiviy;
import cn.cyvalor.jianye.ui.seller.SellerRenzhengActivity;
import cn.cyvalor.jianye.xbu.R;

import io.rong.imkit.RongIM;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.cookie.Cookie;

public class NewLoginActivity extends BaseActivity implements View.OnClickListener {
	private final String TAG = "NewLoginActivity";
	/**
	 * Launching Intent kept from onCreate; the login callback reads its "Login", "Index",
	 * "friendId", share and serializable extras long after onCreate has finished.
	 */
	private Intent LoginInten;
	private MyEditText phoneN;
	private String phone;
	/**
	 * Captured on each login click and read again by the callback to build the stored password
	 * digest, so it holds the value from the most recent click.
	 */
	private String passWard;
	private MyEditText qi_number;
	private MyEditText psw;
	private Button new_login_loginbt;
	private LinearLayout qiye_number_layout;
	private TextView new_login_qiye_number;
	private LinearLayout ll_user_choice_layout;
	private ToggleButton btn_persion, btn_company;
	private ImageView new_login_arrow;
	private String versionS;// 版本信息
	private AbHttpUtils httpUtil;
	private TextView zhanghu_type_text;
	private PopupWindow popupWindow_leixing;
	/**
	 * Scheme routing values; getStringExtra returns null for absent keys, so onCreate can replace
	 * these "" defaults with null.
	 */
	private String type = "";
	private String id = "";
	private String keyword = "";
	private String extra = "";
	private boolean is_Scheme = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_login);
		// httpUtil must be set before any login click, because both RegUserApi.login and
		// savaCookie use the same client.
		httpUtil = app.getHttpUtil();
		initView();// 初始化控件
		LoginInten = getIntent();
		if (LoginInten != null) {
			is_Scheme = LoginInten.getBooleanExtra("Scheme", false);
			type = LoginInten.getStringExtra("type");
			id = LoginInten.getStringExtra("id");
			keyword = LoginInten.getStringExtra("keyword");
			extra = LoginInten.getStringExtra("extra");
		}

	}

	private void initView() {
		versionS = OtherUtil.getVersion(this);
		phoneN = (MyEditText) findViewById(R.id.new_login_phone_et);
		phoneN.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The check runs only when the text is exactly 11 characters, so shorter input
				// never warns; it re-runs on every edit that leaves the length at 11.
				if (phoneN.getText().length() == 11) {
					if (!StringUtils.isMobileNo("" + phoneN.getText())) {
						showToast("手机号码不正确");
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		psw = (MyEditText) findViewById(R.id.new_login_psw_et);
		qi_number = (MyEditText) findViewById(R.id.new_login_qiye_number);
		new_login_arrow = (ImageView) findViewById(R.id.new_login_arrow);
		zhanghu_type_text = (TextView) findViewById(R.id.zhanghu_type_text);
		ll_user_choice_layout = (LinearLayout) findViewById(R.id.ll_user_choice_layout);
		qiye_number_layout = (LinearLayout) findViewById(R.id.qiye_number_layout);
		new_login_qiye_number = (TextView) findViewById(R.id.new_login_qiye_number);
		new_login_loginbt = (Button) findViewById(R.id.new_login_loginbt);
		new_login_loginbt.setOnClickListener(this);
		findViewById(R.id.newlogin_getpsw_tv).setOnClickListener(this);
		findViewById(R.id.newlogin_register_tv).setOnClickListener(this);
		TextView newlogin_version = (TextView) findViewById(R.id.newlogin_version);
		findViewById(R.id.ll_user_choice).setOnClickListener(this);
		newlogin_version.setText("版本号：" + versionS);
		// Starts in the general account mode, which shows the phone hint and hides the
		// enterprise-number row.
		changeZhanghuType(2);
	}

	/**
	 * 1个人账号，其他值为普通账号
	 * 
	 * @param tag
	 */
	private void changeZhanghuType(int tag) {
		// Tag 1 also ticks the person toggle and clears the company toggle; any other value leaves
		// the toggles untouched.
		if (tag == 1) {// 个人账号
			// The chosen mode is stored as the view tag of zhanghu_type_text so it can be read
			// back from that view later.
			zhanghu_type_text.setTag(tag);
			zhanghu_type_text.setText("个人账号");
			btn_persion.setChecked(true);
			btn_company.setChecked(false);
			qiye_number_layout.setVisibility(View.GONE);
			phoneN.setInputType(InputType.TYPE_CLASS_PHONE);
			phoneN.setHint("请输入11位手机号码");
			new_login_loginbt.setBackgroundResource(R.drawable.btn_sel_green);
		} else {
			zhanghu_type_text.setTag(tag);
			zhanghu_type_text.setText("账号");
			phoneN.setInputType(InputType.TYPE_CLASS_PHONE);
			phoneN.setHint("请输入11位手机号码");
			qiye_number_layout.setVisibility(View.GONE);
			new_login_loginbt.setBackgroundResource(R.drawable.btn_sel_green);
		}
		// An open account-type popup is closed after a choice is made; a null popup simply means
		// it was never created.
		if (popupWindow_leixing != null) {
			if (popupWindow_leixing.isShowing()) {
				popupWindow_leixing.dismiss();
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.new_login_loginbt:
			phone = phoneN.getText().toString();
			passWard = psw.getText().toString();
			// Checks run in order: empty phone, then empty password, then a length under 11. A
			// 12-digit entry therefore passes this point and reaches the request.
			if (StringUtils.isEmpty2(phone)) {
				showToast("亲，手机号为空哦");
			} else if (StringUtils.isEmpty2(passWard)) {
				showToast("密码为空哦");
			} else if (phone.length() < 11) {
				showToast("请输入正确的电话号码");
			} else {
				try {
					String qiNumber = "" + qi_number.getText();
					// An empty enterprise number is sent as "", so the login call always gets a
					// non-null value for that argument.
					if (StringUtils.isEmpty(qiNumber)) {
						RegUserApi.login(httpUtil, phone, passWard, "", new LoginCallBack());
					} else {
						RegUserApi.login(httpUtil, phone, passWard, qiNumber, new LoginCallBack());
					}
				} catch (Exception e) {
					showToast("界面出错，请重启重试！");
					break;
				}
			}

			break;
		case R.id.newlogin_register_tv:
			AbDialogUtil.removeDialog(this);
			Intent intent = new Intent(this, RegisterInputPhoneActivity.class);
			intent.putExtra("userType", "1");
			startActivity(intent);
			break;
		case R.id.newlogin_getpsw_tv:
			Intent intent3 = new Intent(this, RegisterInputPhoneActivity.class);
			intent3.putExtra("userType", "1");
			intent3.putExtra("zhmm", "zhmm");
			startActivity(intent3);
			break;
		case R.id.register_iambuyer:// 买家
			AbDialogUtil.removeDialog(this);
			Intent intent1 = new Intent(this, RegisterInputPhoneActivity.class);
			intent1.putExtra("userType", "1");
			startActivity(intent1);
			break;
		case R.id.register_iamseller:// 卖家
			AbDialogUtil.removeDialog(this);
			Intent intent2 = new Intent(this, RegisterInputPhoneActivity.class);
			intent2.putExtra("userType", "2");
			startActivity(intent2);
			break;
		case R.id.register_cansel:
			AbDialogUtil.removeDialog(this);
			break;
		default:
			break;
		}
	}

	/**
	 * 登录成功后持久化cookie
	 */
	private void savaCookie() {
		PersistentCookieStore myCookieStore = app.getPersistentCookieStore();
		AsyncHttpClient httpget = httpUtil.getClient();
		// The client's HttpContext holds the cookie store that collected the login response's
		// cookies; each one is copied into the app's PersistentCookieStore.
		CookieStore loginCookies = (CookieStore) httpget.getHttpContext().getAttribute(ClientContext.COOKIE_STORE);
		List<Cookie> cookies = loginCookies.getCookies();
		// 使cookie持久化
		for (Cookie cookie : cookies) {
			myCookieStore.addCookie(cookie);
		}
	}

	/**
	 * 密码的单向摘要(SHA-256，以 mid 加盐)，本地不存明文密码
	 */
	private static String digest(String text) {
		try {
			// BigInteger(1, hash) reads the 32 bytes as a positive number, and %064x left-pads
			// with zeros, so a hash whose first byte is 0x00 still gives 64 hex characters.
			byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%064x", new BigInteger(1, hash));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Response handler for the login request: onStart shows the progress dialog, onFinish removes
	 * it, and onSuccess or onFailure decide what the user sees.
	 */
	class LoginCallBack extends AsyncHttpResponseHandler {

		@Override
		public void onSuccess(int statusCode, String content) {
			LogUtil.debugD(TAG, "LoginCallBack onSuccess = " + content);
			if (content == null) {
				showToast("登录失败");
			} else {
				// 去掉开头的BOM字符
				if (content != null) {
					if (content.startsWith("\ufeff")) {
						while (content.startsWith("\ufeff")) {
							content = content.substring(1);
						}
					}
				}
				LoginBean data = JsonUtils.getData(content, LoginBean.class);
				if (data.getRetCode().equals("0")) {
					// This local user type shadows the activity's type field. The scheme jump
					// below reaches the field through NewLoginActivity.this.type, while the Login
					// 8 branch and the broadcast check use this local value.
					String type = data.getUserType();
					savaCookie();
					app.saveUser(data);
					Util.getVersion(context);// 版本号
					app.imHandler.sendEmptyMessage(XBuApplication.loginCode);
					getLeimu();// 获取类目分类
					if (data.getRegSuccessDialog() != null && data.getRegSuccessDialog().size() > 0) {
						XBuApplication.setRegSuccessDialog(data.getRegSuccessDialog());
					} else {
						XBuApplication.setRegSuccessDialog(null);
					}
					showToast("登录成功");
					// Stored under the key "pms" plus mid, as the digest of mid concatenated with
					// the password, so the same password gives different values for different
					// users.
					SharedPreferencesUtil.saveStr(context, "pms" + data.getMid(), digest(data.getMid() + passWard));
					if (is_Scheme) { // 通过Scheme进入时跳转到对应页面
						PushMessgeDisposeUtil.SchemeJump(context, NewLoginActivity.this.type, id, keyword, extra);
					}
					// A missing "Login" extra reads as 0 and goes straight to the tab host. Values
					// 1, 2, 4 to 9 pick a destination; any other non-zero value, such as 3,
					// launches nothing and only finishes this screen.
					if (LoginInten.getIntExtra("Login", 0) != 0) {
						if (LoginInten.getIntExtra("Login", 0) == 1) {
							String friendID = LoginInten.getStringExtra("friendId");
							Intent intent = new Intent(NewLoginActivity.this, ApplyShopFriendActivity.class);
							intent.putExtra("friendId", friendID);
							startActivity(intent);
						} else if (LoginInten.getIntExtra("Login", 0) == 2) { // 发起私聊
							String userId = LoginInten.getStringExtra("userId");
							String userName = LoginInten.getStringExtra("userName");
							RongIM instance = RongIM.getInstance();
							if (instance != null) {
								instance.startPrivateChat(NewLoginActivity.this, userId, userName);
							}
						} else if (LoginInten.getIntExtra("Login", 0) == 4) { // 购物车跳转

							// Only user type "1" gets the order confirmation screen with the
							// forwarded cart list; other types fall back to the tab host.
							if (data != null && data.getUserType().equals("1")) {
								ArrayList<ShopCartModel> list_data = ((ArrayList<ShopCartModel>) LoginInten
										.getSerializableExtra("list_data"));
								boolean isfrom = LoginInten.getBooleanExtra("isfrom", false);
								Intent intent = new Intent(NewLoginActivity.this,
										BuyerAffirmOrderActivity.class);
								intent.putExtra("list_data", list_data);
								intent.putExtra("isfrom", isfrom);
								startActivity(intent);
							} else {
								gotoTabHost(data);
							}
						} else if (LoginInten.getIntExtra("Login", 0) == 5) {// 发布商品跳转
							if (data != null && data.getUserType().equals("1")) {
								Intent intent = new Intent(NewLoginActivity.this,
										PublishSelectPictureAcivity.class);
								startActivity(intent);
							} else {
								gotoTabHost(data);
							}
						} else if (LoginInten.getIntExtra("Login", 0) == 6) { // 购物车
							if (data != null && data.getUserType().equals("1")) {
								Intent intent = new Intent(NewLoginActivity.this,
										BuyerShoppingCartActivity.class);
								startActivity(intent);
							} else {
								gotoTabHost(data);
							}
						} else if (LoginInten.getIntExtra("Login", 0) == 7) { // 分享面板
							// Each share field comes from the launching Intent when non-empty and
							// otherwise from a built-in default.
							Intent intent = new Intent(context, ShareToShopFriendActivity.class);
							if (!StringUtils.isEmpty2(LoginInten.getStringExtra("share_url"))) {
								intent.putExtra("share_url", LoginInten.getStringExtra("share_url"));
							} else {
								intent.putExtra("share_url", "https://www.sample-shop.example/download/app");
							}
							if (!StringUtils.isEmpty2(LoginInten.getStringExtra("share_title"))) {
								intent.putExtra("share_title", LoginInten.getStringExtra("share_title"));
							} else {
								intent.putExtra("share_title", "小布App");
							}
							if (!StringUtils.isEmpty2(LoginInten.getStringExtra("share_content"))) {
								intent.putExtra("share_content", LoginInten.getStringExtra("share_content"));
							} else {
								intent.putExtra("share_content",
										"拍布找布，拍布试衣。首次以图像识别技术，以布料为核心，智能匹配买卖家，让买卖家轻松在线交易。");
							}
							if (!StringUtils.isEmpty2(LoginInten.getStringExtra("image_url"))) {
								intent.putExtra("image_url", LoginInten.getStringExtra("image_url"));
							} else {
								intent.putExtra("image_url", "http://img.sample-shop.example//images/logo.png");
							}
							startActivity(intent);
						} else if (LoginInten.getIntExtra("Login", 0) == 8) {// 跳转开店或者商家认证
							Intent intent;
							// User type "1" opens the web view in open-shop mode; any other type
							// opens seller verification. Both receive the forwarded
							// searchShopInfo.
							if (type.equals("1")) {
								intent = new Intent(context, WebViewActivity.class);
								intent.putExtra("is_OpenShop", true);
							} else {
								intent = new Intent(context, SellerRenzhengActivity.class);
							}
							intent.putExtra("searchShopInfo",
									LoginInten.getSerializableExtra("searchShopInfo"));
							if (intent != null) {
								startActivity(intent);
							}
						} else if (LoginInten.getIntExtra("Login", 0) == 9) {// 跳转优惠券
							Intent intentTicket = new Intent(context, CouponPayActiviy.class);
							intentTicket.putExtra("datas", LoginInten.getSerializableExtra("datas"));
							startActivity(intentTicket);
						}
						// For types other than "1", the 4, 5 and 6 branches have already called
						// gotoTabHost, which itself calls finish before this line.
						finish();
						// 非个人账号时发送广播通知
						if (StringUtils.isNoEmpty(type)) {
							if (!type.equals("1")) {
								Intent intent = new Intent();
								intent.setAction("com.xb.cp.TMD");
								intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
								intent.putExtra("msgType1", 6433);
								sendBroadcast(intent);
							}
						}
					} else {
						gotoTabHost(data);
					}
				} else {
					// Appending "" turns a null server message into the text "null" instead of
					// passing null to showToast.
					String message = data.getMessage() + "";
					showToast(message);
				}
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
			// A throwable without a message is logged as "null".
			LogUtil.debugD(TAG, "onFailure ==>" + error.getMessage());
			showToast("登录失败");
		}

		@Override
		public void onFinish() {
			// Removes the dialog shown in onStart.
			LogUtil.debugD(TAG, "onFinish");
			removeProgressDialog();
		}
	}

	private void gotoTabHost(LoginBean data) {
		Intent intent = new Intent(this, TabHostActivity.class);
		// Concatenation turns hadCustomer into a String extra, and a null value becomes "null".
		intent.putExtra("hadCustomer", data.getHadCustomer() + "");
		int index = 0;
		if (LoginInten != null) {
			index = LoginInten.getIntExtra("Index", 0);
		}
		// The tab index travels through the static TabHostActivity.index_view rather than the
		// intent; it must be set before startActivity, and it defaults to 0 when "Index" is
		// absent.
		TabHostActivity.index_view = index;
		startActivity(intent);
		finish();
	}

}
