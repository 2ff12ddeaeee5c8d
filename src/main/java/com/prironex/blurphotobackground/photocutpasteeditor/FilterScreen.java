/*
 * Shows one image with a strip of filter thumbnails, and saves the filtered preview. onCreate
 * decodes a small copy of the image at FileUtils.currentImagePath into sourceBitmap, which every
 * applyFilter call reads, and then passes the same path to an async loader. Each thumbnail from
 * createFilterThumbnail gets its filter number as its view id and uses the shared
 * FilterClickListener. Saving and going back both check the ad first: when an ad is loaded it is
 * shown instead of doing the action.
 */
package com.prironex.blurphotobackground.photocutpasteeditor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.prironex.blurphotobackground.AdManager;
import com.prironex.blurphotobackground.R;
import com.prironex.blurphotobackground.photocutpasteeditor.utility.BitmapUtils;
import com.prironex.blurphotobackground.photocutpasteeditor.utility.FileUtils;
import com.prironex.blurphotobackground.photocutpasteeditor.utility.ImageFilters;

public class FilterScreen extends Activity {

    LinearLayout galleryLayout;
    ImageView previewView;
    TextView loadingText;
    /**
     * sourceBitmap is the small decoded copy that every filter starts from. tempBitmap is only
     * touched here when onDestroy recycles it.
     */
    Bitmap sourceBitmap, tempBitmap;
    ImageFilters filters = new ImageFilters();
    private boolean fromPaste;
    private AdManager adHelper;

    private void loadBitmapAsync(String imagePath) {
        new LoadFilterImageTask(this).execute(new String[]{imagePath});
    }

    /**
     * Maps a filter number to one ImageFilters call on sourceBitmap with fixed parameters. Numbers
     * 1 to 22 each pick one effect, and any other number, including 0, returns null, so callers
     * must handle a null bitmap. Because sourceBitmap is decoded with a 220 by 220 target, each
     * effect works on that reduced copy.
     */
    final Bitmap applyFilter(int position) {

        return (1 == position) ? filters.applyBoostEffect(this.sourceBitmap, 1, 40f) :
                (2 == position) ? filters.applyBoostEffect(this.sourceBitmap, 2, 30f) :
                        (3 == position) ? filters.applyBoostEffect(this.sourceBitmap, 3, 67f) :
                                (4 == position) ? filters.applyBrightnessEffect(this.sourceBitmap, 80) :
                                        (5 == position) ? filters.applyColorFilterEffect(this.sourceBitmap, 255, 0, 0) :
                                                (6 == position) ? filters.applyColorFilterEffect(this.sourceBitmap, 0, 255, 0) :
                                                        (7 == position) ? filters.applyColorFilterEffect(this.sourceBitmap, 0, 0, 255) :
                                                                (8 == position) ? filters.applyDecreaseColorDepthEffect(this.sourceBitmap, 64) :
                                                                        (9 == position) ? filters.applyDecreaseColorDepthEffect(this.sourceBitmap, 32) : (10 == position) ? filters.applyContrastEffect(
                                this.sourceBitmap, 70d) : (11 == position) ? filters.applyEmbossEffect(this.sourceBitmap)
                                : (12 == position) ? filters.applyEngraveEffect(this.sourceBitmap) : (13 == position) ? filters
                                .applyGreyscaleEffect(this.sourceBitmap) : (14 == position) ? filters.applyGammaEffect(this.sourceBitmap, 1.8,
                                                1.8, 1.8) : (15 == position) ? filters.applyInvertEffect(this.sourceBitmap) : (16 == position) ? filters
                                                .applyHighlightEffect(this.sourceBitmap) : (17 == position) ? filters.applyGaussianBlurEffect(this.sourceBitmap) : (18 == position) ? filters
                                                .applyRoundCornerEffect(this.sourceBitmap, 45f) : (19 == position) ? filters.applySepiaToningEffect(this.sourceBitmap, 10, 1.5,
                                                        0.6, 0.12) : (20 == position) ? filters.applySepiaToningEffect(this.sourceBitmap, 10, 0.88, 2.45,
                                                                1.43) : (21 == position) ? filters.applyShadingFilter(this.sourceBitmap, 0xff00ff00) : (22 == position) ? filters
                                                                        .applyWaterMarkEffect(this.sourceBitmap, "watermark.example", 200, 200, 0xff00ff00, 80, 24, false)
                : null;
    }

