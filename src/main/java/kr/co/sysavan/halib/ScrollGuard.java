/*
 * Callback reporting whether scrolling is currently allowed.
 */
package kr.co.sysavan.halib;

public interface ScrollGuard
{
    boolean canScroll();
}
