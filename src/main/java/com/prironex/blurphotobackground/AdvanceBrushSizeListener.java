/*
 * Passes the advanced screen's seek bar position straight to BlurView as brush width.
 */
package com.prironex.blurphotobackground;

import android.widget.SeekBar;

class AdvanceBrushSizeListener implements SeekBar.OnSeekBarChangeListener {
	final AdvanceBlurScreen screen;

	AdvanceBrushSizeListener(AdvanceBlurScreen screen) {
		this.screen = screen;
	}

	@Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // No scaling is applied: progress 20 gives 20px, and 0 gives a zero-width stroke.
        screen.blurView.setBrushSize(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
