package kr.co.sysavan.player;

/**
 * Declares no methods, so an instance carries only this type.
 */
interface InfoListener {
}
