/*
 * Decodes hexadecimal text from the wrapped stream, two digits per byte, skipping whitespace.
 * lookChar decodes one byte into buf and keeps returning it until getChar clears buf to -1. '>'
 * marks the end of the data.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * This class implements an ASCIIHex filter stream.
 * 
 */
final class ASCIIHexStream extends FilterStream
{
	// 先読みバッファ
	private int buf    = -1;
	private boolean eof         = false;
	
	
	ASCIIHexStream(PDFStream str)
	{
		super(str);
	}
	
	
	final int getChar()
	{
		int c = lookChar();
		buf = -1;
		return c;
	}
	
	
	final int lookChar()
	{
		if(buf != -1)
			return buf;
		
		if(eof)
			return -1;
		
		int c1 = 0;
		do
		{
			c1 = str.getChar();
		}
		while(Lexer.isSpace(c1));
		
		// EOD
		if(c1 == '>')
		{
			eof = true;
			return -1;
		}
		
		int c2 = 0;
		do
		{
			c2 = str.getChar();
		}
		while(Lexer.isSpace(c2));
		
		// EOD
		if(c2 == '>')
		{
			eof = true;
			// An odd final digit is completed with '0', so '7>' yields 0x70 and the stream then
			// ends.
			c2 = '0';
		}
		
		if(c1 >= '0' && c1 <= '9')
			buf = (c1 - '0') << 4;
		else if(c1 >= 'A' && c1 <= 'F')
			buf = (c1 - 'A' + 10) << 4;
		else if(c1 >= 'a' && c1 <= 'f')
			buf = (c1 - 'a' + 10) << 4;
		else if(c1 == -1)
		{
			eof = true;
			buf = 0;
		}
		else
		{
			PDFError.error(getPos(), "Illegal character '" + (char)c1 + "' in ASCIIHex stream");
			buf = 0;
		}
		
		if(c2 >= '0' && c2 <= '9')
			buf += c2 - '0';
		else if(c2 >= 'A' && c2 <= 'F')
			buf += c2 - 'A' + 10;
		else if(c2 >= 'a' && c2 <= 'f')
			buf += c2 - 'a' + 10;
		else if(c2 == -1)
		{
			eof = true;
			buf = 0;
		}
		else
			PDFError.error(getPos(), "Illegal character '" + (char)c2 + "' in ASCIIHex stream");
		// Digits may be upper or lower case, so '4A' gives 0x40 + 10 = 74. An illegal character is
		// reported and adds nothing to its nibble.
		buf &= 0xff;
		return buf;
	}
	
	
	final void reset()
	{
		str.reset();
		buf = -1;
        eof = false;
	}

}
