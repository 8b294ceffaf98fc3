package kr.co.sysavan.player;

/**
 * Declares no methods, so an implementer is known only by this type.
 */
interface EventCheckListener {
}
