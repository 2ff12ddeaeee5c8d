/*
 * Robolectric tests that drive TextEmojiView directly, with no activity. The Screen stub serves as
 * the view's context and collects each listener callback in a string, so a test can check the
 * order of selection, deselection and edit events. The view is laid out at 200 x 100 over a 400 x
 * 200 background, so each view pixel covers two photo pixels. Positions in the saved bitmap are
 * therefore twice the view positions.
 */
package com.prironex.blurphotobackground.photocutpasteeditor.textemoji;

import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextEmojiViewTest {

	/** Stands where the activity would: the view's context and listener. It logs what it is told. */
	static class Screen extends ContextWrapper implements TextEmojiListener {
		/**
		 * Callbacks are appended in order, each ending with ";".
		 */
		String told = "";

		Screen() {
			super(RuntimeEnvironment.getApplication());
		}

		public void onTextSelected(TextEmoji textEmoji, TextEmojiExtend extend) {
			// Records where the selected item's extent starts, in view coordinates.
			told += "selected " + extend.left + "," + extend.top + ";";
		}

		public void onTextDeselected() {
			told += "deselected;";
		}

		public void onTextEdit(TextEmoji textEmoji, TextEmojiExtend extend) {
			told += "edit;";
		}
	}

	Screen screen;
	TextEmojiView view;

	@Before
	public void setUp() {
		Host.register();
		screen = new Screen();
		view = new TextEmojiView(screen);
		view.layout(0, 0, 200, 100);
		// A 400 x 200 photo fills the 200 x 100 view at half size.
		view.setBGBitmap(bitmap(400, 200, Color.BLUE));
	}

	static Bitmap bitmap(int w, int h, int color) {
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	/**
	 * Down time is always 0; only the event time varies, which lets a test place taps close
	 * together or far apart.
	 */
	void touch(int action, float x, float y, long time) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, y, 0));
	}

	@Test
	public void itemsAreSavedWhereTheyLieAndMoveWithADrag() {
		view.addText(bitmap(20, 10, Color.RED));
		Bitmap saved = view.getsavebitmap();
		assertEquals(400, saved.getWidth());
		// Added in the middle of the view: view 90..110 x 45..55, photo 180..220 x 90..110.
		assertEquals(Color.RED, saved.getPixel(200, 100));
		assertEquals(Color.BLUE, saved.getPixel(170, 100));
		assertEquals(Color.BLUE, saved.getPixel(10, 10));

		// A tap on the item's centre selects it; the drag then moves it 50 right and 10 down.
		touch(MotionEvent.ACTION_DOWN, 100, 50, 1000);
		touch(MotionEvent.ACTION_MOVE, 150, 60, 1100);
		touch(MotionEvent.ACTION_UP, 150, 60, 1200);
		// A tap on empty space deselects the item.
		touch(MotionEvent.ACTION_DOWN, 10, 10, 2000);
		assertEquals("selected 90.0,45.0;deselected;", screen.told);
		saved = view.getsavebitmap();
		assertEquals(Color.BLUE, saved.getPixel(200, 100));
		// The item now spans view 140 to 160 by 55 to 65, that is photo 280 to 320 by 110 to 130.
		assertEquals(Color.RED, saved.getPixel(300, 120));

		// Two quick taps on an item ask to edit it; editing takes it off the view and stops touches.
		touch(MotionEvent.ACTION_DOWN, 145, 60, 3000);
		touch(MotionEvent.ACTION_DOWN, 145, 60, 3100);
		assertTrue(screen.told.endsWith("selected 140.0,55.0;edit;"));
		view.setEditMode(true);
		view.beginEdit();
		// In edit mode a touch produces no callback, and the item is gone from the saved bitmap.
		touch(MotionEvent.ACTION_DOWN, 10, 10, 4000);
		assertTrue(screen.told.endsWith("edit;"));
		assertEquals(Color.BLUE, view.getsavebitmap().getPixel(300, 120));
	}

	@Test
	public void undoRemovesTheLastItemAndResetAll() {
		view.addText(bitmap(20, 10, Color.RED));
		touch(MotionEvent.ACTION_DOWN, 100, 50, 1000);
		// Drags the red item 80 left and 30 up: view 10 to 30 by 15 to 25, photo 20 to 60 by 30 to
		// 50.
		touch(MotionEvent.ACTION_MOVE, 20, 20, 1100);
		view.addText(bitmap(20, 10, Color.GREEN));
		// Undo removes the green item added last, so the centre shows blue again while the red
		// item stays.
		view.undo();
		Bitmap saved = view.getsavebitmap();
		assertEquals(Color.RED, saved.getPixel(40, 40));
		assertEquals(Color.BLUE, saved.getPixel(200, 100));
		view.addText(bitmap(20, 10, Color.GREEN));
		// Reset removes the red item and the new green one together.
		view.reset();
		saved = view.getsavebitmap();
		assertEquals(Color.BLUE, saved.getPixel(40, 40));
		assertEquals(Color.BLUE, saved.getPixel(200, 100));
	}
}
