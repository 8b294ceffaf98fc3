/*
 * Receives metadata fetched for the Facebook id given at construction, turns the value into a
 * string with "{}" for null, and hands a FacebookMetaTask to SSGameIServiceAPI.mQueueMessage.
 */
package kr.co.sysavan;

import kr.co.sysavan.sspatcher.ObjectResultCallback;

final class FacebookMetaListener implements ObjectResultCallback {
	private final String facebookId;

	FacebookMetaListener(String facebookId) {
		this.facebookId = facebookId;
	}

	@Override
	public final void onMetaResult(boolean result,  Object value,  String metaId) {
		String str;
		if (value == null) {
			str = "{}";
		}
		else {
			str = value.toString();
		}
		SSGameIServiceAPI.mQueueMessage.run(new FacebookMetaTask(this, result, facebookId, str, metaId));
	}
}
