/*
 * Holds one interstitial in a static field shared with ShowOnLoadListener. Each load call replaces
 * the previous ad, and the attached listener shows the new one itself once it reports loaded, with
 * no call from the screen.
 */
package com.prironex.blurphotobackground;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialHelper {

	
	static InterstitialAd interstitial;
	
	public static void load(Context c) 
	{
		interstitial = new InterstitialAd(c);
		interstitial.setAdUnitId(c.getString(R.string.interstitial_add_id));
		AdRequest adRequest = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		interstitial.loadAd(adRequest);
		interstitial.setAdListener(new ShowOnLoadListener());
		
	}
}
