package com.prironex.blurphotobackground.photocutpasteeditor.utility;

/**
 * What a CustomView tells its activity: a touch picked an object, and the canvas should be shown
 * anew.
 */
public interface CanvasListener {

    void onObjectSelected(CanvasObject selected, ObjectInfo info);

    void refreshCanvas();
}
