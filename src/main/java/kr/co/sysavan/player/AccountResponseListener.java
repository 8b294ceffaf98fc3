/*
 * Callback that hears whether an account request succeeded, with the response body.
 */
package kr.co.sysavan.player;

interface AccountResponseListener {
    void onResult(boolean success, String body);
}
