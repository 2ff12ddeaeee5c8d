package com.prironex.blurphotobackground.photocutpasteeditor.utility;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.prironex.blurphotobackground.R;

/**
 * Image helpers shared by every editor, and the bitmaps the editors hand on to each other.
 */
public class BitmapUtils {

	/** Shape chosen on ShapeTypeScreen: 1 freehand, 2 rectangle, 3 circle or oval. */
	public static int cropShape;
	public static Bitmap croppedBitmap;
	public static Bitmap cutBitmap;
	public static Bitmap resultBitmap;
	public static Bitmap editBitmap;
	/** Index of the default built-in background. */
	public static int defaultBackgroundIndex = 0;
	/** The built-in backgrounds of the paste editor. */
	public static int[] backgroundResIds = { R.drawable.background_1, R.drawable.background_2, R.drawable.background_3,
			R.drawable.background_4 };

	/** Fits the bitmap into width x height, keeping its ratio. */
	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		float ratio = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		int w = Math.max(1, Math.round(bitmap.getWidth() * ratio));
		int h = Math.max(1, Math.round(bitmap.getHeight() * ratio));
		return Bitmap.createScaledBitmap(bitmap, w, h, true);
	}

	/** Decodes the file, sampled down by powers of two while it stays at least width x height. */
	public static Bitmap decodeScaledBitmap(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/** Blurs a copy of the bitmap: three box blurs of the given radius, across and down. */
	public static Bitmap blurBitmap(Bitmap bitmap, int radius) {
		Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		if (radius < 1) {
			return result;
		}
		int w = result.getWidth(), h = result.getHeight();
		int[] pixels = new int[w * h];
		int[] buffer = new int[w * h];
		result.getPixels(pixels, 0, w, 0, 0, w, h);
		for (int pass = 0; pass < 3; pass++) {
			boxBlur(pixels, buffer, w, h, radius, 1, w);
			boxBlur(buffer, pixels, h, w, radius, w, 1);
		}
		result.setPixels(pixels, 0, w, 0, 0, w, h);
		return result;
	}

	// Averages each line of `count` pixels (step apart, lines lineStep apart) over 2r+1 neighbours.
	private static void boxBlur(int[] in, int[] out, int count, int lines, int r, int step, int lineStep) {
		int[] sum = new int[4];
		for (int line = 0; line < lines; line++) {
			int start = line * lineStep;
			java.util.Arrays.fill(sum, 0);
			for (int i = -r; i <= r; i++) {
				add(sum, in[start + clamp(i, count) * step], 1);
			}
			for (int i = 0; i < count; i++) {
				int n = 2 * r + 1;
				out[start + i * step] = (sum[0] / n) << 24 | (sum[1] / n) << 16 | (sum[2] / n) << 8 | sum[3] / n;
				add(sum, in[start + clamp(i - r, count) * step], -1);
				add(sum, in[start + clamp(i + r + 1, count) * step], 1);
			}
		}
	}

	private static int clamp(int i, int count) {
		return Math.max(0, Math.min(count - 1, i));
	}

	private static void add(int[] sum, int color, int sign) {
		sum[0] += sign * (color >>> 24);
		sum[1] += sign * (color >> 16 & 0xff);
		sum[2] += sign * (color >> 8 & 0xff);
		sum[3] += sign * (color & 0xff);
	}

	public static void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/** Crops away the fully transparent margins; a wholly transparent bitmap is returned as it is. */
	public static Bitmap trimBitmap(Bitmap bitmap) {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		int left = w, top = h, right = -1, bottom = -1;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				if (pixels[y * w + x] >>> 24 != 0) {
					left = Math.min(left, x);
					right = Math.max(right, x);
					top = Math.min(top, y);
					bottom = Math.max(bottom, y);
				}
			}
		}
		if (right < 0) {
			return bitmap;
		}
		return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
	}

	/** The file path of a plain path, a file:// Uri or a content:// media Uri; null when it has none. */
	public static String getPathFromUri(Context context, Uri uri) {
		if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null,
				null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}
}
