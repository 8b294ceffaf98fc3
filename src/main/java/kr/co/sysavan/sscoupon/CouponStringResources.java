/*
 * Holds one int constant, assigned in a static initializer.
 */
package kr.co.sysavan.sscoupon;

/** string Resources */
public final class CouponStringResources {
    public static final int sscoupon_app_name;

    static {
        sscoupon_app_name = 0x7f06003f;
    }
}
