/*
 * Host part: registers the stand-ins for what Android or another app would provide, for the start
 * and the tests alike. AsyncTasks run at once, on the calling thread. A phone keeps its fonts in
 * /system/fonts; where the host lacks that folder, it gets a copy of a font the host has. The camera
 * app is the stand-in Camera, which saves into the public Pictures folder a phone has.
 */
package host;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import static org.robolectric.Shadows.shadowOf;

public class Host {

	public static void register() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		File fonts = new File("/system/fonts");
		File font = new File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf");
		if (!fonts.exists() && font.exists() && fonts.mkdirs()) {
			try {
				Files.copy(font.toPath(), new File(fonts, font.getName()).toPath());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
		media(Environment.getExternalStorageDirectory());
		ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		ComponentName camera = new ComponentName(RuntimeEnvironment.getApplication(), Camera.class);
		packages.addActivityIfNotPresent(camera);
		IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
		capture.addCategory(Intent.CATEGORY_DEFAULT);
		packages.addIntentFilterForActivity(camera, capture);
	}

	/** Runs the camera for the capture the caller started, and hands its result back to the caller. */
	public static void capture(Activity caller) {
		ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
		Activity camera = Robolectric.buildActivity(Camera.class, new Intent(request.intent)).setup().get();
		shadowOf(caller).receiveResult(request.intent, shadowOf(camera).getResultCode(),
				shadowOf(camera).getResultIntent());
	}

	/** Answers MediaStore queries with the images under the folder (see MediaProvider); by default the phone's storage. */
	public static void media(File folder) {
		Robolectric.setupContentProvider(MediaProvider.class, "media").folder = folder;
	}
}
