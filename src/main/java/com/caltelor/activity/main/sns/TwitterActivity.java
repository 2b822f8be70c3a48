/*
 * Opens the Twitter sign-in page in a full-screen WebView that carries the app's login cookies.
 * The cookies are taken from the shared HTTP client's store and set for the auth URL before it
 * loads. When a page starting to load has "twauthsuccess" in its URL, the current user's twitterIF
 * flag is set to "Y", RESULT_OK is returned and the screen closes.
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
public class TwitterActivity extends BaseActivity {
	private Dialog dialog;
	private WebView wv;
	private String authUrl;
	
	private CookieSyncManager cookieSyncManager;
	private CookieManager cookieManager;
	private List<Cookie> cookies;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		wv = new WebView(this);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.setWebViewClient(new TwitterWebViewClient());
		
		cookies = Fanpple.http.getCookieStore();
		
		// 쿠키매니저 사용준비
		cookieSyncManager = CookieSyncManager.createInstance(wv.getContext());
		CookieSyncManager.getInstance().stopSync();
		cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// Old session cookies are removed first, so the copied cookies are the session the page
		// sees.
		cookieManager.removeSessionCookie();

		// 0.4 초간 대기
		try {
			Thread.sleep(400);
		} catch (Exception e) {
		}

		authUrl = Api.instance().getTwitterAuthUrl();

		// Copying halts at the first cookie named $Version; later cookies in the store are
		// skipped. Each one is set as "name=value; Domain=" plus its domain.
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
		// Cookie changes are flushed to storage on pause; syncing is stopped again on resume.
		CookieSyncManager.getInstance().sync();
	}
	
	private class TwitterWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.i("Fanpple", "Start: "+url);
			if (url.indexOf("twauthsuccess") != -1) {
				// The marker page itself is not loaded; the flag, toast, result and finish all run
				// inside this callback.
				view.stopLoading();
				Fanpple.getMe().twitterIF = "Y";
				Toast.makeText(TwitterActivity.this, R.string.setting_category_sns_twitter_success, Toast.LENGTH_SHORT).show();
				setResult(RESULT_OK);
				finish();
			}
			super.onPageStarted(view, url, favicon);
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			Log.i("Fanpple", "Finish: "+url);
			super.onPageFinished(view, url);
		}
		
	}
}
