/*
 * Buffered stream that decodes little-endian metafile fields: 16- and 32-bit integers, floats,
 * colour references, and the point, rectangle and size values built from them. Every typed read
 * goes through the overridden single-byte read. An optional byte limit set by setLimit is
 * therefore charged one byte at a time, and going past it throws InvalidMetaFileException.
 * skipRemains discards whatever the limit has left and lifts it. End of stream surfaces as
 * EOFException.
 */
package com.tf.common.imageutil.mf;

import com.tf.common.imageutil.mf.data.Dim;
import com.tf.common.imageutil.mf.data.MFColor;
import com.tf.common.imageutil.mf.data.MFPoint;
import com.tf.common.imageutil.mf.data.MFPointF;
import com.tf.common.imageutil.mf.data.MFRect;
import com.tf.common.imageutil.mf.data.MFRectF;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public final class LittleEndianInputStream extends BufferedInputStream {

    /**
     * Bytes still allowed under the current limit; meaningful only while hasLimit is true.
     */
    private int remains ;
    private boolean hasLimit = false ;

	public LittleEndianInputStream(InputStream in) {
		super(in);
	}
	
	@Override
	public final int read() throws IOException{
	    if(hasLimit) {
	        // The pre-decrement lets a limit of 2 permit exactly two reads: remains goes 1, then
	        // 0, then -1 on the third call, which throws.
	        if(-- remains >=0) {
	            return super.read() ;
	        }
	        else {
        	    throw new InvalidMetaFileException("Limit exceed!") ;
	        }
	    }
	    else {
	        return super.read() ;
	    }
	}
	
	public final void setLimit(int len) {
	    if(len < 0) {
	        hasLimit = false ;
	    }
	    else {
            this.hasLimit = true ;
	        this.remains = len ;
	    }
	}
	
	public final void skipRemains() throws IOException {
	    if(hasLimit && remains != 0) {
	        while(remains != 0) {
	            int temp = (int)skip(remains) ;
	            // skip may return fewer bytes than asked, so the loop repeats; a zero return stops
	            // it instead of spinning, and the limit is lifted either way.
	            if(temp == 0) break ;
	            remains -= temp ;
	        }
	    }
	    hasLimit = false ;
	}
	
	public final byte readByte() throws IOException {
		int ch = read();
		if (ch < 0) {
			throw new EOFException();
		}
		return (byte)ch;
	}
	
	public final int readUnsignedByte() throws IOException {
		int ch = read();
		if (ch < 0){
			throw new EOFException();
		}
		return ch;
	}
	
	public final byte[] readByte(int count) throws IOException {
		if(count < 0) {
			throw new InvalidMetaFileException("Invalid length : " + count) ;
		}
		// Checked before reading, so an oversized count fails without consuming any bytes.
		if(hasLimit && count > remains) {
			throw new InvalidMetaFileException("Limit exceed!") ;
		}
		byte[] b = new byte[count];
		for(int i=0;i<b.length;i++) {
			b[i] = readByte();
		}
		return b;
	}
		
	public final boolean readBoolean() throws IOException {
		return readByte() != 0;
	}	
		
	public final short readWORD() throws IOException {
		int ch1 = read();
		int ch2 = read();		
		// read returns -1 at end of stream, so the OR is negative if any byte is missing.
		if ((ch1 | ch2) < 0) {
			throw new EOFException();
		}
		// Low byte comes first: bytes 0x34, 0x12 give 0x1234, and the short cast turns 0xFF, 0xFF
		// into -1.
		return (short)((ch1 << 0) + (ch2 << 8));
	}
	
	public final int readInt() throws IOException{
		return read32Bits();
	}

	public final int readDWORD() throws IOException{
		return read32Bits();
	}

	private final int read32Bits() throws IOException{
		int ch1 = read();
		int ch2 = read();
		int ch3 = read();
		int ch4 = read();
		if ((ch1 | ch2 | ch3 | ch4) < 0) {
			throw new EOFException();
		}
		return (ch1 << 0) + (ch2 << 8) + (ch3 << 16) + (ch4 << 24);
	}
	
	public final long readUnsignedInt() throws IOException{
		// The mask widens without sign extension: bytes FF FF FF FF give 4294967295 rather than
		// -1.
		return (0x00000000ffffffffL & read32Bits());
	}
	
	public final float readFloat() throws IOException{
		return Float.intBitsToFloat(readInt());
	}

	public final MFRect readRectL() throws IOException {
	    return new MFRect(readInt(), readInt(), readInt(), readInt()) ;
	}
	
	public final MFRectF readRect2DDoubleL() throws IOException{
	    // Reads four 32-bit integers, not floating-point values.
	    return new MFRectF(readInt(), readInt(), readInt(), readInt()) ;
	}
	
	public final MFPoint readPointL() throws IOException {
	    return new MFPoint(readInt(), readInt()) ;
	}
	
	public final MFPointF readPoint2DDoubleL() throws IOException {
	    return new MFPointF(readInt(), readInt()) ;
	}
	
	public final MFPointF readPoint2DDoubleS() throws IOException {
	    return new MFPointF(readWORD(), readWORD()) ;
	}
	
	public final Dim readSizeL() throws IOException{
	    return new Dim(readInt(), readInt()) ;
	}
	
	public final MFColor readColorRef() throws IOException{
		MFColor result = new MFColor(readUnsignedByte(), readUnsignedByte(), readUnsignedByte());
		// The fourth byte of the colour reference is read and dropped so the next field starts in
		// the right place.
		readByte();
		return result;
	}

	public final void readByteArray(byte[] arr) throws IOException{
	    int len = arr.length ;
	    for(int i=0; i<len; i++) {
	        arr[i] = readByte() ;
	    }
	}
}
