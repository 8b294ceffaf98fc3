/*
 * Names the two dialog kinds, Alert and Image.
 */
package kr.co.sysavan.sspatcher;

public enum DialogKind {
    Alert,
    Image
}
