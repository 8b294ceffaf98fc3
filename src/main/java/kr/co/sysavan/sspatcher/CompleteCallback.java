/*
 * Callback that reports only a boolean result when an operation completes.
 */
package kr.co.sysavan.sspatcher;

public interface CompleteCallback {
	void onComplete(boolean result);
}
