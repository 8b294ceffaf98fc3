package kr.co.sysavan.sspatcher;

/**
 * 암호화방법을 지정한다.
 */

enum CryptoMode {
    /**
     * Either no encryption or XXTea.
     */
    None,
    XXTea
}
