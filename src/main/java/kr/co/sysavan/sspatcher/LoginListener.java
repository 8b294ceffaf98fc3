/*
 * Callback that reports a boolean result once a login attempt ends.
 */
package kr.co.sysavan.sspatcher;

interface LoginListener {
	void onLogin(boolean result);
}
