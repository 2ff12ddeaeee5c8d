/*
 * Starts a fresh FilterApplyTask on every click, handing over itself for access to the screen and
 * the clicked view for its id.
 */
package com.prironex.blurphotobackground.photocutpasteeditor;

import android.view.View;
import android.view.View.OnClickListener;

class FilterClickListener implements OnClickListener {
	final FilterScreen screen;

	FilterClickListener(FilterScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View view) {
		new FilterApplyTask(this, view).execute();
	}
}
