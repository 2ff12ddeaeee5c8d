/*
 * Forwards each seek bar progress change straight to the border view's blur radius on
 * BorderMakerScreen. The radius therefore updates while the user drags, and touch start and stop
 * do nothing.
 */
package com.prironex.blurphotobackground.photocutpasteeditor;

import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

class BlurRadiusListener implements OnSeekBarChangeListener {
	final BorderMakerScreen screen;

	BlurRadiusListener(BorderMakerScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		screen.borderView.setblurradius(progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
