/*
 * Pinch handler for BlurView while its zoom mode is on.
 */
package com.prironex.blurphotobackground;

import android.view.ScaleGestureDetector;

class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
	final BlurView view;

	ScaleListener(BlurView view) {
		this.view = view;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		// Scales zoom by the pinch factor, kept between 1 and 3.
		view.zoom = Math.max(1.0f, Math.min(view.zoom * detector.getScaleFactor(), 3.0f));
		view.invalidate();
		return true;
	}
}
