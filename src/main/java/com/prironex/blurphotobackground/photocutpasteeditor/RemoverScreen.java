/*
 * Hosts a Remover_View that edits the bitmap in BitmapUtils.editBitmap, with a brush-size mode
 * and a pinch-zoom mode, and passes the edited result on to BorderMakerScreen. The bitmap enters
 * through that static field and leaves through BitmapUtils.croppedBitmap, which BorderMakerScreen
 * shows. onCreate expects editBitmap to be set, onSave puts the view's output in croppedBitmap,
 * and going back without saving recycles editBitmap.
 */
package com.prironex.blurphotobackground.photocutpasteeditor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.prironex.blurphotobackground.AdManager;
import com.prironex.blurphotobackground.R;
import com.prironex.blurphotobackground.photocutpasteeditor.utility.BitmapUtils;

public class RemoverScreen extends Activity {

    Remover_View removerView;
    private TextView zoomLabel, brushLabel;
    private SeekBar brushSizeBar;
    private int screenWidth, screenHeight;
    private boolean fromPaste;
    private AdManager adHelper;

    public void eraseClick(View v) {
        removerView.undo();
    }

    @Override
    public void onBackPressed() {
        if (adHelper.isLoaded()) {
            adHelper.show();
        } else {
            // Leaving without saving recycles the shared bitmap.
            BitmapUtils.recycleBitmap(BitmapUtils.editBitmap);
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.screen_remover);

        if (null == BitmapUtils.editBitmap) {
            // With no incoming bitmap, a message is shown and finish is requested.
            Toast.makeText(this, "Unable to load image...", Toast.LENGTH_SHORT).show();
            finish();
        }

        adHelper = new AdManager(this);
        adHelper.load();

        brushLabel = findViewById(R.id.tvBrush);
        this.zoomLabel = findViewById(R.id.tvzoom);
        this.brushSizeBar = this.findViewById(R.id.seekbarBrushSize);

        fromPaste = getIntent().getBooleanExtra("fromPaste", false);

        this.removerView = this.findViewById(R.id.blendview);

        Display display = getWindowManager().getDefaultDisplay();

        this.screenWidth = display.getWidth();
        this.screenHeight = display.getHeight();

        // The starting size is set before the listener is attached, so it fires no size change.
        this.brushSizeBar.setProgress(20);
        this.brushSizeBar.setOnSeekBarChangeListener(new RemoverBrushSizeListener(this));

    }

    public void onSave(View v) {

        if (adHelper.isLoaded()) {
            adHelper.show();
        } else {

            // setSaving(true) is held only around the getEditedPhoto call and is switched back right
            // after.
            this.removerView.setSaving(true);
            BitmapUtils.croppedBitmap = this.removerView.getEditedPhoto();
            removerView.setSaving(false);

            // BorderMakerScreen starts with the new shared bitmap in place. This screen then
            // finishes, so going back does not return here.
            this.startActivity(new Intent(RemoverScreen.this, BorderMakerScreen.class));
            this.finish();
        }
    }

    public void onzoom(View v) {
        // The zoom and brush labels swap icons to show which mode is active. onzoom and sizeClick
        // set them in opposite states.
        this.zoomLabel.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.zoom_2, 0, 0);
        brushLabel.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.brush_1, 0, 0);
        this.removerView.setPinchToZoom(true);
    }

    public void resetClick(View v) {
        removerView.clear();
    }

    public void sizeClick(View v) {
        // Brush mode turns pinch zoom off and shows the size bar, which onzoom never hides.
        this.removerView.setPinchToZoom(false);
        this.zoomLabel.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.zoom_1, 0, 0);
        brushLabel.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.brush_2, 0, 0);
        this.brushSizeBar.setVisibility(View.VISIBLE);
    }
}
