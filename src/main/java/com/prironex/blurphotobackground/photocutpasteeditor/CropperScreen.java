/*
 * Activity where the user traces a free-hand outline on an image to cut it out. onCreate takes the
 * image Uri from the launching Intent, resolves it to a file path and starts LoadCropImageTask.
 * onCropFinished, the CropListener callback, starts CropImageTask. The save button starts
 * ApplyCropTask behind a progress dialog. The reset button clears the cropper view. showCutResult
 * publishes cutBitmap and opens a dialog that leads to either the remover or the border maker.
 */
package com.prironex.blurphotobackground.photocutpasteeditor;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.prironex.blurphotobackground.AdManager;
import com.prironex.blurphotobackground.R;
import com.prironex.blurphotobackground.photocutpasteeditor.utility.BitmapUtils;
import com.prironex.blurphotobackground.photocutpasteeditor.utility.CropListener;
import com.prironex.blurphotobackground.photocutpasteeditor.utility.FreeHandCropperView;

public class CropperScreen extends Activity implements CropListener {

    private String imagePath;
    FreeHandCropperView cropView;
    /**
     * Screen size in pixels, read once in onCreate from the default display.
     */
    int screenHeight;
    int screenWidth;
    Bitmap cutBitmap;

    private AdManager adHelper;

    private void loadImage(String imagePath) {
        new LoadCropImageTask(this).execute(imagePath);
    }

    @Override
    public void onCropFinished() {
        CropImageTask cropImageTask = new CropImageTask(this);
        cropImageTask.execute();
    }

    /**
     * Hands this crop's cut (null when no outline was closed) to the next screens: RemoverScreen
     * edits BitmapUtils.editBitmap, BorderMakerScreen shows BitmapUtils.croppedBitmap.
     */
    public void showCutResult() {
        BitmapUtils.editBitmap = cutBitmap;
        BitmapUtils.croppedBitmap = cutBitmap;
        showActionDialog();
    }

    public void showActionDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_action_chooser);
        // The dialog cannot be dismissed, so the user must choose one of its two actions.
        dialog.setCancelable(false);
        TextView editTV = dialog.findViewById(R.id.dialog_edit);
        TextView doneTV = dialog.findViewById(R.id.dialog_done);
        editTV.setOnClickListener(new OpenRemoverListener(this, dialog));
        doneTV.setOnClickListener(new OpenBorderMakerListener(this, dialog));
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        if (adHelper.isLoaded()) {
            adHelper.show();
        } else {
            // Leaving through back recycles the shared cut, so no later screen may use
            // BitmapUtils.croppedBitmap after this.
            BitmapUtils.recycleBitmap(BitmapUtils.croppedBitmap);
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.screen_cropper);
        adHelper = new AdManager(CropperScreen.this);
        adHelper.load();

        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        cropView = findViewById(R.id.freehandcropper);

        Uri imageUri = getIntent().getData();
        // Without Intent data, nothing is loaded and the cropper stays empty.
        if (imageUri != null) {
        	
            imagePath = BitmapUtils.getPathFromUri(this, imageUri);
            loadImage(imagePath);
        }
    }

    public void savebuttonclick(View v) {
        // On a press when an ad is loaded, only the ad is shown and the crop is not applied.
        if (adHelper.isLoaded()) {
            adHelper.show();
        } else {
            ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Cropping Image...");
            progressDialog.setCancelable(false);
            new ApplyCropTask(this, progressDialog).execute();
        }
    }

    public void resetbuttonclick(View v) {
        cropView.reset();
    }
}
