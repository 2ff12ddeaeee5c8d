package com.prironex.blurphotobackground.photocutpasteeditor;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * Blurs screen.thumbnail at the given level off the main thread; the unblurred source is shown
 * until the result arrives.
 */
class BlurFilterTask extends AsyncTask<Void,Void,Bitmap> {
    final BGFilterScreen screen;
    final ImageView imageView;
    final int level;

    BlurFilterTask(BGFilterScreen screen, ImageView imageView, int level) {
        this.screen = screen;
        this.imageView = imageView;
        this.level = level;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        return screen.blurAtLevel(level,screen.thumbnail);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    @Override
    protected void onPreExecute() {
        this.imageView.setImageBitmap(screen.thumbnail);
    }
}
