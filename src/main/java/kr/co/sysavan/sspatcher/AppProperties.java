/*
 * Reads and writes named string flags in one private preferences file shared by the whole app.
 */
package kr.co.sysavan.sspatcher;

import android.content.Context;

/**
 * App-wide string properties ("paid_user", "purchased_item_ids") in SharedPreferences.
 */
public final class AppProperties {
	private static final String PREFS_NAME = "ssappproperties";

	private AppProperties() {
	}

	public static void setProperty(Context context, String key, String value) {
		// commit writes synchronously on the calling thread, and its boolean result is ignored.
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static boolean isPaidUser(Context context) {
		// True only for the exact string "paid"; a missing key gives null and so false.
		return "paid".equals(context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("paid_user", null));
	}
}
