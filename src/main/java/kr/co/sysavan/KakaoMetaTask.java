/*
 * Finishes a metadata lookup by Kakao id: a successful value is first stored under that id in
 * SSGameIServiceAPI.mKakaoInfo through setEncryptVal, then reported to the game.
 */
package kr.co.sysavan;

final class KakaoMetaTask implements Runnable {
	final  KakaoMetaListener owner;
	private final boolean result;
	private final String kakaoId;
	private final String value;
	private final String metaId;

	KakaoMetaTask(KakaoMetaListener owner, boolean result, String kakaoId, String value, String metaId) {
		this.owner    = owner;
		this.result   = result;
		this.kakaoId  = kakaoId;
		this.value 	  = value;
		this.metaId   = metaId;
	}

	public final void run() {
		// On failure the store is skipped, so the "{}" or error string reaches the game without
		// replacing saved data.
		if (result) {
			SSGameIServiceAPI.setEncryptVal(this.kakaoId, this.value, SSGameIServiceAPI.mKakaoInfo);
		}

		SSGameIServiceAPI.onPlayerGetMetaByKakaoId(result, value, metaId);
	}
}
