/*
 * Callback that reports a single boolean result after a reset.
 */
package kr.co.sysavan.sspatcher;

interface ResetCallback {
	void onReset(boolean result);
}
