package kr.co.sysavan.android_npk2;

/**
 * Holds a native entity handle that is valid only while its package is open. The package reference
 * also keeps the package from being finalized while this entry is reachable.
 */
public final class NPKEntry {
    private final NPKPackage pkg;
    private final int handle;

    /**
     * Constructor
     * 
     * @param pkg NPKPackage object
     * @param handle Entity object handle
     */
    NPKEntry(NPKPackage pkg, int handle) {
        this.pkg = pkg;
        this.handle = handle;
    }

    /**
     * get size
     * 
     * @return size, or -1 if the package is closed
     */
    public final int getSize() {
        int result = -1;
        // Uses the package monitor, the same one close and openEntry hold, so the package cannot
        // close during the native call.
        synchronized (pkg) {
            if (pkg.handle != 0) {
                result = NPK.getEntitySize(handle);
            }
        }
        return result;

    }

    /**
     * read content
     * 
     * @param buffer Output
     * @param offset Output offset
     * @param size bytes to read
     * @return -1 on error
     */
    public final int read(byte[] buffer, int offset, int size) {
        int result = -1;
        synchronized (pkg) {
            if (pkg.handle != 0) {
                result = NPK.readEntity(handle, buffer, offset, size);
            }
        }
        return result;
    }
}
