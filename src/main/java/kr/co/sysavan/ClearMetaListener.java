/*
 * Receives a clear-meta result and passes it, with its key, to SSGameIServiceAPI.mQueueMessage as
 * a ClearMetaTask.
 */
package kr.co.sysavan;

import kr.co.sysavan.sspatcher.StringResultCallback;

final class ClearMetaListener implements StringResultCallback {

	ClearMetaListener() {}


	@Override
	public final void onStringResult(boolean result, String key) {
		SSGameIServiceAPI.mQueueMessage.run(new ClearMetaTask(this, result, key));
	}
}