    public void onSave(View v) {

        // When an ad is ready, this press only shows the ad. Nothing is saved until a press finds
        // no ad loaded.
        if (adHelper.isLoaded()) {
            adHelper.show();
        } else {

            // Saves whatever the preview shows at this moment. The preview must hold a
            // BitmapDrawable, because the cast fails otherwise.
            Bitmap finalBitmap = ((BitmapDrawable) previewView.getDrawable()).getBitmap();

            ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage("Saving Changes...");
            dialog.setCancelable(false);

            // The fromPaste extra read in onCreate picks the save task. Both tasks get the same
            // non-cancelable dialog, which is only configured here and not shown.
            if (fromPaste) {
                new SaveFilterTask(this, dialog, finalBitmap).execute();
            } else {
                new SaveFilteredImageTask(this, dialog, finalBitmap).execute();
            }
        }
    }

    /**
     * Picks a whole-number shrink factor from the bounds in options, based on the smaller side.
     * For an 880 by 660 image and a 220 by 220 target, width is larger, so the factor is round(660
     * / 220) = 3. An image within the target on both sides keeps 1. Rounding can also give 1 when
     * the image is over the target: 230 wide by 300 high gives round(230 / 220) = 1.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            inSampleSize = (width > height) ? Math.round((float) height / (float) reqHeight)
                    : Math.round((float) width / (float) reqWidth);
        }
        return inSampleSize;
    }

    public Bitmap decodeSampledBitmap(String filePath, int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight, so the factor is computed without
        // allocating pixels. The flag must be cleared before the second decode, or no bitmap is
        // returned.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Builds a 150 by 150 centred frame holding a 120 by 120 image view. LoadThumbnailTask fills
     * the image in asynchronously, so the frame is returned before its picture exists. The view id
     * is the filter number passed in.
     */
    View createFilterThumbnail(int position) {
        LinearLayout frame = new LinearLayout(getApplicationContext());
        frame.setLayoutParams(new LayoutParams(150, 150));
        frame.setGravity(Gravity.CENTER);

        ImageView imageView = new ImageView(getApplicationContext());
        imageView.setLayoutParams(new LayoutParams(120, 120));
        new LoadThumbnailTask(this, imageView, position).execute();
        imageView.setId(position);
        imageView.setOnClickListener(new FilterClickListener(this));
        frame.addView(imageView);
        return frame;
    }

    @Override
    public void onBackPressed() {
        // Uses the same ad check as saving. Without an ad, the activity ends with RESULT_CANCELED,
        // so the caller gets no result.
        if (adHelper.isLoaded()) {
            adHelper.show();
        } else {
            setResult(Activity.RESULT_CANCELED);
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.screen_filter);

        adHelper = new AdManager(this);
        adHelper.load();
        // Stored before any loading starts, so onSave can later choose between the two save tasks.
        fromPaste = getIntent().getBooleanExtra("fromPaste", false);

        loadingText = findViewById(R.id.tv_loading);

        this.previewView = findViewById(R.id.customview);
        this.galleryLayout = findViewById(R.id.mygallery);

        // sourceBitmap is the input for every applyFilter call. It is decoded on the main thread
        // with a 220 by 220 target before the async load of the same path starts.
        this.sourceBitmap = decodeSampledBitmap(FileUtils.currentImagePath, 220, 220);
        loadBitmapAsync(FileUtils.currentImagePath);
    }

    @Override
    protected void onDestroy() {
        // Only tempBitmap is recycled here; sourceBitmap is not.
        BitmapUtils.recycleBitmap(tempBitmap);
        super.onDestroy();
    }
}
