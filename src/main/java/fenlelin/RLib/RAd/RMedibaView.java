/*
 * Creates a MasAdView for the given Activity and sets its colour, request interval, visibility,
 * enabled state and refresh animation, with test mode off.
 */
package fenlelin.RLib.RAd;

import android.app.Activity;
import android.view.View;

import mediba.ad.sdk.android.MasAdView;

public class RMedibaView extends MasAdView
{
	public RMedibaView(Activity csActivity)
	{
		super(csActivity);
		
		super.setBackgroundColor(2);
		super.setRequestInterval(30);
		super.setVisibility(View.VISIBLE);
		super.setEnabled(true);
		super.setRefreshAnimation(0);
		super.testMode(false);
	}
}
