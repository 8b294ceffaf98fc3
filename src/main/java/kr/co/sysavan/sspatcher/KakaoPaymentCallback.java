/*
 * Reduces the reply to a Kakao payment request to a single flag. The result is true only for a
 * parseable body whose success field is true. A failed request, a null body or bad JSON all give
 * false.
 */
package kr.co.sysavan.sspatcher;

import org.json.JSONObject;

final class KakaoPaymentCallback implements ResponseCallback {
	final SsApiClient client;
	private final FlagCallback listener;

	KakaoPaymentCallback(SsApiClient client, FlagCallback listener) {
		this.client = client;
		this.listener = listener;
	}

	@Override
	public final void onResponse(boolean requestOk, String response) {
		boolean success = false;

		try {
			if (requestOk == true && response != null) {				
				JSONObject jsonResponse = new JSONObject(response);	
				// The explicit false default means a reply that lacks the field counts as failure.
				success = jsonResponse.optBoolean("success", false);
			}
		} catch (Exception e) {			
		}

		listener.onFinished(success);
	}
}
