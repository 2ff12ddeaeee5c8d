package com.prironex.blurphotobackground.bglist;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.prironex.blurphotobackground.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the list at the screen's jsonLink, a JSON object whose "items" array holds one
 * {"image": address} per background, and shows it in the grid. A failed fetch shows a message and
 * leaves the grid empty.
 */
public class BackgroundLoader extends AsyncTask<Void, Void, Boolean> {

    final ScreenBackgrounds screen;

    BackgroundLoader(ScreenBackgrounds screen) {
        this.screen = screen;
    }

    /**
     * Reads the list at link and adds each entry of its "items" array to items. Shared with the
     * publisher's apps list.
     */
    public static JSONObject fetch(String link, ArrayList items) throws IOException, JSONException {
        InputStream in = new URL(link).openStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            JSONObject list = new JSONObject(out.toString("UTF-8"));
            JSONArray array = list.getJSONArray("items");
            for (int i = 0; i < array.length(); i++) {
                items.add(array.getJSONObject(i));
            }
            return list;
        } finally {
            in.close();
        }
    }

    @Override
    protected void onPreExecute() {
        screen.gridView = screen.findViewById(R.id.gridView);
        screen.preview = screen.findViewById(R.id.preview);
        screen.progressDialog = new ProgressDialog(screen);
        screen.progressDialog.setMessage("Loading...");
        screen.progressDialog.setCancelable(false);
        screen.progressDialog.show();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            screen.jsonObject = fetch(screen.jsonLink, screen.items);
            screen.jsonArray = screen.jsonObject.getJSONArray("items");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean loaded) {
        if (screen.progressDialog.isShowing()) {
            screen.progressDialog.dismiss();
        }
        if (loaded) {
            screen.adapter = new BackgroundAdapter(screen);
            screen.gridView.setAdapter(screen.adapter);
        } else {
            Toast.makeText(screen, "Unable to Connect Try Again...", Toast.LENGTH_LONG).show();
        }
    }
}
