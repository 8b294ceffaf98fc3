/*
 * Passes a realm registration result and option flag to SSGameIServiceAPI.mQueueMessage as a
 * RealmRegisterTask.
 */
package kr.co.sysavan;

import kr.co.sysavan.sspatcher.FlagPairCallback;

final class RealmRegisterListener implements FlagPairCallback {

	RealmRegisterListener() {}


	@Override
	public final void onFlagResult(boolean result, boolean option) {
		SSGameIServiceAPI.mQueueMessage.run(new RealmRegisterTask(this, result,  option));
	}
}
