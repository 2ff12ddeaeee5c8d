/*
 * Wraps one interstitial ad for a given Context. load must run before isLoaded or show, since both
 * use the interstitial it creates. A listener sets adClosed, which here is read only by the log
 * line.
 */
package com.prironex.blurphotobackground;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdManager {

	private Context context;
	public AdManager(Context c) 
	{
		context = c;
	}
	
	boolean adClosed;
	InterstitialAd interstitial;
	public void load() 
	{
		
		interstitial = new InterstitialAd(context);
		interstitial.setAdUnitId(context.getString(R.string.interstitial_add_id));

		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		interstitial.loadAd(adRequest);
		// The listener is attached after loadAd is issued and receives this manager so it can
		// reach its fields.
		interstitial.setAdListener(new AdStateListener(this));
	}
	
	public boolean isLoaded()
	{
		Log.v("gs" , "interstitial.isLoaded() " + interstitial.isLoaded() + " " + adClosed);
		return interstitial.isLoaded();
	}
	
	public void show()
	{
		interstitial.show();
	}

}
