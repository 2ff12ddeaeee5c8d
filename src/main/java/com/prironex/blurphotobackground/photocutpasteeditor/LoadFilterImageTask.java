/*
 * Decodes the image at the first execute argument, scaled to FilterScreen's sourceBitmap size,
 * then shows it in the preview and fills the gallery with filter thumbnails. A dialog that cannot
 * be cancelled covers the decode, and a null result finishes the screen.
 */
package com.prironex.blurphotobackground.photocutpasteeditor;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.prironex.blurphotobackground.photocutpasteeditor.utility.BitmapUtils;

class LoadFilterImageTask extends AsyncTask<String, Integer, Bitmap> {

	final FilterScreen screen;
	ProgressDialog dialog;

	LoadFilterImageTask(FilterScreen screen) {
		this.screen = screen;
	}

	protected Bitmap decodeFilterImage(String... params) {
		Bitmap result = null;
		try {
            // sourceBitmap must already be set before execute, because its size is read here; if
            // it is null, the exception is caught and leads to finish.
            result = BitmapUtils.decodeScaledBitmap(params[0], screen.sourceBitmap.getWidth(),
                    screen.sourceBitmap.getHeight());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	protected void onFilterImageLoaded(Bitmap result) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

		if (result != null) {
			screen.tempBitmap = result;
			screen.previewView.setImageBitmap(result);
			// Adds one thumbnail each for filters 1 through 22, in gallery order.
			for (int i = 1; i <= 22; i++) {
				screen.galleryLayout.addView(screen.createFilterThumbnail(i));
			}

		} else {
			screen.finish();
		}


	}

	protected Bitmap doInBackground(String... params) {
		return decodeFilterImage(params);
	}

	protected void onPostExecute(Bitmap result) {
		onFilterImageLoaded(result);
	}

	protected void onPreExecute() {
		dialog = new ProgressDialog(screen);
        dialog.setMessage("Loading Image...");
		dialog.setCancelable(false);
		dialog.show();
	}
}
