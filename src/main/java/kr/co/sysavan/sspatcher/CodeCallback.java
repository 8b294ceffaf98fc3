/*
 * Callback that reports a boolean result together with an integer code.
 */
package kr.co.sysavan.sspatcher;

public interface CodeCallback {
	void onCodeResult(boolean result, int code);
}
