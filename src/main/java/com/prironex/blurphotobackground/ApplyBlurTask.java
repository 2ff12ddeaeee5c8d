/*
 * Blurs BlurScreen's photo in the background at the screen's defaultBlurProgress and installs the
 * result as BlurView's blurred copy. A failed blur leaves the previous copy in place.
 */
package com.prironex.blurphotobackground;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.prironex.blurphotobackground.photocutpasteeditor.utility.BitmapUtils;

class ApplyBlurTask extends AsyncTask<Bitmap, Integer, Bitmap> {
    ProgressDialog progressDialog;
	final BlurScreen screen;

	ApplyBlurTask(BlurScreen screen) {
		this.screen = screen;
	}

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(screen);
        progressDialog.setMessage("Generating Blur Image...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected Bitmap doInBackground(Bitmap... bitmap) {
        try {
            return BitmapUtils.blurBitmap(bitmap[0], screen.defaultBlurProgress);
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
            screen.blurView.setOverlayBitmap(bitmap);
            screen.blurView.invalidate();
        }
    }
}
