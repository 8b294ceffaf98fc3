/*
 * Single-method interface for an object that reports whether it is valid.
 */
package kr.co.sysavan.halib;

public interface Predicate {
	public boolean isValid();
}
