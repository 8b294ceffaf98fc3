/*
 * Passes a URL to SSGamePatcher's Unity file-check callback when the task runs on the patcher
 * queue.
 */
package kr.co.sysavan;

final class UnityCheckFileTask implements Runnable {
	
	UnityCheckFileTask(final PatcherUnityCheckListener listener, final String url) {
		this.listener = listener;
		this.url = url;
	}
	
	@Override
	public final void run() {
		SSGamePatcher.onUnityCheckToBeUpdatedFileUnity(url);
	}
	
	final PatcherUnityCheckListener listener;
	
	private final String url;
	
}
