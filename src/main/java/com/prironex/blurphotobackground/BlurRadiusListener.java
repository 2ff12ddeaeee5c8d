/*
 * Blur strength slider for BlurScreen. It records each step and blurs once per drag.
 */
package com.prironex.blurphotobackground;

import android.widget.SeekBar;

class BlurRadiusListener implements SeekBar.OnSeekBarChangeListener {
	final BlurScreen screen;

	BlurRadiusListener(BlurScreen screen) {
		this.screen = screen;
	}

	@Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        screen.defaultBlurProgress = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Re-blurs the screen's bitmap only on release, using the last stored progress.
        screen.applyBlur(screen.bitmap);
    }
}
