/*
 * Lets running work poll whether its operation has been cancelled.
 */
package kr.co.sysavan.ssiap;

public interface CancelCheck
{
    boolean isCancelled();
}
