// Stand-in for the Google Mobile Ads SDK, which no reachable registry serves: an empty banner
// view group that loads nothing, so it takes no room.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	public AdView(Context context) {
		super(context);
	}

	/**
	 * Loads nothing in this stub, unlike the SDK's loadAd, which requests an ad.
	 */
	public void loadAd(AdRequest request) {
	}
}
