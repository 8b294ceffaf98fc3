package kr.co.sysavan.sspush;

import android.content.Context;

import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;

/**
 * The push server's answer to a registration: 200 clears DIRTY and counts it; anything else (or
 * null, a failed request) keeps DIRTY and sends the registration again after RETRY_DELAY.
 */
final class SendTokenHandler implements ResponseHandler<Boolean> {

	static final long RETRY_DELAY = 60000L;

	private final Context context;
	private final String tokenPrefKey;

	SendTokenHandler( final Context context, final String tokenPrefKey ) {

		this.context = context;
		this.tokenPrefKey = tokenPrefKey;

	}

	@Override
	public final Boolean handleResponse( final HttpResponse response ) {

		if( response != null && response.getStatusLine().getStatusCode() == 200 ) {
			PushPrefs.putBooleanIfChanged(this.context, PushPrefs.DIRTY, false);
			PushPrefs.putIntIfChanged(this.context, PushPrefs.REGISTER_CNT, PushPrefs.getInt(this.context, PushPrefs.REGISTER_CNT, 0) + 1);
			return true;
		}

		PushUtils.handler.postDelayed(() -> PushRegistrationTask.sendRegistration(this.context, PushUtils.METHOD, this.tokenPrefKey), RETRY_DELAY);
		return false;

	}

}
