package kr.co.sysavan.android_npk2;

/** The NPK package reader's native side (handles are ints; 0 means failure). */
final class NPK {
    static native int openNPKPackage(String packagePath, int obfuscateFlags, int obfuscateSeed1, int obfuscateSeed2, int obfuscateSeed3);

    static native void closeNPKPackage(int packageHandle);

    static native int getEntity(int packageHandle, String entryPath);

    static native int getEntitySize(int entityHandle);

    static native int readEntity(int entityHandle, byte[] buffer, int offset, int size);
}
