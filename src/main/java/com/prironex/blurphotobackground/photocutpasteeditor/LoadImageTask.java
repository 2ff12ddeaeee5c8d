/*
 * Decodes the image file at the path given to execute, scaled to the screen's size, and makes it
 * the editor background. A blocking progress dialog shows during the load, and a failed decode
 * closes the screen.
 */
package com.prironex.blurphotobackground.photocutpasteeditor;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.prironex.blurphotobackground.photocutpasteeditor.utility.BitmapUtils;

class LoadImageTask extends AsyncTask<String,Void,Bitmap>{
    ProgressDialog progressDialog;
    final PhotoPasteScreen screen;

    LoadImageTask(PhotoPasteScreen screen) {
        this.screen = screen;
    }

    @Override
    protected Bitmap doInBackground(String... paths) {
        Bitmap result=null;
        try {
            // Exceptions are logged and leave result null, so the failure path in onPostExecute
            // closes the screen.
            result = BitmapUtils.decodeScaledBitmap(paths[0], screen.screenWidth, screen.screenHeight);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (result != null)
        {
            screen.photoBitmap = result;
            // The static sharedBackground is what TextOnPhotoScreen.loadBackground reads later;
            // without it, that screen finishes at once.
            PhotoPasteScreen.sharedBackground = result;

            screen.canvasView.setBGBitmap(result);

            screen.canvasView.invalidate();
        } else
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
