package unnamed;

import com.google.android.gms.ads.AdListener;

/** Listens to the helper's interstitial and shows it once it has loaded. */
public class AdBannerHelper$1 extends AdListener {
	private final AdBannerHelper helper;

	public AdBannerHelper$1(AdBannerHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onAdLoaded() {
		helper.interstitialAd.show();
	}
}
