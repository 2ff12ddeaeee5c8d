/*
 * Turns a double tap on the preview into edit mode. The text field and the font style bar appear,
 * and the preview and the opacity controls are hidden. Returning true marks the double tap as
 * consumed.
 */
package com.prironex.blurphotobackground.photocutpasteeditor;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
    final TextOnPhotoScreen screen;

    DoubleTapListener(TextOnPhotoScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        screen.editText.setVisibility(View.VISIBLE);
        screen.fontStylesView.setVisibility(View.VISIBLE);

        screen.previewText.setVisibility(View.INVISIBLE);
        screen.opacityLayout.setVisibility(View.GONE);
        return true;
    }
}
