/*
 * Splash screen that sets up cookie storage and handles an incoming deep link. It then either
 * waits for a network connection or fades the logo in before handing off to app.startActivity. The
 * network check runs in onResume, so coming back from the wireless settings screen re-checks and
 * continues once a connection exists. While offline, a non-cancelable dialog offers network
 * settings or entering the app anyway. The hardware back key is swallowed by the activity and
 * closes the app only through that dialog.
 */
package cn.cyvalor.jianye.ui.pub;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.custom.CustomDialog;
import cn.cyvalor.jianye.lib.http.AsyncHttpClient;
import cn.cyvalor.jianye.lib.http.PersistentCookieStore;
import cn.cyvalor.jianye.lib.util.OtherUtil;
import cn.cyvalor.jianye.lib.util.PushMessgeDisposeUtil;
import cn.cyvalor.jianye.lib.util.Util;
import cn.cyvalor.jianye.xbu.R;

import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;

public class WelcomeActivity extends BaseActivity implements CustomDialog.OnDialogBackKeyDown{

	private String TAG = "WelcomeActivity";
	private ImageView logo; //logo及动画
	private View noNetView; //断网dialog
	private CustomDialog noNetDialog; //断网提示
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		logo = (ImageView) findViewById(R.id.imageLogo);
		getCookie();
		getLeimu();
		Util.getVersion(this);
		Uri uri = getIntent().getData();
		if (uri != null) {
			dispatchUri(uri);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		boolean netState = OtherUtil.getNet_If_OK(this);
		if (!netState) {
			// The dialog view and the dialog are built on the first offline resume and reused on
			// later ones. Click and back listeners are therefore attached only once.
			if (noNetView == null) {
				noNetView = inflater.inflate(R.layout.dialog_no_net, null);
			}
			if (noNetDialog == null) {
				noNetView.findViewById(R.id.btn_cancel).setOnClickListener(this);
				noNetView.findViewById(R.id.btn_to_open).setOnClickListener(this);
				noNetDialog = new CustomDialog(this, R.style.customDialog, noNetView);
				noNetDialog.setCancelable(false);
				noNetDialog.setOnBackListener(this);
			}
			noNetDialog.show();
		} else {
			if (noNetDialog != null) {
				noNetDialog.dismiss();
			}
			animationTo();
		}
	}
	
	@Override
	public void onBackClick() {
		// This back listener is registered on the offline dialog. It closes both the dialog and
		// the splash without entering the app.
		noNetDialog.dismiss();
		finish();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_to_open:		// 设置网络
			startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
			break;
		case R.id.btn_cancel:		// 进入APP
			// Enters the app even though the network is still down.
			app.startActivity(this, user);
			finish();
			break;
		default:
			break;
		}
	}
	
	private void animationTo() {
		// Fades from 70% to full opacity over 2000 ms. The hand-off to the next screen happens
		// only in onAnimationEnd.
		AlphaAnimation aa = new AlphaAnimation(0.7f, 1.0f);
		aa.setDuration(2000);
		logo.startAnimation(aa);
		aa.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				app.startActivity(WelcomeActivity.this, user);
				finish();
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here so the splash cannot be left mid-animation; every other key goes
		// to the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK ? true : super.onKeyDown(keyCode, event);
	}
	
	@Override
	 protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Uri uri = intent.getData();
		if (uri != null) {
			dispatchUri(uri);
		}
	}
	
	private void dispatchUri(Uri uri){
		String domain = uri.getAuthority();
		// Only links whose authority is "go" are handled; all others are ignored. Logged-in users
		// go straight to the target through SchemeJump. Otherwise the login screen receives the
		// Scheme flag plus type, id and keyword.
		if (TextUtils.equals("go", domain)) {
			String type=uri.getQueryParameter("type");
			String id=uri.getQueryParameter("id");
			String name=uri.getQueryParameter("from");
			String url=uri.getQueryParameter("extra");
			String keyword=uri.getQueryParameter("keyword");
			if (XBuApplication.getXbuClientApplication().isLogin()) {
				PushMessgeDisposeUtil.SchemeJump(context,type,id,keyword,url);
				System.out.println("PushMessgeDisposeUtil.SchemeJump>>");
			}else {
				System.out.println("PushMessgeDisposeUtil.SchemeJump>>NewLoginActivity");
				Intent intent = new Intent(context, NewLoginActivity.class);
				intent.putExtra("Scheme", true);
				intent.putExtra("type", type);
				intent.putExtra("id", id);
				intent.putExtra("keyword", keyword);
				context.startActivity(intent);
			}
		}
	}
	
	/**
	 * 给请求设置持久化的cookie存储，请求时自动带上cookie
	 */
	private void getCookie(){
		PersistentCookieStore cookieStore = new PersistentCookieStore(XBuApplication.getXbuClientApplication().getApplicationContext());
		AsyncHttpClient asyncClient = new AsyncHttpClient();
		DefaultHttpClient httpClient = (DefaultHttpClient) asyncClient.getHttpClient();
		httpClient.setCookieStore(cookieStore);
	}
	
	/**
	 * 拿到cookie并保存起来
	 */
	private void savaCookie(){
		PersistentCookieStore myCookieStore = app.getPersistentCookieStore();
		AsyncHttpClient asyncClient = app.getHttpUtil().getClient();
		// Cookies are read from the cookie store attribute of the shared client's HTTP context,
		// then added one at a time to the app's persistent store.
		CookieStore clientCookies = (CookieStore) asyncClient.getHttpContext().getAttribute(ClientContext.COOKIE_STORE);
		List<Cookie> cookies = clientCookies.getCookies();  
        for (Cookie cookie : cookies) {  
           myCookieStore.addCookie(cookie);  
        }
	}
}
