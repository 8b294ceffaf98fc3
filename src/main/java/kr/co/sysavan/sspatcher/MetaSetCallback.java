/*
 * Reports whether a set_meta request succeeded. The listener gets true only when the request
 * worked and the body parses with a true success field. Every other path, including a parse error,
 * gives false.
 */
package kr.co.sysavan.sspatcher;

import org.json.JSONObject;

final class MetaSetCallback implements ResponseCallback {
	final SsApiClient client;
	private final CompleteCallback listener;

	MetaSetCallback(SsApiClient client, CompleteCallback listener) {
		this.client = client;
		this.listener = listener;
	}

	@Override
	public final void onResponse(boolean requestOk, String response) {
		boolean achieved = false;

		try {
			if (requestOk == true && response != null) {
				JSONObject jsonResponse = new JSONObject(response);
				// A reply without a success field is treated as failure because of the false
				// default.
				if (jsonResponse.optBoolean("success", false) == true) {
					achieved = true;				
				}
			}
		} catch (Exception e) {			
		}

		listener.onComplete(achieved);
	}
}
