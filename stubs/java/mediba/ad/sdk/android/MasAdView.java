/*
 * Stand-in for the mediba ad SDK's banner view (mediba.ad.sdk.android.MasAdView), which can't be
 * had here. A plain, empty view with the calls RMedibaView makes; it requests and shows no ads.
 */
package mediba.ad.sdk.android;

import android.content.Context;
import android.widget.FrameLayout;

public class MasAdView extends FrameLayout {

	public MasAdView(Context context) {
		super(context);
	}

	/** Seconds between ad requests; no ads are requested here. */
	public void setRequestInterval(int seconds) {
	}

	/** The animation between ads; no ads are shown here. */
	public void setRefreshAnimation(int animation) {
	}

	/** Test ads on or off; no ads are shown here. */
	public void testMode(boolean test) {
	}
}
