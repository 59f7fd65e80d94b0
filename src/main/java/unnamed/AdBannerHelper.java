/*
 * Holds one screen's ad objects: a banner AdView wrapped in a LinearLayout, plus public
 * interstitial and RevMob fields that the helper itself never assigns, so the screens fill them
 * in. createBanner must run before loadBanner, because only createBanner makes the view that
 * loadBanner loads.
 */
package unnamed;

import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.revmob.RevMob;
import com.revmob.RevMobBanner;

/**
 * The screens' ads: a banner in a layout of its own, the interstitial shown before the gallery
 * picker (B), and the RevMob handles (butelkaActivity).
 */
public class AdBannerHelper {
	public InterstitialAd interstitialAd;
	/** The ad account's interstitial unit. */
	public String interstitialUnitId = "ca-app-pub-0000000000000000/0000000000";
	public RevMob revMob;
	public RevMobBanner revMobBanner;
	private AdView bannerView;

	/**
	 * Each call replaces bannerView, so loadBanner then loads only the latest banner.
	 */
	public LinearLayout createBanner(Context context) {
		bannerView = new AdView(context);
		LinearLayout banner = new LinearLayout(context);
		banner.addView(bannerView);
		return banner;
	}

	public void loadBanner(Context context) {
		bannerView.loadAd(new AdRequest.Builder().build());
	}

	/** Listens to the helper's interstitial and shows it once it has loaded. */
	public static class InterstitialListener extends AdListener {
		private final AdBannerHelper helper;

		public InterstitialListener(AdBannerHelper helper) {
			this.helper = helper;
		}

		@Override
		public void onAdLoaded() {
			// Needs interstitialAd assigned before this listener fires; a null field would throw
			// here.
			helper.interstitialAd.show();
		}
	}
}
