package com.prironex.blurphotobackground.photocutpasteeditor;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

class BgFilterApplyTask extends AsyncTask<Void, Integer, Bitmap> {

    final BgFilterClickListener listener;
    final View view;

    BgFilterApplyTask(BgFilterClickListener bgFilterClickListener, View v) {
        listener = bgFilterClickListener;
        view = v;
    }

    protected Bitmap loadBackground(Void... params) {
        // Runs off the UI thread; the clicked view's id selects the filter applied to the shared
        // background.
        return listener.screen.blurAtLevel(view.getId(), PhotoPasteScreen.sharedBackground);
    }

    protected void applyBackground(Bitmap b) {
        // Runs on the UI thread after the work ends, so touching views here is allowed.
        listener.screen.tvLoading.setVisibility(View.GONE);
        listener.screen.resultBitmap = b;
        listener.screen.previewView.setImageBitmap(b);
    }

    @Override
    protected Bitmap doInBackground(Void[] param) {
        return loadBackground(param);
    }

    @Override
    protected void onPostExecute(Bitmap b) {
        applyBackground(b);
    }

    @Override
    protected void onPreExecute() {
        listener.screen.tvLoading.setVisibility(View.VISIBLE);
    }
}
