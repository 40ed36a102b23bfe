/*
 * Reads a file as a read-only binary. The random reads in get and copyToBytes share one
 * RandomAccessFile that is opened on first use and closed by dispose. createInputStream and
 * writeTo open their own streams on the file at each call. getSize reads the file length again at
 * each call and narrows it to int.
 */
package com.seltatec.io;

import com.tf.io.SeekableFileInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class FileRoBinary extends RoBinary {

    private File srcFile = null;

    private RandomAccessFile raf = null;

    /**
     * Creates a binary backed by the given file.
     * @param srcFile
     */
    public FileRoBinary(File srcFile) {
        this.srcFile = srcFile;
    }

    /**
     * Opens the file read-only; a missing file surfaces as a RuntimeException wrapping the
     * FileNotFoundException.
     */
    private void initStream() {
        try {
            raf = new RandomAccessFile(srcFile, "r");
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public byte[] copyToBytes(int start, int length) {
        if (raf == null) {
            initStream();
        }
        byte[] bytes = new byte[length];
        try {
            raf.seek(start);
            // Slots beyond the end of the file stay zero in the returned array.
            raf.read(bytes, 0, length);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return bytes;
    }

    public InputStream createInputStream() {
        return new SeekableFileInputStream(srcFile);
    }

    public void dispose() {
        // Nothing has been opened yet when no random read has run.
        if (raf == null) return;
        try {
            raf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public byte get(int i) {
        if (raf == null) {
            initStream();
        }

        byte temp = -1;
        try {
            raf.seek(i);
            // At or past the end of the file raf.read returns -1, which the cast also turns into
            // the byte -1.
            temp = (byte) raf.read();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return temp;
    }

    public byte[] getBytes() {
        return copyToBytes();
    }

    public int getSize() {
        return (int) srcFile.length();
    }

    public void writeTo(OutputStream os) throws IOException {
        FileInputStream fi = new FileInputStream(srcFile);
        IoUtil.copy(fi, os);
        fi.close();
    }

    public final File getFile() {
        return srcFile;
    }
}
