/*
 * Forwards each patch download progress update to SSGamePatcher's message queue as a
 * DownloadStatusTask.
 */
package kr.co.sysavan;

import kr.co.sysavan.sspatcher.ProgressListener;

final class DownloadStatusListener implements ProgressListener {
	
	@Override
	public final void onProgress(final int current, final int total) {
		SSGamePatcher.mQueueMessage.run(new DownloadStatusTask(this, current, total));
	}
	
}
