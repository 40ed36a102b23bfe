package com.tf.write.model.struct;

/**
 * A structure read straight from a byte buffer: its fields are the bytes from __start on.
 */
public abstract class ByteStruct {

    /** the buffer holding the structure */
    protected byte[] __bytes;

    /** index of the structure's first byte in __bytes */
    protected int __start = 0;
}
