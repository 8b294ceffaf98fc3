/*
 * Opens packages through SSNPK, which takes a key count and package flags instead of NPK's flag
 * and seed arguments, and caches them in the map inherited from NPKHelper. getEntryFromPath opens
 * or reuses the package with both values zero, then asks it for the entry.
 */
package kr.co.sysavan.android_npk2;

import java.io.File;

public final class SSNPKHelper extends NPKHelper {

    public static NPKEntry getEntryFromPath(String packagePath, String entryPath) {
        NPKEntry entry = null;

        NPKPackage pkg = openSsPackage(packagePath);
        if (pkg != null) {
            entry = pkg.openEntry(entryPath);
        }
        return entry;
    }

    private static NPKPackage openSsPackage(String packagePath) {
        return openSsPackageWithFlags(packagePath, 0, 0);
    }

    private static NPKEntry getEntryWithFlags(String packagePath, String entryPath, int obfuscateFlags, int obfuscateSeed) {
        NPKEntry entry = null;
        // Opens with a zero key count and zero flags, the same values openSsPackage passes.
        NPKPackage pkg = openSsPackageWithFlags(packagePath, 0, 0);
        if (pkg != null) {
            entry = pkg.openEntry(entryPath);
        }
        return entry;
    }

    private static NPKPackage openSsPackageWithFlags(String packagePath, int numberOfKeys, int packageFlags) {
        NPKPackage pkg = null;

        File file = new File(packagePath);

        // Locks the same map as NPKHelper.openPackage, and both check it before opening, so
        // whichever helper opens a path first, the other gets that same package.
        synchronized (openedPackages) {
            if (file.isFile() && file.exists()) {
                packagePath = file.getAbsolutePath();
                pkg = openedPackages.get(packagePath);
                if (pkg == null) {
                    // Only reached when no package for this absolute path is cached; a zero handle
                    // leaves the map unchanged.
                    int handle = SSNPK.openNPKPackage(packagePath, numberOfKeys, packageFlags);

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
