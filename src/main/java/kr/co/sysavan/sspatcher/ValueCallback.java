package kr.co.sysavan.sspatcher;

/**
 * Callback that reports a boolean result together with an untyped value.
 */
public interface ValueCallback {
	void onValue(boolean result, Object value);
}
