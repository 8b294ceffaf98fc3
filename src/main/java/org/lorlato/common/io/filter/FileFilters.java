/*
 * Combinators that build IOFileFilter lambdas from other filters; each one re-evaluates its parts
 * on every accept call.
 */
package org.lorlato.common.io.filter;

public final class FileFilters {
    private FileFilters() {
    }

    public static IOFileFilter and(final IOFileFilter first, final IOFileFilter second) {
        // Short-circuits, so second is not consulted when first rejects.
        return file -> first.accept(file) && second.accept(file);
    }

    /** Accepts the directories that filter accepts. */
    public static IOFileFilter directoryOnly(final IOFileFilter filter) {
        // isDirectory is tested first, so filter only ever sees directories.
        return file -> file.isDirectory() && filter.accept(file);
    }

    public static IOFileFilter not(final IOFileFilter filter) {
        return file -> !filter.accept(file);
    }
}
