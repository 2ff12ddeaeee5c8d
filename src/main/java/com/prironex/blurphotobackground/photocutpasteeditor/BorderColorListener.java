/*
 * Applies the colour chosen in an AmbilWarna picker dialog to BorderMakerScreen's border view and
 * keeps it in the screen's borderColor. Cancelling leaves both unchanged.
 */
package com.prironex.blurphotobackground.photocutpasteeditor;

import yuku.ambilwarna.AmbilWarnaDialog;

class BorderColorListener implements AmbilWarnaDialog.OnAmbilWarnaListener {
	final BorderMakerScreen screen;

	BorderColorListener(BorderMakerScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onCancel(AmbilWarnaDialog dialog) {}

	@Override
    public void onOk(AmbilWarnaDialog dialog, int color) {

		screen.borderView.setBorderColor(color);
		screen.borderColor = color;
		// The view is redrawn after the colour is stored, so the new colour shows at once.
		screen.borderView.invalidate();

	}
}
