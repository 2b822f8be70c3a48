/*
 * Runs the Facebook sign-in in a full-screen WebView that shares the app's HTTP session. Before
 * the auth page loads, cookies from the shared HTTP client's cookie store are copied into the
 * WebView cookie manager. Each page start is checked for a success marker in its URL. On a match,
 * the current user's facebookIF flag becomes "Y", RESULT_OK is set and the activity closes.
 */
package com.caltelor.activity.main.sns;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.caltelor.Fanpple;
import com.caltelor.R;
import com.caltelor.activity.BaseActivity;
import com.caltelor.engine.api.Api;

import java.util.List;

import org.apache.http.cookie.Cookie;

@SuppressLint("SetJavaScriptEnabled")
public class FacebookActivity extends BaseActivity {
	private Dialog dialog;
	private WebView wv;
	private String authUrl;

	private CookieSyncManager cookieSyncManager;
	private CookieManager cookieManager;
	private List<Cookie> cookies;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which runs at the end of this
		// method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		wv = new WebView(this);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.setWebViewClient(new FacebookWebViewClient());
		
		cookies = Fanpple.http.getCookieStore();

		// 쿠키매니저 사용준비
		cookieSyncManager = CookieSyncManager.createInstance(wv.getContext());
		CookieSyncManager.getInstance().stopSync();
		cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// Clears session cookies left by earlier WebView use before the app's own cookies are
		// copied in.
		cookieManager.removeSessionCookie();

		// 0.4 초간 대기
		try {
			Thread.sleep(400);
		} catch (Exception e) {
		}

		authUrl = Api.instance().getFacebookAuthUrl();

		// Each cookie is written as name=value; Domain= followed by its domain. The loop stops at
		// the first cookie named $Version, so cookies after it are not copied.
		for (Cookie cookie : cookies) {
			if ("$Version".equals(cookie.getName()))
				break;
			String cookieString = cookie.getName() + "=" + cookie.getValue()
					+ "; Domain=" + cookie.getDomain();
			cookieManager.setCookie(authUrl, cookieString);
		}
		wv.loadUrl(authUrl);
		setContentView(wv);
		
	}

	@Override
	public void onResume() {
		CookieSyncManager.getInstance().stopSync();
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Writes in-memory WebView cookies to storage when the page is paused; onResume stops
		// syncing again.
		CookieSyncManager.getInstance().sync();
	}

	private class FacebookWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.i("Fanpple", url);
			// stopLoading keeps the marker URL from loading, and super still runs after finish.
			if (url.indexOf("fbauthsuccess") != -1) {
				view.stopLoading();
				Fanpple.getMe().facebookIF = "Y";
				Toast.makeText(FacebookActivity.this, R.string.setting_category_sns_facebook_success, Toast.LENGTH_SHORT).show();
				setResult(RESULT_OK);
				finish();
			}
			super.onPageStarted(view, url, favicon);
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
		
	}
}
