/*
 * Writes one key and value into KeyValueCache when run, so the store can be posted as a task.
 */
package kr.co.sysavan;

import kr.co.sysavan.contacts.KeyValueCache;

final class CacheStoreRunnable implements Runnable {
	private final String key;
	private final String value;

	CacheStoreRunnable(String key, String value) {
		this.key 	= key;
		this.value 	= value;
	}


	public final void run() {
		KeyValueCache.put(key, value);
	}
}
