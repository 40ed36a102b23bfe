/*
 * Copies formula bytes from the inherited source buffer m_bBuf into a growing output array
 * m_toFormula, so that a subclass can rewrite parts of a formula while carrying the rest over
 * unchanged. The source position is the inherited m_nOffset and the output position is m_nIndex.
 * readHeader and writeRecord advance both positions, while the write overloads append
 * little-endian values and advance only m_nIndex. Rewritten parts can change the output size, so a
 * subclass registers a RecordReadObserver that remembers where a 2-byte size field lies. observe
 * is then called as reading moves on, and once the read offset passes the observer's end it
 * patches that field with the number of bytes written since its start.
 */
package com.tf.spreadsheet.filter;

import com.tf.base.TFLog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Binaryformat파일의 record를 Formula Binary(저장되어 있는 formula의 raw string)로 변환해 주는 class
 */
public class FormulaRWriter extends StringReader {
    /** 현재 읽고 있는 formula의 header */
    protected byte m_header;

    /** 변환해야할 EOF index */
    protected int  m_nEOF;

    protected static final String ARRAY_FORMULA_CONTENT = "array",
            REGION_FORMULA_CONTENT = "region";

 
    /**
     * Next free slot in m_toFormula, which is also the number of output bytes produced so far.
     */
    protected int m_nIndex;
    protected byte[] m_toFormula;
    
    /**
     * Current output capacity; it starts at 256 and checkBuf raises it by 256 per step.
     */
    private int m_nArrayLength = 256;
    
    public FormulaRWriter() {
        m_toFormula = new byte[m_nArrayLength];
    }
    
    /**
     * 변환된 Formula Binary를 얻어내기 전에 변환작업시 생길 공간을 미리 확보하는 메서드
     */
    private void checkBuf( int addLen ) {
        // Grows until at least one byte stays free past the requested span, copying the existing
        // bytes each time. For example, with a 256-byte array, m_nIndex 255 and addLen 1, the test
        // 256 >= 256 holds and the array becomes 512 bytes.
        while( m_nIndex + addLen >= m_toFormula.length ) {
            byte[] b = new byte[m_nArrayLength];
            System.arraycopy( m_toFormula, 0, b, 0, m_toFormula.length );
            m_nArrayLength += 256;
            m_toFormula = new byte[m_nArrayLength];
            System.arraycopy( b, 0, m_toFormula, 0, b.length );
        }
    }
    
    
    /**
     * m_toFormula에 기록된 formula binary의 header를 셋팅한다.
     */
    protected void readHeader() {
        m_header = ( byte ) readByte();
        write( m_header );
    }
    
    protected void write( byte b ) {
        checkBuf( 1 );
        m_toFormula[m_nIndex++] = b;
    }
    
    /**
     * Little-endian: the low byte goes first, so 0x1234 is written as 0x34 then 0x12.
     */
    protected void write( short s ) {
        checkBuf( 2 );
        m_toFormula[m_nIndex++] = ( byte ) ( s );
        m_toFormula[m_nIndex++] = ( byte ) ( s >> 8 );
    }
    
    /**
     * Overwrites two bytes at an absolute position without moving m_nIndex; RecordReadObserver
     * uses this to patch a size field that was written earlier.
     */
    protected void write( int index, short s ) {
        checkBuf( 2 );
        m_toFormula[index] = ( byte ) ( s );
        m_toFormula[index + 1] = ( byte ) ( s >> 8 );
    }
    
    protected void write( int index, int i ) {
        checkBuf( 2 );
        m_toFormula[index] = ( byte ) ( i );
        m_toFormula[index + 1] = ( byte ) ( i >> 8 );
    }
    
    protected void write( int i ) {
        checkBuf( 4 );
        m_toFormula[m_nIndex++] = ( byte ) ( i );
        m_toFormula[m_nIndex++] = ( byte ) ( i >> 8 );
        m_toFormula[m_nIndex++] = ( byte ) ( i >> 16 );
        m_toFormula[m_nIndex++] = ( byte ) ( i >> 24 );
    }
    
    protected void write( byte[] ac, int j, double d ) {
        checkBuf( 8 );
     
        long l = Double.doubleToLongBits( d );
        ac[j++] = ( byte ) ( int ) l;
        ac[j++] = ( byte ) ( int ) ( l >>> 8 );
        ac[j++] = ( byte ) ( int ) ( l >>> 16 );
        ac[j++] = ( byte ) ( int ) ( l >>> 24 );
        ac[j++] = ( byte ) ( int ) ( l >>> 32 );
        ac[j++] = ( byte ) ( int ) ( l >>> 40 );
        ac[j++] = ( byte ) ( int ) ( l >>> 48 );
        ac[j++] = ( byte ) ( int ) ( l >>> 56 );
    }
    
    /**
     * Writes a one-byte length and then the bytes in the platform default charset; the length is
     * the byte count, not the char count.
     */
    protected void write( String str ) {
        checkBuf( 1 );
        byte[] b = str.getBytes();
        write( ( byte ) b.length );
        write( b );
    }
    
