// Stand-in for the ad service's InterstitialAd (no ad service is reachable here): it never loads
// an ad, so a() (is an ad loaded) answers false and b() (show it) shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}

	public void setAdListener(AdListener listener) {
	}

	public boolean a() {
		return false;
	}

	public void b() {
	}
}
