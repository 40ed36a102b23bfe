/*
 * Reads a one-WORD object handle from a metafile record and, when played, passes it to the device
 * context's selectObject.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.MetaFileRecord;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

public final class SelectObject implements MetaFileRecord {
	private int handle;
	public final void load(LittleEndianInputStream decoder) throws IOException {
		// The handle is stored exactly as read; play does no lookup of its own.
		handle = decoder.readWORD();
	}
	public final void play(JDC dc) {
		dc.selectObject(handle);
	}
	
    public final String toString(){
        return "[SelectObject] handle = " + handle;
    }
}
