/*
 * Host part: registers the stand-ins for what Android or another app would provide, for the start
 * and the tests alike. AsyncTasks run at once, on the calling thread.
 */
package host;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

public class Host {

	public static void register() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** Answers MediaStore queries with the images under the folder (see MediaProvider). */
	public static void media(File folder) {
		Robolectric.setupContentProvider(MediaProvider.class, "media").folder = folder;
	}
}
