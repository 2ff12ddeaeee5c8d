/*
 * Takes the emoji view's composed bitmap off the main thread and stores it in the static
 * BitmapUtils.resultBitmap. It then closes TextOnPhotoScreen with RESULT_OK.
 */
package com.prironex.blurphotobackground.photocutpasteeditor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.prironex.blurphotobackground.photocutpasteeditor.utility.BitmapUtils;

class SaveTextTask extends AsyncTask<Void,Void,Void>{
    final TextOnPhotoScreen screen;
    final ProgressDialog dialog;

    SaveTextTask(TextOnPhotoScreen screen, ProgressDialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // The static field carries the result rather than an intent extra; setResult passes no
        // data.
        BitmapUtils.resultBitmap = screen.emojiView.getsavebitmap();
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        // The screen is closed only after the progress dialog has been dismissed.
        screen.setResult(Activity.RESULT_OK);
        screen.finish();

        super.onPostExecute(aVoid);
    }

    @Override
    protected void onPreExecute() {
        dialog.show();
        super.onPreExecute();
    }
}
