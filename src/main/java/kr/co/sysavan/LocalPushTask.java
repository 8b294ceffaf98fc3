/*
 * Schedules one local notification. The constructor captures key, time, title and message, and
 * doInBackground calls schedule. schedule maps the key to a request code with
 * SSGameLocalPush.convertKeyToReqCode, then hands everything to SSLocalPush.scheduleWithBody.
 */
package kr.co.sysavan;

import java.util.Calendar;

import kr.co.sysavan.sspatcher.SSAsyncTask;
import kr.co.sysavan.sspush.SSLocalPush;

import org.json.JSONObject;

final class LocalPushTask extends SSAsyncTask
{
	private final String key; 
	private final Calendar time;   
	private final String title; 
	private final String message;

	LocalPushTask(final String key, final Calendar time, final String title, final String message)
	{
		this.key = key;
		this.time = time;
		this.title = title;
		this.message = message;
	}

	private final Long schedule()
	{
		// The body is the empty object "{}" whether or not building the JSONObject succeeds.
		String bodyText = "{}";
		
		try
		{
			JSONObject body = new JSONObject();
			bodyText = body.toString();
		}
		catch(Exception e)
		{
			/* Do nothing*/
		}
		
		final int requestCode = SSGameLocalPush.convertKeyToReqCode(key);

		SSLocalPush.scheduleWithBody(SSGameLocalPush.mApp, requestCode, time, title, bodyText, message);
		return null;
	}

	@Override
	protected final Object doInBackground(Object ... params)
	{
		// The task result is always null.
		return schedule();
	}
}
