package com.prironex.blurphotobackground.saver;

import android.graphics.Bitmap;

import com.prironex.blurphotobackground.photocutpasteeditor.utility.FileUtils;

import java.io.File;

/**
 * Saves finished photos into the app's photo folder, the one the saved-photo list shows.
 */
public class ImageSaver {

	public static File getPhotoDirectory() {
		return new File(FileUtils.getAppDirectory(), "Photos");
	}

	/** Writes the bitmap, scaled to width x height, as name.png; returns the file, or null. */
	public static File saveBitmap(Bitmap bitmap, int width, int height, String name) {
		return FileUtils.writePng(getPhotoDirectory(), bitmap, width, height, name);
	}
}
