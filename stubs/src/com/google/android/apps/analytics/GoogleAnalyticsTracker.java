// Stand-in for the analytics SDK's com.google.android.apps.analytics.GoogleAnalyticsTracker:
// calls are accepted and sent nowhere.
package com.google.android.apps.analytics;

import android.content.Context;

public class GoogleAnalyticsTracker {

	private static GoogleAnalyticsTracker instance;

	private GoogleAnalyticsTracker() {
	}

	public static synchronized GoogleAnalyticsTracker getInstance() {
		if (instance == null) {
			instance = new GoogleAnalyticsTracker();
		}
		return instance;
	}

	public void start(String accountId, Context context) {
	}

	public void trackPageView(String pageUrl) {
	}

	/**
	 * Sends nothing; the SDK's dispatch sends the page views that trackPageView queued.
	 */
	public void dispatch() {
	}

	public void stop() {
	}
}
