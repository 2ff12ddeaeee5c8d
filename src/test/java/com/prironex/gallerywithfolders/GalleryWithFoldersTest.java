/*
 * Robolectric tests of the folder gallery. GalleryWithFolders shows one cell per folder holding
 * media and opens GalleryImagesActivity for the tapped folder with a request code; that activity
 * finishes with the tapped file's path. Robolectric does not chain the two activities, so each
 * test builds the second activity from the recorded Intent and hands its result back with
 * receiveResult. Photos are real single-colour PNGs so a thumbnail can be checked by one pixel,
 * which needs the NATIVE graphics mode. Other tests cover an empty folder, video folders, and a
 * selection saved through a Parcel.
 */
package com.prironex.gallerywithfolders;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.prironex.blurphotobackground.R;
import com.prironex.gallerywithfolders.dataholders.GalleryAdapter;
import com.prironex.gallerywithfolders.dataholders.GalleryItem;
import com.prironex.gallerywithfolders.dataholders.SavedIndexes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryWithFoldersTest {

	/**
	 * media is kept as a field because photo() and the video test both write beneath it.
	 */
	private File older, old, newest, media;

	@Before
	public void setUp() throws Exception {
		Host.register();
		media = new File(RuntimeEnvironment.getApplication().getCacheDir(), "media");
		older = photo("Trips/a.png", 1000, Color.BLUE);
		old = photo("Trips/b.png", 2000, Color.GREEN);
		newest = photo("Pets/c.png", 3000, Color.RED);
		// Empty holds no files, so it gets no folder cell: the folder grid counts only Pets and
		// Trips.
		new File(media, "Empty").mkdirs();
		Host.media(media);
	}

	/**
	 * The 40 by 30 bitmap is filled with one colour, so any pixel of its thumbnail, such as (5,
	 * 5), shows which file was drawn.
	 */
	private File photo(String name, long seconds, int color) throws Exception {
		File file = new File(media, name);
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		file.setLastModified(seconds * 1000);
		return file;
	}

	/**
	 * Depth-first search for the first GridView under the view, idling first so adapters have laid
	 * out their children; gives null when there is none.
	 */
	private static GridView gridIn(View view) {
		shadowOf(Looper.getMainLooper()).idle();
		if (view instanceof GridView) {
			return (GridView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			GridView grid = gridIn(((ViewGroup) view).getChildAt(i));
			if (grid != null) {
				return grid;
			}
		}
		return null;
	}

	/**
	 * The position doubles as the row id, as these adapters are only read by position.
	 */
	private static void tap(GridView grid, int position) {
		grid.performItemClick(grid.getChildAt(position), position, position);
	}

	private static List<String> paths(GridView grid) {
		List<String> paths = new ArrayList<String>();
		for (int i = 0; i < grid.getCount(); i++) {
			paths.add(((GalleryItem) grid.getItemAtPosition(i)).getPath());
		}
		return paths;
	}

	private static String name(GridView grid, int position) {
		return ((TextView) grid.getChildAt(position).findViewById(R.id.tv_name)).getText().toString();
	}

	/**
	 * Opens one folder directly: the bucket name goes under "args" and the media type, "images" or
	 * "video", under "arguments".
	 */
	private static Intent folder(String bucket, String type) {
		return new Intent(RuntimeEnvironment.getApplication(), GalleryImagesActivity.class)
				.putExtra("args", bucket).putExtra("arguments", type);
	}

	@Test
	public void aFolderThenAPhotoReturnsThatPhotosPathToTheCaller() {
		GalleryWithFolders gallery = Robolectric.buildActivity(GalleryWithFolders.class).setup().get();
		GridView folders = gridIn(gallery.findViewById(R.id.ll_gridHolder));
		assertEquals(2, folders.getCount());
		assertEquals("Pets", name(folders, 0));
		assertEquals("Trips", name(folders, 1));
		// The Trips thumbnail is green, so it shows b.png, the newer of that folder's two photos.
		ImageView thumbnail = (ImageView) folders.getChildAt(1).findViewById(R.id.iv_thumbnail);
		assertEquals(Color.GREEN, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(5, 5));

		tap(folders, 1);
		IntentForResult opened = shadowOf(gallery).getNextStartedActivityForResult();
		assertEquals(GalleryImagesActivity.class.getName(), opened.intent.getComponent().getClassName());
		// The result is routed back only under this request code, so the Intent must carry
		// gallery.requestCode.
		assertEquals(gallery.requestCode, opened.requestCode);
		GalleryImagesActivity images = Robolectric.buildActivity(GalleryImagesActivity.class, opened.intent).setup().get();
		GridView photos = gridIn(images.findViewById(R.id.gv_gallery));
		assertEquals(Arrays.asList(old.getPath(), older.getPath()), paths(photos));

		tap(photos, 0);
		assertTrue(images.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(images).getResultCode());
		// The photo screen's result Intent is delivered by hand; the gallery then finishes with
		// the path under "selectedimagepath".
		shadowOf(gallery).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(images).getResultIntent());
		assertTrue(gallery.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
		assertEquals(old.getPath(), shadowOf(gallery).getResultIntent().getStringExtra("selectedimagepath"));
	}

	@Test
	public void anEmptyFolderGivesAnEmptyGridAndBackKeepsTheFoldersOpen() throws Exception {
		GalleryImagesActivity empty = Robolectric.buildActivity(GalleryImagesActivity.class, folder("Empty", "images")).setup().get();
		assertEquals(0, gridIn(empty.findViewById(R.id.gv_gallery)).getCount());

		GalleryWithFolders gallery = Robolectric.buildActivity(GalleryWithFolders.class).setup().get();
		tap(gridIn(gallery.findViewById(R.id.ll_gridHolder)), 0);
		Intent opened = shadowOf(gallery).getNextStartedActivity();
		// A cancel with no data must leave the folder list open rather than finishing it.
		shadowOf(gallery).receiveResult(opened, Activity.RESULT_CANCELED, null);
		assertFalse(gallery.isFinishing());

		// gallery_type "video" lists video folders, and their files, instead of photos.
		new File(media, "Clips").mkdirs();
		// An empty .mp4 is enough, since files are listed by name; in video mode no photo folder
		// counts, so only Clips appears.
		new FileOutputStream(new File(media, "Clips/v.mp4")).close();
		Intent video = new Intent(RuntimeEnvironment.getApplication(), GalleryWithFolders.class).putExtra("gallery_type", "video");
		GridView folders = gridIn(Robolectric.buildActivity(GalleryWithFolders.class, video).setup().get().findViewById(R.id.ll_gridHolder));
		assertEquals(1, folders.getCount());
		assertEquals("Clips", name(folders, 0));
		GalleryImagesActivity clips = Robolectric.buildActivity(GalleryImagesActivity.class, folder("Clips", "video")).setup().get();
		assertEquals(Arrays.asList(new File(media, "Clips/v.mp4").getPath()), paths(gridIn(clips.findViewById(R.id.gv_gallery))));
	}

	/**
	 * Saving twice shows that "selecteditems" is written only once something is selected, while
	 * the view hierarchy's state is always written.
	 */
	@Test
	public void aSavedSelectionComesBackAfterRecreation() {
		ActivityController<GalleryImagesActivity> first = Robolectric.buildActivity(GalleryImagesActivity.class, folder("Trips", "images")).setup();
		Bundle state = new Bundle();
		first.saveInstanceState(state);
		// With nothing selected the views' own state is still saved, and no selection.
		assertTrue(state.containsKey("android:viewHierarchyState"));
		assertFalse(state.containsKey("selecteditems"));

		GalleryAdapter adapter = (GalleryAdapter) gridIn(first.get().findViewById(R.id.gv_gallery)).getAdapter();
		// Sets the selection on the adapter directly instead of tapping cells.
		adapter.setSelectedPaths(new ArrayList<String>(Arrays.asList(older.getPath())));
		first.saveInstanceState(state);
		// Writing and reading the Bundle through a Parcel forces every saved value to be
		// marshalled, as on a real save; the class loader of that package lets its classes be
		// rebuilt.
		Parcel parcel = Parcel.obtain();
		state.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Bundle restored = parcel.readBundle(SavedIndexes.class.getClassLoader());
		assertEquals(1, restored.getInt("itemcount"));
		assertEquals(Arrays.asList(older.getPath()), restoredSelection(restored));
	}

	/**
	 * setup(state) hands the Bundle to the new activity's creation, so the adapter's selection
	 * shows what was restored.
	 */
	private static List<String> restoredSelection(Bundle state) {
		GalleryImagesActivity images = Robolectric.buildActivity(GalleryImagesActivity.class, folder("Trips", "images")).setup(state).get();
		return ((GalleryAdapter) gridIn(images.findViewById(R.id.gv_gallery)).getAdapter()).getSelectedPaths();
	}
}
