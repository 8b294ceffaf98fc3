/*
 * Receives download task status callbacks and turns each status into a DownloadState ordinal. It
 * records the latest in-progress size per URL in SSGameContentProxy.sUrl2LastReceivedSize and
 * queues a DownloadStateTask. That task reads the same map to drop progress reports older than the
 * recorded size.
 */
package kr.co.sysavan;

import kr.co.sysavan.ssgamelib.SSDownloadTask;
import kr.co.sysavan.ssgamelib.SSDownloadTask.DownloadStatus;
import kr.co.sysavan.ssgamelib.SSDownloadTask.IOnDownloadTaskReceiver;

final class DownloadTaskReceiver implements IOnDownloadTaskReceiver {
	
	DownloadTaskReceiver(final boolean validateChecksum, final String url) {
		this.validateChecksum = validateChecksum;
		this.url = url;
	}
	
	@Override
	public final void OnDownloadTaskStatus(final SSDownloadTask task, final String filepath, final DownloadStatus status, final long totalDownloadedSize, final long totalFileSize) {
		// Statuses missing from the lookup map are reported as DownloadStateNone.
		DownloadState downloadState = DownloadState.DownloadStateNone;
		if (SSGameContentProxy.sDownloadStatus2DownloadState.containsKey(status)) {
			downloadState = SSGameContentProxy.sDownloadStatus2DownloadState.get(status);
		}
		
		// A finished download is reported as an error if its result is not Ok, and the checksum is
		// checked only when the result is Ok.
		if (downloadState == DownloadState.DownloadStateFinished) {
			if (task.getDownloadResult() != SSDownloadTask.DownloadResult.Ok) {
				downloadState = DownloadState.DownloadStateError;
			} else if (validateChecksum && !task.validateCheckSum(validateChecksum)) {
				downloadState = DownloadState.DownloadStateFinishedButInvalidChecksum;
			}
		}
		
		// 다운 완료/취소 후 받은 사이즈 전송하지 않도록.
		synchronized (SSGameContentProxy.sUrl2LastReceivedSize) {
			if (status == DownloadStatus.Done_GetfileSize) {
				SSGameContentProxy.sUrl2LastReceivedSize.remove(url);
			} else if (status == DownloadStatus.DownloadingNow) {
				// For example, sizes 500 then 800 are recorded. If the task for 500 runs
				// afterwards, it sees 800 and is skipped.
				SSGameContentProxy.sUrl2LastReceivedSize.put(url, totalDownloadedSize);
			}
		}
		
		SSGameContentProxy.mQueueMessage.run(new DownloadStateTask(this, status, url, totalDownloadedSize, totalFileSize, downloadState.ordinal()));
	}
	
	private final boolean validateChecksum;
	private final String url;
	
}
