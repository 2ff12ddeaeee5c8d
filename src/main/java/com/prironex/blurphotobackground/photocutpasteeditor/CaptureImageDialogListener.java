package com.prironex.blurphotobackground.photocutpasteeditor;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

class CaptureImageDialogListener implements View.OnClickListener {
    final SubMainScreen screen;
    final Dialog dialog;

    CaptureImageDialogListener(SubMainScreen screen, Dialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera only starts when some app can handle the capture intent and the output file
        // was created; a failed create is told to the user.
        if (cameraIntent.resolveActivity(screen.getPackageManager()) != null) {
            File imageFile = null;
            try {
                imageFile = screen.createImageFile();
            } catch (IOException ex) {
                Toast.makeText(screen, "Unable to create the photo file", Toast.LENGTH_SHORT).show();
            }

            // Continue only if the File was successfully created
            if (imageFile != null) {
                // The camera writes the full image to this file, and the result comes back with
                // request code 1.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(imageFile));
                screen.startActivityForResult(cameraIntent, 1);
            }
        }

        dialog.dismiss();
    }
}
