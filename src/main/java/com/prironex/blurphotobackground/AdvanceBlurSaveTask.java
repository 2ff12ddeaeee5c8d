/*
 * Saves AdvanceBlurView's blurred picture off the main thread while a progress dialog is shown. The
 * dialog is shown in onPreExecute and dismissed in onPostExecute, each on the main thread.
 */
package com.prironex.blurphotobackground;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.prironex.blurphotobackground.saver.ImageSaver;

class AdvanceBlurSaveTask extends AsyncTask<Void, Void, Void> {
	
	final AdvanceBlurScreen screen;
    final ProgressDialog progressDialog;

    AdvanceBlurSaveTask(AdvanceBlurScreen screen, ProgressDialog progressDialog) {
		this.screen = screen;
		this.progressDialog = progressDialog;
	}

	protected Void saveInBackground(Void... params) {
		// The file name is the current time in milliseconds, so saves get distinct names unless
		// two start within the same millisecond.
		ImageSaver.saveBitmap(screen.blurView.getBlurredPhoto(), screen.blurView.getBlurredPhoto().getWidth(), screen.blurView.getBlurredPhoto().getHeight(), "" + System.currentTimeMillis());
        return null;
    }
    
    protected void onPreExecute() {
        progressDialog.show();
        super.onPreExecute();
    }

    /**
     * Dismissal checks isShowing so an already-closed dialog is left alone.
     */
    protected void dismissDialog(Void result) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onPostExecute(result);
    }

    @Override
    protected Void doInBackground(Void... params) {
        return saveInBackground(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        dismissDialog(result);
    }

}
