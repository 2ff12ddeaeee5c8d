package com.prironex.gallery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.prironex.blurphotobackground.R;
import com.prironex.blurphotobackground.config.ImageSelectionConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import host.Host;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PickerScreenTest {

	/**
	 * older and old share the Trips folder with times of 1000 and 2000 seconds; newest, at 3000,
	 * is alone in Pets, so Pets holds the newest photo.
	 */
	private File older, old, newest;
	private PickerScreen screen;

	@Before
	public void setUp() throws Exception {
		// register must come before media, because register itself points MediaStore at external
		// storage and would override this folder.
		Host.register();
		File media = new File(RuntimeEnvironment.getApplication().getCacheDir(), "media");
		older = photo(media, "Trips/a.png", 1000);
		old = photo(media, "Trips/b.png", 2000);
		newest = photo(media, "Pets/c.png", 3000);
		Host.media(media);
	}

	@After
	public void tearDown() {
		// These static fields outlive the activity, so they are put back to single select, no
		// maximum and a minimum of 1 for the next test.
		ImageSelectionConfig.multiSelect = false;
		ImageSelectionConfig.maxSelection = 0;
		ImageSelectionConfig.minSelection = 1;
	}

	/**
	 * The listing goes by file name, so the bytes need not form an image; lastModified takes
	 * milliseconds, so 3000 seconds becomes 3,000,000 and reads back as a date_added of 3000.
	 */
	private static File photo(File media, String name, long seconds) throws Exception {
		File file = new File(media, name);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(name.getBytes());
		}
		file.setLastModified(seconds * 1000);
		return file;
	}

	private void start() {
		// setup() runs create, start and resume, so both grids have adapters before any tap.
		screen = Robolectric.buildActivity(PickerScreen.class).setup().get();
	}

	// Taps the view with that id in the grid's cell at that position.
	private void tap(int grid, int position, int id) {
		// Idling runs pending layout, so the grid's child views exist before getChildAt looks them
		// up by position.
		shadowOf(Looper.getMainLooper()).idle();
		((ViewGroup) screen.findViewById(grid)).getChildAt(position).findViewById(id).performClick();
	}

	/**
	 * Reads the adapter's items rather than child views, so every listed photo counts, not only
	 * the cells laid out.
	 */
	private String[] shownPaths() {
		GridView grid = (GridView) screen.findViewById(R.id.gridview_images);
		String[] paths = new String[grid.getCount()];
		for (int i = 0; i < paths.length; i++) {
			paths[i] = ((Image) grid.getItemAtPosition(i)).getPath();
		}
		return paths;
	}

	private String folderName(int position) {
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup item = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.gridview_folders)).getChildAt(position);
		return ((TextView) item.findViewById(R.id.textview_folder_name)).getText().toString();
	}

	/**
	 * The test treats a plain ColorDrawable background on the border view as unmarked and any
	 * other background as the marked folder.
	 */
	private boolean bordered(int position) {
		ViewGroup item = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.gridview_folders)).getChildAt(position);
		return !(item.findViewById(R.id.imageview_border).getBackground() instanceof ColorDrawable);
	}

	/**
	 * Folders are ordered by their newest photo, so Pets (3000) comes before Trips (2000), and the
	 * first folder is open at start; in single mode the selected strip is gone and one tap returns
	 * at once.
	 */
	@Test
	public void showsFoldersNewestFirstAndReturnsTheTappedPhoto() {
		start();
		assertEquals("Pets", folderName(0));
		assertEquals("Trips", folderName(1));
		assertArrayEquals(new String[] { newest.getPath() }, shownPaths());
		assertTrue(bordered(0));
		assertEquals(View.GONE, screen.findViewById(R.id.view_selected_images).getVisibility());

		tap(R.id.gridview_folders, 1, R.id.imageview_folder_item);
		// A second idle lets the image grid rebuild for Trips before its items are read: b (2000)
		// before a (1000).
		shadowOf(Looper.getMainLooper()).idle();
		assertArrayEquals(new String[] { old.getPath(), older.getPath() }, shownPaths());
		assertTrue(bordered(1));
		assertFalse(bordered(0));

		tap(R.id.gridview_images, 0, R.id.imageview_image_item);
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertArrayEquals(new String[] { old.getPath() },
				shadowOf(screen).getResultIntent().getStringArrayExtra("pathlist"));
	}

	/**
	 * The listing still names c.png after its deletion, so the file is found missing only on the
	 * tap, which cancels with no result Intent.
	 */
	@Test
	public void aPhotoDeletedAfterListingCancels() {
		start();
		newest.delete();
		tap(R.id.gridview_images, 0, R.id.imageview_image_item);
		assertEquals("File does not exists", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
		assertNull(shadowOf(screen).getResultIntent());
	}

	/**
	 * Trace with a maximum of 2: c from Pets, then b from Trips, makes 2; a third tap is refused.
	 * Removing c from the strip and tapping a leaves b and a, which Done returns in strip order.
	 */
	@Test
	public void multiModeFillsTheStripUpToTheMaximumAndReturnsItInOrder() {
		ImageSelectionConfig.multiSelect = true;
		ImageSelectionConfig.maxSelection = 2;
		start();
		ViewGroup strip = (ViewGroup) screen.findViewById(R.id.layout_selected_images);
		TextView status = (TextView) screen.findViewById(R.id.textview_status);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.view_selected_images).getVisibility());
		// clickDone is called directly with a null view; with nothing selected it only toasts the
		// minimum of 1.
		screen.clickDone(null);
		assertEquals("Please select atleast 1 images.", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());

		tap(R.id.gridview_images, 0, R.id.imageview_image_item);
		tap(R.id.gridview_folders, 1, R.id.imageview_folder_item);
		tap(R.id.gridview_images, 0, R.id.imageview_image_item);
		assertEquals("2 Selected Maximum 2 Min 1 Photos", status.getText().toString());
		tap(R.id.gridview_images, 1, R.id.imageview_image_item);
		assertEquals("Maximum 2 images", ShadowToast.getTextOfLatestToast());
		assertEquals(2, strip.getChildCount());

		strip.getChildAt(0).performClick();
		assertEquals("1 Selected Maximum 2 Min 1 Photos", status.getText().toString());
		tap(R.id.gridview_images, 1, R.id.imageview_image_item);
		// Reaching the maximum again does not finish the screen; only clickDone returns the
		// selection.
		assertFalse(screen.isFinishing());
		screen.clickDone(null);
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertArrayEquals(new String[] { old.getPath(), older.getPath() },
				shadowOf(screen).getResultIntent().getStringArrayExtra("pathlist"));
	}

	/**
	 * multiSelect stays false, yet with a maximum of 3 a tap adds to the selection instead of
	 * returning, and Done needs 2; c then b come back in the order picked.
	 */
	@Test
	public void doneWithFewerThanTheMinimumKeepsPicking() {
		ImageSelectionConfig.maxSelection = 3;
		ImageSelectionConfig.minSelection = 2;
		start();
		tap(R.id.gridview_images, 0, R.id.imageview_image_item);
		screen.clickDone(null);
		assertEquals("Please select atleast 2 images.", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());

		tap(R.id.gridview_folders, 1, R.id.imageview_folder_item);
		tap(R.id.gridview_images, 0, R.id.imageview_image_item);
		screen.clickDone(null);
		assertTrue(screen.isFinishing());
		assertArrayEquals(new String[] { newest.getPath(), old.getPath() },
				shadowOf(screen).getResultIntent().getStringArrayExtra("pathlist"));
	}
}
