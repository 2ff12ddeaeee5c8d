/*
 * Robolectric tests of BlurScreen with native graphics, plus helpers that AdvanceBlurScreenTest
 * imports statically. The helpers provide a striped test photo, synthetic touches and strokes,
 * pixel classifiers, off-screen drawing of a view and reading back the last saved file. The
 * stripes make sharpness measurable from the red channel alone, since a blur mixes black and white
 * into grey. Tests drive the screens through their click handlers and seek bars, then judge the
 * view or the saved PNG by sampled pixels.
 */
package com.prironex.blurphotobackground;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import com.prironex.blurphotobackground.saver.ImageSaver;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlurScreenTest {

	@Before
	public void setUp() {
		Host.register();
	}

	/** A 320 x 240 photo of 8 px black and white stripes: sharp pixels are black or white, blurred ones grey. */
	static File photo() throws Exception {
		Bitmap photo = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 320; x++) {
			for (int y = 0; y < 240; y++) {
				// x / 8 % 2 switches colour every 8 columns: x 0 to 7 black, 8 to 15 white, 16 to
				// 23 black, and so on. Every row is the same, so only the column decides a pixel's
				// colour.
				photo.setPixel(x, y, x / 8 % 2 == 0 ? Color.BLACK : Color.WHITE);
			}
		}
		// Saved as PNG at quality 100 in the cache directory, so the stripes are stored without
		// loss and the screens can open the file by file URI.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/**
	 * Passes the photo as intent data and runs the activity through setup. It then idles the main
	 * looper so that work queued during start-up finishes before the caller checks anything.
	 */
	static <T extends Activity> T start(Class<T> screen, File photo) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).setData(Uri.fromFile(photo));
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are the same instant, and metaState is 0. The event comes from
		// a pool through obtain, so it is recycled after dispatch.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A finger stroke across the whole width at height y. */
	static void stroke(View view, float y) {
		touch(view, MotionEvent.ACTION_DOWN, 5, y);
		// The finger moves through x 20, 35, and so on up to 305 in steps of 15, then lifts at
		// 315.
		for (int x = 20; x <= 315; x += 15) {
			touch(view, MotionEvent.ACTION_MOVE, x, y);
		}
		touch(view, MotionEvent.ACTION_UP, 315, y);
	}

	static boolean sharp(int pixel) {
		// Red below 30 or above 225 counts as a near-black or near-white stripe, that is,
		// unblurred.
		return Color.red(pixel) < 30 || Color.red(pixel) > 225;
	}

	static boolean blurred(int pixel) {
		// Grey means red strictly between 70 and 185. Alpha 255 excludes any pixel the view left
		// partly or fully transparent.
		return Color.alpha(pixel) == 255 && Color.red(pixel) > 70 && Color.red(pixel) < 185;
	}

	static Bitmap drawn(View view) {
		// The ARGB_8888 bitmap starts transparent, so areas the view does not draw read back as
		// alpha 0.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new android.graphics.Canvas(bitmap));
		return bitmap;
	}

	/** The photo the last save wrote into the app's photo folder. */
	static Bitmap saved() {
		File newest = null;
		for (File file : ImageSaver.getPhotoDirectory().listFiles()) {
			// The file whose name compares greatest as a string is taken as the newest, so this
			// relies on save names sorting in save order.
			if (newest == null || file.getName().compareTo(newest.getName()) > 0) {
				newest = file;
			}
		}
		return BitmapFactory.decodeFile(newest.getPath());
	}

	@Test
	public void strokesRevealTheBlurAndSaveWritesTheResult() throws Exception {
		BlurScreen screen = start(BlurScreen.class, photo());
		assertFalse(screen.isFinishing());
		// The view's centre row is the photo's row 120.
		float middle = screen.blurView.getHeight() / 2f;
		// The first stroke is at photo row 60 with the default brush. The second is at row 180
		// with brush size 60.
		stroke(screen.blurView, middle - 60);
		((SeekBar) screen.findViewById(R.id.seekbarBrushSize)).setProgress(60);
		stroke(screen.blurView, middle + 60);

		screen.onSave(null);
		Bitmap result = saved();
		// The saved width must be within 2 px of 320, so the save keeps about the photo's own
		// size.
		assertEquals(320, result.getWidth(), 2);
		// Strokes paint blur. Row 60 is blurred while row 80, 20 px off the default stroke, stays
		// sharp. Row 200, 20 px off the size-60 stroke, is blurred, so the larger brush reaches
		// past 20 px. Unstroked row 120 stays sharp.
		assertTrue(blurred(result.getPixel(100, 60)));
		assertTrue(sharp(result.getPixel(100, 60 + 20)));
		assertTrue(blurred(result.getPixel(100, 180 + 20)));
		assertTrue(sharp(result.getPixel(100, 120)));

		// A new strength (0: no blur) re-blurs on release, so the stroked rows come back sharp.
		screen.blurClick(null);
		SeekBar strength = (SeekBar) screen.findViewById(R.id.seekbarblur);
		strength.setProgress(0);
		// setProgress alone does not call onStopTrackingTouch, so the listener is called directly
		// to trigger the re-blur.
		shadowOf(strength).getOnSeekBarChangeListener().onStopTrackingTouch(strength);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(sharp(drawn(screen.blurView).getPixel(100, (int) middle - 60)));

		screen.onBackPressed();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you really want to Exit ?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Confirming the exit dialog must finish the screen.
		assertTrue(screen.isFinishing());
	}

	@Test
	public void undoResetAndZoomPanWithoutDrawing() throws Exception {
		BlurScreen screen = start(BlurScreen.class, photo());
		int middle = screen.blurView.getHeight() / 2;
		stroke(screen.blurView, middle - 60);
		stroke(screen.blurView, middle + 60);
		// Undoes only the last stroke, so row middle plus 60 turns sharp again while row middle
		// minus 60 stays blurred.
		screen.eraseClick(null);
		Bitmap shown = drawn(screen.blurView);
		assertTrue(blurred(shown.getPixel(100, middle - 60)));
		assertTrue(sharp(shown.getPixel(100, middle + 60)));
		// Reset clears the remaining stroke as well.
		screen.resetClick(null);
		assertTrue(sharp(drawn(screen.blurView).getPixel(100, middle - 60)));

		// In zoom mode a drag pans the photo instead of painting.
		screen.findViewById(R.id.tvzoom).performClick();
		stroke(screen.blurView, middle);
		shown = drawn(screen.blurView);
		// The drag from x 5 to 315 moved the photo 310 px right, off the left edge, and drew nothing.
		assertEquals(0, Color.alpha(shown.getPixel(100, middle)));
		screen.onSave(null);
		// Panning leaves the saved photo unchanged, so row 120 comes out sharp.
		assertTrue(sharp(saved().getPixel(100, 120)));
	}

	@Test
	public void aPhotoThatCannotBeDecodedClosesEitherScreen() throws Exception {
		// Text bytes decode to no bitmap, and each screen must then finish itself instead of
		// staying open.
		File notAPhoto = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
		try (FileOutputStream out = new FileOutputStream(notAPhoto)) {
			out.write("not a photo".getBytes());
		}
		assertTrue(start(BlurScreen.class, notAPhoto).isFinishing());
		assertTrue(start(AdvanceBlurScreen.class, notAPhoto).isFinishing());
	}
}
