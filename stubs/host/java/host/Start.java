/*
 * Host part: the app's start. Robolectric plays the phone here. This class registers the host
 * stand-ins, starts one activity (ScreenBegin by default, or -Dscreen=Name, a class name relative to
 * com.prironex.blurphotobackground or a full one), with -Dphoto=FILE as the intent's data and every
 * -Dextra.NAME=VALUE as an extra (a boolean for true/false, else a string), lets it settle, then writes a PNG of
 * its window to target/start.png and prints which activity is showing. -Dcutout=FILE.png makes FILE
 * the cut-out selected on the paste canvas (FileUtils.currentImagePath), as FilterScreen reads it.
 * -Dcutouts=FOLDER copies the files of FOLDER into the cut-out folder, as the border screen saves them.
 * -Dserve=FOLDER serves that folder as bg-wallpapers.example (WallpaperSite) and gives the screen two
 * seconds to load from it. -Dmedia=FOLDER answers MediaStore with the images under FOLDER.
 *
 *   mvn -q test -Dtest=Start -Dscreen=ScreenSharePhoto -Dextra.savedpath=/path/photo.png
 */
package host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.prironex.blurphotobackground.photocutpasteeditor.utility.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Host.register();
		String serve = System.getProperty("serve");
		if (serve != null) {
			WallpaperSite.start(new File(serve));
		}
		if (System.getProperty("media") != null) {
			Host.media(new File(System.getProperty("media")));
		}
		String screen = System.getProperty("screen", "ScreenBegin");
		if (!screen.startsWith("com.")) {
			screen = "com.prironex.blurphotobackground." + screen;
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(screen));
		String photo = System.getProperty("photo");
		if (photo != null) {
			intent.setData(Uri.fromFile(new File(photo)));
		}
		String cutout = System.getProperty("cutout");
		if (cutout != null) {
			FileUtils.currentImagePath = cutout;
			FileUtils.currentFileName = new File(cutout).getName().replace(".png", "");
		}
		String cutouts = System.getProperty("cutouts");
		for (File file : cutouts == null ? new File[0] : new File(cutouts).listFiles()) {
			FileUtils.getSaveDirectory().mkdirs();
			Files.copy(file.toPath(), new File(FileUtils.getSaveDirectory(), file.getName()).toPath());
		}
		for (Map.Entry<Object, Object> property : System.getProperties().entrySet()) {
			String name = property.getKey().toString();
			if (name.startsWith("extra.")) {
				String value = property.getValue().toString();
				if (value.equals("true") || value.equals("false")) {
					intent.putExtra(name.substring(6), Boolean.parseBoolean(value));
				} else {
					intent.putExtra(name.substring(6), value);
				}
			}
		}
		@SuppressWarnings("unchecked")
		Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(screen), intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; serve != null && i < 20; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}

		View window = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()),
				Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(shot));
		File out = new File("target/start.png");
		try (FileOutputStream stream = new FileOutputStream(out)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		Intent next = shadowOf(activity).getNextStartedActivity();
		System.out.println("screen: " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : " (resumed)"));
		if (next != null) {
			System.out.println("started: " + next);
		}
		System.out.println("window: " + out.getAbsolutePath());
	}
}
