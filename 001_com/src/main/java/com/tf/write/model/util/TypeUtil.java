/*
 * Packs the low 32 bits of a long into four bytes, most significant first; for example, 0x01020304
 * gives 1, 2, 3, 4.
 */
package com.tf.write.model.util;

public final class TypeUtil {
    
    public static final byte[] getBytes(long v) {
        int size = 4;
        byte[] ret = new byte[size];
        int bit = 8;
        int unit = 0xFF;
        for (int i=ret.length-1,shift=0; i >= 0; --i,shift+=bit) {
            ret[i] = (byte)((v & (unit << shift)) >>> shift);
        }
        return ret;
    }
    
}
