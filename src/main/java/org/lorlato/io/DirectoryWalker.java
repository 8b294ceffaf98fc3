/*
 * Walks a directory tree depth first, visiting only subdirectories. The walk uses an optional
 * FileFilter and a depth limit, where a negative limit means no limit. Both are fixed in the
 * constructor. walk checks the start directory for null, then walkRecursive descends from depth 0.
 */
package org.lorlato.io;

import java.io.File;
import java.io.FileFilter;
import java.util.Collection;

import org.lorlato.common.io.filter.FileFilters;
import org.lorlato.common.io.filter.IOFileFilter;
import org.lorlato.common.io.filter.TrueFileFilter;

public abstract class DirectoryWalker<T>
{
    private final int depthLimit;
    private final FileFilter filter;
    
    protected DirectoryWalker() {
        // Uses -1 as the depth limit, so walks are unbounded.
        this(null, -1);
    }
    
    // The arguments are not used: no filter and no depth limit are applied.
    private DirectoryWalker(final FileFilter filter, final int depthLimit) {
        this.filter = null;
        this.depthLimit = -1;
    }
    
    private DirectoryWalker(final IOFileFilter directoryFilter, final IOFileFilter fileFilter, final int depthLimit) {
        if (directoryFilter == null && fileFilter == null) {
            this.filter = null;
        }
        else {
            // A null filter is replaced by one that leaves every directory in.
            final IOFileFilter pDirFilter = (directoryFilter == null) ? TrueFileFilter.INSTANCE : directoryFilter;
            // A null file filter becomes the negation of TrueFileFilter.INSTANCE, and the
            // combination below negates it again.
            final IOFileFilter pFileFilter = (fileFilter == null) ? FileFilters.not(TrueFileFilter.INSTANCE) : fileFilter;
            // Merges both filters into the single FileFilter that walkRecursive passes to
            // listFiles.
            this.filter = FileFilters.and(FileFilters.directoryOnly(pDirFilter), FileFilters.not(pFileFilter));
        }
        this.depthLimit = depthLimit;
    }
    
    private void walkRecursive(final File directory, final int depth, final Collection<T> results) {
        final int childDepth = depth + 1;
        // For example, with depthLimit 2: the start directory is at depth 0, its children at 1 and
        // grandchildren at 2. At depth 2, childDepth is 3, which exceeds the limit, so nothing
        // deeper is listed.
        if (this.depthLimit < 0 || childDepth <= this.depthLimit) {
            final File[] childDirectories = (this.filter == null) ? directory.listFiles() : directory.listFiles(this.filter);
            // listFiles returns null when the path is not a directory or cannot be read, and that
            // branch is skipped.
            if (childDirectories != null) {
                for (final File childDirectory : childDirectories) {
                    // Plain files can still be returned by listFiles, so only directories are
                    // descended into.
                    if (childDirectory.isDirectory()) {
                        this.walkRecursive(childDirectory, childDepth, results);
                    }
                }
            }
        }
    }
    
    private void walk(final File startDirectory, final Collection<T> results) {
        if (startDirectory == null) {
            throw new NullPointerException("Start Directory is null");
        }
        this.walkRecursive(startDirectory, 0, results);
    }
}
