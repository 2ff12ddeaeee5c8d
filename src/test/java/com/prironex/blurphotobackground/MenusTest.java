/*
 * Drives the launcher, the main menu and the cut-paste menu through Robolectric, tapping views
 * found by their visible text and checking which screen each tap starts. tap searches the
 * activity's decor view with find, next reads the next intent the shadow recorded, and pick
 * answers a pending picker request. The shadow queues every started intent, so pick clears that
 * queue before replying; the next call to next then sees only the screen the reply opens. Each
 * test builds fresh activities after setUp has called Host.register.
 */
package com.prironex.blurphotobackground;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prironex.blurphotobackground.imagelist.PhotoListScreen;
import com.prironex.blurphotobackground.photocutpasteeditor.CropperScreen;
import com.prironex.blurphotobackground.photocutpasteeditor.PhotoPasteScreen;
import com.prironex.blurphotobackground.photocutpasteeditor.ShapeTypeScreen;
import com.prironex.blurphotobackground.photocutpasteeditor.SubMainScreen;
import com.prironex.blurphotobackground.topadds.ScreenTopAdds;
import com.prironex.gallery.PickerScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher and the two menus, tapped through their layouts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenusTest {

	@Before
	public void setUp() {
		Host.register();
	}

	// Taps the view that shows this text.
	private static void tap(View root, String text) {
		// find walks the view tree depth first, so when two views match, the one earlier in layout
		// order wins; the assertion names the text when nothing matches.
		View view = find(root, text);
		assertNotNull(text, view);
		view.performClick();
	}

	private static View find(View view, String text) {
		// Buttons are TextViews, so this matches them too, and the comparison ignores case, so
		// "begin" would match a "Begin" label.
		if (view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		// Null here lets the caller go on searching the remaining siblings.
		return null;
	}

	private static void tap(Activity screen, String text) {
		tap(screen.getWindow().getDecorView(), text);
	}

	private static Intent next(Activity screen) {
		return shadowOf(screen).getNextStartedActivity();
	}

	// Answers the picker that the screen started for a result with the picked path.
	private static void pick(Activity screen, String path) {
		// The request must exist and target PickerScreen, otherwise the screen never asked for a
		// photo.
		ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(PickerScreen.class.getName(), request.intent.getComponent().getClassName());
		// Clearing drops the picker intent from the queue; without it, next would return the
		// picker instead of the editor the result opens.
		shadowOf(screen).clearNextStartedActivities();
		// The reply carries a one-element "pathlist" array holding the picked path.
		shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK,
				new Intent().putExtra("pathlist", new String[] { path }));
	}

	private static void assertOpens(Class<?> expected, Intent intent) {
		assertEquals(expected.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void launcherLeadsToTheMainScreenAndItsEditors() {
		ScreenBegin begin = Robolectric.buildActivity(ScreenBegin.class).setup().get();
		tap(begin, "Begin");
		assertOpens(MainScreen.class, next(begin));

		MainScreen main = Robolectric.buildActivity(MainScreen.class).setup().get();
		// A picked photo reaches the blur editor as the intent's data, parsed from the same path
		// string.
		tap(main, "Blur photo");
		pick(main, "/sdcard/a.jpg");
		Intent editor = next(main);
		assertOpens(BlurScreen.class, editor);
		assertEquals(Uri.parse("/sdcard/a.jpg"), editor.getData());
		tap(main, "Focus blur");
		pick(main, "/sdcard/b.jpg");
		assertOpens(AdvanceBlurScreen.class, next(main));
		// The picker is cancelled this time, and the cancelled result must start nothing, so next
		// returns null.
		tap(main, "Focus blur");
		Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
		shadowOf(main).clearNextStartedActivities();
		shadowOf(main).receiveResult(picker, Activity.RESULT_CANCELED, null);
		assertNull(next(main));
		tap(main, "My photos");
		assertOpens(PhotoListScreen.class, next(main));
		tap(main, "Cut paste");
		assertOpens(SubMainScreen.class, next(main));
		// Back on the main screen only finishes it, while back on the launcher also starts
		// ScreenTopAdds.
		main.onBackPressed();
		assertTrue(main.isFinishing());

		begin.onBackPressed();
		assertOpens(ScreenTopAdds.class, next(begin));
		assertTrue(begin.isFinishing());
	}

	@Test
	public void storeLinksAndTheirFailure() {
		ScreenBegin begin = Robolectric.buildActivity(ScreenBegin.class).setup().get();
		tap(begin, "Rate");
		// Each store button opens a market link for its own package id.
		assertEquals(Uri.parse("market://details?id=com.prironex.blurphotobackground"), next(begin).getData());
		MainScreen main = Robolectric.buildActivity(MainScreen.class).setup().get();
		tap(main, "App 1");
		assertEquals(Uri.parse("market://details?id=com.example.photobackgrounderaser"), next(main).getData());

		// With activity checking on, the shadow throws when no activity resolves an intent, which
		// drives the screens into their failure toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		tap(begin, "Rate");
		assertEquals("Unable to Connect Try Again...", ShadowToast.getTextOfLatestToast());
		// Reset so the second assertion can't pass on the toast left by the first tap.
		ShadowToast.reset();
		tap(main, "More apps");
		assertEquals("Unable to Connect Try Again...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void likeOpensTheFacebookAppOnlyWhenItIsEnabled() {
		ScreenBegin begin = Robolectric.buildActivity(ScreenBegin.class).setup().get();
		// Before the app package is installed, Like opens the page link as it is.
		String page = "https://www.facebook.com/samplestudio/";
		tap(begin, "Like");
		assertEquals(Uri.parse(page), next(begin).getData());

		// The package is installed first disabled, then enabled; only the enabled install switches
		// the link to the app's own scheme wrapping the page.
		for (boolean enabled : new boolean[] { false, true }) {
			PackageInfo facebook = new PackageInfo();
			facebook.packageName = "com.facebook.katana";
			facebook.applicationInfo = new android.content.pm.ApplicationInfo();
			facebook.applicationInfo.packageName = facebook.packageName;
			facebook.applicationInfo.enabled = enabled;
			// Installing the same package name again replaces the earlier entry, so the second
			// pass sees enabled set.
			shadowOf(begin.getPackageManager()).installPackage(facebook);
			tap(begin, "Like");
			assertEquals(Uri.parse(enabled ? "fb://facewebmodal/f?href=" + page : page), next(begin).getData());
		}
	}

	@Test
	public void cutPasteMenuRoutesGalleryAndCameraPhotos() {
		SubMainScreen menu = Robolectric.buildActivity(SubMainScreen.class).setup().get();
		tap(menu, "Add photo");
		// Both menu buttons open a dialog offering Gallery or Camera, whose buttons are found in
		// the latest dialog's decor view.
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Gallery");
		pick(menu, "/sdcard/c.jpg");
		Intent shape = next(menu);
		assertOpens(ShapeTypeScreen.class, shape);
		// A gallery photo goes to the shape chooser with its path as the data.
		assertEquals(Uri.parse("/sdcard/c.jpg"), shape.getData());

		tap(menu, "Add photo");
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Camera");
		// After Host.capture answers the camera request, the cropper opens on a file that decodes
		// as a bitmap.
		Host.capture(menu);
		Intent cropper = next(menu);
		assertOpens(CropperScreen.class, cropper);
		assertNotNull(BitmapFactory.decodeFile(cropper.getData().getPath()));
		// A cancelled capture opens nothing.
		tap(menu, "Add photo");
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Camera");
		// The capture intent is cleared from the queue before the cancelled result, so a null from
		// next means the cancel started nothing.
		Intent capture = shadowOf(menu).getNextStartedActivityForResult().intent;
		shadowOf(menu).clearNextStartedActivities();
		shadowOf(menu).receiveResult(capture, Activity.RESULT_CANCELED, null);
		assertNull(next(menu));

		// For pasting, both the gallery and the camera lead to PhotoPasteScreen.
		tap(menu, "Paste photo");
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Gallery");
		pick(menu, "/sdcard/d.jpg");
		assertOpens(PhotoPasteScreen.class, next(menu));
		tap(menu, "Paste photo");
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Camera");
		Host.capture(menu);
		assertOpens(PhotoPasteScreen.class, next(menu));
	}
}
