/*
 * Builds its content in code instead of from a layout: a WebView gets a WebViewClient, starts
 * loading the "url" extra and becomes the content. ibRFunction is hidden, as nothing on this
 * screen gives it an action.
 */
package com.caltelor.activity.main;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.caltelor.activity.BaseHeaderActivity;

/**
 * Shows the page of the "url" extra under the app's header.
 */
public class WebActivity extends BaseHeaderActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WebView wv = new WebView(this);
		// Links of the page open in this view instead of a browser.
		wv.setWebViewClient(new WebViewClient());
		wv.loadUrl(getIntent().getStringExtra("url"));
		setContentView(wv);

		ibRFunction.setVisibility(View.INVISIBLE);
	}
}
