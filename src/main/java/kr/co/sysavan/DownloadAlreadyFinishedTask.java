/*
 * Reports a URL's download as already finished, passing 1 of 1 bytes so the progress reads as
 * complete.
 */
package kr.co.sysavan;

final class DownloadAlreadyFinishedTask implements Runnable {
	
	DownloadAlreadyFinishedTask(final String url) {
		this.url = url;
	}
	
	@Override
	public final void run() {
		SSGameContentProxy.onSSGameContentProxyDownloadState(url, 1L, 1L, DownloadState.DownloadStateAlreadyFinished.ordinal());
	}
	
	private final String url;
	
}
