/*
 * Delivers a patch progress count to either the Unity or the native callback.
 * SSGamePatcher.mUnityMode picks which one at the moment the task runs.
 */
package kr.co.sysavan;

final class DownloadStatusTask implements Runnable {
	
	DownloadStatusTask(final DownloadStatusListener listener, final int current, final int total) {
		this.listener = listener;
		this.current = current;
		this.total = total;
	}
	
	@Override
	public final void run() {
		// 다운로드 상태를 알림
		if (SSGamePatcher.mUnityMode) {
			SSGamePatcher.onUnityNotiDownloadStatus(current, total);
		} else {
			SSGamePatcher.onNotiDownloadStatus(current, total);
		}
	}
	
	final DownloadStatusListener listener;
	
	private final int current;
	private final int total;
	
}
