/*
 * A listener type that declares no methods or values.
 */
package kr.co.sysavan.player;

interface EventListListener {
}
