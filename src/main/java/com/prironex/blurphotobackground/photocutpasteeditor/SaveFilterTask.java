package com.prironex.blurphotobackground.photocutpasteeditor;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;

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
		// The block is empty, so nothing is written whatever the bitmap holds.
		if (bitmap != null) {


		}
		return null;
	}

	protected void onFilterSaveDone(Void result) {
		// The screen closes only if the dialog was still showing when the task ended.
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
