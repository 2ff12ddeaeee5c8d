package com.prironex.blurphotobackground.photocutpasteeditor.utility;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The cut-out folder, and the cut-out the paste canvas has selected.
 */
public class FileUtils {

	/** Path of the cut-out selected on the paste canvas. */
	public static String currentImagePath;
	/** Name of that cut-out's file, without ".png". */
	public static String currentFileName;

	/** The app's folder; its "CutOut" sub-folder holds the cut-outs. */
	public static File getAppDirectory() {
		return new File(Environment.getExternalStorageDirectory(), "BlurPhotoBackground");
	}

	public static File getSaveDirectory() {
		return new File(getAppDirectory(), "CutOut");
	}

	/** Writes the bitmap, scaled to width x height, as name.png into the cut-out folder. */
	public static File saveBitmap(Bitmap bitmap, int width, int height, String name) {
		return writePng(getSaveDirectory(), bitmap, width, height, name);
	}

	/** Writes the bitmap, scaled to width x height, as name.png into the folder; null on failure. */
	public static File writePng(File directory, Bitmap bitmap, int width, int height, String name) {
		directory.mkdirs();
		File file = new File(directory, name + ".png");
		if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
			bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
