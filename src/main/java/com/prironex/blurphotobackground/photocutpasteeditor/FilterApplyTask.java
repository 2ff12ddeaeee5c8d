/*
 * Applies the filter chosen by the tapped view's id to FilterScreen's image on a worker thread and
 * shows the result in the preview. The loading text is visible only while the work runs. The
 * result is displayed but not stored on the screen.
 */
package com.prironex.blurphotobackground.photocutpasteeditor;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

class FilterApplyTask extends AsyncTask<Void, Integer, Bitmap> {
    final FilterClickListener listener;
    final View view;

    FilterApplyTask(FilterClickListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }

    protected Bitmap loadFilteredPreview(Void... params) {
        return listener.screen.applyFilter(view.getId());
    }

    protected void showFilteredPreview(Bitmap result) {
        listener.screen.loadingText.setVisibility(View.GONE);
        listener.screen.previewView.setImageBitmap(result);
    }

    protected Bitmap doInBackground(Void... params) {
        return loadFilteredPreview(params);
    }

    protected void onPostExecute(Bitmap result) {
        showFilteredPreview(result);
    }

    protected void onPreExecute() {
        listener.screen.loadingText.setVisibility(View.VISIBLE);
    }
}
