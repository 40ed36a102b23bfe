/*
 * Thin helpers around a read-only RandomAccessFile. Opening turns a missing file into an unchecked
 * exception, closing ignores null, and reads seek to an absolute file offset first; close and read
 * failures are only printed.
 */
package com.tf.fastole2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class CompoundBinaryUtil {


    public CompoundBinaryUtil() {
    }

    static RandomAccessFile openRandomAccessFile(File file) {
        try {
            return new RandomAccessFile(file, "r");
        } catch (FileNotFoundException e) {
            // FileNotFoundException is checked, so it is wrapped to keep callers free of a throws
            // clause.
            throw new RuntimeException(e);
        }
    }

    static void closeRandomAccessFile(RandomAccessFile raf) {
        if (raf != null) {
            try {
                raf.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // Reads into the start of b; off is not used.
    static int readBytes(RandomAccessFile raf, int offset, byte[] b, int off, int len) {
        int readBytes = 0;
        try {
            // The offset is absolute from the start of the file, so callers pass offsets already
            // computed from sector indices.
            raf.seek(offset);
            // The count may be below len, or -1 at end of file; if seek or read throws, the method
            // returns 0.
            readBytes = raf.read(b, 0, len);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return readBytes;
    }

}
