/*
 * Callback that reports a boolean result, an untyped value and a tag string.
 */
package kr.co.sysavan.sspatcher;

public interface ObjectResultCallback {
	void onMetaResult(boolean result, Object value, String tag);
}
