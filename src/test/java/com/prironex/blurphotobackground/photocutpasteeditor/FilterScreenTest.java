/*
 * Tests FilterScreen, which loads the cut-out named by FileUtils.currentImagePath, previews
 * effects on it and writes the chosen one back over the same file. cutOut builds a 240 x 240 image
 * whose left half is the colour C and right half black, so the pixel at (60, 60) checks an effect
 * on a flat area and columns 119 and 120 check it across the edge. applyFilter is called directly
 * to get each effect's bitmap, and a screen started without a readable file finishes at once.
 */
package com.prironex.blurphotobackground.photocutpasteeditor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;

import com.prironex.blurphotobackground.R;
import com.prironex.blurphotobackground.photocutpasteeditor.utility.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterScreenTest {

	/**
	 * C's three channels all differ, so a swapped or dropped channel shows in the expected values.
	 */
	private static final int C = Color.rgb(200, 100, 40);

	@Before
	public void setUp() {
		Host.register();
	}

	// A 240 x 240 cut-out in the cut-out folder, left half C, right half black, selected as the paste canvas does.
	private File cutOut() throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(C);
		int[] black = new int[120 * 240];
		Arrays.fill(black, Color.BLACK);
		// With stride 120, setPixels writes the black array into columns 120 to 239 of all 240
		// rows.
		bitmap.setPixels(black, 0, 120, 120, 0, 120, 240);
		File file = new File(FileUtils.getSaveDirectory(), "1700000000000.png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		select(file.getPath());
		return file;
	}

	private static void select(String path) {
		FileUtils.currentImagePath = path;
		// The file name is stored without its .png ending; a null path clears both fields.
		FileUtils.currentFileName = path == null ? null : new File(path).getName().replace(".png", "");
	}

	private FilterScreen start(boolean fromPaste) {
		// The first test runs fromPaste both ways and expects the same saved result.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilterScreen.class).putExtra("fromPaste", fromPaste);
		FilterScreen screen = Robolectric.buildActivity(FilterScreen.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	private static Bitmap shown(FilterScreen screen) {
		return ((BitmapDrawable) screen.previewView.getDrawable()).getBitmap();
	}

	private static void assertRgb(int r, int g, int b, int color) {
		assertEquals(Color.rgb(r, g, b), color);
	}

	@Test
	public void tappedFilterIsShownAndSavedOverTheCutOut() throws Exception {
		for (boolean fromPaste : new boolean[] { false, true }) {
			File file = cutOut();
			FilterScreen screen = start(fromPaste);
			// 22 effect thumbnails fill the gallery.
			assertEquals(22, screen.galleryLayout.getChildCount());
			assertEquals(C, shown(screen).getPixel(60, 60));

			// The view with id 13 gives the same grey as applyFilter(13) in the channel test.
			screen.findViewById(13).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertRgb(123, 123, 123, shown(screen).getPixel(60, 60));

			// The save control is the third child of the layout two levels above the gallery.
			ViewGroup root = (ViewGroup) screen.findViewById(R.id.mygallery).getParent().getParent();
			root.getChildAt(2).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(screen.isFinishing());
			Bitmap saved = BitmapFactory.decodeFile(file.getPath());
			assertRgb(123, 123, 123, saved.getPixel(60, 60));
			// Black stays black under this effect.
			assertRgb(0, 0, 0, saved.getPixel(200, 60));
			// Saving replaces the file rather than adding one, so the folder holds a single file.
			assertEquals(1, file.getParentFile().list().length);
		}
	}

	@Test
	public void channelEffectsMapEachPixelByItsRule() throws Exception {
		cutOut();
		FilterScreen screen = start(false);
		// Each row is a filter number, then the expected red, green and blue at (60, 60) on C;
		// filter 5, for example, keeps only red (200, 0, 0) and filter 6 only green.
		int[][] expected = { { 1, 255, 100, 40 }, { 2, 200, 130, 40 }, { 3, 200, 100, 67 }, { 4, 255, 180, 120 },
				{ 5, 200, 0, 0 }, { 6, 0, 100, 0 }, { 7, 0, 0, 40 }, { 8, 192, 64, 0 }, { 9, 192, 96, 32 },
				{ 10, 255, 48, 0 }, { 13, 123, 123, 123 }, { 14, 223, 152, 91 }, { 15, 55, 155, 215 },
				{ 19, 138, 129, 124 }, { 20, 132, 148, 137 }, { 21, 0, 100, 0 } };
		for (int[] e : expected) {
			assertEquals("filter " + e[0], Color.rgb(e[1], e[2], e[3]), screen.applyFilter(e[0]).getPixel(60, 60));
		}
	}

	@Test
	public void convolutionsWeighTheNeighbours() throws Exception {
		cutOut();
		FilterScreen screen = start(false);
		Bitmap emboss = screen.applyFilter(11), engrave = screen.applyFilter(12), blur = screen.applyFilter(17);
		assertEquals(C, emboss.getPixel(60, 60));
		// Emboss keeps the flat area and gives black at column 119, the last C column before the
		// black half.
		assertRgb(0, 0, 0, emboss.getPixel(119, 60));
		// Engrave turns the flat area mid-grey.
		assertRgb(128, 128, 128, engrave.getPixel(60, 60));
		assertRgb(0, 0, 48, engrave.getPixel(119, 60));
		assertEquals(C, blur.getPixel(60, 60));
		// Blur keeps C inside and mixes it with black at the edge: three quarters of C's channels
		// at 119, a quarter at 120.
		assertRgb(150, 75, 30, blur.getPixel(119, 60));
		assertRgb(50, 25, 10, blur.getPixel(120, 60));
	}

	@Test
	public void shapeEffectsChangeTheOutline() throws Exception {
		cutOut();
		FilterScreen screen = start(false);
		// Filter 18 clears the corner and keeps the centre.
		Bitmap round = screen.applyFilter(18);
		assertEquals(0, Color.alpha(round.getPixel(5, 5)));
		assertEquals(C, round.getPixel(60, 60));

		Bitmap glow = screen.applyFilter(16);
		// The glow grows the image by 24 px, 12 on each side, so the original (60, 60) lands at
		// (72, 72); the margin fades from partly opaque at x 8 to transparent at x 0.
		assertEquals(264, glow.getWidth());
		assertEquals(C, glow.getPixel(72, 72));
		int alpha = Color.alpha(glow.getPixel(8, 100));
		assertTrue(alpha > 0 && alpha < 255);
		assertEquals(0, Color.alpha(glow.getPixel(0, 100)));

		Bitmap mark = screen.applyFilter(22);
		// This region lies in the black half, so any green found there comes from filter 22's
		// mark.
		int green = 0;
		for (int x = 200; x < 240; x++) {
			for (int y = 180; y < 200; y++) {
				green = Math.max(green, Color.green(mark.getPixel(x, y)));
			}
		}
		assertTrue(green > 0);
		// 0 is not an effect and gives null.
		assertEquals(null, screen.applyFilter(0));
	}

	@Test
	public void closesWithoutAReadableCutOut() throws Exception {
		// Three ways to fail: no path, a file that doesn't decode and a path with no file behind
		// it.
		select(null);
		assertTrue(start(false).isFinishing());
		File notes = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.png");
		try (FileOutputStream out = new FileOutputStream(notes)) {
			out.write("not a picture".getBytes());
		}
		select(notes.getPath());
		assertTrue(start(false).isFinishing());
		select(new File(notes.getParent(), "gone.png").getPath());
		assertTrue(start(true).isFinishing());
	}
}
