package com.prironex.blurphotobackground.topadds;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.prironex.blurphotobackground.R;
import com.prironex.blurphotobackground.bglist.BackgroundLoader;

/**
 * Fetches the publisher's apps list (string top_apps_link), a JSON object whose "items" array holds
 * one {"name", "icon", "package"} per app, and shows it in the grid. A failed fetch shows a message
 * and leaves the grid empty.
 */
class TopAddsLoader extends AsyncTask<Void, Void, Boolean> {

    final ScreenTopAdds screen;

    TopAddsLoader(ScreenTopAdds screen) {
        this.screen = screen;
    }

    @Override
    protected void onPreExecute() {
        screen.gridView = screen.findViewById(R.id.gridView);
        screen.progressDialog = new ProgressDialog(screen);
        screen.progressDialog.setMessage("Loading...");
        screen.progressDialog.setCancelable(false);
        screen.progressDialog.show();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            screen.jsonObject = BackgroundLoader.fetch(screen.getString(R.string.top_apps_link), screen.items);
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
            screen.adapter = new TopAddsAdapter(screen);
            screen.gridView.setAdapter(screen.adapter);
        } else {
            Toast.makeText(screen, "Unable to Connect Try Again...", Toast.LENGTH_LONG).show();
        }
    }
}
