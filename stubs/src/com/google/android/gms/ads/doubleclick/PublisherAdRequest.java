// Stand-in for the ad SDK's com.google.android.gms.ads.doubleclick.PublisherAdRequest: an empty request.
package com.google.android.gms.ads.doubleclick;

public final class PublisherAdRequest {

	private PublisherAdRequest() {
	}

	public static final class Builder {

		public Builder() {
		}

		public PublisherAdRequest build() {
			return new PublisherAdRequest();
		}
	}
}
