/*
 * Buffers the wrapped stream entirely in memory and serves bytes from that array. buf stays null
 * until reset reads the source, so reset must come before any read. bufPtr then moves through buf
 * between start and bufEnd.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.io.ByteArrayOutputStream;

/**
 * A BufStream buffers the contents of another stream.
 * 
 */
final class BufStream extends FilterStream
{
    int bufPtr;
    byte[] buf;
    int start;
    int length;
    int bufEnd;
    
    
    BufStream(PDFStream str)
    {
		super(str);
		
		start = 0;
		length = str.getLength();
		bufEnd = start + length;
    }
    
    
    final void close()
    {
		this.buf = null;
    }
    
    
    final int getChar()
    {
		// & 0xFF turns the signed byte into 0 to 255, keeping -1 free to mean end of data.
		return (bufPtr >= bufEnd) ? -1 : buf[bufPtr++] & 0xFF;
    }
    
    
    final int getPos()
    {
		return bufPtr - start;
    }
    
    
    final int lookChar()
    {
		return (bufPtr >= bufEnd) ? -1 : buf[bufPtr] & 0xFF;
    }
    
    
    final int lookChar(int idx)
    {
    	return (bufPtr >= (bufEnd - 1)) ? -1 : buf[bufPtr+idx] & 0xFF;
    }
     
    
    final void reset()
    {
		bufPtr = 0;
		str.reset();
		
		// read the entire source stream into a byte array
		PDFStream str = this.str;
		this.buf = null;		
		
		// File and decrypt streams supply their whole contents through readFully; any other stream
		// is copied byte by byte until getChar returns -1.
		if (str instanceof FileStream) {
			this.buf = ((FileStream)str).readFully();			
		}
		else if (str instanceof DecryptStream) {
			this.buf = ((DecryptStream)str).readFully();
		}
		else {
	       ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
		   int c;
		   while((c = str.getChar()) != -1)   		   
		   {
		       baos.write((byte)c);	       		  
		   }
		   
		   this.buf = baos.toByteArray();
		}
		
		this.str.close();		
		// length and bufEnd are recomputed from the bytes actually read, replacing the getLength
		// value taken in the constructor.
		length = buf.length;
		bufEnd = start + length;
    }
    
    
    final void setPos(int offset, int dir)
    {
		bufPtr = start + offset;
    }
    
    
    final void skipChars(int n)
    {
		bufPtr += n;
    }

}
