/*
 * Dialog button handler that closes the blur screen it belongs to.
 */
package com.prironex.blurphotobackground;

import android.app.Activity;
import android.content.DialogInterface;

class FinishListener implements DialogInterface.OnClickListener {
	final Activity screen;

	FinishListener(Activity screen) {
		this.screen = screen;
	}

	public void onClick(DialogInterface dialog, int id) {
		screen.finish();
	}
}
