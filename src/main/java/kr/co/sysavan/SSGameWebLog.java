/*
 * Collects key/value arguments in a shared static table and sends them with the next named event
 * as one JSON log line through WebLogManager.
 */
package kr.co.sysavan;

import java.util.Hashtable;
import java.util.Map;

import kr.co.sysavan.sspatcher.WebLogManager;

import org.json.JSONException;
import org.json.JSONObject;

public class SSGameWebLog 
{
	static private Hashtable<String, String> mMapLogs = new Hashtable<String, String>();  

	static public void addLogArgs(String key, String args)
	{
		mMapLogs.put(key, args);
	}
	
	static public void sendLog(String logname)
	{
		try
		{
			JSONObject obj = new JSONObject();
			
			obj.put("event", logname);
			obj.put("time", WebLogManager.currentTimestamp());

			// Arguments are put after event and time, so one named "time" replaces the timestamp;
			// the table is cleared even if building the JSON fails, so arguments last for one
			// sendLog call only.
			if (mMapLogs.isEmpty() == false)
			{
			    for (Map.Entry<String, String> entry : mMapLogs.entrySet()) 
			    {
			      obj.put(entry.getKey(), entry.getValue());
			    }
			}

			WebLogManager.getInstance().enqueueLog(obj.toString());
		} 
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		mMapLogs.clear();
	}	
}
