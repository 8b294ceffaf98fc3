/*
 * Owns one native package handle, where 0 means closed, and every method checks it before calling
 * into NPK. openEntry and close synchronize on this object, the same lock NPKEntry takes, so entry
 * reads never run during a close.
 */
package kr.co.sysavan.android_npk2;

import android.util.Log;

/**
 * NPKPackage manager
 * 
 */
public final class NPKPackage {
    /**
     * Package-private so NPKEntry can check it while holding this object's lock.
     */
    int handle;

    /**
     * Constructor
     * 
     */
    protected NPKPackage(int handle) {
        this.handle = handle;
    }

    /**
     * close package
     */
    private synchronized void close() {
        if (handle != 0) {
            NPK.closeNPKPackage(handle);
        }
        // Zeroing makes a second close do nothing and makes later openEntry calls return null.
        handle = 0;
    }

    /**
     * Open Entry from entry path
     * 
     * @param entryPath
     * @return NPKEntry object or null
     */
    public final synchronized NPKEntry openEntry(String entryPath) {
        NPKEntry entry = null;
        if (handle != 0) {
            // A zero entity handle is treated as failure and yields null.
            int entityHandle = NPK.getEntity(handle, entryPath);
            if (entityHandle != 0) {
                entry = new NPKEntry(this, entityHandle);
            }
        }

        return entry;
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
        // close is only called from here, so the native handle is freed when the collector
        // finalizes the package.
        if (handle != 0) {
            Log.d("NPKHelper", "NPKPackage is closed on finalize()");
            close();
        }
    }
}
