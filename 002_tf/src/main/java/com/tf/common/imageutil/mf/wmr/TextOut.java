package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.MetaFileRecord;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

/**
 * Replays a text-output record whose string length is given in bytes and padded to an even length.
 */
public final class TextOut implements MetaFileRecord {
	private int count;
	private byte[] rawData;
	private int y;
	private int x;
	public final void load(LittleEndianInputStream decoder) throws IOException {
		count = decoder.readWORD();  // numbers of bytes (like strlen())
		// A count of zero gives an empty array and reads no string bytes.
		rawData = new byte[count];
		decoder.readByteArray(rawData);  // ANSI string
		// Example: count 5 reads five bytes then one padding byte, so the position words start on
		// an even boundary.
		if ((count % 2) != 0) decoder.readByte();  // unused padding byte (must exist if the byte count is odd)
		y = decoder.readWORD();  // vertical reference position 
		x = decoder.readWORD();  // horizontal reference position
	}
	public final void play(JDC dc) {
		dc.textOut(x, y, rawData);
	}
	
    /**
     * The bytes are decoded with the platform default charset, only for display.
     */
    public final String toString(){
        return "[" + this.getClass().getName() + "]" +
        	"\t y = " + y +
        	" x = " + x +
        	"\n rawData = " + new String(rawData);
    }
}
