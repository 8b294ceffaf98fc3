/*
 * Receives metadata fetched for the key given at construction, stringifies it with "{}" for a null
 * value, and hands a MetaByKeyTask to SSGameIServiceAPI.mQueueMessage.
 */
package kr.co.sysavan;

import kr.co.sysavan.sspatcher.ValueCallback;

final class MetaByKeyListener implements ValueCallback {
	private final String key;

	MetaByKeyListener(String key) {
		this.key = key;
	}

	@Override
	public final void onValue(boolean result, Object value) {
		String str;
		if (value == null) {
			str = "{}";
		}
		else {
			str = value.toString();
		}

		SSGameIServiceAPI.mQueueMessage.run(new MetaByKeyTask(this, result, key, str));
	}
}
