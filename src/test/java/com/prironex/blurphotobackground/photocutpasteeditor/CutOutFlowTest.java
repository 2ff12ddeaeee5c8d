/*
 * Walks a freehand cut through the cut-paste editor: CropperScreen cuts a diamond out of a
 * red-and-blue photo, RemoverScreen erases bands, BorderMakerScreen borders it and
 * PhotoPasteScreen receives the saved file. Each step is reached with next, which checks that the
 * previous screen is finishing and starts the intent it left, so the tests follow the screens in
 * order. The edited bitmap is read from BitmapUtils' static fields, which setUp resets because
 * static state would otherwise carry from one test into the next. The helpers photo, touch and
 * start are public and static.
 */
package com.prironex.blurphotobackground.photocutpasteeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.prironex.blurphotobackground.R;
import com.prironex.blurphotobackground.photocutpasteeditor.utility.BitmapUtils;
import com.prironex.blurphotobackground.photocutpasteeditor.utility.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutOutFlowTest {

	@Before
	public void setUp() {
		Host.register();
		BitmapUtils.croppedBitmap = BitmapUtils.editBitmap = null;
		BitmapUtils.cropShape = 1;
	}

	/** A w x h photo, left half red, right half blue; or, not decodable, a text file. */
	public static File photo(int w, int h, boolean decodable) throws Exception {
		// Every call overwrites the same cache file.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		Paint red = new Paint();
		red.setColor(Color.RED);
		// Integer division: for an odd width, the red part is the smaller half.
		new Canvas(bitmap).drawRect(0, 0, w / 2, h, red);
		try (FileOutputStream out = new FileOutputStream(file)) {
			if (decodable) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} else {
				out.write("no photo".getBytes());
			}
		}
		return file;
	}

	public static void touch(View view, int action, float x, float y) {
		// Down time and event time are both 0; idling after each event runs whatever the view
		// posts.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static <T extends Activity> T start(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// Each screen finishes itself as it starts the next.
		assertTrue(from.isFinishing());
		return start(screen, intent);
	}

	private static CropperScreen cropper(boolean decodable) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropperScreen.class);
		return start(CropperScreen.class, intent.setData(Uri.fromFile(photo(100, 100, decodable))));
	}

	/** Outlines a diamond on the red half of the photo, saves and picks Edit or Done. */
	private static CropperScreen cut(int choice) throws Exception {
		CropperScreen cropper = cropper(true);
		View view = cropper.cropView;
		// s is the view's shorter side and r the diamond's half-width, its centre shifted left by
		// a quarter of s: in a 600 x 900 view, r = 100 and x = 300 - 150 = 150.
		float s = Math.min(view.getWidth(), view.getHeight()), r = s / 6;
		float x = view.getWidth() / 2f - s / 4, y = view.getHeight() / 2f;
		// Top, right and bottom points, then lifting at the left point closes the diamond outline.
		touch(view, MotionEvent.ACTION_DOWN, x, y - r);
		touch(view, MotionEvent.ACTION_MOVE, x + r, y);
		touch(view, MotionEvent.ACTION_MOVE, x, y + r);
		touch(view, MotionEvent.ACTION_UP, x - r, y);
		Bitmap cut = cropper.cutBitmap;
		// The cut bitmap spans the diamond, 2r wide within 2 px.
		assertEquals(2 * r, cut.getWidth(), 2);
		// The corner lies outside the diamond and is transparent, and no pixel in the middle row
		// has blue, so the cut stayed on the red half.
		assertEquals(0, Color.alpha(cut.getPixel(2, 2)));
		assertEquals(Color.RED, cut.getPixel(cut.getWidth() / 2, cut.getHeight() / 2));
		for (int i = 0; i < cut.getWidth(); i++) {
			assertEquals(0, Color.blue(cut.getPixel(i, cut.getHeight() / 2)));
		}
		// Saving shows a dialog; choice is the id of its Edit or Done button.
		cropper.savebuttonclick(null);
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(choice).performClick();
		return cropper;
	}

	/** Erases a band across the remover, dy below its middle. */
	private static void erase(RemoverScreen remover, int dy) {
		View view = remover.removerView;
		int y = view.getHeight() / 2 + dy;
		// The band runs 120 px wide across the middle, in 10 px steps.
		touch(view, MotionEvent.ACTION_DOWN, view.getWidth() / 2 - 60, y);
		for (int x = -50; x <= 60; x += 10) {
			touch(view, MotionEvent.ACTION_MOVE, view.getWidth() / 2 + x, y);
		}
		touch(view, MotionEvent.ACTION_UP, view.getWidth() / 2 + 60, y);
	}

	@Test
	public void theFreehandCutIsErasedThenBordered() throws Exception {
		CropperScreen cropper = cut(R.id.dialog_edit);
		Bitmap cut = cropper.cutBitmap;
		RemoverScreen remover = next(cropper, RemoverScreen.class);
		// The remover starts with exactly the cut.
		assertTrue(remover.removerView.getEditedPhoto().sameAs(cut));
		erase(remover, 0);
		Bitmap erased = remover.removerView.getEditedPhoto();
		// The band through the middle makes the centre transparent.
		assertEquals(0, Color.alpha(erased.getPixel(erased.getWidth() / 2, erased.getHeight() / 2)));
		// eraseClick restores the unedited cut, so the band is erased again before saving.
		remover.eraseClick(null);
		assertTrue(remover.removerView.getEditedPhoto().sameAs(cut));
		erase(remover, 0);
		remover.onSave(null);
		// Saving hands the edited bitmap on through croppedBitmap.
		assertTrue(BitmapUtils.croppedBitmap.sameAs(erased));

		BorderMakerScreen border = next(remover, BorderMakerScreen.class);
		// On the path through the remover, the tvborder view is hidden.
		assertEquals(View.GONE, border.findViewById(R.id.tvborder).getVisibility());
		Bitmap drawn = border.borderView.getBorderedPhoto();
		// The erased centre stays mostly transparent after bordering.
		assertTrue(Color.alpha(drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2)) < 128);
	}

	@Test
	public void openingTheBrushSizeLeavesTheErasedBandsWhereTheyWereDrawn() throws Exception {
		CropperScreen cropper = cut(R.id.dialog_edit);
		Bitmap cut = cropper.cutBitmap;
		RemoverScreen remover = next(cropper, RemoverScreen.class);
		// The bands go dy above and below the centre, so in bitmap rows a = 25 and b = height -
		// 25; for a cut 200 high, dy is 75, a 25 and b 175.
		int dy = cut.getHeight() / 2 - 25;
		erase(remover, -dy);
		// The brush size control is opened and set to 6 between the two bands.
		remover.sizeClick(null);
		((SeekBar) remover.findViewById(R.id.seekbarBrushSize)).setProgress(6);
		shadowOf(Looper.getMainLooper()).idle();
		erase(remover, dy);
		remover.onSave(null);

		Bitmap saved = BitmapUtils.croppedBitmap;
		int x = saved.getWidth() / 2, a = cut.getHeight() / 2 - dy, b = cut.getHeight() / 2 + dy;
		// The height is unchanged, so rows in saved line up with rows in cut.
		assertEquals(cut.getHeight(), saved.getHeight());
		assertEquals(0, Color.alpha(saved.getPixel(x, a)));
		// The first band, drawn before the size change, is cleared at a with red 14 px either
		// side; the second, at size 6, has red 8 px away.
		assertEquals(Color.RED, saved.getPixel(x, a - 14));
		assertEquals(Color.RED, saved.getPixel(x, a + 14));
		assertEquals(0, Color.alpha(saved.getPixel(x, b)));
		assertEquals(Color.RED, saved.getPixel(x, b - 8));
		assertEquals(Color.RED, saved.getPixel(x, b + 8));
	}

	@Test
	public void doneBordersTheCutAndSavesItForThePasteEditor() throws Exception {
		BorderMakerScreen border = next(cut(R.id.dialog_done), BorderMakerScreen.class);
		// The width of the bordered photo at the default size, for comparison.
		int plain = border.borderView.getBorderedPhoto().getWidth();
		border.sizeClick(null);
		((SeekBar) border.findViewById(R.id.seekbarBrushSize)).setProgress(40);
		Bitmap feathered = border.borderView.getBorderedPhoto();
		// A border size of 40 widens the photo by more than 20 px.
		assertTrue(feathered.getWidth() > plain + 20);

		border.onSave(null);
		shadowOf(Looper.getMainLooper()).idle();
		// saved[0] is taken as the file just written; its decoded pixels match the widened bitmap.
		File[] saved = FileUtils.getSaveDirectory().listFiles();
		assertTrue(BitmapFactory.decodeFile(saved[0].getPath()).sameAs(feathered));
		PhotoPasteScreen paste = next(border, PhotoPasteScreen.class);
		// The paste canvas's first object points at that saved file.
		assertEquals(saved[0].getPath(), paste.canvasView.getObjectList().get(0).getImagePath());
	}

	@Test
	public void aPhotoThatCantBeDecodedClosesTheCropper() throws Exception {
		// Undecodable data makes the cropper finish at once.
		assertTrue(cropper(false).isFinishing());
	}
}
