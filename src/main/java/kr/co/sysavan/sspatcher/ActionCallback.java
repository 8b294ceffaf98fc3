/*
 * Single-method callback with no arguments, invoked through execute.
 */
package kr.co.sysavan.sspatcher;

public interface ActionCallback {
	void execute();
}
