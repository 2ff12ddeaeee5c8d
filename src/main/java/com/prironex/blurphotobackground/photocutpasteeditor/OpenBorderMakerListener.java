/*
 * On click, opens BorderMakerScreen, dismisses the given dialog and finishes CropperScreen.
 * Because the cropper is finished, pressing back from the border maker does not return to it.
 */
package com.prironex.blurphotobackground.photocutpasteeditor;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class OpenBorderMakerListener implements View.OnClickListener {
	final CropperScreen screen;
	final Dialog dialog;

	OpenBorderMakerListener(CropperScreen screen, Dialog dialog) {
		this.screen = screen;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		screen.startActivity(new Intent(screen, BorderMakerScreen.class));
		dialog.dismiss();
		screen.finish();
	}
}
