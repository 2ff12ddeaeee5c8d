/*
 * Saves coloured photos with ImageSaver, opens the photo list and drives the zoomable
 * TouchImageView with synthetic touch events, reading its image matrix after the looper has run
 * the animations. Every touch advances a private clock by 50 ms, so gestures have known timing,
 * and idle advances the main looper's clock, which also drives the zoom animation. scale turns the
 * matrix into a zoom relative to the fitted photo, so 1 is fitted and 3 is the double-tap zoom.
 */
package com.prironex.blurphotobackground.imagelist;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.prironex.blurphotobackground.R;
import com.prironex.blurphotobackground.saver.ImageSaver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// Instrumented, so that ZoomAnimation's System.currentTimeMillis() follows the looper's clock.
@Config(instrumentedPackages = "com.prironex.blurphotobackground.imagelist")
public class PhotoListScreenTest {

	private PhotoListScreen screen;
	private TouchImageView photo;
	private long time;

	@Before
	public void setUp() {
		Host.register();
	}

	/**
	 * Saves a 40 x 40 solid photo and sets the file's modification time, by which the list orders
	 * its items.
	 */
	private void save(String name, int color, long modified) {
		Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		ImageSaver.saveBitmap(bitmap, 40, 40, name).setLastModified(modified);
	}

	private GridView start() {
		// photo is kept in a field because touch, matrix and scale all work on it.
		screen = Robolectric.buildActivity(PhotoListScreen.class).setup().get();
		photo = (TouchImageView) screen.findViewById(R.id.photo);
		idle(0);
		return (GridView) screen.findViewById(R.id.grid);
	}

	private void open(int position) {
		GridView grid = start();
		// The item position also serves as the id argument.
		grid.performItemClick(grid.getChildAt(position), position, position);
		idle(0);
	}

	private void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private float[] matrix() {
		float[] values = new float[9];
		photo.getImageMatrix().getValues(values);
		return values;
	}

	/** Scale of the image against the fitted one (40 px fitted into the view). */
	private float scale() {
		// The fitted scale is min(width, height) / 40, and dividing MSCALE_X by it gives the zoom:
		// a 480 px side fits at 12, so an MSCALE_X of 36 reads as 3.
		return matrix()[Matrix.MSCALE_X] * 40 / Math.min(photo.getWidth(), photo.getHeight());
	}

