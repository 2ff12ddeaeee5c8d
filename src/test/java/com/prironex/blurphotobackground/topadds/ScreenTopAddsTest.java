/*
 * Robolectric test for ScreenTopAdds, which loads an app list from a local HTTP server that
 * WallpaperSite starts over a temporary folder. serveList, from ScreenBackgroundsTest, writes one
 * JSON entry per colour from the template, with %2$d filled by the entry's index, so RED becomes
 * App 0 and BLUE App 1. The test checks the grid built from that list, the store link a tile
 * opens, the toast shown when no app can handle the link, and the two-press back.
 */
package com.prironex.blurphotobackground.topadds;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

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

import host.Host;
import host.WallpaperSite;

import com.prironex.blurphotobackground.bglist.ScreenBackgroundsTest;

import static com.prironex.blurphotobackground.bglist.ScreenBackgroundsTest.serveList;
import static com.prironex.blurphotobackground.bglist.ScreenBackgroundsTest.shownColor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenTopAddsTest {

	@Rule
	public TemporaryFolder site = new TemporaryFolder();
	private HttpServer server;

	@Before
	public void setUp() throws Exception {
		Host.register();
		// A fresh server for each test, serving files from that test's temporary folder.
		server = WallpaperSite.start(site.getRoot());
	}

	@After
	public void tearDown() {
		// Stops the server after each test, even when the test fails.
		ScreenBackgroundsTest.stop(server);
	}

	@Test
	public void showsTheServedAppsOpensTheStoreAndLeavesOnTheSecondBack() throws Exception {
		serveList(site.getRoot(), "/admin/topapps/topapps.txt",
				"{\"icon\": \"%s\", \"name\": \"App %2$d\", \"package\": \"com.example.app%2$d\"}", Color.RED, Color.BLUE);
		ScreenTopAdds screen = Robolectric.setupActivity(ScreenTopAdds.class);
		shadowOf(Looper.getMainLooper()).idle();

		GridView grid = (GridView) screen.findViewById(R.id.gridView);
		// One grid cell for each served entry.
		assertEquals(2, grid.getChildCount());
		assertEquals("App 1", ((TextView) grid.getChildAt(1).findViewById(R.id.name)).getText().toString());
		assertEquals(Color.BLUE, shownColor((ImageView) grid.getChildAt(1).findViewById(R.id.icon)));
		grid.getChildAt(1).performClick();
		Intent store = shadowOf(screen).getNextStartedActivity();
		// A tile opens a market URI made from its package name.
		assertEquals("market://details?id=com.example.app1", store.getDataString());

		// From here on, starting an activity that nothing resolves throws; the screen catches that
		// and shows a toast instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		grid.getChildAt(0).performClick();
		assertEquals("Unable to Connect Try Again...", ShadowToast.getTextOfLatestToast());

		screen.onBackPressed();
		// The first back press does not leave the screen; only the second one finishes it.
		assertFalse(screen.isFinishing());
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
	}
}
