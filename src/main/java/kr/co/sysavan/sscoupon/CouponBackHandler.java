/*
 * Callback contract whose boolean result reports whether a back press was handled.
 */
package kr.co.sysavan.sscoupon;

public interface CouponBackHandler {
	boolean handleBack();
}
