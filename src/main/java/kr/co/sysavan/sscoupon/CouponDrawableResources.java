/*
 * Groups seven int constants named after drawables, each assigned in the static block below.
 */
package kr.co.sysavan.sscoupon;

/** drawable Resources */
public final class CouponDrawableResources {
    public static final int ic_launcher;
    public static final int sscoupon_btn_ok;
    public static final int sscoupon_btn_retry;
    public static final int sscoupon_check_connection;
    public static final int sscoupon_frame;
    public static final int sscoupon_title;
    public static final int sscoupon_title_text;

    static {
        ic_launcher = 0x7f02001f;
        sscoupon_btn_ok = 0x7f02002e;
        sscoupon_btn_retry = 0x7f02002f;
        sscoupon_check_connection = 0x7f020030;
        sscoupon_frame = 0x7f020031;
        sscoupon_title = 0x7f020032;
        sscoupon_title_text = 0x7f020033;
    }
}
