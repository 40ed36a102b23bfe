package com.tf.spreadsheet.filter;

import com.tf.spreadsheet.doc.util.CVBaseUtility;

import java.awt.Color;

/**
 * Byte array를 도스의 바이너리 파일 포맷에 맞게 1, 2, 4, 8 바이트 타입을 결정해서 읽어들이는 클래스.
 */
public class Reader {
	/**
	 * Absolute index into m_bBuf. Every read without an index argument starts here and moves it
	 * past the bytes consumed. No read checks bounds, so reading past the array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public int m_nOffset;
	
	public int m_nRecordType;
    public int m_nRecordLength;
   
    public byte[] m_bBuf;
    /**
     * read a byte from this reader.
     * @return (0 ~ 255) byte value.
     */
    public final int readByte() {
        return m_bBuf[m_nOffset++] & 0xFF;
    }

    /**
     * read a byte from this reader.
     * @return (0 ~ 255) byte value.
     */
    public final int peakByte() {
        // Unlike readByte, this leaves the offset unchanged.
        return m_bBuf[m_nOffset] & 0xFF;
    }

    /**
     * read a byte from this reader.
     * @return (0 ~ 255) byte value.
     */
    public final int readByte( int n ) {
        return m_bBuf[n] & 0xFF;
    }

    /**
     * read several bytes from this reader.
     * @return byte array.
     */
    public final byte[] read( int nLen ) {
        byte[] bRet = new byte[nLen];
        System.arraycopy( m_bBuf, m_nOffset, bRet, 0, nLen );
        m_nOffset += nLen;
        return bRet;
    }

    /**
     * read a short from this reader.
     * @return 2 bytes short value.
     */
    public final int readShort() {
        // Little-endian and unsigned, 0 to 65535.
        int nRet = ( m_bBuf[m_nOffset + 0] & 0xFF ) |
                   ( m_bBuf[m_nOffset + 1] & 0xFF ) << 8;
        m_nOffset += 2;
        return nRet;
    }

    /**
     * read a short from this reader.
     * @return 2 bytes short value.
     */
    public final int readShort( int n ) {
        return ( m_bBuf[n+0] & 0xFF ) |
                   ( m_bBuf[n+1] & 0xFF ) << 8;
    }

    /**
     * read a int from this reader.
     * @return 4 bytes short value.
     */
    public final int readInt() {
        // Little-endian; the top byte sets the sign of the result.
        int nRet = ( m_bBuf[m_nOffset + 0] & 0xFF ) |
                   ( m_bBuf[m_nOffset + 1] & 0xFF ) << 8 |
                   ( m_bBuf[m_nOffset + 2] & 0xFF ) << 16 |
                   ( m_bBuf[m_nOffset + 3] & 0xFF ) << 24;
        m_nOffset += 4;
        return nRet;
    }

    /**
     * read a int from this reader.
     * @return 4 bytes short value.
     */
    public final int readInt( int n ) {
        return ( m_bBuf[n+0] & 0xFF ) |
                   ( m_bBuf[n+1] & 0xFF ) << 8 |
                   ( m_bBuf[n+2] & 0xFF ) << 16 |
                   ( m_bBuf[n+3] & 0xFF ) << 24;
    }

    /**
     * read a rk value from this reader.
     * @return 8 bytes double value.
     */
    public final double readRK() {
        double dRet;
        int nVal = readInt();
        // Bit 1 set means the upper 30 bits are a signed integer; otherwise they are the top 30
        // bits of a double whose low 32 bits are zero. Bit 0 then divides by 100, so 402 gives 100
        // and 403 gives 1.0.
        if ((nVal & 0x02) != 0)
            dRet = ( ( double )( nVal >> 2 ) );
        else
            dRet = Double.longBitsToDouble( ( ( long )nVal & 0xFFFFFFFCL )<< 32 );
        if ((nVal & 0x01) != 0)
            dRet /= 100.0D;
        return dRet;
    }
    
    /**
     * read a double from this reader.
     * @return 8 bytes double value.
     */
    public final double readDouble() {
        double dRet = Double.longBitsToDouble( readLong() );
        // NaN is returned as read; only other values pass through validateDouble.
        if(!Double.isNaN(dRet))
            dRet = CVBaseUtility.validateDouble(dRet);
        return dRet;
    }
    
    /**
     * read a long value from this reader.
     * @return 8 Bytes long value.
     */
    public final long readLong() {
        long n1 = ( ( long )( m_bBuf[m_nOffset + 0] & 0xFF ) ) |
                  ( ( long )( m_bBuf[m_nOffset + 1] & 0xFF ) ) << 8 |
                  ( ( long )( m_bBuf[m_nOffset + 2] & 0xFF ) ) << 16 |
                  ( ( long )( m_bBuf[m_nOffset + 3] & 0xFF ) ) << 24;

        long n2 = ( ( long )( m_bBuf[m_nOffset + 4] & 0xFF ) ) |
                  ( ( long )( m_bBuf[m_nOffset + 5] & 0xFF ) ) << 8 |
                  ( ( long )( m_bBuf[m_nOffset + 6] & 0xFF ) ) << 16 |
                  ( ( long )( m_bBuf[m_nOffset + 7] & 0xFF ) ) << 24;

        long val = ( n1 & 0xFFFFFFFF ) | ( ( n2 & 0xFFFFFFFF ) << 32 );
        m_nOffset += 8;
        return val;
    }
    
    /**
     * read a row value from this reader.
     * @return 2 bytes short value.
     */
    public int readRow() {
        return readShort();
    }

    /**
     * read a col value from this reader.
     * @return 2 bytes short value.
     */
    public int readCol() {
        return readShort();
    }
    
    public final int readRGB()
    {
    	int nRet = 0;
    	// Bytes are taken as red, green, blue, and the fourth is skipped. Color adds full alpha,
    	// so 10 20 30 00 gives 0xFF102030.
    	nRet = readByte() & 0xFF;
    	nRet = (nRet << 8)|(readByte() & 0xFF);
    	nRet = (nRet << 8)|(readByte() & 0xFF);
    	skip(1);
    	Color color = new Color(nRet);
    	return color.getRGB();
    }
 
    /**
     * the reader move n bytes.
     * @param the length n will move.
     */
    public final void skip( int n )
    {
        // The sign of n is dropped, so this only moves forward; use setPos to go back.
        m_nOffset += ( n > 0 )? n : -n;
    }
	/**
     * do not read EOF.
     */
    protected boolean isNotEOF()
    {
        // True once the offset has reached the record end, which lies 4 bytes beyond
        // m_nRecordLength. String readers call readRecord when this holds.
        return ( m_nRecordLength + 4 ) <= m_nOffset;
    }
    /**
     * m_bBuf를 읽어들이는 위치 값을 얻어낸다.
     */
    public int getPos() {
        return m_nOffset;
    }

    /**
     * m_bBuf를 읽어들이는 위치 값을 셋팅한다.
     */
    public void setPos( int nPos ) {
        m_nOffset = nPos;
    }
    
	public int getRecordType() {
		return m_nRecordType;
	}
	
	public int getRecordLength() {
		return m_nRecordLength;
	}	
	
	public byte[] getRecord() {
		return m_bBuf;
	}
}
