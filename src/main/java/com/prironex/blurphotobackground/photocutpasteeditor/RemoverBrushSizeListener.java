/*
 * Feeds the brush-size seek bar straight into RemoverScreen's removerView. The progress value
 * becomes the brush size unchanged on every change, whether the user or code moved the bar. Touch
 * start and stop do nothing.
 */
package com.prironex.blurphotobackground.photocutpasteeditor;

import android.widget.SeekBar;

class RemoverBrushSizeListener implements
        SeekBar.OnSeekBarChangeListener {
    final RemoverScreen remover;

    RemoverBrushSizeListener(RemoverScreen remover) {
        this.remover = remover;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        remover.removerView.setBrushSize(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
