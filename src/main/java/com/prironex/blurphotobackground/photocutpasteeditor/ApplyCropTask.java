/*
 * Trims the cut-out bitmap held by CropperScreen on a worker thread and stores the result in
 * BitmapUtils.cutBitmap. The caller-supplied progress dialog is shown before the work and
 * dismissed after it. AsyncTask calls onPreExecute, doInBackground and onPostExecute in that
 * order, and each forwards to a named helper.
 */
package com.prironex.blurphotobackground.photocutpasteeditor;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.prironex.blurphotobackground.photocutpasteeditor.utility.BitmapUtils;

class ApplyCropTask extends AsyncTask<Void, Integer, Void> {
	final CropperScreen screen;
	final ProgressDialog dialog;

	ApplyCropTask(CropperScreen screen, ProgressDialog dialog) {
		this.screen = screen;
		this.dialog = dialog;
	}


	protected Void applyCropEffect(Void... params) {

        // A null cut-out skips both the trim and the hand-off, so the shared field keeps its
        // earlier value.
        if (screen.cutBitmap != null) {
            // A recycled bitmap is not trimmed but is still handed on as it is.
            if (!screen.cutBitmap.isRecycled()) {
                screen.cutBitmap = BitmapUtils.trimBitmap(screen.cutBitmap);
            }
            // Shared with the next screen
            BitmapUtils.cutBitmap=screen.cutBitmap;
        }

		return null;
	}

	protected void onCropEffectDone(Void result) {
		// The cut result is shown only inside this check, so it appears only if the dialog was
		// still showing at this point.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
            screen.showCutResult();
		}

		super.onPostExecute(result);

	}

	protected Void doInBackground(Void... params) {
		return applyCropEffect(params);
	}

	protected void onPostExecute(Void result) {
		onCropEffectDone(result);
	}

	protected void onPreExecute() {
		dialog.show();
		super.onPreExecute();
	}
}
