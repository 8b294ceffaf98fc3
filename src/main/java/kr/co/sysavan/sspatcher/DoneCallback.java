/*
 * Callback that reports a boolean result together with a message string.
 */
package kr.co.sysavan.sspatcher;

interface DoneCallback {
	void onDone(boolean result, String message);
}
