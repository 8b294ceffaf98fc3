package kr.co.sysavan.android_npk2;

/**
 * The native reader of SS packages (handle; 0 means none).
 */
public final class SSNPK {
	private SSNPK() {
	}

	public static native int openNPKPackage(String path, int numberOfKeys, int packageFlags);
}
