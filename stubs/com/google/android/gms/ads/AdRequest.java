// Stand-in for the ad service's AdRequest (no ad service is reachable here): the builder takes the
// test device ids and builds a request that the InterstitialAd stand-in accepts.
package com.google.android.gms.ads;

public final class AdRequest {

	public static final class Builder {

		public Builder b(String testDevice) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