	private void touch(int action, float... xy) {
		// Each event lands 50 ms after the previous one, so the four events of doubleTap span 150
		// ms.
		time += 50;
		// xy holds one x, y pair per pointer, and pointer ids run 0, 1, ...
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Down time and event time are both the clock value; meta and button state are 0 and both
		// precisions 1.
		photo.dispatchTouchEvent(MotionEvent.obtain(time, time, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	private void doubleTap() {
		// Starting from the looper's uptime keeps event times in line with the clock that idle
		// advances.
		time = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		touch(MotionEvent.ACTION_UP, 100, 100);
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		touch(MotionEvent.ACTION_UP, 100, 100);
		// One second lets the zoom animation finish before the matrix is read.
		idle(1000);
	}

	@Test
	public void listsNewestFirstAndZoomsTheOpenedPhoto() {
		save("1000", Color.RED, 1000000);
		save("2000", Color.BLUE, 2000000);
		GridView grid = start();
		// Two saved photos give two items; the later modification time comes first, so cell 0 is
		// blue.
		assertEquals(2, grid.getAdapter().getCount());
		Bitmap first = ((BitmapDrawable) ((ImageView) grid.getChildAt(0)).getDrawable()).getBitmap();
		assertEquals(Color.BLUE, first.getPixel(1, 1));

		grid.performItemClick(grid.getChildAt(1), 1, 1);
		idle(0);
		assertEquals(View.VISIBLE, photo.getVisibility());
		assertEquals(Color.RED, ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(1, 1));
		// The opened photo fits the view at scale 1; a double tap zooms to 3 and a second one
		// returns to 1.
		assertEquals(1, scale(), 0.001);
		doubleTap();
		assertEquals(3, scale(), 0.001);
		doubleTap();
		assertEquals(1, scale(), 0.001);

		// The first back hides the enlarged photo and keeps the screen; the second finishes it.
		screen.onBackPressed();
		assertEquals(View.GONE, photo.getVisibility());
		assertFalse(screen.isFinishing());
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void dragAndFlingAtScaleThreeStopAtTheImageEdges() {
		save("1000", Color.RED, 1000000);
		open(0);
		doubleTap();
		// At zoom 3 the image covers three times the view's shorter side in both directions.
		float imageSize = 3 * Math.min(photo.getWidth(), photo.getHeight());
		// A large drag right and down stops with the image's top left corner at the view's corner,
		// translation 0.
		drag(1000, 1000, false);
		assertEquals(0, matrix()[Matrix.MTRANS_X], 0.01);
		assertEquals(0, matrix()[Matrix.MTRANS_Y], 0.01);
		// A large drag the other way stops at the far edges, at view size minus image size.
		drag(-1000, -1000, false);
		assertEquals(photo.getWidth() - imageSize, matrix()[Matrix.MTRANS_X], 0.01);
		assertEquals(photo.getHeight() - imageSize, matrix()[Matrix.MTRANS_Y], 0.01);
		// A small drag within the edges moves the image by exactly the finger's distance.
		drag(40, 30, false);
		assertEquals(photo.getWidth() - imageSize + 40, matrix()[Matrix.MTRANS_X], 0.01);
		assertEquals(photo.getHeight() - imageSize + 30, matrix()[Matrix.MTRANS_Y], 0.01);
		// A quick drag left flings: the image carries on past the 20 px drag but stops no further
		// than the edge.
		drag(-20, 0, true);
		float flungTo = matrix()[Matrix.MTRANS_X];
		assertTrue(flungTo < photo.getWidth() - imageSize + 20 && flungTo >= photo.getWidth() - imageSize);
	}

	/** A drag by dx, dy; without fling the finger rests before it lifts. */
	private void drag(float dx, float dy, boolean fling) {
		touch(MotionEvent.ACTION_DOWN, 150, 150);
		touch(MotionEvent.ACTION_MOVE, 150 + dx / 2, 150 + dy / 2);
		touch(MotionEvent.ACTION_MOVE, 150 + dx, 150 + dy);
		if (!fling) {
			// Half a second at rest before lifting leaves no speed, so no fling follows.
			time += 500;
			touch(MotionEvent.ACTION_MOVE, 150 + dx, 150 + dy);
		}
		touch(MotionEvent.ACTION_UP, 150 + dx, 150 + dy);
		idle(1000);
	}

	@Test
	public void pinchPastTheLimitsAnimatesBackIntoThem() {
		save("1000", Color.RED, 1000000);
		open(0);
		// 200 to 1600 is an eightfold span; the zoom while pinched goes past 3 and eases back to 3
		// after release.
		assertTrue(pinch(200, 1600) > 3);
		assertEquals(3, scale(), 0.001);
		// From 3, a span shrinking from 900 to 500 lands between the limits and stays there.
		float within = pinch(900, 500);
		assertTrue(within > 1 && within < 3);
		assertEquals(within, scale(), 0.001);
		// Shrinking to 200 takes the zoom below 1, and it returns to 1.
		assertTrue(pinch(900, 200) < 1);
		assertEquals(1, scale(), 0.001);
	}

	/** Two fingers around the view centre, from span `from` to span `to`; the scale while pinched. */
	private float pinch(float from, float to) {
		float x = photo.getWidth() / 2f, y = photo.getHeight() / 2f;
		// The first finger goes down above the centre, the second below it, each half the span
		// away.
		touch(MotionEvent.ACTION_DOWN, x, y - from / 2);
		// The second finger's pointer index 1 is encoded in the action's index bits.
		touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x, y - from / 2, x, y + from / 2);
		for (int i = 1; i <= 8; i++) {
			// Eight equal steps from one span to the other: 200 to 1600 moves 175 px per step.
			float span = from + (to - from) * i / 8;
			touch(MotionEvent.ACTION_MOVE, x, y - span / 2, x, y + span / 2);
		}
		// Read before lifting, since after release the view animates back inside the limits.
		float pinched = scale();
		touch(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x, y - to / 2, x, y + to / 2);
		touch(MotionEvent.ACTION_UP, x, y - to / 2);
		idle(1000);
		return pinched;
	}

	@Test
	public void anEmptyFolderSaysThereAreNoPhotos() {
		// With no saved photos the adapter is empty and the empty text shows no_photos.
		GridView grid = start();
		assertEquals(0, grid.getAdapter().getCount());
		TextView empty = (TextView) screen.findViewById(R.id.empty);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals(screen.getString(R.string.no_photos), empty.getText().toString());
	}
}
