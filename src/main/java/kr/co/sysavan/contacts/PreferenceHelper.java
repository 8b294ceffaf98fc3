/*
 * Static typed get and put helpers over one private SharedPreferences file, opened afresh from the
 * AppUtils application on each call. Getters fall back to the caller's default, and setters do
 * nothing, when no application has been set or the preferences or editor come back null. Each put
 * opens its own editor and commits one key, so writes are never batched. dumpPreferences logs
 * every stored entry with its type at debug level.
 */
package kr.co.sysavan.contacts;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;

public final class PreferenceHelper
{
	/**
	 * Every helper reads and writes this one file, private to the app.
	 */
	private static String PREF_NAME = "SSPreferrence";

	public static float getFloat(String key, Float defaultValue)
	{
		float ret;

		// defaultValue is unboxed on every path here, so a null default always throws
		// NullPointerException.
		if (AppUtils.getApplication() == null)
		{
			ret = defaultValue;
		}
		else
		{
			SharedPreferences pref = AppUtils.getApplication()
					.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
			if (pref == null)
			{
				ret = defaultValue.floatValue();
			}
			else
			{
				// A value of another type stored under this key makes SharedPreferences throw
				// ClassCastException.
				ret = pref.getFloat(key, defaultValue);
			}
		}
		return ret;
	}

	public static int getInt(String key, int defaultValue)
	{
		int ret;

		ret = defaultValue;
		if (AppUtils.getApplication() != null)
		{
			SharedPreferences pref = AppUtils.getApplication()
					.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
			if (pref != null)
				ret = pref.getInt(key, defaultValue);
		}

		return ret;
	}

	public static Boolean getBoolean(String key, Boolean defaultValue)
	{
		Boolean ret;

		// A null default comes back unchanged only when no application is set; otherwise it is
		// unboxed and throws.
		ret = defaultValue;
		if (AppUtils.getApplication() != null)
		{
			SharedPreferences pref = AppUtils.getApplication()
					.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
			if (pref != null)
				ret = pref.getBoolean(key, defaultValue);
		}
		return ret;
	}

	public static String getString(String key, String defaultValue)
	{
		String ret;

		ret = defaultValue;
		if (AppUtils.getApplication() != null)
		{
			SharedPreferences pref = AppUtils.getApplication()
					.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
			if (pref != null)
			{
				ret = pref.getString(key, defaultValue);
			}
		}
		return ret;
	}

	public static void dumpPreferences()
	{
		StringBuilder builder;
		SharedPreferences pref;
		Map<String, ?> map;

		// Unlike the other helpers this has no null check, so setApplication must have run.
		pref = AppUtils.getApplication().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		builder = new StringBuilder();
		builder.append("Dumping shared preferences...\n");
		map = pref.getAll();
		for (Map.Entry<String, ?> entry : map.entrySet())
		{
			Object value = entry.getValue();

			if (value == null)
			{
				builder.append(String.format("(%s)=(null)%n", entry.getKey()));
			}
			else
			{
				// One line per entry: key volume holding 5 logs as (volume)=(5)(Integer).
				builder.append(String.format("(%s)=(%s)(%s)%n", entry.getKey(),
						String.valueOf(value), value.getClass().getSimpleName()));
			}
		}
		builder.append("Dump complete\n");

		Log.d("SSPreference", builder.toString());
	}

	public static void putInt(String key, int value)
	{
		// Without an application the write is silently dropped.
		if (AppUtils.getApplication() != null)
		{
			SharedPreferences pref = AppUtils.getApplication()
					.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
			if (pref != null)
			{
				SharedPreferences.Editor editor = pref.edit();
				if (editor != null)
				{
					editor.putInt(key, value);
					// commit writes synchronously on the calling thread, and its success result is
					// ignored.
					editor.commit();
				}
			}
		}
	}

	public static void putBoolean(String key, Boolean value)
	{
		if (AppUtils.getApplication() != null)
		{
			SharedPreferences pref = AppUtils.getApplication()
					.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
			if (pref != null)
			{
				SharedPreferences.Editor editor = pref.edit();
				if (editor != null)
				{
					// value is unboxed, so a null value throws NullPointerException.
					editor.putBoolean(key, value);
					editor.commit();
				}
			}
		}
	}

	public static void putFloat(String key, Float value)
	{
		SharedPreferences.Editor editor;
		SharedPreferences pref;
		if (AppUtils.getApplication() != null)
		{
			pref = AppUtils.getApplication()
					.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
			if (pref != null)
			{
				editor = pref.edit();
				if (editor != null)
				{
					// value is unboxed, so a null value throws NullPointerException.
					editor.putFloat(key, value);
					editor.commit();
				}
			}
		}
	}

	public static void putString(String key, String value)
	{
		SharedPreferences.Editor editor;
		SharedPreferences pref;
		if (AppUtils.getApplication() != null)
		{
			pref = AppUtils.getApplication()
					.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
			if (pref != null)
			{
				editor = pref.edit();
				if (editor != null)
				{
					// A null value removes the key instead of storing null.
					editor.putString(key, value);
					editor.commit();
				}
			}
		}
	}
}
