// Stand-in for the ad SDK's com.google.android.gms.ads.doubleclick.PublisherAdView: an empty view.
// No ad is served: every loadAd reports onAdFailedToLoad(no fill) to the listener later, on the main
// thread. The listener is read when that report runs, as callers set it after loadAd.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

public class PublisherAdView extends FrameLayout {

	// Error code the ad SDK uses for "no ad to show".
	private static final int ERROR_CODE_NO_FILL = 3;

	private String adUnitId;
	private AdListener adListener;

	public PublisherAdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	/**
	 * The sizes are ignored in this stub, whereas the SDK's view uses them to choose the ad it
	 * loads.
	 */
	public void setAdSizes(AdSize... adSizes) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(PublisherAdRequest adRequest) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				AdListener listener = adListener;
				if (listener != null) {
					listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
				}
			}
		});
	}

	/**
	 * A destroyed view reports nothing more.
	 */
	public void destroy() {
		adListener = null;
	}
}
