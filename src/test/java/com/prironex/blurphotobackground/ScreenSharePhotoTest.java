/*
 * Checks the screen that shows a just-saved photo: it loads the file named by the "savedpath"
 * extra into its image view, confirms the save with a toast and shares the file through a chooser.
 * The screen finishes itself when the extra is absent or the file does not decode as an image.
 */
package com.prironex.blurphotobackground;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenSharePhotoTest {

	@Before
	public void setUp() {
		Host.register();
	}

	/**
	 * With a null path the extra is left out entirely, the case closesWithoutAPathOrAReadablePhoto
	 * needs.
	 */
	private ScreenSharePhoto start(String path) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScreenSharePhoto.class);
		if (path != null) {
			intent.putExtra("savedpath", path);
		}
		return Robolectric.buildActivity(ScreenSharePhoto.class, intent).setup().get();
	}

	@Test
	public void showsTheSavedPhotoAndSharesIt() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved.png");
		// A 30 x 20 solid red PNG, so the width and any pixel identify the shown bitmap.
		Bitmap photo = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(file)) {
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		ScreenSharePhoto screen = start(file.getPath());
		assertFalse(screen.isFinishing());
		Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.img)).getDrawable()).getBitmap();
		assertEquals(30, shown.getWidth());
		assertEquals(Color.RED, shown.getPixel(5, 5));
		assertEquals("Photo saved to gallery.", ShadowToast.getTextOfLatestToast());

		// The share handler is called directly with a null view; what it starts is a chooser
		// wrapping the actual share intent.
		screen.onshare(null);
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The stream is a file scheme Uri built from the saved path, the subject is the app name
		// and the text opens with the textdata string.
		assertEquals(Uri.parse("file://" + file.getPath()), share.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals(screen.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(screen.getString(R.string.textdata)));
	}

	@Test
	public void closesWithoutAPathOrAReadablePhoto() throws Exception {
		assertTrue(start(null).isFinishing());
		File notAPhoto = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
		try (FileOutputStream out = new FileOutputStream(notAPhoto)) {
			// These bytes exist on disk but don't decode, unlike the missing extra above.
			out.write("not a photo".getBytes());
		}
		Activity screen = start(notAPhoto.getPath());
		assertTrue(screen.isFinishing());
	}
}
