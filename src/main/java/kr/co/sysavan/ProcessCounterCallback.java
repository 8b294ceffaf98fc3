/*
 * Forwards a tagged result straight to SSGameIServiceAPI.processCounter on the calling thread,
 * without going through mQueueMessage.
 */
package kr.co.sysavan;

import kr.co.sysavan.sspatcher.TaggedResultCallback;

final class ProcessCounterCallback implements TaggedResultCallback {

	@Override
	public final void onResult(boolean result, String tag, Object value) {
		SSGameIServiceAPI.processCounter(result, tag,  value);
	}
}
