/*
 * Routes every touch on the preview text into the screen's GestureDetector so that
 * DoubleTapListener can see double taps. It returns whatever the detector reports as handled.
 */
package com.prironex.blurphotobackground.photocutpasteeditor;

import android.view.MotionEvent;
import android.view.View;

class TextTouchListener implements View.OnTouchListener {
    final TextOnPhotoScreen screen;

    TextTouchListener(TextOnPhotoScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return screen.gestureDetector.onTouchEvent(event);
    }
}
