/*
 * Single-method callback that reports a boolean result when something closes.
 */
package kr.co.sysavan.sspatcher;

interface CloseCallback {
	void onClose(boolean result);
}
