package kr.co.sysavan.player;

/**
 * Declares no methods; an implementer gets no calls through this type.
 */
interface PaymentListener {
}
