package com.kakao.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

/**
 * Callbacks run on the Looper of the thread that created the handler, even though requests post
 * from worker threads.
 */
public abstract class ResponseHandler extends Handler
{
	private Context context;
	
	public ResponseHandler(Context context)
	{
		this.context = context;
	}
	
	protected void onStart()
	{
		// pass thru
	}
	
	protected abstract void onSuccess(int httpStatus, int apiStatus, JSONObject response);
	
	public final Context getContext()
	{
		return this.context;
	}
	
	protected abstract void onError(int httpStatus, int apiStatus, JSONObject response);
	
	@Override
	public void handleMessage(Message msg)
	{
		// what: 0 = start, 1 = success, 2 = error
		switch (msg.what)
		{
		case 0:
			this.onStart();
			
			break;
			
		case 1:
			// msg.obj must be a JSONObject or null, otherwise the cast throws. Unknown what values
			// are ignored.
			this.onSuccess(msg.arg1, msg.arg2, (JSONObject)msg.obj);
			
			break;
			
		case 2:
			this.onError(msg.arg1, msg.arg2, (JSONObject)msg.obj);
			
			break;
		}
	}
}
