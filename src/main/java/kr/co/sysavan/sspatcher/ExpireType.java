package kr.co.sysavan.sspatcher;

/**
 * 이벤트의 노출형태를 지정한다.
 */

enum ExpireType {
    /**
     * Times stores a remaining count, Period stores a yyyyMMddHHmmss time, and UntilOk stops after
     * ok.
     */
    Times,
    Period,
    UntilOk
}
