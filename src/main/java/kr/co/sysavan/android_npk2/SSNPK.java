package kr.co.sysavan.android_npk2;

/** The NPK package reader's native open for SS packages (keys and flags given as counts). */
final class SSNPK {
    static native int openNPKPackage(String packagePath, int numberOfKeys, int packageFlags);
}
