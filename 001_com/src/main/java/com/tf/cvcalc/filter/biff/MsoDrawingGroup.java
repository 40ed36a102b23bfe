package com.tf.cvcalc.filter.biff;

import com.seltatec.io.SessionOutputStream;

import java.io.IOException;

/**
 * MsoDrawingGroup is the container containing information from MSODRAWINGGROUP records.
 * MsoDrawingGroup contains the interface to continuously add the content to its stream.
 */
public final class MsoDrawingGroup {

    public SessionOutputStream stream;

    /**
     * Total of all nSize values passed to addByte, the bytes written through this object only.
     */
    public int size;

    public MsoDrawingGroup(SessionOutputStream stream) {
        this.stream = stream;
    }

    /**
     * Adds nSize to size before writing, so if the write throws, size already counts bytes that
     * may not be in the stream.
     */
    public final void addByte(byte [] bMsoData, int nOffset, int nSize) throws IOException {
        size += nSize;
        stream.write(bMsoData, nOffset, nSize);
    }

}
