package com.seltatec.io;

import com.tf.base.TFLog;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Static helpers for copying, closing, comparing streams and deleting directory trees; no
 * instances.
 */
public final class IoUtil {
    private IoUtil() {}
    
    /**
     * copy from source input stream to target output stream.
     * @param is
     * @param os
     * @throws IOException
     */
    public static void copy(InputStream is, OutputStream os) throws IOException {
        // Each read moves at most 40960 bytes; the loop stops only at end of stream (-1), so a
        // read of 0 bytes just repeats.
        final byte[] buffer = new byte[0xa000];
        int len;
        while ((len = is.read(buffer)) >= 0) {
            os.write(buffer, 0, len);
        }
    }
    
    /**
     * close stream
     * @param closeable
     */
    public static void close(Closeable closeable) {
        // Null is accepted, and an IOException from close is swallowed, so this is usable in
        // finally blocks.
        try{
            if (closeable != null)
                closeable.close();
        } catch(IOException ioe){
        	
        }
    }
    
    /**
     * copy partial
     * @param is
     * @param os
     * @param size
     * @throws IOException
     */
    public static void copyPartial(InputStream is, OutputStream os, int size) throws IOException {
        final byte[] buffer = new byte[0xa000];
        int len;
        // Copies at most size bytes: size shrinks by each read, and a read length of 0 ends the
        // loop. With size 0 nothing is read; with size 100000 the reads are 40960, 40960, then
        // 18080.
        while ((len = is.read(buffer, 0, Math.min(buffer.length, size))) > 0) {
            size -= len;
            os.write(buffer, 0, len);
        }
    }
    
    /**
     * clean up subs and dir itself
     * @param dir
     */
    public static void rmdirs(File dir) {
        // Files that cannot be deleted now are scheduled for deletion at JVM exit; the directory
        // delete fails silently if anything is left in it.
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            for (int i=0; i < files.length; i++)
                if (files[i].isDirectory())
                    rmdirs(files[i]);
                else
                    if (!files[i].delete())
                        files[i].deleteOnExit();
        }
        dir.delete();
    }

    /**
     * compare two input stream contents.
     * @param is1
     * @param is2
     * @return
     */
    public static boolean contentEquals(InputStream is1, InputStream is2) {
        // Streams are equal only if they have the same bytes and end at the same point; any
        // IOException counts as unequal.
        boolean eq = true;
        try {
            int b1, b2;
            while ((b1 = is1.read()) != -1) {
                if ((b2 = is2.read()) == -1 || (b1 != b2)) {
                    eq = false;
                    break;
                }
            }
            // After is1 ends, is2 must also be at its end, or it is longer.
            if ((b2 = is2.read()) != -1) {
                eq = false;
            }
        } catch (IOException e) {
            eq = false;
        	TFLog.debug(TFLog.Category.COMMON, "contentEquals IoException", e);
        }
        
        return eq;
    }
}
