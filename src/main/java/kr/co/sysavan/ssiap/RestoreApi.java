/*
 * Asks the restore server which product ids a set of users has bought. fetchRestoredItems blocks
 * on an HTTP GET and returns the items array, or null on failure. restoreAsync instead hands the
 * app code, ids and listener to an ItemLoadTask run on ExecutorHolder's executor.
 */
package kr.co.sysavan.ssiap;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import kr.co.sysavan.sspatcher.ExecutorHolder;
import kr.co.sysavan.sspatcher.Logger;
import kr.co.sysavan.sspatcher.SdkServer;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class RestoreApi {
	
	final static String LOG_TAG = "SSServerRestoreAPI";
	
	public static ArrayList<String> fetchRestoredItems(boolean isTestMode,
                                                String appCode, String... userIds)
	{
		// 요청 주소 생성
		String url = String.format("%s/adhoc/restore/?appid=%s&ids=",
				SdkServer.url(isTestMode ? "http://api.test.iapserver.example" : "http://api.iapserver.example"),
				appCode);
		// Null and empty ids are skipped and the rest are joined by commas, e.g. ("u1", null, "",
		// "u2") gives ids=u1,u2; with no usable ids the parameter stays empty.
		StringBuilder builder = new StringBuilder();
		for (String userId : userIds)
		{
			if (userId != null && !userId.isEmpty()) {
				builder.append(userId);
				builder.append(",");
			}
		}
		String parameters = builder.toString();
		if (parameters.endsWith(","))
			parameters = parameters.substring(0, parameters.length() - 1);
		url += parameters;

		Logger.logDebug(LOG_TAG, "url : "+url);
		
		try
		{
			HttpGet request = new HttpGet(url);
			HttpResponse response = new DefaultHttpClient().execute(request);
			// Starts at 404 so that a null response fails the status check below.
			int responseCode = HttpURLConnection.HTTP_NOT_FOUND;
			if (response != null)
			{
				responseCode = response.getStatusLine().getStatusCode();
			}
			Logger.logDebug(LOG_TAG, "response code : "+responseCode);
			// Only 200 and 206 are read; any other status falls through to null.
			if (responseCode == HttpURLConnection.HTTP_OK
					|| responseCode == HttpURLConnection.HTTP_PARTIAL)
			{

				HttpEntity entity = response.getEntity();
				if (entity != null)
				{
					String entityData = EntityUtils.toString(entity,"UTF-8");
					Logger.logDebug(LOG_TAG, "entity : "+entityData);
					// 목록 중간에 파싱이 실패하면 그때까지 읽은 항목을 돌려준다
					ArrayList<String> result = null;
					try
					{
						JSONObject object = new JSONObject(entityData);
						JSONArray items = object.optJSONArray("items");
						// A body without an items array gives null, not an empty list.
						if (items == null)
							return null;
						result = new ArrayList<String>();
						for (int i = 0; i < items.length(); i++)
						{
							result.add(items.getString(i));
						}
						return result;
					} catch (JSONException e)
					{
						e.printStackTrace();
						// When the body itself is not valid JSON, result is still null at this
						// point.
						return result;
					}
				}
			}
		} catch (Exception e)
		{
			// Network and other errors are logged and also end in null.
			Logger.logDebug("ssiap", String.format("httpRequest exception : %s", e.getMessage()));
		}
		return null;
	}
	
	public static void restoreAsync(ItemLoadListener handler, boolean isTestMode, String appCode, String... userIds)
	{
		ItemLoadTask task = new ItemLoadTask(false, appCode, userIds, handler);
		task.execute(ExecutorHolder.getInstance(), new Void[0]);
	}
}
