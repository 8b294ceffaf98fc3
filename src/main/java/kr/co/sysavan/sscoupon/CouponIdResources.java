/*
 * Int constants that the activities and SSCouponWebView pass to findViewById, for example to
 * locate coupon_webview and the loading and failure panels.
 */
package kr.co.sysavan.sscoupon;

/** id Resources */
public final class CouponIdResources {
    public static final int btn_ok;
    public static final int btn_retry;
    public static final int btn_test;
    public static final int cb_overviewmode;
    public static final int cb_overwriteuseragent;
    public static final int coupon_webview;
    public static final int et_app_id;
    public static final int et_coupon_code;
    public static final int et_device_id;
    public static final int et_partner;
    public static final int et_url;
    public static final int rl_loading_failed;
    public static final int rl_loading_now;
    public static final int spin_view;
    public static final int wv_main;

    static {
        btn_ok = 0x7f07001d;
        btn_retry = 0x7f07001c;
        btn_test = 0x7f070026;
        cb_overviewmode = 0x7f070024;
        cb_overwriteuseragent = 0x7f070025;
        coupon_webview = 0x7f07002a;
        et_app_id = 0x7f07001f;
        et_coupon_code = 0x7f07002d;
        et_device_id = 0x7f07002b;
        et_partner = 0x7f07002c;
        et_url = 0x7f07001e;
        rl_loading_failed = 0x7f070028;
        rl_loading_now = 0x7f070029;
        spin_view = 0x7f07002e;
        wv_main = 0x7f070027;
    }
}
