/*
 * Declares an empty final class with no members or behavior.
 */
package kr.co.sysavan.ssiap.resourceids;

public final class SsiapStub {

}
