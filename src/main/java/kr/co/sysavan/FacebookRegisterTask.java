/*
 * Carries the two flags of a Facebook registration outcome and, when run, hands them unchanged and
 * in the same order to SSGameIServiceAPI.onPlayerRegisterToFacebook.
 */
package kr.co.sysavan;

final class FacebookRegisterTask implements Runnable {
	final  FacebookRegisterListener owner;
	private final boolean result;
	private final boolean option;

	FacebookRegisterTask(FacebookRegisterListener owner, boolean result, boolean option) {
		this.owner 	 = owner;
		this.result = result;
		this.option = option;
	}

	public final void run() {
		SSGameIServiceAPI.onPlayerRegisterToFacebook(result, option);
	}
}
