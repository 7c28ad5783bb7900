/*
 * Keeps every link inside the same WebView by loading it there and returning true.
 */
package com.selsadex.wb.fragments;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class YoutubeWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
   
}
