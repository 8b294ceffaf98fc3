package kr.co.sysavan.player;

/**
 * Declares no methods, so it carries only its type to implementers.
 */
interface SetMetaTagListener {
}
