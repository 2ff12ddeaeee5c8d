/*
 * Decodes a photo file in the background with a non-cancelable dialog up, then hands it to the
 * advanced screen. On the main thread the result becomes the screen's source bitmap and the input
 * to the first blur run.
 */
package com.prironex.blurphotobackground;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.prironex.blurphotobackground.photocutpasteeditor.utility.BitmapUtils;

class LoadBitmapTask extends AsyncTask<String, Integer, Bitmap> {
    ProgressDialog progressDialog;
	final AdvanceBlurScreen screen;

	LoadBitmapTask(AdvanceBlurScreen screen) {
		this.screen = screen;
	}

	protected Bitmap decodeBitmap(String... path) {
        Bitmap bitmap = null;
        try {
            // Sampled against the screen size to limit memory. Any decode exception becomes a null
            // result.
            bitmap = BitmapUtils.decodeScaledBitmap(path[0], screen.screenWidth, screen.screenHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    protected void onPreExecute() {
        progressDialog = new ProgressDialog(screen);
        progressDialog.setMessage("Loading Image...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    protected void onBitmapLoaded(Bitmap bitmap) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Order matters: the bitmap is stored on the screen and the view before the blur starts
        // from it.
        if (bitmap != null) {
            this.screen.bitmap = bitmap;
            screen.blurView.setForegroundBitmap(bitmap);
            screen.applyBlur(bitmap);
        } else {
            // Without an image there is nothing to edit, so the screen closes.
            screen.finish();
        }
    }

    @Override
    protected Bitmap doInBackground(String... strings) {
        return decodeBitmap(strings);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        onBitmapLoaded(bitmap);
    }
}
