// Stand-in for the ad SDK's com.google.android.gms.ads.AdSize: a width and height in dp, nothing more.
package com.google.android.gms.ads;

public final class AdSize {

	private final int width;
	private final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
