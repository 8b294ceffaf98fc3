package kr.co.sysavan;

import kr.co.sysavan.ssgamelib.SSDownloadTask.DownloadStatus;

final class DownloadStateTask implements Runnable {
	
	DownloadStateTask(final DownloadTaskReceiver receiver, final DownloadStatus status, final String url, final long totalDownloadedSize, final long totalFileSize, final int downloadState) {
		this.receiver = receiver;
		
		this.status = status;
		this.url = url;
		this.downloaded = totalDownloadedSize;
		this.total = totalFileSize;
		this.downloadState = downloadState;
	}
	
	@Override
	public final void run() {
		boolean skip = false;
		// 이미 다운 완료/취소한 url에 대한 downloading now 상태의 메시지는 전송 안 함.
		if (status == DownloadStatus.DownloadingNow) {
			synchronized (SSGameContentProxy.sUrl2LastReceivedSize) {
				final Long lastSize = SSGameContentProxy.sUrl2LastReceivedSize.get(url);
				if (lastSize != null) {
					// 이미 다운 완료/취소한 url이지만 새 요청으로 다시 받기 시작한 것인지 확인: 새 요청의 downloading now 데이터는 적어도 이전 데이터보다 같거나 크다.
					if (downloaded < lastSize) {
						// 이전 데이터의 받은 사이즈가 더 큼 -> 이번에 새로 추가된 데이터가 아님.
						skip = true;
					}
				}
			}
		} else if (status == DownloadStatus.Done || status == DownloadStatus.Canceled) {
			synchronized (SSGameContentProxy.sUrl2LastReceivedSize) {
				SSGameContentProxy.sUrl2LastReceivedSize.remove(url);
			}
		}
		
		if (!skip) SSGameContentProxy.onSSGameContentProxyDownloadState(url, downloaded, total, downloadState);
	}
	
	final DownloadTaskReceiver receiver;
	
	private final DownloadStatus status;
	private final String url;
	private final long downloaded;
	private final long total;
	private final int downloadState;
	
}
