package com.tf.write.filter;

import java.io.ByteArrayOutputStream;

/**
 * Exposes the stream's backing array directly; the array may be longer than size(), so callers
 * must bound reads by size().
 */
public final class TFByteArrayOutputStream extends ByteArrayOutputStream {

    public TFByteArrayOutputStream() {
    }

    /** Returns the internal buffer itself, without copying it. */
    public final synchronized byte[] toByteArray() {
        return buf;
    }
}
