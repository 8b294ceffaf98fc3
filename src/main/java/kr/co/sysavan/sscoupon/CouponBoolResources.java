/*
 * Holds one int constant, assigned in a static initializer.
 */
package kr.co.sysavan.sscoupon;

/** bool Resources */
public final class CouponBoolResources {
    public static final int sscoupon_true_false;
    static {
        sscoupon_true_false = 0x7f0a0001;
    }
}
