/*
 * Copies data between byte streams, character streams, strings and byte arrays using a fixed-size
 * buffer. The two core loops, copyStream and copyReader, read until end of input. The other
 * methods wrap their inputs and outputs in readers or writers and delegate to copyReader. None of
 * the methods closes the streams it is given.
 */
package org.lorlato.io;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;

@Deprecated
public final class StreamCopyUtils {
    
    /**
     * Counted in bytes for streams and in chars for readers.
     */
    private static final int bufferSize = 4096;
    
    /**
     * Reads up to 4096 bytes at a time and writes only the count actually read. For example,
     * 10,000 bytes arrive as 4096, 4096 and 1808, then -1 ends the loop and 10,000 is returned.
     */
    private static int copyStream(final InputStream inputStream, final OutputStream outputStream) throws IOException {
        int total = 0;
        final byte[] buffer = new byte[StreamCopyUtils.bufferSize];
        
        int r = -1;
        while (true) {
            r = inputStream.read(buffer);
            // A return of -1 means end of input. A read of zero bytes just loops again.
            if (-1 == r) break;
            
            outputStream.write(buffer, 0, r);
            total += r;
        }
        
        return total;
    }
    
    private static int copyReader(final Reader reader, final Writer writer) throws IOException {
        int total = 0;
        final char[] buffer = new char[StreamCopyUtils.bufferSize];
        
        int r = -1;
        while (true) {
            r = reader.read(buffer);
            if (-1 == r) break;
            
            writer.write(buffer, 0, r);
            // The total counts chars, not the bytes they encode to.
            total += r;
        }
        
        return total;
    }
    
    private static void copyStreamToWriter(final InputStream inputStream, final Writer writer) throws IOException {
        // Without a charset, InputStreamReader decodes bytes with the platform default charset.
        final Reader reader = new InputStreamReader(inputStream);
        StreamCopyUtils.copyReader(reader, writer);
    }
    
    private static void copyStreamToWriterEncoded(final InputStream inputStream, final Writer writer, final String encoding) throws IOException {
        // An unsupported encoding name makes this constructor throw UnsupportedEncodingException,
        // which is an IOException.
        final Reader reader = new InputStreamReader(inputStream, encoding);
        StreamCopyUtils.copyReader(reader, writer);
    }
    
    private static void copyReaderToStream(final Reader reader, final OutputStream outputStream) throws IOException {
        final Writer writer = new OutputStreamWriter(outputStream);
        StreamCopyUtils.copyReader(reader, writer);
        // OutputStreamWriter buffers the encoded bytes, so without this flush they could stay in
        // the writer. The writer is not closed, which leaves outputStream open.
        writer.flush();
    }
    
    private static void copyStringToStream(final String input, final OutputStream outputStream) throws IOException {
        final Reader reader = new StringReader(input);
        final Writer writer = new OutputStreamWriter(outputStream);
        StreamCopyUtils.copyReader(reader, writer);
        writer.flush();
    }
    
    private static void writeString(final String input, final Writer writer) throws IOException {
        writer.write(input);
    }
    
    private static void writeBytes(final byte[] input, final OutputStream outputStream) throws IOException {
        outputStream.write(input);
    }
    
    private static void copyBytesToWriter(final byte[] input, final Writer writer) throws IOException {
        // The array is wrapped in a stream and decoded with the platform default charset.
        final ByteArrayInputStream bais = new ByteArrayInputStream(input);
        StreamCopyUtils.copyStreamToWriter(bais, writer);
    }
    
    private static void copyBytesToWriterEncoded(final byte[] input, final Writer writer, final String encoding) throws IOException {
        final ByteArrayInputStream bais = new ByteArrayInputStream(input);
        StreamCopyUtils.copyStreamToWriterEncoded(bais, writer, encoding);
    }
}
