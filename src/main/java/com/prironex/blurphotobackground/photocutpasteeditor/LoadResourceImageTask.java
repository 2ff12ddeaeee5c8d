/*
 * Loads one of the bundled background images off the main thread. It installs the image in the
 * same three places as a decoded file: the screen's photoBitmap, the static sharedBackground and
 * the canvas. The string arguments to execute are ignored, and a progress dialog blocks input
 * until onPostExecute.
 */
package com.prironex.blurphotobackground.photocutpasteeditor;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.prironex.blurphotobackground.photocutpasteeditor.utility.BitmapUtils;

/**
 * Decodes the built-in background chosen by screen.backgroundIndex, which must be a valid index into
 * BitmapUtils.backgroundResIds.
 */
class LoadResourceImageTask extends AsyncTask<String,Void,Bitmap> {
    ProgressDialog progressDialog;
    final PhotoPasteScreen screen;

    LoadResourceImageTask(PhotoPasteScreen screen) {
        this.screen = screen;
    }

    @Override
    protected Bitmap doInBackground(String... strings) {
        // decodeResource returns null when the resource cannot be decoded, and onPostExecute
        // answers that by finishing the screen.
        return BitmapFactory.decodeResource(screen.getResources(), BitmapUtils.backgroundResIds[screen.backgroundIndex]);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (result != null)
        {
            // TextOnPhotoScreen reads this static field when it loads its background.
            PhotoPasteScreen.sharedBackground = result;
            screen.photoBitmap = result;

            screen.canvasView.setBGBitmap(result);

            screen.canvasView.invalidate();
        }
        else
            screen.finish();
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(screen);
        progressDialog.setMessage("Loading Image...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
