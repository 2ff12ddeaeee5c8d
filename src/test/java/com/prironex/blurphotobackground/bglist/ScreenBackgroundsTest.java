/*
 * Serves wallpaper lists and images from a temporary folder through the local server that
 * host.WallpaperSite starts, and checks the background screens against it. serveList writes one
 * list file plus one small PNG per colour, the tests open ScreenBGCategory or ScreenBackgrounds,
 * and shownColor waits for the image loader to fill a view before reading its top left pixel. The
 * helpers are public and static and take the server or folder as arguments. tearDown always calls
 * stop, so the next test starts with a fresh image loader.
 */
package com.prironex.blurphotobackground.bglist;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import com.prironex.blurphotobackground.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import com.nostra13.universalimageloader.core.ImageLoader;

import host.Host;
import host.WallpaperSite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenBackgroundsTest {

	@Rule
	public TemporaryFolder site = new TemporaryFolder();
	private HttpServer server;

	@Before
	public void setUp() throws Exception {
		Host.register();
		server = WallpaperSite.start(site.getRoot());
	}

	@After
	public void tearDown() {
		stop(server);
	}

	/** Stops the site, points Java back at no proxy and lets the image loader start afresh. */
	public static void stop(HttpServer server) {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		// destroy resets the singleton image loader so the next screen can initialise it again.
		ImageLoader.getInstance().destroy();
	}

	/** Serves a list at path (under the site) of one PNG per colour, each filled with it; returns its addresses. */
	public static String serveList(File root, String path, String entry, int... colors) throws Exception {
		StringBuilder items = new StringBuilder();
		for (int i = 0; i < colors.length; i++) {
			// Image names derive from the list name: for "/admin/nature/nature.txt", entry 0 is
			// "/admin/nature/nature0.png".
			String image = path.replace(".txt", i + ".png");
			// 8 x 8 is enough, since only the colour is checked.
			Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(colors[i]);
			// Creates the list's folder before the first write.
			new File(root, image).getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(new File(root, image))) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			// Each entry fills the format with the image's address and its index; entries are
			// joined with commas and no leading comma.
			items.append(i > 0 ? "," : "").append(String.format(entry, "http://bg-wallpapers.example" + image, i));
		}
		// The list body wraps the entries in an "items" array.
		Files.write(new File(root, path).toPath(), ("{\"items\": [" + items + "]}").getBytes());
		return items.toString();
	}

	/** Runs posted work until the view shows a picture, then gives its top left pixel. */
	public static int shownColor(ImageView view) throws InterruptedException {
		// Up to 600 rounds of 50 ms, the 30 s in the message; sleeping gives the loader's
		// background threads real time, and idling the main looper runs the results they post.
		for (int i = 0; i < 600 && view.getDrawable() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull("no picture after 30 s", view.getDrawable());
		// The view's drawable must be a BitmapDrawable for this cast.
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
	}

	private ScreenBackgrounds open(Intent intent) {
		return Robolectric.buildActivity(ScreenBackgrounds.class, intent).setup().get();
	}

	@Test
	public void natureShowsItsBackgroundsAndPreviewsTheOneTapped() throws Exception {
		serveList(site.getRoot(), "/admin/nature/nature.txt", "{\"image\": \"%s\"}", Color.RED, Color.GREEN, Color.BLUE);
		ScreenBGCategory categories = Robolectric.setupActivity(ScreenBGCategory.class);
		categories.findViewById(R.id.tvNature).performClick();
		ScreenBackgrounds screen = open(shadowOf(categories).getNextStartedActivity());
		// Idling runs the posted list download and grid fill before the grid is read.
		shadowOf(Looper.getMainLooper()).idle();

		GridView grid = (GridView) screen.findViewById(R.id.gridView);
		// Three served colours give three grid cells, in list order.
		assertEquals(3, grid.getChildCount());
		assertEquals(Color.GREEN, shownColor((ImageView) grid.getChildAt(1)));
		assertEquals(Color.BLUE, shownColor((ImageView) grid.getChildAt(2)));
		// Tapping the third cell loads the same image into the preview.
		grid.getChildAt(2).performClick();
		assertEquals(Color.BLUE, shownColor((ImageView) screen.findViewById(R.id.preview)));
		screen.onClose(null);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aMissingListShowsTheMessageAndAnEmptyLinkTheBlurList() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScreenBackgrounds.class);
		// The beach list is never served, so the load fails, a toast shows and the grid keeps no
		// adapter.
		ScreenBackgrounds screen = open(intent.putExtra("jsonLink", "http://bg-wallpapers.example/admin/beach/beach.txt"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Unable to Connect Try Again...", ShadowToast.getTextOfLatestToast());
		assertNull(((GridView) screen.findViewById(R.id.gridView)).getAdapter());

		serveList(site.getRoot(), "/admin/bgjsons/blurbg.txt", "{\"image\": \"%s\"}", Color.GRAY);
		// An empty link makes the screen load the blur list instead, served here with one grey
		// image.
		screen = open(intent.putExtra("jsonLink", ""));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ((GridView) screen.findViewById(R.id.gridView)).getAdapter().getCount());
	}
}
