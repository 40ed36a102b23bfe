/*
 * Reads strings from the inherited byte buffer in several layouts. These are raw bytes of a given
 * length, a byte-length prefix, optional leading encoding characters, and a flagged Unicode form.
 * In the flagged form, the flag byte selects 16-bit characters (0x01), a trailing extension block
 * (0x04) and a rich-text run table (0x08). Flagged text can cross the end of the current record:
 * availableLength finds how much fits, and the subclass's readRecord loads the next record before
 * reading resumes. read and readString(boolean, int) reset the shared m_strText and m_ayRuns, the
 * helpers fill them, and the result wraps both.
 */
package com.tf.spreadsheet.filter;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.CVEncodedUnicodeString;
import com.tf.spreadsheet.doc.CVUnicodeString;
import com.tf.spreadsheet.doc.text.Strun;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * 
 * String과 관련된 처리를 해주는 클래스.
 */
public abstract class StringReader extends Reader {

    /**
     * Collects the characters of the string being read; it is reset at the start of each flagged
     * read.
     */
    private StringBuffer m_strText;

    /**
     * Run table of the current string, or null when the string has none.
     */
    private Strun[] m_ayRuns;

    /**
     * constructor.
     */
    public StringReader() {
        super();
    }

    /**
     * read a String object from this reader.
     * @return String.
     */
    public String readString() {
        return readString( readByte() );
    }

    /**
     * read a String object from this reader.
     * @param the length to read.
     * @return String.
     */
    public String readString( int nLen ) {
        // The bytes are decoded with the platform default charset.
        m_nOffset += nLen;
        return new String( m_bBuf, m_nOffset - nLen, nLen );
    }

    /**
     * read a String object from this reader.
     * @param the length to read.
     * @return String.
     */
    public String readString( int nLen, String encoding ) {
        m_nOffset += nLen;
        String text;

        try {
            text = new String( m_bBuf, m_nOffset - nLen, nLen, encoding );
        } catch( UnsupportedEncodingException e ) {
            TFLog.trace( TFLog.Category.CALC, e.getMessage(), e );
            text = readString( nLen );
        }

        return text;
    }
    
    public CVEncodedUnicodeString readEncodedUnicode( int nLen ) {
        // 문자열 앞의 인코딩 문자와 인코딩 제어 문자를 따로 읽어 함께 반환한다.
    	
        int encoding = -1;
        int encodingControl = -1;
        
        // Peeks without advancing; the next byte is consumed and counted only when it is an
        // encoding character.
        if( CVEncodedUnicodeString.isEncodingChar( readByte( m_nOffset ) ) ) {
        	encoding = readByte();
        	if( encoding != 3 ) { // encoding 값이 3인 경우에는 길이에서 빼지 않음
        		nLen--;
        	}
        	
	        if( CVEncodedUnicodeString.isEncodingControlChar( readByte( m_nOffset ) ) ) {
	        	encodingControl = readByte();
	        	nLen--;
	        }
        }
        	        
        // Clamped so that a length of 1 with two prefix bytes reads nothing instead of using a
        // negative length.
        String tmp = readString( nLen >= 0 ? nLen : 0 );

        return new CVEncodedUnicodeString(tmp, null, encoding, encodingControl);
    }

    /**
     * read a Unicode String object from this reader.
     * @return Unicode String.
     */
    public final String readUnicode() {
        return readUnicode( readByte() );
    }

    /**
     * read a Unicode String object from this reader.
     * @param the length to read.
     * @return Unicode String.
     */
    public final String readUnicode( int n ) {
        // The byte after the length is the flag byte that read decodes.
        byte b = m_bBuf[m_nOffset++];
        return readUnicode( n, b );
    }

    /**
     * read a Unicode String object from this reader.
     * @param the length to read.
     * @return Unicode String.
     */
    public final String readUnicode( int nLen, int nForm ) {
        // Returns null if read throws or itself returns null.
        try {
            CVUnicodeString cvstring = read( nLen, nForm );
            if( cvstring != null ) {
                return cvstring.getText();
            }

        } catch( IOException ex ) {
        }

        return null;
    }
    
