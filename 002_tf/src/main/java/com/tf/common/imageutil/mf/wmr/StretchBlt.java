package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.MetaFileRecord;
import com.tf.common.imageutil.mf.gdi.JDC;
import com.tf.common.imageutil.mf.gdi.MetaBMP;

import java.io.IOException;

/**
 * Replays a stretch-blit record carrying its own bitmap, read after the fixed fields; the bitmap
 * object comes from the constructor.
 */
public final class StretchBlt implements MetaFileRecord {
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
	/**
	 * Fields are stored last-argument-first, so this order is the reverse of play's argument list;
	 * changing it misreads every field after it.
	 */
	public final void load(LittleEndianInputStream decoder) throws IOException {
		rop2 = decoder.readInt(); // binary raster-operation code
		sHeight = decoder.readWORD(); // source rectangle height in device units
		sWidth = decoder.readWORD(); // source rectangle width in device units
		sy  = decoder.readWORD(); // y-coordinate of source rectangle upper-left
		sx = decoder.readWORD(); // x-coordinate of source rectangle upper-left
		dHeight = decoder.readWORD(); // destination rectangle height in logical units
		dWidth = decoder.readWORD(); // destination rectangle width in logical units
		dy = decoder.readWORD();	// y-coordinate upper-left corner of dest. rect. 
		dx = decoder.readWORD();	// x-coordinate upper-left corner of dest. rect. 
		// The bitmap data follows the fixed fields, so it must be loaded last, into the instance
		// supplied by the constructor.
		bmp.load(decoder);
	}
	/**
	 * The bitmap must not be null, since load and play both use it.
	 */
	public StretchBlt(MetaBMP bmp) {
		this.bmp=bmp;
	}
	public final void play(JDC dc) {
	    dc.stretchBlt(dx, dy, dWidth, dHeight, sx, sy, sWidth, sHeight, bmp, rop2);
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
