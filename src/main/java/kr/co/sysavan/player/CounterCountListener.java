/*
 * Declares no methods; implementing it adds only the type.
 */
package kr.co.sysavan.player;

interface CounterCountListener {
}
