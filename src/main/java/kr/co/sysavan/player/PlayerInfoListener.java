package kr.co.sysavan.player;

/**
 * A listener type declaring no methods and taking no values.
 */
interface PlayerInfoListener {
}
