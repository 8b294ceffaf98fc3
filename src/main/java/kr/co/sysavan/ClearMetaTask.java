/*
 * Carries a clear-meta result and key from ClearMetaListener and, when run, reports them unchanged
 * through SSGameIServiceAPI.onPlayerClearMetaByKey.
 */
package kr.co.sysavan;

final class ClearMetaTask implements Runnable {
	final  ClearMetaListener owner;
	private final boolean result;
	private final String key;

	ClearMetaTask(ClearMetaListener owner, boolean result, String key) {
		this.owner 	= owner;
		this.result = result;
		this.key 	= key;
	}

	public final void run() {
		SSGameIServiceAPI.onPlayerClearMetaByKey(result, key);
	}
}
