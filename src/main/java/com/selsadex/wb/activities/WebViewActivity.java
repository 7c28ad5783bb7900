/*
 * Shows the Big Sweep results page in a full-screen WebView, with JavaScript on.
 */
package com.selsadex.wb.activities;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selsadex.wb.buildsetting.BuildSetting;

/**
 * Web page of the Big Sweep results, opened by the "more" button of the lottery's Big Sweep page.
 */
public class WebViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// With a client set, links load inside this WebView instead of starting another app.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		// The build type alone picks the production or the QA address.
		if (BuildSetting.buildType == BuildSetting.BUILD_TYPE.PROD) {
			webView.loadUrl(BuildSetting.URL_LOTTERY_BIGSWEEP_PROD);
		} else {
			webView.loadUrl(BuildSetting.URL_LOTTERY_BIGSWEEP_QA);
		}
	}
}
