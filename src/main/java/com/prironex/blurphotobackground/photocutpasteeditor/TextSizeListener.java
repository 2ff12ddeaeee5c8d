/*
 * Resizes both the edit field and the preview to the value of the font-size seek bar.
 */
package com.prironex.blurphotobackground.photocutpasteeditor;

import android.widget.SeekBar;

class TextSizeListener implements SeekBar.OnSeekBarChangeListener {
    final TextOnPhotoScreen screen;

    TextSizeListener(TextOnPhotoScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
        // Values 0 to 10 are ignored and the text keeps its last size; 11 and up become the text
        // size in sp.
        if(progress > 10){
            screen.editText.setTextSize(progress);
            screen.previewText.setTextSize(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar arg0) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar arg0) {
    }
}
