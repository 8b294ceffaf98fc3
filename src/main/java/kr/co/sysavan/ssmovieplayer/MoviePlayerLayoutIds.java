/*
 * Holds one layout id, set in a static block, so callers read it at run time.
 */
package kr.co.sysavan.ssmovieplayer;

public final class MoviePlayerLayoutIds {
    public static final int ssmovieplayer_test;

    static {
        ssmovieplayer_test = 2130903050;
    }
}
