/*
 * Int constants passed to setContentView and View.inflate to pick the dialog, test activity and
 * web view layouts.
 */
package kr.co.sysavan.sscoupon;

/** layout Resources */
public final class CouponLayoutResources {
    public static final int sscoupon_dlg;
    /**
     * This is the only field here that is initialized inline, so unlike the others it is a
     * compile-time constant.
     */
    public static final int sscoupon_error_connection = 0x7f030007;
    public static final int sscoupon_test_activity;
    public static final int sscoupon_webview;

    static {
        sscoupon_dlg = 0x7f030006;
        sscoupon_test_activity = 0x7f030008;
        sscoupon_webview = 0x7f030009;
    }
}
