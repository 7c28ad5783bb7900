/*
 * A dialog that fills its window with a WebView and loads the url given at construction when the
 * dialog is first created.
 */
package com.selsadex.wb.share;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A dialog showing the tweet page at url in a WebView; links open inside the dialog.
 */
public class Twitter_Dialog extends Dialog {

	private String url;

	public Twitter_Dialog(Context context, String url) {
		super(context);
		this.url = url;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WebView webView = new WebView(getContext());
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// another app.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		// Widens the dialog window to match its parent on both axes; it is set after the content
		// view is in place.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		webView.loadUrl(url);
	}
}
