/*
 * Passes a Kakao registration result and option flag to SSGameIServiceAPI.mQueueMessage as a
 * KakaoRegisterTask.
 */
package kr.co.sysavan;

import kr.co.sysavan.sspatcher.FlagPairCallback;

final class KakaoRegisterListener implements FlagPairCallback {

	KakaoRegisterListener() {}


	@Override
	public final void onFlagResult(boolean result, boolean option) {
		SSGameIServiceAPI.mQueueMessage.run(new KakaoRegisterTask(this, result,  option));
	}
}
