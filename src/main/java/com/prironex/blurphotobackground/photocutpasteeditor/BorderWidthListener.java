/*
 * Passes every seek bar progress change directly to the border view's width setting on
 * BorderMakerScreen. The width updates live during the drag, and the touch start and stop
 * callbacks do nothing.
 */
package com.prironex.blurphotobackground.photocutpasteeditor;

import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

class BorderWidthListener implements OnSeekBarChangeListener {
	final BorderMakerScreen screen;

	BorderWidthListener(BorderMakerScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		screen.borderView.setborder(progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}


}
