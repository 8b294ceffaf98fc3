package kr.co.sysavan.contacts;

import java.util.HashMap;
import java.util.Map;

/**
 * String pairs held in memory and kept in PreferenceHelper's file; load brings a kept pair back into memory.
 */
public final class KeyValueCache
{
	private static final Map<String, String> cache = new HashMap<String, String>();

	public static synchronized void put(String key, String value)
	{
		cache.put(key, value);
		PreferenceHelper.putString(key, value);
	}

	public static synchronized boolean contains(String key)
	{
		return cache.containsKey(key);
	}

	public static synchronized void load(String key)
	{
		String value = PreferenceHelper.getString(key, null);
		if (value != null)
		{
			cache.put(key, value);
		}
	}
}
