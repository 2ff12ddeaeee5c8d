/*
 * Hands the color chosen in the color dialog to BlurView. Cancel changes nothing.
 */
package com.prironex.blurphotobackground;

import yuku.ambilwarna.AmbilWarnaDialog;

class ColorListener implements AmbilWarnaDialog.OnAmbilWarnaListener {
	final AdvanceBlurScreen screen;

	ColorListener(AdvanceBlurScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onCancel(AmbilWarnaDialog dialog) {

	}

	@Override
	public void onOk(AmbilWarnaDialog dialog, int color) {
		screen.blurView.setcirclecolor(color);
	}
}
