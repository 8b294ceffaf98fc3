/*
 * Carries the two flags of a realm registration outcome and, when run, hands them unchanged to
 * SSGameIServiceAPI.onPlayerRegisterToRealm.
 */
package kr.co.sysavan;

final class RealmRegisterTask implements Runnable {
	final  RealmRegisterListener owner;
	private final boolean result;
	private final boolean option;

	RealmRegisterTask(RealmRegisterListener owner, boolean result, boolean option) {
		this.owner 	= owner;
		this.result = result;
		this.option = option;
	}

	public final void run() {
		SSGameIServiceAPI.onPlayerRegisterToRealm(result, option);
	}
}
