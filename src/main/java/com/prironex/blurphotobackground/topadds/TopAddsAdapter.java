package com.prironex.blurphotobackground.topadds;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.prironex.blurphotobackground.R;

import org.json.JSONObject;

/**
 * One icon and name per app in the screen's items; a tap opens that app's store page.
 */
class TopAddsAdapter extends BaseAdapter {

    final ScreenTopAdds screen;
    final ImageLoader imageLoader = ImageLoader.getInstance();

    TopAddsAdapter(ScreenTopAdds screen) {
        this.screen = screen;
        // ImageLoader is a singleton for the whole process. init runs only on first use, so a
        // later adapter reuses the configuration already in place.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(screen.getApplicationContext()));
        }
    }

    @Override
    public int getCount() {
        return screen.items.size();
    }

    @Override
    public Object getItem(int position) {
        return screen.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the list order stays the
        // same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell still holds the previous entry's text, image and listener. All three are
        // set again below for the current entry.
        if (convertView == null) {
            convertView = screen.getLayoutInflater().inflate(R.layout.top_app_item, parent, false);
        }
        // optString returns a default for a missing key instead of throwing, so a malformed entry
        // still binds.
        final JSONObject app = (JSONObject) getItem(position);
        ((TextView) convertView.findViewById(R.id.name)).setText(app.optString("name"));
        imageLoader.displayImage(app.optString("icon"), (ImageView) convertView.findViewById(R.id.icon));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // This resolves only where some app handles the market scheme. Otherwise
                    // startActivity throws and the catch below shows the toast.
                    screen.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + app.optString("package"))));
                } catch (Exception e) {
                    Toast.makeText(screen.getApplicationContext(), "Unable to Connect Try Again...", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        });
        return convertView;
    }
}
