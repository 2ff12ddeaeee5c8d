/*
 * Fills one filter thumbnail. The image view first shows the unfiltered sourceBitmap, then
 * applyFilter runs with this thumbnail's position on a worker thread and its result replaces that
 * image. FilterApplyTask calls the same filter method for the full preview.
 */
package com.prironex.blurphotobackground.photocutpasteeditor;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

class LoadThumbnailTask extends AsyncTask<Void, Integer, Bitmap> {
	final FilterScreen screen;
	final ImageView imageView;
	final int position;

	LoadThumbnailTask(FilterScreen screen, ImageView imageView,
			int position) {
		this.screen = screen;
		this.imageView = imageView;
		this.position = position;
	}

	protected Bitmap loadThumbnail(Void... params) {
		return screen.applyFilter(position);
	}

	protected void showThumbnail(Bitmap result) {
		imageView.setImageBitmap(result);
	}

	protected Bitmap doInBackground(Void... params) {
		return loadThumbnail(params);
	}

	protected void onPostExecute(Bitmap result) {
		showThumbnail(result);
	}

	protected void onPreExecute() {
		imageView.setImageBitmap(screen.sourceBitmap);
	}
}
