/*
 * Exposes one theme resource identifier as an inlined compile-time constant.
 */
package kr.co.sysavan.ssiap.resourceids;

public final class SsiapThemeIds {
    public static final int Theme_Transparent = 2131034117;
}
