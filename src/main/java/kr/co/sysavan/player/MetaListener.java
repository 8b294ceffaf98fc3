package kr.co.sysavan.player;

/**
 * A listener type with no methods, so nothing is delivered through it.
 */
interface MetaListener {
}
