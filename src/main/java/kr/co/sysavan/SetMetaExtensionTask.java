/*
 * Finishes a set-meta-extension call: a successful value is first stored under the key in
 * SSGameIServiceAPI.mInfo through setEncryptVal, then result, value and extras reach
 * onPlayerSetMetaExtensionByKey; failures skip the store.
 */
package kr.co.sysavan;

final class SetMetaExtensionTask implements Runnable {
	final  SetMetaExtensionListener owner;
	private final boolean result;
	private final String key;
	private final String value;
	private final String extras;

	SetMetaExtensionTask(SetMetaExtensionListener owner, boolean result, String key, String value, String extras) {
		this.owner	 = owner;
		this.result  = result;
		this.key 	 = key;
		this.value 	 = value;
		this.extras = extras;
	}

	public final void run() {
		if (result) {
			SSGameIServiceAPI.setEncryptVal(key, value, SSGameIServiceAPI.mInfo);
		}

		SSGameIServiceAPI.onPlayerSetMetaExtensionByKey(result, value, extras);
	}
}
