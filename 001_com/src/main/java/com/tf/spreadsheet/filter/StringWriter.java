/*
 * Writes strings into the inherited byte buffer at m_nOffset. writeEncodedUnicode lays out a
 * flagged string in this order: a length field of 0, 1 or 2 bytes, and a flag byte (0x01 for
 * 16-bit text, 0x08 for runs). After these come any encoding characters, the run count, the text
 * and the 4-byte runs. The total size is passed to the subclass's writeContinue before any byte of
 * the string is written.
 */
package com.tf.spreadsheet.filter;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.CVEncodedUnicodeString;
import com.tf.spreadsheet.doc.CVUnicodeString;
import com.tf.spreadsheet.doc.text.Strun;
import com.tf.spreadsheet.doc.util.CVBaseUtility;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * 
 * String과 관련된 처리를 해주는 클래스.
 */
public abstract class StringWriter extends Writer {

    public StringWriter() {
        super();
    }

    /**
     * write a String object to this writer.
     * @param String.
     */
    public final void write( String text ) {
        // Stores only the low byte of each char, so chars above 0xFF lose their high byte.
        int len = text.length();
        for( int i = 0; i < len; i++ ) {
            m_bBuf[m_nOffset + i] = ( byte )( text.charAt( i ) );
        }
        m_nOffset += len;
    }

    /**
     * write a Unicode String object to this writer.
     * @param Unicode String.
     */
    public final int writeUnicode( String str, String encoding, int nLenSize ) throws IOException {
        return writeUnicode( new CVUnicodeString( str ), encoding, nLenSize );
    }

    /**
     * write a Unicode String object to this writer.
     * @param Unicode String.
     */
    public final int writeUnicode( CVUnicodeString unicodeString, String encoding, int nLenSize ) throws IOException {
        // Passes -1 for both encoding values, so no encoding characters are written.
        CVEncodedUnicodeString encodedUnicodeString = new CVEncodedUnicodeString( unicodeString.getText(), unicodeString.getStruns(), -1, -1 );
        return writeEncodedUnicode( encodedUnicodeString, nLenSize, true );
    }
    
    /**
     * write an Encoded Unicode String object to this writer.
     * @param Encoded Unicode String.
     */
    public int writeEncodedUnicode( CVEncodedUnicodeString encodedUnicodeString, int nLenSize, boolean includeDataLengthField ) throws IOException {
        int encoding = encodedUnicodeString.getEncoding();
        int encodingControl = encodedUnicodeString.getEncodingControl();
        String text = encodedUnicodeString.getText();
        int nLen = text.length();
        Strun[] ayRun = encodedUnicodeString.getStruns();
        
        boolean bMultiBytes = CVBaseUtility.isMultiByteText( text );
        int nFlag = 0;
        int nDataLen = nLen;
        // 16-bit text takes two bytes per char.
        if( bMultiBytes == true ) {
            nFlag = 0x01;
            nDataLen *= 2;
        }
        int nSize = 0;
        if( ayRun != null ) {
            nSize = ayRun.length;
            // Runs add a 2-byte count plus 4 bytes per run.
            nDataLen += ( 2 + nSize * 4 );
            nFlag |= 0x08;
        }
        // Data bytes plus the length field and the flag byte. For example, "abc" with no runs and
        // nLenSize 2 gives 3 + 3 = 6. Two 16-bit chars with two runs and nLenSize 1 give 4 + 2 + 8
        // + 2 = 16.
        int nTot = nDataLen + ( nLenSize + 1 );
        
        // The returned length counts each encoding character as one char, on top of the text
        // length.
        nLen += getFileEncodingLength( encoding, encodingControl );
        
        writeContinue( nTot );
        
        // When this is false no length field is written, although nTot still counts nLenSize bytes
        // for it.
        if( includeDataLengthField == true ) {
        	writeLength( nLen, nLenSize );
        }
        
        write( ( byte )nFlag );

        writeFileEncoding( encoding, encodingControl, bMultiBytes );
        
        if( ayRun != null ) {
            write( ( short )nSize );
        }
        writeText( text, bMultiBytes );
        writeRuns( ayRun );
        
        return nLen;
    }
    
    /**
     * nLenSize 0 writes nothing, 1 writes one byte, and any other value writes two bytes.
     */
    public final void writeLength( int nData, int nLenSize ) {
        if( nLenSize == 0 ) {
            return;
        } else if( nLenSize == 1 ) {
            write( ( byte )nData );
        } else {
            write( ( short )nData );
        }        
    }
    
    /**
     * Each encoding value is written in the text's character width and is skipped when it is -1.
     */
    public final void writeFileEncoding( int encoding, int encodingControl, boolean bMultiBytes ) {
    	if( encoding != -1 ) {
	    	if( bMultiBytes == true ) {
	            write( ( short )encoding );
	        } else {
	            write( ( byte )encoding );
	        }
    	}
    	
    	if( encodingControl != -1 ) {
	    	if( bMultiBytes == true ) {
	            write( ( short )encodingControl );
	        } else {
	            write( ( byte )encodingControl );
	        }
    	}
    }

    public final void writeText( String text, boolean bMultiBytes ) throws IOException {
        if( bMultiBytes == true ) {
            byte[] data;
    
            try {
                // Falls back to the default charset if UTF-16LE is not available.
                data = text.getBytes( "UTF-16LE" );
            } catch( UnsupportedEncodingException e ) {
                data = text.getBytes();
            }
    
            write( data, data.length );
        } else {
            write( text );
        }
    }

    public abstract void writeContinue( int nLen ) throws IOException;

    /**
     * A run that throws is logged, and the remaining runs are still written.
     */
    public void writeRuns( Strun[] ayRun ) {
        if( ayRun != null ) {
            for( int i = 0; i < ayRun.length; i++ ) {
                try {
                    write( ayRun[i].m_sRunStart );
                    writeFontIndex( ayRun[i].m_sFontIndex, 2 );
                } catch( Exception e ) {
                    TFLog.trace( TFLog.Category.CALC, "StringWriter.writeRuns()" );
                }
            }
        }
    }

    /**
     * Counts how many of the two encoding values are set, giving 0 to 2.
     */
    public static int getFileEncodingLength( int encoding, int encodingControl ) {
        int result = 0;
        if( encoding != -1 ) {
        	result++;
        }
        if( encodingControl != -1 ) {
        	result++;
        }
        return result;
    }
}
