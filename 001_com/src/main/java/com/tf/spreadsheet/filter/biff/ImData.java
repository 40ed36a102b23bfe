package com.tf.spreadsheet.filter.biff;

/**
 * The data of a picture (IMDATA record) gathered from the record and the CONTINUE records after
 * it.
 */
public final class ImData {

    /** the picture data */
    public byte[] m_bData;

    /** the number of bytes gathered so far */
    public int m_nOffset;

    /**
     * @param totalLength the length of the picture data
     */
    public ImData(int totalLength) {
        // With a total length of 0 the array is empty, and the first addByte marks the data
        // complete.
        m_bData = new byte[totalLength];
    }

    /**
     * Appends length bytes of the record buffer from offset, as far as the data has room.
     */
    public void addByte(byte[] buffer, int offset, int length) {
        // Bytes beyond the total length are dropped, so m_nOffset never passes m_bData.length.
        int n = Math.min(length, m_bData.length - m_nOffset);
        // A length of zero or less also takes the else branch and marks the data complete.
        if (n > 0) {
            System.arraycopy(buffer, offset, m_bData, m_nOffset, n);
            m_nOffset += n;
        } else {
            // nothing fits: the data is complete
            m_nOffset = m_bData.length;
        }
    }
}
