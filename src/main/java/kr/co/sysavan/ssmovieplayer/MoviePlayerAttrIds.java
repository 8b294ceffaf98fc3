/*
 * Lists integer attribute identifiers as compile-time constants inlined into readers: six for
 * progress drawables and four for tint states.
 */
package kr.co.sysavan.ssmovieplayer;

public final class MoviePlayerAttrIds {
	public static final int progressDrawable_el = 2130772010;
	public static final int progressDrawable_em = 2130772011;
	public static final int progressDrawable_er = 2130772012;
	public static final int progressDrawable_fl = 2130772013;
	public static final int progressDrawable_fm = 2130772014;
	public static final int progressDrawable_fr = 2130772015;
	public static final int tintDisabled = 2130772008;
	public static final int tintNormal = 2130772006;
	public static final int tintSelected = 2130772009;
	public static final int tintTouch = 2130772007;
}
