/*
 * Thin wrappers over android.util.Log, where debug and error are aliases of logDebug and the
 * three-argument logError.
 */
package kr.co.sysavan.sspatcher;

import android.util.Log;

/**
 * The SDK's log: {@link #enabled} gates all output.
 */
public final class Logger {
	/**
	 * Setting this to false silences every method here, since each one checks it before calling
	 * Log.
	 */
	public static boolean enabled = true;

	private Logger() {
	}

	public static void logDebug(String tag, String msg) {
		if (enabled) {
			Log.d(tag, msg);
		}
	}

	public static void logInfo(String tag, String msg) {
		if (enabled) {
			Log.i(tag, msg);
		}
	}

	public static void logError(String tag, String msg) {
		if (enabled) {
			Log.e(tag, msg);
		}
	}

	public static void logError(String tag, String msg, Throwable t) {
		if (enabled) {
			Log.e(tag, msg, t);
		}
	}

	/**
	 * Same as logDebug, including the enabled check.
	 */
	public static void debug(String tag, String msg) {
		logDebug(tag, msg);
	}

	/**
	 * Same as the three-argument logError.
	 */
	public static void error(String tag, String msg, Throwable t) {
		logError(tag, msg, t);
	}
}
