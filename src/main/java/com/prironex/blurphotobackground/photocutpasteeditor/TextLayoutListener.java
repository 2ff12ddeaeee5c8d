/*
 * Waits for the emoji view's first layout and unregisters itself so it fires only once. It then
 * has the screen load the shared background into that view.
 */
package com.prironex.blurphotobackground.photocutpasteeditor;

import android.view.ViewTreeObserver;

class TextLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final TextOnPhotoScreen screen;

    TextLayoutListener(TextOnPhotoScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onGlobalLayout() {
        screen.emojiView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        screen.loadBackground();
    }
}
