/*
 * Feeds the BlurScreen seek bar position to BlurView as the brush width.
 */
package com.prironex.blurphotobackground;

import android.widget.SeekBar;

class BrushSizeListener implements SeekBar.OnSeekBarChangeListener {
	final BlurScreen screen;

	BrushSizeListener(BlurScreen screen) {
		this.screen = screen;
	}

	@Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The raw progress is the width in pixels, so progress 0 gives a zero-width stroke.
        screen.blurView.setBrushSize(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
