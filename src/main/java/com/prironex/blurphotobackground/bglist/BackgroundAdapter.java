/*
 * Feeds the background grid of ScreenBackgrounds from its items list, which BackgroundLoader fills
 * before it builds this adapter. Each cell loads its picture through the one shared ImageLoader,
 * which the constructor sets up on first use.
 */
package com.prironex.blurphotobackground.bglist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.prironex.blurphotobackground.R;

import org.json.JSONObject;

/**
 * One thumbnail per entry (its "image" address) in the screen's items; a tap shows that image in the preview.
 */
class BackgroundAdapter extends BaseAdapter {

    final ScreenBackgrounds screen;
    final ImageLoader imageLoader = ImageLoader.getInstance();

    BackgroundAdapter(ScreenBackgrounds screen) {
        this.screen = screen;
        // The loader is a single process-wide instance, so only the first adapter built configures
        // it and later adapters reuse that setup.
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is. Inflating with attach false leaves adding the cell
        // to the grid itself.
        if (convertView == null) {
            convertView = screen.getLayoutInflater().inflate(R.layout.background_item, parent, false);
        }
        ImageView thumb = convertView.findViewById(R.id.thumb);
        // Each entry is a JSONObject, as fetch adds them from the list's "items" array.
        final String image = ((JSONObject) getItem(position)).optString("image");
        imageLoader.displayImage(image, thumb);
        // The click listener is set again each time a cell is bound, so a recycled cell shows its
        // current entry's image and never that of the entry it held before.
        thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageLoader.displayImage(image, screen.preview);
            }
        });
        return convertView;
    }
}
