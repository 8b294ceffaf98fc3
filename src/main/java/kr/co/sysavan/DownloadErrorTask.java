/*
 * Reports a download error for a URL, with fixed byte counts of 1 and 1 beside the error state
 * ordinal.
 */
package kr.co.sysavan;

final class DownloadErrorTask implements Runnable {
	
	DownloadErrorTask(final String url) {
		this.url = url;
	}
	
	@Override
	public final void run() {
		SSGameContentProxy.onSSGameContentProxyDownloadState(url, 1L, 1L, DownloadState.DownloadStateError.ordinal());
	}
	
	private final String url;
	
}
