/*
 * A listener type that declares no methods and receives no values.
 */
package kr.co.sysavan.player;

interface CompletionListener {
}
