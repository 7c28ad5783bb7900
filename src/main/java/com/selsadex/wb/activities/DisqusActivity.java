/*
 * Shows the comment thread for one article in a WebView. The article arrives either as a
 * serialized ArticleItem or as separate link, title and id extras. DisqusUtility turns it into
 * HTML, which is loaded under the production base URL. A custom WebViewClient reloads that same
 * HTML after a logout round trip or a finished social login. Both analytics trackers are set up in
 * onCreate, and the Google tracker is stopped in onStop.
 */
package com.selsadex.wb.activities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.atinternet.tag.ATTag;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.selsadex.wanbaoandroid.R;
import com.selsadex.wb.Utils.DisqusUtility;
import com.selsadex.wb.Utils.Utils;
import com.selsadex.wb.model.ArticleItem;

import java.io.IOException;

public class DisqusActivity extends Activity {
	String idRelatedArticle;
	String linkRelatedArticle;
	String titleRelatedArticle;
	static Context context;
	String videoLink = "";
	String baseUrl = "";
	static String netRatingFeed = "";
	/**
	 * Static so the WebViewClient callbacks can reload it. If neither the article nor all three
	 * related fields are present, it is not reassigned and keeps the HTML from the last time it
	 * was set.
	 */
	static String html = "";
	GoogleAnalyticsTracker mobileTracker;
	private static String SUBDOMAIN = "YOUR_AT_SUBDOMAIN";
	private static String SITEID = "YOUR_AT_SITE_ID";
	private static String SUBSITE = "";
	public static ATTag attag = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_web_view);
		WebView webview;
		context = this;
		ArticleItem article = new ArticleItem();
		Bundle bundle = getIntent().getExtras();
		// getExtras must be non-null here or the call throws. The ArticleItem built on the line
		// above is always replaced by this value, which may be null.
		article = (ArticleItem) bundle.getSerializable("article");
		linkRelatedArticle = bundle.getString("articleLink");
		// The key is spelled "artilceTitle", so the sending intent must use exactly that spelling.
		titleRelatedArticle = bundle.getString("artilceTitle");
		idRelatedArticle = bundle.getString("articleId");
		webview = (WebView) findViewById(R.id.webView);
		webview.setVisibility(View.VISIBLE);
		webview.getSettings().setJavaScriptEnabled(true);
		netRatingFeed = ((WanbaoApplication) getApplication())
				.getNetRatingFeed();

		baseUrl = getResources().getString(R.string.base_url_prod);
		mobileTracker = GoogleAnalyticsTracker.getInstance();
		mobileTracker.start("UA-XXXXXXXX-X", this);
		attag = ATTag.init(this, SUBDOMAIN, SITEID, SUBSITE);
		attag.setLogDomain(".ati-host.net");
		// A page view is recorded only when online, and the article's own link takes precedence
		// over the related link.
		if (Utils.hasInternetConnection(context)) {
			if (article != null) {
				mobileTracker.trackPageView(article.getLink()
						+ "?deviceType=Android_Sphone");
			} else if (linkRelatedArticle != null) {
				mobileTracker.trackPageView(linkRelatedArticle
						+ "?deviceType=Android_Sphone");
			}
		}
		ImageButton buttonBack = (ImageButton) findViewById(R.id.imageButton_close);
		buttonBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		webview.setWebViewClient(new WebViewClient() {

			// isLogoutSet links two page starts: the logout URL sets it, and the next load of the
			// base URL consumes it.
			String tempUrl = "";
			boolean isLogoutSet = false;

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// After a logout the WebView navigates back to the base URL. That second page
				// start triggers one reload of the stored HTML and clears the flag, so later loads
				// do not loop.
				if (url.contains("http://disqus.com/logout/")) {
					isLogoutSet = true;
				} else if (url.contains(getResources().getString(
						R.string.base_url_prod))
						&& isLogoutSet == true) {
					// Reload the comment page after logging out
					isLogoutSet = false;
					webview.loadDataWithBaseURL(
							getResources().getString(R.string.base_url_prod)
									+ "?" + Utils.getTodayDate(), html,
							"text/html", "UTF-8", null);
				}
			}

			// Each of these completion URLs means a login finished inside the WebView, so the
			// stored HTML is loaded again.
			@Override
			public void onPageFinished(WebView view, String url) {
				// Reload the comment page once a social login has completed
				if (url.contains("disqus.com/_ax/twitter/complete")
						|| url.contains("disqus.com/_ax/google/complete")
						|| url.contains("disqus.com/_ax/facebook/complete")
						|| url.contains("disqus.com/next/login-success")) {
					webview.loadDataWithBaseURL(
							getResources().getString(R.string.base_url_prod)
									+ "?" + Utils.getTodayDate(), html,
							"text/html", "UTF-8", null);
				}
			}

		});

		try {
			if (article != null) {
				// Newlines are stripped from the title before it goes into the generated HTML.
				html = DisqusUtility.loadDiqusFile(getApplicationContext(),
						article.getArtilceId(), article.getTitle().replace("\n",
								""), article.getLink());
			} else {
				// All three related fields are required. If any is missing, html keeps its
				// previous value.
				if (linkRelatedArticle != null
						&& titleRelatedArticle != null
						&& idRelatedArticle != null) {
					html = DisqusUtility
							.loadDiqusFile(
									getApplicationContext(),
									idRelatedArticle,
									titleRelatedArticle.replace("\n", ""),
									linkRelatedArticle);
				}
			}
			// Today's date is appended as a query string, so the base URL the page runs under
			// changes from day to day.
			webview.loadDataWithBaseURL(
					getResources().getString(R.string.base_url_prod) + "?"
							+ Utils.getTodayDate(), html, "text/html", "UTF-8",
					null);
		} catch (IOException e) {

			// If loading the HTML fails, nothing is loaded and the WebView stays empty.
			e.printStackTrace();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Pairs with the start call in onCreate, so the tracker session ends whenever the activity
		// is no longer visible.
		mobileTracker.stop();
	}
}
