/*
 * Static helpers for app, device, network, storage and time facts, plus opening a web page,
 * composing a support email and ending the process. Their only state is the Application and
 * Activity set from outside, so setApplication and setActivity must run before helpers that use
 * them. Time helpers share the "yyyyMMddHHmmss" pattern in the default time zone, and network
 * helpers read SSPatcher's connection type.
 */
package kr.co.sysavan;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Process;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import kr.co.sysavan.contacts.AppUtils;
import kr.co.sysavan.sspatcher.ConnectionType;
import kr.co.sysavan.sspatcher.DeviceInfo;
import kr.co.sysavan.sspatcher.FileStorage;
import kr.co.sysavan.sspatcher.SSPatcher;
import kr.co.sysavan.sspatcher.WebLogManager;

public class SSGameUtils 
{
	static Application mApp 		= null;
	/**
	 * Used by openWebPage, terminateApp and sendCSEmail; only sendCSEmail catches the exception a
	 * null Activity causes, returning false.
	 */
	static Activity mAct 			= null;

	static public void setApplication(Application app)
	{
		mApp = app;
	}
	
	static public void setActivity(Activity act)
	{
		mAct = act;
	}
	
	static public void openWebPage(String url)
	{
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
        mAct.startActivity(i);		
	}
	
	static public void terminateApp()
	{
		mAct.finish();
		mAct.moveTaskToBack(true);
		Process.killProcess(Process.myPid());		
	}
	
	static public String getAppVersion()
	{
		String version = "0.0";
		
		try
		{
			PackageInfo pkgInfo = mApp.getPackageManager().getPackageInfo(mApp.getPackageName(), 0);
			version = pkgInfo.versionName;
		}
		catch (Exception e)
		{
			
		}
		return version;
	}

	static public String getUniqueDeviceId()
	{
		return WebLogManager.getUdid(mApp.getApplicationContext());
	}
	
	static public String getDevice()
	{
		return Build.DEVICE;
	}
	
	/**
	 * An empty address falls back to a fixed support address and an empty title to
	 * appNameForEmail. Returns true only when startActivity returns normally, so with no mail app
	 * (ActivityNotFoundException) the result is false.
	 */
	static public boolean sendCSEmail(String toAddress, String title, String msg, boolean isNeedDevice)
	{
		boolean ret = false;

		if (toAddress == null || toAddress.length() == 0)
		{
			toAddress = "cs@helpdesk.example";
		}
		
		if (title == null || title.length() == 0)
		{
			title = appNameForEmail();
		}
		
		// With isNeedDevice the device report follows a dashed separator; an empty msg leaves just
		// the separator and report.
		if (isNeedDevice)
		{
			if (msg != null && msg.length() != 0)
			{
				msg = String.format("%s\n\n--------\n%s", msg, deviceInfoForEmail());
			}
			else
			{
				msg = String.format("\n--------\n%s", deviceInfoForEmail());				
			}
		}
		
		try
		{
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("message/rfc822");
			i.putExtra(Intent.EXTRA_EMAIL, new String[]{toAddress});
			i.putExtra(Intent.EXTRA_SUBJECT, title);
			i.putExtra(Intent.EXTRA_TEXT, msg);
			mAct.startActivity(i);			
			
			ret = true;
		}
		catch (Exception e)
		{
			
		}
		
		 return ret;
	}
	
	static public String appNameForEmail()
	{
		String appname = "Example Studio C/S";
		int appNameId = 0;
		try
		{
			appNameId = mApp.getApplicationInfo().labelRes;
			appname = mApp.getString(appNameId);
		}
		catch (Exception e)
		{
			
		}
		return appname;
	}
	
	/**
	 * NetworkState is "NoNetwork" for Airplane or None, "3G/LTE" or "WiFi" for those types, and
	 * empty for any other connection type.
	 */
	static public String deviceInfoForEmail()
	{
		String state 		= "";
		
		ConnectionType conn = SSPatcher.getInstance().getNetworkType();
		if (conn != ConnectionType.Airplane && conn != ConnectionType.None)
		{
			if (conn == ConnectionType.ThreeG)
			{
				state = "3G/LTE";
			}
			else if (conn == ConnectionType.Wifi)
			{
				state = "WiFi";
			}
		}	
		else
		{
			state = "NoNetwork";
		}
		
		DeviceInfo info 	= WebLogManager.getInstance().getDeviceInfo();
		long available 		= getFreeSpace();
		
		return String.format("AppName: %s\nVersion: %s\nStore: %s\nDevice: %s\nOS: %s\nOS Version: %s\nCountry: %s\nNetworkState: %s\nAvailableStorage: %d", 
				appNameForEmail(), info.appVersion, "googlemarket", info.device, info.osName, info.osVersion, info.country, state, available);
	}

