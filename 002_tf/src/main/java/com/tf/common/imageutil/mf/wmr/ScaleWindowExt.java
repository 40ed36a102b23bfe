package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.MetaFileRecord;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

/**
 * Replays a window-extent scaling record; the file stores the four words in reverse order of the
 * play call, y pair first.
 */
public final class ScaleWindowExt implements MetaFileRecord {
	private int yDenom;
	private int yNum;
	private int xDenom;
	private int xNum;
	public final void load(LittleEndianInputStream decoder) throws IOException {
		// Fields must be read in this order, since each readWORD consumes the next two bytes.
		yDenom = decoder.readWORD();	// denominator of the vertical ratio. 
		yNum = decoder.readWORD();		// numerator of the vertical ratio.
		
		xDenom = decoder.readWORD();	// denominator of the horizontal ratio.
		xNum = decoder.readWORD();		// numerator of the horizontal ratio.
		
	}
	/**
	 * Arguments are passed in x-then-y order, unlike the read order.
	 */
	public final void play(JDC dc) {
		dc.scaleWindowExtents(xNum, xDenom, yNum, yDenom);
	}
	
    public final String toString(){
        return "[" + this.getClass().getName() + "]" +
        	"\t yDenom = " + yDenom +
        	" yNum = " + yNum +
        	" xDenom = " + xDenom +
        	" xNum = " + xNum;
    }
}
