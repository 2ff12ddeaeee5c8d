/*
 * Saves the filtered bitmap on a worker thread, then closes FilterScreen once the progress dialog
 * supplied by the caller has been dismissed. A null bitmap skips the write but still dismisses the
 * dialog and finishes the screen.
 */
package com.prironex.blurphotobackground.photocutpasteeditor;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.prironex.blurphotobackground.photocutpasteeditor.utility.FileUtils;

class SaveFilterTask extends AsyncTask<Void, Integer, Void> {
	final FilterScreen screen;
	final Bitmap bitmap;
	final ProgressDialog dialog;

	SaveFilterTask(FilterScreen screen, ProgressDialog dialog,
                   Bitmap bitmap) {
		this.screen = screen;
		this.dialog = dialog;
		this.bitmap = bitmap;
	}

	protected Void runFilterSave(Void... voids) {
		// Writes the filtered picture over the selected cut-out's file.
		if (bitmap != null) {
			// currentFileName is read when the background step runs, not when the task is built,
			// so a change to it in between changes where the bitmap is written.
			FileUtils.saveBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), FileUtils.currentFileName);
		}
		return null;
	}

	protected void onFilterSaveDone(Void result) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			screen.finish();
		}
		super.onPostExecute(result);
	}

	protected Void doInBackground(Void... params) {
		return runFilterSave(params);
	}

	protected void onPostExecute(Void result) {
		onFilterSaveDone(result);
	}

	protected void onPreExecute() {
		dialog.show();
		super.onPreExecute();
	}
}
