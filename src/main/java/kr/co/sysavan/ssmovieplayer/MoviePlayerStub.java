/*
 * Declares an empty final class with no members.
 */
package kr.co.sysavan.ssmovieplayer;

public final class MoviePlayerStub {

}
