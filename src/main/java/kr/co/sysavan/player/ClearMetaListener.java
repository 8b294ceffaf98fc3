/*
 * Declares no methods, so an instance carries only its type.
 */
package kr.co.sysavan.player;

interface ClearMetaListener {
}
