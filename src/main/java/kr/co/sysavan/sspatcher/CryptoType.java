package kr.co.sysavan.sspatcher;

/**
 * 암호화형태를 지정한다.
 */

enum CryptoType {
    /**
     * Either no encryption or XXTea.
     */
    None,
    XXTeaDefault
}