    public CVEncodedUnicodeString readEncodedUnicode( int nLen, int nForm ) {
    	// 위 메서드와 같으나 high byte 여부에 따라 인코딩 문자를 2바이트 또는 1바이트로 읽는다.
    	
        int encoding = -1;
        int encodingControl = -1;
        	        
    	// For 16-bit text the encoding characters are two bytes each; each one found takes one
    	// char off nLen before the text is read.
    	if( isHighByte( nForm ) ) {
    		if( CVEncodedUnicodeString.isEncodingChar( readShort( m_nOffset ) ) ) {
    			encoding = readShort();
    			nLen--;
    		}
    		if( CVEncodedUnicodeString.isEncodingControlChar( readShort( m_nOffset ) ) ) {
    			encodingControl = readShort();
    			nLen--;
    		}
    	} else {
    		if( CVEncodedUnicodeString.isEncodingChar( readByte( m_nOffset ) ) ) {
    			encoding = readByte();
    			nLen--;
    		}
    		if( CVEncodedUnicodeString.isEncodingControlChar( readByte( m_nOffset ) ) ) {
    			encodingControl = readByte();
    			nLen--;
    		}
    	}
    	
    	// Read the actual string data
    	
    	String tmp = readUnicode( nLen, nForm );
    	
        return new CVEncodedUnicodeString(tmp, null, encoding, encodingControl);
    }

    public boolean isHighByte( int flag ) {
        return ( ( flag & 0xFF ) & 0x01 ) == 1;
    }

    public boolean isExtStr( int flag ) {
        return ( ( ( flag & 0xFF ) & 0x04 ) >> 2 ) == 1;
    }

    public boolean isRichStr( int flag ) {
        return ( ( ( flag & 0xFF ) & 0x08 ) >> 3 ) == 1;
    }

    public CVUnicodeString readString( boolean bHighByte, int nLen ) throws IOException {
        m_strText = new StringBuffer();
        m_ayRuns = null;
        readRgb( bHighByte, nLen );
        return new CVUnicodeString( m_strText.toString(), m_ayRuns );
    }

    /**
     * Reads nChar characters laid out as the flag byte describes. With both 0x08 and 0x04 set, the
     * order is a 2-byte run count, a 4-byte extension size, the text, the runs and then the
     * extension data. With only one of these bits set, that part's header field comes before the
     * text and its data after. Any exception is logged and null is returned.
     */
    public CVUnicodeString read( int nChar, int nFlag ) throws IOException {
        m_strText = new StringBuffer();
        m_ayRuns = null;
        boolean bHighByte = isHighByte( nFlag );
        boolean bExtStr = isExtStr( nFlag );
        boolean bRichStr = isRichStr( nFlag );
        try {
            if( bExtStr == true ) {
                int nExtRst = 0;
                if( bRichStr == true ) {
                    int nRunLen = readShort();
                    nExtRst = readInt();
                    readRgb( bHighByte, nChar );
                    // When isNotEOF returns true, the next record is loaded before the run table
                    // is read.
                    if( isNotEOF() ) {
                        readRecord();
                    }
                    readStruns( nChar, nRunLen );
                } else {
                    nExtRst = readInt();
                    readRgb( bHighByte, nChar );
                }
                if( isNotEOF() ) {
                    readRecord();
                }
                readExtRst( nExtRst );
            } else if( bRichStr == true ) {
                int nRunLen = readShort();
                readRgb( bHighByte, nChar );
                if( isNotEOF() ) {
                    readRecord();
                }
                readStruns( nChar, nRunLen );
            } else {
                readRgb( bHighByte, nChar );
            }
        } catch( Exception e ) {
            TFLog.trace( TFLog.Category.CALC, e.getMessage(), e );
            return null;
        }
        return new CVUnicodeString( m_strText.toString(), m_ayRuns );
    }

