/*
 * Passes each seek bar change straight to the canvas view of PhotoPasteScreen as the stroke width.
 * It ignores fromUser, so changes made in code count too, and the touch start and stop callbacks
 * do nothing.
 */
package com.prironex.blurphotobackground.photocutpasteeditor;

import android.widget.SeekBar;

class DrawSeekListener implements SeekBar.OnSeekBarChangeListener {
    final PhotoPasteScreen screen;

    DrawSeekListener(PhotoPasteScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The bar's value is the width of the next strokes.
        screen.canvasView.setDrawWidth(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
