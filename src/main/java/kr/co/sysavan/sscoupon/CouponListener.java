/*
 * Callback contract for coupon results, plus error identifiers as constants; RegisterRunnable
 * calls onSuccess with the saved coupon, or onFailure.
 */
package kr.co.sysavan.sscoupon;

public interface CouponListener {
    public final static String invalidCouponError = "error_invalidcoupon";
    public final static String expiredError = "error_expired";
    public final static String count0Error = "error_count0";
    public final static String alreadyUsedError = "error_alreadyused ";
    public boolean onFailure();
    public boolean onSuccess(Coupon coupon);
    public void onDone();
}
