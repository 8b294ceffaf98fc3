/*
 * Reports a set-meta completion flag to SSGameIServiceAPI.onPlayerSetMetaByKey when run; nothing
 * is stored here.
 */
package kr.co.sysavan;

final class SetMetaTask implements Runnable {
	final  SetMetaListener owner;
	private final boolean result;

	SetMetaTask(SetMetaListener owner, boolean result) {
		this.owner 	 = owner;
		this.result = result;
	}

	public final void run() {
		SSGameIServiceAPI.onPlayerSetMetaByKey(result);
	}
}
