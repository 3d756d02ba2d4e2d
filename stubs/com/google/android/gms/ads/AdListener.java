// Stand-in for the ad service's AdListener (no ad service is reachable here): a plain class whose
// callbacks do nothing; optional overrides a() and c().
package com.google.android.gms.ads;

public abstract class AdListener {

	public void a() {
	}

	public void c() {
	}
}
