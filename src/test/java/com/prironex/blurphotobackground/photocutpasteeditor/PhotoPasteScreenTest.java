/*
 * Robolectric tests that start PhotoPasteScreen on a generated PNG photo and check pixels of its
 * canvas bitmap or of the saved file. The cut-out PNGs are written to FileUtils.getSaveDirectory()
 * before the activity starts, and the screen shows them as thumbnails in its strip. The start
 * helper launches the screen with the photo's file URI and runs the main looper until it is idle.
 * The touch helper converts background pixel coordinates to view coordinates, so stroke and tap
 * positions can be given in photo pixels.
 */
package com.prironex.blurphotobackground.photocutpasteeditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.prironex.blurphotobackground.R;
import com.prironex.blurphotobackground.photocutpasteeditor.utility.BitmapUtils;
import com.prironex.blurphotobackground.photocutpasteeditor.utility.CanvasObject;
import com.prironex.blurphotobackground.photocutpasteeditor.utility.FileUtils;
import com.prironex.blurphotobackground.saver.ImageSaver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoPasteScreenTest {

	/**
	 * Opaque yellow built from its components; it fills the photo's right half and is the colour
	 * expected wherever nothing covers that half.
	 */
	private static final int YELLOW = Color.rgb(255, 255, 0);

	@Before
	public void setUp() {
		// Runs before every test, ahead of any file or activity the test creates.
		Host.register();
	}

	/** A w x h PNG, its left half `left`, the rest `right`. */
	private static File png(File file, int w, int h, int left, int right) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(right);
		// Holds the left half's pixels, w / 2 columns by h rows; for an odd w the left part is the
		// narrower one. For 320 x 240 that is 160 * 240 = 38400 ints.
		int[] half = new int[w / 2 * h];
		Arrays.fill(half, left);
		// The stride equals the buffer's row width, w / 2, so each buffer row lands in columns 0
		// to w / 2 - 1 of one bitmap row.
		bitmap.setPixels(half, 0, w / 2, 0, 0, w / 2, h);
		// Creates the target directory if it is missing; the FileOutputStream below fails when the
		// directory does not exist.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the colours read back later match the ones written here exactly.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** A 320 x 240 photo, left half blue, right half yellow. */
	private static File photo() throws Exception {
		return png(new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png"), 320, 240, Color.BLUE, YELLOW);
	}

	/**
	 * A solid square of one colour, written where the screen looks for cut-outs to list in its
	 * strip.
	 */
	private static File cutOut(String name, int size, int color) throws Exception {
		return png(new File(FileUtils.getSaveDirectory(), name), size, size, color, color);
	}

	private static PhotoPasteScreen start(File photo) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoPasteScreen.class);
		// With a null photo the intent carries no data, and the screen starts on its own default
		// background, as the undo test checks.
		if (photo != null) {
			intent.setData(Uri.fromFile(photo));
		}
		// setup() takes the activity through create, start and resume; the idle below then runs
		// any work those steps posted.
		PhotoPasteScreen screen = Robolectric.buildActivity(PhotoPasteScreen.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	/** A touch on the canvas at x, y of the background, which fits the view centred. */
	private static void touch(PhotoPasteScreen screen, int action, float x, float y) {
		View view = screen.canvasView;
		Bitmap bg = screen.canvasView.getsavebitmap();
		// Uses the same scale on both axes, the smaller ratio. For a 640 x 600 view and a 320 x
		// 240 background, s = min(2, 2.5) = 2.
		float s = Math.min((float) view.getWidth() / bg.getWidth(), (float) view.getHeight() / bg.getHeight());
		long now = SystemClock.uptimeMillis();
		// Adds the centring offset on each axis. With the numbers above, y offset = (600 - 480) /
		// 2 = 60, so background y 120 maps to 60 + 240 = 300.
		MotionEvent event = MotionEvent.obtain(now, now, action, (view.getWidth() - bg.getWidth() * s) / 2 + x * s,
				(view.getHeight() - bg.getHeight() * s) / 2 + y * s, 0);
		view.dispatchTouchEvent(event);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A horizontal line at background row y, from x 20 to x 300, sent as down, move and up.
	 */
	private static void stroke(PhotoPasteScreen screen, float y) {
		touch(screen, MotionEvent.ACTION_DOWN, 20, y);
		touch(screen, MotionEvent.ACTION_MOVE, 300, y);
		touch(screen, MotionEvent.ACTION_UP, 300, y);
	}

	private static int pixel(PhotoPasteScreen screen, int x, int y) {
		return screen.canvasView.getsavebitmap().getPixel(x, y);
	}

	@Test
	public void pastedCutOutsAndStrokesAreSavedOverThePhoto() throws Exception {
		// Two cut-outs of different sizes and colours give the strip two thumbnails.
		cutOut("a.png", 80, Color.RED);
		cutOut("b.png", 40, Color.GREEN);
		PhotoPasteScreen screen = start(photo());
		ViewGroup strip = screen.findViewById(R.id.mygallery);
		assertEquals(2, strip.getChildCount());
		List<CanvasObject> objects = screen.canvasView.getObjectList();
		// The canvas already holds one object before any thumbnail is clicked, and its path is the
		// one at imagePaths index 1.
		assertEquals(1, objects.size());
		assertEquals(screen.imagePaths.get(1), objects.get(0).getImagePath());
		// Clicking the second thumbnail appends a second object; the test expects its path to be
		// imagePaths index 0.
		strip.getChildAt(1).performClick();
		assertEquals(screen.imagePaths.get(0), objects.get(1).getImagePath());

		// Switches the canvas to drawing, so the stroke below paints instead of moving objects.
		screen.borderClick(null);
		((SeekBar) screen.findViewById(R.id.seekbardraw)).setProgress(40);
		screen.drawcolor(null);
		AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// The picker's custom view wraps a group of seek bars; this gets that group.
		ViewGroup bars = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
		((SeekBar) bars.getChildAt(2)).setProgress(0);
		// With the third bar at 0, confirming turns the default white stroke into the magenta
		// asserted below.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		stroke(screen, 200);

		// Writes exactly one picture into ImageSaver's photo directory.
		screen.onSave(null);
		shadowOf(Looper.getMainLooper()).idle();
		File[] saved = ImageSaver.getPhotoDirectory().listFiles();
		assertEquals(1, saved.length);
		Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
		// The saved picture has the photo's own width, not the view's.
		assertEquals(320, picture.getWidth());
		// At the centre both squares overlap, and the object added later (list index 1) is drawn
		// on top.
		assertEquals(objects.get(1).getImagePath().endsWith("a.png") ? Color.RED : Color.GREEN, picture.getPixel(160, 120));
		// 30 px right of centre lies inside the 80 px red square but outside the 40 px green one,
		// with both centred.
		assertEquals(Color.RED, picture.getPixel(190, 120));
		assertEquals(Color.BLUE, picture.getPixel(10, 10));
		assertEquals(YELLOW, picture.getPixel(300, 10));
		// 18 px below the stroke line at row 200 is still inside the stroke.
		assertEquals(Color.rgb(255, 0, 255), picture.getPixel(160, 218));
		// 25 px below the line is outside it, so the stroke reaches between 18 and 25 px from its
		// line.
		assertEquals(YELLOW, picture.getPixel(200, 225));
	}

	@Test
	public void levelsBlurAndTextBecomeTheCanvasBackground() throws Exception {
		PhotoPasteScreen screen = start(photo());
		screen.onbgfilter(null);
		// Robolectric records started activities but does not start them, so the filter screen is
		// built by hand from the recorded intent.
		Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
		BGFilterScreen levels = Robolectric.buildActivity(BGFilterScreen.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Seven level thumbnails, which the lines below look up by the view ids 0, 1 and 6.
		assertEquals(7, ((ViewGroup) levels.findViewById(R.id.mygallery)).getChildCount());
		Bitmap level1 = ((BitmapDrawable) ((android.widget.ImageView) levels.findViewById(1)).getDrawable()).getBitmap();
		Bitmap level6 = ((BitmapDrawable) ((android.widget.ImageView) levels.findViewById(6)).getDrawable()).getBitmap();
		// Levels 1 and 6 give different results at the same pixel of the thumbnail.
		assertNotEquals(level1.getPixel(120, 90), level6.getPixel(120, 90));
		// Far from the blue and yellow boundary, level 6 leaves the photo's blue as it is.
		assertEquals(Color.BLUE, level6.getPixel(5, 90));
		levels.findViewById(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Level 0 previews the photo unchanged.
		assertTrue(((BitmapDrawable) levels.previewView.getDrawable()).getBitmap().sameAs(screen.photoBitmap));
		levels.findViewById(6).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		levels.onSave(null);
		assertEquals(Activity.RESULT_OK, shadowOf(levels).getResultCode());
		// Delivers the filter screen's result to PhotoPasteScreen's onActivityResult.
		shadowOf(screen).receiveResult(intent, Activity.RESULT_OK, null);
		// Two pixels left of the boundary at x 160, level 6 changes the pixel, but it stays bluer
		// than red.
		int edge = pixel(screen, 158, 120);
		assertTrue(edge != Color.BLUE && Color.blue(edge) > Color.red(edge));

		screen.blurClick(null);
		shadowOf(Looper.getMainLooper()).idle();
		SeekBar bar = screen.findViewById(R.id.seekbarblur);
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			// Each event is at the bar's right end, so the drag sets the largest progress the bar
			// allows.
			bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, bar.getWidth() - 1, bar.getHeight() / 2, 0));
		}
		shadowOf(Looper.getMainLooper()).idle();
		// The right end of the bar gives a blur progress of 25.
		assertEquals(25, screen.blurProgress);
		// The canvas background is exactly BitmapUtils.blurBitmap of photoBitmap at 25.
		assertTrue(BitmapUtils.blurBitmap(screen.photoBitmap, 25).sameAs(screen.canvasView.getsavebitmap()));

		screen.onAddTextnEmoji(null);
		intent = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(TextOnPhotoScreen.class.getName(), intent.getComponent().getClassName());
		// TextOnPhotoScreen passes its result back through this static field; a fully transparent
		// bitmap is put there in its place.
		BitmapUtils.resultBitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
		shadowOf(screen).receiveResult(intent, Activity.RESULT_OK, null);
		// 0 is a fully transparent pixel, so the returned bitmap has replaced the canvas
		// background.
		assertEquals(0, pixel(screen, 158, 120));
	}

	@Test
	public void savingWithNoLevelPickedKeepsTheBackground() throws Exception {
		PhotoPasteScreen screen = start(photo());
		screen.onbgfilter(null);
		Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
		BGFilterScreen levels = Robolectric.buildActivity(BGFilterScreen.class, intent).setup().get();
		// Saves before any level is clicked; the result code it sets, whatever it is, is passed
		// back to the paste screen.
		levels.onSave(null);
		shadowOf(screen).receiveResult(intent, shadowOf(levels).getResultCode(), null);
		// The shared background still matches the untouched photo, and the canvas still shows the
		// photo's blue.
		assertTrue(PhotoPasteScreen.sharedBackground.sameAs(screen.photoBitmap));
		assertEquals(Color.BLUE, pixel(screen, 5, 5));
	}

	@Test
	public void aLargeCutOutsThumbnailIsDecodedSmall() throws Exception {
		// A cut-out 2400 px wide, ten times the limit checked below.
		cutOut("big.png", 2400, Color.RED);
		PhotoPasteScreen screen = start(photo());
		ImageView thumbnail = (ImageView) ((ViewGroup) screen.findViewById(R.id.mygallery)).getChildAt(0);
		// The thumbnail is decoded at a reduced size, no more than 240 px wide, instead of at the
		// file's full size.
		assertTrue(((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth() <= 240);
	}

	@Test
	public void anObjectIsSelectedMovedAndDeleted() throws Exception {
		File file = cutOut("a.png", 80, Color.RED);
		PhotoPasteScreen screen = start(photo());
		View actions = screen.findViewById(R.id.layout_cut_action);
		// The object action bar stays hidden until an object is selected.
		assertEquals(View.GONE, actions.getVisibility());
		// The 80 px cut-out sits over the centre, so a tap there selects it and sets
		// FileUtils.currentImagePath.
		touch(screen, MotionEvent.ACTION_DOWN, 160, 120);
		assertEquals(View.VISIBLE, actions.getVisibility());
		assertEquals(file.getPath(), FileUtils.currentImagePath);
		// Drags the object 50 px right, from columns 120 to 200 to columns 170 to 250.
		touch(screen, MotionEvent.ACTION_MOVE, 210, 120);
		// Column 165 is uncovered by the move, so the yellow photo shows there again.
		assertEquals(YELLOW, pixel(screen, 165, 120));
		assertEquals(Color.RED, pixel(screen, 240, 120));
		// Deleting removes the selected object from the list and from the canvas bitmap.
		screen.findViewById(R.id.dialog_cut_delete).performClick();
		assertTrue(screen.canvasView.getObjectList().isEmpty());
		assertEquals(YELLOW, pixel(screen, 240, 120));
	}

	@Test
	public void undoTakesTheLastStrokeThenObjectsAndResetAll() throws Exception {
		cutOut("a.png", 80, Color.RED);
		PhotoPasteScreen screen = start(null);
		// With no photo, the canvas starts on a solid default colour.
		assertEquals(0xFF1565C0, pixel(screen, 5, 5));
		ViewGroup backgrounds = screen.findViewById(R.id.bglist);
		((ViewGroup) backgrounds.getChildAt(1)).getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0xFF2E7D32, pixel(screen, 5, 5));
		screen.borderClick(null);
		// Row 240 is drawn on the default canvas, which is taller than the 240 px test photo.
		stroke(screen, 240);
		// Without a colour pick, the stroke is drawn in white.
		assertEquals(Color.WHITE, pixel(screen, 60, 240));
		// The first Undo removes only the stroke; the cut-out placed at start is still there at
		// the centre.
		screen.Undo(null);
		assertEquals(0xFF2E7D32, pixel(screen, 60, 240));
		assertEquals(Color.RED, pixel(screen, 160, 240));
		// A second Undo then removes that object.
		screen.Undo(null);
		assertEquals(0xFF2E7D32, pixel(screen, 160, 240));

		((ViewGroup) screen.findViewById(R.id.mygallery)).getChildAt(0).performClick();
		stroke(screen, 240);
		// Reset clears objects and strokes together but keeps the chosen green background.
		screen.Reset(null);
		assertTrue(screen.canvasView.getObjectList().isEmpty());
		assertEquals(0xFF2E7D32, pixel(screen, 60, 240));

		// Back asks for confirmation first; only the positive button finishes the activity.
		screen.onBackPressed();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you really want to Exit ?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
	}
}
