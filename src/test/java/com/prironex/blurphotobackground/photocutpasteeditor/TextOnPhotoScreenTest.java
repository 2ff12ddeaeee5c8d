/*
 * Robolectric tests for TextOnPhotoScreen, which takes its photo from
 * PhotoPasteScreen.sharedBackground and, on save, leaves its picture in BitmapUtils.resultBitmap
 * and finishes with RESULT_OK. setUp installs a solid blue 640 x 400 photo and clears the result
 * before each test. The changed helper counts the pixels that are no longer blue, so any placed
 * text shows up as a nonzero count.
 */
package com.prironex.blurphotobackground.photocutpasteeditor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prironex.blurphotobackground.R;
import com.prironex.blurphotobackground.photocutpasteeditor.utility.BitmapUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import host.Host;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextOnPhotoScreenTest {

	Bitmap photo;

	@Before
	public void setUp() {
		Host.register();
		photo = Bitmap.createBitmap(640, 400, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		PhotoPasteScreen.sharedBackground = photo;
		// Cleared so a result left by an earlier test cannot make save return a bitmap.
		BitmapUtils.resultBitmap = null;
	}

	TextOnPhotoScreen start() {
		TextOnPhotoScreen screen = Robolectric.buildActivity(TextOnPhotoScreen.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	/** Pixels of the saved picture that differ from the photo. */
	int changed(Bitmap saved) {
		// The size is fixed to the setUp photo, so this count suits only 640 x 400 bitmaps.
		int[] pixels = new int[640 * 400];
		saved.getPixels(pixels, 0, 640, 0, 0, 640, 400);
		int count = 0;
		for (int pixel : pixels) {
			count += pixel != Color.BLUE ? 1 : 0;
		}
		return count;
	}

	Bitmap save(TextOnPhotoScreen screen) {
		screen.onSave(null);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		return BitmapUtils.resultBitmap;
	}

	@Test
	public void typedTextIsSavedWhereItWasPlaced() {
		TextOnPhotoScreen screen = start();
		LinearLayout fonts = screen.findViewById(R.id.mygallery);
		assertTrue(fonts.getChildCount() > 0);
		fonts.getChildAt(0).performClick();
		((EditText) screen.findViewById(R.id.editpreview)).setText("Hi");
		// Moves the main looper clock forward 100 ms and runs what falls due, so the preview shows
		// the typed text.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		TextView preview = screen.findViewById(R.id.tvpreview);
		assertEquals("Hi", preview.getText().toString());
		// Done places the text on the photo and shows the opacity controls.
		screen.findViewById(R.id.tv_done).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_opacity).getVisibility());

		Bitmap saved = save(screen);
		assertEquals(photo.getWidth(), saved.getWidth());
		// The item lies in the middle of the view; on the photo that is the middle too, at the
		// photo's scale over the view's.
		View view = screen.findViewById(R.id.blendview);
		// Photo pixels per view pixel when the photo is fitted into the view; the larger ratio
		// applies. For a 320 x 240 view, max(2, 1.67) = 2.
		float scale = Math.max((float) photo.getWidth() / view.getWidth(), (float) photo.getHeight() / view.getHeight());
		// Half the preview's size on the photo, plus a 2 px margin on each side.
		int w = Math.round(preview.getWidth() * scale / 2) + 2, h = Math.round(preview.getHeight() * scale / 2) + 2;
		int inside = 0;
		// The box is centred on the photo's middle, (320, 200).
		for (int x = 320 - w; x < 320 + w; x++) {
			for (int y = 200 - h; y < 200 + h; y++) {
				inside += saved.getPixel(x, y) != Color.BLUE ? 1 : 0;
			}
		}
		assertTrue(inside > 0);
		// Every changed pixel lies inside that box, so nothing was drawn anywhere else.
		assertEquals(inside, changed(saved));
	}

	@Test
	public void opacityFadesTheTextAndUndoAndResetRemoveIt() {
		TextOnPhotoScreen screen = start();
		View done = screen.findViewById(R.id.tv_done);
		done.performClick();
		((SeekBar) screen.findViewById(R.id.seekbaropacity)).setProgress(0);
		assertTrue(screen.emojiView.getsavebitmap().sameAs(photo));
		// A second Done adds a visible item.
		done.performClick();
		assertTrue(changed(screen.emojiView.getsavebitmap()) > 0);
		// Undo removes only that second item; the invisible first one leaves the bitmap equal to
		// the photo.
		screen.Undo(null);
		assertTrue(screen.emojiView.getsavebitmap().sameAs(photo));
		done.performClick();
		screen.Reset(null);
		// Reset removes every item, so the saved picture equals the photo.
		assertTrue(save(screen).sameAs(photo));
	}

	@Test
	public void closesWithoutAPhotoAndBackCancels() {
		// Without a shared background the screen finishes during start.
		PhotoPasteScreen.sharedBackground = null;
		assertTrue(start().isFinishing());
		PhotoPasteScreen.sharedBackground = photo;
		TextOnPhotoScreen screen = start();
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
		// Back finishes the screen with RESULT_CANCELED, so no picture is handed back.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
	}
}
