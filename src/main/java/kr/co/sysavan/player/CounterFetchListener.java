/*
 * A listener type with no methods, so it receives nothing through calls.
 */
package kr.co.sysavan.player;

interface CounterFetchListener {
}
