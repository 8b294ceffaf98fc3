package kr.co.sysavan;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The game's key/value store on SharedPreferences. In encrypt mode values are stored encrypted
 * with CryptoUtil (seeded with the package name) and read back in clear.
 */
public class SSGameProperty
{
	static Application mApp = null;
	static boolean mEncryptMode = false;

	static public void setApplication(Application app)
	{
		mApp = app;
	}

	static public void setEncryptMode(boolean encrypt)
	{
		mEncryptMode = encrypt;
	}

	static SharedPreferences prefs()
	{
		return mApp.getSharedPreferences("SSGameProperty", Context.MODE_PRIVATE);
	}

	static public String getString(String key, String defValue)
	{
		String value = prefs().getString(key, null);
		if (value == null)
			return defValue;
		try
		{
			return mEncryptMode ? CryptoUtil.decrypt(mApp.getPackageName(), value) : value;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return defValue;
		}
	}

	static public void setString(String key, String value)
	{
		try
		{
			prefs().edit().putString(key, mEncryptMode ? CryptoUtil.encrypt(mApp.getPackageName(), value) : value).commit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
