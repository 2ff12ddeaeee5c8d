package com.prironex.blurphotobackground.photocutpasteeditor.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapLoader {

	/** The decoded file, or null when it is missing or not an image. */
	public static Bitmap decodeBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}
}
