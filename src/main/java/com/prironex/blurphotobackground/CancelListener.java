/*
 * Dismiss handler that cancels the dialog it belongs to.
 */
package com.prironex.blurphotobackground;

import android.app.Activity;
import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {

	final Activity screen;

	CancelListener(Activity screen) {
		this.screen = screen;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
