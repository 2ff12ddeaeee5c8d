/*
 * When onAdLoaded() fires, shows the shared static interstitial if it has finished loading.
 */
package com.prironex.blurphotobackground;

import com.google.android.gms.ads.AdListener;

final class ShowOnLoadListener extends AdListener {
	@Override
	public void onAdLoaded() {
		if(InterstitialHelper.interstitial.isLoaded())
		{
			InterstitialHelper.interstitial.show();
		}
	}
}
