/*
 * Wraps a set-meta completion flag in a SetMetaTask and hands it to
 * SSGameIServiceAPI.mQueueMessage.
 */
package kr.co.sysavan;

import kr.co.sysavan.sspatcher.CompleteCallback;

final class SetMetaListener implements CompleteCallback {

	SetMetaListener() {}


	@Override
	public final void onComplete(boolean result) {
		SSGameIServiceAPI.mQueueMessage.run(new SetMetaTask(this, result));
	}
}
