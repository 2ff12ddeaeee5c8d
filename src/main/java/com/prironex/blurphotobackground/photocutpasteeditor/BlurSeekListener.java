package com.prironex.blurphotobackground.photocutpasteeditor;

import android.widget.SeekBar;

class BlurSeekListener implements SeekBar.OnSeekBarChangeListener {
    final PhotoPasteScreen screen;

    BlurSeekListener(PhotoPasteScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        screen.blurProgress = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The photo is blurred by the bar's value once the finger lets go.
        screen.applyBitmapAsync(screen.photoBitmap);
    }
}
