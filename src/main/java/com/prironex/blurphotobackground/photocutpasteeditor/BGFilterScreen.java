/*
 * Activity that lets the user pick one of seven blur levels for the background bitmap shared in
 * PhotoPasteScreen.sharedBackground. onCreate shows that bitmap full size, makes a scaled
 * thumbnail and adds a row of seven items. Each item is an ImageView whose id is its level and for
 * which a BlurFilterTask is started; clicks go to BgFilterClickListener. onSave writes
 * resultBitmap back to the shared field and returns RESULT_OK. Back returns RESULT_CANCELED. Both
 * save and back first show the ad if one is loaded and do nothing else on that press. Without a
 * shared background the screen finishes at once.
 */
package com.prironex.blurphotobackground.photocutpasteeditor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prironex.blurphotobackground.AdManager;
import com.prironex.blurphotobackground.R;
import com.prironex.blurphotobackground.photocutpasteeditor.utility.BitmapUtils;

public class BGFilterScreen extends Activity {

    ImageView previewView;
    Bitmap thumbnail;
    Bitmap resultBitmap;
    TextView tvLoading;

    private LinearLayout galleryLayout;
    private AdManager adHelper;

    /**
     * Passes the arguments to BlurLevels.blur in the opposite order.
     */
    final Bitmap blurAtLevel(int level, final Bitmap bitmap) {
        return BlurLevels.blur(bitmap, level);
    }

    View createFilterItem(final int level) {

        final LinearLayout itemLayout = new LinearLayout(getApplicationContext());
        // Sizes are given in raw pixels: a 150x150 container that centers a 120x120 image.
        final LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(150, 150);
        itemLayout.setLayoutParams(itemLayoutParams);
        itemLayout.setGravity(Gravity.CENTER);

        final ImageView itemImageView = new ImageView(getApplicationContext());
        LinearLayout.LayoutParams itemImageParams = new LinearLayout.LayoutParams(120, 120);
        itemImageView.setLayoutParams(itemImageParams);

        final BlurFilterTask blurFilterTask = new BlurFilterTask(BGFilterScreen.this, itemImageView, level);
        // Each item starts its own asynchronous task, so creating the screen starts seven tasks at
        // once.
        blurFilterTask.execute();

        // The view id carries the level index, which ranges from 0 to 6 here.
        itemImageView.setId(level);
        itemImageView.setOnClickListener(new BgFilterClickListener(this));
        itemLayout.addView(itemImageView);

        return itemLayout;
    }

    @Override
    public void onBackPressed() {
        // When an ad is loaded, the press only shows the ad and the screen stays open. The result
        // is set and the screen closed only on a press made when no ad is loaded.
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
        setContentView(R.layout.screen_bg_filter);

        adHelper = new AdManager(BGFilterScreen.this);
        adHelper.load();

        tvLoading = findViewById(R.id.tv_loading);
        previewView = findViewById(R.id.customview);
        galleryLayout = findViewById(R.id.mygallery);

        if (PhotoPasteScreen.sharedBackground != null) {

        	// The thumbnail is a copy of the background scaled with a target of 250x250, kept in
        	// the thumbnail field. The full bitmap goes to the preview.
        	thumbnail = BitmapUtils.scaleBitmap(PhotoPasteScreen.sharedBackground, 250, 250);
        	
            previewView.setImageBitmap(PhotoPasteScreen.sharedBackground);
            // Until a level is picked, saving keeps the background as it is.
            resultBitmap = PhotoPasteScreen.sharedBackground;

            for (int i = 0; i < 7; i++) {
                View item = createFilterItem(i);
                galleryLayout.addView(item);
            }

        } else {
            // With no background to filter, the screen closes without adding any items.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void onSave(View view) {

        if (adHelper.isLoaded()) {
            adHelper.show();
        } else {
            // Replacing the shared field is how the chosen result reaches the caller, alongside
            // RESULT_OK.
            PhotoPasteScreen.sharedBackground = resultBitmap;
            setResult(RESULT_OK);
            finish();
        }
    }
}
