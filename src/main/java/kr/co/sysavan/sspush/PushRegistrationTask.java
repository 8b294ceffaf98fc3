/*
 * Sends this device's push registration to the server as a UTF-8 form POST on a background task.
 * sendRegistration reads the device token and app id from PushPrefs and logs an error, sending
 * nothing, if either is empty. Otherwise it builds the form fields with buildParams and schedules
 * a ResendRunnable wrapping the configured task on PushUtils.handler after 100 ms. The outcome,
 * success or failure, is delivered to a SendTokenHandler bound to the token's preference key.
 */
package kr.co.sysavan.sspush;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import kr.co.sysavan.sspatcher.Logger;
import kr.co.sysavan.sspatcher.SSAsyncTask;
import kr.co.sysavan.sspatcher.SdkServer;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

final class PushRegistrationTask extends SSAsyncTask {

	static final String TAG = PushUtils.TAG;
	private static final String SERVER_URL = SdkServer.url("https://push.server.example/c2dm.php");
	/**
	 * Shared by every call; sendRegistration removes the pending one before replacing it, so
	 * several calls within 100 ms of each other leave only the last one scheduled.
	 */
	private static Runnable pendingSend = null;

	private HashMap<String, String> params = null;
	private String url = "";
	private ResponseHandler<Boolean> responseHandler = null;

	private Long sendRequest() {

		// params stays null until setRequest runs; in that case nothing is sent.
		if( this.params != null ) {
			
			try {
				
				final List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();				
				for( final String key : this.params.keySet() ) {
					
					list.add(new BasicNameValuePair(key, this.params.get(key)));
					
				}

				final HttpPost httppost = new HttpPost(this.url);
				httppost.setEntity(new UrlEncodedFormEntity(list, "UTF-8"));
							
				final HttpClient httpclient = new DefaultHttpClient();				
				// The response handler receives the HTTP response and produces the result; its
				// return value is discarded here.
				httpclient.execute(httppost, this.responseHandler);
				
				
			} catch (Exception ignore) {
				try { 
					// On any failure, including while building the request, the handler gets a
					// null response to report the failed send; an exception from that call is
					// swallowed.
					this.responseHandler.handleResponse(null);
				} catch (Exception ignore_again) { }
			}
			
		}

		// Always null; the task's result is reported only through the handler.
		return null;
	}
	
	
	/**
	 * PUSH 서버에 Register 정보를 전송한다.
	 * @param tokenPrefKey 디바이스 토큰이 저장된 설정 키
	 * @param method 전송 method
	 */
	public synchronized static void sendRegistration(final Context context, final String method, final String tokenPrefKey) {
		
		final String deviceToken = PushPrefs.getString(context, tokenPrefKey);
		final String appName = PushPrefs.getString(context, PushPrefs.APPID_OLD_CMSID);
		
		if( !TextUtils.isEmpty(deviceToken) && !TextUtils.isEmpty(appName) ) {
			
			final HashMap<String, String> params = buildParams(context, method, deviceToken);
		
			final PushRegistrationTask task = new PushRegistrationTask();
			final ResponseHandler<Boolean> handler = new SendTokenHandler(context, tokenPrefKey);		
			task.setRequest(SERVER_URL, params, handler);
			
	        PushUtils.handler.removeCallbacks(pendingSend);
			pendingSend = new ResendRunnable(task);
			PushUtils.handler.postDelayed(pendingSend, 100L);
			
		} else {
			Logger.logError(TAG, "sendToSSPushServer : deviceToken or appid is empty");
		}
		
	}
	
	
	private void setRequest(String url, HashMap<String, String> params, ResponseHandler<Boolean> responseHandler) {
		
		this.params = params;
		this.url = url;
		this.responseHandler = responseHandler;

	}

	private static HashMap<String, String> buildParams(Context context, String method, String devicetoken) {

		HashMap<String, String> ret = new HashMap<String, String>();
		
		ret.put("task", "register");
		ret.put("method", method);
		ret.put("deviceuid", PushPrefs.getString(context, PushPrefs.DEVICE_UID));
		String oldCmsId = PushPrefs.getString(context, PushPrefs.APPID_OLD_CMSID);
		// appname falls back to the deprecated APP_NAME entry when APPID_OLD_CMSID is empty.
		if (TextUtils.isEmpty(oldCmsId))
		{
			ret.put("appname", PushPrefs.getString(context, PushPrefs.APP_NAME));
		}
		else
		{
			ret.put("appname", oldCmsId);
		}
		
		ret.put("devicetoken", devicetoken);
		ret.put("appversion", PushPrefs.getString(context, PushPrefs.APP_VERSION));

		ret.put("devicename", PushPrefs.getString(context, PushPrefs.DEVICE_NAME));
		ret.put("devicemodel", PushPrefs.getString(context, PushPrefs.DEVICE_MODEL));	

		ret.put("deviceversion", PushPrefs.getString(context, PushPrefs.DEVICE_VERSION));	

		ret.put("language", PushPrefs.getString(context, PushPrefs.LANGUAGE));
		ret.put("timezone", PushPrefs.getString(context, PushPrefs.TIMEZONE));
		ret.put("country", PushPrefs.getString(context, PushPrefs.COUNTRY));

		// These three flags are sent as fixed values regardless of stored settings.
		ret.put("pushbadge", "enabled");
		ret.put("pushalert", "enabled");
		ret.put("pushsound", "enabled");		
		final String ssapiPlayerKey = PushPrefs.getString(context, PushPrefs.SSAPI_PLAYERKEY);
		if (!TextUtils.isEmpty(ssapiPlayerKey))
		{
			ret.put("playerkey", ssapiPlayerKey);
		}

		// status is "active" or "uninstalled" depending on PushUtils.isActive.
		if (PushUtils.isActive(context))
			ret.put("status", "active");
		else
			ret.put("status", "uninstalled");
		
		Set<String> topics = PushUtils.getTopics(context);
		// topics, like playerkey, is sent only when present; topics are joined with commas, so {a,
		// b} becomes "a,b" in set iteration order.
		if (!topics.isEmpty())
		{
			ret.put("topics", TextUtils.join(",", topics));
		}

		return ret;
	}
	

	@Override
	protected final Object doInBackground( final Object... params ) {
		
		return sendRequest();
	}

}
