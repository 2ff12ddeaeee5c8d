/*
 * Robolectric tests of AdvanceBlurScreen with native graphics. They reuse BlurScreenTest's striped
 * photo and its pixel checks, where sharp pixels are near black or white and blurred ones are
 * grey. One test walks a single screen through the brush circle, the border-colour picker, turning
 * the border off, sharing and the exit prompt, so each step starts from the state the previous
 * step left. A second test outlines a rectangle freehand and checks which pixels of the saved file
 * stay sharp. A third checks that a freehand drag with no photo loaded leaves the screen open.
 */
package com.prironex.blurphotobackground;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import host.Host;

import static com.prironex.blurphotobackground.BlurScreenTest.blurred;
import static com.prironex.blurphotobackground.BlurScreenTest.drawn;
import static com.prironex.blurphotobackground.BlurScreenTest.photo;
import static com.prironex.blurphotobackground.BlurScreenTest.saved;
import static com.prironex.blurphotobackground.BlurScreenTest.sharp;
import static com.prironex.blurphotobackground.BlurScreenTest.start;
import static com.prironex.blurphotobackground.BlurScreenTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdvanceBlurScreenTest {

	@Before
	public void setUp() {
		Host.register();
	}

	/**
	 * Collects SeekBars depth-first in child-index order, so indexes into the result follow the
	 * layout order of the picker.
	 */
	private static void seekBars(View view, List<SeekBar> found) {
		if (view instanceof SeekBar) {
			found.add((SeekBar) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				seekBars(((ViewGroup) view).getChildAt(i), found);
			}
		}
	}

	@Test
	public void aSharpCircleFollowsTheFingerWithItsBorderColour() throws Exception {
		AdvanceBlurScreen screen = start(AdvanceBlurScreen.class, photo());
		int middle = screen.blurView.getHeight() / 2;
		Bitmap shown = drawn(screen.blurView);
		// Radius 150 round the centre at start.
		assertTrue(sharp(shown.getPixel(60, middle)));
		assertTrue(blurred(shown.getPixel(5, middle - 115)));

		screen.findViewById(R.id.tvBrush).performClick();
		((SeekBar) screen.findViewById(R.id.seekbarBrushSize)).setProgress(40);
		touch(screen.blurView, MotionEvent.ACTION_DOWN, 200, middle);
		touch(screen.blurView, MotionEvent.ACTION_MOVE, 80, middle);
		screen.colorClick(null);
		AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		List<SeekBar> bars = new ArrayList<>();
		seekBars(picker.getWindow().getDecorView(), bars);
		// These two bars must clear the green and blue channels for the border checked below to
		// come out exactly Color.RED.
		bars.get(1).setProgress(0);
		bars.get(2).setProgress(0);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets queued main-thread work run before the view is drawn again.
		shadowOf(Looper.getMainLooper()).idle();
		shown = drawn(screen.blurView);
		assertTrue(sharp(shown.getPixel(80, middle)));
		assertTrue(blurred(shown.getPixel(160, middle)));
		assertEquals(Color.RED, shown.getPixel(120, middle));

		screen.noborderclick(null);
		// With the border off, x 122, just past the circle's edge at 120, must read as blurred
		// instead of red.
		assertTrue(blurred(drawn(screen.blurView).getPixel(122, middle)));

		screen.onshare(null);
		Intent share = shadowOf(screen).getNextStartedActivity();
		// Sharing is expected to write share.png into the cache directory and send it as a file
		// URI in EXTRA_STREAM.
		File shared = new File(screen.getCacheDir(), "share.png");
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(Uri.fromFile(shared), share.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(shared.length() > 0);

		screen.onBackPressed();
		assertEquals("Do you really want to Exit ?",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void freehandKeepsTheOutlinedAreaSharpInTheSavedPhoto() throws Exception {
		AdvanceBlurScreen screen = start(AdvanceBlurScreen.class, photo());
		int middle = screen.blurView.getHeight() / 2;
		screen.findViewById(R.id.tvFreeHand).performClick();
		touch(screen.blurView, MotionEvent.ACTION_DOWN, 100, middle - 50);
		// The outline covers view rows middle minus 50 to middle plus 50, which are photo rows 70
		// to 170 around centre row 120. Photo row 80 lies inside the outline, and row 20 lies
		// outside.
		int[][] corners = { { 220, middle - 50 }, { 220, middle + 50 }, { 100, middle + 50 }, { 100, middle - 50 } };
		for (int[] corner : corners) {
			touch(screen.blurView, MotionEvent.ACTION_MOVE, corner[0], corner[1]);
		}
		touch(screen.blurView, MotionEvent.ACTION_UP, 100, middle - 50);

		screen.onSave(null);
		// The saved photo is the view's photo area: the view's centre is its (160, 120).
		Bitmap result = saved();
		assertTrue(sharp(result.getPixel(160, 120)));
		assertTrue(sharp(result.getPixel(110, 80)));
		assertTrue(blurred(result.getPixel(60, 120)));
		assertTrue(blurred(result.getPixel(160, 20)));
	}

	@Test
	public void aFreehandDragWithNoPhotoLoadedIsIgnored() {
		// The activity is built without an intent, so no photo is loaded. The drag must neither
		// throw nor finish the activity.
		AdvanceBlurScreen screen = Robolectric.buildActivity(AdvanceBlurScreen.class).setup().get();
		screen.findViewById(R.id.tvFreeHand).performClick();
		touch(screen.blurView, MotionEvent.ACTION_DOWN, 100, 50);
		touch(screen.blurView, MotionEvent.ACTION_MOVE, 120, 60);
		assertFalse(screen.isFinishing());
	}
}
