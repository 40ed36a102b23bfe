/*
 * Exposes a window of length bytes starting at an offset within a RoBinary's stream, counting the
 * bytes read so that reads stop at the window end. A fresh source stream is opened and skipped to
 * the start offset on construction, and again whenever a seek moves backward. Mark and reset use
 * the wrapped stream's own mark when it supports one; otherwise reset reopens the stream and seeks
 * to the saved position.
 */
package com.seltatec.io;

import com.tf.io.ISeekable;

import java.io.IOException;
import java.io.InputStream;

public final class PartialInputStream extends InputStream implements ISeekable {
    
    private int startOffset;
    
    private int length;
    
    /**
     * Position within the window; reads, skips and resets update it, and read, available and
     * getPointer are computed from it.
     */
    private int readCount;
    
    private RoBinary streamSrc;
    
    private InputStream stream;
    
    /**
     * Window position saved by mark; stays -1 until mark is first called.
     */
    private int markPos = -1;
    
    private boolean streamMarkable;

    public PartialInputStream(RoBinary streamSrc, int offset, int length) throws IOException {
        this.streamSrc = streamSrc;
        startOffset = offset;
        this.length = length;
        initStream();
    }

    /**
     * Opens a new stream from the source each time, so a backward seek costs a fresh stream plus a
     * skip to the start offset.
     */
    private void initStream() throws IOException {
        InputStream is = streamSrc.createInputStream();
        is.skip(startOffset);
        readCount = 0;
        streamMarkable = is.markSupported();
        this.stream = is;
    }

    /**
     * @see java.io.InputStream#read()
     */
    public final int read() throws IOException {
        if (readCount >= length)
            return -1;
        int i = stream.read();
        if (i >= 0) {
            readCount++;
        }
        return i;
    }
    
    /**
     * @see java.io.InputStream#read(byte[], int, int)
     */
    public final int read(byte b[], int off, int len) throws IOException {
        final int max = this.length - readCount;
        if (max <= 0)
            return -1;
        // Clamps the request to what remains in the window; for example, 100 bytes requested with
        // 30 left reads at most 30.
        final int dataLen = len <= max ? len : max;
        int readLen = stream.read(b, off, dataLen);
        if (readLen > 0)
            readCount += readLen;
        return readLen;
    }
    
    /*
     * @see java.io.InputStream#available()
     */
    public final int available() throws IOException{
        if( readCount >= length )
            return 0;
        
        return Math.min(stream.available(), length - readCount);
    }
    
    /*
     * @see java.io.InputStream#close()
     */
    public final void close() throws IOException{
        stream.close();
    }

    /*
     * @see java.io.InputStream#mark(int)
     */
    public final synchronized void mark(int readlimit) {
        if (streamMarkable)
            stream.mark(readlimit);
        markPos = readCount;
    }

    /*
     * @see java.io.InputStream#markSupported()
     */
    public final boolean markSupported() {
        // True even for wrapped streams without mark support, because reset can fall back to
        // reopening the stream and seeking.
        return true;
    }

    /*
     * @see java.io.InputStream#reset()
     */
    public final synchronized void reset() throws IOException {
        if (streamMarkable) {
            stream.reset();
            this.readCount = this.markPos;
        } else
            seek(markPos);
        
    }

    /**
     * 
     * @see java.io.InputStream#skip(long)
     */
    public final long skip(long n) throws IOException {
        if (n == 0)
            return 0;
        readCount += n;
        return stream.skip(n);
    }

    /***************ISeekable Interface Method*************/
    /**
     * @see ISeekable#getPointer()
     */
    public final long getPointer() throws IOException {
        return (long)readCount;
    }

    /**
     * @see ISeekable#seek(long)
     */
    public final void seek(long pos) throws IOException {
        // A backward target needs a reopened stream at window position zero; a forward target only
        // skips the difference.
        if (pos < readCount) {
            stream.close();
            initStream();
            skip(pos);
        } else
            skip((int)(pos - readCount));
    }
    
    /**
     * @see ISeekable#size()
     */
    public final int size() {
        return this.length;
    }
}
