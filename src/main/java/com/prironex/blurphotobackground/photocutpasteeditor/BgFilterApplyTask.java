/*
 * Computes a blurred background for the tapped option on a worker thread and puts it into
 * BGFilterScreen's preview. The loading label is shown before the work and hidden when the result
 * arrives. The clicked view's id is passed as the level to blurAtLevel, together with
 * PhotoPasteScreen.sharedBackground.
 */
package com.prironex.blurphotobackground.photocutpasteeditor;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

class BgFilterApplyTask extends AsyncTask<Void, Integer, Bitmap> {

    final BgFilterClickListener listener;
    final View view;

    BgFilterApplyTask(BgFilterClickListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }

    protected Bitmap blurBackground(Void... params) {
        // The view id serves directly as the blur level, so each option's id must be a value that
        // blurAtLevel accepts.
        return listener.screen.blurAtLevel(view.getId(), PhotoPasteScreen.sharedBackground);
    }

    protected void applyBackground(Bitmap bitmap) {
        listener.screen.tvLoading.setVisibility(View.GONE);
        // The bitmap is kept in resultBitmap as well as being displayed.
        listener.screen.resultBitmap = bitmap;
        listener.screen.previewView.setImageBitmap(bitmap);
    }

    @Override
    protected Bitmap doInBackground(Void[] param) {
        return blurBackground(param);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        applyBackground(bitmap);
    }

    @Override
    protected void onPreExecute() {
        listener.screen.tvLoading.setVisibility(View.VISIBLE);
    }
}
