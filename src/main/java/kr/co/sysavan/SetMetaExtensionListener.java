/*
 * Receives the set-meta-extension result for the key given at construction, stringifies the value
 * with "{}" for null, and hands it with extras to SSGameIServiceAPI.mQueueMessage as a
 * SetMetaExtensionTask.
 */
package kr.co.sysavan;

import kr.co.sysavan.sspatcher.TaggedObjectCallback;

final class SetMetaExtensionListener implements TaggedObjectCallback {
	private final String key;

	SetMetaExtensionListener(String key) {
		this.key = key;
	}

	@Override
	public final void onTaggedResult(boolean result, Object value, String extras) {
		String str;
		if (value == null) {
			str = "{}";
		}
		else {
			str = value.toString();
		}
		SSGameIServiceAPI.mQueueMessage.run(new SetMetaExtensionTask(this, result, key, str, extras));
	}
}
