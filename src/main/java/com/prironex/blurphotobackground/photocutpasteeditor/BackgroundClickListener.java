package com.prironex.blurphotobackground.photocutpasteeditor;

import android.view.View;

/**
 * A built-in background's thumbnail: its view id is its index in BitmapUtils.backgroundResIds,
 * and that background is loaded as the canvas background.
 */
class BackgroundClickListener implements View.OnClickListener {
    final PhotoPasteScreen screen;

    BackgroundClickListener(PhotoPasteScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.backgroundIndex = view.getId();
        screen.loadDefaultImage();
    }
}
