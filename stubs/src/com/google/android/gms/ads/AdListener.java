// Stand-in for the ad SDK's com.google.android.gms.ads.AdListener: every callback is a concrete no-op,
// so subclasses override only what they need and may call super.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdOpened() {
	}

	public void onAdClosed() {
	}

	public void onAdLeftApplication() {
	}
}
