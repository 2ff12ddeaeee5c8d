/*
 * Saves the bordered bitmap on a worker thread, then opens PhotoPasteScreen and finishes
 * BorderMakerScreen. The caller supplies the dialog, which is shown in onPreExecute and so must
 * not be null there.
 */
package com.prironex.blurphotobackground.photocutpasteeditor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.prironex.blurphotobackground.photocutpasteeditor.utility.FileUtils;

class SaveBorderTask extends AsyncTask<Void, Integer, Void> {
	final BorderMakerScreen screen;
	final Bitmap bitmap;
	final ProgressDialog dialog;

	SaveBorderTask(BorderMakerScreen screen, ProgressDialog dialog, Bitmap bitmap) {
		this.screen = screen;
		this.dialog = dialog;
		this.bitmap = bitmap;
	}

	protected Void saveBorderImage(Void... voids) {
        if (bitmap != null) {
            // The name comes from the current time in milliseconds, so saves made in different
            // milliseconds get different names, unlike the filter saves that reuse
            // FileUtils.currentFileName.
            FileUtils.saveBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(),
                    "" + System.currentTimeMillis());

        }
        return null;
	}

	protected void finishBorderSave(Void result) {
		// Navigation happens only if the dialog was still showing; otherwise the task ends without
		// leaving the screen.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			screen.startActivity(new Intent(screen, PhotoPasteScreen.class));
			screen.finish();
		}
		super.onPostExecute(result);
	}

	protected Void doInBackground(Void... params) {
		return saveBorderImage(params);
	}

	protected void onPostExecute(Void result) {
		finishBorderSave(result);
	}

	protected void onPreExecute() {
		dialog.show();
		super.onPreExecute();
	}
}
