/*
 * Loads value into KeyValueCache unless key is already cached there.
 */
package kr.co.sysavan;

import android.text.TextUtils;

import kr.co.sysavan.contacts.KeyValueCache;

final class PrefetchRunnable implements Runnable {
	private final String key;
	private final String value;
 
	PrefetchRunnable(String key, String value) {
		this.key 	= key;
		this.value 	= value;
	}

	public final void run() {
		boolean isCacheHit = false;
		// An empty or null key counts as a miss: key "a" already cached skips loading, while a
		// null key with a non-empty value loads it; an empty value never loads.
		if (!TextUtils.isEmpty(key)) {
			isCacheHit = KeyValueCache.contains(key);
		}
		
		if (!isCacheHit && !TextUtils.isEmpty(value)) {
			KeyValueCache.load(value);
		}
	}
}
