/*
 * Shows the backgrounds of one category. onCreate requests a banner ad, reads the list address
 * from the "jsonLink" extra, and substitutes a default list when that extra is empty. It then
 * hands this activity to BackgroundLoader, and onClose finishes the screen.
 */
package com.prironex.blurphotobackground.bglist;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;

import com.prironex.blurphotobackground.R;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScreenBackgrounds extends Activity {


    String jsonLink;
    ArrayList items = new ArrayList<>();
    GridView gridView;
    BackgroundAdapter adapter;
    ImageView preview;
    ProgressDialog progressDialog;
    JSONArray jsonArray;
    JSONObject jsonObject;

    public void onClose(View v) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.screen_backgrounds);


        AdView mAdView = findViewById(R.id.adView);
        mAdView.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
        // The key must match the one ScreenBGCategory puts in the intent. An extra holding the
        // empty string selects the default list below.
        jsonLink = getIntent().getStringExtra("jsonLink");
        if (jsonLink.isEmpty())
            jsonLink = "http://bg-wallpapers.example/admin/bgjsons/blurbg.txt";
        new BackgroundLoader(this).execute();
    }
}
