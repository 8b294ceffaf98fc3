package kr.co.sysavan;

import android.app.Application;

import kr.co.sysavan.sspush.PushUtils;

/**
 * Push settings the game changes: the app icon's badge count (the launcher's badge broadcast,
 * while the push badge is enabled).
 */
public class SSGamePush 
{
	static Application mApp 		= null;

	static public void setApplication(Application app)
	{
		mApp = app;
	}
	
	static public void setBadgeCnt(int count)
	{
		PushUtils.setBadgeCount(mApp, count);
	}
}
