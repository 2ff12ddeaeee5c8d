/*
 * Tracks the blur strength slider on the advanced screen.
 */
package com.prironex.blurphotobackground;

import android.widget.SeekBar;

class AdvanceBlurRadiusListener implements SeekBar.OnSeekBarChangeListener {
	final AdvanceBlurScreen screen;

	AdvanceBlurRadiusListener(AdvanceBlurScreen screen) {
		this.screen = screen;
	}

	@Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Records each step but does no blur work, keeping dragging cheap.
        screen.defaultBlurProgress = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Runs one blur of the stored bitmap when the finger lifts, using the last recorded
        // strength.
        screen.applyBlur(screen.bitmap);
    }
}
