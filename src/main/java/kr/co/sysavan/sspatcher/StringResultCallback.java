package kr.co.sysavan.sspatcher;

/**
 * Callback that reports a boolean result together with a string value.
 */
public interface StringResultCallback {
	void onStringResult(boolean result, String value);
}
