/*
 * Reads the viewport extent from a record and sets it on the device context when played.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.MetaFileRecord;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

public final class SetViewportExt implements MetaFileRecord {
	private int yExt;
	private int xExt;
	public final void load(LittleEndianInputStream decoder) throws IOException {
		// The stream holds the vertical extent before the horizontal one, so y is read first even
		// though setViewportExt takes x, then y.
		yExt = decoder.readWORD();
		xExt = decoder.readWORD();
	}
	public final void play(JDC dc) {
		dc.setViewportExt(xExt,yExt);
	}
	
    public final String toString(){
        return "[" + this.getClass().getName() + "]" +
    		"\t yExt = " + yExt +
    		" xExt = " + xExt;
    }
}
