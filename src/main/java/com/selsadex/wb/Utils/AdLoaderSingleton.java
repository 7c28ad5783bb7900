/*
 * Keeps three banner views and their loaded flags in static fields, so adapters can read them
 * without a reference to this object. loadAd recreates all three views and starts their requests,
 * and each listener sets only its own flag.
 */
package com.selsadex.wb.Utils;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.selsadex.admob.AdmobConfig;

/**
 * Loads the three in-list banners that the list adapters show at rows 2, 5 and 8. A view is
 * shown only after its listener has reported onAdLoaded.
 */
public class AdLoaderSingleton {

	public static AdLoaderSingleton instance = new AdLoaderSingleton();

	public static PublisherAdView adView1, adView2, adView3;
	public static boolean isAd1Loaded, isAd2Loaded, isAd3Loaded;

	public void loadAd(Activity activity) {
		// Each call replaces the three views, so the flags start again from false.
		isAd1Loaded = false;
		isAd2Loaded = false;
		isAd3Loaded = false;

		// All three views use the same unit id and sizes from AdmobConfig.
		adView1 = createAdView(activity);
		adView2 = createAdView(activity);
		adView3 = createAdView(activity);

		adView1.loadAd(new PublisherAdRequest.Builder().build());
		adView2.loadAd(new PublisherAdRequest.Builder().build());
		adView3.loadAd(new PublisherAdRequest.Builder().build());

		// Each listener is attached after loadAd has been called on its view; only onAdLoaded sets
		// a flag, so a failed load leaves that flag false.
		adView1.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				isAd1Loaded = true;
			}
		});
		adView2.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				isAd2Loaded = true;
			}
		});
		adView3.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				isAd3Loaded = true;
			}
		});
	}

	private PublisherAdView createAdView(Activity activity) {
		PublisherAdView adView = new PublisherAdView(activity);
		adView.setAdUnitId(AdmobConfig.IN_HEAD_LINE_ID_HEADER);
		adView.setAdSizes(AdmobConfig.ADSIZE_IN_HEAD_LINE);
		return adView;
	}
}
