/*
 * Callback that reports a boolean result and a second flag, isNew.
 */
package kr.co.sysavan.sspatcher;

public interface FlagPairCallback {
	void onFlagResult(boolean result, boolean isNew);
}
