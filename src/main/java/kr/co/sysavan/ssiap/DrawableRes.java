/*
 * Holds one static final int, inlined into callers at compile time.
 */
package kr.co.sysavan.ssiap;

public final class DrawableRes {
	
	public final static int ic_launcher = 2130837535;
}
