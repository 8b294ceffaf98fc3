/*
 * Receives metadata fetched for the Kakao id given at construction, stringifies the value with
 * "{}" for null, and hands a KakaoMetaTask to SSGameIServiceAPI.mQueueMessage.
 */
package kr.co.sysavan;

import kr.co.sysavan.sspatcher.ObjectResultCallback;

final class KakaoMetaListener implements ObjectResultCallback {
	private final String kakaoId;

	KakaoMetaListener(String kakaoId) {
		this.kakaoId = kakaoId;
	}

	@Override
	public final void onMetaResult(boolean result,  Object value,  String metaId) {
		String str;
		if (value == null) {
			str = "{}";
		}
		else {
			str = value.toString();
		}
		SSGameIServiceAPI.mQueueMessage.run(new KakaoMetaTask(this, result, kakaoId, str, metaId));
	}
}
