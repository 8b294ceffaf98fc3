/*
 * Gives recordCounter its result. A request that succeeded with a non-null body goes to the
 * listener tagged with the counter name. Any other reply reports false with a null value.
 */
package kr.co.sysavan.sspatcher;

final class CounterValueCallback implements ResponseCallback {
	final SsApiClient client;
	private final StatusCallback listener;
	private final String counterName;

	CounterValueCallback(SsApiClient client, StatusCallback listener, String counter) {
		this.client = client;
		this.listener = listener;
		this.counterName = counter;
	}

	@Override
	public final void onResponse(boolean requestOk, String response) {
		// The counter name comes back on both branches, so a listener tracking several counters
		// can still tell which one failed.
		if (requestOk == true && response != null) {	
			listener.onStatus(true, counterName, response);	
		} else {
			listener.onStatus(false, counterName, null);
		}
	}
}
