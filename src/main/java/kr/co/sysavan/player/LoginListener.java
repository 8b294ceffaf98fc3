/*
 * Told whether a login attempt succeeded; it receives only that flag.
 */
package kr.co.sysavan.player;

interface LoginListener {
    void onResult(boolean success);
}
