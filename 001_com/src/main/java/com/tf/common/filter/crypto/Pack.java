/*
 * Static helper that writes an int into a byte array, most significant byte first.
 */
package com.tf.common.filter.crypto;

public final
class Pack
{
    private Pack()
    {
        // empty
    }

    public static void intToBigEndian(int n, byte[] bs, int off)
    {
        // Fills bs[off] through bs[off+3]; for example, 0x01020304 becomes 01 02 03 04.
        bs[off] = (byte)(n >>> 24);
        bs[++off] = (byte)(n >>> 16);
        bs[++off] = (byte)(n >>> 8);
        bs[++off] = (byte)(n);
    }
}
