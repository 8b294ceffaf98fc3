/*
 * Single-method callback with no arguments, invoked through onDone.
 */
package kr.co.sysavan.sspatcher;

public interface CompletionCallback {
	public void onDone();
}
