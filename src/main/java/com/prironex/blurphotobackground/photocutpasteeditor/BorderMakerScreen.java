/*
 * Activity for adding a solid border or feathered edge around the cut-out in
 * BitmapUtils.croppedBitmap, drawn by a Border_Maker_View. The corner, feather and sizeClick
 * buttons each toggle one of three seek bars and hide the other two; color opens an AmbilWarna
 * color picker. Seek bar changes go to the view through listener classes. BitmapUtils.cropShape
 * decides which option labels are hidden. onSave renders the view into a bitmap and hands it to
 * SaveBorderTask with a progress dialog, unless a loaded ad is shown instead.
 */
package com.prironex.blurphotobackground.photocutpasteeditor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.Toast;

import com.prironex.blurphotobackground.AdManager;
import com.prironex.blurphotobackground.R;
import com.prironex.blurphotobackground.photocutpasteeditor.utility.BitmapUtils;

import yuku.ambilwarna.AmbilWarnaDialog;

public class BorderMakerScreen extends Activity {

    private Bitmap croppedBitmap;
    Border_Maker_View borderView;
    /**
     * Starting border color, passed to the picker as its initial color.
     */
    int borderColor = Color.WHITE;
    private SeekBar cornerSeekBar;
    private SeekBar widthSeekBar;
    private SeekBar blurRadiusSeekBar;
    private AdManager adHelper;

    public void showColorPicker() {
    	
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, borderColor, new BorderColorListener(this));
        
        dialog.show();
    }

    public void color(View v) {
        showColorPicker();
    }

    /**
     * Leaves feather mode so the solid border is drawn while its corner radius is adjusted. Only
     * the corner bar is toggled; the other two are always hidden.
     */
    public void corner(View v) {

        borderView.setFeatherMode(false);
        if (cornerSeekBar.isShown()) {
            cornerSeekBar.setVisibility(ViewGroup.GONE);
        } else {
            cornerSeekBar.setVisibility(ViewGroup.VISIBLE);
        }

        widthSeekBar.setVisibility(ViewGroup.GONE);
        blurRadiusSeekBar.setVisibility(ViewGroup.GONE);
    }

    /**
     * Also leaves feather mode. It toggles widthSeekBar (layout id seekbarblur) and hides the
     * other two bars.
     */
    public void feather(View v) {

        borderView.setFeatherMode(false);
        if (widthSeekBar.isShown()) {
            widthSeekBar.setVisibility(ViewGroup.GONE);
        } else {
            widthSeekBar.setVisibility(ViewGroup.VISIBLE);
        }

        blurRadiusSeekBar.setVisibility(ViewGroup.GONE);
        cornerSeekBar.setVisibility(ViewGroup.GONE);
    }

    @Override
    public void onBackPressed() {

        if (adHelper.isLoaded()) {
            adHelper.show();
        } else {
            setResult(RESULT_CANCELED);
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.screen_border_maker);
        
        // finish is requested when there is no cut-out to edit.
        if ( BitmapUtils.croppedBitmap == null ) {
            Toast.makeText(this, "Unable to load image...", Toast.LENGTH_SHORT).show();
            finish();
        }
        
        adHelper = new AdManager(BorderMakerScreen.this);
        adHelper.load();

        blurRadiusSeekBar = findViewById(R.id.seekbarBrushSize);
        widthSeekBar = findViewById(R.id.seekbarblur);
        cornerSeekBar = findViewById(R.id.seekbarcorner);
        borderView = findViewById(R.id.blendview);

        // In Border_Maker_View, shape 1 always draws the feathered look, so both the border and
        // corner labels are hidden. Shape 3 draws a circle, which has no corners, so only the
        // corner label is hidden. Shape 2 keeps both.
        if (BitmapUtils.cropShape == 1) {
            findViewById(R.id.tvborder).setVisibility(View.GONE);
            findViewById(R.id.tvcorner).setVisibility(View.GONE);
        } else if (BitmapUtils.cropShape == 2) {

        } else if (BitmapUtils.cropShape == 3) {
            findViewById(R.id.tvcorner).setVisibility(View.GONE);
        }

        borderView.invalidate();

        // Progress values are set before the listeners are attached, so these initial values do
        // not reach the view through them.
        blurRadiusSeekBar.setProgress(20);
        blurRadiusSeekBar.setOnSeekBarChangeListener(new BlurRadiusListener(this));

        widthSeekBar.setProgress(30);
        widthSeekBar.setOnSeekBarChangeListener(new BorderWidthListener(this));

        cornerSeekBar.setProgress(20);
        cornerSeekBar.setOnSeekBarChangeListener(new BorderCornerListener(this));

        // Sets the view's blur radius to match the blur bar's starting value of 20, since the
        // listener did not fire.
        borderView.setblurradius(20);
    }

    @Override
    protected void onDestroy() {

        BitmapUtils.recycleBitmap(croppedBitmap);
        
        borderView.release();
        
        super.onDestroy();
    }

    public void onSave(View view) {

        // On a press when an ad is loaded, only the ad is shown and nothing is saved.
        if (adHelper.isLoaded()) {
            adHelper.show();
        } else {
        	
            // The bitmap is rendered on the UI thread before the task starts, so the task receives
            // a finished image.
            Bitmap borderBitmap = borderView.getBorderedPhoto();

            ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Saving Changes...");
            progressDialog.setCancelable(false);
            
            new SaveBorderTask(this, progressDialog, borderBitmap).execute();
        }
    }

    /**
     * The blur radius bar controls the feathered look, so feather mode is switched on here.
     */
    public void sizeClick(View v) {
        borderView.setFeatherMode(true);
        if (blurRadiusSeekBar.isShown()) {
            blurRadiusSeekBar.setVisibility(ViewGroup.GONE);
        } else {
            blurRadiusSeekBar.setVisibility(ViewGroup.VISIBLE);
        }

        widthSeekBar.setVisibility(ViewGroup.GONE);
        cornerSeekBar.setVisibility(ViewGroup.GONE);
    }
}
