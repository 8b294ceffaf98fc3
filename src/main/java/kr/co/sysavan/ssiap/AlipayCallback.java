/*
 * Hears whether a store sync succeeded, through a single boolean flag.
 */
package kr.co.sysavan.ssiap;

interface AlipayCallback {
	void onVerified(boolean ok);
}
