/*
 * Filter that accepts every file; use the shared INSTANCE, since the constructor is private.
 */
package org.lorlato.common.io.filter;

import java.io.File;

public final class TrueFileFilter implements IOFileFilter {
    public static final IOFileFilter INSTANCE = new TrueFileFilter();

    private TrueFileFilter() {
    }

    @Override
    public boolean accept(final File file) {
        return true;
    }
}
