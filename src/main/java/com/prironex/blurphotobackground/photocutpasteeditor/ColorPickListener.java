/*
 * Applies a colour chosen in an AmbilWarnaDialog to TextOnPhotoScreen, using flags the screen sets
 * before opening the picker to decide where the colour goes.
 */
package com.prironex.blurphotobackground.photocutpasteeditor;

import yuku.ambilwarna.AmbilWarnaDialog;

class ColorPickListener implements AmbilWarnaDialog.OnAmbilWarnaListener {
    final TextOnPhotoScreen screen;

    ColorPickListener(TextOnPhotoScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onCancel(AmbilWarnaDialog dialog) {
    }

    @Override
    public void onOk(AmbilWarnaDialog dialog, int color) {
        // textColorMode chooses text colour or background colour, and both the preview and the
        // edit field get it so the two stay matched.
        if(screen.textColorMode) {
            screen.previewText.setTextColor(color);
            screen.editText.setTextColor(color);
        }
        else{
            screen.previewText.setBackgroundColor(color);
            screen.editText.setBackgroundColor(color);
        }
        // pickingColor is set by drawcolor; it also sends the colour to the emoji view's brush,
        // and clearing it limits that to this one pick.
        if(screen.pickingColor){
            screen.pickingColor=false;
            screen.emojiView.setDrawColor(color);
            screen.emojiView.invalidate();
        }
        // Becomes the starting colour of the next picker the screen opens.
        screen.selectedColor = color;
    }
}
