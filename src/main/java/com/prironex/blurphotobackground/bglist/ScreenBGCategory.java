/*
 * Lists the background categories, and tapping one opens ScreenBackgrounds with that category's
 * list address passed in the "jsonLink" extra. onCreate creates and loads the AdManager that
 * onClick and onBackPressed use later. An ad is shown only when isLoaded reports true.
 */
package com.prironex.blurphotobackground.bglist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.prironex.blurphotobackground.AdManager;
import com.prironex.blurphotobackground.R;

public class ScreenBGCategory extends Activity {

    private AdManager adController;

    @Override
    public void onBackPressed() {
        // A loaded ad is shown first, then the default back handling runs, whether or not an ad
        // was shown.
        if (adController.isLoaded()) {
            adController.show();
        }
        super.onBackPressed();

    }


    /**
     * Maps the tapped view's id to one category list address and starts ScreenBackgrounds with it
     * under "jsonLink", the key ScreenBackgrounds reads in onCreate. An id matching no case starts
     * no screen.
     */
    public void onClick(View view) {
        Intent i = new Intent(this, ScreenBackgrounds.class);
        switch (view.getId()) {
            case R.id.tvNature:
                i.putExtra("jsonLink", "http://bg-wallpapers.example/admin/nature/nature.txt");
                startActivity(i);
                break;

            case R.id.tvBeach:
                i.putExtra("jsonLink", "http://bg-wallpapers.example/admin/beach/beach.txt");
                startActivity(i);
                break;

            case R.id.tvSunset:
                i.putExtra("jsonLink", "http://bg-wallpapers.example/admin/sunset/sunset.txt");
                startActivity(i);
                break;

            case R.id.tvMountain:
                i.putExtra("jsonLink", "http://bg-wallpapers.example/admin/mountain/mountain.txt");
                startActivity(i);
                break;

            case R.id.tvAnimal:
                i.putExtra("jsonLink", "http://bg-wallpapers.example/admin/animal/animal.txt");
                startActivity(i);
                break;

            case R.id.tvBokesh:
                i.putExtra("jsonLink", "http://bg-wallpapers.example/admin/bokesh/bokesh.txt");
                startActivity(i);
                break;

            case R.id.tvIndia:
                i.putExtra("jsonLink", "http://bg-wallpapers.example/admin/indian/indian.txt");
                startActivity(i);
                break;

            case R.id.tvRomantic:
                i.putExtra("jsonLink", "http://bg-wallpapers.example/admin/romantic/romantic.txt");
                startActivity(i);
                break;

            case R.id.tvWaterFall:
                i.putExtra("jsonLink", "http://bg-wallpapers.example/admin/waterfall/waterfall.txt");
                startActivity(i);
                break;
        }
        // This check runs after the switch on every tap, including taps whose id matched no case,
        // so an ad can appear even when no screen was started.
        if (adController.isLoaded()) {
            adController.show();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.screen_bg_categories);

        // adController is assigned only here, and onClick and onBackPressed dereference it, so
        // this must run before either can be called.
        adController = new AdManager(this);
        adController.load();
    }
}
