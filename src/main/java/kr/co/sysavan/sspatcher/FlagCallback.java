/*
 * Public callback that runs once finished and carries only a boolean result.
 */
package kr.co.sysavan.sspatcher;

public interface FlagCallback {
	void onFinished(boolean result);
}
