/*
 * Dismiss handler that cancels the dialog it belongs to.
 */
package com.prironex.blurphotobackground;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {

	final AdvanceBlurScreen screen;

	CancelListener(AdvanceBlurScreen screen) {
		this.screen = screen;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
