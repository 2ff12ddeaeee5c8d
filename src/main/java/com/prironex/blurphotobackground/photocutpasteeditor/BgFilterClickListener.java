/*
 * Starts a new BgFilterApplyTask on every click, passing itself so the task can reach the screen,
 * and passing the clicked view for its id.
 */
package com.prironex.blurphotobackground.photocutpasteeditor;

import android.view.View;
import android.view.View.OnClickListener;

class BgFilterClickListener implements OnClickListener {
	final BGFilterScreen screen;

	BgFilterClickListener(BGFilterScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		new BgFilterApplyTask(this, v).execute();
	}
}
