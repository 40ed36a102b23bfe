/*
 * Holds one background-colour record: load reads the colour as a 32-bit little-endian int, and
 * play converts it through JDC.convertColor into an MFColor and sets it on the device context.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.MetaFileRecord;
import com.tf.common.imageutil.mf.data.MFColor;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

/**
 * Replays a record that sets the background colour; the colour is a 32-bit COLORREF.
 */
public final class SetBKColor implements MetaFileRecord {
	private int color;
	public final void load(LittleEndianInputStream decoder) throws IOException {
		color = decoder.readInt();
	}
	public final void play(JDC dc) {
		dc.setBKColor(new MFColor(JDC.convertColor(color)));
	}

    public final String toString(){
        // Prints the raw stored value in hex, without zero padding.
        return "[" + this.getClass().getName() + "]\t color = " + Integer.toHexString(color);
    }
}
