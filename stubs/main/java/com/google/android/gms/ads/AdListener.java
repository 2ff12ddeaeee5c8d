/*
 * Stand-in for the ad library's AdListener (the real library is not served). The app overrides
 * onAdLoaded() and onAdClosed(); since the stand-in never fills an ad, neither fires.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}
}
