package com.prironex.blurphotobackground.photocutpasteeditor;

import yuku.ambilwarna.AmbilWarnaDialog;

class BorderColorListener implements AmbilWarnaDialog.OnAmbilWarnaListener {
	final BorderMakerScreen screen;

	BorderColorListener(BorderMakerScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onCancel(AmbilWarnaDialog ambilWarnaDialog) {}

	@Override
    public void onOk(AmbilWarnaDialog ambilWarnaDialog, int i) {

		// The colour is stored on the screen as well as on the view, and invalidate forces a
		// redraw with it.
		screen.borderView.setBorderColor(i);
		screen.borderColor = i;
		screen.borderView.invalidate();

	}
}
