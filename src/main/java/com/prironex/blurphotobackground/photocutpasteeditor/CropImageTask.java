/*
 * Takes the cropped bitmap from CropperScreen's crop view on a worker thread, behind a "Cropping
 * Image..." dialog that cannot be cancelled. On success the view shows the cut image and the
 * screen keeps it in cutBitmap, the field that ApplyCropTask trims.
 */
package com.prironex.blurphotobackground.photocutpasteeditor;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;

class CropImageTask extends AsyncTask<String, Integer, Bitmap> {
	final CropperScreen screen;
	ProgressDialog dialog;

	CropImageTask(CropperScreen screen) {
		this.screen = screen;
	}

	protected Bitmap cropImage(String... params) {
		Bitmap result = null;
		try {
			result = screen.cropView.getCroppedBitmap();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	protected void onImageCropped(Bitmap result) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

		if (result != null) {
			screen.cropView.setCutImage(result);
            screen.cutBitmap = result;

		} else {
			screen.finish();
		}
	}

	protected Bitmap doInBackground(String... params) {
		return cropImage(params);
	}

	protected void onPostExecute(Bitmap result) {
		onImageCropped(result);
	}

	protected void onPreExecute() {
		dialog = new ProgressDialog(screen);
		dialog.setMessage("Cropping Image...");
		dialog.setCancelable(false);
		dialog.show();
	}
}
