/*
 * Reads the logical window extent from a record and passes it to the device context's setWindowExt
 * during playback; toString prints both values in stored order, y first.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.MetaFileRecord;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

public final class SetWindowExt implements MetaFileRecord {
	private int yExt;
	private int xExt;
	public final void load(LittleEndianInputStream decoder) throws IOException {
		yExt = decoder.readWORD(); // vertical extent of the window
		xExt = decoder.readWORD(); // horizontal extent of the window 
	}
	public final void play(JDC dc) {
		// The arguments go x first, the reverse of the read order in load.
		dc.setWindowExt(xExt, yExt);
	}
	
    public final String toString(){
        return "[" + this.getClass().getName() + "]" +
        	"\t yExt = " + yExt +
        	" xExt = " + xExt;
    }
}
