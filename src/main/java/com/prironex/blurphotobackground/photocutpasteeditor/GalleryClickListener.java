package com.prironex.blurphotobackground.photocutpasteeditor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

/**
 * A saved cut-out's thumbnail: its view id is its index in imagePaths, and that file is pasted on
 * the canvas.
 */
class GalleryClickListener implements View.OnClickListener {
    final PhotoPasteScreen screen;

    GalleryClickListener(PhotoPasteScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        String path = (String) screen.imagePaths.get(view.getId());
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            screen.canvasView.addObject(bitmap, path);
            screen.canvasView.invalidate();
        }
    }
}
