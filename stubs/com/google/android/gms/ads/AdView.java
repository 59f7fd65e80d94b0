// Stand-in for the Google Mobile Ads SDK, which no reachable registry serves: an empty banner
// view that loads nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}

	public void loadAd(AdRequest request) {
	}
}
