/*
 * Dialog button handler that closes the whole PhotoPasteScreen activity; the clicked button is
 * ignored, so any button it serves ends the screen.
 */
package com.prironex.blurphotobackground.photocutpasteeditor;

import android.content.DialogInterface;

class FinishDialogListener implements
        DialogInterface.OnClickListener {
    final PhotoPasteScreen screen;

    FinishDialogListener(PhotoPasteScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        screen.finish();
    }
}
