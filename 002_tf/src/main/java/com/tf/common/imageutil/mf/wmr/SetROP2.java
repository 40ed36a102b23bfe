/*
 * Holds a raster-operation code read as one WORD in load and applies it to the device context
 * through setROP2 when played.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.MetaFileRecord;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

public final class SetROP2 implements MetaFileRecord {
	private int rop2;
	public final void load(LittleEndianInputStream decoder) throws IOException {
		rop2 = decoder.readWORD();
	}
	public final void play(JDC dc) {
		dc.setROP2(rop2);
	}
}
