/*
 * Decodes the image at the first execute argument, scaled against CropperScreen's screen width and
 * height, and hands it to the crop view. A "Loading Image..." dialog that cannot be cancelled
 * covers the decode and is dismissed before the result is used. A null result finishes the screen
 * instead.
 */
package com.prironex.blurphotobackground.photocutpasteeditor;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.prironex.blurphotobackground.photocutpasteeditor.utility.BitmapUtils;

class LoadCropImageTask extends AsyncTask<String, Integer, Bitmap> {
	final CropperScreen screen;
	ProgressDialog dialog;

	LoadCropImageTask(CropperScreen screen) {
		this.screen = screen;
	}

	protected Bitmap decodeCropImage(String... params) {
		Bitmap result = null;
		try {
            // Reading params[0] requires execute to be given at least one path; with none, the
            // index error is caught and leads to finish.
            result = BitmapUtils.decodeScaledBitmap(params[0], screen.screenWidth, screen.screenHeight);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	protected void onCropImageLoaded(Bitmap result) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

		if (result != null) {
			screen.cropView.setBitmap(result);

		} else {
			screen.finish();
		}


	}

	protected Bitmap doInBackground(String... params) {
		return decodeCropImage(params);
	}

	protected void onPostExecute(Bitmap result) {
		onCropImageLoaded(result);
	}

	protected void onPreExecute() {
		dialog = new ProgressDialog(screen);
        dialog.setMessage("Loading Image...");
		dialog.setCancelable(false);
		dialog.show();
	}
}
