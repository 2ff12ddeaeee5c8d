/*
 * Blurs a bitmap in the background and installs the result as BlurView's overlay. The strength
 * comes from the screen's defaultBlurProgress, read when the background work runs.
 */
package com.prironex.blurphotobackground;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.prironex.blurphotobackground.photocutpasteeditor.utility.BitmapUtils;

class BlurTask extends AsyncTask<Bitmap, Integer, Bitmap> {
	final AdvanceBlurScreen screen;

	BlurTask(AdvanceBlurScreen screen) {
		this.screen = screen;
	}

	protected Bitmap blurInBackground(Bitmap... bitmap) {
        Bitmap blurBitmap = null;
        try {
            // Any exception during blurring yields null instead of failing the task.
            blurBitmap = BitmapUtils.blurBitmap(bitmap[0], screen.defaultBlurProgress);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return blurBitmap;
    }

    protected void onPreExecute() {
        progressDialog = new ProgressDialog(screen);
        progressDialog.setMessage("Generating Blur Image...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    protected void onBlurred(Bitmap bitmap) {


        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // A null result leaves the previous overlay in place. invalidate makes the new overlay
        // appear immediately.
        if (bitmap != null) {
            screen.blurView.setBackgroundBitmap(bitmap);
            screen.blurView.invalidate();
        }
    }
    ProgressDialog progressDialog;
    @Override
    protected Bitmap doInBackground(Bitmap... bitmaps) {
        return blurInBackground(bitmaps);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        onBlurred(bitmap);
    }
}
