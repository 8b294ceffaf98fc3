/*
 * Public callback that reports a boolean result and an untyped value object.
 */
package kr.co.sysavan.sspatcher;

public interface EventListCallback {
	void onEventListResult(boolean result, Object value);
}
