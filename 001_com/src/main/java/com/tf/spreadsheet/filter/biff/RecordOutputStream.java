package com.tf.spreadsheet.filter.biff;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The stream records are written to: it passes the bytes on and counts them.
 */
public class RecordOutputStream extends OutputStream {

    private final OutputStream out;

    /**
     * Counts only bytes written through this object.
     */
    private int size;

    public RecordOutputStream(OutputStream out) {
        this.out = out;
    }

    /**
     * The stream the bytes go to.
     */
    public OutputStream getOutputStream() {
        // Bytes written straight to this stream are not counted in getSize().
        return out;
    }

    /**
     * The number of bytes written so far.
     */
    public int getSize() {
        return size;
    }

    public void write(int b) throws IOException {
        out.write(b);
        size++;
    }

    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
        // Counted after the write returns, so a write that throws adds nothing.
        size += len;
    }

    public void flush() throws IOException {
        out.flush();
    }

    /**
     * Closes the wrapped stream too.
     */
    public void close() throws IOException {
        out.close();
    }
}
