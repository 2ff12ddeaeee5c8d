package com.prironex.blurphotobackground.photocutpasteeditor.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;

import com.prironex.blurphotobackground.R;
import com.prironex.blurphotobackground.photocutpasteeditor.BorderMakerScreen;
import com.prironex.blurphotobackground.photocutpasteeditor.utility.BitmapUtils;

/**
 * Crops the photo at the "image-path" extra with a box the user moves and resizes. The box keeps
 * aspectX:aspectY when both are given, unless "scale" is true, which leaves it free; with a
 * "circleCrop" extra the crop is the oval inside the box, transparent outside. Save puts the crop
 * in BitmapUtils.croppedBitmap and opens BorderMakerScreen; back leaves.
 */
public class CropImage extends Activity {

    CropBoxView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.screen_crop_image);
        cropView = findViewById(R.id.cropimage);

        Intent intent = getIntent();
        Display display = getWindowManager().getDefaultDisplay();
        Bitmap photo = BitmapUtils.decodeScaledBitmap(intent.getStringExtra("image-path"), display.getWidth(),
                display.getHeight());
        // A photo that can't be decoded leaves nothing to crop.
        if (photo == null) {
            finish();
            return;
        }
        int aspectX = intent.getIntExtra("aspectX", 0);
        int aspectY = intent.getIntExtra("aspectY", 0);
        boolean free = intent.getBooleanExtra("scale", false) || aspectX <= 0 || aspectY <= 0;
        cropView.setup(photo, free ? 0 : (float) aspectX / aspectY, intent.getStringExtra("circleCrop") != null);
    }

    public void onSave(View v) {
        BitmapUtils.croppedBitmap = cropView.getCroppedBitmap();
        startActivity(new Intent(this, BorderMakerScreen.class));
        finish();
    }
}
