/*
 * Reads a one-WORD text alignment value in load and forwards it unchanged to the device context's
 * setTextAlign when the record is played.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.MetaFileRecord;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

public final class SetTextAlign implements MetaFileRecord {
	private int align;
	public final void load(LittleEndianInputStream decoder) throws IOException {
		align = decoder.readWORD();
	}
	public final void play(JDC dc) {
		dc.setTextAlign(align);
	}
}
