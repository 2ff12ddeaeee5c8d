/*
 * Shows a screen whose content TopAddsLoader loads, started from onCreate with this activity.
 * onClose finishes the screen at once, while the back button only leaves on its second press.
 */
package com.prironex.blurphotobackground.topadds;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.GridView;

import com.prironex.blurphotobackground.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScreenTopAdds extends Activity {

    ArrayList items = new ArrayList<>();
    GridView gridView;
    TopAddsAdapter adapter;
    ProgressDialog progressDialog;
    JSONArray jsonArray;
    JSONObject jsonObject;

    public void onClose(View v) {
        finish();
    }

    /**
     * Counts back presses for this activity instance. Nothing resets it, so the two presses need
     * not be consecutive or close together.
     */
    private int clickCount = 0;

    // Only leaves the screen on the second back press
    @Override
    public void onBackPressed() {
        clickCount++;
        if (clickCount == 2)
            super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Don't show the title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.screen_top_apps);

        new TopAddsLoader(this).execute();
    }
}
