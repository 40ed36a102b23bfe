/*
 * Reads little-endian BIFF records from an input stream into the inherited buffer m_bBuf.
 * readRecord first reads the 4-byte header, which sets m_nRecordType and m_nRecordLength, then
 * reads the payload into the buffer from index 4, with m_nOffset reset there. When m_decryptSource
 * is set, the payload bytes just read are replaced by the bytes at the same stream position in
 * that array, which requires the stream to implement ISeekable. hasMoreElement then reports
 * whether m_nOffset is still inside the payload.
 */
package com.tf.spreadsheet.filter.biff;

import com.tf.base.Fragile;
import com.tf.base.TFLog;
import com.tf.io.ISeekable;
import com.tf.spreadsheet.filter.IRecordReader;
import com.tf.spreadsheet.filter.StringReader;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class RecordReader extends StringReader implements Fragile, IRecordReader{
    protected byte[] m_decryptSource;
    public InputStream m_istream;

    public RecordReader() {
        super();
    }

    public RecordReader(InputStream istream, int bufSize) {
        super();

        init(istream, bufSize);
    }

    protected void init(InputStream istream, int bufSize) {
        m_istream = istream;
        m_bBuf = new byte[bufSize];
    }

    public void readRecord() throws IOException {
        readHeader();
        readRecordData(m_nRecordLength);
    }

    public void readHeader() throws IOException {
        read(m_bBuf, 0, 4);

        // Type and length are two unsigned little-endian shorts; for example, bytes 3C 00 20 01
        // give type 60 and length 288.
        m_nRecordType = (short)((m_bBuf[0] & 0x000000FF) | (((int)m_bBuf[1] & 0x000000FF) << 8));
        m_nRecordLength = (m_bBuf[2] & 0x000000FF) | (((int)m_bBuf[3] & 0x000000FF) << 8);
    }

    public void readRecordData(int recordSize) throws IOException {
        m_nOffset = 4;

        // The payload must fit behind the 4-byte header in m_bBuf, so a negative or oversized
        // length fails before anything is read.
        if (recordSize < 0 || recordSize > m_bBuf.length - m_nOffset) {
            throw new IOException("Invalid record length: " + recordSize);
        }

        read(m_bBuf, m_nOffset, recordSize);
        
        if (m_decryptSource != null) {
            // records of type 2057 are taken as read, not from the decrypted source
            if (m_nRecordType != 2057) {
                // After the read, the stream pointer sits at the end of the record, so subtracting
                // the size gives the payload's start, which is used as the index into
                // m_decryptSource.
                long srcPos = ((ISeekable) m_istream).getPointer() - recordSize;
                if (srcPos < 0 || srcPos > m_decryptSource.length - recordSize) {
                    throw new IOException("Invalid record position: " + srcPos);
                }
                System.arraycopy(m_decryptSource,
                                 (int) srcPos,
                                 m_bBuf, 4, recordSize);
            }
        }
    }

    public void read(byte[] b, int off, int len) throws IOException {
        int total = 0;
        // InputStream.read may return fewer bytes than asked for, so this loops until len bytes
        // have arrived.
        while (total < len) {
            int n = m_istream.read(b, off + total, len - total);
            if (n < 0) {
                throw new EOFException("Unexpected end of stream");
            }
            total += n;
        }
    }

    public boolean hasMoreElement() {
        if (m_nOffset < (4 + m_nRecordLength))
            return true;
        else
        {
            TFLog.trace(TFLog.Category.CALC, "offset = " + m_nOffset + ", recordLength = " + m_nRecordLength);
            return false;
        }
    }
}
