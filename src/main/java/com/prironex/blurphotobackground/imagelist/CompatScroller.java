/*
 * Passes a fling's start, its stop, its finished check, each animation step and the current
 * position straight to one OverScroller made from the context. computeScrollOffset must run each
 * frame before getCurrX and getCurrY give the new position.
 */
package com.prironex.blurphotobackground.imagelist;

import android.content.Context;
import android.view.View;
import android.widget.OverScroller;

/**
 * The scroller FlingAnimation drives: the platform's OverScroller, with the calls a fling needs.
 */
class CompatScroller {

	private OverScroller overScroller;

	CompatScroller(View view, Context context) {
		overScroller = new OverScroller(context);
	}

	public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
		overScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
	}

	public void forceFinished(boolean finished) {
		overScroller.forceFinished(finished);
	}

	public boolean isFinished() {
		return overScroller.isFinished();
	}

	/**
	 * Returns false once the fling is over, which tells the caller to stop stepping.
	 */
	public boolean computeScrollOffset() {
		return overScroller.computeScrollOffset();
	}

	public int getCurrX() {
		return overScroller.getCurrX();
	}

	public int getCurrY() {
		return overScroller.getCurrY();
	}
}
