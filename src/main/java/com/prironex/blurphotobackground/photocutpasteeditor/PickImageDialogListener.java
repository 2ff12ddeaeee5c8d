/*
 * Opens the in-app single-image picker for whichever action the SubMainScreen has pending, then
 * closes the chooser dialog. pendingAction 1 returns the pick under shapeRequestCode and 2 under
 * pasteRequestCode, so the two picks come back under different request codes. Any other value
 * opens nothing.
 */
package com.prironex.blurphotobackground.photocutpasteeditor;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.prironex.gallery.PickerScreen;

class PickImageDialogListener implements View.OnClickListener {
    final SubMainScreen screen;
    final Dialog dialog;

    PickImageDialogListener(SubMainScreen screen, Dialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Intent galleryIntent = new Intent();
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
        if(screen.pendingAction == 1) {
            Intent pickerIntent = new Intent(screen, PickerScreen.class);
            pickerIntent.putExtra("isMultipleMode",false);
            screen.startActivityForResult(pickerIntent,screen.shapeRequestCode);
        } else if(screen.pendingAction == 2) {
            Intent pickerIntent=new Intent(screen, PickerScreen.class);
            pickerIntent.putExtra("isMultipleMode",false);
            screen.startActivityForResult(pickerIntent,screen.pasteRequestCode);
        }
        // The dialog is dismissed in every case, even when no picker was started.
        dialog.dismiss();
    }
}
