package kr.co.sysavan;

import android.app.Application;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import kr.co.sysavan.sspatcher.ExecutorHolder;

/**
 * Local pushes the game schedules: time is "yyyyMMddHHmmss" local time, as SSGameUtils's time
 * helpers give it. A key scheduled again replaces its earlier push.
 */
public class SSGameLocalPush 
{
	static Application mApp 		= null;

	static public void setApplication(Application app)
	{
		mApp = app;
	}
	
	static int convertKeyToReqCode(String key)
	{
		return key.hashCode();
	}
	
	static public void addLocalPush(String key, String time, String title, String msg)
	{
		Calendar cal = Calendar.getInstance();
		try
		{
			cal.setTime(new SimpleDateFormat("yyyyMMddHHmmss").parse(time));
		}
		catch (Exception e)
		{
			return;
		}
		new LocalPushTask(key, cal, title, msg).execute(ExecutorHolder.getInstance());
	}
}
