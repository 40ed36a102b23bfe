/*
 * Serializes values into the byte buffer m_bBuf in little-endian order, low byte first. Most
 * writers store at the cursor m_nOffset and then advance it by the number of bytes written. The
 * overloads that take an explicit offset patch an earlier position and leave the cursor alone. No
 * method checks bounds, so the buffer must be large enough before writing.
 */
package com.tf.spreadsheet.filter;

public class Writer {
    protected byte[] m_bBuf;
    
    protected int m_nOffset;
    

	/**
	 * Stores the 16-bit value in bytes 0 and 1 and moves the cursor to 4, so bytes 2 and 3 are
	 * skipped and left as they were.
	 */
	public final void writeHeader(short value) {
		m_bBuf[0] = (byte)(value);
		m_bBuf[1] = (byte)(value >> 8);
		m_nOffset = 4;
	}

	/**
	 * Masks each byte and writes only the low 16 bits of the long. For example, 0x12345 writes 45
	 * 23.
	 */
	public final void writeShort(long value) {
		m_bBuf[m_nOffset++] = (byte)(value & 0xff);
		m_bBuf[m_nOffset++] = (byte)((value >> 8) & 0xff);
	}
	
	public final void writeInt(int value) {
		m_bBuf[m_nOffset++] = (byte)(value & 0xff);
		m_bBuf[m_nOffset++] = (byte)((value >> 8)  & 0xff);
		m_bBuf[m_nOffset++] = (byte)((value >> 16) & 0xff);
		m_bBuf[m_nOffset++] = (byte)((value >> 24) & 0xff);					
	}

	public final void writeShort(int value) {
		m_bBuf[m_nOffset++] = (byte)(value & 0xff);
		m_bBuf[m_nOffset++] = (byte)((value >> 8)  & 0xff);
	}

	public final void writeByte(int value) {
		m_bBuf[m_nOffset++] = (byte)(value & 0xff);
	}

	public final void write(byte value) {
		m_bBuf[m_nOffset++] = value;
	}

	/**
	 * Overwrites a single byte at an absolute position without moving the cursor.
	 */
	public final void write(byte value, int offset) {
		m_bBuf[offset] = value;
	}
	
	public final void write(boolean value) {  
		m_bBuf[m_nOffset++] = (byte)(value?1:0);
	}

	public final void write(short value) {  
		m_bBuf[m_nOffset++] = (byte)(value);
		m_bBuf[m_nOffset++] = (byte)(value >> 8);
	}

	/**
	 * Patches two bytes at offset and offset+1 without moving the cursor.
	 */
	public final void write(short value, int offset) {
		m_bBuf[offset] = (byte)(value);
		m_bBuf[offset+1] = (byte)(value >> 8);
	}
	
	public final void write(int value) {		
		m_bBuf[m_nOffset++] = (byte)(value);
		m_bBuf[m_nOffset++] = (byte)(value >> 8);
		m_bBuf[m_nOffset++] = (byte)(value >> 16);
		m_bBuf[m_nOffset++] = (byte)(value >> 24);					
	}

	public final void write(int value, int offset) {
		m_bBuf[offset++] = (byte)(value);
		m_bBuf[offset++] = (byte)(value >> 8);
		m_bBuf[offset++] = (byte)(value >> 16);
		m_bBuf[offset++] = (byte)(value >> 24);					
	}

	public final void write(double value) {		
		write(Double.doubleToLongBits(value));
	}

	/**
	 * Uses an unsigned shift so the sign bit does not spread. Together with write(double) this
	 * emits the raw IEEE bits in eight little-endian bytes.
	 */
	public final void write(long value) {		
		m_bBuf[m_nOffset++] = (byte)(value);
		m_bBuf[m_nOffset++] = (byte)(value >>> 8);
		m_bBuf[m_nOffset++] = (byte)(value >>> 16);
		m_bBuf[m_nOffset++] = (byte)(value >>> 24);
		m_bBuf[m_nOffset++] = (byte)(value >>> 32);
		m_bBuf[m_nOffset++] = (byte)(value >>> 40);
		m_bBuf[m_nOffset++] = (byte)(value >>> 48);
		m_bBuf[m_nOffset++] = (byte)(value >>> 56);
	}

    /**
     * Copies size bytes from the start of value and advances the cursor by size.
     */
    public void write(byte value[], int size) {
		System.arraycopy(value, 0, m_bBuf, m_nOffset, size);
		m_nOffset += size;
    }

	public final void write(byte value[], int offset, int size) {
		System.arraycopy(value, offset, m_bBuf, m_nOffset, size);
		m_nOffset += size;
	}

	public final void write(short value[], int size) {
		for (int i=0; i<size; i++) {
            short shortData = value[i];
			m_bBuf[m_nOffset] = (byte)shortData;
            m_bBuf[m_nOffset+1] = (byte)(shortData >>> 8);
            m_nOffset += 2;
		}
	}

	/**
	 * Writes red, green, blue and then a zero byte. For example, 0x112233 becomes 11 22 33 00.
	 */
	public final void writeRGB(int nColor) {
        write((byte)((nColor>>16) & 0xff));
        write((byte)((nColor>>8) & 0xff));        
        write((byte)( nColor & 0xff));
        write((byte)0x0);
	}

    /**
     * Indexes of 4 or more are shifted up by one, so 3 stays 3 and 4 becomes 5. Versions above 1
     * take two bytes and older ones take one.
     */
    public final void writeFontIndex(int nIndex, int nVersion) {
        if ( nIndex >= 4 ){
            ++nIndex;
        }
        if ( nVersion > 1 ) {
            write((short) nIndex );
        } else {
            write((byte) nIndex );
        }
    }

    /**
     * Advances the cursor without writing, so the skipped bytes keep whatever the buffer already
     * held.
     */
    public final void skip(int size) {
        m_nOffset += size;
    }

	public final int getOffset() {
		return m_nOffset;
	}

    /**
     * Unlike skip(int), this writes the low byte of fillValue size times.
     */
    public final void skip(int size, int fillValue) {
        for (int i = 0; i < size; i++) {
            write((byte) fillValue);
        }
    }    
}
