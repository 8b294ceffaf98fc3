/*
 * Opens package files through NPK and keeps one NPKPackage per absolute path in a shared map, so
 * repeated lookups of the same file reuse one native handle. getEntry opens or reuses the package
 * and then asks it for the named entry. SSNPKHelper locks and fills the same map, so a path opened
 * by either helper is returned as is by both.
 */
package kr.co.sysavan.android_npk2;

import java.io.File;
import java.util.WeakHashMap;

/** Factory method for NPKPackage. */
public class NPKHelper {
    private static final String TAG = "NPKHelper";

    /**
     * Keys are absolute path strings, held weakly, so a mapping can disappear once its key is
     * collected and a later call then opens the file again. Every access synchronizes on the map
     * itself.
     */
    static WeakHashMap<String, NPKPackage> openedPackages = new WeakHashMap<String, NPKPackage>();

    /**
     * Get NPKEntry from package.
     * 
     * @return NPKEntry object or null
     */
    public static NPKEntry getEntry(String packagePath, String entryPath, int obfuscateFlags, int obfuscateSeed1, int obfuscateSeed2, int obfuscateSeed3) {
        NPKEntry entry = null;
        // Null when the file is missing or the native open fails, and then no entry lookup is
        // tried.
        NPKPackage pkg = openPackage(packagePath, obfuscateFlags, obfuscateSeed1, obfuscateSeed2, obfuscateSeed3);
        if (pkg != null) {
            entry = pkg.openEntry(entryPath);
        }
        return entry;
    }

    /**
     * Open Package, reusing an already opened one for the same path.
     * 
     * @return NPKPackage object or null
     */
    private static NPKPackage openPackage(String packagePath, int obfuscateFlags, int obfuscateSeed1, int obfuscateSeed2, int obfuscateSeed3) {
        NPKPackage pkg = null;

        File file = new File(packagePath);

        synchronized (openedPackages) {
            // A directory or a missing path yields null without touching the map.
            if (file.isFile() && file.exists()) {
                // Using the absolute path lets relative and absolute spellings of one file share a
                // single cached package.
                packagePath = file.getAbsolutePath();
                pkg = openedPackages.get(packagePath);
                // The flag and seed arguments only take effect on the first open of a path; a
                // cached package is returned unchanged even if other values are passed.
                if (pkg == null) {
                    int handle = NPK.openNPKPackage(packagePath, obfuscateFlags, obfuscateSeed1, obfuscateSeed2, obfuscateSeed3);

                    // A zero handle is treated as failure, so nothing is cached and the next call
                    // tries again.
                    if (handle != 0) {
                        pkg = new NPKPackage(handle);
                        openedPackages.put(packagePath, pkg);
                    }
                }
            }
        }
        return pkg;
    }
}
