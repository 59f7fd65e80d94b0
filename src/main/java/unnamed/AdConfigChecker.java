/*
 * Reads the ads_enabled boolean resource once, when from builds the checker, and isAdEnabled keeps
 * returning that stored value.
 */
package unnamed;

import android.content.Context;

import com.alterio.dassara.ravana.durga.R;

/** Whether the schedule screens show a banner: the bool ads_enabled in res/values. */
public class AdConfigChecker {
	private final boolean adEnabled;

	private AdConfigChecker(boolean adEnabled) {
		this.adEnabled = adEnabled;
	}

	public static AdConfigChecker from(Context context) {
		return new AdConfigChecker(context.getResources().getBoolean(R.bool.ads_enabled));
	}

	public boolean isAdEnabled() {
		return adEnabled;
	}
}
