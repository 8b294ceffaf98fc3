/*
 * Passes a Facebook registration result and its option flag to SSGameIServiceAPI.mQueueMessage as
 * a FacebookRegisterTask.
 */
package kr.co.sysavan;

import kr.co.sysavan.sspatcher.FlagPairCallback;

final class FacebookRegisterListener implements FlagPairCallback {

	FacebookRegisterListener() {}


	@Override
	public final void onFlagResult(boolean result,  boolean option) {
		SSGameIServiceAPI.mQueueMessage.run(new FacebookRegisterTask(this, result,  option));
	}
}
