/*
 * An account response listener under another name; it declares no methods of its own.
 */
package kr.co.sysavan.player;

interface ApiCallback extends AccountResponseListener {
}
