/*
 * Saves BlurView's result, unzoomed, into the app's photo folder while a progress dialog is shown.
 */
package com.prironex.blurphotobackground;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.prironex.blurphotobackground.saver.ImageSaver;

class BlurSaveTask extends AsyncTask<Void, Void, Void> {

	final BlurScreen screen;
    final ProgressDialog progressDialog;

    BlurSaveTask(BlurScreen screen, ProgressDialog progressDialog) {
		this.screen = screen;
		this.progressDialog = progressDialog;
	}

    @Override
    protected void onPreExecute() {
        progressDialog.show();
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Save mode keeps the pan and zoom out of the picture.
        screen.blurView.setSaveMode(true);
        Bitmap photo = screen.blurView.getBlurredPhoto();
        screen.blurView.setSaveMode(false);
        ImageSaver.saveBitmap(photo, photo.getWidth(), photo.getHeight(), "" + System.currentTimeMillis());
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
