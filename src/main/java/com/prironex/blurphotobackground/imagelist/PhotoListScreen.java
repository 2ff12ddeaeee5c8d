/*
 * Reads the photo folder once in onCreate, sorts the files and lets PhotoAdapter draw one cell per
 * file. The same sorted array maps a tapped position back to its file. showPhoto decodes that file
 * at screen size into the full-screen view, and onBackPressed hides and clears that view before it
 * lets the activity close.
 */
package com.prironex.blurphotobackground.imagelist;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.prironex.blurphotobackground.R;
import com.prironex.blurphotobackground.photocutpasteeditor.utility.BitmapUtils;
import com.prironex.blurphotobackground.saver.ImageSaver;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The photos the app saved (ImageSaver's folder), newest first, as thumbnails. A tap shows that
 * photo over the list in a TouchImageView; back closes the photo first, then the screen.
 */
public class PhotoListScreen extends Activity {

	private File[] photos;
	private TouchImageView photoView;
	private int thumbSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.screen_photo_list);

		photoView = findViewById(R.id.photo);
		GridView grid = findViewById(R.id.grid);
		grid.setEmptyView(findViewById(R.id.empty));
		// A third of the screen width: on a 1080-pixel-wide screen each cell is 360 pixels tall,
		// and its thumbnail is decoded for 360 by 360.
		thumbSize = getResources().getDisplayMetrics().widthPixels / 3;

		photos = ImageSaver.getPhotoDirectory().listFiles();
		// listFiles gives null when the folder is missing or can't be read. An empty array then
		// makes the grid show its empty view.
		if (photos == null) {
			photos = new File[0];
		}
		// Newest first; photos saved in the same millisecond by their names, which are the save times.
		Arrays.sort(photos, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				int byTime = Long.compare(b.lastModified(), a.lastModified());
				return byTime != 0 ? byTime : b.getName().compareTo(a.getName());
			}
		});

		grid.setAdapter(new PhotoAdapter());
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showPhoto(photos[position]);
			}
		});
	}

	private void showPhoto(File photo) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		photoView.setImageBitmap(BitmapUtils.decodeScaledBitmap(photo.getPath(), metrics.widthPixels, metrics.heightPixels));
		photoView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onBackPressed() {
		if (photoView.getVisibility() == View.VISIBLE) {
			photoView.setVisibility(View.GONE);
			// Dropping the drawable lets the full-size bitmap be freed, and the view's refit skips
			// a null drawable.
			photoView.setImageDrawable(null);
		} else {
			super.onBackPressed();
		}
	}

	private class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return photos.length;
		}

		@Override
		public Object getItem(int position) {
			return photos[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Any recycled view is an ImageView made below, so the cast holds and its size and
			// crop are set only once.
			ImageView thumb = (ImageView) convertView;
			if (thumb == null) {
				thumb = new ImageView(PhotoListScreen.this);
				thumb.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, thumbSize));
				thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			// Every time a cell is bound, its file is decoded again on the main thread.
			thumb.setImageBitmap(BitmapUtils.decodeScaledBitmap(photos[position].getPath(), thumbSize, thumbSize));
			return thumb;
		}
	}
}
