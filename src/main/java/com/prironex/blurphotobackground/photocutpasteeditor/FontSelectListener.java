/*
 * Applies a font tapped in the gallery. Each gallery item's view id is its index into
 * screen.fontFiles, so tapping the item with id 2 loads fontFiles[2] into both text views and
 * records 2 as selectedFontIndex.
 */
package com.prironex.blurphotobackground.photocutpasteeditor;

import android.graphics.Typeface;
import android.view.View;

class FontSelectListener implements View.OnClickListener {
    final TextOnPhotoScreen screen;

    FontSelectListener(TextOnPhotoScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.editText.setTypeface(Typeface.createFromFile(screen.fontFiles[view.getId()]));
        screen.previewText.setTypeface(Typeface.createFromFile(screen.fontFiles[view.getId()]));
        screen.selectedFontIndex = view.getId();
    }
}
