/*
 * On click, starts RemoverScreen, dismisses the supplied dialog and finishes CropperScreen.
 * Because the cropper is finished, back navigation from the remover does not return to it.
 */
package com.prironex.blurphotobackground.photocutpasteeditor;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class OpenRemoverListener implements View.OnClickListener {
	final CropperScreen screen;
	final Dialog dialog;

	OpenRemoverListener(CropperScreen screen, Dialog dialog) {
		this.screen = screen;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		screen.startActivity(new Intent(screen, RemoverScreen.class));
		dialog.dismiss();
		screen.finish();
	}
}