    /**
     * Writes only the encoded bytes, with no length, and falls back to the default charset if the
     * encoding name is not supported.
     */
    protected void write( String str, String encoding ) {
        byte[] data;
        
        try {
            data = str.getBytes( encoding );
        } catch( UnsupportedEncodingException e ) {
            data = str.getBytes();
        }
        
        write( data );
    }
    
    /**
     * Writes the char count in one byte when headerLength is 1 and in two bytes otherwise. Next
     * comes a flag byte, which is 1 if any char is above 0x7F. The text follows as UTF-16LE when
     * flagged and as default-charset bytes otherwise. For example, "A1" with headerLength 1
     * becomes 02 00 41 31.
     */
    protected void writeUnicode( String str, int headerLength ) {
        boolean flag = false;
        // ASCII 이외 문자 포함 여부 검사
        for( int i = 0; i < str.length(); i++ ) {
            if( str.charAt( i ) > 0x7f ) {
                flag = true;
                break;
            }
        }
        
        byte nToFilter = ( byte ) ( flag ? 1 : 0 );
        int nLen = str.length();
        
        if( headerLength == 1 ) {
            write( ( byte ) nLen );
        } else {
            write( ( short ) nLen );
        }
        
        write( nToFilter );
        
        if( flag ) {
            write( str, "UTF-16LE" );
        } else {
            write( str.getBytes() );
        }
    }
    
    protected void writeUnicode( String str ) {
        writeUnicode( str, 1 );
    }
    
    protected void write( byte[] b ) {
        write( b, b.length );
    }
    
    protected void write( byte[] b, int len ) {
        checkBuf( len );
        System.arraycopy( b, 0, m_toFormula, m_nIndex, len );
        m_nIndex += len;
    }
    
    /**
     * Copies len bytes unchanged from the source position to the output position and advances both
     * positions. If the copy throws, the error is only logged and both positions still advance.
     */
    protected void writeRecord( int len ) {
        checkBuf( len );
        try {
            System.arraycopy( m_bBuf, m_nOffset, m_toFormula, m_nIndex, len );
        } catch( Exception e ) {
            TFLog.trace( TFLog.Category.CALC, "FormulaRWriter.writeRecord()" );
        }
        m_nOffset += len;
        m_nIndex += len;
    }
    
    /**
     * Only exactly 1 maps to true; 0, 2 and negative values all give false.
     */
    protected boolean i2b( int nValue ) {
        return nValue == 1;
    }
    
    /**
     * m_bBuf를 읽을 때 사용한다. EOF가 아닌 변환작업을 해야하는 Formula의 Index까지 읽었는지 Check한다.
     */
    @Override
    public boolean isNotEOF() {
        // True while the read offset lies in [0, m_nEOF), so a negative offset also ends reading.
        return m_nOffset >= 0 && m_nOffset < m_nEOF;
    }
    
    /**
     * Does nothing, so a string read in StringReader that reaches a record end loads no further
     * record here.
     */
    @Override
    protected void readRecord() throws IOException {
    }
    
    /**
     * m_toFormula에 바이너리 교체작업시 생기는 buf size의 변화를 record observer를 등록해 이를 자동으로 감시하여 record header의
     * size를 변화시킨다.
     */
    protected void addRecordReadObserver( int readEnd, int writeStart, int writePos, boolean isSkip ) {
        observers.add( new RecordReadObserver( readEnd, writeStart, writePos, isSkip ) );
    }
    
    protected void addRecordReadObserver( int readEnd, int writeStart, int writePos ) {
        addRecordReadObserver( readEnd, writeStart, writePos, false );
    }
    
    /**
     * Each observer that fires is removed, and j is stepped back so that the element shifted into
     * its slot is still checked.
     */
    protected void observe() {
        for( int j = 0; j < observers.size(); j++ ) {
            if( observers.get( j ).observe( m_nOffset ) ) {
                observers.remove( j-- );
            }
        }
    }
    
    /**
     * Pending size patches, kept in registration order.
     */
    protected List<RecordReadObserver> observers = new ArrayList<RecordReadObserver>();
    
    /**
     * A pending size patch. readEnd is the source offset that triggers it, writeStart is the
     * output offset that counting starts from, and writePos is where the 2-byte result goes.
     */
    protected final class RecordReadObserver {
        private int readEnd;
        private int writeStart;
        private int writePos;
        private boolean isSkip;
        
        protected RecordReadObserver( int readEnd, int writeStart, int writePos, boolean isSkip ) {
            this.readEnd = readEnd;
            this.writeStart = writeStart;
            this.writePos = writePos;
            this.isSkip = isSkip;
        }
        
        /**
         * Returns true once it has patched. For example, with writeStart 10 and m_nIndex 25 the
         * value 15 is written at writePos, or 14 when isSkip is set.
         */
        protected final boolean observe( int readPos ) {
            if( readPos >= readEnd ) {
                int change = m_nIndex - writeStart;
                if( isSkip ) {
                    change -= 1;
                }
                
                FormulaRWriter.this.write( writePos, ( short ) change );
                return true;
            }
            return false;
        }
    }
}
