// Stand-in for the Google Mobile Ads SDK, which no reachable registry serves: no ad ever loads,
// so its listener is never called and there is nothing to show.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	/**
	 * Requests nothing, so the listener never gets onAdLoaded, unlike the SDK.
	 */
	public void loadAd(AdRequest request) {
	}

	public void setAdListener(AdListener listener) {
	}

	public void show() {
	}
}
