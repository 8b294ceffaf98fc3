/*
 * Receives HttpRequestTask's outcome: a success flag and the body, which is null on failure.
 */
package kr.co.sysavan.sspatcher;

interface ResponseCallback {
	void onResponse(boolean success, String body);
}