	static public String getOSVersion()
	{
		return String.valueOf(Build.VERSION.RELEASE);
	}
	
	/**
	 * The raw offset leaves out daylight saving; a zone nine hours ahead of UTC gives 32400.
	 */
	static public int getTimeZoneOffsetInSec()
	{
		return TimeZone.getDefault().getRawOffset() / 1000;
	}
	
	static public long getFreeSpace()
	{
		FileStorage.getInstance();
		return FileStorage.getExternalFreeSpace();
	}
	
	/**
	 * True only when free space strictly exceeds checkSpace: 100 free with 100 requested returns
	 * false.
	 */
	static public boolean checkFreeSpace(long checkSpace)
	{
		return getFreeSpace() - checkSpace > 0;
	}
	
	/**
	 * The long division drops milliseconds before widening, so 1500 ms gives 1.0.
	 */
	static public double timeFrom1970()
	{
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * fromDate is seconds since the epoch, scaled to milliseconds, so 1.5 becomes 1500 ms before
	 * formatting.
	 */
	static public String convertTimeFrom1970Time(double fromDate)
	{
		long curDate = (long) (fromDate * 1000.);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		return format.format(new Date(curDate));
	}
	
	static public String getLocalTimeWithDelta(int offset)
	{
		long curDate = System.currentTimeMillis();
		// offset is seconds; the 1000L literal makes the multiplication long so large offsets do
		// not overflow int; 3600 moves one hour later.
		curDate += offset * 1000L;

		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		return format.format(new Date(curDate));
	}	
	
	/**
	 * Parses curDate, shifts it by offset seconds and reformats it; -60 moves one minute back, and
	 * an unparsable input returns an empty string.
	 */
	static public String getTimeWithDelta(String curDate, int offset)
	{
		String dateString = "";
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		try
		{
			Date date = format.parse(curDate);
			long dateValue = date.getTime();
			dateValue += offset * 1000L;
			
			dateString = format.format(new Date(dateValue));
		}
		catch (ParseException e)
		{			
		}
		
		return dateString;
	}	
	
	/**
	 * Returns to minus from in whole seconds, negative when to is earlier, and 0 if either string
	 * fails to parse.
	 */
	static public int getElapsedTimeInSec(String from, String to)
	{
		int ret = 0;
		
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		try
		{
			Date date = format.parse(from);
			long fromVal = date.getTime();
			
			date = format.parse(to);
			long toVal = date.getTime();

			ret = (int) ((toVal - fromVal) / 1000);
		}
		catch (ParseException e)
		{			
		}
		
		return ret;
	}	

	/**
	 * Airplane counts only when no network is available; Airplane with a network, None or any
	 * other type reports Wifi when isNetworkAvailable is true and None otherwise.
	 */
	static public int getNetworkState()
	{
		int result 			= 0;
		ConnectionType conn = SSPatcher.getInstance().getNetworkType();
		
		if (conn == ConnectionType.Airplane && SSPatcher.getInstance().isNetworkAvailable() == false)
		{
			result = SSGameNetworkState.SSGameNetworkStateAirplane.ordinal();
		}
		else if (conn == ConnectionType.ThreeG)
		{
			result = SSGameNetworkState.SSGameNetworkState3G.ordinal();
		}
		else if (conn == ConnectionType.Wifi)
		{
			result = SSGameNetworkState.SSGameNetworkStateWifi.ordinal();
		}
		else
		{
			if (SSPatcher.getInstance().isNetworkAvailable())
			{
				result = SSGameNetworkState.SSGameNetworkStateWifi.ordinal();
			}
			else
			{
				result = SSGameNetworkState.SSGameNetworkStateNone.ordinal();
			}
		}
		
		return result;
	}
	
	static public boolean getIsTVMode()
	{
		return AppUtils.hasLeanback();
	}
	
}
