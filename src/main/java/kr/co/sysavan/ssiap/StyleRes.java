/*
 * Holds one static final int, inlined into callers at compile time.
 */
package kr.co.sysavan.ssiap;

public final class StyleRes {
	public final static int Theme_Transparent = 2131034117;
}
