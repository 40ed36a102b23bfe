/*
 * Holds one polygon-fill-mode record: load reads the mode as a 16-bit word from the little-endian
 * stream, and play passes it unchanged to the device context's setPolyFillMode.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.MetaFileRecord;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

/**
 * Replays a record that sets the polygon fill mode (1 alternate, 2 winding).
 */
public final class SetPolyFillMode implements MetaFileRecord {
	private int mode;
	public final void load(LittleEndianInputStream decoder) throws IOException {
		mode = decoder.readWORD();
	}
	public final void play(JDC dc) {
		dc.setPolyFillMode(mode);
	}

    public final String toString(){
        return "[" + this.getClass().getName() + "]\t mode = " + mode;
    }
}
