package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.MetaFileRecord;
import com.tf.common.imageutil.mf.gdi.JDC;
import com.tf.common.imageutil.mf.gdi.MetaBMP;

import java.io.IOException;

/**
 * Replays a stretch-DIB record; layout matches StretchBlt except for one extra word after the
 * raster operation.
 */
public final class StretchDIBits implements MetaFileRecord {
	private int rop2;
	private int sHeight;
	private int sWidth;
	private int sy;
	private int sx;
	private int dHeight;
	private int dWidth;
	private int dy;
	private int dx;
	private MetaBMP bmp;
	public final void load(LittleEndianInputStream decoder) throws IOException {
		rop2 = decoder.readInt(); // binary raster-operation code
		// This word is read only to keep the stream aligned; dropping it shifts every later field
		// by two bytes.
		decoder.readWORD(); // disuse
		sHeight = decoder.readWORD(); // source rectangle height in device units
		sWidth = decoder.readWORD(); // source rectangle width in device units
		sy  = decoder.readWORD(); // y-coordinate of source rectangle upper-left
		sx = decoder.readWORD(); // x-coordinate of source rectangle upper-left
		dHeight = decoder.readWORD(); // destination rectangle height in logical units
		dWidth = decoder.readWORD(); // destination rectangle width in logical units
		dy = decoder.readWORD();	// y-coordinate upper-left corner of dest. rect. 
		dx = decoder.readWORD();	// x-coordinate upper-left corner of dest. rect. 
		// Bitmap data follows the fixed fields, so it must be read last.
		bmp.load(decoder);
	}
	/**
	 * The bitmap must not be null, since load and play both use it.
	 */
	public StretchDIBits(MetaBMP bmp) {
		this.bmp = bmp;
	}
	public final void play(JDC dc) {
	    dc.stretchDIBBits(dx, dy, dWidth, dHeight, sx, sy, sWidth, sHeight, bmp, rop2);
	}
	
	public final String toString(){
	    return "[" + this.getClass().getName() + "]" +
	    	"\t rop2 = " + rop2 +
	    	"\n\t\tsHeight = " + sHeight +
	    	" sWidth = " + sWidth +
	    	" sy = " + sy +
	    	" sx = " + sx +
	    	"\n\t\tdHeight = " + dHeight +
	    	" dWidth = " + dWidth +
	    	" dy = " + dy +
	    	" dx = " + dx;
	}
}
