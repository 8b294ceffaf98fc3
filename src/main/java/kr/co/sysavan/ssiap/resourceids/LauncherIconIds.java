/*
 * Exposes one integer resource identifier as a compile-time constant.
 */
package kr.co.sysavan.ssiap.resourceids;

public final class LauncherIconIds {
    public static final int ic_launcher = 2130837535;
}
