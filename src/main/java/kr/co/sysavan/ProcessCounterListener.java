/*
 * Forwards a status result straight to SSGameIServiceAPI.processCounter on the calling thread,
 * bypassing mQueueMessage.
 */
package kr.co.sysavan;

import kr.co.sysavan.sspatcher.StatusCallback;

final class ProcessCounterListener implements StatusCallback {

	@Override
	public final void onStatus(boolean result, String tag,  Object value) {
		SSGameIServiceAPI.processCounter(result, tag, value);
	}
}
