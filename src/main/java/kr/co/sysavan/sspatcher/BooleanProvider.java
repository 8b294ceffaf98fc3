/*
 * Single-method supplier that hands back a boxed Boolean from get.
 */
package kr.co.sysavan.sspatcher;

public interface BooleanProvider {
	public Boolean get();
}
