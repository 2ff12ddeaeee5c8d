/*
 * Shows a saved photo whose file path arrives in the "savedpath" intent extra, and lets the user
 * share it through a system chooser. An AdManager is created and loaded in onCreate, then shown
 * after back only if it reports itself loaded. Both the share and back buttons act on state set in
 * onCreate, so they rely on it having run first.
 */
package com.prironex.blurphotobackground;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.prironex.blurphotobackground.photocutpasteeditor.utility.BitmapLoader;

public class ScreenSharePhoto extends Activity {

    private ImageView photoView;
    private String photoPath;
    /**
     * Created and loaded in onCreate; read by the back handling, so it is non-null once onCreate
     * has run.
     */
    private AdManager interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.screen_share_photo);

        interstitialAd =new AdManager(this);
        // Loading starts at creation so the ad has the whole viewing time to become ready before
        // back is pressed.
        interstitialAd.load();


        photoView = findViewById(R.id.img);

        // Null when the activity was started without the extra.
        photoPath = getIntent().getStringExtra("savedpath");

        // A missing path or an undecodable file closes the screen, with no saved-photo toast.
        if (photoPath != null) {
            Bitmap bitmap = BitmapLoader.decodeBitmap(photoPath);
            if (bitmap != null) {
                photoView.setImageBitmap(bitmap);
            } else {
                finish();
            }
        } else {
            finish();
        }


        // isFinishing is true after either finish call above, so the toast appears only when the
        // photo was actually shown.
        if (!isFinishing()) {
            Toast.makeText(ScreenSharePhoto.this, "Photo saved to gallery.", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onBackPressed() {
        // super finishes the activity; the ad check runs afterwards.
        super.onBackPressed();

        showInterstitialIfReady();

    }

        private void showInterstitialIfReady(){

         // When nothing is loaded yet, back simply closes the screen with no ad.
         if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
            
        }

    @Override
    protected void onDestroy() {
        super.onDestroy();
      
    }
    /**
     * Takes a View so it can serve as a button click handler; it shares the same path that was
     * displayed.
     */
    public void onshare(View view)
    {
        sharePhoto(photoPath);
    }
    public void onBack(View view)
    {
        onBackPressed();
    }
    private void sharePhoto(String path) {
        final Intent shareintent = new Intent(Intent.ACTION_SEND);
        shareintent.setType("image/*");

        shareintent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        // The text is the textdata string, a space, the app name, then the store listing address
        // built from this package's name.
        shareintent.putExtra(Intent.EXTRA_TEXT, getString(R.string.textdata) + " " + getString(R.string.app_name) + " https://play.google.com/store/apps/details?id=" + getPackageName());
        shareintent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + path));
        // The chooser may fail to start; the user is told so.
        try {
            startActivity(Intent.createChooser(shareintent, "Share photo"));
        } catch (Exception e) {
            Toast.makeText(ScreenSharePhoto.this, "Unable to share photo", Toast.LENGTH_SHORT).show();
        }
    }
}
