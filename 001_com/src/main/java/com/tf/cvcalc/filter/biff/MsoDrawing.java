package com.tf.cvcalc.filter.biff;

/**
 * MsoDrawing is the container containing information from MSODRAWING records.
 * Similar to MsoDrawingGroup, but this contains the byte array of msofbtDgContainer data.
 */
public final class MsoDrawing {
    /**
     * Write position in m_bMsofbtDgContainer; it starts at 0 and callers move it as they copy data
     * in.
     */
    public int m_nOffset = 0;
    public byte [] m_bMsofbtDgContainer = null;

    /**
     * The array has exactly nSize bytes, so the data copied in must not go past it.
     */
    public MsoDrawing(int nSize) {
        m_bMsofbtDgContainer = new byte[nSize];
    }
}
