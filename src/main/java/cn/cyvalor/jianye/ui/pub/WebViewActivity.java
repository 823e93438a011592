/*
 * Builds a full-screen WebView with a thin progress bar laid over its top edge, picks either the
 * passed url or the open-shop page, and loads it once in onCreate. Each link the page follows goes
 * through handleUrl, which lets http and https load in place and takes over every other scheme.
 * The page's own title is shown only when no title was passed in. The right-hand title button and
 * the back handling depend on isOpenShop and on the WebView's history.
 */
package cn.cyvalor.jianye.ui.pub;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.app.XbuUrls;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.lib.util.PushMessgeDisposeUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.ui.buyer.BuyerOpenShopFillInDateAcitvity;

import java.io.Serializable;

/**
 * 网页界面：打开 extra "url"，标题用 "title_name"，没有时用网页标题。
 * "is_OpenShop" 为真或带 "inviteId" 时打开开店说明页，右上角"我要开店"进入开店资料填写，
 * 并把 "searchShopInfo"、"inviteId" 带过去。
 * 页面里 http/https 链接在本界面打开；…://go?type=&id=&keyword=&extra= 链接按应用内跳转处理，
 * 其他链接（tel: 等）交给系统。返回键先在网页历史里后退。
 */
public class WebViewActivity extends BaseActivity {

	/** 开店说明页 */
	private static final String OPEN_SHOP_URL = XbuUrls.SERVER + "openShop.html";

	private WebView webView;
	private ProgressBar progressBar;
	private boolean isOpenShop;
	private String inviteId;
	private Serializable searchShopInfo;
	private boolean hasTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		String titleName = intent.getStringExtra("title_name");
		inviteId = intent.getStringExtra("inviteId");
		searchShopInfo = intent.getSerializableExtra("searchShopInfo");
		// Any non-empty inviteId forces open-shop mode, even without is_OpenShop.
		isOpenShop = intent.getBooleanExtra("is_OpenShop", false) || StringUtils.isNoEmpty(inviteId);
		if (isOpenShop) {
			// The passed url is discarded in this mode; an inviteId of "a b" is sent as
			// "?inviteId=a%20b".
			url = OPEN_SHOP_URL + (StringUtils.isNoEmpty(inviteId) ? "?inviteId=" + Uri.encode(inviteId) : "");
			if (StringUtils.isEmpty2(titleName)) {
				titleName = "申请开店";
			}
		}
		// Decided once here; onReceivedTitle checks it, so a passed-in title is never replaced by
		// the page's title.
		hasTitle = !StringUtils.isEmpty2(titleName);

		FrameLayout frame = new FrameLayout(this);
		webView = new WebView(this);
		frame.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(100);
		frame.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				AbViewUtil.dip2px(this, 3)));
		frame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setXBContentView(frame);
		// The right-button label and the last flag follow isOpenShop; ringhtClick also acts only
		// in that mode.
		setTitle(hasTitle ? titleName : "", isOpenShop ? "我要开店" : "", "", true, false, isOpenShop);

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets the WebView load the link itself; true means handleUrl has
				// handled it.
				return handleUrl(url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				progressBar.setVisibility(View.GONE);
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress runs from 0 to 100, matching setMax(100).
				progressBar.setProgress(newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				if (!hasTitle && title != null) {
					setTopTiltle(title);
				}
			}
		});
		// Checked after setup, so an empty url still shows the titled, blank screen along with the
		// toast.
		if (StringUtils.isEmpty2(url)) {
			showToast("链接地址为空");
			return;
		}
		webView.loadUrl(url);
	}

	/** 返回 true 表示已由本界面处理，网页不再加载该地址 */
	private boolean handleUrl(String url) {
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
			return false;
		}
		try {
			// Any non-web link with authority "go" is an in-app jump. For example,
			// …://go?type=1&id=5 passes "1" and "5" as strings, with keyword and extra null.
			if (TextUtils.equals("go", uri.getAuthority())) {
				if (XBuApplication.getXbuClientApplication().isLogin()) {
					PushMessgeDisposeUtil.SchemeJump(this, uri.getQueryParameter("type"),
							uri.getQueryParameter("id"), uri.getQueryParameter("keyword"),
							uri.getQueryParameter("extra"));
				} else {
					// When not logged in, the same four parameters plus "Scheme"=true go to the
					// login screen instead of the jump.
					Intent login = new Intent(this, NewLoginActivity.class);
					login.putExtra("Scheme", true);
					login.putExtra("type", uri.getQueryParameter("type"));
					login.putExtra("id", uri.getQueryParameter("id"));
					login.putExtra("keyword", uri.getQueryParameter("keyword"));
					login.putExtra("extra", uri.getQueryParameter("extra"));
					startActivity(login);
				}
			} else {
				// Other schemes such as tel: go to the system. If no app handles them,
				// startActivity throws and the catch absorbs it; the page stays where it is
				// because true is still returned.
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/** 右上角"我要开店" */
	@Override
	public void ringhtClick() {
		if (isOpenShop) {
			Intent intent = new Intent(this, BuyerOpenShopFillInDateAcitvity.class);
			if (searchShopInfo != null) {
				intent.putExtra("searchShopInfo", searchShopInfo);
			}
			if (StringUtils.isNoEmpty(inviteId)) {
				intent.putExtra("inviteId", inviteId);
			}
			startActivity(intent);
			// Closing this page means that going back from the form does not return here.
			finish();
		}
	}

	@Override
	public void onBackImgClick() {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// Back first walks the WebView's history; the activity closes only when there is no
		// history left.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			// destroy releases the WebView, and nulling it makes the null check in onBackPressed
			// skip it afterwards.
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}
}
