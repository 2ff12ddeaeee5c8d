/*
 * Blurs the bitmap passed to execute off the main thread, at the screen's blurProgress strength,
 * and installs the result as the canvas background. A non-cancelable progress dialog covers the
 * work from onPreExecute until onPostExecute dismisses it.
 */
package com.prironex.blurphotobackground.photocutpasteeditor;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.prironex.blurphotobackground.photocutpasteeditor.utility.BitmapUtils;

class GenerateBlurTask extends AsyncTask<Bitmap,Void,Bitmap> {
    ProgressDialog progressDialog;
    final PhotoPasteScreen screen;

    GenerateBlurTask(PhotoPasteScreen screen) {
        this.screen = screen;
    }

    @Override
    protected Bitmap doInBackground(Bitmap... bitmaps) {
        Bitmap result=null;

        try{
            // Any failure is logged and yields null, which onPostExecute treats as leaving the
            // current background in place.
            result= BitmapUtils.blurBitmap(bitmaps[0],screen.blurProgress);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }

        return result;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // The isShowing check avoids dismissing a dialog that is already gone.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (bitmap != null)
        {
            screen.canvasView.setBGBitmap(bitmap);
            screen.canvasView.invalidate();
        }
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(screen);
        progressDialog.setMessage("Generating Blur Image...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
