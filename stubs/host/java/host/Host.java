/*
 * Host part: registers the stand-ins for what Android or another app would provide, for the start
 * and the tests alike. AsyncTasks run at once, on the calling thread.
 */
package host;

import org.robolectric.shadows.ShadowPausedAsyncTask;

public class Host {

	public static void register() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}
}
