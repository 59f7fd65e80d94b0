// Stand-in for the RevMob ad SDK, which no reachable registry serves: it shows no ad.
package com.revmob;

import android.app.Activity;

public class RevMob {
	public static RevMob start(Activity activity) {
		return new RevMob();
	}

	public RevMobBanner createBanner(Activity activity) {
		return new RevMobBanner();
	}

	/**
	 * Shows nothing in this stub; RevMob's showBanner displays a banner.
	 */
	public void showBanner(Activity activity) {
	}
}
