package com.tf.common.i18n;

final	class CharsetRecog_UTF8 extends CharsetRecognizer
{

	/**
	 * @see com.tf.common.i18n.CharsetRecognizer#getName()
	 */
	final String getName() {
		return "UTF-8";
	}

	/**
	 * Scores 0-100 from the count of complete multibyte sequences (nBigChars) and malformed bytes
	 * (nContChars). Scanning stops at the sixth malformed byte.
	 */
	final int match(CharsetDetector det)
	{
		final byte[] raw = det.fRawInput;
		int nBigChars = 0;
		int nContChars = 0;
		int i;
		int trailBytes;
		boolean hasSig = false;
		int confidence = 0;
		
		// Cursory check
		if (det.fRawLength >= 3
				&& ((((char)raw[0]) & 0xFF) == 0xef)
				&& ((((char)raw[1]) & 0xFF) == 0xbb)
				&& ((((char)raw[2]) & 0xFF) == 0xbf))
		{
			hasSig = true;
		}

		for (i = 0; i < det.fRawLength; i++)
		{
			byte b = raw[i];
			if ((b & 0x80) == 0) // <80, i.e. is ascii
			{
				continue;
			}
			
			if( (b & 0xE0) == 0xC0 ) // 2-byte, 110X_XXXX, C0-DF
			{
				trailBytes = 1;
			}
			else if( (b & 0xF0) == 0xE0 ) // 3-byte, 1110_XXXX, E0-EF
			{
				trailBytes = 2;
			}
			else if(  (b & 0xF8) == 0xF0  ) // 4-byte, 1111_0XXX, F0-F7
			{
				trailBytes = 3;
			}
			else
			{
				nContChars++; // not a valid leading byte
				if (nContChars > 5)
				{
					break;
				}
				trailBytes = 0;
			}

			// scan the trailing bytes; with no expected trail bytes this skips
			// continuation bytes until a non-trailing byte is found
			for (;;)
			{
				i++;
				if( i >= det.fRawLength )
				{
					break;
				}
				b = raw[i];
				if( (b & 0xC0) != 0x80 )// if not a trailing byte, i.e. 10xx_xxxx
				{
					nContChars++;
					break;
				}
				if( --trailBytes == 0 )
				{
					nBigChars++;
					break;
				}
			}
		}

		if (hasSig && nContChars == 0)
		{
			confidence = 100;
		}
		else if (hasSig && nBigChars > (nContChars*10))
		{
			confidence = 80;
		}
		else if (nBigChars > 3  && nContChars == 0)
		{
			confidence = 100;
		}
		else if (nBigChars > 0  && nContChars == 0)
		{
			confidence = 80;
		}
		else if (nBigChars == 0 && nContChars == 0)
		{
			// Plain ascii.
			confidence = 10;
		}
		else if (nBigChars > (nContChars*10))
		{
			confidence = 25;
		}
		else
		{
			confidence = 0;
		}

		return confidence;
	}
}
