/*
 * Writes the filtered bitmap on a worker thread under FileUtils.currentFileName, then dismisses
 * the caller's progress dialog and finishes FilterScreen. The dialog is shown in onPreExecute, so
 * it must be non-null when execute is called.
 */
package com.prironex.blurphotobackground.photocutpasteeditor;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.prironex.blurphotobackground.photocutpasteeditor.utility.FileUtils;

class SaveFilteredImageTask extends AsyncTask<Void, Integer, Void> {
	final FilterScreen screen;
	final Bitmap bitmap;
	final ProgressDialog dialog;

	SaveFilteredImageTask(FilterScreen screen, ProgressDialog dialog,
			Bitmap bitmap) {
		this.screen = screen;
		this.dialog = dialog;
		this.bitmap = bitmap;
	}

	protected Void saveFilteredImage(Void... voids) {
		if (bitmap != null) {
			// The target name is read at write time; with a null bitmap nothing is written, but
			// the screen still closes afterwards.
			FileUtils.saveBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), FileUtils.currentFileName);

		}
		return null;
	}

	protected void onSaveFilteredDone(Void result) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			screen.finish();
		}
		super.onPostExecute(result);
	}

	protected Void doInBackground(Void... params) {
		return saveFilteredImage(params);
	}

	protected void onPostExecute(Void result) {
		onSaveFilteredDone(result);
	}

	protected void onPreExecute() {
		dialog.show();
		super.onPreExecute();
	}
}
