package com.prironex.blurphotobackground.photocutpasteeditor;

import yuku.ambilwarna.a;
import yuku.ambilwarna.i;

class BorderColorListener implements i{
	final BorderMakerScreen screen;

	BorderColorListener(BorderMakerScreen screen) {
		this.screen = screen;
	}

	@Override
	public void a(a ambilWarnaDialog) {}

	@Override
    public void a(a ambilWarnaDialog, int i) {

		// The colour is stored on the screen as well as on the view, and invalidate forces a
		// redraw with it.
		screen.borderView.setBorderColor(i);
		screen.borderColor = i;
		screen.borderView.invalidate();

	}
}
