/*
 * Dialog button handler that closes the advanced screen.
 */
package com.prironex.blurphotobackground;

import android.content.DialogInterface;

class FinishListener implements DialogInterface.OnClickListener {
	final AdvanceBlurScreen screen;

	FinishListener(AdvanceBlurScreen screen) {
		this.screen = screen;
	}

	public void onClick(DialogInterface dialog, int id) {
		screen.finish();
	}
}
