/*
 * Holds the six view identifiers that the test activity looks up: the movie holder, the seek bar
 * and four buttons. They are assigned in a static initializer, so they are not constant
 * expressions and callers read them at run time instead of inlining them.
 */
package kr.co.sysavan.ssmovieplayer;

public final class MoviePlayerViewIds {
    public static final int ssmovieplayer_btn_next;
    public static final int ssmovieplayer_btn_pause;
    public static final int ssmovieplayer_btn_play;
    public static final int ssmovieplayer_btn_prev;
    public static final int ssmovieplayer_seekbar;
    public static final int ssmovieplayer_sv_holder;

    static {
        ssmovieplayer_btn_next = 2131165236;
        ssmovieplayer_btn_pause = 2131165234;
        ssmovieplayer_btn_play = 2131165233;
        ssmovieplayer_btn_prev = 2131165235;
        ssmovieplayer_seekbar = 2131165232;
        ssmovieplayer_sv_holder = 2131165231;
    }
}
