/*
 * Opens the page given in the intent's "url" extra in a full-screen WebView with JavaScript turned
 * on.
 */
package com.selsadex.wb.activities;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the promotion page given in the extra "url".
 */
public class PromoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// Links open inside this screen.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		// The extra is read only once, when the screen is created.
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
