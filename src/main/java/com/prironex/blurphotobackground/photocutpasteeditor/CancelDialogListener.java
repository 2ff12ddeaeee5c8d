/*
 * Dialog button handler that cancels the dialog it is attached to, leaving the PhotoPasteScreen
 * open and unchanged.
 */
package com.prironex.blurphotobackground.photocutpasteeditor;

import android.content.DialogInterface;

class CancelDialogListener implements
        DialogInterface.OnClickListener {
    final PhotoPasteScreen screen;

    CancelDialogListener(PhotoPasteScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
