/*
 * Callback that reports a boolean result together with an integer count.
 */
package kr.co.sysavan.sspatcher;

interface ReadyCallback {
	void onReady(boolean result, int count);
}
