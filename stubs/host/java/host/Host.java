/*
 * Host part: registers the stand-ins for what Android or another app would provide, for the start
 * and the tests alike. AsyncTasks run at once, on the calling thread. A phone keeps its fonts in
 * /system/fonts; where the host lacks that folder, it gets a copy of a font the host has.
 */
package host;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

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
	}

	/** Answers MediaStore queries with the images under the folder (see MediaProvider). */
	public static void media(File folder) {
		Robolectric.setupContentProvider(MediaProvider.class, "media").folder = folder;
	}
}
