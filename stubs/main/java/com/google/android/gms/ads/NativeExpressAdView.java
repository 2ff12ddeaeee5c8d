/*
 * Stand-in for the ad library's native ad view: an empty view that never fills an ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

public class NativeExpressAdView extends AdView {
	public NativeExpressAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
