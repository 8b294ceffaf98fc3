/*
 * Converts a raw HTTP reply into a tagged counter result. A request that succeeded with a non-null
 * body passes that body to the listener with the counter name. Any other reply reports failure
 * with a null value.
 */
package kr.co.sysavan.sspatcher;

final class CounterCallback implements ResponseCallback {
	final SsApiClient client;
	private final TaggedResultCallback listener;
	private final String counterName;

	CounterCallback(SsApiClient client, TaggedResultCallback listener, String counter) {
		this.client = client;
		this.listener = listener;
		this.counterName = counter;
	}

	@Override
	public final void onResponse(boolean requestOk, String response) {
		// Failure covers both a failed request and an empty reply, and both pass the same null
		// value.
		if (requestOk == true && response != null) {	
			listener.onResult(true, counterName, response);	
		} else {
			listener.onResult(false, counterName, null);
		}
	}
}