    /**
     * Reads in slices that fit the current record. While text remains, the next record is loaded
     * and its first byte sets the width again, nonzero meaning 16-bit, so one string can switch
     * between 8-bit and 16-bit characters. For example, 10 chars with room for 4 read 4, load a
     * record, then read 6.
     */
    private void readRgb( boolean bHighByte, int nChar ) throws IOException {
        while( true ) {
            int nReadLen = availableLength( bHighByte, nChar );
            _readRgb( bHighByte, nReadLen );
            if( nReadLen < nChar ) {
                nChar -= nReadLen;
            } else {
                return;
            }
            readRecord();
            byte b = ( byte )readByte();
            bHighByte = ( b != 0 )? true : false;
        }
    }

    /**
     * nLen counts characters and is doubled to a byte count for 16-bit text. Each 8-bit byte
     * becomes the char with the same code, from 0 to 255.
     */
    private void _readRgb( boolean bHighByte, int nLen ) {
        if( bHighByte == true ) {
            nLen *= 2;
            for( int i = 0; i < nLen; i += 2 ) {
                int n = readShort();
                m_strText.append( ( char )n );
            }
        } else {
            for( int i = 0; i < nLen; i++ ) {
                int n = readByte();
                m_strText.append( ( char )n );
            }
        }
    }

    /**
     * A run whose start is beyond nChar is dropped: its slot is reused and the array is shortened
     * by one, and if every run is dropped m_ayRuns ends as null. Font indexes above 4 are lowered
     * by one, so 5 becomes 4 while 4 stays 4.
     */
    private void readStruns( int nChar, int nRunLen ) throws IOException {
        m_ayRuns = new Strun[nRunLen];
        for( int i = 0; i < nRunLen; i++ ) {
            if( isNotEOF() ) {
                readRecord();
            }

            int nRunStart = readShort();
            int nFontIndex = readShort();
            if( nRunStart > nChar ) {
                i--;
                nRunLen--;
                if( nRunLen == 0 ) {
                    m_ayRuns = null;
                    break;
                } else {
                    Strun[] ayTmp = new Strun[nRunLen];
                    System.arraycopy( m_ayRuns, 0, ayTmp, 0, nRunLen );
                    m_ayRuns = ayTmp;
                }
            } else {
                if( nFontIndex > 4 ) {
                    nFontIndex--;
                }
                m_ayRuns[i] = new Strun( ( short )nRunStart, ( short )nFontIndex );
            }
        }
    }

    /**
     * Skips the extension data without keeping it; any part lying past the record end is skipped
     * after the next record is loaded.
     */
    private void readExtRst( int nExtRstLen ) throws IOException {
        int nReadLen = availableLength( false, nExtRstLen );
        skip( nReadLen );
        if( nReadLen < nExtRstLen ) {
            readRecord();
            skip( ( nExtRstLen - nReadLen ) );
        }
    }

    /**
     * Returns how many of the nLen characters fit before the record end, which is m_nRecordLength
     * plus the 4-byte header. For example, with length 20 the end is 24. At offset 18, five 16-bit
     * chars would need 10 bytes and overrun by 4 bytes, which is 2 chars, so 3 are returned.
     */
    private int availableLength( boolean bHighByte, int nLen ) {
        int nRecordEnd = m_nRecordLength + 4;
        int nMayRead = nLen;
        if( bHighByte == true ) {
            nMayRead *= 2;
        }
        int nExccess = m_nOffset + nMayRead - nRecordEnd;
        if( nExccess > 0 ) {
            if( bHighByte == true ) {
                nExccess = nExccess / 2;
            }
            return nLen - nExccess;
        }
        return nLen;
    }

    /**
     * Must load the following record; it is called whenever a string continues past the end of the
     * current one.
     */
    protected abstract void readRecord() throws IOException;

}
