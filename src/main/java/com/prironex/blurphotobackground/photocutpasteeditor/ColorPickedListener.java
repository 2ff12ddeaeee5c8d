package com.prironex.blurphotobackground.photocutpasteeditor;

import yuku.ambilwarna.AmbilWarnaDialog;

class ColorPickedListener implements AmbilWarnaDialog.OnAmbilWarnaListener {
    final PhotoPasteScreen screen;

    ColorPickedListener(PhotoPasteScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onCancel(AmbilWarnaDialog dialog) {
    }

    @Override
    public void onOk(AmbilWarnaDialog dialog, int color) {
        // The picked colour draws the next strokes, and the picker opens on it next time.
        screen.canvasView.setDrawColor(color);
        screen.selectedColor = color;
    }
}
