/*
 * Exposes one drawable resource identifier as a compile-time constant.
 */
package kr.co.sysavan.ssmovieplayer;

public final class MoviePlayerDrawableIds {
    public static final int ssmovieplayer_test_launcher = 2130837556;
}
