/*
 * A read-only view of length bytes beginning at offset inside another RoBinary, shifting every
 * index by that offset. Each access goes through getSource, which may replace a lazily copiable
 * source with its own copy of just this range and reset the offset to zero. That is why each
 * method calls getSource before it reads this.offset.
 */
package com.seltatec.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PartialRoBinary extends RoBinary {

    private int offset;

    private int length;

    private RoBinary source;

    public PartialRoBinary(RoBinary source, int offset, int length) {
        this.source = source;
        this.offset = offset;
        this.length = length;
    }

    public byte[] copyToBytes(int startOffset, int num) {
        byte[] bytes = null;
        RoBinary source = getSource();
        int offset = this.offset + startOffset;
        int sourceSize = source.getSize();
        // When the whole range lies inside the source, the call is passed straight through;
        // otherwise only the bytes that exist are copied.
        if (offset + num < sourceSize) {
            bytes = source.copyToBytes(offset, num);
        } else {
            // requested range runs past the source end: pad the rest with zeros
            int available = sourceSize - offset;
            byte[] partial = source.copyToBytes(offset, available);
            bytes = new byte[num];
            System.arraycopy(partial, 0, bytes, 0, available);
        }

        return bytes;
    }

    public InputStream createInputStream() {
        PartialInputStream pis = null;
        try {
            pis = new PartialInputStream(getSource(), this.offset, this.length);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return pis;
    }

    public byte get(int offset) {
        // The index is relative to this view, so valid values run from 0 to length - 1.
        if (offset < 0 || offset >= length) {
            throw new IndexOutOfBoundsException("invalid index: " + offset);
        }
        return getSource().get(this.offset + offset);
    }

    public void dispose() {
        getSource().dispose();
    }

    public byte[] getBytes() {
        byte[] bytes = null;
        RoBinary source = getSource();
        bytes = source.copyToBytes(this.offset, length);
        return bytes;
    }

    public int getSize() {
        return this.length;
    }

    public void writeTo(OutputStream output) throws IOException {
        InputStream input = createInputStream();
        try {
            IoUtil.copy(input, output);
        } finally {
            IoUtil.close(input);
        }
    }

    /**
     * When the source is ILazyCopiable and isCopy reports true, the source is swapped for
     * copyPartialBinary over this range. The offset becomes 0 because the copy begins at the range
     * start, while length stays the same.
     */
    private RoBinary getSource() {
        if (this.source instanceof ILazyCopiable) {
            ILazyCopiable lcSource = (ILazyCopiable) this.source;
            if (lcSource.isCopy()) {
                this.source = lcSource.copyPartialBinary(this.offset, this.length);
                this.offset = 0;
            }
        }
        return this.source;
    }
}
