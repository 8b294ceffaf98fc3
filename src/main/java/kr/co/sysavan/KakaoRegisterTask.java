/*
 * Carries the two flags of a Kakao registration outcome and, when run, hands them unchanged to
 * SSGameIServiceAPI.onPlayerRegisterToKakao.
 */
package kr.co.sysavan;

final class KakaoRegisterTask implements Runnable {
	final  KakaoRegisterListener owner;
	private final boolean result;
	private final boolean option;

	KakaoRegisterTask(KakaoRegisterListener owner, boolean result, boolean option) {
		this.owner 	 = owner;
		this.result = result;
		this.option = option;
	}

	public final void run() {
		SSGameIServiceAPI.onPlayerRegisterToKakao(result, option);
	}
}
