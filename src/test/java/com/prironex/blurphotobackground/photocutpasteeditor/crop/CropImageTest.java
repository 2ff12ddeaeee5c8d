/*
 * Robolectric tests for the crop flow: a shape button on ShapeTypeScreen starts CropImage, whose
 * save puts the crop in BitmapUtils.croppedBitmap and starts BorderMakerScreen. The photo, start
 * and touch helpers are imported from CutOutFlowTest. The tests choose a shape by its button
 * label, can drag the crop box's corner, and then check the size, ratio or transparency of the
 * cropped bitmap.
 */
package com.prironex.blurphotobackground.photocutpasteeditor.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;

import com.prironex.blurphotobackground.photocutpasteeditor.BorderMakerScreen;
import com.prironex.blurphotobackground.photocutpasteeditor.ShapeTypeScreen;
import com.prironex.blurphotobackground.photocutpasteeditor.utility.BitmapUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import host.Host;

import static com.prironex.blurphotobackground.photocutpasteeditor.CutOutFlowTest.photo;
import static com.prironex.blurphotobackground.photocutpasteeditor.CutOutFlowTest.start;
import static com.prironex.blurphotobackground.photocutpasteeditor.CutOutFlowTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageTest {

	@Before
	public void setUp() {
		Host.register();
	}

	/** Picks the shape button on ShapeTypeScreen for a 160 x 120 photo; CropImage opens with its choice. */
	private static CropImage shape(String label) throws Exception {
		// Both statics are reset so values from an earlier crop cannot pass for this one.
		BitmapUtils.cropShape = 0;
		BitmapUtils.croppedBitmap = null;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShapeTypeScreen.class);
		ShapeTypeScreen shapes = start(ShapeTypeScreen.class, intent.setData(Uri.fromFile(photo(160, 120, true))));
		// The buttons are the children of the first view inside the content frame; each one is
		// matched by its label.
		ViewGroup buttons = (ViewGroup) ((ViewGroup) shapes.findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < buttons.getChildCount(); i++) {
			if (((Button) buttons.getChildAt(i)).getText().equals(label)) {
				buttons.getChildAt(i).performClick();
			}
		}
		// Choosing a shape finishes ShapeTypeScreen, and the activity it started is opened as the
		// CropImage under test.
		assertTrue(shapes.isFinishing());
		return start(CropImage.class, shadowOf(shapes).getNextStartedActivity());
	}

	private static Bitmap save(CropImage crop) {
		crop.onSave(null);
		// Saving hands over to BorderMakerScreen and closes the crop.
		Intent next = shadowOf(crop).getNextStartedActivity();
		assertEquals(BorderMakerScreen.class.getName(), next.getComponent().getClassName());
		assertTrue(crop.isFinishing());
		return BitmapUtils.croppedBitmap;
	}

	/** Drags the box's lower right corner 40 left and 5 up. */
	private static RectF shrink(CropImage crop) {
		// Copied first because the drag changes cropView.box in place, and the caller compares the
		// box before and after.
		RectF box = new RectF(crop.cropView.box);
		touch(crop.cropView, MotionEvent.ACTION_DOWN, box.right, box.bottom);
		touch(crop.cropView, MotionEvent.ACTION_MOVE, box.right - 40, box.bottom - 5);
		touch(crop.cropView, MotionEvent.ACTION_UP, box.right - 40, box.bottom - 5);
		return box;
	}

	@Test
	public void oneToOneCropsASquareOfThePhoto() throws Exception {
		Bitmap square = save(shape("1:1"));
		// The test expects a crop shape value of 2 for the 1:1 square.
		assertEquals(2, BitmapUtils.cropShape);
		assertEquals(square.getWidth(), square.getHeight());
		// The left edge of the square is red and its right edge blue, so the square spans both
		// halves of the photo.
		assertEquals(Color.RED, square.getPixel(1, square.getHeight() / 2));
		assertEquals(Color.BLUE, square.getPixel(square.getWidth() - 2, square.getHeight() / 2));
	}

	@Test
	public void theBoxKeepsItsRatioUnlessFree() throws Exception {
		CropImage crop = shape("2:1");
		RectF before = shrink(crop);
		// With a fixed ratio the drag still shrinks the box.
		assertTrue(crop.cropView.box.width() < before.width());
		Bitmap wide = save(crop);
		// Width is twice the height, within 1 px for rounding.
		assertEquals(2 * wide.getHeight(), wide.getWidth(), 1);

		crop = shape("Free size");
		before = shrink(crop);
		// In free mode each side follows the drag exactly, 40 narrower and 5 shorter.
		assertEquals(before.width() - 40, crop.cropView.box.width(), 0.01);
		assertEquals(before.height() - 5, crop.cropView.box.height(), 0.01);
	}

	@Test
	public void circleAndOvalsAreTransparentOutside() throws Exception {
		for (String label : new String[] { "Circle", "Oval 1:2", "Oval 2:1" }) {
			Bitmap oval = save(shape(label));
			// All three round shapes expect a crop shape value of 3.
			assertEquals(3, BitmapUtils.cropShape);
			// Corners outside the ellipse are fully transparent, and the centre is fully opaque.
			assertEquals(0, Color.alpha(oval.getPixel(0, 0)));
			assertEquals(0, Color.alpha(oval.getPixel(oval.getWidth() - 1, oval.getHeight() - 1)));
			assertEquals(255, Color.alpha(oval.getPixel(oval.getWidth() / 2, oval.getHeight() / 2)));
		}
	}

	@Test
	public void aPhotoThatCantBeDecodedClosesTheCrop() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImage.class);
		// The image-path extra points at a file the crop screen cannot decode, and the activity
		// finishes instead of showing a box.
		assertTrue(start(CropImage.class, intent.putExtra("image-path", photo(10, 10, false).getPath())).isFinishing());
	}
}
