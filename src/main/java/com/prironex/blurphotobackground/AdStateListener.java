/*
 * Listener for AdManager's interstitial. Its onAdClosed() marks the manager's adClosed flag before the base
 * handling runs.
 */
package com.prironex.blurphotobackground;

import com.google.android.gms.ads.AdListener;

class AdStateListener extends AdListener {
	final AdManager manager;

	AdStateListener(AdManager manager) {
		this.manager = manager;
	}

	@Override
	public void onAdLoaded() {
		// the load state is queried but not acted upon
		if(manager.interstitial.isLoaded())
		{
		}
	}
	
	@Override
	public void onAdClosed() {
		manager.adClosed = true;
		super.onAdClosed();
	}
}
