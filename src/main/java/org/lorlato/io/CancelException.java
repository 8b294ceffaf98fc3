/*
 * An IOException that records the file and directory depth at which an operation was cancelled.
 * The public constructor always uses the message "Operation Cancelled".
 */
package org.lorlato.io;

import java.io.File;
import java.io.IOException;

public final class CancelException extends IOException
{
    private static final long serialVersionUID = 1347339620135041008L;
    private final int depth;
    private final File file;
    
    public CancelException(final File file, final int depth) {
        this("Operation Cancelled", file, depth);
    }
    
    private CancelException(final String message, final File file, final int depth) {
        super(message);
        this.file = file;
        this.depth = depth;
    }
    
    private File getFile() {
        return this.file;
    }
    
    private int getDepth() {
        return this.depth;
    }
}
