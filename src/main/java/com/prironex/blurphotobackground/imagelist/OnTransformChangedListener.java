/*
 * Callback invoked by the touch, scale, fling and zoom-animation code after handling an event or
 * frame.
 */
package com.prironex.blurphotobackground.imagelist;

public interface OnTransformChangedListener {

	public void onTransformChanged();
}
