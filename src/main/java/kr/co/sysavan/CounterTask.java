/*
 * Parses a counter response body as JSON and reports its integer "value" to
 * SSGameIServiceAPI.onCounter.
 */
package kr.co.sysavan;

import org.json.JSONObject;

final class CounterTask implements Runnable {
	private final String body;
	private final String id;

	CounterTask(String body, String id) {
		this.body = body;
		this.id   = id;
	}

	public final void run() {
		boolean result 		= false;
		int 	ret_value 	= 0;

		// Any parse failure, a null body included, leaves result false and the value 0;
		// {"value":5} reports true and 5, while {} reports true and 0.
		try
		{
			JSONObject jsonData = new JSONObject(body.toString());
			ret_value = jsonData.optInt("value", 0);

			result = true;
		} 
		catch (Exception ex)
		{			
		}

		SSGameIServiceAPI.onCounter(result, id, ret_value);
	}
}
