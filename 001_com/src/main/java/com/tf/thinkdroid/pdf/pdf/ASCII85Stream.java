/*
 * Decodes ASCII85 text from the wrapped stream into bytes, one group of up to five characters at a
 * time. lookChar fills a four-byte output buffer once the previous group is used up and returns
 * the byte at outBufPtr without consuming it. getChar calls lookChar and then advances outBufPtr.
 * Whitespace is skipped, and '~' or end of input ends the data. reset rewinds the source and
 * clears the buffer and the end flag.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * This class implements an ASCII85 filter stream.
 * 
 */
final class ASCII85Stream extends FilterStream
{
	// 入力バッファ
	private int[] inBuf       = new int[5];

	// 出力バッファ
	private int[] outBuf      = new int[4];
	private int   outBufPtr   = 0;
	private int   outBufLen   = 0;
	
	private boolean eof       = false;
	
	
	ASCII85Stream(PDFStream str)
	{
		super(str);
	}
	
	
	final int getChar()
	{
		int c = lookChar();
		++outBufPtr;
		return c;
	}
	
	
	final int lookChar()
	{
		// A new group is decoded only after every byte of the previous one has been returned; once
		// eof is set, no more input is read.
		if(outBufPtr >= outBufLen)
		{
			if(eof)
				return -1;
			
			outBufPtr = 0;
			do
			{
				inBuf[0] = str.getChar();
			}
			while(Lexer.isSpace(inBuf[0]));
			
			// EOD
			if(inBuf[0] == '~' || inBuf[0] == -1)
			{
				outBufLen = 0;
                eof = true;
                return -1;
			}
			// zero shortcut
			else if(inBuf[0] == 'z')
			{
				// 'z' stands for a whole group of four zero bytes, so no further characters are
				// read for it.
				outBuf[0] = outBuf[1] = outBuf[2] = outBuf[3] = 0;
                outBufLen = 4;
			}
			// byte 2-5
			else
			{
                int i;
                for(i = 1; i < 5; ++i)
                {
                    do
                    {
                        inBuf[i] = str.getChar();
                    }
                    while(Lexer.isSpace(inBuf[i]));
                    
                    // EOD
                    if(inBuf[i] == '~' || inBuf[i] == -1)
                        break;
                }
                // n characters decode to n-1 bytes: a full group of five gives 4, while '87cU'
                // followed by '~' stops with i at 4 and gives 3.
                outBufLen = i - 1;
                
                // short group
                if(i < 5 && (inBuf[i] == '~' || inBuf[i] == -1))
                {
                    // Pad with 'u' (digit 84) so a short group uses the same arithmetic; only
                    // outBufLen bytes are ever returned.
                    while(i < 5)
                        inBuf[i++] = 'u';
                    eof = true;
                }
                int t = 0;
                for(int j = 0; j < 5; ++j)
                    t = t * 85 + (inBuf[j] - '!');
                
                // Splits the 32-bit value big-endian, with the most significant byte in outBuf[0].
                for(int j = 3; j >= 0; --j, t >>>= 8)
                    outBuf[j] = t & 0xff;
			}
		}
		
		return outBuf[outBufPtr];
	}
	
	
	final void reset()
	{
		str.reset();
		
		outBufPtr = 0;
		outBufLen = 0;
		eof       = false;
	}

}
