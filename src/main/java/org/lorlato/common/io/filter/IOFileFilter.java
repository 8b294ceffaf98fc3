/*
 * FileFilter subtype that serves as the common filter type in this package.
 */
package org.lorlato.common.io.filter;

import java.io.FileFilter;

public interface IOFileFilter extends FileFilter {
}
