/*
 * Decodes the photo file in the background with a non-cancelable dialog up, then hands it to
 * BlurScreen: it becomes the screen's bitmap and BlurView's sharp photo, and the first blur starts
 * from it. A photo that can't be decoded closes the screen.
 */
package com.prironex.blurphotobackground;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.prironex.blurphotobackground.photocutpasteeditor.utility.BitmapUtils;

class LoadImageTask extends AsyncTask<String, Integer, Bitmap> {
    ProgressDialog progressDialog;
	final BlurScreen screen;

	LoadImageTask(BlurScreen screen) {
		this.screen = screen;
	}

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(screen);
        progressDialog.setMessage("Loading Image...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected Bitmap doInBackground(String... path) {
        try {
            return BitmapUtils.decodeScaledBitmap(path[0], screen.screenWidth, screen.screenHeight);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (bitmap != null) {
            screen.bitmap = bitmap;
            screen.blurView.setSourceBitmap(bitmap);
            screen.applyBlur(bitmap);
        } else {
            screen.finish();
        }
    }
}
