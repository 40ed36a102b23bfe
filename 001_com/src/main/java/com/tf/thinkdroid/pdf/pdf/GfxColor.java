/*
 * Holds a color as up to 32 fixed-point components, where 65536 means 1.0, and converts them to
 * and from doubles and byte-sized values.
 */
package com.tf.thinkdroid.pdf.pdf;

class GfxColor implements Cloneable
{
    static int colToByte(int x)
    {
        return (byte) ((x << 8) - x + 32768 >> 16);
    }

    static double colToDbl(int x)
    {
        return x / 65536.0;
    }

    static int dblToCol(double x)
    {
        // Truncates toward zero; for example, 0.5 becomes 32768.
        return (int) (65536 * x);
    }

    /**
     * Color components in fixed point, where 65536 stands for 1.0.
     */
    int[] c = new int[32];

    public Object clone()
    {
        GfxColor copy = new GfxColor();
        copy.c = this.c.clone();
        return copy;
    }

    final void set(GfxColor src)
    {
        System.arraycopy(src.c, 0, this.c, 0, 32);
    }
}
