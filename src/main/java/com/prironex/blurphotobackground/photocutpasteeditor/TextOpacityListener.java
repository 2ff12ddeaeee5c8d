/*
 * Passes the opacity seek bar's value straight to emojiView.setOpacity on every change, including
 * the reset to 255 that the tv_done button makes. Touch start and stop do nothing.
 */
package com.prironex.blurphotobackground.photocutpasteeditor;

import android.widget.SeekBar;

class TextOpacityListener implements SeekBar.OnSeekBarChangeListener {
    final TextOnPhotoScreen screen;

    TextOpacityListener(TextOnPhotoScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onProgressChanged(SeekBar seekbar, int opacity, boolean fromUser) {
        screen.emojiView.setOpacity(opacity);
    }

    @Override
    public void onStartTrackingTouch(SeekBar arg0) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar arg0) {
    }
}
