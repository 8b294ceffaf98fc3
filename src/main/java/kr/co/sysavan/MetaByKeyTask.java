/*
 * Finishes a metadata lookup by key: on success the value is first stored under the key in
 * SSGameIServiceAPI.mInfo through setEncryptVal, then result and value reach onPlayerGetMetaByKey;
 * failures skip the store.
 */
package kr.co.sysavan;

final class MetaByKeyTask implements Runnable {
	final  MetaByKeyListener owner;
	private final boolean result;
	private final String key;
	private final String value;

	MetaByKeyTask(MetaByKeyListener owner, boolean result, String key, String value) {
		this.owner 	 = owner;
		this.result  = result;
		this.key 	 = key;
		this.value 	 = value;
	}

	public final void run() {
		if (result) {
			SSGameIServiceAPI.setEncryptVal(key, value, SSGameIServiceAPI.mInfo);
		}

		SSGameIServiceAPI.onPlayerGetMetaByKey(result, value);
	}
}
