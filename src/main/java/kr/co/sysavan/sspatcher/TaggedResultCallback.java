package kr.co.sysavan.sspatcher;

/**
 * Callback that reports a boolean result, then a tag, then an untyped value.
 */
public interface TaggedResultCallback {
	void onResult(boolean result, String tag, Object value);
}
