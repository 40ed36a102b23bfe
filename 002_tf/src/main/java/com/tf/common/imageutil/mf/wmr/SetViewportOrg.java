/*
 * Reads a viewport origin and applies it to the device context through setViewportOrg when played.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.MetaFileRecord;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

public final class SetViewportOrg implements MetaFileRecord {
	private int yOrg;
	private int xOrg;
	public final void load(LittleEndianInputStream decoder) throws IOException {
		// The read order follows the record layout, y then x; swapping these lines would swap the
		// axes passed to setViewportOrg.
		yOrg = decoder.readWORD();
		xOrg = decoder.readWORD();
	}
	public final void play(JDC dc) {
		dc.setViewportOrg(xOrg, yOrg);
	}
	
    public final String toString(){
        return "[" + this.getClass().getName() + "]" +
    		"\t yOrg = " + yOrg +
    		" xOrg = " + xOrg;
    }
}
