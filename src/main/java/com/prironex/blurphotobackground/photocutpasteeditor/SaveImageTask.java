/*
 * Saves the composed canvas through ImageSaver under a millisecond-timestamp name while a progress
 * dialog supplied by the caller is shown.
 */
package com.prironex.blurphotobackground.photocutpasteeditor;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.prironex.blurphotobackground.saver.ImageSaver;

class SaveImageTask extends AsyncTask<Void,Void,Void> {
    final PhotoPasteScreen screen;
    final ProgressDialog dialog;

    SaveImageTask(PhotoPasteScreen screen, ProgressDialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Nothing is written when the canvas gives no save bitmap; the dialog still closes
        // afterwards.
        if (screen.canvasView.getsavebitmap()!=null){
            ImageSaver.saveBitmap(screen.canvasView.getsavebitmap(),screen.canvasView.getsavebitmap().getWidth(),screen.canvasView.getsavebitmap().getHeight(),System.currentTimeMillis()+"");
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        super.onPostExecute(aVoid);
    }

    @Override
    protected void onPreExecute() {
        // Deselects every object on the canvas before the dialog appears, so that none is in a
        // selected state when the background thread takes the save bitmap.
        for (int i=0;i<screen.canvasView.getObjectList().size();i++){
            screen.canvasView.getObjectList().get(i).setSelected(false);
        }
        dialog.show();
        super.onPreExecute();
    }
}
