/*
 * Static native calls over int handles: open a package, get an entry, read its size and bytes into
 * a buffer, then close the package.
 */
package kr.co.sysavan.android_npk2;

/**
 * The native NPK package reader (handles; 0 means none).
 */
public final class NPK {
	private NPK() {
	}

	public static native int openNPKPackage(String path, int flags, int seed1, int seed2, int seed3);

	public static native void closeNPKPackage(int packageHandle);

	public static native int getEntity(int packageHandle, String entryPath);

	public static native int getEntitySize(int entityHandle);

	public static native int readEntity(int entityHandle, byte[] buffer, int offset, int size);
}
