package kr.co.sysavan.sspatcher;

/**
 * Callback that reports a boolean result, a tag and an untyped value.
 */
public interface StatusCallback {
	void onStatus(boolean result, String tag, Object value);
}
